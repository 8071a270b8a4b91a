/*
 * Renders rows of settings whose control depends on buttonType: 1 is a switch, 2 a push button, 3
 * a minus/plus stepper and 4 a three-choice colour picker. The picker gets handlers only for
 * screen_show_mode. Each change writes the bean in place, saves the whole list with
 * SettingsConfig.saveCommonSettings and then calls the OnSettingActionListener. That listener is
 * called without a null check, so it must be set before the user interacts. Whether a switch shows
 * as on comes from selectedStates, which the switch's checked-change listener keeps up to date.
 * Text colour follows the stored screen_show_mode preference.
 */
package com.ixvivik.txq.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.lifecycle.ViewModelProviders;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.kyleduo.switchbutton.SwitchButton;
import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;
import com.ixvivik.txq.bean.SettingCommonBean;
import com.ixvivik.txq.config.SettingsConfig;
import com.ixvivik.txq.dialog.MessageDialog;
import com.ixvivik.txq.listener.ClickCallback;
import com.ixvivik.txq.text.SettingLabels;
import com.ixvivik.txq.util.DayTimeUtils;
import com.ixvivik.txq.util.PrefsUtils;
import com.ixvivik.txq.viewmodel.MainViewModel;

import java.util.HashMap;
import java.util.List;

public class SettingCommonAdapter extends RecyclerView.Adapter<SettingCommonAdapter.SettingCommonViewHolder> {

    private List<SettingCommonBean> settings;
    /**
     * Used for dialogs and drawables. In checkSwitchLimit it is cast to FragmentActivity to reach
     * MainViewModel, so when the limit is hit it must be a FragmentActivity or a
     * ClassCastException follows.
     */
    private Context context;
    private OnSettingActionListener listener;

