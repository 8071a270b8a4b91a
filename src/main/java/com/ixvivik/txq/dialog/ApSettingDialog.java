/*
 * Shows a settings dialog with an on/off switch and two stepper values, a delay in seconds and a
 * speed. onCreate loads the starting values from preferences, inflates the layout and wires every
 * control. Each control sends its new value over BleManager as a control command as soon as it is
 * tapped: code22 for the switch, code23 for the delay and code24 for the speed. Every control
 * first checks that BleManager is connected and only shows a toast when it is not. The confirm
 * button calls sureListener, if one is set, and then dismisses the dialog.
 */
package com.ixvivik.txq.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;
import com.ixvivik.txq.bluetooth.manager.BleManager;
import com.ixvivik.txq.command.CommandConstants;
import com.ixvivik.txq.command.CommandFactory;
import com.ixvivik.txq.listener.ClickCallback;
import com.ixvivik.txq.text.SettingLabels;
import com.ixvivik.txq.util.PrefsUtils;
import com.ixvivik.txq.util.ToastUtils;

/**
 * AP 开关、二段延时与转速设置对话框
 */
public class ApSettingDialog extends BaseDialog {
    /**
     * Text shown in tv_title.
     */
    private String title;
    /**
     * Kept so the help icons can open MessageDialog popups with the same context.
     */
    Context context;
    /**
     * BaseDialog's constructor casts context to FragmentActivity, so a plain Context fails here.
     */
    public ApSettingDialog(Context context, String title) {
        super(context, R.style.dialogTransparent);
        this.title=title;
        this.context=context;
    }

    /**
     * Nonzero means the switch starts checked. These three defaults are overwritten in onCreate
     * from preferences, which fall back to the same numbers.
     */
    public int apState=0;
    /**
     * The steppers hold this between 0 and 127, unless a stored value already lies outside that
     * range.
     */
    public int apSecond=3;
    /**
     * Moves in steps of 10. From the default 30 it can go down to 0, or up to 250, because 240 is
     * still below the 245 limit.
     */
    public int apSpeed=30;

    private View rootView;
    /**
     * Called by the confirm button just before dismiss. It may be null.
     */
    ButtonClickListener sureListener;
    String TAG=ApSettingDialog.class.getSimpleName();

    /**
     * BaseDialog.show attaches its rapid-tap dismiss listener to this view. It is null until
     * onCreate inflates the layout, which Dialog.show runs first.
     */
    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * Makes BaseDialog hide the status and navigation bars while this dialog is open.
     */
    @Override
    public boolean shouldHideSystemUi() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The values are read before inflating so that the labels start from the stored values.
        apState=(int) PrefsUtils.getPref(MainApplication.getInstance(), "apState", 0);
        apSecond=(int) PrefsUtils.getPref(MainApplication.getInstance(), "apSecond", 3);
        apSpeed=(int) PrefsUtils.getPref(MainApplication.getInstance(), "apSpeed", 30);
        rootView = View.inflate(getContext(), R.layout.dialog_ap_btn, null);
        setContentView(rootView);

