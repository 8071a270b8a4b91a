/*
 * Shows a three-column grid of dock button slots and lets the user learn, reassign or delete a
 * button over Bluetooth, keeping the grid in step with what the device reports. Button-setting
 * reports from MainViewModel either finish an ongoing learn, which opens DockSelectActivity for
 * that type, or are turned into a map that is posted to DockHandler. DockHandler rewrites the
 * shared list, refreshes the adapter and saves the list as JSON. Each plain report also sends a
 * request, and battery reports reach the same list through DockHandler. A choice returned from
 * DockSelectActivity is sent to the device as a setting command, and curButtonType links a learn
 * started in the picker dialog to the report that ends it.
 */
package com.ixvivik.txq;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvivik.txq.adapter.DockDialogClickListener;
import com.ixvivik.txq.adapter.DockSettingAdapter;
import com.ixvivik.txq.bean.ButtonInfo;
import com.ixvivik.txq.bean.DockDialogSettingBean;
import com.ixvivik.txq.bean.DockSettingBean;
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
import com.ixvivik.txq.config.DockDefaults;
import com.ixvivik.txq.dialog.ButtonClickListener;
import com.ixvivik.txq.dialog.DeleteDialog;
import com.ixvivik.txq.dialog.LoadingDialog;
import com.ixvivik.txq.dialog.PickerDialog;
import com.ixvivik.txq.layout.ActivityDockSettingBinding;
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

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 按钮列表页面
 */
public class DockSettingActivity extends BaseActivity {
    private ActivityDockSettingBinding binding;
    private DockSettingAdapter adapter;
    public MainViewModel viewModel;
    /**
     * Shown when a learn command is sent; dismissed by the buttonSettingData observer once the
     * report confirms the learned type.
     */
    private LoadingDialog studyDialog;//方控学习中的加载框
    /**
     * Request code for every launch of DockSelectActivity from this page. onActivityResult
     * handles results only for this code.
     */
    private int selectRequestCode = 0x1001;
    /**
     * One list instance shared by the adapter and DockHandler; beans are edited in place, and
     * because it is a copy-on-write list, an iteration sees a snapshot and does not throw if the
     * list changes meanwhile.
     */
    private List<DockSettingBean> dockSettings;
    private GridLayoutManager layoutManager;
    /**
     * Built on the main thread in initRecyclerView, so its messages are handled on the main thread
     * and may touch the adapter.
     */
    private DockHandler handler;
    private int curButtonType = -1;//当前学习的方控   (默认-1,表示初始化和未在学习中)
    /**
     * The same map object is posted to DockHandler, which sets its values to null as it uses them;
     * updateButtonList clears and refills it before each post.
     */
    private HashMap<Integer, ButtonInfo> buttonMap = new HashMap<>();//上报 已学习的方控按钮信息
    private LoadingDialog bleLoadingDialog;//蓝牙加载中
    /**
     * DockSelectActivity must return the button type under this same key, because
     * onActivityResult reads the result with it.
     */
    private String buttonTypeKey = "button_type_flag";// 方控按钮类型的 Intent 键
    private String cmdValueKey = "cmd_value_flag";//方控按钮命令值的 Intent 键

    /**
     * initRecyclerView runs before the other steps because bindListeners uses the adapter it
     * creates and the observers post to the handler it creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dock_setting);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dock_setting);
        viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        initRecyclerView();
        observeViewModel();
        bindListeners();
        initBleManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 检查重连
        BleReconnector.checkReconnect();
    }

    @Override
    public void onStop() {
        super.onStop();
        BleReconnector.checkDisconnected();
    }

    private void initBleManager() {
        BleReconnector.scheduleReconnect();
    }

    /**
     * 初始化RecycleView控件
     */
    private void initRecyclerView() {
        dockSettings = new CopyOnWriteArrayList<>();
        adapter = new DockSettingAdapter(dockSettings);
        // The handler gets the same list and adapter instances, so its edits and
        // notifyDataSetChanged calls reach this grid.
        handler = new DockHandler(dockSettings, adapter);
        layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 加载方控列表数据
        dockSettings.addAll(DockDefaults.loadDockSettings());
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * 绑定事件监听器，用于处理用户界面交互。
     * 包括长按事件、点击事件和适配器中的条目点击、长按监听。
     */
    private void bindListeners() {
        // 长按事件的监听，当前没有实际代码实现
        binding.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // 设置按钮的点击事件，点击后关闭当前活动
        binding.backView.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });

