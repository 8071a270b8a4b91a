/*
 * Picker entry for a dialog: the constructor sets name and buttonType, getPickerText returns name
 * as the shown text, and state starts false until assigned.
 */
package com.ixvivik.txq.bean;

import com.ixvivik.txq.widget.PickerView;

/**
 * 对话框 buttonBean
 *
 */
public class ButtonDialogSettingBean extends BaseBean implements PickerView.PickerItem {
    public String name;

    public int buttonType;

    public boolean state;//是否选中

    public ButtonDialogSettingBean(String name, int buttonType) {
        this.name = name;
        this.buttonType = buttonType;
    }

    @Override
    public String getPickerText() {
        return name;
    }
}
