/*
 * Shows a title and text in a one-button dialog. Pressing the button copies the text to the system
 * clipboard, shows a toast and closes the dialog. The view is inflated in onCreate, so
 * getContentView returns null until the dialog is first shown.
 */
package com.ixvivik.txq.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvivik.txq.R;
import com.ixvivik.txq.util.ToastUtils;

public class CopyDialog extends BaseDialog implements View.OnClickListener{
    private View contentView;
    private String title;
    private String content;
    /**
     * Kept from the constructor and used for the clipboard service and the toast string.
     */
    Context context;

    public CopyDialog(Context context, String title, String content){
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //主布局
        contentView = View.inflate(getContext(), R.layout.dialog_comon_port, null);
        TextView titleView = contentView.findViewById(R.id.tv_title);
        TextView contentText = contentView.findViewById(R.id.tv_content);
        titleView.setText(title);
        contentText.setText(content);
        TextView confirmButton = contentView.findViewById(R.id.tv_sure);
        confirmButton.setOnClickListener(this);
        setContentView(contentView);
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button is given this listener, so any other id does nothing.
        switch (view.getId()){
            case R.id.tv_sure:
                //获取剪贴板管理器：
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData clipData = ClipData.newPlainText("Label", content);
                // 将ClipData内容放到系统剪贴板里。
                clipboard.setPrimaryClip(clipData);
                ToastUtils.showToast(context.getString(R.string.dialog_tips_20),context);
                // Dismiss comes after the toast, so the copy and the message happen before the
                // dialog closes.
                dismiss();
                break;
        }
    }
}
