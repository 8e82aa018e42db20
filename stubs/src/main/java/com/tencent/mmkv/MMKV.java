package com.tencent.mmkv;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Tencent MMKV (its native library cannot load on the JVM): a key-value store kept
 * in one file per store under the root folder filesDir/key-values. The whole store is rewritten on every
 * encode. File format: entry count (int), then per entry the key (modified UTF-8) and the value's
 * length (int) and bytes; strings are UTF-8, Parcelables the bytes of a marshalled Parcel.
 */
public class MMKV {
    /**
     * MMKV's own default store is named mmkv.default.
     */
    private static final String DEFAULT_ID = "default-store";

    private static String rootDir;
    private static MMKV defaultInstance;

    private final File file;
    private final Map<String, byte[]> values;

    private MMKV(File file, Map<String, byte[]> values) {
        this.file = file;
        this.values = values;
    }

    /** Creates the root folder; stores opened afterwards read their files again. */
    public static synchronized String initialize(Context context) {
        // MMKV itself roots its stores at filesDir/mmkv, so files written by the real library and
        // by this stub are not found by each other.
        File root = new File(context.getFilesDir(), "key-values");
        root.mkdirs();
        rootDir = root.getAbsolutePath();
        defaultInstance = null;
        return rootDir;
    }

    public static synchronized MMKV defaultMMKV() {
        if (rootDir == null) {
            throw new IllegalStateException("The key-value store is not initialized.");
        }
        if (defaultInstance == null) {
            File file = new File(rootDir, DEFAULT_ID);
            defaultInstance = new MMKV(file, load(file));
        }
        return defaultInstance;
    }

    public synchronized boolean encode(String key, String value) {
        // A null value throws NullPointerException here, whereas MMKV removes the key when given a
        // null string.
        values.put(key, value.getBytes(StandardCharsets.UTF_8));
        return save();
    }

    public synchronized boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            values.put(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
        return save();
    }

    public synchronized String decodeString(String key) {
        byte[] bytes = values.get(key);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        byte[] bytes = values.get(key);
        if (bytes == null) {
            return null;
        }
        Parcelable.Creator<T> creator;
        try {
            creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(
                    tClass.getName() + " has no CREATOR", e);
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private static Map<String, byte[]> load(File file) {
        Map<String, byte[]> values = new LinkedHashMap<>();
        if (!file.exists()) {
            return values;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                String key = in.readUTF();
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                values.put(key, bytes);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
        return values;
    }

    private boolean save() {
        // MMKV appends each change to a memory-mapped file. This stub truncates and rewrites every
        // entry, and on failure it returns false with the change already kept in memory.
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeInt(values.size());
            for (Map.Entry<String, byte[]> entry : values.entrySet()) {
                out.writeUTF(entry.getKey());
                out.writeInt(entry.getValue().length);
                out.write(entry.getValue());
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }
}
