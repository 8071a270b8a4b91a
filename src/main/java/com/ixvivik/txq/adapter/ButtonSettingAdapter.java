/*
 * Shows ButtonSettingBean slots in a RecyclerView, two cells across, with the cell size taken from
 * the screen width once in the constructor. Each bind picks one of two looks from the bean's
 * state. A configured slot shows its rounded icon, a name from ControlLabels and a battery gauge.
 * An empty slot shows only the add-button image. Taps and long taps on a cell go to the single
 * ButtonClickListener set through setOnItemClickListener, along with the cell's current adapter
 * position and bean.
 */
package com.ixvivik.txq.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;
import com.ixvivik.txq.bean.ButtonSettingBean;
import com.ixvivik.txq.listener.ClickCallback;
import com.ixvivik.txq.text.ControlLabels;
import com.ixvivik.txq.util.CircleTransform;
import com.ixvivik.txq.util.DisplayHelper;
import com.ixvivik.txq.widget.BatteryView;

import java.text.DecimalFormat;
import java.util.List;

public class ButtonSettingAdapter extends RecyclerView.Adapter<ButtonSettingAdapter.ButtonViewHolder> {

    /**
     * Stored by reference, not copied. Item count, binding and click lookups all read this same
     * list, so the caller must notify the adapter after changing it.
     */
    private List<ButtonSettingBean> buttons;

    private ButtonClickListener clickListener;

    /**
     * Cell width in pixels. It is computed once in the constructor and applied to every cell that
     * onCreateViewHolder creates.
     */
    int itemSize;

    public ButtonSettingAdapter(List<ButtonSettingBean> buttons) {
        this.buttons = buttons;
        int width = DisplayHelper.getDisplayWidth();
        // Screen width minus the dp_100 dimension, split between two cells. For example, a 1080 px
        // width with that dimension at 200 px gives (1080-200)/2 = 440 px. Integer division drops
        // any odd pixel.
        itemSize = (width - MainApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_100)) / 2;
    }

    public void setOnItemClickListener(ButtonClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return buttons.size();
    }

    @Override
    public void onBindViewHolder(ButtonViewHolder holder, int position) {
        ButtonSettingBean bean = buttons.get(position);

        // Both branches set the visibility of the icon, the background icon and the battery row,
        // because a recycled holder may still show the views of the other state.
        if (bean.state) {
            holder.iconView.setVisibility(View.GONE);
            holder.iconBackgroundView.setVisibility(View.VISIBLE);
            // For a configured slot, Glide loads the bean's icon into iv_icon_b, which
            // onCreateViewHolder sized to an itemSize square. The icon is centre-cropped and then
            // passed through CircleTransform.
            Glide.with(holder.rootView.getContext()).load(bean.icon).centerCrop().transform(new CircleTransform(holder.rootView.getContext(),15)).into(holder.iconBackgroundView);
            holder.nameText.setText(ControlLabels.getSettingName(bean.cmdValue));
            holder.batteryLayout.setVisibility(View.VISIBLE);
            // The battery reading is mapped to a 0..1 fraction. Values at or below 20 give 0, each
            // step above 20 adds 1/12, and 32 or more is clamped to 1. For example, 26 gives
            // (26-20)/12 = 0.5.
            float power = Math.max(bean.buttonBattery - 20, 0) / 12.0f;
            if (power > 1){
                power = 1;
            }
            holder.batteryView.setPower(power);
            // The #0 pattern rounds to a whole number, so 0.5 * 100 becomes "50", and the %% in
            // the format prints a literal percent sign, giving "50%".
            DecimalFormat decimalFormat = new DecimalFormat("#0");
            String formatStr = decimalFormat.format(power * 100);
            holder.batteryText.setText(String.format("%s%%", formatStr));
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconBackgroundView.setVisibility(View.GONE);
            holder.batteryLayout.setVisibility(View.GONE);
            // Cleared so that a recycled holder does not keep the previous slot's name.
            holder.nameText.setText("");
            Glide.with(holder.rootView.getContext()).load(R.mipmap.add_button).centerCrop().into(holder.iconView);
        }
    }

    @Override
    public ButtonViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent but not attached, so the root already has layout params that
        // can be resized below before the holder is built.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_button_setting_adapter, viewGroup, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = itemSize;
        // The cell is itemSize wide and itemSize plus the dp_50 dimension tall, leaving extra
        // height beside the square icon area.
        params.height = itemSize + MainApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_50);
        // Only iv_icon_b, the view that shows configured icons, is forced to an itemSize square.
        // The add-button view iv_icon keeps the size from the layout.
        ImageView iconView = view.findViewById(R.id.iv_icon_b);
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        layoutParams.width=itemSize;
        layoutParams.height=itemSize;
        return new ButtonViewHolder(view);
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

        private View rootView;
        private ImageView iconView;
        private ImageView iconBackgroundView;

        private TextView nameText;

        private TextView batteryText;
        private BatteryView batteryView;

        private LinearLayout batteryLayout;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            iconView = itemView.findViewById(R.id.iv_icon);
            iconBackgroundView = itemView.findViewById(R.id.iv_icon_b);
            nameText = itemView.findViewById(R.id.tv_text);

            batteryText = itemView.findViewById(R.id.tv_battery);
            batteryView = itemView.findViewById(R.id.bv_battery);

            batteryLayout = itemView.findViewById(R.id.ll_Battery);

            rootView.setOnClickListener(new ClickCallback() {
                @Override
                public void onViewClick(View v) {
                    // The position is read at tap time through getAdapterPosition, so it reflects
                    // moves made since binding, and the bean is looked up in the list at that
                    // position.
                    int position = getAdapterPosition();
                    if (clickListener != null) {
                        clickListener.onItemClick(v, position, buttons.get(position));
                    }
                }
            });

            rootView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (clickListener != null) {
                clickListener.onItemLongClick(v, position, buttons.get(position));
            }
            // Returning true consumes the long press, so no ordinary click is delivered after it.
            return true;
        }
    }

    /**
     * Receives tap and long-tap events. Both calls are skipped while no listener has been set.
     */
    public interface ButtonClickListener {
        void onItemClick(View view, int position, ButtonSettingBean bean);

        void onItemLongClick(View view, int position, ButtonSettingBean bean);
    }

}
