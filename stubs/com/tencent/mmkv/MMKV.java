// Stand-in for MMKV, the key-value store (its served AAR's native library does not load on the
// JVM): each store is kept in the app's SharedPreferences. Only the members the app calls.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context appContext;

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        return new MMKV(appContext.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    public boolean encode(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public String decodeString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public MMKV remove(String key) {
        preferences.edit().remove(key).commit();
        return this;
    }

    public String[] allKeys() {
        return preferences.getAll().keySet().toArray(new String[0]);
    }
}
