// Stand-in for Firebase Auth's base failure: carries a readable message.
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {

    public FirebaseAuthException(String message) {
        super(message);
    }
}
