/*
 * Settings panel that slides down from above, holding a three-page pager of dashboard, car and
 * common setting views under a titled tab strip. Building it applies the saved screen mode as its
 * background and sends a BLE request command. The panel re-applies the screen mode whenever a
 * SettingCommonBean is posted on the event bus. A dashboard or car choice, the back button or the
 * back key slides it out. A car choice also posts a SettingBean once the slide ends and before the
 * container is cleared.
 */
package com.ixvivik.txq.dashboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.ixvivik.txq.R;
import com.ixvivik.txq.adapter.ViewListPagerAdapter;
import com.ixvivik.txq.bean.SettingBean;
import com.ixvivik.txq.bean.SettingCarBean;
import com.ixvivik.txq.bean.SettingCommonBean;
import com.ixvivik.txq.bean.SettingDashboardBean;
import com.ixvivik.txq.bluetooth.manager.BleManager;
import com.ixvivik.txq.bus.EventBus;
import com.ixvivik.txq.command.CommandFactory;
import com.ixvivik.txq.command.send.RequestCmdData0x90;
import com.ixvivik.txq.layout.SettingLayoutBinding;
import com.ixvivik.txq.listener.ClickCallback;
import com.ixvivik.txq.util.DayTimeUtils;
import com.ixvivik.txq.util.PrefsUtils;
import com.ixvivik.txq.viewmodel.DefaultViewModel;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SettingPanelView extends BaseScreenView {

    private DefaultViewModel viewModel;
    private SettingLayoutBinding binding;
    private ViewGroup container;
    private ViewPager viewPager;
    private ArrayList<View> pagerItems;
    private ViewListPagerAdapter pagerAdapter;
    SettingDashboardView dashboardView;
    SettingCarView carView;
    ObjectAnimator slideAnimator;
    private FragmentActivity hostActivity;


    /**
     * Duration in milliseconds, shared by slide-in and slide-out.
     */
    private long animDuration = 300;


    public SettingPanelView(FragmentActivity activity, ViewGroup container) {
        super(activity);
        this.hostActivity = activity;
        this.container = container;
        // initViews creates dashboardView and carView, which bindListeners needs, so this order is
        // fixed.
        initViews();
        bindListeners();
        slideIn();
        subscribeSettingChanges();
    }

    private void bindListeners() {
        // Setting a listener makes the content area clickable, so taps on it are consumed there
        // and do not reach the views behind.
        binding.contentLayout.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View v) {

            }
        });

        dashboardView.setOnLayoutSettingDashboardViewListener(new SettingDashboardView.DashboardSelectListener() {
            @Override
            public void onItemSelected(View view, int position, SettingDashboardBean bean) {
                slideOut();
            }
        });

        carView.setOnLayoutSettingCarViewListener(new SettingCarView.CarSelectListener() {
            @Override
            public void onItemSelected(View view, int position, SettingCarBean bean) {
                // Marks that the slide-out should announce a change; dashboard choices leave it at
                // 0 and close without posting.
                pendingSave = 1;
                slideOut();
            }
        });
        binding.backButton.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View v) {
                slideOut();
            }
        });

        setFocusableInTouchMode(true);
        requestFocus();
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    //处理按下回退键
                    slideOut();
                    return true;
                }
                return false;
            }
        });
    }

    // Mode 1 is always dark, mode 2 always light, any other mode follows the time of day.
    private void applyScreenMode() {
        // Defaults to 3 when nothing is stored, which falls through to the time-of-day branch.
        Integer mode = (Integer) PrefsUtils.getPref(hostActivity, "screen_show_mode", 3);
        if (mode == null) return;

        if (mode == 1) {
            applyDarkTheme();
        } else if (mode == 2) {
            applyLightTheme();
        } else {
            if (DayTimeUtils.isDaytime()) {
                applyLightTheme();
            } else {
                applyDarkTheme();
            }
        }
    }

    private void applyDarkTheme() {
        setBackgroundColor(Color.parseColor("#111111"));
    }
    private void slideOut(){
        // Moves from 0 to -1000 pixels over 300 ms, so at 150 ms the panel sits 500 pixels up.
        animateTranslationY(SettingPanelView.this, animDuration, 0, -1000, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A second slide-out, started while the first ran, ends after the first has
                // already closed the panel.
                if (getParent() == null) return;
                if(pendingSave == 1){
                    EventBus.getInstance().post(new SettingBean());
                }
                // Removes every child of the container, not only this panel. The detach that
                // follows disposes the event-bus subscription.
                container.removeAllViews();
            }
        });
    }

    /**
     * Set to 1 once a car entry is chosen during this showing; slideIn resets it to 0.
     */
    private int pendingSave;
    private void applyLightTheme() {
        setBackgroundColor(Color.parseColor("#f8f8f8"));
    }
    private void slideIn(){
        this.pendingSave = 0;
        // Starts 1000 pixels above and drops to 0 over 300 ms.
        animateTranslationY(SettingPanelView.this, animDuration, -1000, 0, null);
    }

    private void subscribeSettingChanges() {
        // Each SettingCommonBean event re-reads the screen mode, so a mode change elsewhere
        // restyles the open panel.
        Disposable disposable = EventBus.getInstance().observe(SettingCommonBean.class).subscribe(new Consumer<SettingCommonBean>() {
            @Override
            public void accept(SettingCommonBean bean) {
                applyScreenMode();
            }
        });
        // Registered with the base class, so the subscription is disposed when the panel detaches.
        addDisposable(disposable);
    }

    /**
     * 初始化定制内容
     */
    public void initViews() {
        // Runs before inflation; it only sets this view's background and needs no binding.
        applyScreenMode();

        binding = DataBindingUtil.inflate(LayoutInflater.from(hostActivity), R.layout.layout_setting, null, false);
        viewModel = ViewModelProviders.of(hostActivity).get(DefaultViewModel.class);
        binding.setViewModel(viewModel);
        addView(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        viewPager = binding.viewPager;
        pagerItems = new ArrayList<>();
        pagerAdapter = new ViewListPagerAdapter(pagerItems);
        // The adapter is built over the still-empty list; the notify after the pages are added
        // makes it pick them up.
        viewPager.setAdapter(pagerAdapter);

        dashboardView = new SettingDashboardView(hostActivity);
        carView = new SettingCarView(hostActivity);

        // Page order must match the titles array below: dashboard, car, common.
        pagerItems.add(dashboardView);
        pagerItems.add(carView);
        pagerItems.add(new SettingCommonView(hostActivity));

        pagerAdapter.notifyDataSetChanged();

        String[] titles = new String[]{
                this.getResources().getString(R.string.layout_setting_1),
                this.getResources().getString(R.string.layout_setting_2),
                this.getResources().getString(R.string.layout_setting_3)
        };
        binding.tabLayout.setViewPager(viewPager, titles);

        // Built and sent over BLE every time a panel is constructed.
        RequestCmdData0x90 requestCmdData0x90 = CommandFactory.createRequestCmd(0x30);

        BleManager.getInstance().sendData(requestCmdData0x90.toBytes(), false);
    }

    public ObjectAnimator animateTranslationY(View view, long duration, int fromValue, int toValue, AnimatorListenerAdapter animatorListenerAdapter) {
        // Cancelling an animator also runs its end listener, so a slide-out cut off by another
        // call still reaches the parent check in slideOut.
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

        // On detach, whichever animator slideAnimator then holds is cancelled.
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
        // Stops the slide; the base class disposes the screen-mode subscription.
        super.onDetachedFromWindow();
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }
    }
}
