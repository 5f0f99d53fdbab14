/*
 * Lets the user write a new diary entry with text, a feeling, a date and up to three photos, then
 * posts it. When a network is available, the photos shown in the post layout are compressed,
 * uploaded to Firebase Storage one task each, and their download URLs are gathered. Once every
 * upload task has completed, the entry is written as a new document under the user's diaries
 * collection in Firestore, an ADD event is posted on EventBus, and the screen closes. Each photo
 * view carries its Uri as a tag and is added to or removed from photoUris together with that Uri,
 * and that list drives the post button and the three-photo limit.
 */
package com.prirerio.mydiary.ui.diary.create

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.prirerio.mydiary.R
import com.prirerio.mydiary.action.DiaryAction
import com.prirerio.mydiary.action.EventBus
import com.prirerio.mydiary.action.EventData
import com.prirerio.mydiary.model.Diary
import com.prirerio.mydiary.model.Photo
import com.prirerio.mydiary.model.PhotoSize
import com.prirerio.mydiary.ui.diary.BaseDiaryActivity
import com.prirerio.mydiary.ui.view.FeelingSelectionView
import com.prirerio.mydiary.util.isNetworkAvailable
import com.prirerio.mydiary.util.KeyboardUtils
import com.prirerio.mydiary.util.CalendarUtilKt.formatDate
import com.prirerio.mydiary.util.CalendarUtilKt.formatTimestamp
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.UploadTask
import com.squareup.picasso.Picasso
import java.io.ByteArrayOutputStream
import java.util.Calendar

class CreateDiaryActivity : BaseDiaryActivity() {
    /**
     * Tells listeners through EventBus that an entry was added, then closes the screen; every
     * successful or offline post ends here.
     */
    private fun saveDiary(diary: Diary) {
        EventBus.INSTANCE.post(EventData.EventActionDiary(diary, DiaryAction.ADD))
        finish()
    }

    /**
     * Receives only the photos whose upload succeeded, in the order their uploads completed, or an
     * empty list for a text-only offline post. The !! throws if no user is signed in.
     */
    private fun savePostWithPhotos(photos: ArrayList<Photo>) {
        val userAuth = auth.currentUser
        val userDb = firestore.collection("users")
        val userRef = userDb.document(userAuth!!.uid)
        val diaryRef = userRef.collection("diaries")
        // document() with no path makes a new reference with a client-generated id, so the Diary
        // can hold its own id before it is written.
        val nextRef = diaryRef.document()
        val diaryId = nextRef.id
        val date = createdDate.timeInMillis
        // The stored text is trimmed, although hasContent checks the untrimmed text, so an entry
        // of only spaces can still be posted as empty content.
        var content: String = findViewById<EditText>(R.id.edtDiaryContent).text.trim().toString()
        val feeling = findViewById<FeelingSelectionView>(R.id.feelingSelectionView).mFeeling
        val numPhotos = photos.size
        val diary = Diary(diaryId, date, content, feeling, photos, numPhotos)

        // The listeners are tied to this activity, so they are removed once it stops; on failure
        // the loading state is cleared so the user can post again.
        val addTask = nextRef.set(diary)
        addTask.addOnSuccessListener(this, OnSuccessListener<Void> {
            Log.d(TAG, "DocumentSnapshot added with ID: " + nextRef.id)
            saveDiary(diary)
        }).addOnFailureListener(this, OnFailureListener {
            Log.w(TAG, "Error adding document", it)
            setLoading(false)
            AlertDialog.Builder(this@CreateDiaryActivity)
                    .setMessage(getString(R.string.msg_inform_post_diary_fail))
                    .setPositiveButton("OK", PostFailDialogListener)
                    .show()
        })

        // Without a network connection, finish without waiting for the write to complete
        if (!isNetworkAvailable()) {
            saveDiary(diary)
        }
    }

