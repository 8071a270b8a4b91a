/*
 * Confirmation dialog for unbinding: it shows a title and message with cancel and confirm buttons.
 * Either button reports to the optional ButtonClickListener from setListener and then closes the
 * dialog.
 */
package com.ixvivik.txq.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvivik.txq.R;

public class UnbindDialog extends BaseDialog implements View.OnClickListener {

	String tag = UnbindDialog.class.getSimpleName();
	private String title;
	private String content;
	private View contentView;

	ButtonClickListener listener;

	TextView cancelButton, confirmButton;

	Context context;
	public UnbindDialog(Context context, String title, String content) {
		super(context, R.style.dialogTransparent);
		this.title = title;
		this.content = content;
		this.context = context;
	}

	@Override
	public View getContentView() {
		return contentView;
	}


	@Override
	public boolean isCanceledOnTouchOutside() {
		return true;
	}

	public void setListener(ButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The view is built when the dialog is created, so the constructor's title and content
		// take effect then and not later.
		contentView = View.inflate(getContext(), R.layout.dialog_unbind, null);
		setContentView(contentView);

		TextView titleText = contentView.findViewById(R.id.tv_title);
		TextView contentText = contentView.findViewById(R.id.tv_content);
		titleText.setText(title);
		contentText.setText(content);

		confirmButton = contentView.findViewById(R.id.tv_sure);
		cancelButton = contentView.findViewById(R.id.tv_cancel);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Both buttons share one path: an optional listener call, then dismiss. Ids other than the
		// two buttons return before dismiss, so the dialog stays open.
		switch (v.getId()) {
			case R.id.tv_cancel:
				if(listener != null){
					listener.onCancel(v);
				}
				break;
			case R.id.tv_sure:
				if(listener != null){
					listener.onConfirm(v);
				}
				break;
			default:
				return;
		}
		dismiss();
	}
}
