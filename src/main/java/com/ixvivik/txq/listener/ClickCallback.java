/*
 * Forwards every click to onViewClick, which does nothing unless a subclass overrides it.
 */
package com.ixvivik.txq.listener;

import android.view.View;

/**
 * Click listener whose subclasses handle the click in onViewClick.
 */
public abstract class ClickCallback implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public void onViewClick(View v) {
    }
}