    private fun uploadPhotoFiles() {
        val urls = ArrayList<Photo>()
        val uploadPhotoTasks = ArrayList<Task<Uri>>()
        // This is the index of the last child rather than a count: with 3 children it is 2 and the
        // loop visits 0, 1 and 2, and with no children it is -1 and the loop is skipped.
        val numPhotos = findViewById<LinearLayout>(R.id.layoutPost).childCount - 1
        if (numPhotos >= 0) {
            for (position in 0..numPhotos) {
                // Only inflated photo items are ViewGroups here; other children are skipped, as
                // are any without an imgDiary view.
                if (findViewById<LinearLayout>(R.id.layoutPost).getChildAt(position) is ViewGroup) {
                    val photoView = findViewById<LinearLayout>(R.id.layoutPost).getChildAt(position).findViewById<ImageView>(R.id.imgDiary)
                    if (photoView != null) {
                        photoView.setDrawingCacheEnabled(true)
                        photoView.buildDrawingCache()
                        val bitmap = shownOrPickedBitmap(photoView,
                                findViewById<LinearLayout>(R.id.layoutPost).getChildAt(position).getTag(R.id.TAG_ID) as Uri)
                        val stream = ByteArrayOutputStream()
                        // Once shown, the bitmap is taken from the ImageView, so this uploads the resized
                        // image Picasso displayed, re-encoded as JPEG at quality 100, not the
                        // original file.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                        val byteArray = stream.toByteArray()

                        // Each file is named after the current time through formatTimestamp, and
                        // that name is later stored as the Photo's fileName.
                        val photoRef = storageRef.child(formatTimestamp(Calendar.getInstance()))
                        val uploadTask = photoRef.putBytes(byteArray)
                        uploadTask.addOnPausedListener(this@CreateDiaryActivity, UploadPausedListener)
                                .addOnFailureListener(this@CreateDiaryActivity, UploadFailListener)
                        // The continuation asks for the download URL whatever the upload's
                        // outcome, so a failed upload shows up as a failed URL task rather than
                        // stopping the chain.
                        val uploadTaskSnapshot = uploadTask.continueWithTask(
                                object : Continuation<UploadTask.TaskSnapshot, Task<Uri>> {
                                    override fun then(task: Task<UploadTask.TaskSnapshot>): Task<Uri>? {
                                        if (!task.isSuccessful && task.exception != null) {
                                            Log.d(TAG, "Upload photo fail")
                                        }
                                        return photoRef.downloadUrl
                                    }
                                })
                        uploadTaskSnapshot.addOnCompleteListener(this@CreateDiaryActivity, object : OnCompleteListener<Uri> {
                            override fun onComplete(task: Task<Uri>) {
                                // Only successful URL lookups add a Photo, so failures drop that
                                // photo silently from the entry.
                                if (task.isSuccessful) {
                                    val fileName = photoRef.name
                                    val photoUrl = task.result.toString()
                                    urls.add(Photo(fileName, photoUrl))
                                    Log.d(TAG, "File name $fileName\nPhoto url $photoUrl")
                                } else {
                                    Log.d(TAG, "Uploaded photo fail")
                                }
                            }
                        })
                        uploadPhotoTasks.add(uploadTaskSnapshot)
                    }
                }
            }
        }

        // whenAll completes once every URL task has finished, even when some failed, and this
        // listener reacts to completion, not success, so the post still goes ahead. With an empty
        // task list it completes at once, which makes a text-only post save straight away.
        Tasks.whenAll(uploadPhotoTasks).addOnCompleteListener(this, object : OnCompleteListener<Void> {
            override fun onComplete(it: Task<Void>) {
                urls.forEach {
                    Log.d(TAG, "*File name ${it.fileName}\nPhoto url ${it.photoUrl}")
                }
                Log.d(TAG, "Upload all photos finish")
                savePostWithPhotos(urls)
            }
        })
    }

    /**
     * True if the editor holds any text, even just spaces, or at least one photo is attached.
     */
    private fun hasContent() = !TextUtils.isEmpty(findViewById<EditText>(R.id.edtDiaryContent).text) || photoUris.isNotEmpty()

    override fun getLayoutResId() = R.layout.activity_create_diary

    override fun setupViews() {
        super.setupViews()
        // Posting stays off until there is text or a photo, as checked by the text watcher and the
        // photo add and remove handlers.
        findViewById<Button>(R.id.btnPost).isEnabled = false
        findViewById<TextView>(R.id.tvCreatedDate).text = formatDate(createdDate)
    }

