/*
 * Last link of a button tap: stores the fetched state on the activity, syncs the button states
 * from it, then runs the tapped button's command; a failed fetch only shows an error toast.
 */
package com.ixvivik.txq;

import com.ixvivik.txq.converter.ResultCallback;
import com.ixvivik.txq.http.tesla.bean.state.VehicleStateData;
import com.ixvivik.txq.util.ToastUtils;

class VehicleStateCallback implements ResultCallback<VehicleStateData> {
    private final CommandResultCallback commandCallback;

    VehicleStateCallback(CommandResultCallback commandCallback) {
        this.commandCallback = commandCallback;
    }

    @Override
    public void onSuccess(VehicleStateData result) {
        NetMainActivity act = commandCallback.itemListener.activity;
        act.vehicleStateData = result;
        act.syncButtonStates(result);
        // Runs after the sync, so each toggle inverts the freshly fetched state.
        act.onItemCommand(commandCallback.position);
    }

    @Override
    public void onError(String error) {
        NetMainActivity act = commandCallback.itemListener.activity;
        ToastUtils.showToast(act.getString(R.string.toast_tips_8) + error, act.getApplication());
    }
}
