/*
 * A 4-column grid of car choices fed by the activity-scoped SettingCarViewModel. The constructor
 * inflates the layout and adapter, subscribes to settingCars, and then asks the ViewModel to load.
 * Each published list goes straight to the adapter with a full refresh. Selecting a car stores its
 * alias under SettingKeys.carModelKey and then forwards the choice to an optional
 * CarSelectListener. On detach the ViewModel is disposed and the observer removed.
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
import com.ixvivik.txq.adapter.SettingCarAdapter;
import com.ixvivik.txq.bean.SettingCarBean;
import com.ixvivik.txq.layout.RecyclerBaseBinding;
import com.ixvivik.txq.settings.SettingKeys;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PrefsUtils;
import com.ixvivik.txq.viewmodel.SettingCarViewModel;

import java.util.ArrayList;
import java.util.List;

public class SettingCarView extends BaseScreenView {
    private FragmentActivity activity;
    private RecyclerBaseBinding binding;
    private SettingCarViewModel carViewModel;

    private GridLayoutManager layoutManager;
    private SettingCarAdapter adapter;
    /**
     * Only the initial empty list given to the adapter; later lists reach the adapter through
     * setCars, not through this field.
     */
    private List<SettingCarBean> cars = new ArrayList<>();
    private Observer<List<SettingCarBean>> carObserver;

    public SettingCarView(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        // initView must run first because it creates carViewModel and adapter, which observeCars
        // and loadData both use. Observing before loading means the loaded list reaches a
        // registered observer.
        initView();
        observeCars();
        loadData();
    }


    private void observeCars() {
        carObserver=new Observer<List<SettingCarBean>>() {
            @Override
            public void onChanged(List<SettingCarBean> settingCars) {

                Logger.log(tag,"refreshUi " + settingCars.toString());
                adapter.setCars(settingCars);
                adapter.notifyDataSetChanged();

            }
        };
        // Observed with the activity as lifecycle owner, so the observer would outlive this view
        // if it were not removed in onDetachedFromWindow.
        carViewModel.settingCars.observe(activity, carObserver);
    }

    private void loadData() {
        carViewModel.loadSettingCars();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // carViewModel is the activity-scoped instance, so a later SettingCarView gets the same
        // object back and reloads it through loadData.
        carViewModel.dispose();
        if (carObserver != null) {
            carViewModel.settingCars.removeObserver(carObserver);
        }

    }

    /**
     * Null until setOnLayoutSettingCarViewListener is called; selections are still saved without
     * it.
     */
    CarSelectListener listener;

    public interface CarSelectListener {
        void onItemSelected(View view, int position, SettingCarBean car);
    }

    public void setOnLayoutSettingCarViewListener(CarSelectListener listener) {
        this.listener = listener;
    }

    public void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.layout_setting_car, null, false);
        carViewModel = ViewModelProviders.of(activity).get(SettingCarViewModel.class);

        addView(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Four columns scrolling vertically, not reversed.
        layoutManager = new GridLayoutManager(activity, 4, RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        adapter = new SettingCarAdapter(cars);
        binding.recyclerView.setAdapter(adapter);

        adapter.setOnCarSelectedListener(new SettingCarAdapter.OnCarSelectedListener() {
            @Override
            public void onCarSelected(View view, int position, SettingCarBean car) {
                // Saved before the listener runs, so a listener that reads the preference already
                // sees the new alias.
                PrefsUtils.putPref(activity, SettingKeys.carModelKey, car.alias);

                if (listener != null) {
                    listener.onItemSelected(view, position, car);
                }
            }
        });


    }


}
