/*
 * Slide-up panel of quick vehicle buttons in a three-column grid, whose on/off states are filled
 * from vehicle state and cached as JSON in app storage. A click runs a chain: the host activity
 * wakes and refreshes the vehicle, the view model fetches fresh state, applyVehicleState updates
 * the buttons, and only then does onItemClick send the matching command. Because of this order,
 * toggles negate the vehicle's current state. State arrives both from the activity's cached
 * vehicleStateData and from the view model's LiveData, which is observed until the view detaches.
 * The panel slides in when built and slides out, removing itself, on the close button or the back
 * key.
 */
package com.ixvivik.txq.dashboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.ixvivik.txq.NetMainActivity;
import com.ixvivik.txq.R;
import com.ixvivik.txq.adapter.NetMainAdapter;
import com.ixvivik.txq.bean.NetMainBean;
import com.ixvivik.txq.config.SettingsConfig;
import com.ixvivik.txq.converter.ResultCallback;
import com.ixvivik.txq.fleet.VehicleCommands;
import com.ixvivik.txq.http.tesla.bean.state.CommandResult;
import com.ixvivik.txq.http.tesla.bean.state.VehicleStateData;
import com.ixvivik.txq.layout.ActivityNetMainBinding;
import com.ixvivik.txq.layout.LayoutNetMainMoreBinding;
import com.ixvivik.txq.settings.SettingKeys;
import com.ixvivik.txq.util.AppStorage;
import com.ixvivik.txq.util.ToastUtils;
import com.ixvivik.txq.viewmodel.VehicleViewModel;

import java.util.ArrayList;
import java.util.List;

public class NetMainMoreView extends BaseScreenView {

    private LayoutNetMainMoreBinding binding;
    private ActivityNetMainBinding container;
    private NetMainAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Button beans shown by the adapter; applyVehicleState and the command callbacks change them
     * in place, and the whole list is serialized after each change.
     */
    List<NetMainBean> items;
    /**
     * The one slide animator in use; starting a new slide cancels it.
     */
    ObjectAnimator slideAnimator;
    NetMainActivity netMainActivity = null;
    /**
     * Kept so onDetachedFromWindow can remove exactly this observer from the LiveData.
     */
    private Observer<VehicleStateData> stateObserver;
    public NetMainMoreView(NetMainActivity activity, ActivityNetMainBinding container) {
        super(activity);
        this.netMainActivity = activity;
        this.container = container;
        // initViews must run first, because it creates the binding whose close button
        // bindListeners wires up.
        initViews();
        bindListeners();
        slideIn();
    }