    override fun setupListeners() {
        super.setupListeners()
        findViewById<Button>(R.id.btnCancel).setOnClickListener {
            KeyboardUtils.hideKeyboard(this@CreateDiaryActivity)
            finish()
        }
        findViewById<Button>(R.id.btnPost).setOnClickListener {
            KeyboardUtils.hideKeyboard(this@CreateDiaryActivity)
            // Online posts always go through uploadPhotoFiles, even with no photos. Offline, a
            // post with photos is refused with a dialog, and a text-only post is saved straight
            // through with an empty photo list.
            if (isNetworkAvailable()) {
                setLoading(true)
                uploadPhotoFiles()
            } else {
                if (photoUris.size != 0) {
                    AlertDialog.Builder(this@CreateDiaryActivity)
                            .setMessage(getString(R.string.msg_no_network_connection_to_post_photos))
                            .setPositiveButton("OK", NoNetworkDialogListener)
                            .show()
                } else {
                    savePostWithPhotos(ArrayList<Photo>())
                }
            }
        }
        findViewById<EditText>(R.id.edtDiaryContent).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<Button>(R.id.btnPost).isEnabled = hasContent()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Calendar.MONTH counts from 0, so month must already be in that range (January is 0); the
     * label is refreshed from the updated calendar.
     */
    override fun setCreatedDate(year: Int, month: Int, day: Int) {
        createdDate.set(Calendar.YEAR, year)
        createdDate.set(Calendar.MONTH, month)
        createdDate.set(Calendar.DAY_OF_MONTH, day)
        findViewById<TextView>(R.id.tvCreatedDate).text = formatDate(createdDate)
    }

    @SuppressLint("InflateParams")
    override fun addPhoto(uri: Uri) {
        val size = PhotoSize(this, uri)
        // A zero width or height from PhotoSize is treated as an unreadable file: a toast is shown
        // and nothing is added.
        if (size.width > 0 && size.height > 0) {
            val photoView = layoutInflater.inflate(R.layout.layout_item_photo_post, null)
            photoView.setTag(R.id.TAG_ID, uri)
            // The Uri is read back from the view's tag so that the right entry leaves photoUris;
            // the button's parent is removed as the photo item. Dropping below three photos always
            // shows layoutBottom again.
            photoView.findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
                val photo = photoView.getTag(R.id.TAG_ID) as Uri
                photoUris.remove(photo)
                findViewById<LinearLayout>(R.id.layoutPost).removeView(it.parent as View)
                findViewById<Button>(R.id.btnPost).isEnabled = hasContent()
                findViewById<RelativeLayout>(R.id.layoutBottom).visibility = View.VISIBLE
            }
            photoUris.add(uri)
            findViewById<LinearLayout>(R.id.layoutPost).addView(photoView)
            val photoImageView = photoView.findViewById<ImageView>(R.id.imgDiary)
            // resize with onlyScaleDown only shrinks images larger than the measured size and
            // never enlarges smaller ones.
            Picasso.get()
                    .load(uri)
                    .resize(size.width, size.height)
                    .onlyScaleDown()
                    .into(photoImageView)
            findViewById<Button>(R.id.btnPost).isEnabled = hasContent()
            // Worked case: after the first and second photo the size is 1 and 2, so layoutBottom
            // stays visible; the third makes it 3 and hides it.
            if (photoUris.size < 3) {
                findViewById<RelativeLayout>(R.id.layoutBottom).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.layoutBottom).visibility = View.GONE
            }
        } else {
            Toast.makeText(this@CreateDiaryActivity, getString(R.string.msg_file_not_found), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * While loading the post button is off, which blocks a second submission; afterwards it is
     * turned back on without checking hasContent.
     */
    override fun setLoading(loading: Boolean) {
        super.setLoading(loading)
        findViewById<Button>(R.id.btnPost).isEnabled = !loading
    }

    /**
     * Only logs; uploads are not resumed from here.
     */
    private object UploadPausedListener : OnPausedListener<UploadTask.TaskSnapshot> {
        override fun onPaused(snapshot: UploadTask.TaskSnapshot) {
            Log.d(TAG, "Upload is paused")
        }
    }

    private object UploadFailListener : OnFailureListener {
        override fun onFailure(exception: Exception) {
            Log.d(TAG, "Upload photo fail")
        }
    }

    /**
     * Has no action of its own; the button only closes the dialog, which AlertDialog does by
     * default.
     */
    private object NoNetworkDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }

    private object PostFailDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }

    companion object {
        private const val TAG = "CreateDiaryActivity"
    }
}
