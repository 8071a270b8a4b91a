/*
 * Binds the settings panel. mapBindings fills five slots from the root and the ids v_title_bg,
 * iv_up, stl_setting and vp_setting, and the private constructor casts them for
 * SettingLayoutBinding's constructor. It then clears the root's tag, registers on the root and
 * calls invalidateAll, which sets mDirtyFlags to 2 and requests a rebind; executeBindings sets it
 * to 0. setViewModel only stores the model in the inherited viewModel field.
 */
package com.ixvivik.txq.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.ixvivik.txq.viewmodel.DefaultViewModel;

public class SettingPanelBinding extends SettingLayoutBinding {
    /**
     * Starts as -1, with every bit set. The constructor's invalidateAll overwrites it with 2 before
     * any check can read it.
     */
    private long mDirtyFlags = -1;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * A blank final, so the static block below must assign it exactly once; R is written fully
     * qualified because it is not imported here.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.ixvivik.txq.R.id.v_title_bg, 1);
        sViewsWithIds.put(com.ixvivik.txq.R.id.iv_up, 2);
        sViewsWithIds.put(com.ixvivik.txq.R.id.stl_setting, 3);
        sViewsWithIds.put(com.ixvivik.txq.R.id.vp_setting, 4);
    }

    public SettingPanelBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root at 0 and the four ids at 1 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SettingPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the super parameter order, not slot order: slot 1 (v_title_bg) is the
        // fourth view argument and slot 2 (iv_up) the second, and each cast throws if the layout's
        // view type differs.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (ImageView) bindings[2], (SlidingTabLayout) bindings[3], (View) bindings[1], (ViewPager) bindings[4]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // com.ixvivik.txq.layout.SettingLayoutBinding
    public void setViewModel(DefaultViewModel viewModel) {
        // Only stores the model; no dirty bit is set and no rebind is requested.
        this.viewModel = viewModel;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }
}
