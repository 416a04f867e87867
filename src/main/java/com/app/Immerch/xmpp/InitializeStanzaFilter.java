/*
 * A stanza filter that accepts every stanza, shared through the single INSTANCE because the
 * constructor is private.
 */
package com.app.Immerch.xmpp;

import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Stanza;

public final class InitializeStanzaFilter implements StanzaFilter {

	public static final InitializeStanzaFilter INSTANCE = new InitializeStanzaFilter();

	private InitializeStanzaFilter() {}

	@Override
	public final boolean accept(Stanza stanza) {
		return true;
	}
}
