/*
 * Holds the main panel's views as public final fields, each assigned once from a constructor
 * argument, plus a protected MainViewModel reference. The class is abstract: a subclass maps the
 * layout, passes each view to the constructor in this fixed parameter order and implements
 * setViewModel. MainPanelBinding is that subclass, and it takes the arguments from mapped slots in
 * an order that differs from this parameter list.
 */
package com.ixvivik.txq.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivik.txq.viewmodel.MainViewModel;
import com.ixvivik.txq.widget.BatteryView;

public abstract class MainPanelBaseBinding extends ViewDataBinding {
    public final BatteryView batteryView;
    public final ConstraintLayout loadingLayout;
    public final FrameLayout logLayout;
    public final ConstraintLayout rootLayout;
    public final ConstraintLayout rootGroupLayout;
    public final ConstraintLayout speedLayout;
    public final ImageView doorLeftFrontImage;
    public final ImageView doorLeftRearImage;
    public final ImageView doorRightFrontImage;
    public final ImageView doorRightRearImage;
    public final ImageView holdImage;
    public final ImageView leftFlashLightImage;
    public final ImageView rightFlashLightImage;
    public final ImageView settingOneImage;
    public final ImageView settingTwoImage;
    public final LinearLayout titleBgLayout;
    public final RecyclerView gearListView;
    public final RecyclerView topListView;
    public final TextView actualSpeedText;
    public final TextView actualSpeedTipsText;
    public final TextView batteryText;
    public final TextView outTempText;
    public final TextView timeText;
    public final View leftBarView;
    public final View rightBarView;
    public final View titleBgView;
    /**
     * The constructor does not set it, so it stays null until a subclass's setViewModel assigns
     * it.
     */
    protected MainViewModel viewModel;

    /**
     * The views are stored in parameter order with no null checks. Swapping two arguments of the
     * same type, such as two ImageViews or two TextViews, still compiles but binds the wrong
     * views, so every call site must follow this exact order.
     */
    protected MainPanelBaseBinding(Object bindingComponent, View root, int localFieldCount, BatteryView batteryView, ConstraintLayout loadingLayout, FrameLayout logLayout, ConstraintLayout rootLayout, ConstraintLayout rootGroupLayout, ConstraintLayout speedLayout, ImageView doorLeftFrontImage, ImageView doorLeftRearImage, ImageView doorRightFrontImage, ImageView doorRightRearImage, ImageView holdImage, ImageView leftFlashLightImage, ImageView rightFlashLightImage, ImageView settingOneImage, ImageView settingTwoImage, LinearLayout titleBgLayout, RecyclerView gearListView, RecyclerView topListView, TextView actualSpeedText, TextView actualSpeedTipsText, TextView batteryText, TextView outTempText, TextView timeText, View leftBarView, View rightBarView, View titleBgView) {
        // localFieldCount sizes ViewDataBinding's table of observed local fields; MainPanelBinding
        // passes 0, so nothing is observed.
        super(bindingComponent, root, localFieldCount);
        this.batteryView = batteryView;
        this.loadingLayout = loadingLayout;
        this.logLayout = logLayout;
        this.rootLayout = rootLayout;
        this.rootGroupLayout = rootGroupLayout;
        this.speedLayout = speedLayout;
        this.doorLeftFrontImage = doorLeftFrontImage;
        this.doorLeftRearImage = doorLeftRearImage;
        this.doorRightFrontImage = doorRightFrontImage;
        this.doorRightRearImage = doorRightRearImage;
        this.holdImage = holdImage;
        this.leftFlashLightImage = leftFlashLightImage;
        this.rightFlashLightImage = rightFlashLightImage;
        this.settingOneImage = settingOneImage;
        this.settingTwoImage = settingTwoImage;
        this.titleBgLayout = titleBgLayout;
        this.gearListView = gearListView;
        this.topListView = topListView;
        this.actualSpeedText = actualSpeedText;
        this.actualSpeedTipsText = actualSpeedTipsText;
        this.batteryText = batteryText;
        this.outTempText = outTempText;
        this.timeText = timeText;
        this.leftBarView = leftBarView;
        this.rightBarView = rightBarView;
        this.titleBgView = titleBgView;
    }

    /**
     * MainPanelBinding's version only stores the model in viewModel.
     */
    public abstract void setViewModel(MainViewModel viewModel);
}
