/*
 * Lets the user pick which control to assign to one button, identified by an integer in the
 * launching intent, from a two-level linked list of grouped items. The primary list shows groups;
 * the secondary list shows each group's items in two columns, each with try and save buttons. An
 * item whose command value is passed in is scrolled into view at start. Try sends a control
 * command over BleManager. Save sends a button-setting command, returns the chosen item with
 * result code 4098 and closes the screen. Text events from the event bus show or dismiss a loading
 * dialog.
 */
package com.ixvivik.txq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixvivik.txq.bluetooth.manager.BleManager;
import com.ixvivik.txq.bluetooth.manager.BleReconnector;
import com.ixvivik.txq.bus.EventBus;
import com.ixvivik.txq.bus.event.TextValue;
import com.ixvivik.txq.command.CommandFactory;
import com.ixvivik.txq.command.send.ButtonSettingCmdData0x93;
import com.ixvivik.txq.config.DockDefaults;
import com.ixvivik.txq.dialog.LoadingDialog;
import com.ixvivik.txq.layout.ActivityDockSelectBinding;
import com.ixvivik.txq.listener.ClickCallback;
import com.ixvivik.txq.text.ControlLabels;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.ToastUtils;
import com.ixvivik.txq.widget.linkage.LinkageRecyclerView;
import com.ixvivik.txq.widget.linkage.adapter.holder.PrimaryViewHolder;
import com.ixvivik.txq.widget.linkage.adapter.holder.SecondaryFooterViewHolder;
import com.ixvivik.txq.widget.linkage.adapter.holder.SecondaryHeaderViewHolder;
import com.ixvivik.txq.widget.linkage.adapter.holder.SecondaryItemViewHolder;
import com.ixvivik.txq.widget.linkage.bean.BaseGroupedItem;
import com.ixvivik.txq.widget.linkage.bean.SelectGroupedItem;
import com.ixvivik.txq.widget.linkage.config.PrimaryConfig;
import com.ixvivik.txq.widget.linkage.config.SecondaryConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

/**
 * 坞位(按键)选择
 *
 */
public class DockSelectActivity extends BaseActivity {

    private ActivityDockSelectBinding binding;

    /**
     * Button being configured, read from the launching intent; -1 means the extra was missing, and
     * the screen closes at once.
     */
    private int buttonType;
    /**
     * Intent extra keys: buttonTypeFlag is read in onCreate and also written back into the result
     * intent, while cmdValueFlag is only read.
     */
    private String buttonTypeFlag = "button_type_flag";
    private String cmdValueFlag = "cmd_value_flag";

    /**
     * Despite its name this holds a command value, not a list index. It is looked up in
     * DockDefaults.buildPositionMap to find the group to scroll to, and -1 skips that lookup.
     */
    private int selectedPosition;
    /**
     * Non-null only while a loading dialog exists: the bus observer creates it on the first
     * "loading" text and clears it when a "loaded" text arrives.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_dock_select);

        buttonType = getIntent().getIntExtra(buttonTypeFlag, -1);
        if (buttonType == -1) {
            // Returning right after finish keeps a closing screen from wiring listeners, building
            // the list or subscribing to the bus.
            finish();
            return;
        }
        selectedPosition = getIntent().getIntExtra(cmdValueFlag, -1);

        binding.backButton.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
        binding.closeButton.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });

        // 位置选择 - 坞位列表
        initLinkageData(binding.linkageView);

        setupObservers();
    }

    private void setupObservers() {
        observeBleLoading();
    }

    /**
     * Subscribes to TextValue events, delivered on the main thread so the dialog and toasts can be
     * touched directly. The subscription is handed to addDisposable.
     */
    public void observeBleLoading() {
        addDisposable(EventBus.getInstance().observe(TextValue.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextValue>() {
                    @Override
                    public void accept(TextValue textValue) {
                        String s = textValue.text;
                        Logger.infoTagged("uiBleLoadingLv", "s : " + s);
                        Logger.infoTagged("uiBleLoadingLv", "s : " + s);
                        // A text containing "loaded" closes the dialog only if one is open. The
                        // two exact strings then pick a success or time-out toast; any other
                        // "loaded" text closes the dialog without a toast.
                        if (s.contains("loaded") && loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            if (s.equals("blue_loaded_suss")) {
                                ToastUtils.showToast(getString(R.string.toast_tips_9), MainApplication.getInstance());
                            }
                            if (s.equals("blue_loaded_fail_time_out")) {
                                ToastUtils.showToast(getString(R.string.toast_tips_10), MainApplication.getInstance());
                            }
                        }
                        // An open dialog is reused, so repeated "loading" texts call show on the
                        // same dialog instead of creating new ones.
                        if (s.contains("loading")) {
                            if (loadingDialog == null) {
                                loadingDialog = new LoadingDialog(DockSelectActivity.this, getString(R.string.toast_tips_11));
                            }
                            loadingDialog.show();
                        }
                    }
                }));
    }

