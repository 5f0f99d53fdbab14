/*
 * Edits an existing diary taken from the intent, letting the user change its date, feeling, text
 * and photos, and saves the result to Firestore with the photo files in Firebase Storage. Each
 * edit calls isDiaryChanged to enable or disable the save button. Saving runs as a fixed chain:
 * deleteRemovedPhotos deletes the storage files of photos removed with their close button,
 * uploadNewPhotos uploads every row tagged with a picked Uri, and updateDiary merges the document
 * before postDiaryEvents broadcasts the edit and finishes. Rows in layoutPost carry their kind in
 * their tag: a Photo marks an already stored photo and a Uri marks a new one.
 */
package com.prirerio.mydiary.ui.diary.edit

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Bitmap
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import com.prirerio.mydiary.R
import com.prirerio.mydiary.action.DiaryAction
import com.prirerio.mydiary.action.EventBus
import com.prirerio.mydiary.action.EventData
import com.prirerio.mydiary.model.Diary
import com.prirerio.mydiary.model.Photo
import com.prirerio.mydiary.model.PhotoSize
import com.prirerio.mydiary.ui.diary.BaseDiaryActivity
import com.prirerio.mydiary.ui.view.OnFeelingSelectionListener
import com.prirerio.mydiary.util.isNetworkAvailable
import com.prirerio.mydiary.util.KeyboardUtils
import com.prirerio.mydiary.util.CalendarUtilKt.formatDate
import com.prirerio.mydiary.util.CalendarUtilKt.formatTimestamp
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.SetOptions
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_edit_diary.*
import kotlinx.android.synthetic.main.layout_item_photo_post.view.*
import java.io.ByteArrayOutputStream
import java.util.Calendar

class EditDiaryActivity : BaseDiaryActivity() {

    /**
     * Set once in setupViews from the "diary_object" extra, and every later use unwraps it with
     * !!. Its photos list holds the stored photos minus those removed in this session.
     */
    private var diary: Diary? = null

    // Photos removed in the edit diary screen
    private val removedPhotos = ArrayList<Photo>()

    companion object {
        private const val TAG = "EditDiaryActivity"
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_edit_diary
    }

    /**
     * Posts an action event and a one-item list event, both with DiaryAction.EDIT, then closes the
     * screen, so it must be the last step of a save.
     */
    private fun postDiaryEvents(diary: Diary) {
        EventBus.INSTANCE.post(EventData.EventActionDiary(diary, DiaryAction.EDIT))
        EventBus.INSTANCE.post(EventData.EventReceiveListDiary(listOf(diary), DiaryAction.EDIT))
        finish()
    }

    // Update a diary info to cloud firestore
    private fun updateDiary(photos: List<Photo>) {
        val currentUser = auth.currentUser

        // Copies the form into the same diary object the screen holds, so after a failed save
        // these values stay in place for the next attempt.
        this.diary!!.createdDate = createdDate.timeInMillis
        this.diary!!.diaryContent = edtDiaryContent.text.trim().toString()
        this.diary!!.feeling = feelingSelectionView.mFeeling
        // New photos are appended after the stored ones that survived removal, and numOfPhoto is
        // recomputed from the merged list; e.g. 1 kept plus 2 uploaded gives 3.
        this.diary!!.photos.addAll(photos)
        this.diary!!.numOfPhoto = this.diary!!.photos.size
        val database = firestore.collection("users")
                .document(currentUser!!.uid)
                .collection("diaries")
                .document(this.diary!!.diaryId)

        // With merge, the diary's fields are written into the document and any other fields
        // already in it are left untouched.
        val insertTask = database.set(this.diary!!, SetOptions.merge())

        insertTask.addOnSuccessListener(this) {
            Log.d("EditDiaryActivity", "DocumentSnapshot updated with ID: " + this.diary!!.diaryId)
            postDiaryEvents(this.diary!!)
        }.addOnFailureListener(this) {
            // A retried save uploads the new photos again, so this attempt's uploads are taken out.
            this.diary!!.photos.removeAll(photos)
            setLoading(false)
            AlertDialog.Builder(this).setMessage(getString(R.string.msg_inform_update_diary_fail))
                    .setPositiveButton("OK") { dialog, which -> }
                    .show()
        }

        // Offline, the events are posted and the screen closed at once rather than waiting for the
        // listeners above.
        if (!isNetworkAvailable()) {
            postDiaryEvents(this.diary!!)
        }
    }

