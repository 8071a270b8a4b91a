/*
 * Returns a UUID that is the same on every call on one device: a name-based UUID from ANDROID_ID,
 * or the installation id when ANDROID_ID is null or empty.
 */
package com.ixvivik.txq.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stable per-device id from ANDROID_ID; the installation id stands in when there is none.
 */
public class PhoneDeviceId {
    private final Context context;

    public PhoneDeviceId(Context context) {
        this.context = context;
    }

    public UUID get() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            // The installation id must be UUID text, or UUID.fromString throws
            // IllegalArgumentException.
            return UUID.fromString(InstallationId.getInstallationId(context));
        }
        // Name-based version 3 UUID, so the same ANDROID_ID always gives the same UUID.
        return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
    }
}
