/*
 * Shows MainTopBean items as image tiles, one inflated item layout per row, loading each bean's
 * icon with Glide. The adapter holds the list passed to the constructor or to setBeans and reads
 * it again on every bind and count. Each item view sends its taps to its holder's onClick.
 */
package com.ixvivik.txq.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvivik.txq.R;
import com.ixvivik.txq.bean.MainTopBean;

import java.util.List;

public class MainTopAdapter extends RecyclerView.Adapter<MainTopAdapter.MainTopViewHolder> {

    /**
     * The list is held as passed in, not copied, so changes made by the caller show up the next
     * time rows are bound.
     */
    private List<MainTopBean> beans;

    public MainTopAdapter(List<MainTopBean> beans) {
        this.beans = beans;
    }

    @Override
    public MainTopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_main_top_adapter, parent, false);
        return new MainTopViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MainTopViewHolder holder, int position) {
        MainTopBean bean = beans.get(position);
        // The holder's root view supplies the Context that Glide ties the load to. centerCrop
        // fills the ImageView and trims whatever overflows.
        Glide.with(holder.rootView.getContext()).load(bean.icon).centerCrop().into(holder.iconView);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Only the reference is swapped and nothing is notified here, so the caller must notify the
     * adapter before the RecyclerView redraws.
     */
    public void setBeans(List<MainTopBean> beans) {
        this.beans = beans;
    }

    /*********************************** viewhodler ***********************************/
    public class MainTopViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private View rootView;
        private ImageView iconView;
        private ConstraintLayout rootLayout;

        public MainTopViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            iconView = itemView.findViewById(R.id.iv_icon);
            rootLayout = itemView.findViewById(R.id.cl_root);
            // The holder itself is the listener, so every tap on the row ends in onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

}
