/*
 * Creates or reuses scenes by mode string and attaches them to the given binding. getOrCreate can
 * first dispose every cached scene. It then looks up the mode, builds the matching SceneBase
 * subclass if none is cached, and calls attach on it, so a reused scene is re-attached on each
 * call. create is the same call with reset true.
 */
package com.ixvivik.txq.scene.mode;

import android.content.Context;

import com.ixvivik.txq.layout.ActivityOpenglBinding;
import com.ixvivik.txq.carmodel.BaseCarScene;
import com.ixvivik.txq.util.Logger;

import java.util.WeakHashMap;

public class SceneFactory {

    static String TAG = "e";
    private static final WeakHashMap<String, SceneBase> scenes = new WeakHashMap<>();

    public static SceneBase create(Context context, ActivityOpenglBinding binding, String mode, BaseCarScene carScene) {
        return getOrCreate(context, binding, mode, true, carScene);
    }

    public static SceneBase getOrCreate(Context context, ActivityOpenglBinding binding, String mode, boolean reset, BaseCarScene carScene) {
        if (reset) {
            // Disposal leaves the scenes in the map, so a later call may reuse and re-attach one
            // after it has been disposed.
            for (String item : scenes.keySet()) {
                SceneBase baseScene = scenes.get(item);
                if (baseScene != null) baseScene.dispose();
            }
        }

        // An unknown mode gives null: it is stored, no attach happens and null is returned, and
        // the next call with that mode runs the switch again.
        SceneBase scene = scenes.get(mode);
        if (scene == null) {
            switch (mode) {
                case "gear_plaid_d_scene":
                    scene = new GearPlaidDScene();
                    break;
                case "gear_d_scene":
                    scene = new GearDScene();
                    break;
                case "gear_r_scene":
                    scene = new GearRScene();
                    break;
                case "plaid_mode":
                    scene = new PlaidScene();
                    break;
                case "standard_mode":
                    scene = new StandardScene();
                    break;
                case "plaid_speed_mode":
                    scene = new PlaidSpeedScene();
                    break;
            }
            scenes.put(mode, scene);
        }

        if (scene != null) {
            scene.attach(context, binding, carScene);
        }

        Logger.debug(TAG, " " + mode + " hashMap size" + scenes.size());
        return scene;
    }


}
