/*
 * A debug panel that fills the view with the log layout and shows live data from the
 * activity-scoped MainViewModel. The constructor inflates the layout and wires three controls: a
 * close button that empties the container, a label that flips the stored "zh_en_switch"
 * preference, and a version label that opens an upgrade dialog. Two LiveData observers write the
 * latest main UI state as text, and each incoming hex frame together with its decoded form when
 * one exists. Both observers are kept in fields so onDetachedFromWindow can remove them from the
 * same ViewModel instance.
 */
package com.ixvivik.txq.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;
import com.ixvivik.txq.bean.MainUiBean;
import com.ixvivik.txq.bean.PackageEntity;
import com.ixvivik.txq.command.BaseReceiveData;
import com.ixvivik.txq.command.ReceiveDataFactory;
import com.ixvivik.txq.dialog.UpgradeDialog;
import com.ixvivik.txq.layout.LayoutLogBinding;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PackageCodec;
import com.ixvivik.txq.util.PrefsUtils;
import com.ixvivik.txq.util.ToastUtils;
import com.ixvivik.txq.viewmodel.MainViewModel;

public class LogView extends BaseScreenView {
    private FragmentActivity activity;
    private LayoutLogBinding binding;
    private ViewGroup container;
    /**
     * Held so the exact instance passed to observe can be handed to removeObserver later; an
     * inline anonymous observer could not be removed.
     */
    private Observer<MainUiBean> mainUiObserver;
    private Observer<String> rawHexObserver;

    public LogView(FragmentActivity activity, ViewGroup container) {
        super(activity);
        this.activity = activity;
        this.container = container;

        initView();
        setupPlaceholder();
    }

    private void setupPlaceholder() {
    }

    public void initView() {
        // Inflated with a null parent and attachToRoot false, so the root is added by hand just
        // below with MATCH_PARENT in both directions.
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.layout_log, null, false);
        addView(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        binding.closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every child of the container given to the constructor, not just this
                // view; if this view is among them, its onDetachedFromWindow then drops both
                // observers.
                container.removeAllViews();
            }
        });


        // Falls back to "zh" when nothing is stored; the String cast assumes the preference was
        // saved as a String.
        String lang = (String) PrefsUtils.getPref(MainApplication.getInstance(), "zh_en_switch", "zh");

        binding.tvLanguage.setText("\u8bed\u8a00\uff1a" + lang);
        binding.tvLanguage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String lang_current = (String) PrefsUtils.getPref(MainApplication.getInstance(), "zh_en_switch", "zh");
                // Any stored value other than "zh", including an unexpected one, flips to "zh", so
                // repeated taps alternate between the two values.
                if ("zh".equals(lang_current)) {
                    PrefsUtils.putPref(MainApplication.getInstance(), "zh_en_switch", "en");
                } else {
                    PrefsUtils.putPref(MainApplication.getInstance(), "zh_en_switch", "zh");
                }
                // Read back from the store rather than reusing the value just written, so the
                // label shows what the preference store returns.
                String lang_new = (String) PrefsUtils.getPref(MainApplication.getInstance(), "zh_en_switch", "zh");
                binding.tvLanguage.setText("\u8bed\u8a00\uff1a" + lang_new);

                // Only the preference changes here; the toast is the sole feedback, and nothing in
                // this handler reapplies the language to the running screens.
                ToastUtils.showToast("\u8bf7\u91cd\u542fapp\uff0c\u751f\u6548", MainApplication.getInstance());
            }
        });


        // Read once when the view is built and captured by the click handler, so a later change to
        // "cloud_box_version" reaches neither the label nor the dialog until a new LogView is
        // created. With the empty default, the label shows its prefix alone.
        String cloudBoxVersion = (String) PrefsUtils.getPref(MainApplication.getInstance(), "cloud_box_version", "");


        binding.tvBoxVersion.setText(getContext().getString(R.string.dialog_text_8) + cloudBoxVersion);
        binding.tvBoxVersion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                UpgradeDialog upgradeDialog = new UpgradeDialog(activity,
                        getContext().getString(R.string.dialog_text_9),
                        getContext().getString(R.string.dialog_text_10) + cloudBoxVersion);
                upgradeDialog.show();
            }
        });


        // Both observers are tied to the activity's lifecycle and are removed when this view is
        // removed.
        ViewModelProviders.of(activity).get(MainViewModel.class).mainUiData.observe(activity, mainUiObserver = new Observer<MainUiBean>() {
            @Override
            public void onChanged(MainUiBean mainUiBean) {
                try {
                    // A null mainUiBean throws inside the try and is only printed, leaving
                    // tvMainUi unchanged.
                    Logger.log(tag, "mainUiBean : " + mainUiBean.toString());
                    binding.tvMainUi.setText(mainUiBean.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        ViewModelProviders.of(activity).get(MainViewModel.class).rawHexData.observe(activity, rawHexObserver = new Observer<String>() {
            // Field of the anonymous observer, replaced by a fresh builder on every frame, so only
            // the latest frame is ever shown.
            StringBuilder stringBuilder;

            @Override
            public void onChanged(String hexData) {
                // A "FF" value is dropped before any parsing and the previous frame stays on
                // screen; this check sits outside the try, so a null hexData throws here.
                if (hexData.equals("FF")) {
                    return;
                }

                try {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(hexData);

                    // The hex text becomes bytes and is parsed into a packet. Only when the
                    // packet's code is 0 is its payload passed to ReceiveDataFactory; any other
                    // code shows the hex alone.
                    PackageEntity packageEntity = PackageCodec.parsePacket(HexUtils.hexToBytes(hexData));

                    if (packageEntity.getCode() == 0) {
                        // Types with no parser, as most frames the app sends, show the hex alone.
                        BaseReceiveData decoded = ReceiveDataFactory.createReceiveData(packageEntity.getData());
                        if (decoded != null) {
                            stringBuilder.append("\n").append(decoded.toString());
                        }
                    }
                    // Example: a frame that decodes shows its hex on the first line and the
                    // decoded object's toString on the second line.
                    binding.tvRawData.setText(stringBuilder.toString());

                } catch (Exception e) {
                    // A failure in hex conversion, parsing or decoding skips the setText, so
                    // tvRawData keeps the previous frame.
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();


    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // ViewModelProviders.of(activity) returns the same activity-scoped instance that was
        // observed in initView, so these calls reach the observers registered there.
        ViewModelProviders.of(activity).get(MainViewModel.class).mainUiData.removeObserver(mainUiObserver);
        ViewModelProviders.of(activity).get(MainViewModel.class).rawHexData.removeObserver(rawHexObserver);
    }


}
