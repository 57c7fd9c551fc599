// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth, not fetchable).
// signInWithCredential checks a PhoneAuthCredential against the number its verification id was
// handed out for (see PhoneAuthProvider): the code must be the last 6 digits of that number.
// It then succeeds with a FirebaseUser for the number, or fails with
// FirebaseAuthInvalidCredentialsException. The stand-in keeps no signed-in session, so signOut()
// has nothing to clear, and sends no SMS, so useAppLanguage() has nothing to set.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        PhoneAuthCredential phoneCredential = (PhoneAuthCredential) credential;
        String phoneNumber = PhoneAuthProvider.phoneNumberFor(phoneCredential.verificationId);
        if (phoneNumber == null || !PhoneAuthProvider.codeFor(phoneNumber).equals(phoneCredential.smsCode)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The verification code is invalid"));
        }
        FirebaseUser user = new FirebaseUser(phoneNumber);
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
    }

    public void useAppLanguage() {
    }
}
