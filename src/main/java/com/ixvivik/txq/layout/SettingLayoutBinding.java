/*
 * Abstract binding for the settings panel that stores the views a subclass passes in and leaves
 * setting the view model to that subclass. The constructor forwards localFieldCount to
 * ViewDataBinding as the number of observable fields it tracks.
 */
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

    protected SettingLayoutBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, ImageView backButton, SlidingTabLayout tabLayout, View contentLayout, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.tabLayout = tabLayout;
        this.contentLayout = contentLayout;
        this.viewPager = viewPager;
    }

    /**
     * Declared abstract, so each subclass decides how the model reaches viewModel and the views.
     */
    public abstract void setViewModel(DefaultViewModel viewModel);
}
