/*
 * Callback through which a dialog reports the chosen row, its position and its
 * ButtonDialogSettingBean.
 */
package com.ixvivik.txq.adapter;

import android.view.View;

import com.ixvivik.txq.bean.ButtonDialogSettingBean;

public interface ButtonDialogClickListener {
    void onItemSelected(View v, int position, ButtonDialogSettingBean bean);
}
