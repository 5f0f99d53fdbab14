/*
 * Application subclass that, once its base context is attached, calls MultiDex.install so classes
 * packed in secondary dex files can load.
 */
package com.prirerio.mydiary;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public final class MyDiaryApp extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
