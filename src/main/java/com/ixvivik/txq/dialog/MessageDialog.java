/*
 * Shows a title and a message with a single button that only closes the dialog. Its views are
 * built in onCreate, so getContentView returns null before the first show.
 */
package com.ixvivik.txq.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvivik.txq.R;

/**
 * 描述: 信息提示弹窗
 */

public class MessageDialog extends BaseDialog implements View.OnClickListener{
    private View contentView;
    private String title;
    private String content;

    public MessageDialog(Context context, String title, String content){
        super(context, R.style.dialogTransparent);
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
        contentView = View.inflate(getContext(), R.layout.dialog_comon, null);
        TextView titleView = contentView.findViewById(R.id.tv_title);
        TextView contentText = contentView.findViewById(R.id.tv_content);
        // TextView shows an empty string when title or content is null.
        titleView.setText(title);
        contentText.setText(content);
        TextView confirmButton = contentView.findViewById(R.id.tv_sure);
        confirmButton.setOnClickListener(this);
        setContentView(contentView);
    }

    @Override
    public void onClick(View view) {
        // Only tv_sure is given this listener, and any other id is ignored.
        switch (view.getId()){
            case R.id.tv_sure:
                dismiss();
                break;
        }
    }
}
