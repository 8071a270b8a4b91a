/*
 * Offers two login choices and a close icon. Any tap dismisses the dialog first and then forwards
 * to the matching OnSelectListener method if one is set. It tells its base class that outside
 * touches cancel it and that no window animation is used. The listener is read at click time, so
 * it can be set before or after the dialog is shown.
 */
package com.ixvivik.txq.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvivik.txq.R;
import com.ixvivik.txq.listener.ClickCallback;

public class LoginSelectDialog extends BaseDialog {
    private View contentView;
    String TAG = LoginSelectDialog.class.getSimpleName();
    private LinearLayout dashboardLayout;
    private LinearLayout buttonLayout;
    private ImageView closeButton;
    private OnSelectListener selectListener;
    private Context context;
    /**
     * One callback per tappable view, and close() is the only one that gets no view.
     */
    public interface OnSelectListener {
        void onDashboardClick(View v);

        void onButtonClick(View v);

        void close();
    }

    public LoginSelectDialog(Context context) {
        super(context, R.style.dialogTransparent);
        this.context = context;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public boolean hasWindowAnimation() {
        return false;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    /**
     * Optional: when it is null, taps still dismiss the dialog but report nothing.
     */
    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(getContext(), R.layout.dialog_select_login, null);
        setContentView(contentView);
        dashboardLayout = contentView.findViewById(R.id.ll_dashboard);
        buttonLayout = contentView.findViewById(R.id.ll_button);
        closeButton = contentView.findViewById(R.id.iv_close);
        dashboardLayout.setOnClickListener(clickListener);
        buttonLayout.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

    /**
     * A field initializer runs when the dialog is constructed, so this callback exists before
     * onCreate attaches it to the three views.
     */
    ClickCallback clickListener = new ClickCallback() {
        @Override
        public void onViewClick(View v) {
            // Dismiss runs before the switch, so every callback below runs after the dismiss
            // request.
            dismiss();
            switch (v.getId()) {
                case R.id.iv_close:
                    if (selectListener != null) {
                        selectListener.close();
                    }
                    break;
                case R.id.ll_dashboard:
                    if (selectListener != null) {
                        selectListener.onDashboardClick(v);
                    }
                    break;
                case R.id.ll_button:
                    if (selectListener != null) {
                        selectListener.onButtonClick(v);
                    }
                    break;
                // Only the three views wired in onCreate use this callback, so the default branch
                // is reached only by unknown ids.
                default:
                    break;
            }
        }
    };
}
