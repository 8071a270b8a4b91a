/*
 * Cybertruck poses for the shared car scene: each level and gear override calls the base method
 * first, then animates the sprite group to fixed rotation and translation values. After attach it
 * sets scale 5 with rotation X 90 and then parks. The D pose depends on gearMode, which the base
 * onGearDrive has just re-read.
 */
package com.ixvivik.txq.carmodel;

import android.content.Context;

import com.ixvivik.txq.layout.ActivityOpenglBinding;
import com.ixvivik.txq.opengl.frame.base.ObjInfo;

import java.util.List;

public class CybertruckScene extends BaseCarScene {

    @Override
    public float getBaseAngleOffset() {
        boolean isPlaidOpen = gearMode.equals("plaid_mode");
        return 199;
    }

    @Override
    public void attachToLayout(Context context, ActivityOpenglBinding viewBinding, String sceneMode, List<ObjInfo> objects) {
        super.attachToLayout(context, viewBinding, sceneMode, objects);
        setSpritePose(5, 90, 0, 0, 0, 0, 0);
        onGearPark();
    }

    @Override
    public void setPlaidLevel() {
        super.setPlaidLevel();
        animateSpritePose(100, 199, 0, -0.1f, 6f, 2.5f);
    }

    @Override
    public void setNormalLevel() {
        super.setNormalLevel();
        animateSpritePose(78, 199, 0, -0.1f, 0.8f, 0);
    }

    @Override
    public void onGearDrive() {
        super.onGearDrive();
        boolean isPlaidOpen = gearMode.equals("plaid_mode");
        if (isPlaidOpen) {
            animateSpritePose(110, 199, 0, -0.1f, 3, 1);
        } else {
            animateSpritePose(0, 199, 0, 0f, -2.2f, -3);
        }

    }

    @Override
    public void onGearNeutral() {
        super.onGearNeutral();
        animateSpritePose(0, 199, 0, 0f, 0f, -2.5f);
    }

    @Override
    public void onGearPark() {
        super.onGearPark();
        // Park faces Y -20, while the other poses sit near 199 to 200.
        animateSpritePose(90, -20, 0, 0f, 0, 0);
    }

    @Override
    public void onGearReverse() {
        super.onGearReverse();
        // Reverse is the one pose using Y 200 instead of 199.
        animateSpritePose(55, 200, 0, 0f, 2f, -2.5f);
    }

}
