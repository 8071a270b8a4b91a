/*
 * Lets the user pick one DockDialogSettingBean from a PickerView that starts on the middle entry.
 * The confirm button reports the selected position and item to the DockDialogClickListener and
 * then closes the dialog. The close icon closes it without reporting.
 */
package com.ixvivik.txq.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivik.txq.R;
import com.ixvivik.txq.adapter.DockDialogClickListener;
import com.ixvivik.txq.bean.DockDialogSettingBean;
import com.ixvivik.txq.widget.PickerView;

import java.util.List;

public class PickerDialog extends BaseDialog implements View.OnClickListener {

    private View contentView;
    private String title;
    PickerView pickerView;
    private List<DockDialogSettingBean> items;
    DockDialogClickListener listener;

    public PickerDialog(Context context ,String title ,List<DockDialogSettingBean> items,
                        DockDialogClickListener listener) {
        super(context, R.style.dialogTransparent);
        this.title = title;
        // The same list feeds the picker and the lookup on confirm, so a picker position indexes
        // straight into it.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_sure:
                if(listener != null) {
                    // Requires the picker's selected position to be a valid index into items,
                    // because the item is fetched with items.get.
                    listener.onItemSelected(view,pickerView.getSelectedItemPosition(),items.get(pickerView.getSelectedItemPosition()));
                }
                // Dismisses whether or not a listener is set.
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(getContext(), R.layout.dialog_button_list, null);
        TextView titleView = contentView.findViewById(R.id.tv_title);
        pickerView =  contentView.findViewById(R.id.pickerView);
        titleView.setText(title);
        // The picker's own selection callback does nothing, and the choice is read only when the
        // user confirms.
        pickerView.setItems(items,(v)->{
        });
        // Starts in the middle: 5 items give 5/2 = 2, the third item, 4 items also give index 2,
        // and an empty list gives 0.
        pickerView.setSelectedItemPosition(items.size()/2);
        TextView confirmButton = contentView.findViewById(R.id.tv_sure);
        confirmButton.setOnClickListener(this);
        ImageView close = contentView.findViewById(R.id.iv_close);
        close.setOnClickListener(this);
        setContentView(contentView);
    }
}
