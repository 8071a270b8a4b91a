/*
 * After the wake-and-refresh step ends, asks the view model for fresh vehicle state and passes
 * itself on, so VehicleStateCallback can run the tapped button's command.
 */
package com.ixvivik.txq;

import com.ixvivik.txq.converter.ResultCallback;

class CommandResultCallback implements ResultCallback<String> {
    final ItemClickListener itemListener;
    /**
     * Tapped button's adapter position, later passed to onItemCommand.
     */
    final int position;

    CommandResultCallback(ItemClickListener itemListener, int position) {
        this.itemListener = itemListener;
        this.position = position;
    }

    @Override
    public void onSuccess(String endMessage) {
        // After wake succeeds, fetch latest state then trigger command
        itemListener.activity.viewModel.fetchVehicleState(
            new VehicleStateCallback(this)
        );
    }

    @Override
    public void onError(String error) {
        // Silent
    }
}