    /**
     * Keys are row positions, not beans, so entries only match the list they were filled from.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, SettingCommonBean> selectedStates = new HashMap<>();

    public SettingCommonAdapter(List<SettingCommonBean> settings, Context context) {
        this.context = context;
        this.settings = settings;
    }

    @Override
    public SettingCommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_setting_common_adapter, parent, false);
        return new SettingCommonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SettingCommonViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final SettingCommonBean bean = settings.get(position);

        if (bean.alias.equals("firmware_upgrade")) {
            // The firmware row appends the version stored under local_box_version in parentheses,
            // or 0.00 when nothing is stored.
            String version = (String) PrefsUtils.getPref(MainApplication.getInstance(), "local_box_version", "0.00");
            holder.titleView.setText(SettingLabels.getSettingName(bean.alias) + "(" + version + ")：");
        } else {
            holder.titleView.setText(SettingLabels.getSettingName(bean.alias) + "：");
        }

        // The colour preference is read on every bind, so a change of mode shows up once rows are
        // rebound, which the colour picker does with notifyDataSetChanged.
        applyTextColor(holder);

        // TextUtils.isEmpty also treats null as empty, so a row with no description hides the tips
        // icon.
        if (!TextUtils.isEmpty(SettingLabels.getSettingDescription(bean.alias))) {
            holder.tipsIcon.setVisibility(View.VISIBLE);
            holder.tipsIcon.setOnClickListener(new ClickCallback() {
                @Override
                public void onViewClick(View v) {
                    new MessageDialog(context, SettingLabels.getSettingName(bean.alias), SettingLabels.getSettingDescription(bean.alias)).show();
                }
            });
        } else {
            holder.tipsIcon.setVisibility(View.GONE);
        }

        // A row with state 1 is added here. A row with state 0 is not removed here; only the
        // checked-change listener below and setSettings remove entries.
        if (bean.state == 1) {
            selectedStates.put(position, bean);
        }

        // Without removing the old listener first, setChecked would fire the listener of the row
        // this holder showed before recycling. That would put or remove the old position in
        // selectedStates.
        holder.switchView.setOnCheckedChangeListener(null);
        // The switch shows as checked when its position is in selectedStates, not by reading
        // bean.state directly.
        holder.switchView.setChecked(selectedStates.containsKey(position));
        // The handler treats isChecked as the state after the tap. When checkSwitchLimit refuses
        // the change, it returns before anything is saved or the listener is called.
        holder.switchView.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View v) {
                SettingCommonBean item = settings.get(position);
                if (checkSwitchLimit(holder, item)) return;

                // The bean's state follows the switch, and the whole list is saved each time, not
                // only this item.
                item.state = holder.switchView.isChecked() ? 1 : 0;
                SettingsConfig.saveCommonSettings(settings);
                listener.onSwitchChanged(v, item, holder.switchView.isChecked());
            }
        });
        // Keeps selectedStates matched to the switch for every later change, including the
        // setChecked(false) in checkSwitchLimit.
        holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedStates.put(position, bean);
                } else {
                    selectedStates.remove(position);
                }
            }
        });

        // For any other buttonType the four controls keep the visibility the recycled holder last
        // had.
        switch (bean.buttonType) {
            case 1:
                holder.switchView.setVisibility(View.VISIBLE);
                holder.clickButton.setVisibility(View.GONE);
                holder.addMinusLayout.setVisibility(View.GONE);
                holder.colorLayout.setVisibility(View.GONE);
                break;
            case 2:
                holder.switchView.setVisibility(View.GONE);
                holder.clickButton.setVisibility(View.VISIBLE);
                holder.clickButton.setText(SettingLabels.getButtonLabel(bean.alias));
                holder.addMinusLayout.setVisibility(View.GONE);
                holder.colorLayout.setVisibility(View.GONE);
                holder.clickButton.setOnClickListener(new ClickCallback() {
                    @Override
                    public void onViewClick(View v) {
                        // The push button saves nothing here; acting on the setting is left to the
                        // listener.
                        listener.onValueChanged(v, position, bean);
                    }
                });
                break;
            case 3:
                holder.switchView.setVisibility(View.GONE);
                holder.clickButton.setVisibility(View.GONE);
                holder.addMinusLayout.setVisibility(View.VISIBLE);
                holder.valueText.setText(bean.valueI + " " + SettingLabels.getButtonLabel(bean.alias));
                holder.colorLayout.setVisibility(View.GONE);
                holder.addView.setOnClickListener(new ClickCallback() {
                    @Override
                    public void onViewClick(View v) {
                        // plaid_open_speed rises in steps of 5 and stops once it reaches 300, for
                        // example 295 → 300.
                        if ("plaid_open_speed".equals(bean.alias)) {
                            if (bean.valueI >= 300) return;
                            bean.valueI += 5;
                        } else {
                            if (bean.valueI >= 10) return;
                            // Other aliases jump from 0 straight to 3 and then rise by 1 up to 10:
                            // 0 → 3 → 4 … → 10.
                            bean.valueI += bean.valueI == 0 ? 3 : 1;
                        }
                        holder.valueText.setText(bean.valueI + " " + SettingLabels.getButtonLabel(bean.alias));
                        // Each step updates the label, saves the list and notifies the listener
                        // without rebinding the row.
                        SettingsConfig.saveCommonSettings(settings);
                        listener.onValueChanged(v, position, bean);
                    }
                });
                holder.minusView.setOnClickListener(new ClickCallback() {
                    @Override
                    public void onViewClick(View v) {
                        if ("plaid_open_speed".equals(bean.alias)) {
                            if (bean.valueI <= 0) return;
                            // plaid_open_speed falls by 5 while it is above 0.
                            bean.valueI -= 5;
                        } else {
                            if (bean.valueI <= 0) return;
                            // This mirrors the add rule: 3 drops straight to 0, so 1 and 2 are
                            // never reached by the buttons, for example 4 → 3 → 0.
                            bean.valueI -= bean.valueI == 3 ? 3 : 1;
                        }
                        holder.valueText.setText(bean.valueI + " " + SettingLabels.getButtonLabel(bean.alias));
                        SettingsConfig.saveCommonSettings(settings);
                        listener.onValueChanged(v, position, bean);
                    }
                });
                break;
            case 4:
                holder.switchView.setVisibility(View.GONE);
                holder.clickButton.setVisibility(View.GONE);
                holder.addMinusLayout.setVisibility(View.GONE);
                holder.colorLayout.setVisibility(View.VISIBLE);
                // Only screen_show_mode gets its current choice drawn and tap handlers set here.
                if (bean.alias.equals("screen_show_mode")) {
                    // Any value other than 1 or 2 highlights the third choice.
                    switch (bean.valueI) {
                        case 1:
                            selectColorOne(holder);
                            break;
                        case 2:
                            selectColorTwo(holder);
                            break;
                        case 3:
                        default:
                            selectColorThree(holder);
                            break;
                    }
                    holder.color1View.setOnClickListener(new ClickCallback() {
                        @Override
                        public void onViewClick(View v) {
                            bean.valueI = 1;
                            selectColorOne(holder);
                            SettingsConfig.saveCommonSettings(settings);
                            listener.onValueChanged(v, position, bean);
                            // Rebinding every row runs applyTextColor again for each of them.
                            SettingCommonAdapter.this.notifyDataSetChanged();
                        }
                    });
                    holder.color2View.setOnClickListener(new ClickCallback() {
                        @Override
                        public void onViewClick(View v) {
                            bean.valueI = 2;
                            selectColorTwo(holder);
                            SettingsConfig.saveCommonSettings(settings);
                            listener.onValueChanged(v, position, bean);
                            SettingCommonAdapter.this.notifyDataSetChanged();
                        }
                    });
                    holder.color3View.setOnClickListener(new ClickCallback() {
                        @Override
                        public void onViewClick(View v) {
                            bean.valueI = 3;
                            selectColorThree(holder);
                            SettingsConfig.saveCommonSettings(settings);
                            listener.onValueChanged(v, position, bean);
                            SettingCommonAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Each of the three select methods puts the highlight drawable on one choice and clears the
     * other two, so at most one choice is highlighted.
     */
    private void selectColorOne(SettingCommonAdapter.SettingCommonViewHolder holder) {
        holder.color1View.setBackground(context.getDrawable(R.drawable.btn_color_corner_on));
        holder.color2View.setBackground(null);
        holder.color3View.setBackground(null);

    }

