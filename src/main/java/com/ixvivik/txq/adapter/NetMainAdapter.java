/*
 * Shows command tiles in square cells; each cell's side is the display width minus a 70dp margin,
 * divided by three. Binding first shows the command's label and the bean's own icon. For five
 * aliases it then replaces both according to bean.state, using an alternate label and a fixed
 * icon. A tap passes the view and the adapter position to the OnItemClickListener given to
 * setOnItemClickListener. The adapter changes no bean state itself.
 */
package com.ixvivik.txq.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;
import com.ixvivik.txq.bean.NetMainBean;
import com.ixvivik.txq.listener.ClickCallback;
import com.ixvivik.txq.text.CommandLabels;
import com.ixvivik.txq.util.DisplayHelper;

import java.util.List;

public class NetMainAdapter extends RecyclerView.Adapter<NetMainAdapter.NetMainViewHolder> {

    private List<NetMainBean> beans;
    /**
     * May stay null, in which case taps are ignored.
     */
    private OnItemClickListener listener;
    /**
     * Side length in pixels shared by every cell, computed once when the adapter is built, so
     * later changes to the display width are not picked up.
     */
    int itemSize;

    public NetMainAdapter(List<NetMainBean> beans) {
        this.beans = beans;
        // Example: on a 1080 px wide display where dp_70 resolves to 105 px, each cell is (1080 -
        // 105) / 3 = 325 px. Integer division drops any remainder.
        this.itemSize = (DisplayHelper.getDisplayWidth() - MainApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_70)) / 3;
    }

    @Override
    public NetMainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_net_main_adapter, parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Setting width and height to the same value makes the cell square and overrides the sizes
        // declared in the layout file.
        layoutParams.width = layoutParams.height = itemSize;
        return new NetMainViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull NetMainViewHolder holder, int position) {
        NetMainBean bean = beans.get(position);
        // This is the binding for every alias. The switch below overwrites it for the five
        // toggling commands, so all other aliases keep the bean's own icon.
        bindItem(holder, CommandLabels.getCommandName(bean.alias), bean.icon);

        // A String switch throws NullPointerException on a null alias. For condition_on,
        // bioweapon_on, sentry and close_win, a true state selects the alternate label. For lock
        // it is the reverse: the alternate label shows when state is false.
        switch (bean.alias) {
            case "condition_on":
                if (bean.state) {
                    bindItem(holder, CommandLabels.getAlternateCommandName(bean.alias), R.mipmap.condition_off);
                } else {
                    bindItem(holder, CommandLabels.getCommandName(bean.alias), R.mipmap.condition_on);
                }
                break;
            case "bioweapon_on":
                if (bean.state) {
                    bindItem(holder, CommandLabels.getAlternateCommandName(bean.alias), R.mipmap.bioweapon_off);
                } else {
                    bindItem(holder, CommandLabels.getCommandName(bean.alias), R.mipmap.bioweapon_on);
                }
                break;
            case "sentry":
                if (bean.state) {
                    bindItem(holder, CommandLabels.getAlternateCommandName(bean.alias), R.mipmap.sentry_off);
                } else {
                    bindItem(holder, CommandLabels.getCommandName(bean.alias), R.mipmap.sentry_on);
                }
                break;
            case "lock":
                if (bean.state) {
                    bindItem(holder, CommandLabels.getCommandName(bean.alias), R.mipmap.unlock);
                } else {
                    bindItem(holder, CommandLabels.getAlternateCommandName(bean.alias), R.mipmap.lock);
                }
                break;
            case "close_win":
                if (bean.state) {
                    bindItem(holder, CommandLabels.getAlternateCommandName(bean.alias), R.mipmap.close_win);
                } else {
                    bindItem(holder, CommandLabels.getCommandName(bean.alias), R.mipmap.vent);
                }
                break;
        }
    }

    /**
     * Label and icon are always set together, so each branch overwrites both. A new Glide load
     * into the same ImageView replaces any load still pending there.
     */
    private static void bindItem(NetMainViewHolder holder, String command, int iconRes) {
        holder.titleView.setText(command);
        Glide.with(holder.rootView.getContext()).load(iconRes).centerCrop().into(holder.iconView);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /*********************************** viewhodler ***********************************/
    public class NetMainViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView iconView;
        private TextView titleView;

        public NetMainViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_text);
            itemView.setOnClickListener(new ClickCallback() {
                @Override
                public void onViewClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition returns RecyclerView.NO_POSITION while a layout is
                        // pending. That value is passed on unchanged, so the listener has to allow
                        // for it.
                        listener.onItemClick(v, NetMainViewHolder.this.getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

}
