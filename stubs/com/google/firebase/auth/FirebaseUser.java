// Stand-in for Firebase Auth's signed-in user: an in-memory account, no server.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

public class FirebaseUser {

    private final String uid;
    private final String email;
    private String password;

    FirebaseUser(String uid, String email, String password) {
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    boolean passwordMatches(String candidate) {
        return password.equals(candidate);
    }

    /** Succeeds when the credential holds this user's e-mail and current password. */
    public Task<Void> reauthenticate(final AuthCredential credential) {
        return FirebaseAuth.completeOnMainThread(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (!email.equals(credential.getEmail()) || !passwordMatches(credential.getPassword())) {
                    throw new FirebaseAuthInvalidCredentialsException("The password is wrong.");
                }
                return null;
            }
        });
    }

    public Task<Void> updatePassword(final String newPassword) {
        return FirebaseAuth.completeOnMainThread(new Callable<Void>() {
            @Override
            public Void call() {
                // Any new password is accepted here, unlike Firebase Auth, which rejects one under
                // six characters or after a sign-in that is not recent.
                password = newPassword;
                return null;
            }
        });
    }
}
