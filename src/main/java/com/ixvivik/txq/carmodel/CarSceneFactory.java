/*
 * Picks the car scene named by the carModelKey preference, creating it or reusing a cached one,
 * and attaches it to the given binding. Every cached scene is released first, so earlier
 * subscriptions and animations stop before the chosen one is attached. The cache is a WeakHashMap
 * keyed by model name, so an entry can disappear once its key is no longer strongly reachable, and
 * a new scene is then built.
 */
package com.ixvivik.txq.carmodel;

import android.content.Context;

import com.ixvivik.txq.layout.ActivityOpenglBinding;
import com.ixvivik.txq.opengl.frame.base.ObjInfo;
import com.ixvivik.txq.settings.SettingKeys;
import com.ixvivik.txq.util.PrefsUtils;

import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;

public class CarSceneFactory {

    private static final WeakHashMap<String, BaseCarScene> sceneCache = new WeakHashMap<>();


    public static BaseCarScene createScene(Context context, ActivityOpenglBinding viewBinding, List<ObjInfo> objects) {
        String car_model = (String) PrefsUtils.getPref(context, SettingKeys.carModelKey, "model3");
        // 释放所有已缓存的场景
        for (String key : sceneCache.keySet()) {
            BaseCarScene baseCarScene = sceneCache.get(key);
            if (Objects.nonNull(baseCarScene)) {
                baseCarScene.release();
            }
        }
        BaseCarScene scene = sceneCache.get(car_model);
        // Unknown names, model3 included, fall to Model3Scene; a null preference value skips
        // creation and null is returned.
        if (scene == null && car_model != null) {
            switch (car_model) {
                case "models":
                    scene = new ModelSScene();
                    break;
                case "modely":
                    scene = new ModelYScene();
                    break;
                case "semi":
                    scene = new PlaidGauge();
                    break;
                case "cybertruck":
                    scene = new CybertruckScene();
                    break;
                default:
                    scene = new Model3Scene();
                    break;
            }
            sceneCache.put(car_model, scene);// 缓存，下次不必重新创建
        }
        if (scene != null) {
            // A cached scene is attached again too, which rebuilds its surface view and renderer.
            scene.attachToLayout(context, viewBinding, car_model, objects);
        }
        return scene;
    }
}
