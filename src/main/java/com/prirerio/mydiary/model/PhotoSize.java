/*
 * Works out the size at which to show an image given by a content URI. It reads only the image's
 * bounds, then scales the image down to the screen width when it is wider than the screen, keeping
 * its aspect ratio.
 */
package com.prirerio.mydiary.model;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.prirerio.mydiary.util.AppUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Size to show a photo, fitted to the screen width
 */

public final class PhotoSize {
    private static final String LOG_TAG = "PhotoSize";

    private final int width;
    private final int height;

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    public PhotoSize(FragmentActivity context, Uri uri) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without loading
        // the pixels.
        options.inJustDecodeBounds = true;

        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(stream, null, options);
        }
        catch (FileNotFoundException e) {
            Log.d(LOG_TAG, "FileNotFoundException", e);
        }
        catch (IOException e) {
            Log.d(LOG_TAG, "IOException", e);
        }

        Log.d(LOG_TAG, "Photo width " + options.outWidth + ", height " + options.outHeight);

        int widthToShowPhoto;
        int heightToShowPhoto;

        if (options.outWidth > AppUtils.getScreenWidth(context)) {
            widthToShowPhoto = AppUtils.getScreenWidth(context);
            // Height scales by the same ratio using integer division: a 4000x3000 photo on a
            // 1080-wide screen gives 1080 x 810.
            heightToShowPhoto = widthToShowPhoto * options.outHeight / options.outWidth;
        }
        else {
            widthToShowPhoto = options.outWidth;
            heightToShowPhoto = options.outHeight;
        }

        Log.d(LOG_TAG, "Photo widthToShowPhoto " + widthToShowPhoto + ", heightToShowPhoto " + heightToShowPhoto);

        width = widthToShowPhoto;
        height = heightToShowPhoto;
    }

}
