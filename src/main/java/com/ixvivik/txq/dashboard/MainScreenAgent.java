/*
 * Turns vehicle data into changes on the dashboard held by a BleMainDialog. bind copies the
 * dialog's binding, view model, adapters and item lists, and creates a main-looper Handler.
 * sendCarDrive and sendMainUi wrap a bean in a Message tagged by arg1, so updateCarDrive and
 * updateMainUi run on the UI thread whichever thread posts them. Both updates apply the saved
 * screen mode and store their bean, so the door panel can be decided from both. onSettingChanged
 * saves preferences, sends control commands or rebuilds the top icon row, and release cancels
 * animations and pending delayed work.
 */
package com.ixvivik.txq.dashboard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;
import com.ixvivik.txq.adapter.MainGearAdapter;
import com.ixvivik.txq.adapter.MainTopAdapter;
import com.ixvivik.txq.bean.CarDriveUiBean;
import com.ixvivik.txq.bean.MainGearBean;
import com.ixvivik.txq.bean.MainTopBean;
import com.ixvivik.txq.bean.MainUiBean;
import com.ixvivik.txq.bean.SettingCommonBean;
import com.ixvivik.txq.bean.SettingUiBean;
import com.ixvivik.txq.bus.EventBus;
import com.ixvivik.txq.command.CommandConstants;
import com.ixvivik.txq.command.CommandFactory;
import com.ixvivik.txq.dialog.BleMainDialog;
import com.ixvivik.txq.layout.MainPanelBaseBinding;
import com.ixvivik.txq.util.AlphaAnimator;
import com.ixvivik.txq.util.DayTimeUtils;
import com.ixvivik.txq.util.DisplayHelper;
import com.ixvivik.txq.util.PrefsUtils;
import com.ixvivik.txq.viewmodel.MainViewModel;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Agent for managing and updating the main screen UI and its animations,
 * such as vehicle speed, gear indicators, energy recovery bars and turn signals.
 */
public class MainScreenAgent {
    /**
     * View model taken from the dialog; it supplies the current settings for the door panel and
     * sends the control commands.
     */
    private MainViewModel commandSender;
    private MainGearAdapter gearAdapter;
    private MainTopAdapter topAdapter;
    private MainPanelBaseBinding binding;
    /**
     * Shared with the dialog and the top adapter. updateTopIcons keeps the first five entries and
     * appends switch icons after them, and updateMainUi rewrites icons by each entry's name.
     */
    private List<MainTopBean> topItems;
    /**
     * Shared with the gear adapter; updateGears indexes entries 0 to 3 directly, so the list needs
     * at least four items.
     */
    private List<MainGearBean> gearItems;
    private BleMainDialog dialog;
    private String logTag = "BlueToothMainActivityAgent";

    /**
     * Created in bind on the main looper. The send methods and both debounced runnables go through
     * it, so bind must run before any of them.
     */
    private Handler handler;
    /**
     * Pending recovery-bar animation; it is replaced on every driving update, so only the newest
     * one within 200 ms runs.
     */
    Runnable speedRunnable;
    Runnable gearRunnable;

    // States for turn signal animations
    private static final int SIGNAL_OFF = 0;
    private static final int SIGNAL_DOUBLE_FLASH = 1;
    private static final int SIGNAL_LEFT = 2;
    private static final int SIGNAL_RIGHT = 3;
    ObjectAnimator leftBlinkAnimator;
    ObjectAnimator rightBlinkAnimator;
    /**
     * Records which blink is running, so updateTurnSignals can tell a newly reported signal from
     * one already shown.
     */
    int turnSignalState = SIGNAL_OFF;
    /**
     * Last driving bean, kept so updateLowerPanel can check the speed when a setting changes. It
     * is null until the first driving update, and a null update sets it back to null.
     */
    CarDriveUiBean carDriveUi;
    AnimatorSet recoverAnimatorSet;
    /**
     * Last main-UI bean; updateLowerPanel changes nothing until this and the driving bean are both
     * set.
     */
    MainUiBean mainUi;

