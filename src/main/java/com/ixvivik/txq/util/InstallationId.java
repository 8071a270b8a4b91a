/*
 * Gives the app a per-installation ID. On first use it writes a random UUID string to the file
 * INSTALLATION in the app's files directory, then reads it back and caches it in a static field.
 * Later calls return the cached value, and the synchronized method keeps two threads from creating
 * the file at once. Any I/O failure is rethrown as a RuntimeException.
 */
package com.ixvivik.txq.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 基于uuid生成并保存在文件中的安装ID
 */
public class InstallationId {

    private static String cachedId;

    public synchronized static String getInstallationId(Context context) {
        if (cachedId == null) {
            File installationFolder = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installationFolder.exists()) {
                    writeInstallationFile(installationFolder);
                }
                cachedId = readInstallationFile(installationFolder);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

    private static String readInstallationFile(File installationFolder) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installationFolder, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}
