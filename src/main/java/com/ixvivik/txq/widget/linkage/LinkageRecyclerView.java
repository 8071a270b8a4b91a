/*
 * Builds a two-pane grouped list in code: a narrow primary list of group titles, and a secondary
 * grid of headers and items with a pinned header laid over it. setData scans the rows once for
 * headers, recording each group's title and position, then installs both adapters and selects
 * group 0. selectedGroup is the shared state: the primary adapter highlights it and the pinned
 * header shows its title. It changes on a group click, which also scrolls the grid, or on grid
 * scrolling unless scrolledByClick holds it. setData must run before any scrolling or clicks.
 */
package com.ixvivik.txq.widget.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivik.txq.widget.linkage.adapter.holder.PrimaryViewHolder;
import com.ixvivik.txq.widget.linkage.adapter.holder.SecondaryFooterViewHolder;
import com.ixvivik.txq.widget.linkage.adapter.holder.SecondaryHeaderViewHolder;
import com.ixvivik.txq.widget.linkage.adapter.holder.SecondaryItemViewHolder;
import com.ixvivik.txq.widget.linkage.bean.BaseGroupedItem;
import com.ixvivik.txq.widget.linkage.config.PrimaryConfig;
import com.ixvivik.txq.widget.linkage.config.SecondaryConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Two linked lists: the group titles on the left and the grouped items on the right, under a
 * header pinned to the top that names the group in view. A group click scrolls the right list to
 * that group; scrolling the right list selects the group it shows.
 */
public class LinkageRecyclerView extends LinearLayout {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * View types of the secondary grid; TYPE_FOOTER is the one extra row after the last item.
     */
    private static final int TYPE_FOOTER = 2;

    private final RecyclerView rvPrimary;
    private final RecyclerView rvSecondary;
    private final FrameLayout secondaryLayout;
    private View stickyHeader;
    private TextView stickyTitle;
    /**
     * groups and headerPositions are rebuilt only by setData, so adding or removing rows requires
     * calling setData again.
     */
    private List<? extends BaseGroupedItem<?>> items = new ArrayList<>();
    private final List<String> groups = new ArrayList<>();
    /**
     * Both lists are filled together in row order, so index g means group g in each, and
     * headerPositions is ascending.
     */
    private final List<Integer> headerPositions = new ArrayList<>();
    /**
     * Index into groups of the highlighted group; it stays 0 when there are no groups.
     */
    private int selectedGroup;
    /**
     * Set while the right list follows a group click, so the group it lands on does not replace
     * the clicked one (the last groups cannot reach the top). Cleared when the user drags.
     */
    private boolean scrolledByClick;

