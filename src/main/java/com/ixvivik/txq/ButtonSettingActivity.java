/*
 * Shows a two-column grid of button slots and lets the user learn, reassign and delete buttons on
 * a Bluetooth device. Device replies arrive through MainViewModel: 0x10 status data either
 * completes a pending learn, which opens ButtonSelectActivity, or becomes a map of configured
 * buttons; that map and the 0x11 battery data both go to UiHandler. UiHandler rewrites the shared
 * slot list in place, refreshes the adapter and saves the list as JSON. A result from
 * ButtonSelectActivity is turned into a 0x93 setting command. curButtonType links the start of a
 * learn to the status observer, and initRecyclerView must run before bindListeners because the
 * latter uses the adapter at once.
 */
package com.ixvivik.txq;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvivik.txq.adapter.ButtonDialogClickListener;
import com.ixvivik.txq.adapter.ButtonSettingAdapter;
import com.ixvivik.txq.bean.ButtonDialogSettingBean;
import com.ixvivik.txq.bean.ButtonInfo;
import com.ixvivik.txq.bean.ButtonSettingBean;
import com.ixvivik.txq.bluetooth.manager.BleManager;
import com.ixvivik.txq.bluetooth.manager.BleReconnector;
import com.ixvivik.txq.bus.EventBus;
import com.ixvivik.txq.bus.event.TextValue;
import com.ixvivik.txq.command.CommandFactory;
import com.ixvivik.txq.command.receive.ButtonBatteryData0x11;
import com.ixvivik.txq.command.receive.ButtonMsgData0x20;
import com.ixvivik.txq.command.receive.ButtonSettingData0x10;
import com.ixvivik.txq.command.send.ButtonSettingCmdData0x93;
import com.ixvivik.txq.command.send.ButtonStudyCmdData0x91;
import com.ixvivik.txq.command.send.RequestCmdData0x90;
import com.ixvivik.txq.config.ButtonDefaults;
import com.ixvivik.txq.dialog.ButtonClickListener;
import com.ixvivik.txq.dialog.ButtonListDialog;
import com.ixvivik.txq.dialog.DeleteDialog;
import com.ixvivik.txq.dialog.LoadingDialog;
import com.ixvivik.txq.layout.ActivityButtonSettingBinding;
import com.ixvivik.txq.listener.ClickCallback;
import com.ixvivik.txq.settings.SettingKeys;
import com.ixvivik.txq.text.ControlLabels;
import com.ixvivik.txq.util.AppStorage;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.ToastUtils;
import com.ixvivik.txq.viewmodel.MainViewModel;
import com.ixvivik.txq.widget.linkage.bean.BaseGroupedItem;
import com.ixvivik.txq.widget.linkage.bean.SelectGroupedItem;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class ButtonSettingActivity extends BaseActivity {
    private LoadingDialog loadingDialog;
    private List<ButtonSettingBean> buttonList;
    private ButtonSettingAdapter adapter;
    public MainViewModel viewModel;
    private ActivityButtonSettingBinding binding;
    /**
     * Request code for every launch of ButtonSelectActivity, whether after a learn or from a tap
     * on a configured slot; onActivityResult also requires result code 0x1002.
     */
    private int selectRequestCode = 0x1001;
    private LoadingDialog studyDialog;
    /**
     * Button type of the learn in progress, 1 to 5, or -1 when none is pending; set in
     * onItemSelected and reset by the 0x10 observer once the device reports that type.
     */
    private int curButtonType = -1;
    private UiHandler uiHandler;
    private GridLayoutManager layoutManager;
    /**
     * Reused for every status update: cleared in updateButtonMap and passed by reference to
     * UiHandler, which sets the values of placed entries to null.
     */
    private HashMap<Integer, ButtonInfo> buttonMap = new HashMap<>();
    /**
     * Extra keys; onActivityResult reads the button type back under buttonTypeExtraKey, so the
     * result intent must use the same key.
     */
    private String buttonTypeExtraKey = "button_type_flag";
    private String cmdValueExtraKey = "cmd_value_flag";
    /**
     * Static and holding only weak references, so pending messages do not keep the slot list or
     * adapter alive. Built with the no-argument constructor in onCreate, it is bound to the main
     * looper, so messages are handled later on the main thread. msg.arg1 picks the work: 1 carries
     * the configured-button map, 2 carries battery data.
     */
    public static class UiHandler extends Handler {
        WeakReference<List<ButtonSettingBean>> listRef;
        WeakReference<ButtonSettingAdapter> adapterRef;

        public UiHandler(List<ButtonSettingBean> mData, ButtonSettingAdapter adapter) {
            this.listRef = new WeakReference<>(mData);
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ButtonSettingAdapter adapter = adapterRef.get();
            List<ButtonSettingBean> mData = listRef.get();
            switch (msg.arg1) {
                case 1:
                    Object object = msg.obj;
                    if (object == null) return;
                    // The map is the activity's buttonMap itself, not a copy.
                    HashMap<Integer, ButtonInfo> buttons = (HashMap<Integer, ButtonInfo>) msg.obj;
                    if (mData == null) return;
                    Logger.info("hashMapBtnMsg map " + buttons);
                    Logger.info("hashMapBtnMsg mData " + mData.toString());
                    // Holds the key of the current loop pass so the placed entry can be nulled.
                    int type = -1;
                    //遍历按键设置数据列表进行重置
                    for(ButtonSettingBean settingBean:mData){
                        // Every slot is cleared first so a button the device no longer reports
                        // leaves an empty slot; cmdValue and buttonBattery are not reset here.
                        settingBean.state=false;
                        settingBean.name="";
                        settingBean.buttonType=-1;
                        settingBean.icon=0;
                    }
                    //遍历按键信息状态哈希表，将有效的设置信息加入到数据列表中
                    Set<Integer> buttonTypeList = buttons.keySet();
                    // Each reported type fills the first slot whose state is still false and then
                    // breaks, so configured buttons pack into the leading slots. Example: map keys
                    // 2 and 5 with four slots put type 2 in slot 0 and type 5 in slot 1, leaving
                    // slots 2 and 3 empty; if there are more types than slots, the extra types are
                    // dropped.
                    for (int buttonType : buttonTypeList) {
                         type = buttonType;
                        //遍历按键设置数据列表进行，将哈希表   中有效的按键信息写入到按键设置数据列表中的相应项
                        for(ButtonSettingBean settingBean:mData){
                            ButtonInfo buttonInfo = buttons.get(buttonType);
                            if (buttonInfo != null) {
                                if (!settingBean.state) {
                                    settingBean.state = true;
                                    settingBean.buttonType = buttonInfo.buttonType;
                                    settingBean.name = ControlLabels.getSettingName(buttonInfo.cmdValue);
                                    settingBean.icon = buttonInfo.icon;
                                    settingBean.cmdValue = buttonInfo.cmdValue;
                                    // Replacing the value of an existing key is not a structural
                                    // change, so the keySet iteration above does not throw.
                                    buttons.put(type, null);
                                    break;
                                }
                            }
                        }

                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // The slot list is saved after each update, so the stored JSON always matches
                    // what the grid shows.
                    AppStorage.getInstance().putString(SettingKeys.buttonSettingDataFile, new Gson().toJson(mData));
                    break;
                // Battery values are matched by slot type: 1 to 5 take the S, T, A, R and X fields
                // in that order; empty slots (type -1) keep their previous value.
                case 2:
                    ButtonBatteryData0x11 data0x11 = (ButtonBatteryData0x11) msg.obj;
                    int buttonBatteryS = data0x11.buttonBatteryS;
                    int buttonBatteryT = data0x11.buttonBatteryT;
                    int buttonBatteryA = data0x11.buttonBatteryA;
                    int buttonBatteryR = data0x11.buttonBatteryR;
                    int buttonBatteryX = data0x11.buttonBatteryX;
                    for(ButtonSettingBean settingBean:mData){
                        switch (settingBean.buttonType){
                            case 1:
                                settingBean.buttonBattery=buttonBatteryS;
                                break;
                            case 2:
                                settingBean.buttonBattery=buttonBatteryT;
                                break;
                            case 3:
                                settingBean.buttonBattery=buttonBatteryA;
                                break;
                            case 4:
                                settingBean.buttonBattery=buttonBatteryR;
                                break;
                            case 5:
                                settingBean.buttonBattery=buttonBatteryX;
                                break;

                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    AppStorage.getInstance().putString(SettingKeys.buttonSettingDataFile, new Gson().toJson(mData));
                    break;
            }

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_button_setting);
        // This call inflates the layout again and replaces the content set on the line above;
        // binding refers to this second view tree.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_button_setting);
        // ViewModelProviders.of(this) scopes the view model to this activity.
        viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        initRecyclerView();
        observeViewModel();
        bindListeners();
        initBluetooth();
    }

    /**
     * 设置数据列表，初始化列表界面
     */
    private void initRecyclerView() {
        // Copy-on-write iteration works on a snapshot, so the handler's loops cannot throw if the
        // list changes meanwhile.
        buttonList = new CopyOnWriteArrayList<>();
        adapter = new ButtonSettingAdapter(buttonList);
        // The handler gets the same list and adapter instances, so its in-place edits are exactly
        // what the grid displays.
        uiHandler = new UiHandler(buttonList, adapter);
        layoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Slots are filled from ButtonDefaults before the adapter is attached.
        buttonList.addAll(ButtonDefaults.loadButtonSettings());
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * 接收实时信息数据的观察者，并进行处理
     */
    private void observeViewModel() {
        observeLoadingState();
        //接收提示信息的观察者
        viewModel.messageData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                ToastUtils.showToast(s, MainApplication.getInstance());
            }
        });
       // A status packet completes a learn only when the flag for the pending type is 1. Example:
       // curButtonType 3 with ButtonAStatus.flag 1 opens the select screen with type 3 and resets
       // curButtonType to -1. With no learn pending (-1), no condition can match, so every packet
       // takes the else branch.
       viewModel.buttonSettingData.observe(this, new Observer<ButtonSettingData0x10>() {
            @Override
            public void onChanged(ButtonSettingData0x10 data0x10) {
                Logger.info("observe data0x10 " + data0x10.toString());
                if ((data0x10.getButtonSStatus().flag == 1 && curButtonType == 1) ||
                        (data0x10.getButtonTStatus().flag == 1 && curButtonType == 2) ||
                        (data0x10.getButtonAStatus().flag == 1 && curButtonType == 3) ||
                        (data0x10.getButtonRStatus().flag == 1 && curButtonType == 4) ||
                        (data0x10.getButtonXStatus().flag == 1 && curButtonType == 5)) {
                    int buttonType = curButtonType;
                    // Cleared before the activity starts so later status packets refresh the grid
                    // instead of reopening the select screen.
                    curButtonType = -1;
                    if (studyDialog != null) {
                        studyDialog.dismiss();
                    }
                    Intent intent = new Intent(ButtonSettingActivity.this, ButtonSelectActivity.class);
                    intent.putExtra(buttonTypeExtraKey, buttonType);
                    startActivityForResult(intent, selectRequestCode);
                } else {
                    // Otherwise the grid is rebuilt from the packet, then a request command built
                    // with code 17 is sent through the view model.
                    updateButtonMap(data0x10);
                    RequestCmdData0x90 cmdData90 = CommandFactory.createRequestCmd(17);
                    viewModel.sendCommand(cmdData90);
                }
            }
        });
        viewModel.buttonBatteryData.observe(this, new Observer<ButtonBatteryData0x11>() {
            @Override
            public void onChanged(ButtonBatteryData0x11 data0x11) {
                Logger.debug("observe data0x11 " + data0x11.toString());
                // Battery data is queued to the handler rather than applied here, so it is handled
                // after any earlier status message.
                Message message = new Message();
                message.arg1 = 2;
                message.obj = data0x11;
                uiHandler.sendMessage(message);
            }
        });
         // Button message data is observed but the callback does nothing.
         viewModel.buttonMsgData.observe(this, new Observer<ButtonMsgData0x20>() {
            @Override
            public void onChanged(ButtonMsgData0x20 buttonMsgData0x20) { }
        });
    }

    /**
     * Adds one ButtonInfo for each type whose flag is 1, taking cmdValue from the status value and
     * the icon for that type. The message is sent even when the map is empty, which makes the
     * handler clear every slot; with no slots, nothing is added.
     */
    private void updateButtonMap(ButtonSettingData0x10 data0x10) {
        buttonMap.clear();
        if (buttonList.size() > 0) {
            if (data0x10.getButtonXStatus().flag == 1) {
                buttonMap.put(5, new ButtonInfo(5, data0x10.getButtonXStatus().value, R.mipmap.btn_l));
            }
            if (data0x10.getButtonRStatus().flag == 1) {
                buttonMap.put(4, new ButtonInfo(4, data0x10.getButtonRStatus().value, R.mipmap.btn_r));
            }
            if (data0x10.getButtonAStatus().flag == 1) {
                buttonMap.put(3, new ButtonInfo(3, data0x10.getButtonAStatus().value, R.mipmap.btn_a));
            }
            if (data0x10.getButtonTStatus().flag == 1) {
                buttonMap.put(2, new ButtonInfo(2, data0x10.getButtonTStatus().value, R.mipmap.btn_t));
            }
            if (data0x10.getButtonSStatus().flag == 1) {
                buttonMap.put(1, new ButtonInfo(1, data0x10.getButtonSStatus().value, R.mipmap.btn_s));
            }
        }
        Message message = new Message();
        message.arg1 = 1;
        message.obj = buttonMap;
        uiHandler.sendMessage(message);
    }

    /**
     * Listens for TextValue events on the main thread and registers the subscription through
     * addDisposable. Text containing "loaded" dismisses an open loading dialog and toasts for the
     * two named outcomes; text containing "loading" shows the dialog, creating it only once.
     */
    public void observeLoadingState() {
        addDisposable(EventBus.getInstance().observe(TextValue.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextValue>() {
                    @Override
                    public void accept(TextValue textValueEvent) {
                        final String s = textValueEvent.text;
                        Logger.log("uiBleLoadingLv", "s : " + s);
                        Logger.log("uiBleLoadingLv", "s : " + s);
                        // The dismissed dialog is set to null so the next "loading" event builds a
                        // fresh one.
                        if (s.contains("loaded") && loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            if (s.equals("blue_loaded_suss")) {
                                ToastUtils.showToast(getString(R.string.toast_tips_9), MainApplication.getInstance());
                            }
                            if (s.equals("blue_loaded_fail_time_out")) {
                                ToastUtils.showToast(getString(R.string.toast_tips_10), MainApplication.getInstance());
                            }
                        } if (s.contains("loading")) {
                            if (loadingDialog == null) {
                                loadingDialog = new LoadingDialog(ButtonSettingActivity.this, getString(R.string.toast_tips_11));
                            }
                            loadingDialog.show();
                        }
                    }
                }));
    }

    private void bindListeners() {
        // Returning false leaves the long click unconsumed.
        binding.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        binding.backButton.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        binding.closeButton.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        adapter.setOnItemClickListener(new ButtonSettingAdapter.ButtonClickListener() {
            @Override
            public void onItemLongClick(View v, int position, final ButtonSettingBean bean) {
                if (!BleManager.getInstance().isConnected()) {
                    ToastUtils.showToast(getString(R.string.dialog_text_13), MainApplication.getInstance());
                    return;
                }
                if (!bean.state) {
                    return;
                }
                DeleteDialog dialog = new DeleteDialog(ButtonSettingActivity.this, getString(R.string.dialog_tips_16), getString(R.string.dialog_tips_17));
                dialog.setListener(new ButtonClickListener() {
                    @Override
                    public void onCancel(View v) {
                    }
                    @Override
                    public void onConfirm(View v) {
                        viewModel.sendCommand(CommandFactory.createButtonDeleteCmd(bean.buttonType, 1));
                    }
                });
                dialog.show();
            }
            @Override
            public void onItemClick(View v, int position, ButtonSettingBean bean) {
                // Configured slots open the select screen with their current type and command
                // value; this path has no connection check.
                if (bean.state) {
                    Intent intent = new Intent(ButtonSettingActivity.this, ButtonSelectActivity.class);
                    intent.putExtra(buttonTypeExtraKey, bean.buttonType);
                    intent.putExtra(cmdValueExtraKey, bean.cmdValue);
                    startActivityForResult(intent, selectRequestCode);
                } else {
                    if (!BleManager.getInstance().isConnected()) {
                        ToastUtils.showToast(getString(R.string.dialog_text_13), MainApplication.getInstance());
                        return;
                    }
                    // Empty slots offer only the types not yet configured. Example: with types 1
                    // and 3 already in slots, the dialog lists the other types.
                    List<ButtonDialogSettingBean> dialogSettingBeanList = ButtonDefaults.buildDialogSettings();
                    for (ButtonSettingBean settingBean : buttonList) {
                        for (ButtonDialogSettingBean dialogSettingBean : dialogSettingBeanList) {
                            if (settingBean.state && settingBean.buttonType == dialogSettingBean.buttonType) {
                                dialogSettingBeanList.remove(dialogSettingBean);
                            }
                        }
                    }
                    ButtonListDialog dialog = new ButtonListDialog(ButtonSettingActivity.this, getString(R.string.dialog_tips_19),
                            dialogSettingBeanList, new ButtonDialogClickListener() {
                        @Override
                        public void onItemSelected(View view, int position, ButtonDialogSettingBean bean) {
                            // Starting a learn shows a waiting dialog, stores the type in
                            // curButtonType and sends the learn command; the 0x10 observer closes
                            // the dialog once the device reports that type.
                            studyDialog = new LoadingDialog(ButtonSettingActivity.this, getString(R.string.dialog_tips_18));
                            studyDialog.show();
                            curButtonType = bean.buttonType;
                            Logger.debug(" curButtonType " + curButtonType);
                            ButtonStudyCmdData0x91 studyCmd = CommandFactory.createButtonStudyCmd(curButtonType, 1);
                            viewModel.sendCommand(studyCmd);
                            Logger.debug(" onItemClickMethod writeBleData " + studyCmd);
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    private void initBluetooth() {
        // Reconnection is scheduled once at creation; onResume and onStop add further checks.
        BleReconnector.scheduleReconnect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the request code matches, the result code is 0x1002 and data is present;
        // a missing type extra gives -1.
        if (requestCode == selectRequestCode && resultCode == 0x1002 && data != null) {
            int buttonType = data.getIntExtra(buttonTypeExtraKey, -1);
            Logger.debug("onActivityResult buttonType " + " " + (buttonType));
            BaseGroupedItem<SelectGroupedItem.ItemInfo> bean = (BaseGroupedItem<SelectGroupedItem.ItemInfo>) data.getSerializableExtra("data");
            if (bean != null) {
                Logger.debug("onActivityResult bean " + " " + (new Gson().toJson(bean)));
                Logger.debug("onActivityResult ------writeBleData buttonType " + buttonType);
                Logger.debug("onActivityResult ------writeBleData getCmdValue " + bean.info.getCmdValue());
                // The chosen item's command value and the slot type form the 0x93 command, which
                // goes straight to BleManager instead of through the view model.
                ButtonSettingCmdData0x93 data0x93 = CommandFactory.createButtonSettingCmd(buttonType, bean.info.getCmdValue());
                Logger.debug("onActivityResult ------writeBleData data0x93 " + (HexUtils.bytesToHex(data0x93.toBytes())));
                BleManager.getInstance().send(data0x93, false);
              }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            // View model resources are released after the superclass teardown.
            viewModel.releaseResources();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reconnection is checked each time the screen returns to the foreground.
        BleReconnector.checkReconnect();
    }
    @Override
    public void onStop() {
        super.onStop();
        // The disconnect check runs whenever the screen leaves the foreground.
        BleReconnector.checkDisconnected();
    }


}
