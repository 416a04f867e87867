package com.app.Immerch.listener;

import com.app.Immerch.model.xmpp.Contact;

/**
 * Called when a member is picked from the mention list.
 */
public interface OnMentionUserListener {
    void onMentionContactSelected(Contact contact);
}
