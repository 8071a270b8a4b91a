/*
 * Model S poses for the shared car scene: each level and gear override calls the base method
 * first, then animates the sprite group to fixed rotation and translation values. Attach sets
 * scale 6 with translation Y -0.5, then parks. The D pose depends on gearMode, which the base
 * onGearDrive has just re-read.
 */
package com.ixvivik.txq.carmodel;

import android.content.Context;

import com.ixvivik.txq.layout.ActivityOpenglBinding;
import com.ixvivik.txq.opengl.frame.base.ObjInfo;

import java.util.List;

public class ModelSScene extends BaseCarScene {

    @Override
    public float getBaseAngleOffset() {
        boolean isPlaidOpen = gearMode.equals("plaid_mode");
        return 198;
    }


    @Override
    public void attachToLayout(Context context, ActivityOpenglBinding viewBinding, String sceneMode, List<ObjInfo> objects) {
        super.attachToLayout(context, viewBinding, sceneMode, objects);
        setSpritePose(6, 0, 0, 0, 0, -0.5f, 0);
        onGearPark();
    }

    @Override
    public void setPlaidLevel() {
        super.setPlaidLevel();
        animateSpritePose(10, 198, 0, -0.1f, -2.2f, 5);
    }

    @Override
    public void setNormalLevel() {
        super.setNormalLevel();
        animateSpritePose(-9, 198, 0, -0.1f, -0.5f, 0.5f);
    }

    @Override
    public void onGearDrive() {
        super.onGearDrive();
        boolean isPlaidOpen = gearMode.equals("plaid_mode");
        if (isPlaidOpen) {
            animateSpritePose(23, 198, 0, -0.1f, -1.2f, 2.5f);
        } else {
            // Standard D uses Y 200, slightly off the 198 base.
            animateSpritePose(-85, 200, 0, 0, 2, -2.2f);
        }
    }

    @Override
    public void onGearNeutral() {
        super.onGearNeutral();
        animateSpritePose(-85, 198, 0, 0f, 2, 0.2f);
    }


    @Override
    public void onGearPark() {
        super.onGearPark();
        // Park faces Y -20 and keeps the -0.5 translation Y set on attach.
        animateSpritePose(0, -20, 0, 0, -0.5f, 0);
    }


    @Override
    public void onGearReverse() {
        super.onGearReverse();
        animateSpritePose(-50, 198, 0, 0, 2, 2);
    }

}
