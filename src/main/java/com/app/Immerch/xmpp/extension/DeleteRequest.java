/*
 * Carries the id of a chat message to delete as element text, and applies that deletion to local
 * storage. A receiver gets the extension with from, or just the id with getValue(Message).
 * manageDelete then looks the message up through the chat DAO from Controller.getRoomDB(), marks
 * it expired and deleted, passes it to StorageManager.updateChat, saves it with the DAO, and
 * finally calls StorageManager.deleteChat with the id.
 */
package com.app.Immerch.xmpp.extension;

import com.app.Immerch.Controller;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.db.dao.ChatDao;
import com.app.Immerch.db.dao.RecentChatDao;
import com.app.Immerch.model.xmpp.Item;

import java.io.IOException;
import java.util.Map;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.parsing.SmackParsingException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

public class DeleteRequest extends BaseExtension {

    public static final String ELEMENT = "delete";
    public static final String NAMESPACE = "urn:xmpp:request";

    public DeleteRequest(String value) {
        this.value = value;
    }

    /**
     * Returns null when the message has no delete element, so callers need no separate presence
     * check.
     */
    public static String getValue(Message message) {
        DeleteRequest from = from(message);
        if (from == null) {
            return null;
        } else {
            return from.getValue();
        }
    }

    public static DeleteRequest from(Message message) {
        return (DeleteRequest) message.getExtension(DeleteRequest.ELEMENT, DeleteRequest.NAMESPACE);
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns false without touching storage when the id is null or no stored message matches it.
     * It returns true only after the update and delete steps have run.
     */
    public boolean manageDelete() {
        if (value == null) return false;

        ChatDao chatDao = Controller.getRoomDB().chatDao();
        RecentChatDao recentChatDao = Controller.getRoomDB().recentChatDao();

        Item item = chatDao.getMessage(value);
        if (item == null) return false;
        // Both flags are set before updateChat and the DAO update, so both receive the item
        // already marked.
        item.setExpired(true);
        item.setIs_deleted(true);

        StorageManager.updateChat(item, null);

        chatDao.update(item);
        // deleteChat gets the message id and both DAOs, not the item, and runs after the marked
        // row has been written.
        StorageManager.deleteChat(chatDao, recentChatDao, value);
        return true;
    }

    public String getElement() {
        return ELEMENT;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public Map<String, String> getAttributes() {
        return null;
    }

    public static class Provider extends ExtensionElementProvider<DeleteRequest> {

        public Provider() {
            super();
        }

        @Override
        public DeleteRequest parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
            try {
                // If reading the text throws, the code falls through to a request built from the
                // parser's current text.
                String id = parser.nextText();
                return new DeleteRequest(id);
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return new DeleteRequest(parser.getText());
        }

    }
}