    @SuppressLint("InflateParams")
    private fun showExistingPhotos() {

        // Each stored photo becomes a row tagged with its Photo object, which uploadNewPhotos uses
        // to skip it.
        for (photo in diary!!.photos) {

            val photoView = layoutInflater.inflate(R.layout.layout_item_photo_post, null)

            photoView.setTag(R.id.TAG_ID, photo)
            photoView.btnClose.setOnClickListener {
                val selectedPhoto = photoView.getTag(R.id.TAG_ID) as Photo
                diary!!.photos.remove(selectedPhoto)
                // Remember the removed photo so its file is deleted from storage on save
                removedPhotos.add(selectedPhoto)

                // The close button's parent is taken as the row, so the button must sit directly
                // in the inflated row's root.
                layoutPost.removeView(it.parent as View)

                btnSave.isEnabled = isDiaryChanged()

                // Removing any photo drops the total below three, so the add area is always shown
                // again.
                layoutBottom.visibility = View.VISIBLE
            }
            layoutPost.addView(photoView)

            val url = photo.photoUrl
            Picasso.get()
                    .load(url)
                    .into(photoView.imgDiary)
        }

        btnSave.isEnabled = isDiaryChanged()

        // At most three photos in total are allowed: e.g. two stored plus one picked makes 3,
        // which hides the add area.
        layoutBottom.visibility = if ((diary!!.photos.size + photoUris.size) < 3) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    // Upload new photos (that chosen from Gallery)
    private fun uploadNewPhotos() {

        // Upload all photos to firebase storage
        val photos = ArrayList<Photo>()
        val uploadTasks = ArrayList<Task<Uri>>()

        // An empty layout skips the loop, and Tasks.whenAll over an empty list completes at once,
        // so the update still runs with no new photos.
        if (layoutPost.childCount - 1 >= 0) {
            for (i in 0..layoutPost.childCount - 1) {

                val view = layoutPost.getChildAt(i)
                if (view is ViewGroup) {

                    // This photo is existing photo in cloud, not need to upload
                    if (view.getTag(R.id.TAG_ID) !is Uri) {
                        Log.d(TAG, "Photo at " + i + " is not new photo")
                        continue
                    }


                    val imgDiary: ImageView? = view.findViewById<ImageView>(R.id.imgDiary)
                    if (imgDiary == null) {
                        continue
                    }

                    // Get the bitmap of the selected photo
                    imgDiary.isDrawingCacheEnabled = true
                    imgDiary.buildDrawingCache()
                    val bitmap = shownOrPickedBitmap(imgDiary, view.getTag(R.id.TAG_ID) as Uri)
                    val baos = ByteArrayOutputStream()
                    // JPEG at quality 100, taken from the bitmap shown in the row, once there is
                    // one, rather than from the original file.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                    val data = baos.toByteArray()

                    // Each file is named by the current timestamp, and that name is kept as
                    // Photo.fileName so deleteRemovedPhotos can find the file later.
                    val fileRef = storageRef.child(formatTimestamp(Calendar.getInstance()))
                    val uploadTask = fileRef.putBytes(data)
                    uploadTask.addOnPausedListener(this) {
                        Log.d(TAG, "Upload is paused")
                    }.addOnFailureListener(this) {
                        Log.d(TAG, "Upload photo fail")
                    }

                    // The download URL is requested whatever the upload outcome, so the URL task's
                    // own result decides whether the photo is recorded.
                    val urlTask = uploadTask.continueWithTask { task ->
                        if (!task.isSuccessful) {
                            task.exception?.let {
                                Log.d(TAG, "Upload photo fail")
                            }
                        }
                        // Continue with the task to get the download URL
                        fileRef.downloadUrl
                    }

                    // Only photos whose URL arrived are added; failed ones are logged and dropped,
                    // so the save goes on with fewer photos.
                    urlTask.addOnCompleteListener(this) { task ->
                        if (task.isSuccessful) {
                            val fileName = fileRef.name
                            val photoUrl = task.result.toString()
                            photos.add(Photo(fileName, photoUrl))
                            Log.d(TAG, "File name " + fileName + "\nPhoto url " + photoUrl)
                        } else {
                            Log.d(TAG, "Uploaded photo fail")
                        }
                    }
                    uploadTasks.add(urlTask)
                }
            }
        }

        // The whenAll listener fires once every task has finished, whether it succeeded or failed,
        // so updateDiary is reached even when some uploads fail.
        Tasks.whenAll(uploadTasks).addOnCompleteListener(this, OnCompleteListener {
            for (photo in photos) {
                Log.d(TAG, "*File name " + photo.fileName + "\nPhoto url " + photo.photoUrl)
            }
            Log.d(TAG, "Upload all photos finish")
            updateDiary(photos)
        })
    }

    private fun deleteRemovedPhotos() {
        // Delete all removed photos in firebase storage
        val deleteTasks = ArrayList<Task<Void>>()
        // Each removed photo's file is found by its stored fileName; failed deletes are only
        // logged and do not stop the save.
        for (photo in removedPhotos) {
            val deleteTask = storageRef.child(photo.fileName).delete()
                    .addOnSuccessListener(this) {
                        Log.d(TAG, "Delete file " + photo.fileName + " successfully")
                    }.addOnFailureListener(this) {
                        Log.d(TAG, "Delete file " + photo.fileName + " fail")
                    }
            deleteTasks.add(deleteTask)
        }

        // Step order on save is delete removed photos, then upload new ones, then update the
        // document. Upload only starts when online.
        // The network is checked once, so exactly one of the two paths below runs even if it is
        // lost or found while the deletes run.
        val online = isNetworkAvailable()
        Tasks.whenAll(deleteTasks).addOnCompleteListener(this, OnCompleteListener {
            Log.d(TAG, "Delete all removed photos finish")

            if (online) {
                uploadNewPhotos()
            }
        })

        if (!online) {
            updateDiary(ArrayList())
        }
    }

    /**
     * Returns true at the first difference found, checking the date, then the feeling by id, then
     * the text and photos.
     */
    private fun isDiaryChanged(): Boolean {
        if (createdDate.timeInMillis != this.diary!!.createdDate) {
            return true
        }

        if (feelingSelectionView.mFeeling.id != this.diary!!.feeling.id) {
            return true
        }

        // With empty text, a diary with no photos at all counts as unchanged, so it cannot be
        // saved blank. E.g. stored text "hi" with one photo: clearing the text returns true
        // through the last branch, but also removing the photo returns false at the first check.
        if (TextUtils.isEmpty(edtDiaryContent.text)) {

            if (this.diary!!.photos.size == 0 && photoUris.size == 0) {
                return false
            }

            // photos were removed
            else if (removedPhotos.size != 0) {
                return true

                // user selected new photos
            } else if (photoUris.size != 0) {
                return true

                // the diary's text was cleared
            } else if (!TextUtils.isEmpty(this.diary!!.diaryContent)) {
                return true
            }
        }

        // Edit content of diary
        else {

            // check diary content changed
            val newContent = edtDiaryContent.text.trim()
            // Trimmed text is compared, so adding only leading or trailing spaces leaves the diary
            // unchanged.
            if (!TextUtils.equals(newContent, this.diary?.diaryContent)) {
                return true

                // check update photos
            } else if (removedPhotos.size != 0 || photoUris.size != 0) {
                return true
            }
        }

        return false
    }

    override fun setupViews() {
        super.setupViews()

        this.diary = intent.getParcelableExtra("diary_object")
        if (this.diary == null) {
            // Throwing here when the extra is missing is what lets the rest of the class unwrap
            // diary with !!.
            throw java.lang.Exception("Object diary is NULL")
        }

        // load an existing diary, so button save is disabled
        btnSave.isEnabled = false

        // The stored date fills createdDate, so isDiaryChanged sees no date change until the user
        // picks one.
        createdDate.timeInMillis = this.diary!!.createdDate
        tvCreatedDate.text = formatDate(createdDate)

        edtDiaryContent.setText(this.diary!!.diaryContent)
        feelingSelectionView.setFeeling(this.diary!!.feeling)
        showExistingPhotos()
    }

    override fun setupListeners() {
        super.setupListeners()

        btnCancel.setOnClickListener {
            KeyboardUtils.hideKeyboard(this)
            finish()
        }

        btnSave.setOnClickListener {
            KeyboardUtils.hideKeyboard(this)

            // Offline saves are refused only when new photos are picked, since uploads need the
            // network; text, date, feeling and photo removals still go through.
            if (!isNetworkAvailable()) {
                if (photoUris.size != 0) {
                    AlertDialog.Builder(this)
                            .setMessage(getString(R.string.msg_no_network_connection_to_post_photos))
                            .setPositiveButton("OK") { _, _ -> }
                            .show()
                    return@setOnClickListener
                }
            }

            // Loading disables the save button (see setLoading), which blocks a second save while
            // this one runs.
            setLoading(true)
            deleteRemovedPhotos()
        }


        edtDiaryContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                btnSave.isEnabled = isDiaryChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        feelingSelectionView.setOnFeelingSelectionListener(object : OnFeelingSelectionListener {
            override fun onFeelingSelected() {
                btnSave.isEnabled = isDiaryChanged()
            }
        })
    }

    /**
     * Only year, month and day are replaced, so the original time of day is kept; picking the
     * stored day again yields the same millis, and the date check in isDiaryChanged sees no
     * change.
     */
    override fun setCreatedDate(year: Int, month: Int, dayOfMonth: Int) {
        createdDate.set(Calendar.YEAR, year)
        createdDate.set(Calendar.MONTH, month)
        createdDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        btnSave.isEnabled = isDiaryChanged()

        tvCreatedDate.text = formatDate(createdDate)
    }

    @SuppressLint("InflateParams")
    override fun addPhoto(uri: Uri) {

        val photoSize = PhotoSize(this, uri)
        // A non-positive width or height rejects the pick with a toast and adds no row.
        if (photoSize.width <= 0 || photoSize.height <= 0) {
            Toast.makeText(this, getString(R.string.msg_file_not_found), Toast.LENGTH_SHORT).show()
            return
        }

        val photoView = layoutInflater.inflate(R.layout.layout_item_photo_post, null)
        // A Uri tag marks the row as new, which is how uploadNewPhotos finds what to upload.
        photoView.setTag(R.id.TAG_ID, uri)
        photoView.btnClose.setOnClickListener {

            val uri: Uri = photoView.getTag(R.id.TAG_ID) as Uri
            photoUris.remove(uri)
            layoutPost.removeView(it.parent as View)

            btnSave.isEnabled = isDiaryChanged()

            layoutBottom.visibility = View.VISIBLE
        }
        photoUris.add(uri)
        layoutPost.addView(photoView)

        // onlyScaleDown keeps Picasso from enlarging an image that is already smaller than the
        // requested size.
        Picasso.get()
                .load(uri)
                .resize(photoSize.width, photoSize.height)
                .onlyScaleDown()
                .into(photoView.imgDiary)

        btnSave.isEnabled = isDiaryChanged()

        layoutBottom.visibility = if ((diary!!.photos.size + photoUris.size) < 3) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Save is disabled while loading and enabled again when loading ends, including after a failed
     * update.
     */
    override fun setLoading(isLoading: Boolean) {
        super.setLoading(isLoading)
        btnSave.isEnabled = !isLoading
    }
}