        // 设置其他按钮的点击事件，点击后关闭当前活动
        binding.closeView.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });

        // 为适配器设置条目的点击和长按监听器
        adapter.setOnItemClickListener(new DockSettingAdapter.DockClickListener() {
            /**
             * 条目的点击事件，处理不同的点击逻辑。
             *
             * @param view     点击的视图
             * @param position 点击的条目位置
             * @param bean     被点击的设置项对象
             */
            @Override
            public void onItemClick(View view, int position, DockSettingBean bean) {
                // 如果点击的条目状态为true，即已学习过，启动DockSelectActivity页面
                if (bean.state) {
                    // Passes this slot's type and current command value under the same keys that
                    // onActivityResult reads back.
                    Intent intent = new Intent(DockSettingActivity.this, DockSelectActivity.class);
                    intent.putExtra(buttonTypeKey, bean.buttonType);
                    intent.putExtra(cmdValueKey, bean.cmdValue);
                    startActivityForResult(intent, selectRequestCode);
                } else {
                    // 如果点击的条目状态为false，即未学习过，先判断是否连接成功
                    if (!BleManager.getInstance().isConnected()) {
                        ToastUtils.showToast(getString(R.string.dialog_text_13), MainApplication.getInstance());
                        return;
                    }
                    // 弹出选择方控学习的对话框
                    List<DockDialogSettingBean> settings = DockDefaults.buildDialogSettings();
                    for (DockSettingBean dockSettingBean : dockSettings) {
                        for (DockDialogSettingBean settingBean : settings) {
                            // 如果条目状态为true，即已学习过，从列表中移除
                            if (dockSettingBean.state && dockSettingBean.buttonType == settingBean.buttonType) {
                                settings.remove(settingBean);
                            }
                        }
                    }
                    new PickerDialog(DockSettingActivity.this, getString(R.string.dialog_tips_19), settings, new DockDialogClickListener() {
                        @Override
                        public void onItemSelected(View v, int position, DockDialogSettingBean bean) {
                            // 显示加载框，开始学习
                            studyDialog = new LoadingDialog(DockSettingActivity.this, getString(R.string.dialog_tips_18));
                            studyDialog.show();
                            // Set before the learn command is sent so the buttonSettingData
                            // observer can match the report for this type.
                            curButtonType = bean.buttonType;
                            Logger.debug(" curButtonType " + curButtonType);
                            ButtonStudyCmdData0x91 studyCmd = CommandFactory.createButtonStudyCmd(curButtonType, 1);
                            viewModel.sendCommand(studyCmd);
                            Logger.debug(" onItemClickMethod writeBleData " + studyCmd);
                        }
                    }).show();
                }
            }

            /**
             * 条目的长按事件监听。
             *
             * @param view     长按的视图
             * @param position 被长按的条目位置
             * @param bean     被长按的设置项对象
             */
            @Override
            public void onItemLongClick(View view, int position, DockSettingBean bean) {
                // 如果未连接蓝牙，提示用户
                if (!BleManager.getInstance().isConnected()) {
                    ToastUtils.showToast(getString(R.string.dialog_text_13), MainApplication.getInstance());
                    return;
                }
                // 如果条目状态为false，即未学习过，直接返回
                if (!bean.state) {
                    return;
                }
                // 弹出删除确认对话框
                DeleteDialog deleteDialog = new DeleteDialog(DockSettingActivity.this, getString(R.string.dialog_tips_161), getString(R.string.dialog_tips_171));
                deleteDialog.setListener(new ButtonClickListener() {
                    @Override
                    public void onCancel(View view) {

                    }

                    @Override
                    public void onConfirm(View view) {
                        // 发送删除方控学习设置的命令
                        viewModel.sendCommand(CommandFactory.createButtonDeleteCmd(bean.buttonType, 1));
                    }
                });
                deleteDialog.show();
            }
        });
    }


    /**
     * 自定义处理方控列表的设置和显示处理的Handler类
     */
    public static class DockHandler extends Handler {
        /**
         * Static and holding weak references, so queued messages do not keep the activity, list or
         * adapter alive; a null from get() means the object is gone.
         */
        WeakReference<List<DockSettingBean>> mData;
        WeakReference<DockSettingAdapter> adapter;

        public DockHandler(List<DockSettingBean> mData, DockSettingAdapter adapter) {
            this.mData = new WeakReference<>(mData);
            this.adapter = new WeakReference<DockSettingAdapter>(adapter);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            RecyclerView.Adapter adapter = this.adapter.get();
            List<DockSettingBean> mData = this.mData.get();

            // arg1 chooses the update: 1 carries the learned-button map, 2 a battery report; any
            // other value does nothing.
            switch (msg.arg1) {
                case 1://设置已学习名称列表,消息类型为1
                    Object object = msg.obj;
                    if (object == null) {
                        return;
                    }
                    HashMap<Integer, ButtonInfo> hashMapBtnMsg = (HashMap<Integer, ButtonInfo>) object;
                    if (mData == null) {
                        return;
                    }
                    Logger.log("hashMapBtnMsg map " + hashMapBtnMsg);
                    Logger.log("hashMapBtnMsg mData " + mData.toString());

                    //需重置 value值default
                    for (DockSettingBean dockSettingBean : mData) {
                        dockSettingBean.state = false;
                        dockSettingBean.name = "";
                        dockSettingBean.buttonType = -1;
                        dockSettingBean.icon = 0;
                    }
                    //遍历MAP,每个已学习的按钮填入第一个空闲的条目
                    Set<Integer> integers = hashMapBtnMsg.keySet();
                    // Example: a map with keys 6 and 8 over three cleared slots fills two slots,
                    // each taking the first slot whose state is still false, and leaves the third
                    // cleared; which of the first two gets type 6 follows the key set order.
                    for (int integer : integers) {
                        //1.赋值
                        for (DockSettingBean dockSettingBean : mData) {
                            ButtonInfo buttonInfo = hashMapBtnMsg.get(integer);

                            if (buttonInfo != null && !dockSettingBean.state) {
                                dockSettingBean.state = true;
                                dockSettingBean.buttonType = buttonInfo.buttonType;
                                dockSettingBean.name = ControlLabels.getSettingName(buttonInfo.cmdValue);
                                dockSettingBean.icon = buttonInfo.icon;
                                dockSettingBean.cmdValue = buttonInfo.cmdValue;
                                // Nulling the value stops this button from also filling the later
                                // free slots in the inner loop; it only changes a value, so the
                                // key set being iterated is not altered.
                                hashMapBtnMsg.put(integer, null);
                            }
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    //存储列表
                    AppStorage.getInstance().putString(SettingKeys.dockSettingDataFile, new Gson().toJson(mData));

                    break;
                case 2://设置剩余电池量,消息类型为2
                    ButtonBatteryData0x11 data0x11 = (ButtonBatteryData0x11) msg.obj;
                    int dockBatteryLeft = data0x11.dockBatteryLeft;
                    int dockBatteryCenter = data0x11.dockBatteryCenter;
                    int dockBatteryRight = data0x11.dockBatteryRight;

                    // Only slots whose buttonType is 6, 7 or 8 get a battery value; slots cleared
                    // to -1 keep whatever value they had.
                    for (DockSettingBean dockSettingData : mData) {
                        //设置方控列表 剩余电池量
                        switch (dockSettingData.buttonType) {
                            case 6://左
                                dockSettingData.buttonBattery = dockBatteryLeft;
                                break;
                            case 7://中
                                dockSettingData.buttonBattery = dockBatteryCenter;
                                break;
                            case 8://右
                                dockSettingData.buttonBattery = dockBatteryRight;
                                break;
                            default:
                                break;
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    //存储列表
                    AppStorage.getInstance().putString(SettingKeys.dockSettingDataFile, new Gson().toJson(mData));

                    break;
            }
        }
    }

    /**
     * Builds a map from a settings report with one entry for each position whose flag is 1, using
     * type 6, 7 or 8 as both key and button type plus a fixed icon each, and posts it as message
     * 1. With an empty dockSettings the map stays empty, so the handler has no slots to fill and
     * saves the list unchanged.
     */
    private void updateButtonList(ButtonSettingData0x10 data0x) {
        //按钮类型 6左 7中 8右
        buttonMap.clear();
        if (dockSettings.size() > 0) {

            if (data0x.getDockLeftStatus().flag == 1) {
                buttonMap.put(6, new ButtonInfo(6, data0x.getDockLeftStatus().value, R.mipmap.btn_a));
            }
            if (data0x.getDockCenterStatus().flag == 1) {
                buttonMap.put(7, new ButtonInfo(7, data0x.getDockCenterStatus().value, R.mipmap.btn_l));
            }
            if (data0x.getDockRightStatus().flag == 1) {
                buttonMap.put(8, new ButtonInfo(8, data0x.getDockRightStatus().value, R.mipmap.btn_r));
            }
        }
        // 通过内部的Handler在主线程刷新方控列表
        Message message = new Message();
        message.arg1 = 1;
        message.obj = buttonMap;
        handler.sendMessage(message);
    }

    /**
     * 观察ViewModel中的LiveData变化，并进行相应的处理。
     */
    private void observeViewModel() {
        observeBleLoading();

        // Any text from messageData is shown as a toast.
        viewModel.messageData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                ToastUtils.showToast(s, MainApplication.getInstance());
            }
        });

        // 观察buttonSettingData的数据变化
        viewModel.buttonSettingData.observe(this, new Observer<ButtonSettingData0x10>() {
            @Override
            public void onChanged(ButtonSettingData0x10 data0x) {
                Logger.log("observe data0x10 " + data0x.toString());
                // 检查按钮的学习状态是否有变化
                if ((data0x.getDockLeftStatus().flag == 1 && curButtonType == 6) ||
                        (data0x.getDockCenterStatus().flag == 1 && curButtonType == 7) ||
                        (data0x.getDockRightStatus().flag == 1 && curButtonType == 8)) {
                    // 根据当前学习的按钮类型，触发相应逻辑
                    int btnType = curButtonType;
                    // Cleared before the page opens so a repeated report for the same type is
                    // treated as a list update.
                    curButtonType = -1;
                    if (studyDialog != null) {
                        studyDialog.dismiss();
                    }
                    // 启动DockSelectActivity页面，传递按钮类型信息
                    Intent intent = new Intent(DockSettingActivity.this, DockSelectActivity.class);
                    // Unlike a tap on a learned slot, no command value is passed here, only the
                    // type.
                    intent.putExtra(buttonTypeKey, btnType);
                    startActivityForResult(intent, selectRequestCode);

                } else {
                    // 更新按钮列表
                    updateButtonList(data0x);
                    // 请求获取按钮的电量情况
                    RequestCmdData0x90 requestCmdData0x90 = CommandFactory.createRequestCmd(17);
                    viewModel.sendCommand(requestCmdData0x90);
                }
            }
        });

        // 观察buttonBatteryData的数据变化
        viewModel.buttonBatteryData.observe(this, new Observer<ButtonBatteryData0x11>() {
            @Override
            public void onChanged(ButtonBatteryData0x11 data0x11) {
                Logger.debug("observe data0x11 " + data0x11.toString());
                // Battery data is posted to the handler so the list is only edited on the main
                // thread, as with message 1.
                Message message = new Message();
                message.arg1 = 2;
                message.obj = data0x11;
                handler.sendMessage(message);
            }
        });
        // 观察buttonMsgData的数据变化
        viewModel.buttonMsgData.observe(this, new Observer<ButtonMsgData0x20>() {
            @Override
            public void onChanged(ButtonMsgData0x20 data0x) {

            }
        });
    }


    /**
     * 观察蓝牙加载状态的变化，并根据不同状态执行相应操作。
     */
    public void observeBleLoading() {
        // 订阅 TextValue 事件
        addDisposable(EventBus.getInstance().observe(TextValue.class)
                .observeOn(AndroidSchedulers.mainThread())  // 使用主线程调度器
                .subscribe(new Consumer<TextValue>() {
                    // 当接收到 TextValue 对象时触发
                    @Override
                    public void accept(TextValue bleLoadingLv) {
                        String value = bleLoadingLv.text;  // 获取 TextValue 对象的文本内容
                        Logger.logWithTag("uiBleLoadingLv", "s : " + value);  // 打印文本内容信息
                        Logger.logWithTag("uiBleLoadingLv", "s : " + value);

                        // 判断是否包含 "loaded" 字样，说明获取到了蓝牙加载完成或失败的消息
                        if (value.contains("loaded") && bleLoadingDialog != null) {
                            bleLoadingDialog.dismiss();  // 销毁加载框
                            // Reset so that the next loading event builds a new dialog.
                            bleLoadingDialog = null;

                            // 如果加载结果为成功，显示成功提示信息
                            if (value.equals("blue_loaded_suss")) {
                                ToastUtils.showToast(getString(R.string.toast_tips_9), MainApplication.getInstance());
                            }
                            // 如果加载结果为失败（超时），显示失败提示信息
                            if (value.equals("blue_loaded_fail_time_out")) {
                                ToastUtils.showToast(getString(R.string.toast_tips_10), MainApplication.getInstance());
                            }
                        }

                        // 判断是否包含 "loading" 字样，说明正在进行蓝牙加载操作
                        if (value.contains("loading")) {
                            // 如果加载框未创建或已被销毁
                            if (bleLoadingDialog == null) {
                                bleLoadingDialog = new LoadingDialog(DockSettingActivity.this, getString(R.string.toast_tips_11));  // 创建加载框，设置文本描述
                            }
                            // A repeated loading event reuses the existing dialog and calls show
                            // again.
                            bleLoadingDialog.show();  // 显示加载框
                        }
                    }
                }));
    }


    /**
     * 处理从其他Activity返回结果的方法。
     * 主要用于处理从方控页面返回的数据，并根据不同的请求码和结果码进行相应的处理。
     * 如果请求成功且有返回数据，则解析命令值和按钮类型，并通过蓝牙发送相应的命令给设备。
     *
     * @param requestCode 请求码，用于标识启动Activity的请求。
     * @param resultCode  结果码，用于标识Activity执行的结果。
     * @param data        包含返回数据的Intent对象。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the select page with result code 4098 and a non-null Intent are
        // handled; any other combination does nothing.
        if (requestCode == selectRequestCode) {
            if (resultCode == 4098) {
                if (data != null) {
                    // Falls back to -1 when the key is missing, and that value is still put into
                    // the command.
                    int buttonType = data.getIntExtra(buttonTypeKey, -1);
                    Logger.debug("onActivityResult buttonType  " + buttonType);

                    // The chosen item comes back as a Serializable under "data", is cast to
                    // BaseGroupedItem, and its info is cast to SelectGroupedItem.ItemInfo to read
                    // the command value.
                    Serializable selected = data.getSerializableExtra("data");
                    if (selected != null) {
                        //解析选中项的命令值
                        BaseGroupedItem baseGroupedItem = (BaseGroupedItem) selected;
                        Logger.debug("onActivityResult bean  " + new Gson().toJson(baseGroupedItem));
                        Logger.debug("onActivityResult ------writeBleData buttonType " + buttonType);
                        Logger.debug("onActivityResult ------writeBleData getCmdValue " + ((SelectGroupedItem.ItemInfo) baseGroupedItem.info).getCmdValue());
                        ButtonSettingCmdData0x93 data0x93 = CommandFactory.createButtonSettingCmd(buttonType, ((SelectGroupedItem.ItemInfo) baseGroupedItem.info).getCmdValue());
                        Logger.debug("onActivityResult ------writeBleData data0x93 " + HexUtils.bytesToHex(data0x93.toBytes()));
                        //蓝牙发送命令 0x93
                        BleManager.getInstance().send(data0x93, false);
                    }
                }
            }
        }
    }


    /**
     * 当Activity销毁时调用的方法。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the view model release its resources when the page is destroyed.
        if (viewModel != null) {
            viewModel.releaseResources();
        }
    }
}
