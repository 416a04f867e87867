package com.app.Immerch.db.dao;

import com.app.Immerch.model.xmpp.RecentChat;

public final class RecentChatDaoDefaults {
  // Routes the generic BaseDao delete to the typed RecentChat overload.
  public static void delete(RecentChatDao _this, Object obj) {
    // Throws ClassCastException when obj is not a RecentChat.
    _this.delete((RecentChat) obj);
  }

}
