package com.ixvivik.txq;

import android.view.View;
import android.view.ViewGroup;

import com.ixvivik.txq.adapter.NetMainAdapter;
import com.ixvivik.txq.dashboard.NetMainMoreView;

/**
 * Routes grid clicks. Position 5 opens an overlay; every other position wakes the vehicle if
 * asleep, fetches its state, then runs the button's command through onItemCommand.
 */
class ItemClickListener implements NetMainAdapter.OnItemClickListener {
    final NetMainActivity activity;

    ItemClickListener(NetMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position 5 opens the more view as a full-size overlay
        if (position == 5) {
            NetMainMoreView more = new NetMainMoreView(activity, activity.binding);
            activity.binding
                    .moreContainer
                    .addView(more, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    ));
            // Returning here keeps the overlay click out of the command path.
            return;
        }
        // Trigger wake up and refresh, then callback will handle the state sync
        activity.wakeUpAndRefresh(
            new CommandResultCallback(this, position),
            false
        );
    }
}
