// Stand-in for Firebase Instance ID (com.google.firebase.iid), whose served artifact only works against
// Google's servers: the token of this app install.
package com.google.firebase.iid;

public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
