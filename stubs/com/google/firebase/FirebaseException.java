// Stand-in for com.google.firebase.FirebaseException (Firebase common, not fetchable): the base of
// the Firebase exceptions the app tells apart in RegisterActivity.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
