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

/**
 * Base for the main panel. All 25 view fields are final and assigned once, in parameter order.
 * viewModel is the only field that can change later.
 */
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
    protected MainViewModel viewModel;

    /**
     * Parameters are grouped by view type, not by layout slot, so the subclass must hand each
     * array slot to the matching position. Swapping two ImageView arguments still compiles but
     * binds the wrong door, light or setting icon. The same holds for the four ConstraintLayouts
     * and the five TextViews.
     */
    protected MainPanelBaseBinding(Object obj, View view, int i, BatteryView batteryView, ConstraintLayout constraintLayout, FrameLayout frameLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6, ImageView imageView7, ImageView imageView8, ImageView imageView9, LinearLayout linearLayout, RecyclerView recyclerView, RecyclerView recyclerView2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, View view2, View view3, View view4) {
        super(obj, view, i);
        this.batteryView = batteryView;
        this.loadingLayout = constraintLayout;
        this.logLayout = frameLayout;
        this.rootLayout = constraintLayout2;
        this.rootGroupLayout = constraintLayout3;
        this.speedLayout = constraintLayout4;
        this.doorLeftFrontImage = imageView;
        this.doorLeftRearImage = imageView2;
        this.doorRightFrontImage = imageView3;
        this.doorRightRearImage = imageView4;
        this.holdImage = imageView5;
        this.leftFlashLightImage = imageView6;
        this.rightFlashLightImage = imageView7;
        this.settingOneImage = imageView8;
        this.settingTwoImage = imageView9;
        this.titleBgLayout = linearLayout;
        this.gearListView = recyclerView;
        this.topListView = recyclerView2;
        this.actualSpeedText = textView;
        this.actualSpeedTipsText = textView2;
        this.batteryText = textView3;
        this.outTempText = textView4;
        this.timeText = textView5;
        this.leftBarView = view2;
        this.rightBarView = view3;
        this.titleBgView = view4;
    }

    /**
     * Each subclass decides what setting the model involves. MainPanelBinding only stores it.
     */
    public abstract void setViewModel(MainViewModel viewModel);
}
