/*
 * Carries a forwarded Contact as Gson JSON in a data element in urn:xmpp:forward. The Contact
 * constructor serializes it, from(Message) returns the raw text, and from(String) decodes it back.
 * Decoding yields null for null, empty or undecodable text. ReplyExtension also uses the data
 * element name, so only the namespace keeps the two lookups apart.
 */
package com.app.Immerch.xmpp.extension;

import com.app.Immerch.model.xmpp.Contact;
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

public class ForwardExtension extends BaseExtension {

    public static final String ELEMENT = "data";
    public static final String NAMESPACE = "urn:xmpp:forward";

    public ForwardExtension(String value) {
        this.value = value;
    }

    public ForwardExtension(Contact contact) {
        // Gson writes a null contact as the text "null", which from(String) later decodes back to
        // null.
        this.value = new Gson().toJson(contact);
    }

    public static String from(Message message) {
        ForwardExtension dataExt = (ForwardExtension) message.getExtension(ForwardExtension.ELEMENT, ForwardExtension.NAMESPACE);
        if (dataExt == null) {
            return null;
        }
        return dataExt.getValue();
    }

    /**
     * Null or empty text returns null before Gson is called, and any Gson exception is also turned
     * into null.
     */
    public static Contact from(String extra) {
        if (TextUtil.isNullOrEmpty(extra)) return null;
        try {
            return new Gson().fromJson(extra, Contact.class);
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

    public static class Provider extends ExtensionElementProvider<ForwardExtension> {

        @Override
        public ForwardExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment environment) throws XmlPullParserException, IOException, SmackParsingException {
            try {
                // If reading the text throws, the code falls through to an extension built from
                // the parser's current text.
                String value = parser.nextText();
                return new ForwardExtension(value);
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return new ForwardExtension(parser.getText());
        }

    }

    @Override
    public Map<String, String> getAttributes() {
        return null;
    }
}
