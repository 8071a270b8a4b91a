/*
 * Model Y poses for the shared car scene: each level and gear override calls the base method
 * first, then animates the sprite group to fixed rotation and translation values. Attach sets
 * scale 6, rotation Y 250 and translation Y 0.25, then parks. The D pose depends on gearMode,
 * which the base onGearDrive has just re-read.
 */
package com.ixvivik.txq.carmodel;

import android.content.Context;

import com.ixvivik.txq.layout.ActivityOpenglBinding;
import com.ixvivik.txq.opengl.frame.base.ObjInfo;

import java.util.List;

public class ModelYScene extends BaseCarScene {

    @Override
    public float getBaseAngleOffset() {
        // Yaw base of 15 in plaid_mode and 17 otherwise; a 50-degree wheel angle then targets 17 -
        // 1 = 16 in standard mode.
        boolean isPlaidOpen = gearMode.equals("plaid_mode");
        return isPlaidOpen ? 15f : 17f;
    }

    @Override
    public void attachToLayout(Context context, ActivityOpenglBinding viewBinding, String sceneMode, List<ObjInfo> objects) {
        super.attachToLayout(context, viewBinding, sceneMode, objects);
        // Y starts at 250 and the park call right after animates it to 160.
        setSpritePose(6, 0, 250, 0, 0, 0.25f, 0);
        onGearPark();
    }

    @Override
    public void setPlaidLevel() {
        super.setPlaidLevel();
        animateSpritePose(178, 18, -0.2f, -0.2f, 3.5f, 5);
    }

    @Override
    public void setNormalLevel() {
        super.setNormalLevel();
        animateSpritePose(190, 18, -0.2f, -0.18f, 1.0f, 1.3f);
    }

    @Override
    public void onGearDrive() {
        super.onGearDrive();
        boolean isPlaidOpen = gearMode.equals("plaid_mode");
        if (isPlaidOpen) {
            animateSpritePose(160, 18, -0.2f, -0.2f, 2, 2.5f);
        } else {
            animateSpritePose(260, 18, -0.2f, -0.2f, -1.5f, -1.5f);
        }
    }

    @Override
    public void onGearNeutral() {
        super.onGearNeutral();
        animateSpritePose(260, 18, -0.2f, -0.2f, -1.5f, 0.85f);
    }

    @Override
    public void onGearPark() {
        super.onGearPark();
        animateSpritePose(180, 160, -0.2f, -0.5f, 1, 0.5f);
    }


    @Override
    public void onGearReverse() {
        super.onGearReverse();
        animateSpritePose(235, 18, -0.2f, -0.2f, -1.5f, 2.65f);
    }

}
