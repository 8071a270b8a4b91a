/*
 * Drives the car scene's sprite per gear and per level. Each gear or level hook first runs the
 * base behaviour and then starts one animateSpritePoseScale call with its own argument set.
 * Attaching to the layout places the sprite with setSpritePose and then plays the park animation.
 * Drive chooses between two argument sets by gearMode.
 */
package com.ixvivik.txq.carmodel;

import android.content.Context;

import com.ixvivik.txq.layout.ActivityOpenglBinding;
import com.ixvivik.txq.opengl.frame.base.ObjInfo;

import java.util.List;

public class PlaidGauge extends BaseCarScene {
    @Override
    public float getBaseAngleOffset() {
        if (gearMode.equals("plaid_mode")) {
            return 18;
        }
        return 18f;
    }

    @Override
    public void attachToLayout(Context context, ActivityOpenglBinding layout, String sceneMode, List<ObjInfo> objs) {
        super.attachToLayout(context, layout, sceneMode, objs);
        // Places the sprite at a fixed starting pose, then runs the park hook, so a freshly
        // attached scene starts in the park pose.
        setSpritePose(5, 180, 200, 0, 0, 0.5f, 0);
        onGearPark();
    }

    @Override
    public void setPlaidLevel() {
        super.setPlaidLevel();
        animateSpritePoseScale(5, 170, 18, 0, 0.1f, 3, 6);
    }

    @Override
    public void setNormalLevel() {
        super.setNormalLevel();
        animateSpritePoseScale(4.5f, 200, 18, 0, 0.1f, 0.6f, 0.8f);
    }

    @Override
    public void onGearDrive() {
        super.onGearDrive();
        // The drive animation depends on the dash mode. Any mode other than plaid_mode takes the
        // second branch.
        if (gearMode.equals("plaid_mode")) {
            animateSpritePoseScale(5, 160, 18, 0, 0.1f, 2, 2.5f);
        } else {
            animateSpritePoseScale(5, 280, 18, 0, 0.1f, -2.5f, -1.5f);
        }

    }

    @Override
    public void onGearNeutral() {
        super.onGearNeutral();
        animateSpritePoseScale(5, 250, 18, 0, 0, -1.5f, 0);
    }

    @Override
    public void onGearPark() {
        super.onGearPark();
        animateSpritePoseScale(5, 180, 160, 0, 0, 0.5f, 0);
    }

    @Override
    public void onGearReverse() {
        super.onGearReverse();
        animateSpritePoseScale(5, 230, 18, 0, 0.1f, -2, 2.5f);
    }
}