    private void selectColorTwo(SettingCommonAdapter.SettingCommonViewHolder holder) {
        holder.color1View.setBackground(null);
        holder.color2View.setBackground(context.getDrawable(R.drawable.btn_color_corner_on));
        holder.color3View.setBackground(null);
    }

    private void selectColorThree(SettingCommonAdapter.SettingCommonViewHolder holder) {
        holder.color1View.setBackground(null);
        holder.color2View.setBackground(null);
        holder.color3View.setBackground(context.getDrawable(R.drawable.btn_color_corner_on));
    }

    /**
     * Used for mode 1, and for mode 3 outside daytime; it colours both the title and the value
     * text.
     */
    private static void setLightTextColor(SettingCommonViewHolder holder) {
        holder.titleView.setTextColor(ContextCompat.getColor(MainApplication.getInstance(), R.color.tv_gear));
        holder.valueText.setTextColor(ContextCompat.getColor(MainApplication.getInstance(), R.color.tv_gear));
    }

    /**
     * Used for mode 2, and for mode 3 during daytime.
     */
    private static void setDarkTextColor(SettingCommonViewHolder holder) {
        holder.titleView.setTextColor(ContextCompat.getColor(MainApplication.getInstance(), R.color.tv_gear_white));
        holder.valueText.setTextColor(ContextCompat.getColor(MainApplication.getInstance(), R.color.tv_gear_white));
    }

    /**
     * Reads the screen_show_mode preference with a default of 3 when nothing is stored. The value
     * 3, and any value other than 1 or 2, chooses by DayTimeUtils.isDaytime.
     */
    private void applyTextColor(SettingCommonViewHolder holder) {
        int value = (Integer)PrefsUtils.getPref(MainApplication.getInstance(), "screen_show_mode", 3);
        switch (value) {
            case 1:
                setLightTextColor(holder);
                break;
            case 2:
                setDarkTextColor(holder);
                break;
            case 3:
            default:
                if (DayTimeUtils.isDaytime()) {
                    setDarkTextColor(holder);
                } else {
                    setLightTextColor(holder);
                }
        }

    }

