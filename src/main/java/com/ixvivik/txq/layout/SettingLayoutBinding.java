package com.ixvivik.txq.layout;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.ixvivik.txq.viewmodel.DefaultViewModel;

/**
 * Base for the settings panel. The five view fields are final and set once, in parameter order;
 * viewModel is the only field that can change later.
 */
public abstract class SettingLayoutBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView backButton;
    public final SlidingTabLayout tabLayout;
    public final View contentLayout;
    public final ViewPager viewPager;
    protected DefaultViewModel viewModel;

    protected SettingLayoutBinding(Object obj, View view, int i, ConstraintLayout constraintLayout, ImageView imageView, SlidingTabLayout slidingTabLayout, View view2, ViewPager viewPager) {
        super(obj, view, i);
        this.rootLayout = constraintLayout;
        this.backButton = imageView;
        this.tabLayout = slidingTabLayout;
        this.contentLayout = view2;
        this.viewPager = viewPager;
    }

    public abstract void setViewModel(DefaultViewModel viewModel);
}
