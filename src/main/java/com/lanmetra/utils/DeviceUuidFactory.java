/*
 * Reads, or creates once, a UUID string in the private "device_id" preferences and keeps it
 * parsed. Every instance after the first write returns the same value.
 */
package com.lanmetra.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made once for this installation and kept in its preferences.
 */
public class DeviceUuidFactory {

    private final UUID uuid;

    public DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is stored before the constructor goes on.
            prefs.edit().putString("device_id", id).commit();
        }
        // fromString throws IllegalArgumentException if the stored text is not in UUID form.
        uuid = UUID.fromString(id);
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
