/*
 * Resolves the fourteen views of the main car screen once into final fields; the root FrameLayout
 * stays private. No variables are bound, so mDirtyFlags only marks a rebind as pending and
 * executeBindings has nothing to evaluate.
 */
package com.ixvivik.txq.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvivik.txq.R;

/**
 * The main car screen: header, car picture, tiles, command grid and the more-sheet container.
 */
public class ActivityNetMainBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 to 13; the private constructor casts slot n to the matching field's type,
     * so the table and the casts must stay in step.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final FrameLayout rootLayout;
    public final SwipeRefreshLayout refreshLayout;
    public final TextView vehicleNameText;
    public final TextView switchVehicleView;
    public final TextView logoutView;
    public final TextView batteryRangeText;
    public final TextView vehicleStateText;
    /**
     * Typed as plain View, so any widget at v_car_placeholder passes the cast.
     */
    public final View carPlaceholderView;
    public final ImageView carImageView;
    public final TextView dashboardView;
    public final TextView buttonSettingView;
    public final TextView dockSettingView;
    public final RecyclerView recyclerView;
    public final FrameLayout moreContainer;
    static {
        sViewsWithIds.put(R.id.srl_refresh, 1);
        sViewsWithIds.put(R.id.tv_vehicle_name, 2);
        sViewsWithIds.put(R.id.tv_switch_vehicle, 3);
        sViewsWithIds.put(R.id.tv_logout, 4);
        sViewsWithIds.put(R.id.tv_battery_range, 5);
        sViewsWithIds.put(R.id.tv_vehicle_state, 6);
        sViewsWithIds.put(R.id.v_car_placeholder, 7);
        sViewsWithIds.put(R.id.iv_car, 8);
        sViewsWithIds.put(R.id.tv_dashboard, 9);
        sViewsWithIds.put(R.id.tv_button_setting, 10);
        sViewsWithIds.put(R.id.tv_dock_setting, 11);
        sViewsWithIds.put(R.id.rv_net_main, 12);
        sViewsWithIds.put(R.id.fl_more_container, 13);
    }

    public ActivityNetMainBinding(DataBindingComponent bindingComponent, View root) {
        // 14 slots: the root at 0 plus the thirteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityNetMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // -1 marks everything dirty; invalidateAll at the end sets it to 1, still pending.
        this.mDirtyFlags = -1L;
        this.rootLayout = (FrameLayout) bindings[0];
        this.refreshLayout = (SwipeRefreshLayout) bindings[1];
        this.vehicleNameText = (TextView) bindings[2];
        this.switchVehicleView = (TextView) bindings[3];
        this.logoutView = (TextView) bindings[4];
        this.batteryRangeText = (TextView) bindings[5];
        this.vehicleStateText = (TextView) bindings[6];
        this.carPlaceholderView = (View) bindings[7];
        this.carImageView = (ImageView) bindings[8];
        this.dashboardView = (TextView) bindings[9];
        this.buttonSettingView = (TextView) bindings[10];
        this.dockSettingView = (TextView) bindings[11];
        this.recyclerView = (RecyclerView) bindings[12];
        this.moreContainer = (FrameLayout) bindings[13];
        // Clears the root's own tag before setRootTag stores this binding on the root, so the view
        // can be mapped back to its binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing in the layout depends on data, so clearing the flag is the whole rebind.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
