/*
 * Runs an email and password login screen backed by Firebase Auth and Firestore. A click on the
 * login button checks the fields, locks the form, then tries to create an account; if that email
 * is already registered it signs in with the same credentials instead. Either success leads to
 * saveUserToFirestore, which stores a User carrying this device's details and then opens
 * MainActivity. Each failed auth or Firestore call unlocks the form through setLoadingState(false)
 * and shows the error message in a dialog.
 */
package com.prirerio.mydiary.ui.auth

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar

import com.prirerio.mydiary.R
import com.prirerio.mydiary.model.Device
import com.prirerio.mydiary.model.User
import com.prirerio.mydiary.ui.KeyboardActivity
import com.prirerio.mydiary.ui.main.MainActivity
import com.prirerio.mydiary.util.isNetworkAvailable
import com.prirerio.mydiary.util.KeyboardUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

class AuthActivity : KeyboardActivity(), KeyboardUtils.KeyboardVisibilityListener {
    companion object {
        private const val TAG = "AuthActivity"
    }

    /**
     * Shared by the auth calls, the Firestore save and setLoadingState, which all read currentUser
     * after the preceding call has completed.
     */
    private var mAuth = FirebaseAuth.getInstance()
    private val firestore = FirebaseFirestore.getInstance()

    /**
     * Needs no body, because an AlertDialog dismisses itself when its positive button is pressed.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Do Nothing
        }
    }

    /**
     * Account creation is tried first, and sign-in is used only as the fallback when the email
     * already exists.
     */
    private fun createUserWithEmail(email: String, password: String) {
        // Passing the activity scopes the listener, so it is removed when the activity stops.
        mAuth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                // Firebase create user with email success
                Log.d(TAG, "createUserWithEmail:success")
                saveUserToFirestore()
            } else {
                // Firebase create user with email failure
                Log.w(TAG, "createUserWithEmail:failure", task.exception)

                // A collision means the email is already registered, so the same credentials go to
                // sign-in; a wrong password then surfaces through the failure branch of
                // signInWithEmail.
                if (task.exception is FirebaseAuthUserCollisionException) {
                    // User already exists, sign in instead
                    signInWithEmail(email, password)
                } else {
                    // Any other failure
                    setLoadingState(false)
                    showError(task.exception?.message)
                }
            }
        }
    }

    private fun signInWithEmail(email: String, password: String) {
        mAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                // Firebase sign in with email success
                Log.d(TAG, "signInWithEmail:success")
                saveUserToFirestore()
            } else {
                // Firebase sign in with email failure
                Log.w(TAG, "signInWithEmail:failure", task.exception)
                setLoadingState(false)
                showError(task.exception?.message)
            }
        }
    }

    private fun saveUserToFirestore() {
        // Set by whichever auth call just succeeded.
        val currentUser = mAuth.currentUser

        // Store the signed-in user, merging with any existing document
        if (currentUser != null) {
            // Built fresh on every save, so the stored OS version and model follow the phone used
            // for the latest login.
            val device = Device(
                    deviceType = "Android",
                    osVersion = Build.VERSION.RELEASE,
                    deviceName = Build.MANUFACTURER + " " + Build.MODEL,
                    appVersion = "1.0.1"
            )
            val user = User(currentUser.uid, currentUser.email!!, device)
            // The document id is the uid, so repeated logins write to the same document; merge
            // updates the User fields and keeps any other fields already stored there.
            val documentReference = firestore
                    .collection("users")
                    .document(currentUser.uid)
                    .set(user, SetOptions.merge())

            documentReference.addOnSuccessListener(this) {
                // Loading is cleared before navigation so that the form shows the signed-in state
                // until the activity finishes.
                setLoadingState(false)
                Log.d(TAG, "DocumentSnapshot added with ID: ${currentUser.uid}")
                navigateToMain()
            }.addOnFailureListener(this) { error ->
                setLoadingState(false)
                showError(error.message)
            }
        }
    }

    /**
     * True locks every input and shows the spinner. False re-enables the button and hides the
     * spinner, and fills the fields from the current auth state.
     */
    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            findViewById<EditText>(R.id.editInputEmail).isEnabled = false
            findViewById<EditText>(R.id.editInputPassword).isEnabled = false
            findViewById<Button>(R.id.btnLogin).isEnabled = false
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        } else {
            val currentUser = mAuth.currentUser
            // A signed-in user gets the real email and a fixed eight-asterisk mask in hint colour,
            // with both fields locked because there is nothing left to type.
            if (currentUser != null) {
                findViewById<EditText>(R.id.editInputEmail).setText(currentUser.email!!)
                findViewById<EditText>(R.id.editInputEmail).setTextColor(ContextCompat.getColor(this, R.color.colorTextHint))
                findViewById<EditText>(R.id.editInputEmail).isEnabled = false

                findViewById<EditText>(R.id.editInputPassword).setText("********")
                findViewById<EditText>(R.id.editInputPassword).setTextColor(ContextCompat.getColor(this, R.color.colorTextHint))
                findViewById<EditText>(R.id.editInputPassword).isEnabled = false
            } else {
                // With nobody signed in, both fields are emptied, given the normal text colour and
                // made editable again.
                findViewById<EditText>(R.id.editInputEmail).setText(null)
                findViewById<EditText>(R.id.editInputEmail).setTextColor(ContextCompat.getColor(this, R.color.colorTextCommon))
                findViewById<EditText>(R.id.editInputEmail).isEnabled = true

                findViewById<EditText>(R.id.editInputPassword).setText(null)
                findViewById<EditText>(R.id.editInputPassword).setTextColor(ContextCompat.getColor(this, R.color.colorTextCommon))
                findViewById<EditText>(R.id.editInputPassword).isEnabled = true
            }

            findViewById<Button>(R.id.btnLogin).isEnabled = true
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }
    }

    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)

        startActivity(intent)
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }

    private fun showError(errorMessage: String?) {
        AlertDialog.Builder(this)
                .setMessage(errorMessage)
                .setPositiveButton("OK", DismissClickListener)
                .show()
    }

    private fun initState() {
    }

    private fun setupListeners() {
        // Hiding the keyboard calls onKeyboardHidden, which clears focus from both inputs.
        KeyboardUtils.setKeyboardVisibilityListener(findViewById<View>(R.id.rootView), this)

        // Email login button click
        findViewById<Button>(R.id.btnLogin).setOnClickListener {
            // Trimming makes a whitespace-only entry count as empty.
            val email = findViewById<EditText>(R.id.editInputEmail).text.toString().trim()
            // Check if email is empty
            if (TextUtils.isEmpty(email)) {
                showError(getString(R.string.msg_please_input_email))
                return@setOnClickListener
            }
            // The password is trimmed as well, so surrounding spaces are ignored both in the
            // checks below and in the value sent to Firebase.
            val password = findViewById<EditText>(R.id.editInputPassword).text.toString().trim()
            // Check if password is empty
            if (TextUtils.isEmpty(password)) {
                showError(getString(R.string.msg_please_input_password))
                return@setOnClickListener
            }
            // Enforce a minimum length of 8 on passwords
            if (password.length < 8) {
                showError(getString(R.string.msg_password_is_at_least_8_character))
                return@setOnClickListener
            }
            // Check network connection
            if (!isNetworkAvailable()) {
                showError(getString(R.string.msg_no_network_connection))
                return@setOnClickListener
            }

            // The form is locked before the asynchronous call starts, which prevents a second
            // click from starting another request.
            setLoadingState(true)
            createUserWithEmail(email, password)
        }
    }

    override fun onKeyboardHidden() {
        // Leaves neither field focused once the keyboard is gone.
        findViewById<EditText>(R.id.editInputEmail).clearFocus()
        findViewById<EditText>(R.id.editInputPassword).clearFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before setupListeners and setLoadingState, because both look up views in this
        // layout.
        setContentView(R.layout.activity_auth)

        initState()
        setupListeners()

        // Runs last, so a user who is already signed in sees the locked, prefilled fields as soon
        // as the screen opens.
        setLoadingState(false)
    }
}
