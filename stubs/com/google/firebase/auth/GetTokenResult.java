// Stand-in for com.google.firebase.auth.GetTokenResult (firebase-auth, not fetchable): holds the
// id token of FirebaseUser.getIdToken, "phone:" followed by the user's E.164 number.
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
