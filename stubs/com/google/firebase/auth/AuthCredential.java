// Stand-in for com.google.firebase.auth.AuthCredential (firebase-auth, not fetchable): the type
// FirebaseAuth.signInWithCredential takes. The only credential here is PhoneAuthCredential.
package com.google.firebase.auth;

public abstract class AuthCredential {
}
