// Stand-in for Firebase Auth's failure when no account has the e-mail.
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {

    public FirebaseAuthInvalidUserException(String message) {
        super(message);
    }
}
