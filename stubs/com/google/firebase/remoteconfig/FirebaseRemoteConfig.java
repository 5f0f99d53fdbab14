// Stand-in for Firebase Remote Config (server-backed settings): the "server" is the static map
// serverValues, and a fetch fails when fetchFailure is set. No network.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    /** Values the stand-in server hands out on fetch; empty unless a caller (a test) puts some. */
    public static final Map<String, String> serverValues = new HashMap<>();

    /** When not null, every fetch fails with this exception. */
    public static Exception fetchFailure;

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private Map<String, String> defaults = new HashMap<>();
    /** Values from the last successful fetch that are not activated yet, or null. */
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Reads defaults from an XML resource of the form
     * {@code <defaultsMap><entry><key>k</key><value>v</value></entry></defaultsMap>}.
     */
    public void setDefaults(int xmlResId) {
        Map<String, String> values = new HashMap<>();
        XmlResourceParser parser = applicationContext().getResources().getXml(xmlResId);
        try {
            String key = null;
            String value = null;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null) {
                        values.put(key, value == null ? "" : value);
                    }
                    key = null;
                    value = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Cannot read remote config defaults " + xmlResId, e);
        } finally {
            parser.close();
        }
        defaults = values;
    }

    /**
     * Completes on the main looper with the server's values at that moment (they become the
     * fetched set), or fails with fetchFailure. The expiration is not used: every fetch is fresh.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fetchFailure != null) {
                    source.setException(fetchFailure);
                    return;
                }
                fetched = new HashMap<>(serverValues);
                source.setResult(null);
            }
        });
        return source.getTask();
    }

    /** Makes the last fetched values active; false when there is nothing new to activate. */
    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    /** The activated value, else the default, else "". */
    public String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        if (defaults.containsKey(key)) {
            return defaults.get(key);
        }
        return "";
    }

    /** The running app's context, as Robolectric sets it up (ActivityThread is hidden API). */
    private static Context applicationContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application context", e);
        }
    }
}