    /**
     * Populates the MainScreenAgent with context from the bound BleMainDialog.
     */
    public void bind(BleMainDialog dialog) {
        this.dialog = dialog;
        this.binding = dialog.binding;
        this.commandSender = dialog.viewModel;
        this.topAdapter = dialog.topAdapter;
        this.gearAdapter = dialog.gearAdapter;
        this.topItems = dialog.topItems;
        this.gearItems = dialog.gearItems;
        // arg1 selects the update: 1 for driving data and 2 for the main-UI bean. Other values are
        // ignored.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.arg1) {
                    case 1 -> updateCarDrive((CarDriveUiBean) msg.obj);
                    case 2 -> updateMainUi((MainUiBean) msg.obj);
                }
            }
        };
    }

    /**
     * Posts a main UI update to the main thread.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void sendMainUi(MainUiBean mainUi) {
        Message msg = new Message();
        msg.arg1 = 2;
        msg.obj = mainUi;
        handler.sendMessage(msg);
    }

    /**
     * Posts a driving data update to the main thread.
     */
    public void sendCarDrive(CarDriveUiBean carDriveUiBean) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.obj = carDriveUiBean;
        handler.sendMessage(msg);
    }

    /**
     * Updates the speed display, the lower panel and the energy recovery bars.
     */
    public void updateCarDrive(CarDriveUiBean carDrive) {
        // Stored before the null check, so a null bean also clears the value that updateLowerPanel
        // depends on.
        this.carDriveUi = carDrive;
        if (carDrive == null) {
            return;
        }
        binding.actualSpeedText.setText(String.format(Locale.getDefault(), "%d", carDrive.carSpeed));
        updateLowerPanel();
        // Recovery bar width scales with the recovered energy
        final float recoverWidth = Math.abs(carDrive.recoveredEnergy)*3;

        applyScreenShowMode();
        // Drops the animation still waiting, so a burst of updates less than 200 ms apart animates
        // only the last one.
        if (speedRunnable != null) {
            handler.removeCallbacks(speedRunnable);
        }
        // The lambda captures this update's bean and width. Example: a recoveredEnergy of -50
        // gives a width of 150, which the width animators clamp at 450 and scale to one third of a
        // bar's full width.
        speedRunnable = () -> animateRecovery(carDrive, recoverWidth);
        handler.postDelayed(speedRunnable, 200L);
    }

    /**
     * Updates the main UI panel with data from the given MainUiBean.
     */
    private void updateMainUi(MainUiBean ui) {
        // Stored first, so updateLowerPanel, which is also called from the settings path, sees the
        // latest bean.
        this.mainUi=ui;
        // Republished on the EventBus for other subscribers before the screen is touched.
        EventBus.getInstance().post(ui);
        applyScreenShowMode();
        // When autoHold is 1, the speed number is hidden, the hold image is shown and the caption
        // reads HOLD. Any other value restores the speed and KM/H.
        if (ui.autoHold == 1) {
            binding.holdImage.setVisibility(View.VISIBLE);
            binding.actualSpeedText.setVisibility(View.INVISIBLE);
            binding.actualSpeedTipsText.setText("HOLD");
        } else {
            binding.holdImage.setVisibility(View.INVISIBLE);
            binding.actualSpeedText.setVisibility(View.VISIBLE);
            binding.actualSpeedTipsText.setText("KM/H");
        }
        binding.actualSpeedTipsText.setVisibility(View.VISIBLE);
        // Update top-level car status icons
        for (MainTopBean topItem : topItems) {
            // Each top item is matched by its name. Names not listed keep their icon, and for
            // beam_state only values 0 to 3 change it.
            switch (topItem.name) {
                case "wiper_state" ->
                        topItem.icon = ui.quickWiperFlag == 0 ? R.mipmap.wiper_gray : R.mipmap.wiper_blue;
                case "glove_box" -> topItem.icon = (ui.gloveBox == 1) ? R.mipmap.glove_blue : R.mipmap.glove_gray;
                case "standard_switch" ->
                        topItem.icon = ui.carAccelerateFlag == 0 ? R.mipmap.standard_gray : R.mipmap.standard_blue;
                case "read_lamp_state" ->
                        topItem.icon = (ui.readLampState == 1) ? R.mipmap.interiorlights_blue : R.mipmap.interiorlights_gray;

                case "beam_state" -> {
                    switch (ui.bigLampState) {
                        case 0 -> topItem.icon = R.mipmap.low_beam_gray;
                        case 1 -> topItem.icon = R.mipmap.car_ligh_blue;
                        case 2 -> topItem.icon = R.mipmap.low_beam_green;
                        case 3 -> topItem.icon = R.mipmap.high_beam_blue;
                    }
                }
                case "preheat_battery_state" ->
                        topItem.icon = ui.preheatBatteryState == 1 ? R.mipmap.baterryheat_blue : R.mipmap.baterryheat_gray;
                case " phone_charging_state" ->
                        topItem.icon = ui.phoneChargeState == 1 ? R.mipmap.green_flash : R.mipmap.gray_flash;
                case "rearview_mirror_state" ->
                        topItem.icon = (ui.rearviewMirrorState == 1) ? R.mipmap.rearview_mirror : R.mipmap.rearview_mirror_gray;
                case "track_switch" -> topItem.icon = (ui.trackSwitch == 1) ? R.mipmap.track_blue : R.mipmap.track_gray;
                case "plaid_state" ->
                        topItem.icon = (ui.plaidState == 1) ? R.mipmap.plaid_blue : R.mipmap.plaid_gray;
                case "boss_button" ->
                        topItem.icon = (ui.bossButtonState == 1) ? R.mipmap.plaid_blue : R.mipmap.plaid_gray;
            }
        }
        if(topAdapter!=null){
            topAdapter.notifyDataSetChanged();
        }
        updateGears(ui);
        updateTurnSignals(ui);
        // Battery and Temperature Display
        float  percent = ui.powerPercent / 100f;
        // powerPercent is read as 0 to 100, so 80 reaches the battery view as 0.8. The range text
        // shows rangePercent as a kilometer count.
        binding.batteryView.setPower(percent);
        binding.batteryText.setText(ui.rangePercent + " km");
        binding.outTempText.setText(ui.outTemp + " ℃");

        // System Time
        final Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getDefault();
        calendar.setTimeZone(timeZone);
        // Builds a 24-hour value: in the afternoon AM_PM is 1, so 3 PM gives HOUR 3 plus 12, that
        // is 15. With minute 7 the text reads "15:07".
        int amPm = calendar.get(Calendar.AM_PM);
        int hour = amPm == 0 ? calendar.get(Calendar.HOUR) : (calendar.get(Calendar.HOUR) + 12);
        int minute = calendar.get(Calendar.MINUTE);
        binding.timeText.setText(formatTwoDigits(2, hour) + ":" + formatTwoDigits(2, minute));
    }
    /**
     * Uses the saved screen_show_mode, which defaults to 3. Mode 1 sets the autohold icon with an
     * opaque light bar, and mode 2 sets autohold_gray with a translucent gray bar. Any other mode
     * takes the gray set in daytime and the light set otherwise, as DayTimeUtils.isDaytime()
     * decides.
     */
    private void applyScreenShowMode() {
        Integer screenShowMode = (Integer) PrefsUtils.getPref(MainApplication.getInstance(), "screen_show_mode", 3);
        gearAdapter.notifyDataSetChanged();
        switch (screenShowMode) {
            case 1 -> {
                showAutoHoldOn();
            }
            case 2 -> showAutoHoldOff();
            default -> {
                if (DayTimeUtils.isDaytime()) {
                    showAutoHoldOff();
                } else {
                    showAutoHoldOn();
                }
            }
        }
    }
    private void showAutoHoldOn() {
        binding.holdImage.setImageResource(R.mipmap.autohold);
        binding.rightBarView.setBackgroundColor(Color.parseColor("#d7d7d7"));
    }

    private void showLowerPanel() {
        binding.doorLeftFrontImage.setVisibility(View.VISIBLE);
        binding.doorLeftRearImage.setVisibility(View.VISIBLE);
        binding.doorRightFrontImage.setVisibility(View.VISIBLE);
        binding.doorRightRearImage.setVisibility(View.VISIBLE);
    }

    private void hideLowerPanel() {
        binding.doorLeftFrontImage.setVisibility(View.GONE);
        binding.doorLeftRearImage.setVisibility(View.GONE);
        binding.doorRightFrontImage.setVisibility(View.GONE);
        binding.doorRightRearImage.setVisibility(View.GONE);
    }

    /**
     * Door images show only when gentle_mam_btn_state has state 1, both stored beans exist and the
     * speed is 0. With that setting on but a bean missing, or with no settings value yet, nothing
     * changes; every other case hides them.
     */
    private void updateLowerPanel() {
        SettingUiBean configBean = commandSender.settingUiData.getValue();
        if (configBean != null) {
            SettingCommonBean gentleMamState = configBean.cache.get("gentle_mam_btn_state");
            if (gentleMamState != null && gentleMamState.state == 1) {
                if (this.carDriveUi == null || mainUi == null) {
                    return;
                }
                if (carDriveUi.carSpeed == 0) {
                    showLowerPanel();
                    return;
                }
            }
            hideLowerPanel();
        }
    }

    /**
     * Triggers animations for energy recovery or consumption bars.
     */
    private void animateRecovery(CarDriveUiBean carDrive, float recoverWidth) {
        // Shrinks one bar before growing the other, so only one side is wide at a time. Positive
        // energy collapses the left bar and then grows the right; negative energy collapses the
        // right and then grows the left. Cancelling first stops a half-run set before new
        // animators read the widths. Zero only cancels, leaving both bars at their current widths.
        if (recoverAnimatorSet != null) recoverAnimatorSet.cancel();
        if (carDrive.recoveredEnergy == 0) return;

        if (carDrive.recoveredEnergy > 0) {
            ValueAnimator leftAnimator = createLeftWidthAnimator(0f);
            ValueAnimator rightAnimator = createRightWidthAnimator(recoverWidth);
            recoverAnimatorSet = new AnimatorSet();
            recoverAnimatorSet.playSequentially(leftAnimator, rightAnimator);
        } else {
            ValueAnimator leftAnimator = createLeftWidthAnimator(recoverWidth);
            ValueAnimator rightAnimator = createRightWidthAnimator(0f);
            recoverAnimatorSet = new AnimatorSet();
            recoverAnimatorSet.playSequentially(rightAnimator, leftAnimator);
        }
        recoverAnimatorSet.start();
    }

    /**
     * Maps recoverWidth onto half the display width minus dp_10, clamped at 450: a value of 225
     * gives half of that width, and anything from 450 up gives all of it. The start width is read
     * when the animator is built, not when it starts.
     */
    private ValueAnimator createRightWidthAnimator(float recoverWidth) {
        final ViewGroup.LayoutParams params = binding.rightBarView.getLayoutParams();
        float totalWidth = DisplayHelper.getDisplayWidth() / 2.0f - MainApplication.getInstance().getResources().getDimension(R.dimen.dp_10);
        float targetWidth = (Math.min(recoverWidth, 450.0f) / 450.0f) * totalWidth;
        final float startWidth = params.width;
        final float widthDelta = targetWidth - startWidth;

        // Animates a 0 to 1 fraction over 100 ms and writes the interpolated width into the layout
        // params on each frame; requestLayout makes the new width take effect.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                params.width = (int) (startWidth + widthDelta * fraction);
                binding.rightBarView.requestLayout();
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(100);
        return animator;
    }

    /**
     * Same mapping and timing as createRightWidthAnimator, applied to the left bar.
     */
    private ValueAnimator createLeftWidthAnimator(float recoverWidth) {
        float totalWidth = DisplayHelper.getDisplayWidth() / 2.0f - MainApplication.getInstance().getResources().getDimension(R.dimen.dp_10);
        float targetWidth = (Math.min(recoverWidth, 450.0f) / 450.0f) * totalWidth;
        final ViewGroup.LayoutParams params = binding.leftBarView.getLayoutParams();
        final float startWidth = params.width;
        final float widthDelta = targetWidth - startWidth;

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                params.width = (int) (startWidth + widthDelta * fraction);
                binding.leftBarView.requestLayout();
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(100);
        return animator;
    }

    private void showAutoHoldOff() {
        binding.holdImage.setImageResource(R.mipmap.autohold_gray);
        binding.rightBarView.setBackgroundColor(Color.parseColor("#99888888"));
    }

    /**
     * width is the minimum width, zero-padded. Longer values are not cut: (2, 7) gives "07",
     * while (2, 123) gives "123".
     */
    public static String formatTwoDigits(int width, long n) {
        return String.format("%0" + String.valueOf(width) + "d", n);
    }

    /**
     * Clears every gear item and lights one. Gears 0 to 3 light the item at the same index, gear 4
     * also lights index 3, and any other value leaves all items off.
     */
    private void updateGears(MainUiBean ui) {
        for (MainGearBean item : gearItems) {
            item.state = 0;
        }
        switch (ui.gear) {
            case 0 -> gearItems.get(0).state = 1;
            case 1 -> gearItems.get(1).state = 1;
            case 2 -> gearItems.get(2).state = 1;
            case 3 -> gearItems.get(3).state = 1;
            case 4 -> gearItems.get(3).state = 1;
        }
        gearAdapter.notifyDataSetChanged();
        // Keeps at most one gear runnable pending on the handler.
        if (gearRunnable != null) {
            handler.removeCallbacks(gearRunnable);
        }
        gearRunnable = () -> {
            int gear = ui.gear;
        };
        handler.postDelayed(gearRunnable, 350L);
    }

    /**
     * Each blink branch starts only from SIGNAL_OFF. An update reporting the signal that already
     * blinks leaves it blinking. Any other update falls to the last branch, which hides both lamps
     * and cancels and clears any running blink animators.
     */
    private void updateTurnSignals(MainUiBean ui) {
        // Example of a switch: with the left signal blinking, an update that reports only the
        // right signal fails the first three branches and the fourth, so it turns everything off.
        // The right blink starts on the next update that still reports it.
        if (ui.doubleFlashState == 1 && turnSignalState == SIGNAL_OFF) {
            // Double flash takes priority over left/right singles
            turnSignalState = SIGNAL_DOUBLE_FLASH;
            binding.rightFlashLightImage.setVisibility(View.VISIBLE);
            binding.leftFlashLightImage.setVisibility(View.VISIBLE);
            rightBlinkAnimator = AlphaAnimator.startAlphaLoop(binding.rightFlashLightImage);
            leftBlinkAnimator = AlphaAnimator.startAlphaLoop(binding.leftFlashLightImage);
        } else if (ui.leftTurnSignalState == 1 && turnSignalState == SIGNAL_OFF) {
            turnSignalState = SIGNAL_LEFT;
            binding.rightFlashLightImage.setVisibility(View.INVISIBLE);
            binding.leftFlashLightImage.setVisibility(View.VISIBLE);
            leftBlinkAnimator = AlphaAnimator.startAlphaLoop(binding.leftFlashLightImage);
        } else if (ui.rightTurnSignalState == 1 && turnSignalState == SIGNAL_OFF) {
            turnSignalState = SIGNAL_RIGHT;
            binding.leftFlashLightImage.setVisibility(View.INVISIBLE);
            binding.rightFlashLightImage.setVisibility(View.VISIBLE);
            rightBlinkAnimator = AlphaAnimator.startAlphaLoop(binding.rightFlashLightImage);
        } else if (turnSignalState != SIGNAL_OFF && turnSignalState == (ui.doubleFlashState == 1 ? SIGNAL_DOUBLE_FLASH
                : ui.leftTurnSignalState == 1 ? SIGNAL_LEFT : ui.rightTurnSignalState == 1 ? SIGNAL_RIGHT : SIGNAL_OFF)) {
            // The same signal is still on, so its blink keeps running.
        } else {
            turnSignalState = SIGNAL_OFF;
            binding.rightFlashLightImage.setVisibility(View.INVISIBLE);
            binding.leftFlashLightImage.setVisibility(View.INVISIBLE);
            if (leftBlinkAnimator != null) {
                leftBlinkAnimator.cancel();
                leftBlinkAnimator = null;
            }
            if (rightBlinkAnimator != null) {
                rightBlinkAnimator.cancel();
                rightBlinkAnimator = null;
            }
        }
    }

    /**
     * Cleanup resources, canceling animations and removing callbacks to prevent memory leaks.
     */
    public void release() {
        // Cancels the recovery set and both blink animators and nulls their fields, then removes
        // the two debounced runnables from the handler. The handler and the bound views are kept.
        if (recoverAnimatorSet != null) {
            recoverAnimatorSet.cancel();
            recoverAnimatorSet = null;
        }
        if (leftBlinkAnimator != null) {
            leftBlinkAnimator.cancel();
            leftBlinkAnimator = null;
        }
        if (rightBlinkAnimator != null) {
            rightBlinkAnimator.cancel();
            rightBlinkAnimator = null;
        }

        if (handler != null) {
            if (gearRunnable != null) {
                handler.removeCallbacks(gearRunnable);
            }
            if (speedRunnable != null) {
                handler.removeCallbacks(speedRunnable);
            }
        }
    }

    /**
     * Handles changes for individual settings.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void onSettingChanged(SettingUiBean configBean) {
        // Dispatches on the changed setting's alias; cache holds every setting by key, and bean is
        // the one that changed. Aliases not listed are ignored.
        SettingCommonBean bean = configBean.bean;
        String key = configBean.alias;
        Map<String, SettingCommonBean> cache = configBean.cache;
        switch (key) {
            case "cache_setting_all" -> {
                refreshGentleMam(cache);
                updateTopIcons(cache);
            }
            case "rearview_mirror_state",
                    "preheat_battery_state",
                    "standard_switch",
                    "track_switch",
                    "plaid_state",
                    "boss_button",
                    "read_lamp_state",
                    "glove_box" -> updateTopIcons(cache);

            case "gentle_mam_btn_state" -> {
                refreshGentleMam(cache);
            }
            case "screen_show_mode" -> {
                // Saved to preferences, so applyScreenShowMode picks it up on the next driving or
                // main-UI update, and posted on the EventBus.
                Integer screenShowMode = bean.valueI;
                PrefsUtils.putPref(MainApplication.getInstance(), "screen_show_mode", screenShowMode);
                EventBus.getInstance().post(bean);
            }
            case "off_car_rest_mode" -> {
                PrefsUtils.putPref(MainApplication.getInstance(), "Off_car_rest_screen_mode", bean.state);
            }
            case "quick_dashboard_mode" -> {
                PrefsUtils.putPref(MainApplication.getInstance(), "quick_dashboard", bean.state);
            }
            case "quick_wiper_flag" -> {
                // Sends code18 with the opposite of the stored switch value: a stored 0 sends 1,
                // and any other value sends 0. This method reads the preference but does not write
                // it.
                int state = (int) PrefsUtils.getPref(MainApplication.getInstance(), "quick_wiper_flag_switch", 0);
               commandSender.sendCommand(CommandFactory.createControlCmd(CommandConstants.CommandCode.code18, state != 0?0:1));
            }
            case "handle_unlocking_charging_port" -> {
                // The setting's valueI goes to the vehicle unchanged as the command argument.
                commandSender.sendCommand(CommandFactory.createControlCmd(CommandConstants.CommandCode.code19, bean.valueI));
            }
            case "handle_open_backup_box" -> {
               commandSender.sendCommand(CommandFactory.createControlCmd(CommandConstants.CommandCode.code20, bean.valueI));
            }
        }
    }

    /**
     * Re-evaluates the door panel from the view model's current settings and the stored beans.
     */
    private void refreshGentleMam(Map<String, SettingCommonBean> cache) {
        updateLowerPanel();
    }

    /**
     * Clears both setting slots and cuts the top list back to its first five entries, which needs
     * at least five. The first two enabled switch settings, in the map's iteration order, then
     * fill slot one and slot two. Each filled slot shows the setting's icon and, except for
     * standard_switch, glove_box and boss_button, appends a gray-icon entry to the list.
     */
    private void updateTopIcons(Map<String, SettingCommonBean> cache) {
        binding.settingOneImage.setVisibility(View.GONE);
        binding.settingOneImage.setTag(null);
        binding.settingTwoImage.setVisibility(View.GONE);
        binding.settingTwoImage.setTag(null);
        // Removes entries added by earlier calls, so switch icons are not appended twice.
        topItems.subList(5, topItems.size()).clear();
        Set<String> keySet = cache.keySet();
        int index = 0;
        for (String s : keySet) {
            SettingCommonBean bean = cache.get(s);
            if(bean==null){
                continue;
            }
            if (bean.state == 1) {
                if (s.equals("read_lamp_state")
                        || s.equals("rearview_mirror_state")
                        || s.equals("preheat_battery_state")
                        || s.equals("glove_box")
                        || s.equals("standard_switch")
                        || s.equals("track_switch")
                        || s.equals("plaid_state")
                        || s.equals("boss_button")
                ) {
                    boolean add2TopItem = !(s.equals("standard_switch")||s.equals("glove_box")||s.equals("boss_button"));
                    if (index == 0) {
                        binding.settingOneImage.setVisibility(View.VISIBLE);
                        binding.settingOneImage.setTag(bean);
                        binding.settingOneImage.setImageResource(bean.icon);
                        if(add2TopItem){
                            topItems.add(new MainTopBean(bean.icon_gray,bean.alias,0));
                        }
                        index++;
                        continue;
                    }
                    if (index == 1) {
                        binding.settingTwoImage.setVisibility(View.VISIBLE);
                        binding.settingTwoImage.setTag(bean);
                        binding.settingTwoImage.setImageResource(bean.icon);
                        if(add2TopItem){
                            topItems.add(new MainTopBean(bean.icon_gray,bean.alias,0));
                        }
                        index++;
                        // Filling the second slot ends the scan, so a third enabled setting is not
                        // shown.
                        break;
                    }
                }
            }
        }

        // Slot one grows to dp_55 when it is the only slot in use; with zero or two slots it is
        // dp_45.
        ViewGroup.LayoutParams layoutParams = binding.settingOneImage.getLayoutParams();
        int dimen = index==1?R.dimen.dp_55:R.dimen.dp_45;
        layoutParams.height = MainApplication.getInstance().getResources().getDimensionPixelSize(dimen);
        layoutParams.width = MainApplication.getInstance().getResources().getDimensionPixelSize(dimen);
        binding.settingOneImage.requestLayout();
        topAdapter.setBeans(topItems);
        topAdapter.notifyDataSetChanged();
    }

}
