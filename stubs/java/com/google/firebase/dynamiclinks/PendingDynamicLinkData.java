// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks), whose served artifact only works
// against Google's servers: the deep link that a dynamic link carried.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
