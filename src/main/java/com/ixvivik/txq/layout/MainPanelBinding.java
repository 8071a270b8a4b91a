/*
 * Binds the main panel layout. The public constructor maps the view tree into 26 slots using the
 * id-to-slot table in the static block, and the private constructor casts each slot and passes it
 * to MainPanelBaseBinding. After construction, invalidateAll has set mDirtyFlags to 2 and
 * requested a rebind; executeBindings sets it back to 0, and hasPendingBindings reports whether it
 * is nonzero.
 */
package com.ixvivik.txq.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivik.txq.R;
import com.ixvivik.txq.viewmodel.MainViewModel;
import com.ixvivik.txq.widget.BatteryView;

public class MainPanelBinding extends MainPanelBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;

    public MainPanelBinding(DataBindingComponent bindingComponent, View view) {
        // 26 slots: index 0 for the root and indexes 1 to 25 for the ids registered in the static
        // block.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 26, sIncludes, sViewsWithIds));
    }

    private MainPanelBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots are taken out of order to fit the base's parameter list. For example, batteryView
        // comes from slot 14 (bv_battery) and rootLayout from slot 0, while doorLeftRearImage
        // takes slot 6 (iv_door_lr) and doorRightFrontImage takes slot 5 (iv_door_rf). Each cast
        // must match the view type in the layout, or it throws ClassCastException.
        super(bindingComponent, view, 0, (BatteryView) bindings[14], (ConstraintLayout) bindings[24], (FrameLayout) bindings[25], (ConstraintLayout) bindings[0], (ConstraintLayout) bindings[23], (ConstraintLayout) bindings[10], (ImageView) bindings[4], (ImageView) bindings[6], (ImageView) bindings[5], (ImageView) bindings[7], (ImageView) bindings[13], (ImageView) bindings[21], (ImageView) bindings[22], (ImageView) bindings[8], (ImageView) bindings[9], (LinearLayout) bindings[1], (RecyclerView) bindings[18], (RecyclerView) bindings[3], (TextView) bindings[11], (TextView) bindings[12], (TextView) bindings[15], (TextView) bindings[16], (TextView) bindings[17], (View) bindings[19], (View) bindings[20], (View) bindings[2]);
        this.mDirtyFlags = -1L;
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // com.ixvivik.txq.layout.MainPanelBaseBinding
    public void setViewModel(MainViewModel mainViewModel) {
        // No dirty bit is set and requestRebind is not called, so this call alone triggers no
        // rebind.
        this.viewModel = mainViewModel;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending; this class writes 2 where the single-view
            // bindings write 1.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    static {
        // Each number is the slot mapBindings fills for that id and must equal the index the
        // constructor casts for it. Renumbering an entry here without changing the constructor
        // hands a different view to that field.
        sViewsWithIds.put(R.id.ll_title_bg, 1);
        sViewsWithIds.put(R.id.v_title_bg, 2);
        sViewsWithIds.put(R.id.rv_top_list, 3);
        sViewsWithIds.put(R.id.iv_door_lf, 4);
        sViewsWithIds.put(R.id.iv_door_rf, 5);
        sViewsWithIds.put(R.id.iv_door_lr, 6);
        sViewsWithIds.put(R.id.iv_door_rr, 7);
        sViewsWithIds.put(R.id.iv_setting_1, 8);
        sViewsWithIds.put(R.id.iv_setting_2, 9);
        sViewsWithIds.put(R.id.cl_speed, 10);
        sViewsWithIds.put(R.id.tv_actual_speed, 11);
        sViewsWithIds.put(R.id.tv_actual_speed_tips, 12);
        sViewsWithIds.put(R.id.iv_hold, 13);
        sViewsWithIds.put(R.id.bv_battery, 14);
        sViewsWithIds.put(R.id.tv_battery, 15);
        sViewsWithIds.put(R.id.tv_out_temp, 16);
        sViewsWithIds.put(R.id.tv_time, 17);
        sViewsWithIds.put(R.id.rv_gear_list, 18);
        sViewsWithIds.put(R.id.v_bar_left, 19);
        sViewsWithIds.put(R.id.v_bar_right, 20);
        sViewsWithIds.put(R.id.iv_left_flash_light, 21);
        sViewsWithIds.put(R.id.iv_right_flash_light, 22);
        sViewsWithIds.put(R.id.cl_root_view_group, 23);
        sViewsWithIds.put(R.id.cl_loading_view, 24);
        sViewsWithIds.put(R.id.cl_log_view, 25);
    }
}
