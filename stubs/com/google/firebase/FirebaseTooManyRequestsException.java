// Stand-in for com.google.firebase.FirebaseTooManyRequestsException (Firebase common, not
// fetchable). The phone sign-in stand-in has no quota, so it never throws this; the class exists
// for RegisterActivity's instanceof check.
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