    // At most two of the limited switch settings may be on at the same time.
    private boolean checkSwitchLimit(SettingCommonViewHolder holder, SettingCommonBean bean) {
        // Settings outside the limited list are never blocked.
        if (!isSwitchSetting(bean)) return false;

        // Only a switch being turned on is counted; turning one off always passes.
        if (holder.switchView.isChecked()) {
            int checkedCount = 0;
            // The tapped item's state is still 0 here, because it is updated only after this
            // check, so the loop counts the other limited settings that are on. Example: two
            // already on and a third tapped gives a count of 2, so the tap is refused.
            for (SettingCommonBean setting : settings) {
                if (setting == null) continue;
                if (setting.state == 1 && isSwitchSetting(setting)) {
                    checkedCount++;
                }
            }
            if (checkedCount >= 2) {
                // The message is posted through MainViewModel's messageData LiveData. setValue
                // must run on the main thread, which is where click handlers run.
                ViewModelProviders.of((FragmentActivity) context).get(MainViewModel.class).messageData
                        .setValue(MainApplication.getInstance().getString(R.string.toast_tips_19));
                // Setting the switch back to off fires the checked-change listener, which removes
                // this position from selectedStates.
                holder.switchView.setChecked(false);
                return true;
            }
        }
        return false;
    }

    public boolean isSwitchSetting(SettingCommonBean bean) {
        // Eight aliases share the two-on limit. A null alias would throw NullPointerException at
        // equals.
        return bean.alias.equals("read_lamp_state") ||
                bean.alias.equals("rearview_mirror_state") ||
                bean.alias.equals("preheat_battery_state") ||
                bean.alias.equals("glove_box") ||
                bean.alias.equals("standard_switch") ||
                bean.alias.equals("track_switch") ||
                bean.alias.equals("plaid_state") ||
                bean.alias.equals("boss_button");
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    /**
     * This replaces the list and drops selectedStates, whose keys are positions in the previous
     * list; the next bind fills it from the new list's states.
     */
    public void setSettings(List<SettingCommonBean> settings) {
        // No notify is sent here, so the caller must refresh the view.
        this.settings = settings;
        selectedStates.clear();
    }

    public void setOnSettingActionListener(OnSettingActionListener listener) {
        this.listener = listener;
    }

    /**
     * onValueChanged serves the button, the stepper and the colour picker, and is called after
     * saving, except for the button, which saves nothing. onSwitchChanged carries the switch's new
     * checked value.
     */
    public interface OnSettingActionListener {
        void onValueChanged(View view, int pos, SettingCommonBean item);

        void onSwitchChanged(View view, SettingCommonBean item, boolean state);
    }

    /*********************************** viewhodler ***********************************/
    public class SettingCommonViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView titleView;
        private SwitchButton switchView;
        private LinearLayout addMinusLayout;
        private TextView valueText;
        private TextView minusView;
        private TextView addView;

        private LinearLayout colorLayout;
        private TextView color1View;
        private TextView color2View;
        private TextView color3View;

        private Button clickButton;
        private ImageView tipsIcon;

        /**
         * Every control is looked up once, so binding can show or hide each one per buttonType
         * without searching again.
         */
        public SettingCommonViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            titleView = itemView.findViewById(R.id.tv_text);
            switchView = itemView.findViewById(R.id.stb_ios);

            addMinusLayout = itemView.findViewById(R.id.ll_sub_add);
            valueText = itemView.findViewById(R.id.tv_text_1);
            minusView = itemView.findViewById(R.id.tv_minus);
            addView = itemView.findViewById(R.id.tv_add);

            colorLayout = itemView.findViewById(R.id.ll_win_color);
            color1View = itemView.findViewById(R.id.tv_color_1);
            color2View = itemView.findViewById(R.id.tv_color_2);
            color3View = itemView.findViewById(R.id.tv_color_3);

            clickButton = itemView.findViewById(R.id.btn_click);
            tipsIcon = itemView.findViewById(R.id.iv_des_tips);
        }
    }
}
