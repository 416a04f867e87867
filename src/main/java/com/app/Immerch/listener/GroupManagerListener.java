package com.app.Immerch.listener;

import com.app.Immerch.model.xmpp.Group;

/**
 * Result of creating a group room.
 */
public interface GroupManagerListener {
    void onGroupCreated(Group newGroup);

    void onError(Exception ex);
}
