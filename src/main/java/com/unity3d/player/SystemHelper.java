/*
 * Static helpers for the app. Log writes debug lines under the SystemHelper tag, and GetAdProperty
 * fills AdConstans from the JSON that the ad-property server returns. Load and Save move
 * UnityPlayerActivity.SaveAdDataDay and AdData between the default SharedPreferences and memory.
 * Load always installs a new map, so references to the old map stop seeing changes.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

/**
 * Logging, the ad properties from the ad-property server, and the day's ad data.
 */
public class SystemHelper {
    public static void Log(String msg) {
        android.util.Log.d("SystemHelper", msg);
    }

    /**
     * On a background thread, sets each AdConstans field that the server's JSON names, then runs
     * the callback, which also runs when the defaults stay.
     */
    public static void GetAdProperty(Runnable callback) {
        new Thread(() -> {
            // A missing server, bad JSON or a value whose type does not fit its field is caught
            // below, so fields set before the failure keep their new values and the rest keep
            // theirs.
            try (InputStream in = new URL(Constants.AD_PROPERTY_URL).openStream()) {
                JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (Field field : AdConstans.class.getFields()) {
                    if (json.has(field.getName())) {
                        // A static field takes null as its target; a JSON number such as 200
                        // arrives as an Integer and unboxes into an int field.
                        field.set(null, json.get(field.getName()));
                        Log("AdProperty:" + field.getName() + "=" + field.get(null));
                    }
                }
            } catch (Exception e) {
                Log("AdProperty:defaults kept, " + e);
            }
            // The callback runs on this background thread, not the main thread, so any view work
            // in it has to post back itself.
            callback.run();
        }).start();
    }

    public static void Load(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Missing keys give day 0 and the text {}, so on a first run AdData is an empty map.
        UnityPlayerActivity.SaveAdDataDay = prefs.getInt("SaveAdDataDay", 0);
        UnityPlayerActivity.AdData = new LinkedHashMap<>();
        try {
            JSONObject json = new JSONObject(prefs.getString("AdData", "{}"));
            // optString turns each stored value into text, so a number saved in the JSON comes
            // back as its string form.
            json.keys().forEachRemaining(key -> UnityPlayerActivity.AdData.put(key, json.optString(key)));
        } catch (JSONException e) {
            Log("AdData:" + e);
        }
    }

    public static void Save(Context context) {
        // apply writes in the background; the JSON is built from the map's entries at the time of
        // this call.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("SaveAdDataDay", UnityPlayerActivity.SaveAdDataDay)
                .putString("AdData", new JSONObject(UnityPlayerActivity.AdData).toString())
                .apply();
    }
}
