/*
 * Carries a Media object as Gson JSON inside a media element in urn:xmpp:data. The Media
 * constructor serializes what media.copy().clearLocal() returns. The from overloads decode that
 * JSON from a message extension, from a raw string, or from a map whose keys are tried in a fixed
 * order.
 */
package com.app.Immerch.xmpp.extension;

import com.app.Immerch.model.Media;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.parsing.SmackParsingException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

public class MediaExtension extends BaseExtension {

    public static final String ELEMENT = "media";
    public static final String NAMESPACE = "urn:xmpp:data";

    public MediaExtension(Media media) {
        // A null media leaves value null, so toXML writes an element with no text.
        if (media == null) return;
        this.value = new Gson().toJson(media.copy().clearLocal());
    }

    public MediaExtension(String value) {
        this.value = value;
    }

    /**
     * Tries mediaJson first and uses mediaData only when the first gives null. For example, a map
     * holding only mediaData misses on mediaJson, gets null from from(null), and then decodes
     * mediaData.
     */
    public static Media from(Map<String, String> map) {
        Media media = from(map.get("mediaJson"));
        if (media != null) return media;
        return from(map.get("mediaData"));
    }

    public static Media from(Message message) {
        MediaExtension dataExt = (MediaExtension) message.getExtension(MediaExtension.ELEMENT, MediaExtension.NAMESPACE);
        if (dataExt == null) {
            return null;
        }
        return from(dataExt.getValue());
    }

    public static Media from(String extra) {
        if (extra == null || extra.isEmpty()) {
            return null;
        }
        Gson gson = new Gson();
        // Gson errors are not caught here, so malformed JSON reaches the caller as an exception
        // instead of null.
        return gson.fromJson(extra, Media.class);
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

    public static class Provider extends ExtensionElementProvider<MediaExtension> {

        @Override
        public MediaExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment environment) throws XmlPullParserException, IOException, SmackParsingException {
            try {
                // If reading the text throws, the code falls through to an extension built from
                // the parser's current text.
                String value = parser.nextText();
                return new MediaExtension(value);
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return new MediaExtension(parser.getText());
        }

    }

    @Override
    public Map<String, String> getAttributes() {
        return null;
    }
}
