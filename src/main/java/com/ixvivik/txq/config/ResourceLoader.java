/*
 * Moves app data between the APK assets, the app's storage root and memory. copyAssets mirrors an
 * asset file or folder tree onto disk, skipping files that already exist, and copyAssetIfMissing
 * hands single files to FileUtils. loadModelData turns a model name into a list of ObjInfo, trying
 * a WeakHashMap cache first, then JSON read through AppStorage, then parsing a .obj file from
 * resources, and it caches whatever it built. getImagePath only composes a path and does not check
 * that the file exists.
 */
package com.ixvivik.txq.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.opengl.frame.base.ObjInfo;
import com.ixvivik.txq.opengl.frame.base.ObjLoaderUtil;
import com.ixvivik.txq.util.AppStorage;
import com.ixvivik.txq.util.FileUtils;
import com.ixvivik.txq.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ResourceLoader {
    private static String logTag = "d";

    private static List<String> pathList = new ArrayList<>();
    /**
     * Run time cache of loaded models, keyed by model path.
     */
    private static WeakHashMap<String, List<ObjInfo>> modelCache = new WeakHashMap<>();

    /**
     * Recursively copies an asset file or folder to the given path.
     *
     * @param fromFile Source file path
     * @param toFile   Destination file path
     */
    public static void copyAssets(String fromFile, String toFile) {
        try {
            Context context = MainApplication.getInstance();
            // AssetManager.list returns the children of a folder and an empty array for a plain
            // file, which is how the two branches below are chosen.
            String[] files = context.getAssets().list(fromFile);
            if (files.length > 0) {
                new File(toFile).mkdirs();
                for (String file : files) {
                    // Recurses with the same relative name on both sides, so the copied tree
                    // matches the asset tree.
                    copyAssets(fromFile + "/" + file, toFile + "/" + file);
                }
            } else {
                // An empty asset folder also lists no entries, so it reaches this branch too and
                // open fails, which the catch below handles.
                InputStream is = context.getAssets().open(fromFile);
                // An existing destination file is never overwritten, even if the asset has
                // changed; the opened stream is closed in either case.
                if (!new File(toFile).exists()) {
                    new File(toFile).getParentFile().mkdirs();
                    FileUtils.copyAndClose(is, Files.newOutputStream(Paths.get(toFile)));
                } else {
                    is.close();
                }
            }
        } catch (Exception e) {
            // Failures are only printed, so a copy that stops partway leaves some files copied and
            // some not, with no signal to the caller.
            e.printStackTrace();
        }
    }


    public static byte[] readBytes(String path) {
        return FileUtils.readFileBytes(path);
    }

    /**
     * For imageName "car" this returns root + "/vehicle_images/car.imageset/car.png".
     */
    public static String getImagePath(String imageName) {
        return AppStorage.getInstance().getRootPath() + "/vehicle_images/" + imageName + ".imageset/" + imageName + ".png";
    }


    /**
     * For modelName "car" the cache key is root + "model/car", and the .obj fallback file is
     * "car.obj".
     */
    public static List<ObjInfo> loadModelData(String modelName) {
        Logger.log(logTag, " loadModelData ... modelName: " + modelName);
        String modelPath = AppStorage.getInstance().getRootPath() + "model/" + modelName;
        Logger.log(logTag, " loadModelData ... modelPath: " + modelPath);
        List<ObjInfo> dataList = new CopyOnWriteArrayList<>();
        try {
            // A cache hit returns the same list object every time, so all callers share it; since
            // WeakHashMap drops an entry once its key string is no longer reachable elsewhere, a
            // miss just means reloading.
            List<ObjInfo> info = modelCache.get(modelPath);
            if (info != null) {
                Logger.log(logTag, " memory ... modelPath :" + modelPath);
                return info;
            }

            Logger.log(logTag, " loading ... modelPath: " + modelPath);
            String json = AppStorage.getInstance().readModelJson(modelPath, modelName);
            // Empty JSON means no saved model data, so the geometry is parsed from the .obj file
            // through the app Resources.
            if (TextUtils.isEmpty(json)) {
                dataList = ObjLoaderUtil.load(modelName + ".obj", MainApplication.getInstance().getResources());
                Logger.log(logTag, " loaded ... modelPath: " + modelPath);
            } else {
                TypeToken<CopyOnWriteArrayList<ObjInfo>> token = new TypeToken<CopyOnWriteArrayList<ObjInfo>>() {
                };
                dataList = new Gson().fromJson(json, token.getType());
                Logger.log(logTag, " modelPath: cache ... " + modelPath);
            }
            // Only reached when loading succeeded, so an exception leaves nothing in the cache.
            modelCache.put(modelPath, dataList);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(logTag, " Exception " + modelPath);
        }
        // After an exception this is still the empty list created above, or whatever was assigned
        // before the failure, never null from this method.
        return dataList;
    }


    /**
     * Unlike copyAssets, which only prints errors, this rethrows an IOException as an unchecked
     * RuntimeException, so callers do not need a throws clause but will see the failure.
     */
    public static void copyAssetIfMissing(String fileName) {
        try {
            FileUtils.copyAssetIfMissing(fileName);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }


}
