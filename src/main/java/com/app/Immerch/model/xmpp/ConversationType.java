/*
 * Wraps a chat type that Gson parses from a JSON string. getType falls back to CHAT when the type
 * is absent, while the three is-checks return false when it is unset.
 */
package com.app.Immerch.model.xmpp;

import com.app.Immerch.enumeration.ChatType;
import com.google.gson.Gson;

public class ConversationType {

	private ChatType type;

	public static ConversationType create(String jsonString) {
		return new Gson().fromJson(jsonString, ConversationType.class);
	}

	public ChatType getType() {
		return type == null ? ChatType.CHAT : type;
	}

	public void setType(ChatType type) {
		this.type = type;
	}

	public boolean isGroup() {
		if (type == null) return false;
		return getType() == ChatType.GROUP;
	}

	public boolean isChat() {
		// Checks the raw field first, so an unset type gives CHAT from getType() but false from
		// isChat().
		if (type == null) return false;
		return getType() == ChatType.CHAT;
	}

	public boolean isBroadcast() {
		if (type == null) return false;
		return getType() == ChatType.CAST;
	}
}
