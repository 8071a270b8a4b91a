package com.ixvivik.txq.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the loading layout. The three view fields are final and set once in the constructor.
 */
public abstract class LoadingBaseBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView loadingImage;
    public final TextView tipsText;

    /**
     * i goes straight to ViewDataBinding, and LoadingBinding passes 0.
     */
    protected LoadingBaseBinding(Object obj, View view, int i, ConstraintLayout constraintLayout, ImageView imageView, TextView textView) {
        super(obj, view, i);
        this.rootLayout = constraintLayout;
        this.loadingImage = imageView;
        this.tipsText = textView;
    }
}
