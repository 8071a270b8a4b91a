/*
 * Lists MainGearBean gears as text-only cells. The entry whose state is 1 gets its own color and a
 * larger text size. Colors depend on the screen_show_mode preference, which is read again on every
 * bind: modes 2 and 1 pick fixed palettes, and any other value, 3 when nothing is stored, lets
 * DayTimeUtils.isDaytime choose. Text sizes are read through the Context given to the constructor,
 * while colors come from MainApplication.
 */
package com.ixvivik.txq.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;
import com.ixvivik.txq.bean.MainGearBean;
import com.ixvivik.txq.util.DayTimeUtils;
import com.ixvivik.txq.util.PrefsUtils;

import java.util.List;

public class MainGearAdapter extends RecyclerView.Adapter<MainGearAdapter.MainGearViewHolder> {

    private List<MainGearBean> gears;

    private Context context;

    public MainGearAdapter(List<MainGearBean> gears, Context context) {
        this.gears = gears;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return gears.size();
    }

    /**
     * Normal palette: state 1 gets tv_gear, and any other state gets tv_gear_1.
     */
    private void applyDefaultGearColor(MainGearViewHolder holder, int type) {
        holder.nameText.setTextColor(type == 1 ? ContextCompat.getColor(MainApplication.getInstance(), R.color.tv_gear) : ContextCompat.getColor(MainApplication.getInstance(), R.color.tv_gear_1));
    }

    /**
     * White palette: state 1 gets tv_gear_white. Other states share tv_gear_1 with the normal
     * palette, so only the state-1 entry changes between the two palettes.
     */
    private void applyWhiteGearColor(MainGearViewHolder holder, int type) {
        holder.nameText.setTextColor(type == 1 ? ContextCompat.getColor(MainApplication.getInstance(), R.color.tv_gear_white) : ContextCompat.getColor(MainApplication.getInstance(), R.color.tv_gear_1));
    }

    private void applyGearColor(MainGearViewHolder holder, int type) {
        // Read on every bind, so a changed preference takes effect the next time rows are rebound.
        // The value 3 is used when none is stored.
        int uiMode = (int) PrefsUtils.getPref(MainApplication.getInstance(), "screen_show_mode", 3);

        // 2 forces the white colors, 1 the default ones; any other mode follows the time of day
        if (uiMode == 2) {
            applyWhiteGearColor(holder, type);
        } else if (uiMode == 1) {
            applyDefaultGearColor(holder, type);
        } else {
            if (DayTimeUtils.isDaytime()) {
                applyWhiteGearColor(holder, type);
            } else {
                applyDefaultGearColor(holder, type);
            }
        }
    }
    @Override
    public void onBindViewHolder(MainGearViewHolder holder, int position) {
        MainGearBean bean = gears.get(position);
        // Every bind sets color, size and text, so a recycled holder carries no styling from its
        // previous gear.
        applyGearColor(holder,bean.state);

        if (bean.state == 1) {
            // getDimensionPixelSize already returns pixels, so the size is applied with
            // COMPLEX_UNIT_PX to avoid scaling the sp dimension a second time.
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.sp_17));
        } else {
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.sp_16));
        }
        holder.nameText.setText(bean.name);
    }

    @Override
    public MainGearViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_main_gear_adapter, viewGroup, false);
        return new MainGearViewHolder(view);
    }

    public class MainGearViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View rootView;

        private TextView nameText;

        private ConstraintLayout rootLayout;

        public MainGearViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            nameText = rootView.findViewById(R.id.tv_text);
            rootLayout = rootView.findViewById(R.id.cl_root);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
