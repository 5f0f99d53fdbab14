/*
 * Screen that tells the signed-in user which address will get a password-reset link, and sends
 * that link through Firebase Authentication. onCreate sets the layout, fills the description from
 * the current user's email, then wires the back and send buttons. All view access goes through
 * findCachedViewById, which memoizes lookups in viewCache. The send flow checks the network,
 * disables the button, and re-enables it from whichever Firebase callback fires, showing the
 * outcome in a dialog.
 */
package com.prirerio.mydiary.ui.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirerio.mydiary.MyDiaryResources;
import com.prirerio.mydiary.R;
import com.prirerio.mydiary.ui.BaseActivity;
import com.prirerio.mydiary.util.AppUtils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.HashMap;

public final class ResetPasswordActivity extends BaseActivity {
    /**
     * Lazily created map from view id to the View found for it, touched only by
     * findCachedViewById.
     */
    private HashMap viewCache;

    /**
     * One-button dialog used for the no-network notice, the sent confirmation and the failure
     * text.
     */
    private void showMessage(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", NoOpClickListener.instance)
                .show();
    }

    /**
     * Expects a signed-in user, because a null from getCurrentUser would make getEmail throw. The
     * email is formatted into the string resource and parsed as HTML, using the overload that
     * takes a mode flag on API 24 and later.
     */
    private void showEmailDescription() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            ((TextView) findCachedViewById(MyDiaryResources.Id.tvDescription)).setText(
                    Html.fromHtml(getString(R.string.setting_reset_password_description, user.getEmail()),
                            Html.FROM_HTML_MODE_LEGACY));
        } else {
            ((TextView) findCachedViewById(MyDiaryResources.Id.tvDescription)).setText(
                    Html.fromHtml(getString(R.string.setting_reset_password_description, user.getEmail())));
        }
    }

    private void setupListeners() {
        ((ImageButton) findCachedViewById(MyDiaryResources.Id.btnBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        ((Button) findCachedViewById(MyDiaryResources.Id.btnSend)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Returns early, so no request starts and the button stays enabled.
                if(!AppUtils.isNetworkAvailable(ResetPasswordActivity.this)) {
                    ResetPasswordActivity.this.showMessage(getString(R.string.msg_no_network_connection));
                    return;
                }

                FirebaseAuth auth = FirebaseAuth.getInstance();
                FirebaseUser currUser = auth.getCurrentUser();
                String email = currUser.getEmail();
                // An account without an email ends the click here, before the button is disabled
                // or any request is made.
                if (email == null) {
                    throw new NullPointerException();
                }

                ((Button) findCachedViewById(MyDiaryResources.Id.btnSend)).setEnabled(false);
                // The button was disabled just above so repeated taps cannot queue extra reset
                // emails while this request is pending, and both callbacks below turn it back on.
                FirebaseAuth.getInstance().sendPasswordResetEmail(email)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void it) {
                                showMessage(getString(R.string.setting_sent_email));
                                ((Button) findCachedViewById(MyDiaryResources.Id.btnSend)).setEnabled(true);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception it) {
                                showMessage(it.getMessage());
                                ((Button) findCachedViewById(MyDiaryResources.Id.btnSend)).setEnabled(true);
                            }
                        });
            }
        });
    }

    @Override
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A missing entry and a cached null look the same here, so an id not found in the layout
        // is looked up again on every call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        showEmailDescription();
        setupListeners();
    }
}
