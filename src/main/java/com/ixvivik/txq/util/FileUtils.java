/*
 * Stream and file helpers rooted at AppStorage's root path. copyAndClose pumps one stream into
 * another in 1 KB chunks and then closes both, input first. copyAssetIfMissing uses it to extract
 * a bundled asset once, and readFileBytes loads a file under the root into memory.
 */
package com.ixvivik.txq.util;

import android.util.Log;

import com.ixvivik.txq.MainApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtils {
    static String logTag = "j";

    private static void closeInputStream(InputStream inputStream) throws IOException {
        if (inputStream != null) {
            inputStream.close();
        }
    }

    private static void closeOutputStream(OutputStream outputStream) throws IOException {
        if (outputStream != null) {
            outputStream.close();
        }
    }

    /**
     * Reads until read returns -1 and writes only the count actually read, so a short final chunk
     * is not padded.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException{
        byte[] buffer = new byte[1024];
        int read;
        while (true) {
            read = input.read(buffer);
            if (-1 == read) {
                break;
            }
            output.write(buffer, 0, read);
        }
    }

    public static void copyAndClose(InputStream inputStream, OutputStream outputStream) throws IOException {
        copyStream(inputStream, outputStream);
        closeInputStream(inputStream);
        closeOutputStream(outputStream);
    }

    public static void copyAssetIfMissing(String fileName) throws IOException {
        // Root path and file name are joined without a separator, so one of them must carry it.
        String daemonInnerPath = AppStorage.getInstance().getRootPath() + fileName;
        File file = new File(daemonInnerPath);
        if(file.exists()){
            return;
        }
        InputStream assetInput = MainApplication.getInstance().getAssets().open(fileName);
        OutputStream assetOut = Files.newOutputStream(Paths.get(AppStorage.getInstance().getRootPath() + fileName));
        copyAndClose(assetInput, assetOut);
    }

    public static byte[] readFileBytes(String path) {
        String filePath = AppStorage.getInstance().getRootPath() + path;
        File file = new File(filePath);
        //如果文件不存在，返回null
        if (!file.exists()) {
            return null;
        }
        // Returns null for a missing file; if reading throws, the error is printed and ret is
        // returned as it stood.
        byte[] ret = null;
        try (InputStream is = Files.newInputStream(file.toPath())) {
            // The buffer is sized from available() and filled by a single read call.
            int len = is.available();
            Log.d(logTag, "file length:" + len);
            ret = new byte[len];
            is.read(ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
