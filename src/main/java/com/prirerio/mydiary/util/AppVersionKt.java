/*
 * Compares a dotted version string, part by part as integers, against the app's built-in version
 * to tell whether it is newer.
 */
package com.prirerio.mydiary.util;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Check update app information
 */
public final class AppVersionKt {

    /**
     * Return true if the given version is newer than the current app version
     */
    public static final boolean isVersionNewer(String appVerForForceUpdate) {
        List<String> appVerForceUpdateList = StringsKt.split(appVerForForceUpdate, new String[]{"."}, false, 0);
        // current app version
        List<String> appVerCurrentList = StringsKt.split("1.0.1", new String[]{"."}, false, 0);
        int arrLengthMin;

        if (appVerForceUpdateList.size() > appVerCurrentList.size())
            arrLengthMin = appVerCurrentList.size();
        else
            arrLengthMin = appVerForceUpdateList.size();

        if (arrLengthMin - 1 < 0)
            return false;

        for (int i = 0; i <= arrLengthMin - 1; i++) {
            Integer verForce = StringsKt.toIntOrNull(appVerForceUpdateList.get(i));
            Integer verCurrent = StringsKt.toIntOrNull(appVerCurrentList.get(i));

            // Any part that is not a number makes the result false.
            if (verForce == null)
                return false;
            if (verCurrent == null)
                return false;

            if (Intrinsics.compare(verForce, verCurrent) > 0)
                return true;
            if (Intrinsics.compare(verForce, verCurrent) < 0)
                return false;

            // When all shared parts are equal the result is not newer; by contrast, 1.1 against
            // 1.0.1 returns true at the second part.
            if (i == arrLengthMin - 1)
                return false;
        }
        return false;
    }
}
