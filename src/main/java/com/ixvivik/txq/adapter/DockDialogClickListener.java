/*
 * Callback through which a dialog reports the chosen row, its position and its
 * DockDialogSettingBean.
 */
package com.ixvivik.txq.adapter;

import android.view.View;

import com.ixvivik.txq.bean.DockDialogSettingBean;

public interface DockDialogClickListener {
    void onItemSelected(View v, int position, DockDialogSettingBean bean);
}
