/*
 * Shows DockSettingBean slots in a RecyclerView, three cells across, with the cell size taken from
 * the screen width once in the constructor. A configured slot shows two labels that ControlLabels
 * derives from its cmdValue, plus a separator and a dock name derived from its buttonType. An
 * empty slot shows only the add-button image. Each bind also logs the bean as JSON. Taps and long
 * taps go to the DockClickListener set through setOnItemClickListener, along with the current
 * adapter position and bean.
 */
package com.ixvivik.txq.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;
import com.ixvivik.txq.bean.DockSettingBean;
import com.ixvivik.txq.listener.ClickCallback;
import com.ixvivik.txq.text.ControlLabels;
import com.ixvivik.txq.util.DisplayHelper;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.widget.BatteryView;

import java.text.DecimalFormat;
import java.util.List;

public class DockSettingAdapter extends RecyclerView.Adapter<DockSettingAdapter.DockViewHolder> {

    /**
     * Stored by reference. Count, binding and click lookups all read this list, so changes need an
     * adapter notify call.
     */
    private List<DockSettingBean> dockList;
    private DockClickListener clickListener;

    /**
     * Side length of a cell in pixels. It is computed once in the constructor and also used for
     * the flag label margins.
     */
    int itemSize;

    public DockSettingAdapter(List<DockSettingBean> docks) {
        this.dockList = docks;
        int width = DisplayHelper.getDisplayWidth();
        // Screen width minus the dp_35 dimension, divided into three. For example, 1080 px minus
        // 60 px gives 1020/3 = 340 px, with any remainder dropped.
        itemSize = (width - MainApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_35)) / 3;
    }

    public void setOnItemClickListener(DockClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return dockList.size();
    }

    @Override
    public void onBindViewHolder(DockViewHolder holder, int position) {
        DockSettingBean bean = dockList.get(position);
        // A new Gson is created and the whole bean is serialized on every bind, only to produce
        // the log line below.
        String json = new Gson().toJson(bean);
        Logger.log("dock", json);
        // Both branches set the visibility of the icon, the content block and the battery row, so
        // a recycled holder shows nothing left over from its previous state.
        if (bean.state) {
            holder.iconView.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            // The battery row is hidden in this branch as well, yet the gauge and its text below
            // are still filled in.
            holder.batteryLayout.setVisibility(View.GONE);

            // The flag label's top and right margins are each an eighth of itemSize. For example,
            // a 340 px cell gives 42 px after integer division.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.flagText.getLayoutParams();
            layoutParams.topMargin = itemSize / 8;
            layoutParams.rightMargin = itemSize / 8;

            holder.chineseText.setText(ControlLabels.getSettingName(bean.cmdValue));
            holder.englishText.setText(ControlLabels.getFeatureLabel(bean.cmdValue));
            holder.flagText.setText(ControlLabels.getSeparator(bean.buttonType));
            holder.locationText.setText(ControlLabels.getDockName(bean.buttonType));
            // Same mapping as ButtonSettingAdapter: 20 or less gives 0, 32 or more gives 1. For
            // example, 29 gives (29-20)/12 = 0.75, shown as "75%".
            float power = Math.max(bean.buttonBattery - 20, 0) / 12.0f;
            if (power > 1){
                power = 1;
            }
            holder.batteryView.setPower(power);
            DecimalFormat decimalFormat = new DecimalFormat("#0");
            String formatStr = decimalFormat.format(power * 100);
            holder.batteryText.setText(String.format("%s%%", formatStr));
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.batteryLayout.setVisibility(View.GONE);
            // For an empty slot only the add-button image is shown, and the text views keep
            // whatever they held before, hidden inside contentLayout.
            Glide.with(holder.rootView.getContext()).load(R.mipmap.add_button).centerCrop().into(holder.iconView);
        }
    }

    @Override
    public DockViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_dock_setting_adapter, viewGroup, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = itemSize;
        // The height is itemSize plus the dp_5 dimension, so cells come out slightly taller than
        // wide.
        params.height = itemSize + MainApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_5);
        return new DockViewHolder(view);
    }

    public class DockViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

        private View rootView;

        private ConstraintLayout contentLayout;

        private ImageView iconView;

        private TextView flagText;
        private TextView chineseText;
        private TextView englishText;
        private TextView locationText;
        private TextView batteryText;
        private BatteryView batteryView;

        private LinearLayout batteryLayout;


        public DockViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            contentLayout = itemView.findViewById(R.id.cl_show);
            iconView = itemView.findViewById(R.id.iv_icon);

            flagText = itemView.findViewById(R.id.tv_text_flag);
            chineseText = itemView.findViewById(R.id.tv_text_ch);
            englishText = itemView.findViewById(R.id.tv_text_en);
            locationText = itemView.findViewById(R.id.tv_text_location);
            batteryText = itemView.findViewById(R.id.tv_battery);
            batteryView = itemView.findViewById(R.id.bv_battery);

            batteryLayout = itemView.findViewById(R.id.ll_Battery);

            rootView.setOnClickListener(new ClickCallback() {
                @Override
                public void onViewClick(View v) {
                    // The position is read at tap time, so it matches the list after any moves
                    // since binding. The bean is fetched from dockList at that position.
                    int position = getAdapterPosition();
                    if (clickListener != null) {
                        clickListener.onItemClick(v, position, dockList.get(position));
                    }
                }
            });

            rootView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (clickListener != null)
                clickListener.onItemLongClick(v, position, dockList.get(position));
            // Consumes the long press so that no ordinary click follows it.
            return true;
        }
    }

    /**
     * Receives tap and long-tap events. Calls are skipped while no listener has been set.
     */
    public interface DockClickListener {

        void onItemClick(View view, int position, DockSettingBean bean);

        void onItemLongClick(View view, int position, DockSettingBean bean);
    }
}
