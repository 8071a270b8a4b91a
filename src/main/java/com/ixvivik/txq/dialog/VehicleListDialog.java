/*
 * List dialog that shows vehicles in a vertical RecyclerView under a title and hands a tapped
 * vehicle back to the caller. The dialog installs its own adapter listener, which forwards the
 * view, position and VehicleMsg to the listener passed in and then closes. The confirm text only
 * closes the dialog.
 */
package com.ixvivik.txq.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivik.txq.R;
import com.ixvivik.txq.adapter.VehicleAdapter;
import com.ixvivik.txq.http.tesla.bean.vehicle.VehicleMsg;

import java.util.List;

public class VehicleListDialog extends BaseDialog implements View.OnClickListener {

    private String title;
    private List<VehicleMsg> vehicles;
    private View contentView;
    VehicleAdapter.VehicleClickListener listener;
    public VehicleListDialog(Context context, String title, List<VehicleMsg> vehicles, VehicleAdapter.VehicleClickListener listener) {
        super(context, R.style.dialogTransparent);
        this.title = title;
        this.vehicles = vehicles;
        this.listener = listener;
    }

    @Override
    public View getContentView() {
        return contentView;
    }


    /**
     * Only the confirm text is handled here, and it closes without reporting any vehicle.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sure:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(getContext(), R.layout.dialog_list, null);
        TextView titleText = contentView.findViewById(R.id.tv_title);
        titleText.setText(title);
        RecyclerView listView = contentView.findViewById(R.id.rv_dialog_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fixed size is possible because the vehicle list is passed in once and not changed by
        // this dialog.
        listView.setHasFixedSize(true);

        VehicleAdapter adapter = new VehicleAdapter(vehicles, getContext());
        listView.setAdapter(adapter);

        // A tap is reported to the caller's listener if one was given, and the dialog closes in
        // either case, so at most one vehicle is reported per opening.
        adapter.setOnItemClickListener(new VehicleAdapter.VehicleClickListener() {
            @Override
            public void onItemClick(View view, int pos, VehicleMsg data) {
                if(listener != null){
                    listener.onItemClick(view, pos, data);
                }
                dismiss();
            }
        });


        TextView sureText = contentView.findViewById(R.id.tv_sure);
        sureText.setOnClickListener(this);



        setContentView(contentView);
    }
}
