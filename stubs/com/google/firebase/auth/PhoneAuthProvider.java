// Stand-in for com.google.firebase.auth.PhoneAuthProvider (firebase-auth, not fetchable).
// Phone sign-in without SMS: verifyPhoneNumber hands out a new verification id through the
// callbacks' onCodeSent (posted to the main thread) and remembers the number for it. The
// verification code is the last 6 digits of the phone number's digits: for "+351912345678" it is
// "345678". FirebaseAuth.signInWithCredential checks it; a wrong code or an unknown verification id
// fails with FirebaseAuthInvalidCredentialsException. A number with fewer than 6 digits fails at
// once through onVerificationFailed with the same exception.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PhoneAuthProvider {
    /** Verification id -> E.164 phone number ("+" and the digits). */
    private static final Map<String, String> PHONE_NUMBERS = new ConcurrentHashMap<>();

    private PhoneAuthProvider() {
    }

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        String digits = options.phoneNumber.replaceAll("\\D", "");
        Handler mainThread = new Handler(Looper.getMainLooper());
        if (digits.length() < 6) {
            mainThread.post(() -> options.callbacks.onVerificationFailed(
                    new FirebaseAuthInvalidCredentialsException("The format of the phone number is incorrect")));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        PHONE_NUMBERS.put(verificationId, "+" + digits);
        mainThread.post(() -> options.callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The E.164 number the id was handed out for, or null for an unknown id. */
    static String phoneNumberFor(String verificationId) {
        return verificationId == null ? null : PHONE_NUMBERS.get(verificationId);
    }

    /** The code the stand-in expects for an E.164 number: the last 6 digits. */
    static String codeFor(String phoneNumber) {
        return phoneNumber.substring(phoneNumber.length() - 6);
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        /** Never called by the stand-in, which retrieves no code itself. */
        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }

        /** Never called by the stand-in, which retrieves no code itself. */
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }
}
