/*
 * Base for bindings that expose one ImageView: the constructor passes its first three arguments to
 * ViewDataBinding and keeps the image view as given.
 */
package com.ixvivik.txq.layout;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageBaseBinding extends ViewDataBinding {
    public final ImageView imageView;

    protected ImageBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageView) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
    }
}
