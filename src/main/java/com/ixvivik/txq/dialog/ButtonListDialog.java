/*
 * Picker dialog that lets the user choose one ButtonDialogSettingBean and reports the choice to
 * the listener given at construction. onCreate fills a PickerView and preselects the middle item.
 * Pressing confirm passes the picker's position and the matching item to the listener, and both
 * confirm and close dismiss the dialog.
 */
package com.ixvivik.txq.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvivik.txq.R;
import com.ixvivik.txq.adapter.ButtonDialogClickListener;
import com.ixvivik.txq.bean.ButtonDialogSettingBean;
import com.ixvivik.txq.widget.PickerView;

import java.util.List;

public class ButtonListDialog extends BaseDialog implements View.OnClickListener {


    private String title;
    private List<ButtonDialogSettingBean> items;
    private View contentView;

    PickerView picker;

    ButtonDialogClickListener listener;
    public ButtonListDialog(Context context, String title, List<ButtonDialogSettingBean> items, ButtonDialogClickListener listener) {
        super(context, R.style.dialogTransparent);
        this.title = title;
        this.items = items;
        this.listener = listener;
    }


    @Override
    public View getContentView() {
        return contentView;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_sure:
                if(listener != null){
                    // The item is looked up in items using the picker's position, so the list
                    // given to the picker and items must stay in step.
                    listener.onItemSelected( v,
                            picker.getSelectedItemPosition(),
                                items.get(picker.getSelectedItemPosition()) );
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(getContext(), R.layout.dialog_button_list, null);
        TextView titleText = contentView.findViewById(R.id.tv_title);
        titleText.setText(title);
        picker = contentView.findViewById(R.id.pickerView);
        // The picker's own selection callback does nothing; the choice is read only when confirm
        // is pressed.
        picker.setItems(items, bean -> {});

        // Integer division picks the middle: 5 items start at index 2, 4 items at 2, 1 item at 0,
        // and an empty list gives 0.
        picker.setSelectedItemPosition(items.size()/2);


        TextView sureText = contentView.findViewById(R.id.tv_sure);

        sureText.setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);


        setContentView(contentView);
    }
}
