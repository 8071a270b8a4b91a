/*
 * Base for a binding that exposes a root ConstraintLayout, an ImageView and a TextView, each
 * stored once in a public final field with no null check; LoadingBinding fills them from its
 * mapped array.
 */
package com.ixvivik.txq.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class LoadingBaseBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView loadingImage;
    public final TextView tipsText;

    /**
     * localFieldCount goes straight to ViewDataBinding, and LoadingBinding passes 0.
     */
    protected LoadingBaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, ImageView loadingImage, TextView tipsText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.loadingImage = loadingImage;
        this.tipsText = tipsText;
    }
}
