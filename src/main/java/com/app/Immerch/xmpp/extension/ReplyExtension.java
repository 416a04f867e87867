/*
 * Carries the Item being replied to as Gson JSON in a data element in urn:xmpp:reply. The Item
 * constructor serializes it, from(Message) returns the raw text, and from(String) decodes it back.
 * Decoding yields null for null, empty or undecodable text. ForwardExtension also uses the data
 * element name, so only the namespace separates the two.
 */
package com.app.Immerch.xmpp.extension;

import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.utility.TextUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.parsing.SmackParsingException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

public class ReplyExtension extends BaseExtension {

    public static final String ELEMENT = "data";
    public static final String NAMESPACE = "urn:xmpp:reply";

    public ReplyExtension(String value) {
        this.value = value;
    }

    public ReplyExtension(Item item) {
        // Gson writes a null item as the text "null", which from(String) later decodes back to
        // null.
        this.value = new Gson().toJson(item);
    }

    public static String from(Message message) {
        ReplyExtension dataExt = (ReplyExtension) message.getExtension(ReplyExtension.ELEMENT, ReplyExtension.NAMESPACE);
        if (dataExt == null) {
            return null;
        }
        return dataExt.getValue();
    }

    /**
     * Null or empty text returns null before Gson is called, and any Gson exception is also turned
     * into null.
     */
    public static Item from(String extra) {
        if (TextUtil.isNullOrEmpty(extra)) return null;
        try {
            return new Gson().fromJson(extra, Item.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String getValue() {
        return value;
    }

    public String getElement() {
        return ELEMENT;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public static class Provider extends ExtensionElementProvider<ReplyExtension> {

        @Override
        public ReplyExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment environment) throws XmlPullParserException, IOException, SmackParsingException {
            try {
                // If reading the text throws, the code falls through to an extension built from
                // the parser's current text.
                String value = parser.nextText();
                return new ReplyExtension(value);
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return new ReplyExtension(parser.getText());
        }

    }

    @Override
    public Map<String, String> getAttributes() {
        return null;
    }
}
