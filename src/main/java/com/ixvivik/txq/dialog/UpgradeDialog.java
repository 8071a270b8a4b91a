/*
 * Runs a firmware upgrade from a dialog with confirm and cancel buttons. Confirm checks the BLE
 * link, swaps the button row for a progress row and starts UpgradeManager's update. After a
 * one-second timer, the dialog closes if no upgrade is running. Otherwise it registers a listener
 * that moves the bar, closes on success and closes after more than three counted failures. String
 * events from EventBus restart that polling on reconnect and add disconnects to the same counter,
 * and detaching from the window releases both subscriptions.
 */
package com.ixvivik.txq.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivik.txq.R;
import com.ixvivik.txq.bluetooth.manager.BleManager;
import com.ixvivik.txq.bus.EventBus;
import com.ixvivik.txq.command.upgrade.UpgradeManager;
import com.ixvivik.txq.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

/**
 * 描述:升级弹窗
 */

public class UpgradeDialog extends BaseDialog implements View.OnClickListener {

    private View contentView;
    String TAG = UpgradeDialog.class.getSimpleName();
    private String title;
    private String content;
    TextView cancelButton;
    TextView confirmButton;
    LinearLayout selectLayout;
    LinearLayout progressLayout;
    TextView progressTips;
    /**
     * Width in pixels that the bar reaches at 100% progress, set in onCreate to 95% of the bar
     * container's layout width.
     */
    int barWidth;
    View progressBar;
    Disposable subscription;
    ButtonClickListener buttonListener;
    /**
     * Shared by failure callbacks and onDisConnected events, and never reset. Two disconnects
     * followed by two failures reach 4, so the second failure closes the dialog.
     */
    int retryCount = 0;
    Context context;

    public UpgradeDialog(Context context, String title, String content) {
        super(context, R.style.dialogTransparent);
        this.title = title;
        this.content = content;
        this.context = context;
    }

    /**
     * progress is a fraction from 0 to 1. With barWidth 400 and progress 0.375, the width becomes
     * 150 and the text is formatted with "37.50".
     */
    private void updateProgress(float progress) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) progressBar.getLayoutParams();
        params.width = (int) (barWidth * progress);
        // The width is changed on the existing params object, so a new layout pass is requested
        // for it to take effect.
        progressBar.requestLayout();
        DecimalFormat df = new DecimalFormat("#0.00");
        String tips = String.format(getContext().getString(R.string.dialog_text_7), df.format(progress * 100));
        progressTips.setText(tips);
    }


    /**
     * Runs on confirm and again on every onConnectSuccess event after it, so it can run more than
     * once per dialog. dismiss() disposes its timer.
     */
    private void startPolling() {
        // The timer runs on the io scheduler but delivers on the main thread, so the isUpgrading
        // check and the listener registration happen on the main thread.
        addDisposable(Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {

                    @Override
                    public void accept(Long aLong) {
                        // If no upgrade is in progress when this fires, the dialog closes and the
                        // callback below is not registered.
                        if (!UpgradeManager.getInstance().isUpgrading()) {
                            dismiss();
                            return;
                        }
                        // Registered again on each poll run, so every reconnect that restarts
                        // polling installs a fresh listener.
                        UpgradeManager.getInstance().setListener(new UpgradeManager.UpgradeListener() {
                            @Override
                            public void onFileSizeSent(int status) {
                            }

                            @Override
                            public void onProgress(float progress) {
                                updateProgress(progress);
                            }

                            @Override
                            public void onUpgradeSuccess() {
                                dismiss();
                            }

                            @Override
                            public void onUpgradeFailed() {
                                // The count goes up before the limit check, so the dialog closes
                                // on the first failure that lifts it to 4 or more.
                                retryCount++;
                                onRetry();
                                if (retryCount > 3) {
                                    dismiss();
                                }
                            }

                            public void onRetry() {

                            }
                        });
                    }
                }));
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public boolean shouldHideSystemUi() {
        return true;
    }

    public void setButtonListener(ButtonClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (buttonListener != null) {
                    buttonListener.onCancel(view);
                }
                dismiss();
                break;
            case R.id.tv_sure:
                // Without a connection only the toast is shown, and the dialog stays on the button
                // row with no upgrade started.
                if (!BleManager.getInstance().isConnected()) {
                    ToastUtils.showToast(context.getString(R.string.dialog_text_13), context);
                    return;
                }
                selectLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                // startUpdate is called before the timer is created, and the timer checks
                // isUpgrading one second later.
                UpgradeManager.getInstance().startUpdate();
                startPolling();
                if (buttonListener != null) {
                    // The caller is notified after polling has been scheduled.
                    buttonListener.onConfirm(view);
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //主布局
        contentView = View.inflate(getContext(), R.layout.dialog_upgrade, null);
        // Giving the root a click listener makes it clickable, so taps on empty parts of the
        // dialog are consumed by it.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        setContentView(contentView);
        TextView titleView = contentView.findViewById(R.id.tv_title);
        TextView contentText = contentView.findViewById(R.id.tv_content);
        titleView.setText(title);
        contentText.setText(content);
        confirmButton = contentView.findViewById(R.id.tv_sure);
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        progressTips = contentView.findViewById(R.id.tv_progress_tips);
        progressLayout = contentView.findViewById(R.id.ll_progress);
        selectLayout = contentView.findViewById(R.id.ll_select);
        // Starts on the button row, and onConnectSuccess later uses the progress row's visibility
        // to tell whether confirm was pressed.
        selectLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        String tips = String.format(getContext().getString(R.string.net_main_text_3), "0");
        progressTips.setText(tips);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        LinearLayout layout = contentView.findViewById(R.id.ll_bar);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        // The container must have a fixed layout width, because MATCH_PARENT or WRAP_CONTENT would
        // give a negative number. A 400 px container gives barWidth 380.
        barWidth = (int) (params.width * 0.95);
        progressBar = contentView.findViewById(R.id.v_bar);
        updateProgress(0.0f);
        // Kept in a field so onDetachedFromWindow can dispose it.
        subscription = EventBus.getInstance().observe(String.class)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String event) {
                        // Connection events arrive as plain strings. A reconnect after confirm
                        // restarts polling, and a disconnect counts toward the failure limit.
                        switch (event) {
                            case "onConnectSuccess":
                                if (progressLayout.getVisibility() == View.VISIBLE) {
                                    // Polling is restarted only after confirm, and a reconnect
                                    // while the button row is shown does nothing.
                                    startPolling();
                                }
                                break;
                            case "onDisConnected":
                                retryCount++;
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Called on every detach, whether or not an upgrade was ever started.
        UpgradeManager.getInstance().cancelSubscription();
        if (subscription != null) {
            subscription.dispose();
        }
    }
}
