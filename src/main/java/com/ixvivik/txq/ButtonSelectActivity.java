/*
 * Lets the user choose which command a button should run and send that choice to a Bluetooth
 * device. onCreate reads the button type and the current command value from the launching intent,
 * closing at once if no button type was given. It then fills a two-pane linked list (groups on the
 * left, command cards on the right) and scrolls the right pane near the current command. Each
 * card's Try button sends a control command to test it. Save sends a 0x93 button-setting command,
 * returns the chosen item to the caller and closes. Text events from the event bus show and hide a
 * loading dialog meanwhile.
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
import com.ixvivik.txq.bluetooth.manager.BleManager;
import com.ixvivik.txq.bluetooth.manager.BleReconnector;
import com.ixvivik.txq.bus.EventBus;
import com.ixvivik.txq.bus.event.TextValue;
import com.ixvivik.txq.command.CommandFactory;
import com.ixvivik.txq.command.send.ButtonSettingCmdData0x93;
import com.ixvivik.txq.config.ButtonDefaults;
import com.ixvivik.txq.dialog.LoadingDialog;
import com.ixvivik.txq.layout.ActivityButtonSelectBinding;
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

public class ButtonSelectActivity extends BaseActivity {

    /**
     * Extra keys: buttonTypeExtra is read in onCreate and also used as the key when the button
     * type is written back into the result intent.
     */
    private String buttonTypeExtra = "button_type_flag";
    private String cmdValueExtra = "cmd_value_flag";
    /**
     * Stays -1 only when the extra is absent, in which case onCreate finishes before any list is
     * built.
     */
    private int buttonType;
    /**
     * -1 means no command is preselected, so setupLinkageData skips the position lookup and the
     * scroll.
     */
    private int cmdValue;
    /**
     * Null whenever no loading dialog is showing; it is created lazily on a "loading" event and
     * cleared on a "loaded" event.
     */
    private LoadingDialog loadingDialog;
    private ActivityButtonSelectBinding binding;

    private void setupLinkageData(LinkageRecyclerView linkageRv) {
        List<SelectGroupedItem> items = ButtonDefaults.buildSelectItems();
        Integer linkageRvPosition = null;

        if (cmdValue != -1) {
            // The map can hold no entry for cmdValue, giving null, and then no scroll happens.
            linkageRvPosition = ButtonDefaults.buildPositionMap(items).get(cmdValue);
        }

        SecondaryAdapterDelegate adapterDelegate = new SecondaryAdapterDelegate();
        linkageRv.setData(items, new PrimaryAdapterDelegate(), adapterDelegate);
        RecyclerView rvSecondary = linkageRv.getRvSecondary();

        linkageRv.getInitItems();

        if (linkageRvPosition != null) {
            // The scroll target adds an offset to the stored position: +2 below 6, +3 below 17
            // (the two tests together reduce to that), else +4. If position+4 reaches the item
            // count, it scrolls to the last index. With 40 items, position 3 goes to 5, 10 to 13
            // and 20 to 24; with 22 items, position 20 goes to 21.
            Logger.debug("initLinkageData pos " + linkageRvPosition);
            // Move the secondary list towards the currently selected command
            rvSecondary.scrollToPosition(
                    linkageRvPosition + 4 < items.size()
                    ? (linkageRvPosition < 6 ? linkageRvPosition + 2 : (linkageRvPosition < 13 || linkageRvPosition < 16 + 1 ? linkageRvPosition + 3 : linkageRvPosition + 4))
                    : items.size() - 1
            );
        }

        // Both actions first require an active Bluetooth connection; when it is missing, a toast
        // is shown and nothing is sent.
        adapterDelegate.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onTry(View v, BaseGroupedItem<SelectGroupedItem.ItemInfo> item) {
                Logger.debug("------onItemClickTry getCmdValue " + item.info.getCmdValue());
                Logger.debug("------onItemClickTry getCmdValue0x82 " + item.info.getCmdValue0x82());

                if (!BleManager.getInstance().isConnected()) {
                    ToastUtils.showToast(getString(R.string.dialog_text_13), MainApplication.getInstance());
                    return;
                }
                // Try uses the item's 0x82 control value rather than its setting value. Nothing is
                // saved and the screen stays open.
                BleManager.getInstance().send(CommandFactory.createControlCmd(item.info.getCmdValue0x82(), 1), true);
            }

            @Override
            public void onSave(View v, BaseGroupedItem<SelectGroupedItem.ItemInfo> item) {
                if (!BleManager.getInstance().isConnected()) {
                    ToastUtils.showToast(getString(R.string.dialog_text_13), MainApplication.getInstance());
                    return;
                }

                // Command values 20 to 23 cannot be saved. The toast is shown and the method
                // returns before anything is sent or the screen closes.
                if (item.info.getCmdValue() == 20 || item.info.getCmdValue() == 21 || item.info.getCmdValue() == 22 || item.info.getCmdValue() == 23 ) {
                    ToastUtils.showToast(getString(R.string.dialog_text_26), MainApplication.getInstance());
                    return;
                }

                Logger.info("onItemClickSave " + "------writeBleData buttonType " + buttonType);
                Logger.info("onItemClickSave " + "------writeBleData getCmdValue " + item.info.getCmdValue());
                // The setting command pairs this screen's button type with the chosen item's
                // command value.
                ButtonSettingCmdData0x93 data0x93 = CommandFactory.createButtonSettingCmd(buttonType, item.info.getCmdValue());
                Logger.info("onItemClickSave " + "------writeBleData data0x93 " + HexUtils.bytesToHex(data0x93.toBytes()));
                BleManager.getInstance().send(data0x93, false);

                // The launching intent is reused as the result, with the button type and the whole
                // item under "data". The caller receives them with result code 4098 once finish
                // runs.
                final Intent intent = getIntent();
                intent.putExtra(buttonTypeExtra, buttonType);
                intent.putExtra("data", item);
                setResult(4098, intent);
                Logger.debug("onItemClickSave bean  " + new com.google.gson.Gson().toJson(item));

                finish();
            }

        });
    }


    private void initData() {
        subscribeBleLoading();
    }

    /**
     * Events are moved to the main thread because the handler creates, shows and dismisses a
     * dialog. The subscription goes through addDisposable.
     */
    public void subscribeBleLoading() {
        addDisposable(EventBus.getInstance()
                .observe(TextValue.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextValue>() {
                    @Override
                    public void accept(TextValue textValue) {
                        String s = textValue.text;
                        Logger.logWithTag("uiBleLoadingLv", "s : " + s);
                        Logger.logWithTag("uiBleLoadingLv", "s : " + s);
                        // A "loaded" event only acts when a dialog is open, so the success and
                        // timeout toasts appear only after a matching "loading" event. Other
                        // "loaded" texts just close the dialog.
                        if (s.contains("loaded")) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                if (s.equals("blue_loaded_suss")) {
                                    ToastUtils.showToast(getString(R.string.toast_tips_9), MainApplication.getInstance());
                                }
                                if (s.equals("blue_loaded_fail_time_out")) {
                                    ToastUtils.showToast(getString(R.string.toast_tips_10), MainApplication.getInstance());
                                }
                            }
                        }
                        if (s.contains("loading")) {
                            // The existing dialog is reused, so repeated "loading" events show one
                            // dialog instead of stacking new ones.
                            if (loadingDialog == null) {
                                loadingDialog = new LoadingDialog(ButtonSelectActivity.this, getString(R.string.toast_tips_11));
                            }
                            loadingDialog.show();
                        }
                    }
                }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_button_select);

        buttonType = getIntent().getIntExtra(buttonTypeExtra, -1);

        // Returning right after finish keeps setupLinkageData and the event subscription from
        // running with no button type.
        if (buttonType == -1) {
            finish();
            return;
        }

        cmdValue = getIntent().getIntExtra(cmdValueExtra, -1);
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

        // Must follow the read of cmdValue above, since setupLinkageData uses it to find the
        // initial scroll position.
        setupLinkageData(binding.linkageRecyclerView);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reconnection is checked each time the screen comes back to the foreground.
        BleReconnector.checkReconnect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the onResume check; runs whenever the screen leaves the foreground.
        BleReconnector.checkDisconnected();
    }

    /**
     * 左右联动适配器
     */
    private static class PrimaryAdapterDelegate implements PrimaryConfig {

        private Context context;

        @Override
        public void setContext(Context context) {
            this.context = context;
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
        public int getGroupLayoutRes() {
            return R.layout.adapter_button_select_primary;
        }

        /**
         * Taps on a group header do nothing in this delegate.
         */
        @Override
        public void onItemClick(PrimaryViewHolder vh, View v, String groupId) {
            // ignore group click
        }

        /**
         * State is cleared first because the holder may be recycled from another group. The
         * current group gets the darker background and white text, and becomes focusable so its
         * marquee can run, repeating without limit (-1). Other groups are cut off with an ellipsis
         * at the end.
         */
        @Override
        public void bindGroup(PrimaryViewHolder vh, boolean isCurrentItem, String data) {
            vh.clearState();
            TextView groupView = (TextView) vh.getGroupTitle();
            groupView.setText(data);
            groupView.setBackgroundColor(Color.parseColor(isCurrentItem ? "#222222" : "#111111"));
            groupView.setTextColor(Color.parseColor(isCurrentItem ? "#ffffff" : "#f8f8f8"));
            groupView.setEllipsize(isCurrentItem ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
            groupView.setFocusable(isCurrentItem);
            groupView.setFocusableInTouchMode(isCurrentItem);
            groupView.setMarqueeRepeatLimit(isCurrentItem ? -1 : 0);
        }
    }

    /**
     * Callbacks from a card's two buttons, each carrying the bound item; they are implemented in
     * setupLinkageData.
     */
    public interface ItemClickListener {
        void onTry(View v, BaseGroupedItem<SelectGroupedItem.ItemInfo> item);

        void onSave(View v, BaseGroupedItem<SelectGroupedItem.ItemInfo> item);
    }

    /**
     * Describes the right-hand pane: group headers, a two-column grid of command cards, and no
     * footer.
     */
    private static class SecondaryAdapterDelegate implements SecondaryConfig<SelectGroupedItem.ItemInfo> {
        private ItemClickListener listener;
        /**
         * Set through setContext and used by Glide in bindItem, so it has to be set before any
         * item is bound.
         */
        private Context context;

        @Override
        public void setContext(Context context) {
            this.context = context;
        }

        @Override
        public int getHeaderLayoutId() {
            return R.layout.adapter_button_select_secondary_header;
        }

        @Override
        public void bindItem(SecondaryItemViewHolder vh, BaseGroupedItem<SelectGroupedItem.ItemInfo> item) {

            // The card's name and description come from the command value, not from stored text.
            String name = ControlLabels.getSettingName(item.info.getCmdValue());
            String detail = ControlLabels.getSettingDescription(item.info.getCmdValue());
            ((TextView) vh.findView(R.id.tv_name)).setText(name);
            ((TextView) vh.findView(R.id.tv_detail)).setText(detail);
            // The image resource id is stored as a string and parsed here; a value that is not
            // numeric throws NumberFormatException during binding.
            Glide.with(context).load(Integer.parseInt(item.info.getImageRes())).into((ImageView) vh.findView(R.id.iv_img));

            // The click handlers are set again on every bind, so a recycled holder always reports
            // the item it currently shows. Taps are ignored while no listener is set.
            vh.findView(R.id.btn_save).setOnClickListener(new ClickCallback() {
                @Override
                public void onViewClick(View v) {
                    if (listener != null) {
                        listener.onSave(v, item);
                    }
                }
            });
            vh.findView(R.id.btn_try).setOnClickListener(new ClickCallback() {
                @Override
                public void onViewClick(View v) {
                    if (listener != null) {
                        listener.onTry(v, item);
                    }
                }
            });
        }

        @Override
        public int getHeaderTextViewId() {
            return R.id.secondary_header;
        }

        @Override
        public int getFooterLayoutId() {
            // Zero here, and in getFooterTextViewId, means no footer layout is supplied;
            // bindFooter is left empty to match.
            return 0;
        }

        @Override
        public int getSpanCount() {
            // Command cards are laid out two per row.
            return 2;
        }

        @Override
        public int getFooterTextViewId() {
            return 0;
        }

        @Override
        public void bindHeader(SecondaryHeaderViewHolder vh, BaseGroupedItem<SelectGroupedItem.ItemInfo> item) {
            ((TextView) vh.findView(R.id.secondary_header)).setText(item.header);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.adapter_button_select_secondary_list;
        }

        @Override
        public void bindFooter(SecondaryFooterViewHolder vh, BaseGroupedItem<SelectGroupedItem.ItemInfo> item) {
            // ignore footer
        }

        /**
         * Set once from setupLinkageData, after setData has handed this delegate to the list.
         */
        public void setOnItemClickListener(ItemClickListener listener) {
            this.listener = listener;
        }
    }
}
