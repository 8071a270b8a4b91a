/*
 * Receives the clicked view from a dialog's cancel or confirm button.
 */
package com.ixvivik.txq.dialog;

import android.view.View;

public interface ButtonClickListener {
    public void onCancel(View v);

    public void onConfirm(View v);
}
