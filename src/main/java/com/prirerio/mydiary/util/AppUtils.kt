/*
 * Extension functions on FragmentActivity that hand work to other apps (image picker, email
 * client, app store) and read device state (network, screen width). From KitKat up, image
 * selection needs READ_EXTERNAL_STORAGE first. When that permission is missing, the request goes
 * out under permissionCodeId and nothing opens, so the caller must call openImagePicker again from
 * its permission-result handler. The picked image comes back through onActivityResult under
 * requestCode.
 */
@file:JvmName("AppUtils")

package com.prirerio.mydiary.util

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.util.DisplayMetrics
import android.widget.Toast
import com.prirerio.mydiary.R
import com.google.firebase.auth.FirebaseAuth

// App-related util methods

fun FragmentActivity.openImagePicker(permissionCodeId: Int, requestCode: Int) {
    val intent = Intent()
    intent.type = "image/*"
    // CATEGORY_OPENABLE limits the results to items that can be opened as a stream.
    intent.addCategory(Intent.CATEGORY_OPENABLE)

    // Below KitKat the open-document action is not available, so a chooser over GET_CONTENT is
    // shown and no permission check runs.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent, "Select Photo"), requestCode)
    } else {
        // This returns false after it sends the permission request, so this call ends without
        // opening the picker.
        if (checkStoragePermission(this, permissionCodeId)) {
            intent.action = Intent.ACTION_OPEN_DOCUMENT
            startActivityForResult(intent, requestCode)
        }
    }
}

// Check internet connection
fun FragmentActivity.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    // A null value means there is no default network, and a non-null network can still be
    // connecting, which is why isConnected is also checked.
    return activeNetworkInfo != null && activeNetworkInfo.isConnected
}

// Check storage permission
private fun checkStoragePermission(activity: FragmentActivity, requestCode: Int): Boolean {
    val permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
    if (permission != PackageManager.PERMISSION_GRANTED) {
        // We don't have permission so prompt the user
        ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                requestCode
        )
        // The user's answer arrives later in onRequestPermissionsResult under requestCode, not as
        // this return value.
        return false
    } else return true
}

// Open Email App
fun FragmentActivity.sendFeedbackEmail() {
    try {
        var mailAddress = resources.getString(R.string.contact_mail_address)
        var mailSubject = resources.getString(R.string.contact_mail_subject)
        // With no signed-in user the !! throws, and the catch below turns that into the toast
        // instead of opening mail.
        var userId = FirebaseAuth.getInstance().currentUser!!.email
        var androidVersion = "Android " + Build.VERSION.RELEASE
        var mailContent = resources.getString(R.string.contact_mail_content, userId, "(version)1.0.1 (build)2", androidVersion)

        // mail to content URI parsing
        val data = Uri.parse("mailto:" + mailAddress)
        // ACTION_SENDTO with a mailto URI is offered only to apps that handle that scheme.
        val intent = Intent(Intent.ACTION_SENDTO, data)
        intent.putExtra(Intent.EXTRA_SUBJECT, mailSubject)
        intent.putExtra(Intent.EXTRA_TEXT, mailContent)

        startActivity(intent)
    } catch (e: Exception) {
        // This runs when no app can handle the mailto intent or when building the message throws.
        Toast.makeText(this, resources.getString(R.string.msg_cannot_open_email_app), Toast.LENGTH_SHORT).show()
    }
}

// Open PlayStore
fun FragmentActivity.openAppStore() {
    val appPackageName = packageName
    try {
        // If no app handles the market scheme, the catch falls back to the store's web page for
        // the same package.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
    } catch (anfe: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
    }
}


// Get Screen Width
fun FragmentActivity.getScreenWidth(): Int {
    val metrics = DisplayMetrics()
    // Fills metrics for the default display, measured in pixels.
    windowManager.defaultDisplay.getMetrics(metrics)
    return metrics.widthPixels
}
