/*
 * Reads and writes single values in the private SharedPreferences file named config, choosing the
 * typed getter or putter from the runtime type of the default or value. Writes go through
 * ApplyCompat, which uses apply when reflection finds it and commit otherwise.
 */
package com.ixvivik.txq.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 泛型存取str,int,boolean,float,long
 */
public class PrefsUtils {
    /**
     * 获取缓存的值，字符串、数值、布尔值
     */
    public static Object getPref(Context ctx, String key, Object defaultResult) {
        SharedPreferences prefs = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        // A default of any other type, or null, skips the lookup and returns an empty string.
        // Reading a key with a default whose type differs from the stored value's type throws
        // ClassCastException.
        if (defaultResult instanceof String) {
            return prefs.getString(key, (String) defaultResult);
        } else if (defaultResult instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultResult);
        } else if (defaultResult instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultResult);
        } else if (defaultResult instanceof Float) {
            return prefs.getFloat(key, (Float) defaultResult);
        } else if (defaultResult instanceof Long) {
            return prefs.getLong(key, (Long) defaultResult);
        } else {
            return "";
        }
    }

    /**
     * 修改缓存的值，字符串、数值、布尔值
     */
    public static void putPref(Context ctx, String key, Object value) {
        SharedPreferences prefs = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        } else {
            // Other types are stored as their toString text, so they read back only with a String
            // default.
            edit.putString(key, value.toString());
        }
        ApplyCompat.applyOrCommit(edit);
    }

    private static class ApplyCompat {

        /**
         * Looked up once when the class loads; null means apply was not found.
         */
        private static final Method applyMethod = findApplyMethod();

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                // fall through
            }
            // Reached when apply was not found or invoking it threw, so the edit is still saved,
            // synchronously.
            editor.commit();
        }

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }
}