        ((TextView)rootView.findViewById(R.id.tv_title)).setText(title);
        //二段延时
        TextView second = rootView.findViewById(R.id.tv_text_2_second);
        // The label is the number followed by the unit string setting_btn_3.
        second.setText(apSecond+ MainApplication.getInstance().getString(R.string.setting_btn_3));
        TextView minusSecond = rootView.findViewById(R.id.tv_minus_second);
        TextView addSecond = rootView.findViewById(R.id.tv_add_second);
        minusSecond.setOnClickListener(new View.OnClickListener() {
            int clicked;
            @Override
            public void onClick(View v) {
                // Nothing changes unless connected, so the label never shows a value that was not
                // sent.
                if (!BleManager.getInstance().isConnected()) {
                    ToastUtils.showToast(MainApplication.getInstance().getString(R.string.dialog_text_13), MainApplication.getInstance());
                    return;
                }
                clicked = 1;
                // At 0 the tap is ignored and nothing is sent.
                if (apSecond <= 0) {
                    return;
                }
                apSecond--;
                second.setText(apSecond+ MainApplication.getInstance().getString(R.string.setting_btn_3));
                // Each tap sends the full new value, not a difference.
                BleManager.getInstance().send(CommandFactory.createControlCmd(CommandConstants.CommandCode.code23, apSecond), false);
            }
        });
        addSecond.setOnClickListener(new View.OnClickListener() {
            int clicked;
            @Override
            public void onClick(View v) {
                if (!BleManager.getInstance().isConnected()) {
                    ToastUtils.showToast(MainApplication.getInstance().getString(R.string.dialog_text_13), MainApplication.getInstance());
                    return;
                }
                clicked = 1;
                // At 127 the tap is ignored and nothing is sent.
                if (apSecond >= 127) {
                    return;
                }
                apSecond++;
                second.setText(apSecond+ MainApplication.getInstance().getString(R.string.setting_btn_3));
                BleManager.getInstance().send(CommandFactory.createControlCmd(CommandConstants.CommandCode.code23, apSecond), false);
            }
        });
        //转速值
        TextView speed = rootView.findViewById(R.id.tv_text_2_speed);
        speed.setText(apSpeed+ MainApplication.getInstance().getString(R.string.setting_btn_33));
        TextView minusSpeed = rootView.findViewById(R.id.tv_minus_speed);
        TextView addSpeed = rootView.findViewById(R.id.tv_add_speed);
        minusSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BleManager.getInstance().isConnected()) {
                    ToastUtils.showToast(MainApplication.getInstance().getString(R.string.dialog_text_13), MainApplication.getInstance());
                    return;
                }
                if (apSpeed <= 0) {
                    return;
                }
                // Example: 30, then 20, 10 and 0. At 0 the guard above stops further taps.
                apSpeed=apSpeed-10;
                speed.setText(apSpeed+ MainApplication.getInstance().getString(R.string.setting_btn_33));
                BleManager.getInstance().send(CommandFactory.createControlCmd(CommandConstants.CommandCode.code24, apSpeed), false);
            }
        });
        addSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BleManager.getInstance().isConnected()) {
                    ToastUtils.showToast(MainApplication.getInstance().getString(R.string.dialog_text_13), MainApplication.getInstance());
                    return;
                }
                // Example: 240 passes this check and becomes 250. After that, every tap is
                // refused.
                if (apSpeed >= 245) {
                    return;
                }
                apSpeed=apSpeed+10;
                speed.setText(apSpeed+ MainApplication.getInstance().getString(R.string.setting_btn_33));
                BleManager.getInstance().send(CommandFactory.createControlCmd(CommandConstants.CommandCode.code24, apSpeed), false);
            }
        });
        SwitchButton apSwitch = findViewById(R.id.sb_ap);
        // Clearing the change listener first means the initial setChecked cannot trigger a
        // handler.
        apSwitch.setOnCheckedChangeListener(null);
        apSwitch.setChecked(apState != 0 ? true : false);
        // A click listener fires only on user taps. By the time it runs, the switch already shows
        // the requested state.
        apSwitch.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View v) {
                if (!BleManager.getInstance().isConnected()) {
                    ToastUtils.showToast(MainApplication.getInstance().getString(R.string.dialog_text_13), MainApplication.getInstance());
                    // The tap already flipped the switch, so it is flipped back.
                    apSwitch.setChecked(!apSwitch.isChecked());
                    return;
                }
                // Checked sends 1 and unchecked sends 0. The apState field itself is not updated
                // here.
                int state=apSwitch.isChecked()?1:0;
                BleManager.getInstance().send(CommandFactory.createControlCmd(CommandConstants.CommandCode.code22, state), false);
            }
        });

        sureView = rootView.findViewById(R.id.tv_sure);
        sureView.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View v) {
                super.onViewClick(v);
                if (sureListener != null) {
                    sureListener.onConfirm(v);
                }
                // Dismissing also disposes anything registered through BaseDialog.addDisposable.
                ApSettingDialog.this.dismiss();
            }
        });
        //点击显示说明
        rootView.findViewById(R.id.iv_des_tips_ap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each help icon opens a MessageDialog with the name and description that
                // SettingLabels returns for its key: "ap", "ap_second" or "ap_speed".
                new MessageDialog(context,SettingLabels.getSettingName("ap"),SettingLabels.getSettingDescription("ap")).show();
            }
        });
        //点击显示说明
        rootView.findViewById(R.id.iv_des_tips_second).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MessageDialog(context,SettingLabels.getSettingName("ap_second"),SettingLabels.getSettingDescription("ap_second")).show();
            }
        });
        //点击显示说明
        rootView.findViewById(R.id.iv_des_tips_speed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MessageDialog(context,SettingLabels.getSettingName("ap_speed"),SettingLabels.getSettingDescription("ap_speed")).show();
            }
        });
    }

    TextView sureView;
}
