/*
 * Tests call open or start rather than Robolectric directly, so that each controller is recorded,
 * and they call close from @After. close reaches SceneBase.dispose and the two factories' static
 * maps through reflection. Renaming dispose, scenes or sceneCache therefore fails only at run
 * time, with a ReflectiveOperationException.
 */
package com.ixvivik.txq;

import android.app.Activity;
import android.content.Intent;

import com.ixvivik.txq.carmodel.BaseCarScene;
import com.ixvivik.txq.carmodel.CarSceneFactory;
import com.ixvivik.txq.scene.mode.SceneBase;
import com.ixvivik.txq.scene.mode.SceneFactory;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts the screens of a test and, after it, clears what outlives Robolectric's reset between
 * tests: ActivityStack's static count of started screens, the EventBus subscriptions of screens
 * and scenes, and the scenes SceneFactory and CarSceneFactory keep in static caches.
 */
public final class Screens {
    /**
     * Static, so it lives across all tests in one JVM. close empties it after each test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Screens() {
    }

    /** Robolectric.buildActivity(type, intent).setup(), kept for close(). */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        // setup takes the activity through create, start, resume and becoming visible before the
        // controller is returned.
        return controller.setup();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return open(type, intent).get();
    }

    /** Stops and destroys the screens still open, then disposes the cached scenes and drops them. */
    public static void close() throws ReflectiveOperationException {
        // Closes the newest screen first, so a screen that was opened from another one goes away
        // before its opener.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).close();
        }
        opened.clear();
        // Found with getDeclaredMethod, so dispose must be declared on SceneBase itself, not
        // inherited from a superclass.
        Method dispose = SceneBase.class.getDeclaredMethod("dispose");
        dispose.setAccessible(true);
        Map<String, SceneBase> scenes = cache(SceneFactory.class, "scenes");
        for (SceneBase scene : scenes.values()) {
            // Null entries in the scene map are skipped.
            if (scene != null) dispose.invoke(scene);
        }
        // Cleared only after every scene has been disposed, so the next test finds the map empty.
        scenes.clear();
        Map<String, BaseCarScene> cars = cache(CarSceneFactory.class, "sceneCache");
        for (BaseCarScene car : cars.values()) {
            car.release();
        }
        cars.clear();
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> cache(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // field.get(null) reads a static field. The unchecked cast assumes the key and value
        // types, so a mismatch shows up only when a value is used.
        return (Map<String, V>) field.get(null);
    }
}
