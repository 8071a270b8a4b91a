/*
 * Shows the plaid drive-gear overlay. After SceneBase clears the container, inflate adds the plain
 * layout at full size. It then makes the car scene's surface view draw on top with a translucent
 * pixel format and requests one render so the change shows.
 */
package com.ixvivik.txq.scene.mode;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.ixvivik.txq.R;
import com.ixvivik.txq.layout.ActivityOpenglBinding;
import com.ixvivik.txq.layout.PlainBaseBinding;
import com.ixvivik.txq.carmodel.BaseCarScene;

public class GearPlaidDScene extends SceneBase {

    private void inflate(Context context, ActivityOpenglBinding layout, BaseCarScene scene) {
        PlainBaseBinding plainBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_gear_plaid_d_scene, null, false);

        layout.container.addView(plainBinding.getRoot(), MATCH_PARENT, MATCH_PARENT);

        // carScene must be non-null here, since its surface view and renderer are used directly.
        scene.getSurfaceView().setZOrderOnTop(true);
        scene.getSurfaceView().getHolder().setFormat(PixelFormat.TRANSLUCENT);
        scene.getRenderer().requestRender();
    }

    @Override
    public void attach(Context context, ActivityOpenglBinding binding, BaseCarScene carScene) {
        super.attach(context, binding, carScene);
        inflate(context, binding, carScene);
    }

}
