// Stand-in for com.google.firebase.auth.PhoneAuthCredential (firebase-auth, not fetchable): a
// verification id and the code the user typed, made by PhoneAuthProvider.getCredential and checked
// by FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
