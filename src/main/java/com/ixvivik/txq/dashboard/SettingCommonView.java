/*
 * A 2-column settings panel bound to the activity-scoped SettingCommonViewModel. Before the
 * adapter shows a published list, three rows are overwritten from stored preferences, so they show
 * saved values rather than the list's own. Every row action posts a NamedValue with the row's
 * alias on the EventBus. Value actions on three aliases also open a dialog, for unbinding,
 * firmware upgrade or access-point settings. Construction only subscribes and does not start a
 * load itself.
 */
package com.ixvivik.txq.dashboard;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;
import com.ixvivik.txq.adapter.SettingCommonAdapter;
import com.ixvivik.txq.bean.SettingCommonBean;
import com.ixvivik.txq.bus.EventBus;
import com.ixvivik.txq.bus.event.NamedValue;
import com.ixvivik.txq.bus.event.BoxUnbound;
import com.ixvivik.txq.dialog.ApSettingDialog;
import com.ixvivik.txq.dialog.ButtonClickListener;
import com.ixvivik.txq.dialog.UnbindDialog;
import com.ixvivik.txq.dialog.UpgradeDialog;
import com.ixvivik.txq.layout.RecyclerPanelBaseBinding;
import com.ixvivik.txq.text.SettingLabels;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PrefsUtils;
import com.ixvivik.txq.util.ToastUtils;
import com.ixvivik.txq.viewmodel.SettingCommonViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SettingCommonView extends BaseScreenView {
    private FragmentActivity activity;
    private RecyclerPanelBaseBinding binding;
    private SettingCommonViewModel viewModel;

    private GridLayoutManager layoutManager;
    private SettingCommonAdapter adapter;
    /**
     * Empty starting list given to the adapter; the observer's parameter of the same name shadows
     * this field.
     */
    private List<SettingCommonBean> commonList;
    private Observer<List<SettingCommonBean>> observer;

    public SettingCommonView(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        initView();
        // Runs after initView, which creates viewModel and adapter, the two objects the observer
        // needs.
        observeCommon();
    }

    private void observeCommon() {
        observer = new Observer<List<SettingCommonBean>>() {
            @Override
            public void onChanged(List<SettingCommonBean> commonList) {

                // Each preference defaults to 0, and the Integer casts assume the values were
                // saved as integers.
                Integer unlockRechargeTime = (Integer) PrefsUtils.getPref(MainApplication.getInstance(), "door_unlock_recharge_time", 0);
                Integer frontCoverTime = (Integer) PrefsUtils.getPref(MainApplication.getInstance(), "door_open_front_cover_time", 0);
                Integer wiperSwitch = (Integer) PrefsUtils.getPref(MainApplication.getInstance(), "quick_wiper_flag_switch", 0);

                // Changes the beans in the published list in place, so the list the LiveData holds
                // carries the patched values too.
                for (SettingCommonBean common : commonList) {
                    if (common.alias.equals("handle_unlocking_charging_port")&&unlockRechargeTime!=null) {
                        // Example: a stored door_unlock_recharge_time of 5 and a row valueI of 3
                        // leave the row at 5; the inner check only skips a write when they already
                        // match.
                        if (common.valueI != unlockRechargeTime) {
                            common.valueI = unlockRechargeTime;
                        }
                    }
                    if (common.alias.equals("handle_open_backup_box")&&frontCoverTime!=null) {
                        if (common.valueI != frontCoverTime) {
                            common.valueI = frontCoverTime;
                        }
                    }
                    // The wiper row takes its switch state, not a value, from
                    // quick_wiper_flag_switch.
                    if (common.alias.equals("quick_wiper_flag")&&wiperSwitch!=null ) {
                        if (common.state != wiperSwitch) {
                            common.state = wiperSwitch;
                        }
                    }
                }

                // Replaces the whole list and redraws every item, since no per-row change is
                // tracked.
                adapter.setSettings(commonList);
                adapter.notifyDataSetChanged();

            }
        };
        viewModel.settingCommons.observe(activity, observer);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // viewModel is null only if initView never ran.
        if (viewModel != null) {
            viewModel.dispose();
            if (observer != null) {
                viewModel.settingCommons.removeObserver(observer);
            }
        }
    }

    public void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.layout_setting_common, null, false);
        viewModel = ViewModelProviders.of(activity).get(SettingCommonViewModel.class);

        addView(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);


        // Two columns scrolling vertically, not reversed.
        layoutManager = new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        commonList = new ArrayList<>();
        adapter = new SettingCommonAdapter(commonList, activity);
        binding.recyclerView.setAdapter(adapter);

        adapter.setOnSettingActionListener(new SettingCommonAdapter.OnSettingActionListener() {
            @Override
            public void onSwitchChanged(View v, SettingCommonBean data, boolean isChecked) {
                // Only the alias is posted; the new checked state is not carried in the event.
                EventBus.getInstance().post(new NamedValue(data.alias));
            }

            @Override
            public void onValueChanged(View v, int position, SettingCommonBean data) {
                // Posted for every row before the switch, including aliases that have no case
                // below.
                EventBus.getInstance().post(new NamedValue(data.alias));
                switch (data.alias) {

                    case "unbind_commander":

                        UnbindDialog unbindDialog = new UnbindDialog(activity, activity.getString(R.string.dialog_text_1), activity.getString(R.string.dialog_text_15));
                        unbindDialog.show();

                        // The listener is set after show. onCancel does nothing, so dismissing
                        // leaves unique_code as it was.
                        unbindDialog.setListener(new ButtonClickListener() {
                            @Override
                            public void onCancel(View cancelBtn) {

                            }

                            @Override
                            public void onConfirm(View confirmBtn) {
                                // On confirm, the stored unique_code is cleared and a toast is
                                // shown. After 2 seconds the activity finishes and a BoxUnbound
                                // is posted.
                                String uniqueCode = (String) PrefsUtils.getPref(MainApplication.getInstance(), "unique_code", "");
                                // the binding code itself is not written to the log
                                Logger.log(tag, "uniqueCode " + (TextUtils.isEmpty(uniqueCode) ? "" : "****"));
                                // Clears the code by writing an empty string rather than deleting
                                // the key.
                                PrefsUtils.putPref(MainApplication.getInstance(), "unique_code", "");
                                ToastUtils.showToast(activity.getString(R.string.toast_tips_1), activity);

                                // The timer's Disposable goes through addDisposable; if it is
                                // disposed before 2 seconds pass, neither finish nor the
                                // BoxUnbound post happens.
                                Disposable subscribe = Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        activity.finish();
                                        EventBus.getInstance().post(new BoxUnbound());
                                    }
                                });

                                addDisposable(subscribe);
                            }
                        });
                        break;
                    case "firmware_upgrade":
                        // Here the version defaults to "0.00", while LogView uses an empty default
                        // for the same cloud_box_version key.
                        String cloudBoxVersion = (String) PrefsUtils.getPref(MainApplication.getInstance(), "cloud_box_version", "0.00");
                        String localBoxVersion = (String) PrefsUtils.getPref(MainApplication.getInstance(), "local_box_version", "0.00");
                        // Only the same version counts as current. When neither version is set,
                        // both are "0.00" and only the toast shows.
                        if (localBoxVersion.equals(cloudBoxVersion)) {
                            ToastUtils.showToast(activity.getString(R.string.toast_tips_49), activity);
                        } else {
                            UpgradeDialog upgradeDialog = new UpgradeDialog(activity,
                                    activity.getString(R.string.dialog_text_9),
                                    activity.getString(R.string.dialog_text_10) + cloudBoxVersion);
                            upgradeDialog.show();
                        }
                        break;

                    case "ap_button":
                        // The dialog title is the row's label, looked up from its alias.
                        ApSettingDialog apSettingDialog = new ApSettingDialog(activity, SettingLabels.getSettingName(data.alias));
                        apSettingDialog.show();
                        break;

                }
            }
        });


    }


}
