/*
 * A 4-column grid of dashboard styles fed by the activity-scoped SettingDashboardViewModel. The
 * constructor inflates the layout and adapter, subscribes to settingDashboards, and then asks the
 * ViewModel to load. Each published list is passed straight to the adapter. Selecting a dashboard
 * stores its alias under SettingKeys.dashModeKey and then forwards the choice to an optional
 * DashboardSelectListener. On detach the ViewModel is disposed and the observer removed.
 */
package com.ixvivik.txq.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivik.txq.R;
import com.ixvivik.txq.adapter.SettingDashboardAdapter;
import com.ixvivik.txq.bean.SettingDashboardBean;
import com.ixvivik.txq.layout.RecyclerSimpleBaseBinding;
import com.ixvivik.txq.settings.SettingKeys;
import com.ixvivik.txq.util.PrefsUtils;
import com.ixvivik.txq.viewmodel.SettingDashboardViewModel;

import java.util.ArrayList;
import java.util.List;

public class SettingDashboardView extends BaseScreenView {
    private FragmentActivity activity;
    private RecyclerSimpleBaseBinding binding;
    private SettingDashboardViewModel viewModel;

    private GridLayoutManager layoutManager;
    private SettingDashboardAdapter adapter;
    /**
     * Only the initial empty list given to the adapter; later lists arrive through setDashboards,
     * not through this field.
     */
    private List<SettingDashboardBean> dashboards = new ArrayList<>();
    private Observer<List<SettingDashboardBean>> observer;

    public SettingDashboardView(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        // initView creates viewModel and adapter, so it must come before observing and loading.
        // Subscribing before the load makes sure the loaded list reaches a registered observer.
        initView();
        observeDashboard();
        loadData();
    }

    private void observeDashboard() {
        observer = new Observer<List<SettingDashboardBean>>() {
            @Override
            public void onChanged(List<SettingDashboardBean> list) {
                adapter.setDashboards(list);
                // A full refresh, since no per-item change information is passed along.
                adapter.notifyDataSetChanged();
            }
        };
        viewModel.settingDashboards.observe(activity, observer);
    }

    private void loadData() {
        viewModel.loadSettingDashboards();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // viewModel is the activity-scoped instance, so a new SettingDashboardView gets the same
        // object and reloads it through loadData.
        viewModel.dispose();
        if (observer != null) {
            viewModel.settingDashboards.removeObserver(observer);
        }
    }

    public interface DashboardSelectListener {
        void onItemSelected(View view, int position, SettingDashboardBean dashboard);
    }

    /**
     * Null until setOnLayoutSettingDashboardViewListener is called; the preference is still
     * written without it.
     */
    DashboardSelectListener listener;

    public void setOnLayoutSettingDashboardViewListener(DashboardSelectListener listener) {
        this.listener = listener;
    }


    public void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.layout_setting_dashboad, null, false);
        viewModel = ViewModelProviders.of(activity).get(SettingDashboardViewModel.class);

        addView(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Four columns scrolling vertically, not reversed.
        layoutManager = new GridLayoutManager(activity, 4, RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        adapter = new SettingDashboardAdapter(dashboards);
        binding.recyclerView.setAdapter(adapter);

        adapter.setOnDashboardSelectListener(new SettingDashboardAdapter.OnDashboardSelectListener() {
            @Override
            public void onDashboardSelected(View view, int position, SettingDashboardBean dashboard) {

                // Saved before the listener runs, so a listener that reads dashModeKey already
                // sees the new alias.
                PrefsUtils.putPref(activity, SettingKeys.dashModeKey, dashboard.alias);


                if (listener != null) {
                    listener.onItemSelected(view, position, dashboard);
                }
            }
        });


    }


}
