// Stand-in for Firebase Auth's failure for a wrong password or credential.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
