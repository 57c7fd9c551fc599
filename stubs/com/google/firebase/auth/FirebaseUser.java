// Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth, not fetchable): the user a
// phone sign-in yields. Its id token is "phone:" followed by its E.164 number (e.g.
// "phone:+351912345678"); the backend stand-in reads the phone from it. Its uid is derived from
// the number, so the same number always gets the same uid.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser {
    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult("phone:" + phoneNumber));
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUid() {
        return UUID.nameUUIDFromBytes(phoneNumber.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