    public LinkageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        rvPrimary = new RecyclerView(context);
        rvPrimary.setLayoutManager(new LinearLayoutManager(context));
        // Zero widths with weights 1 and 3 give the primary list a quarter of the width and the
        // grid pane three quarters.
        addView(rvPrimary, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        secondaryLayout = new FrameLayout(context);
        rvSecondary = new RecyclerView(context);
        // The grid sits in a FrameLayout so that the pinned header, added after it in setData,
        // draws over its top edge.
        secondaryLayout.addView(rvSecondary, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(secondaryLayout, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));
        rvSecondary.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A drag by the user ends click mode, so scrolling by hand moves the selection
                // again.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrolledByClick = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast relies on setData having installed a GridLayoutManager; the first
                // visible row decides which group is selected.
                int first = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // selectGroup runs only when the group actually changes, which avoids rebinding
                // the primary list on every scrolled pixel.
                if (!scrolledByClick && first != RecyclerView.NO_POSITION && groupOf(first) != selectedGroup) {
                    selectGroup(groupOf(first));
                }
            }
        });
    }

    /**
     * Shows items: a header row starts a group, the rows after it belong to it.
     */
    public <T> void setData(List<? extends BaseGroupedItem<T>> items, PrimaryConfig primaryConfig, SecondaryConfig<T> secondaryConfig) {
        this.items = items;
        groups.clear();
        headerPositions.clear();
        for (int i = 0; i < items.size(); i++) {
            // Groups come only from header rows; any rows before the first header count as group 0
            // in groupOf.
            if (items.get(i).isHeader) {
                groups.add(items.get(i).header);
                headerPositions.add(i);
            }
        }
        primaryConfig.setContext(getContext());
        secondaryConfig.setContext(getContext());
        final int spanCount = secondaryConfig.getSpanCount();
        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
        // Headers take the whole row and items one span each; the footer, at position
        // items.size(), also takes the whole row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position < items.size() && !items.get(position).isHeader ? 1 : spanCount;
            }
        });
        rvSecondary.setLayoutManager(manager);
        rvSecondary.setAdapter(new SecondaryAdapter<>(items, secondaryConfig));
        rvPrimary.setAdapter(new PrimaryAdapter(primaryConfig));
        // Removing the previous pinned header keeps repeated setData calls from stacking headers.
        if (stickyHeader != null) {
            secondaryLayout.removeView(stickyHeader);
        }
        // Inflated against the grid pane without attaching, so its layout params come from the
        // FrameLayout before addView.
        stickyHeader = LayoutInflater.from(getContext()).inflate(secondaryConfig.getHeaderLayoutId(), secondaryLayout, false);
        stickyTitle = stickyHeader.findViewById(secondaryConfig.getHeaderTextViewId());
        secondaryLayout.addView(stickyHeader);
        // Resets click mode so the new data starts out following scrolling.
        scrolledByClick = false;
        // selectGroup needs stickyHeader and the primary adapter, so it runs last.
        selectGroup(0);
    }

    public RecyclerView getRvSecondary() {
        return rvSecondary;
    }

    public List<? extends BaseGroupedItem<?>> getInitItems() {
        return items;
    }

    /**
     * The group whose header is the last one at or above position.
     */
    private int groupOf(int position) {
        // With no headers, this stays 0. The loop checks every header, so the last one at or above
        // position wins; e.g. headers at 0, 5 and 12 map position 7 to group 1 and position 12 to
        // group 2.
        int group = 0;
        for (int i = 0; i < headerPositions.size(); i++) {
            if (headerPositions.get(i) <= position) {
                group = i;
            }
        }
        return group;
    }

    private void selectGroup(int group) {
        selectedGroup = group;
        // Rebinds every title, so both the old and the new selected rows redraw.
        rvPrimary.getAdapter().notifyDataSetChanged();
        // Group indexes equal primary list positions, so this brings the selected title into view.
        rvPrimary.scrollToPosition(group);
        // With no groups, the pinned header is hidden and its title left unchanged.
        stickyHeader.setVisibility(groups.isEmpty() ? View.GONE : View.VISIBLE);
        if (!groups.isEmpty()) {
            stickyTitle.setText(groups.get(group));
        }
    }

    private class PrimaryAdapter extends RecyclerView.Adapter<PrimaryViewHolder> {
        private final PrimaryConfig config;

        PrimaryAdapter(PrimaryConfig config) {
            this.config = config;
        }

        @Override
        public PrimaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(config.getGroupLayoutRes(), parent, false);
            final PrimaryViewHolder holder = new PrimaryViewHolder(view, config.getGroupContainerId(), config.getGroupTitleId());
            holder.getGroupContainer().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is NO_POSITION while the list is being updated, and the click
                    // is then ignored.
                    int group = holder.getAdapterPosition();
                    if (group == RecyclerView.NO_POSITION) {
                        return;
                    }
                    selectGroup(group);
                    // Set after selectGroup and before the scroll on the next line, so the
                    // onScrolled calls that this scroll triggers keep the clicked group; offset 0
                    // puts the group's header at the top of the grid.
                    scrolledByClick = true;
                    ((GridLayoutManager) rvSecondary.getLayoutManager()).scrollToPositionWithOffset(headerPositions.get(group), 0);
                    config.onItemClick(holder, v, groups.get(group));
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(PrimaryViewHolder holder, int position) {
            // position is the group index, so comparing it with selectedGroup tells the config
            // which title to highlight.
            config.bindGroup(holder, position == selectedGroup, groups.get(position));
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }
    }

    private static class SecondaryAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<? extends BaseGroupedItem<T>> items;
        private final SecondaryConfig<T> config;

        SecondaryAdapter(List<? extends BaseGroupedItem<T>> items, SecondaryConfig<T> config) {
            this.items = items;
            this.config = config;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer's position is one past the last row; it exists only when getItemCount
            // counts it.
            if (position == items.size()) {
                return TYPE_FOOTER;
            }
            return items.get(position).isHeader ? TYPE_HEADER : TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_HEADER) {
                return new SecondaryHeaderViewHolder(inflater.inflate(config.getHeaderLayoutId(), parent, false));
            }
            if (viewType == TYPE_FOOTER) {
                return new SecondaryFooterViewHolder(inflater.inflate(config.getFooterLayoutId(), parent, false));
            }
            return new SecondaryItemViewHolder(inflater.inflate(config.getItemLayoutId(), parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SecondaryHeaderViewHolder) {
                config.bindHeader((SecondaryHeaderViewHolder) holder, items.get(position));
            } else if (holder instanceof SecondaryFooterViewHolder) {
                // The footer is bound with the last row of items, at position - 1.
                config.bindFooter((SecondaryFooterViewHolder) holder, items.get(position - 1));
            } else {
                config.bindItem((SecondaryItemViewHolder) holder, items.get(position));
            }
        }

        /**
         * One more row for the footer when the config names a footer layout.
         */
        @Override
        public int getItemCount() {
            // A footer layout id of 0 means no footer; e.g. 20 rows with a footer give a count of
            // 21.
            return items.size() + (config.getFooterLayoutId() != 0 ? 1 : 0);
        }
    }
}
