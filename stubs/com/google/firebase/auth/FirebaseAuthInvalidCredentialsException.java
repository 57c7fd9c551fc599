// Stand-in for com.google.firebase.auth.FirebaseAuthInvalidCredentialsException (firebase-auth,
// not fetchable): thrown by the phone sign-in stand-in for a wrong verification code or a phone
// number it cannot use.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
