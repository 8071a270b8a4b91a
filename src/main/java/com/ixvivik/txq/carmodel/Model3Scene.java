/*
 * Model 3 poses for the shared car scene: each level and gear override calls the base method
 * first, then animates the sprite group to fixed rotation and translation values. Attach sets
 * scale 6 with all rotations and translations at zero, then parks. The D pose depends on gearMode,
 * which the base onGearDrive has just re-read.
 */
package com.ixvivik.txq.carmodel;

import android.content.Context;

import com.ixvivik.txq.layout.ActivityOpenglBinding;
import com.ixvivik.txq.opengl.frame.base.ObjInfo;

import java.util.List;

public class Model3Scene extends BaseCarScene {

    @Override
    public float getBaseAngleOffset() {
        boolean isPlaidOpen = gearMode.equals("plaid_mode");
        return isPlaidOpen ? 15f : 17f;
    }

    @Override
    public void attachToLayout(Context context, ActivityOpenglBinding viewBinding, String sceneMode, List<ObjInfo> objects) {
        super.attachToLayout(context, viewBinding, sceneMode, objects);
        setSpritePose(6, 0, 0, 0, 0, 0, 0);
        onGearPark();
    }

    @Override
    public void setPlaidLevel() {
        super.setPlaidLevel();
        animateSpritePose(178, 18.5f, -1.7f, 0.1f, 2, 3.5f);
    }

    @Override
    public void setNormalLevel() {
        super.setNormalLevel();
        animateSpritePose(190, 18.5f, -1.5f, 0, 0.5f, 0.5f);
    }

    @Override
    public void onGearDrive() {
        super.onGearDrive();
        boolean isPlaidOpen = gearMode.equals("plaid_mode");
        if (isPlaidOpen) {
            animateSpritePose(160, 18.5f, -1.7f, 0.1f, 1.1f, 1.3f);
        } else {
            animateSpritePose(260, 20f, -1.5f, 0, -2.3f, -2.3f);
        }
    }

    @Override
    public void onGearNeutral() {
        super.onGearNeutral();
        animateSpritePose(260, 20f, -1.5f, 0, -2.3f, 0);
    }

    @Override
    public void onGearPark() {
        super.onGearPark();
        // Park turns Y to 160, away from the 18.5 to 20 used while driving.
        animateSpritePose(180, 160, 0, -0.3f, 0, 0.2f);
    }

    @Override
    public void onGearReverse() {
        super.onGearReverse();
        animateSpritePose(235, 20f, -1.5f, 0, -2.3f, 2);
    }

}
