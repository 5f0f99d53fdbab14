/*
 * Lets the signed-in user change their Firebase Auth password. The save button checks the fields
 * in order: old password present, new password at least 8 characters, confirmation matching,
 * network available. It then re-authenticates with the current user's email and the old password,
 * and only on success sends the new password. Each failed check or failed Firebase call clears all
 * three fields and shows a dialog. The loading overlay shows while Firebase works and hides once
 * the update finishes or either call fails. Other buttons close the screen or open the
 * reset-password screen.
 */
package com.prirerio.mydiary.ui.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import kotlin.text.StringsKt;

import com.prirerio.mydiary.R;
import com.prirerio.mydiary.ui.KeyboardActivity;
import com.prirerio.mydiary.util.AppUtils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;

import java.util.HashMap;

public final class ChangePasswordActivity extends KeyboardActivity {
    /**
     * Memoises views by id for findCachedViewById, created lazily on first lookup.
     */
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Must follow setContentView, because the listeners are attached to views from that
        // layout.
        this.bindListeners();
    }

    /**
     * Wires the back, save and forgot-password buttons; only save starts the Firebase flow.
     */
    private final void bindListeners() {
        ((ImageButton) this.findCachedViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ChangePasswordActivity.this.finish();
            }
        });
        ((Button) this.findCachedViewById(R.id.btnSave)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                EditText editText = (EditText) ChangePasswordActivity.this.findCachedViewById(R.id.edtOldPassword);
                Editable oldText = editText.getText();
                // Checks use the trimmed string, not the raw field text.
                String oldPassword = StringsKt.trim(oldText).toString();
                // Emptiness is judged after trimming, so an old password of only spaces counts as
                // empty.
                if (TextUtils.isEmpty(oldPassword)) {
                    ChangePasswordActivity.this.showMessage(ChangePasswordActivity.this.getString(R.string.msg_old_password_empty));
                    ChangePasswordActivity.this.clearPasswordFields();
                } else {
                    editText = (EditText) ChangePasswordActivity.this.findCachedViewById(R.id.edtNewPassword);
                    Editable newText = editText.getText();
                    String newPassword = StringsKt.trim(newText).toString();
                    editText = (EditText) ChangePasswordActivity.this.findCachedViewById(R.id.edtNewPasswordAgain);
                    Editable newTextAgain = editText.getText();
                    String newPasswordAgain = StringsKt.trim(newTextAgain).toString();
                    // Length is counted after trimming, so "  abcdefgh " passes with 8 characters
                    // while "abc 123" fails with 7. The new password is never compared with the
                    // old one.
                    if (newPassword.length() < 8) {
                        ChangePasswordActivity.this.showMessage(ChangePasswordActivity.this.getString(R.string.msg_password_is_at_least_8_character));
                        ChangePasswordActivity.this.clearPasswordFields();
                    } else if (!TextUtils.equals(newPassword, newPasswordAgain)) {
                        ChangePasswordActivity.this.showMessage(ChangePasswordActivity.this.getString(R.string.msg_password_is_not_match));
                        ChangePasswordActivity.this.clearPasswordFields();
                    } else if (!AppUtils.isNetworkAvailable(ChangePasswordActivity.this)) {
                        ChangePasswordActivity.this.showMessage(ChangePasswordActivity.this.getString(R.string.msg_no_network_connection));
                        ChangePasswordActivity.this.clearPasswordFields();
                    } else {
                        // Only this path leaves the fields filled, which matters because
                        // updatePassword reads the new password field again after
                        // re-authentication.
                        ChangePasswordActivity.this.reauthenticate(oldPassword);
                    }
                }
            }
        });
        ((Button) this.findCachedViewById(R.id.btnForgotPassword)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Intent intent = new Intent(ChangePasswordActivity.this, ResetPasswordActivity.class);
                ChangePasswordActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Builds an email/password credential for the current user and re-authenticates. Success
     * chains into updatePassword, while failure resets the form and hides the overlay.
     */
    private final void reauthenticate(String oldPassword) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        String email;
        if (user != null) {
            email = user.getEmail();
        } else {
            email = null;
        }

        // With no signed-in user, or a user without an email, this throws before the overlay is
        // shown.
        if (email == null) {
            throw new NullPointerException();
        }

        AuthCredential credential = EmailAuthProvider.getCredential(email, oldPassword);
        // The overlay goes up before the async call and is hidden by this failure listener or by
        // updatePassword's listeners.
        this.setLoading(true);
        Task<Void> task;
        if (user != null) {
            task = user.reauthenticate(credential);
        } else {
            task = null;
        }

        if (task != null) {
            // Listeners registered with the activity are removed when it stops, so no callback
            // reaches a stopped screen.
            Task<Void> successTask = task.addOnSuccessListener(this, new OnSuccessListener<Void>() {
                @Override
                public final void onSuccess(Void result) {
                    Log.d("ChangePasswordActivity", "User re-authenticated.");
                    ChangePasswordActivity.this.updatePassword();
                }
            });
            // addOnSuccessListener returns the same task, so the failure listener watches the same
            // re-authentication call.
            if (successTask != null) {
                successTask.addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public final void onFailure(Exception e) {
                        ChangePasswordActivity.this.clearPasswordFields();
                        ChangePasswordActivity.this.setLoading(false);
                        // Only exceptions of type FirebaseAuthInvalidCredentialsException get the localized
                        // old-password text; any other shows getMessage(), which can be null.
                        if (e instanceof FirebaseAuthInvalidCredentialsException) {
                            ChangePasswordActivity.this.showMessage(ChangePasswordActivity.this.getString(R.string.msg_old_password_invalid));
                        } else {
                            ChangePasswordActivity.this.showMessage(e.getMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the trimmed new password read from its field, which still holds the value that save
     * validated.
     */
    private final void updatePassword() {
        EditText editText = (EditText) this.findCachedViewById(R.id.edtNewPassword);
        Editable newText = editText.getText();
        String newPassword = StringsKt.trim(newText).toString();
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        Task<Void> task;
        if (user != null) {
            task = user.updatePassword(newPassword);
        } else {
            task = null;
        }

        // If no user is signed in by now, no task is made, no listener runs and the overlay stays
        // shown.
        if (task != null) {
            Task<Void> successTask = task.addOnSuccessListener(this, new OnSuccessListener<Void>() {
                @Override
                public final void onSuccess(Void result) {
                    // The fields are cleared after success too, so the form never keeps a password
                    // once the flow ends.
                    ChangePasswordActivity.this.clearPasswordFields();
                    ChangePasswordActivity.this.setLoading(false);
                    ChangePasswordActivity.this.showMessage(ChangePasswordActivity.this.getString(R.string.msg_password_is_updated));
                }
            });
            if (successTask != null) {
                successTask.addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public final void onFailure(Exception e) {
                        Log.e("ChangePasswordActivity", "Update password fail", e);
                        ChangePasswordActivity.this.clearPasswordFields();
                        ChangePasswordActivity.this.setLoading(false);
                        ChangePasswordActivity.this.showMessage(e.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Empties all three password fields; setText(null) leaves them with empty text.
     */
    private final void clearPasswordFields() {
        EditText editText = (EditText) this.findCachedViewById(R.id.edtOldPassword);
        editText.setText(null);
        editText = (EditText) this.findCachedViewById(R.id.edtNewPassword);
        editText.setText(null);
        editText = (EditText) this.findCachedViewById(R.id.edtNewPasswordAgain);
        editText.setText(null);
    }

    /**
     * Shows the message in a dialog whose only button does nothing but close it. The message may
     * be null when it comes from getMessage.
     */
    private final void showMessage(String message) {
        AlertDialog.Builder builder = (new AlertDialog.Builder(this)).setMessage(message);
        builder.setPositiveButton("OK", NoOpClickListener.instance).show();
    }

    /**
     * Shows the overlay and progress bar while a Firebase call is pending and sets them to GONE
     * afterwards, so they take no layout space.
     */
    private final void setLoading(boolean isLoading) {
        View overlay;
        int visibility;
        // The overlay and progress bar always change together.
        if (isLoading) {
            overlay = this.findCachedViewById(R.id.viewOverlay);
            visibility = View.VISIBLE;
            overlay.setVisibility(visibility);
            ProgressBar progressBar = (ProgressBar) this.findCachedViewById(R.id.progressBar);
            progressBar.setVisibility(visibility);
        } else {
            overlay = this.findCachedViewById(R.id.viewOverlay);
            visibility = View.GONE;
            overlay.setVisibility(visibility);
            ProgressBar progressBar = (ProgressBar) this.findCachedViewById(R.id.progressBar);
            progressBar.setVisibility(visibility);
        }
    }

    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
}
