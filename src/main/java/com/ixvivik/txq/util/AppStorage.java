/*
 * Reads and writes whole text files as UTF-8 with java.nio Files. getString and putString address
 * files under the app's files directory by key. readModelJson reads a JSON file from any directory
 * it is given. Missing files and read failures both come back as "", and write failures are only
 * printed.
 */
package com.ixvivik.txq.util;

import com.ixvivik.txq.MainApplication;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stores the app's JSON settings as files named by their key under the app's files directory.
 */
public class AppStorage {
    private static final AppStorage instance = new AppStorage();

    public static AppStorage getInstance() {
        return instance;
    }

    /** The app's files directory, ending with "/". */
    public String getRootPath() {
        // Keys are appended as given, so a key containing "/" names a file in a subdirectory,
        // which must already exist for putString to succeed.
        return MainApplication.getInstance().getFilesDir().getPath() + "/";
    }

    /** The text stored under key, or "" when nothing is stored. */
    public String getString(String key) {
        File file = new File(getRootPath() + key);
        if (!file.exists()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The parsed model stored as modelPath/modelName.json, or "" when there is none. */
    public String readModelJson(String modelPath, String modelName) {
        // modelPath is used as given, not resolved under getRootPath.
        File file = new File(modelPath, modelName + ".json");
        if (!file.exists()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void putString(String key, String value) {
        try {
            // Files.write with no options creates the file, or truncates and replaces it, so each
            // put overwrites the whole stored value.
            Files.write(new File(getRootPath() + key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