    private void bindListeners() {
        binding.closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                slideOut();
            }
        });
    }
    private void slideOut() {
        // Moves the panel from 0 down to 2000 pixels over 300 ms, linearly, so it is 1000 px down
        // at 150 ms. When the animation ends, the panel is detached from the more container, which
        // triggers onDetachedFromWindow cleanup.
        animateTranslationY(NetMainMoreView.this, 300, 0, 2000, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                container.moreContainer.removeView(NetMainMoreView.this);
            }
        });
    }



    /**
     * Syncs the quick buttons with the vehicle state and caches them.
     */
    final void applyVehicleState(VehicleStateData data) {
        // Returns early when there is no state, or before initViews has built the list.
        if (data == null) return;
        if (items == null) return;
        for (NetMainBean bean : items) {
            // Aliases not listed here keep the state they were loaded with.
            switch (bean.alias) {
                case "sentry":
                    bean.state = data.vehicle_state.sentry_mode;
                    break;
                case "condition_on":
                    bean.state = data.climate_state.is_auto_conditioning_on;
                    break;
                case "bioweapon_on":
                    bean.state = data.climate_state.bioweapon_mode;
                    break;
                case "lock":
                    bean.state = data.vehicle_state.locked;
                    break;
                case "close_win":
                    // Reads as closed only when fd_window is exactly 0. Any other value gives
                    // false.
                    bean.state = (data.vehicle_state.fd_window == 0);
                    break;
            }
        }

        // The adapter refresh and the JSON write happen once per state update, after the whole
        // loop, not once per button.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        AppStorage.getInstance().putString(SettingKeys.moreNetMainDataFile, new Gson().toJson(items));
    }

    private void slideIn(){
        // Starts 2000 pixels below and rises to 0 over 300 ms, the reverse of slideOut.
        animateTranslationY(NetMainMoreView.this, 300, 2000, 0, null);
    }

    final void onItemClick(int position) {
        // Position indexes items directly. When reached through VehicleStateCallback, the state
        // read here is the one just refreshed.
        NetMainBean bean = items.get(position);
        // Only five aliases send a command; others, such as sentry, lock and close_win, do nothing
        // on click.
        switch (bean.alias) {
            case "condition_on":
                // Toggle commands send the opposite of the shown state. With condition_on showing
                // false, this requests true, and on success the bean flips to true.
                VehicleCommands.getInstance().autoConditioningStart(!bean.state, new ResultCallback<CommandResult>() {
                    @Override
                    public void onError(String err) {
                        ToastUtils.showToast(netMainActivity.getString(R.string.toast_tips_8) + err, netMainActivity);
                    }

                    @Override
                    public void onSuccess(CommandResult data) {
                        // A delivered but refused command leaves the button unchanged and shows
                        // the reason.
                        if (data.result) {
                            bean.state = !bean.state;
                            adapter.notifyDataSetChanged();
                            if(netMainActivity.vehicleStateData != null){
                                // The activity's cached state is mirrored, so later reads of
                                // netMainActivity.vehicleStateData match the button.
                                netMainActivity.vehicleStateData.climate_state.is_auto_conditioning_on = bean.state;
                            }
                            ToastUtils.showToast(netMainActivity.getString(R.string.toast_tips_7), netMainActivity);
                            AppStorage.getInstance().putString(SettingKeys.moreNetMainDataFile, new Gson().toJson(items));
                        } else {
                            ToastUtils.showToast(netMainActivity.getString(R.string.toast_tips_8) + data.reason, netMainActivity);
                        }
                    }
                });
                break;
            case "flash":
                // One-shot commands have no state to flip; success and failure only choose the
                // toast text.
                VehicleCommands.getInstance().flashLights(new ResultCallback<CommandResult>() {
                    @Override
                    public void onError(String err) {
                        ToastUtils.showToast(netMainActivity.getString(R.string.toast_tips_8) + err, netMainActivity);
                    }

                    @Override
                    public void onSuccess(CommandResult data) {
                        String reason;
                        if (data.result) {
                            reason = netMainActivity.getString(R.string.toast_tips_7);
                        } else {
                            reason = netMainActivity.getString(R.string.toast_tips_8) + data.reason;
                        }
                        ToastUtils.showToast(reason, netMainActivity);
                    }
                });
                break;
            case "bioweapon_on":
                // Same toggle flow as condition_on, mirrored into climate_state.bioweapon_mode.
                VehicleCommands.getInstance().setBioweaponMode(!bean.state, new ResultCallback<CommandResult>() {
                    @Override
                    public void onError(String err) {
                        ToastUtils.showToast(netMainActivity.getString(R.string.toast_tips_8) + err, netMainActivity);
                    }

                    @Override
                    public void onSuccess(CommandResult data) {
                        if (data.result) {
                            bean.state = !bean.state;
                            adapter.notifyDataSetChanged();
                            if(netMainActivity.vehicleStateData != null){
                                netMainActivity.vehicleStateData.climate_state.bioweapon_mode = bean.state;
                            }
                            ToastUtils.showToast(netMainActivity.getString(R.string.toast_tips_7), netMainActivity);
                            AppStorage.getInstance().putString(SettingKeys.moreNetMainDataFile, new Gson().toJson(items));
                        } else {
                            ToastUtils.showToast(netMainActivity.getString(R.string.toast_tips_8) + data.reason, netMainActivity);
                        }
                    }
                });
                break;
            case "start":
                VehicleCommands.getInstance().remoteStartDrive(new ResultCallback<CommandResult>() {
                    @Override
                    public void onError(String err) {
                        ToastUtils.showToast(netMainActivity.getString(R.string.toast_tips_8) + err, netMainActivity);
                    }

                    @Override
                    public void onSuccess(CommandResult data) {
                        String reason;
                        if (data.result) {
                            reason = netMainActivity.getString(R.string.toast_tips_7);
                        } else {
                            reason = netMainActivity.getString(R.string.toast_tips_8) + data.reason;
                        }
                        ToastUtils.showToast(reason, netMainActivity);

                    }
                });
                break;
            case "rear_trunk":
                // Always targets the rear trunk.
                VehicleCommands.getInstance().actuateTrunk("rear", new ResultCallback<CommandResult>() {
                    @Override
                    public void onError(String err) {
                        ToastUtils.showToast(netMainActivity.getString(R.string.toast_tips_8) + err, netMainActivity);
                    }

                    @Override
                    public void onSuccess(CommandResult data) {
                        String reason;
                        if (data.result) {
                            reason = netMainActivity.getString(R.string.toast_tips_7);
                        } else {
                            reason = netMainActivity.getString(R.string.toast_tips_8) + data.reason;
                        }
                        ToastUtils.showToast(reason, netMainActivity);
                    }
                });
                break;
        }
    }

    public void initViews() {
        VehicleViewModel viewModel = ViewModelProviders.of(netMainActivity).get(VehicleViewModel.class);
        // Inflated without a parent, then added at match-parent size so the layout fills this
        // view.
        binding = DataBindingUtil.inflate(LayoutInflater.from(netMainActivity), R.layout.layout_net_main_more, null, false);
        addView(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Three columns with vertical scrolling.
        layoutManager = new GridLayoutManager(netMainActivity, 3, LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        items = new ArrayList<>();
        // The button set comes from SettingsConfig each time the panel is built, before any
        // vehicle state is applied.
        items.addAll(SettingsConfig.getQuickButtons());
        adapter = new NetMainAdapter(items);
        binding.recyclerView.setAdapter(adapter);

        // Applies the activity's last known state at once, so buttons are right before the
        // LiveData delivers a value.
        applyVehicleState(netMainActivity.vehicleStateData);
        // Observation follows the activity's lifecycle and ends when this view is removed.
        viewModel.vehicleState.observe(netMainActivity, stateObserver = new Observer<VehicleStateData>() {
            @Override
            public void onChanged(VehicleStateData data) {
                applyVehicleState(data);
            }
        });

        // Clicks go through ItemClickHandler rather than straight to onItemClick, so each command
        // waits for a wake-up and a state refresh.
        adapter.setOnItemClickListener(new ItemClickHandler(this, viewModel));

        // Focus in touch mode lets this view receive key events, which the back-key listener
        // needs.
        setFocusableInTouchMode(true);
        requestFocus();
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one back press starts one slide-out. Returning
                // true keeps the activity from also handling that press.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    //处理按下回退键
                    slideOut();
                    return true;
                }
                return false;
            }
        });
    }

    public ObjectAnimator animateTranslationY(View view, long duration, int fromValue, int toValue, AnimatorListenerAdapter animatorListenerAdapter) {
        // Cancelling an animator also runs its end listeners, so cutting off a slide-out still
        // removes the panel at that moment.
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }
        slideAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, fromValue, toValue);
        slideAnimator.setDuration(duration);
        slideAnimator.setInterpolator(new LinearInterpolator());

        if (animatorListenerAdapter != null) {
            slideAnimator.addListener(animatorListenerAdapter);
        }
        slideAnimator.start();
        // On detach, whichever animator slideAnimator then holds is cancelled, so no animation
        // keeps running on a removed view.
        view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (slideAnimator != null) {
                    slideAnimator.cancel();
                }
            }
        });
        return slideAnimator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The base class disposes registered subscriptions. Here the animator is stopped and the
        // state observer removed, ending the LiveData observation begun in initViews.
        super.onDetachedFromWindow();
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }
        ViewModelProviders.of(netMainActivity).get(VehicleViewModel.class).vehicleState.removeObserver(stateObserver);
    }

    // Wakes the vehicle, refreshes its state, then runs the clicked command.
    static class ItemClickHandler implements NetMainAdapter.OnItemClickListener {
        final NetMainMoreView outer;
        final VehicleViewModel viewModel;
        /**
         * The class is static, so it holds the panel and the view model in explicit fields.
         */
        ItemClickHandler(NetMainMoreView outer, VehicleViewModel viewModel) {
            this.outer = outer;
            this.viewModel = viewModel;
        }

        @Override
        public void onItemClick(View v, int position) {
            // The clicked position travels through the callback chain and is used only once fresh
            // state has arrived.
            outer.netMainActivity.wakeUpAndRefresh(new SendCommandCallback(this, position), false);
        }
    }

    static class SendCommandCallback implements ResultCallback<String> {
        final ItemClickHandler handler;
        final int position;

        SendCommandCallback(ItemClickHandler handler, int position) {
            this.handler = handler;
            this.position = position;
        }

        @Override
        public void onError(String err) {

        }

        @Override
        public void onSuccess(String data) {
            // A successful wake-up leads to a state fetch; the command itself waits for that
            // result.
            handler.viewModel.fetchVehicleState(new VehicleStateCallback(this));
        }
    }

    static class VehicleStateCallback implements ResultCallback<VehicleStateData> {
        final SendCommandCallback callback;

        VehicleStateCallback(SendCommandCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onError(String err) {
            // No fresh state, so no command is sent; the user is told why.
            NetMainActivity activity = callback.handler.outer.netMainActivity;
            ToastUtils.showToast(activity.getString(R.string.toast_tips_8) + err, activity);
        }

        @Override
        public void onSuccess(VehicleStateData data) {
            // Order matters: the activity cache and the buttons are updated before onItemClick, so
            // a toggle negates the fresh state. If the car was already conditioning while the
            // button showed off, the refresh turns the button on and the click sends a stop.
            callback.handler.outer.netMainActivity.vehicleStateData = data;
            callback.handler.outer.applyVehicleState(data);
            callback.handler.outer.onItemClick(callback.position);
        }
    }
}
