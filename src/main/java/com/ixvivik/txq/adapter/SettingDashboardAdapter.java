/*
 * Shows selectable dashboard modes as tiles laid out four across; the mode with state 1 gets the
 * highlighted background. A tap makes the tapped mode the only one with state 1 and saves the
 * whole list as JSON through AppStorage under SettingKeys.dashboardDataFile. It then tells the
 * OnDashboardSelectListener and rebinds every row. All of that runs only when a listener is set,
 * because the whole tap handler sits inside the listener check.
 */
package com.ixvivik.txq.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;
import com.ixvivik.txq.bean.SettingDashboardBean;
import com.ixvivik.txq.listener.ClickCallback;
import com.ixvivik.txq.settings.SettingKeys;
import com.ixvivik.txq.text.DashboardLabels;
import com.ixvivik.txq.util.AppStorage;
import com.ixvivik.txq.util.DisplayHelper;
import com.google.gson.Gson;

import java.util.List;

public class SettingDashboardAdapter extends RecyclerView.Adapter<SettingDashboardAdapter.SettingDashboardViewHolder> {

    /**
     * Beans are changed in place on selection, so the caller's list sees the new states.
     */
    private List<SettingDashboardBean> dashboards;
    /**
     * When null, taps neither change the selection nor save anything.
     */
    private OnDashboardSelectListener listener;
    /**
     * Cell width in pixels, computed once when the adapter is built, so later changes to the
     * display width are not picked up.
     */
    int itemSize;

    public SettingDashboardAdapter(List<SettingDashboardBean> dashboards) {
        this.dashboards = dashboards;
        // Example: a 1080 px display with dp_100 = 150 px gives (1080 - 150) / 4 = 232 px. Integer
        // division drops the remainder.
        this.itemSize = (DisplayHelper.getDisplayWidth() - MainApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_100)) / 4;
    }

    @Override
    public SettingDashboardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_setting_dashboard_adapter, parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = layoutParams.height = itemSize;
        // The height is then cut by 20dp; with dp_20 = 30 px the cell above is 232 × 202 px.
        layoutParams.height -= MainApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_20);
        return new SettingDashboardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingDashboardViewHolder holder, int position) {
        SettingDashboardBean dashboard = dashboards.get(position);
        // Any state other than 1 gets the off background, so rows that show a selection are
        // exactly the beans with state 1.
        holder.rootLayout.setBackground(dashboard.state == 1 ? ContextCompat.getDrawable(MainApplication.getInstance(), R.drawable.btn_color_gray_corner_on) : ContextCompat.getDrawable(MainApplication.getInstance(), R.drawable.btn_color_gray_corner_off));
        // The label is looked up by alias in DashboardLabels, so an alias it does not know gets
        // whatever that lookup returns.
        holder.titleView.setText(DashboardLabels.getDashboardModeName(dashboards.get(position).alias));
        Glide.with(holder.rootView.getContext()).load(dashboards.get(position).icon).centerCrop().into(holder.iconView);
    }

    @Override
    public int getItemCount() {
        return dashboards.size();
    }

    /**
     * Only the reference is swapped and nothing is notified, so the caller must refresh the view.
     */
    public void setDashboards(List<SettingDashboardBean> dashboards) {
        this.dashboards = dashboards;
    }

    public void setOnDashboardSelectListener(OnDashboardSelectListener listener) {
        this.listener = listener;
    }

    public interface OnDashboardSelectListener {
        void onDashboardSelected(View view, int pos, SettingDashboardBean selectedDashboard);
    }

    /*********************************** viewhodler ***********************************/
    public class SettingDashboardViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView iconView;
        private TextView titleView;
        private ConstraintLayout rootLayout;

        public SettingDashboardViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_text);
            rootLayout = itemView.findViewById(R.id.cl_root);
            itemView.setOnClickListener(new ClickCallback() {
                @Override
                public void onViewClick(View view) {
                    if (listener != null) {
                        int pos = SettingDashboardViewHolder.this.getAdapterPosition();
                        // A tap while the list is being relaid out has no position yet.
                        if (pos == RecyclerView.NO_POSITION) return;
                        // Clearing every state first leaves exactly one mode selected, even when
                        // the stored list had more than one at 1.
                        for (SettingDashboardBean dashboard : dashboards) {
                            dashboard.state = 0;
                        }
                        dashboards.get(pos).state = 1;
                        // The full list, states included, is serialized so the choice is saved for
                        // later. The save call is made before the listener is told.
                        AppStorage.getInstance().putString(SettingKeys.dashboardDataFile, new Gson().toJson(dashboards));
                        listener.onDashboardSelected(view, pos, dashboards.get(pos));
                        // Every row is rebound because both the previously selected tile and the
                        // new one change background.
                        SettingDashboardAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
