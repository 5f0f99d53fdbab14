/*
 * Shared base for the diary editing screens. It wires the date picker, photo picker, keyboard
 * handling and loading overlay, while subclasses supply the layout and decide what to do with a
 * chosen date or photo. onCreate sets the subclass layout before setupViews and setupListeners, so
 * both can look up views. A date comes either straight from the dialog callbacks or from
 * CalendarActivity under request code 102, and a photo from the image picker under 101; each path
 * ends in the abstract setCreatedDate or addPhoto. The Firebase handles are exposed for
 * subclasses.
 */
package com.prirerio.mydiary.ui.diary

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.prirerio.mydiary.R
import com.prirerio.mydiary.ui.BaseActivity
import com.prirerio.mydiary.ui.dialog.DateSelectionDialog
import com.prirerio.mydiary.ui.dialog.DateSelectionListener
import com.prirerio.mydiary.ui.calendar.CalendarActivity
import com.prirerio.mydiary.util.openImagePicker
import com.prirerio.mydiary.util.KeyboardUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import java.util.Calendar

/**
 * Lint is told not to expect this class in the manifest. Being abstract, it is never started
 * itself; only its subclasses are.
 */
@SuppressLint("Registered")
abstract class BaseDiaryActivity : BaseActivity(),
    KeyboardUtils.KeyboardVisibilityListener, DateSelectionListener {

    val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    val auth: FirebaseAuth = FirebaseAuth.getInstance()
    val storageRef: StorageReference =
        FirebaseStorage.getInstance("gs://storage-bucket.example").reference.child("diary-photos")

    val photoUris = ArrayList<Uri>()

    /**
     * Subclasses can read this but not reassign it. It is what onSelectDateClicked hands to the
     * calendar screen.
     */
    var createdDate: Calendar = Calendar.getInstance()
        private set

    abstract fun getLayoutResId(): Int

    abstract fun setCreatedDate(year: Int, month: Int, dayOfMonth: Int)
    abstract fun addPhoto(uri: Uri)

    /**
     * The bitmap a photo row shows. Until Picasso has shown the picked photo, the row has no
     * bitmap and the picked file itself is read.
     */
    fun shownOrPickedBitmap(photoView: ImageView, uri: Uri): Bitmap =
        (photoView.drawable as? BitmapDrawable)?.bitmap ?: MediaStore.Images.Media.getBitmap(contentResolver, uri)

    open fun setupViews() {
    }

    open fun setupListeners() {
        // Keyboard changes on the root view call back into onKeyboardHidden, which drops focus
        // from the diary text.
        KeyboardUtils.setKeyboardVisibilityListener(findViewById<View>(R.id.rootView), this)
        findViewById<TextView>(R.id.tvCreatedDate).setOnClickListener(View.OnClickListener {
            KeyboardUtils.hideKeyboard(this)
            // Give the keyboard time to close before showing the dialog
            Handler().postDelayed(Runnable {
                DateSelectionDialog().run {
                    listener = this@BaseDiaryActivity
                    show(supportFragmentManager, null)
                }
            }, 200)
        })
        findViewById<TextView>(R.id.tvAddPhoto).setOnClickListener(View.OnClickListener {
            KeyboardUtils.hideKeyboard(this)
            Handler().postDelayed(Runnable {
                // These are the two codes this class checks later: 100 in
                // onRequestPermissionsResult and 101 in onActivityResult.
                openImagePicker(
                    100,
                    101
                )
            }, 200)
        })
    }

    override fun onKeyboardHidden() {
        findViewById<EditText>(R.id.edtDiaryContent).clearFocus()
    }

    /**
     * While true, this disables cancel and shows the progress bar plus a covering overlay;
     * subclasses may extend it.
     */
    open fun setLoading(isLoading: Boolean) {
        findViewById<Button>(R.id.btnCancel).isEnabled = !isLoading
        findViewById<ProgressBar>(R.id.progressBar).visibility = if (isLoading) View.VISIBLE else View.GONE
        findViewById<View>(R.id.viewOverlay).visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grant array means the permission request was interrupted, so nothing happens.
        // Only the first grant is checked before the picker is reopened.
        if (requestCode == 100 && grantResults.isNotEmpty())
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                openImagePicker(100, 101)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        setupViews()
        setupListeners()
    }

    override fun onTodaySelected() {
        val date = Calendar.getInstance()
        setCreatedDate(date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DATE])
    }

    override fun onYesterdaySelected() {
        val date = Calendar.getInstance()
        // Calendar.add rolls over month and year, so from day 1 of MONTH 0 this lands on day 31 of
        // MONTH 11 in the previous year.
        date.add(Calendar.DATE, -1)
        setCreatedDate(date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DATE])
    }

    override fun onSelectDateClicked() {
        val intent = Intent(this, CalendarActivity::class.java)
        intent.putExtra("diary_created_date", createdDate)
        startActivityForResult(intent, 102)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var log = ""
        // Only picker results and a date result without data reach the log below. A chosen date
        // returns early, and cancelled or unknown requests return silently.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (data?.data != null) {
                addPhoto(data.data)
                log = "uri ${data.data}"
            } else
                log = "Do not have Uri from Gallery"
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Only the year, month and day of the returned Calendar are passed on; the
                // subclass decides how to store them.
                val selectedDate = data.getSerializableExtra("diary_created_date") as Calendar
                setCreatedDate(selectedDate[Calendar.YEAR], selectedDate[Calendar.MONTH], selectedDate[Calendar.DATE])
                return
            } else
                log = "Do not have created date"
        } else{
            return
        }

        Log.d("BaseDiaryActivity", log)
    }
}
