/*
 * Shows selectable car models as tiles laid out four across; the car with state 1 gets the
 * highlighted background. A tap makes the tapped car the only one with state 1 and saves the whole
 * list as JSON through AppStorage under SettingKeys.carDataFile. It then tells the
 * OnCarSelectedListener and rebinds every row. All of that runs only when a listener is set,
 * because the whole tap handler sits inside the listener check.
 */
package com.ixvivik.txq.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;
import com.ixvivik.txq.bean.SettingCarBean;
import com.ixvivik.txq.listener.ClickCallback;
import com.ixvivik.txq.settings.SettingKeys;
import com.ixvivik.txq.text.CarModelLabels;
import com.ixvivik.txq.util.AppStorage;
import com.ixvivik.txq.util.DisplayHelper;
import com.google.gson.Gson;

import java.util.List;

public class SettingCarAdapter extends RecyclerView.Adapter<SettingCarAdapter.SettingCarViewHolder> {

    /**
     * Beans are changed in place on selection, so the caller's list sees the new states.
     */
    private List<SettingCarBean> cars;
    /**
     * When null, taps neither change the selection nor save anything.
     */
    private OnCarSelectedListener listener;
    int itemSize;

    public SettingCarAdapter(List<SettingCarBean> cars) {
        this.cars = cars;
        // Example: a 1080 px display with dp_90 = 135 px gives (1080 - 135) / 4 = 236 px. Integer
        // division drops the remainder.
        this.itemSize = (DisplayHelper.getDisplayWidth() - MainApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_90)) / 4;
    }

    @Override
    public SettingCarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_setting_car_adapter, parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = layoutParams.height = itemSize;
        // The height is then cut by 20dp, so cells are shorter than they are wide. With the
        // numbers above and dp_20 = 30 px, a cell is 236 × 206 px.
        layoutParams.height -= MainApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_20);
        return new SettingCarViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingCarViewHolder holder, int position) {
        SettingCarBean car = cars.get(position);
        // Any state other than 1 gets the off background, so rows that show a selection are
        // exactly the beans with state 1.
        holder.rootLayout.setBackground(car.state == 1 ? ContextCompat.getDrawable(MainApplication.getInstance(), R.drawable.btn_color_gray_corner_on) : ContextCompat.getDrawable(MainApplication.getInstance(), R.drawable.btn_color_gray_corner_off));
        holder.titleView.setText(CarModelLabels.getCarModelName(cars.get(position).alias));
        Glide.with(holder.rootView.getContext()).load(cars.get(position).icon).centerCrop().into(holder.iconView);
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    /**
     * Only the reference is swapped and nothing is notified, so the caller must refresh the view.
     */
    public void setCars(List<SettingCarBean> cars) {
        this.cars = cars;
    }

    public void setOnCarSelectedListener(OnCarSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnCarSelectedListener {
        void onCarSelected(View view, int pos, SettingCarBean selectedCar);
    }

    /*********************************** viewhodler ***********************************/
    public class SettingCarViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView iconView;
        private TextView titleView;
        private ConstraintLayout rootLayout;

        public SettingCarViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_text);
            rootLayout = itemView.findViewById(R.id.cl_root);
            itemView.setOnClickListener(new ClickCallback() {
                @Override
                public void onViewClick(View view) {
                    if (listener != null) {
                        int pos = SettingCarViewHolder.this.getAdapterPosition();
                        // A tap while the list is being relaid out has no position yet.
                        if (pos == RecyclerView.NO_POSITION) return;
                        // Clearing every state first leaves exactly one car selected, even when
                        // the stored list had more than one at 1.
                        for (SettingCarBean car : cars) {
                            car.state = 0;
                        }
                        cars.get(pos).state = 1;
                        // The full list, states included, is serialized, so the selection is saved
                        // for later. The save call is made before the listener is told.
                        AppStorage.getInstance().putString(SettingKeys.carDataFile, new Gson().toJson(cars));
                        listener.onCarSelected(view, pos, cars.get(pos));
                        // Every row is rebound because both the previously selected row and the
                        // new one change background.
                        SettingCarAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
