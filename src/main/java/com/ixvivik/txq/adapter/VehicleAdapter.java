/*
 * Lists VehicleMsg entries by their id, using the layout_dialog_list_adapter row. A tap on a row
 * reports the row's position and VehicleMsg to the VehicleClickListener set through
 * setOnItemClickListener. Unlike the setting adapters, this one attaches its click handler in
 * onBindViewHolder rather than in the holder.
 */
package com.ixvivik.txq.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivik.txq.R;
import com.ixvivik.txq.http.tesla.bean.vehicle.VehicleMsg;
import com.ixvivik.txq.listener.ClickCallback;

import java.util.List;

public class VehicleAdapter extends RecyclerView.Adapter<VehicleAdapter.VehicleViewHolder> {

    /**
     * Stored by reference, so the caller must notify the adapter after changing this list.
     */
    private List<VehicleMsg> vehicles;
    /**
     * Read when a tap happens, not at bind time, so a listener set after binding still receives
     * taps. While it is null, taps are ignored.
     */
    private VehicleClickListener listener;

    private Context context;

    public VehicleAdapter(List<VehicleMsg> vehicles, Context context) {
        this.context = context;
        this.vehicles = vehicles;
    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    @Override
    public void onBindViewHolder(VehicleViewHolder holder, @SuppressLint("RecyclerView") int position) {
        VehicleMsg vehicle = vehicles.get(position);
        holder.idText.setText(vehicle.id);
        // A new listener is set on every bind and captures position, so the reported position is
        // the one at bind time. SuppressLint silences the lint check about that.
        holder.rootView.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View v) {
                // The listener is checked on each tap, so clearing it stops later reports even for
                // rows already bound.
                if (listener != null) {
                    listener.onItemClick(v, position, vehicle);
                }
            }
        });
    }

    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.layout_dialog_list_adapter, viewGroup, false);
        return new VehicleViewHolder(view);
    }

    public void setOnItemClickListener(VehicleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only caches the row's root view and text view. Click handling is added on each bind.
     */
    public class VehicleViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView idText;

        public VehicleViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            idText = rootView.findViewById(R.id.tv_text);
        }
    }

    /**
     * Single-method callback for row taps. The position it receives is the one captured when the
     * row was bound.
     */
    public interface VehicleClickListener {
        void onItemClick(View view, int position, VehicleMsg vehicle);
    }
}
