// Stand-in for Firebase Auth (sign-in service): accounts in memory, no server.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Known accounts by e-mail. */
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null when signed out. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * Takes any e-mail and password, even empty or null, with no format or length check; Firebase
     * Auth throws IllegalArgumentException at once for an empty one and rejects a malformed
     * address or a password under six characters.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(final String email, final String password) {
        return completeOnMainThread(new Callable<AuthResult>() {
            @Override
            public AuthResult call() throws Exception {
                if (accounts.containsKey(email)) {
                    throw new FirebaseAuthUserCollisionException(
                            "An account already exists for " + email + ".");
                }
                FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString(), email, password);
                accounts.put(email, user);
                currentUser = user;
                return new AuthResult(user);
            }
        });
    }

    /**
     * An empty e-mail or password only fails the task here, where Firebase Auth throws at the
     * call.
     */
    public Task<AuthResult> signInWithEmailAndPassword(final String email, final String password) {
        return completeOnMainThread(new Callable<AuthResult>() {
            @Override
            public AuthResult call() throws Exception {
                FirebaseUser user = findAccount(email);
                if (!user.passwordMatches(password)) {
                    throw new FirebaseAuthInvalidCredentialsException("The password is wrong.");
                }
                currentUser = user;
                return new AuthResult(user);
            }
        });
    }

    /** Succeeds for a known e-mail; no e-mail is actually sent. */
    public Task<Void> sendPasswordResetEmail(final String email) {
        return completeOnMainThread(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                findAccount(email);
                return null;
            }
        });
    }

    private FirebaseUser findAccount(String email) throws FirebaseAuthInvalidUserException {
        FirebaseUser user = accounts.get(email);
        if (user == null) {
            throw new FirebaseAuthInvalidUserException("There is no account for " + email + ".");
        }
        return user;
    }

    /**
     * Runs the work on the main looper, like a server reply arriving, and completes the task with
     * its result or with the exception it throws.
     */
    static <T> Task<T> completeOnMainThread(final Callable<T> work) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    result = work.call();
                } catch (Exception e) {
                    source.setException(e);
                    return;
                }
                source.setResult(result);
            }
        });
        return source.getTask();
    }
}