    private void initLinkageData(LinkageRecyclerView linkageRecyclerView) {
        final List<SelectGroupedItem> sourceList = DockDefaults.buildSelectItems();
        Integer groupId = null;

        if (selectedPosition != -1) {
            // positionMap maps a command value to a group id. A value missing from the map leaves
            // groupId null, and no scroll is made.
            Map<Integer, Integer> positionMap = DockDefaults.buildPositionMap(sourceList);
            groupId = positionMap.get(selectedPosition);
        }

        // The config is kept in a local so its click listener can be attached after setData. The
        // item buttons read the listener when tapped, not when bound, so setting it last still
        // works.
        SecondaryListConfig secondaryListConfig = new SecondaryListConfig();
        linkageRecyclerView.setData(sourceList, new PrimaryListConfig(), secondaryListConfig);

        RecyclerView recyclerView = linkageRecyclerView.getRvSecondary();
        linkageRecyclerView.getInitItems();

        if (groupId != null) {
            Logger.info("initLinkageData pos " + groupId);
            // Groups within four of the end of sourceList scroll to the last position. For
            // example, with 30 items a groupId of 26 or more scrolls to position 29.
            boolean isLastGroup = groupId + 4 >= sourceList.size();
            if (isLastGroup) {
                // 最后一组---滚动到底部
                recyclerView.scrollToPosition(sourceList.size() - 1);
            } else {
                // 滚动到指定组
                int pos = groupId;
                // Otherwise the group id is shifted by 2, 3 or 4 depending on its range before
                // scrolling: groupId 5 scrolls to 7, groupId 10 to 13, and groupId 20 to 24.
                if (pos < 6) {
                    pos += 2;
                } else if (pos < 17) {
                    pos += 3;
                } else {
                    pos += 4;
                }
                recyclerView.scrollToPosition(pos);
            }
        }

        secondaryListConfig.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemTry(View view, BaseGroupedItem<SelectGroupedItem.ItemInfo> item) {
                //// 测试
                Logger.info("------onItemClickTry getCmdValue " + item.info.getCmdValue());
                Logger.info("------onItemClickTry getCmdValue0x82 " + item.info.getCmdValue0x82());
                // Both try and save stop with a toast when BleManager reports no connection, so
                // nothing is sent while disconnected.
                if (!BleManager.getInstance().isConnected()) {
                    ToastUtils.showToast(getString(R.string.dialog_text_13), MainApplication.getInstance());
                    return;
                }
                // The preview uses the item's 0x82 command value with a fixed argument of 1; send
                // gets true here but false for the save command.
                BleManager.getInstance().send(CommandFactory.createControlCmd(item.info.getCmdValue0x82(), 1), true);
            }

            @Override
            public void onItemSave(View view, BaseGroupedItem<SelectGroupedItem.ItemInfo> item) {
                if (!BleManager.getInstance().isConnected()) {
                    ToastUtils.showToast(getString(R.string.dialog_text_13), MainApplication.getInstance());
                    return;
                }
                //// 发送数据
                Logger.debug("onItemClickSave ------writeBleData buttonType " + buttonType);
                Logger.debug("onItemClickSave ------writeBleData getCmdValue " + item.info.getCmdValue());
                // The saved setting pairs the button type from the intent with the item's command
                // value, not its 0x82 value.
                ButtonSettingCmdData0x93 data0x93 = CommandFactory.createButtonSettingCmd(buttonType, item.info.getCmdValue());
                Logger.debug("onItemClickSave ------writeBleData data0x93 " + HexUtils.bytesToHex(data0x93.toBytes()));
                BleManager.getInstance().send(data0x93, false);

                //// 传递选中值的回调
                Intent intent = getIntent();
                // The launching intent is reused as the result, so its original extras travel back
                // along with the button type and the chosen item under "data".
                intent.putExtra(buttonTypeFlag, buttonType);
                intent.putExtra("data", item);
                DockSelectActivity.this.setResult(4098, intent);
                // The Gson output is used only for the log line below.
                String s = new Gson().toJson(item);
                Logger.info("onItemClickSave bean  " + s);
                finish();
            }
        });
    }

    /**
     * Implemented once in initLinkageData and handed to SecondaryListConfig, which forwards taps
     * on the save and try buttons with the bound item.
     */
    public interface OnItemActionListener {
        void onItemTry(View view, BaseGroupedItem<SelectGroupedItem.ItemInfo> item);
        void onItemSave(View view, BaseGroupedItem<SelectGroupedItem.ItemInfo> item);
    }

    /**
     * Styles the group list. It keeps no selection of its own; the selected flag comes from
     * whoever calls bindGroup.
     */
    private static class PrimaryListConfig implements PrimaryConfig {

        private Context context;

        @Override
        public void setContext(Context context) {
            this.context = context;
        }

        @Override
        public int getGroupLayoutRes() {
            return R.layout.adapter_button_select_primary;
        }

        @Override
        public int getGroupContainerId() {
            return R.id.layout_group;
        }

        @Override
        public int getGroupTitleId() {
            return R.id.tv_group;
        }

        @Override
        public void bindGroup(PrimaryViewHolder holder, boolean isSelected, String title) {
            holder.clearState();
            TextView tv = (TextView) holder.getGroupTitle();
            tv.setText(title);
            tv.setBackgroundColor(Color.parseColor(isSelected ? "#222222" : "#111111"));
            tv.setTextColor(Color.parseColor(isSelected ? "#ffffff" : "#f8f8f8"));
            // The selected group's title scrolls as a marquee, which in a TextView needs the view
            // to be focusable, hence the focus flags below. A repeat limit of -1 repeats it
            // without end. Unselected titles are cut with an ellipsis instead.
            tv.setEllipsize(isSelected ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
            tv.setFocusable(isSelected);
            tv.setFocusableInTouchMode(isSelected);
            tv.setMarqueeRepeatLimit(isSelected ? -1 : 0);
        }

        @Override
        public void onItemClick(PrimaryViewHolder holder, View extra, String info) {

        }
    }

    /**
     * Describes the item grid: two columns and a header per group. There is no footer, since both
     * footer ids are 0.
     */
    private static class SecondaryListConfig implements SecondaryConfig<SelectGroupedItem.ItemInfo> {

        private Context context;


        private OnItemActionListener listener;

        public void setOnItemClickListener(OnItemActionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setContext(Context context) {
            this.context = context;
        }

        @Override
        public int getHeaderTextViewId() {
            return R.id.secondary_header;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.adapter_button_select_secondary_list;
        }

        @Override
        public int getHeaderLayoutId() {
            return R.layout.adapter_button_select_secondary_header;
        }

        @Override
        public int getFooterTextViewId() {
            return 0;
        }

        @Override
        public int getSpanCount() {
            return 2;
        }

        @Override
        public int getFooterLayoutId() {
            return 0;
        }

        @Override
        public void bindHeader(SecondaryHeaderViewHolder holder,
                               BaseGroupedItem<SelectGroupedItem.ItemInfo> item) {
            ((TextView) holder.findView(R.id.secondary_header)).setText(item.header);
        }

        @Override
        public void bindFooter(SecondaryFooterViewHolder holder,
                               BaseGroupedItem<SelectGroupedItem.ItemInfo> item) {
        }

        @Override
        public void bindItem(SecondaryItemViewHolder holder,
                             final BaseGroupedItem<SelectGroupedItem.ItemInfo> item) {
            //tvName
            String name = ControlLabels.getSettingName(item.info.getCmdValue());
            //tvDetails
            String description = ControlLabels.getSettingDescription(item.info.getCmdValue());

            ((TextView) holder.findView(R.id.tv_name)).setText(name);
            ((TextView) holder.findView(R.id.tv_detail)).setText(description);
            // Image resource ids are stored as strings and parsed here; a non-numeric value throws
            // NumberFormatException during binding.
            Glide.with(context).load(Integer.parseInt(item.info.getImageRes())).into((ImageView) holder.findView(R.id.iv_img));

            // Click listeners are replaced on every bind, so a recycled holder always reports the
            // item it currently shows.
            holder.findView(R.id.btn_save).setOnClickListener(new ClickCallback() {
                @Override
                public void onViewClick(View v) {
                    if (listener != null) {
                        listener.onItemSave(v, item);
                    }
                }
            });
            holder.findView(R.id.btn_try).setOnClickListener(new ClickCallback() {
                @Override
                public void onViewClick(View v) {
                    if (listener != null) {
                        listener.onItemTry(v, item);
                    }
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // BleReconnector is consulted on every resume and again on every stop, so each return to
        // the screen triggers a reconnect check.
        BleReconnector.checkReconnect();
    }

    @Override
    public void onStop() {
        super.onStop();
        BleReconnector.checkDisconnected();
    }

}
