/*
 * Carries a MediaType id as the text of a type element in urn:xmpp:media, plus one_time and
 * expiry_time attributes. The sender picks a constructor. With the expiry constructor, the
 * one-time flag is derived from the expiry. Otherwise the flag is given directly or left false.
 * getAttributes writes the flag as 1 or 0 and the expiry as a decimal, and the Provider reads both
 * back and rebuilds the extension through the same constructors.
 */
package com.app.Immerch.xmpp.extension;

import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.utility.TextUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.parsing.SmackParsingException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

public class MediaTypeExtension extends BaseExtension {

    public static final String ELEMENT = "type";
    public static final String NAMESPACE = "urn:xmpp:media";
    private static final String KEY_ONE_TIME = "one_time";
    private static final String KEY_EXPIRY_TIME = "expiry_time";
    /**
     * Expiry value meaning none. Any expiry above it also makes the media one-time.
     */
    private static final long NO_EXPIRY = 0;
    private boolean is_one_time = false;
    private long expiry_time = NO_EXPIRY;

    public MediaTypeExtension(MediaType mediaType) {
        this.value = String.valueOf(mediaType.getId());
    }

    public MediaTypeExtension(MediaType mediaType, long expiry_time) {
        this.value = String.valueOf(mediaType.getId());
        this.expiry_time = expiry_time;
        // Example: an expiry of 60 sets is_one_time to true, while 0 or a negative value sets it
        // to false.
        is_one_time = expiry_time > 0;
    }

    public MediaTypeExtension(MediaType mediaType, boolean is_one_time) {
        this.value = String.valueOf(mediaType.getId());
        this.is_one_time = is_one_time;
    }

    /**
     * Leaves the one-time flag false and the expiry at NO_EXPIRY. The parse fallback uses this
     * constructor.
     */
    public MediaTypeExtension(String value) {
        this.value = value;
    }

    public static MediaTypeExtension from(Message message) {
        MediaTypeExtension mediaTypeExt = (MediaTypeExtension) message.getExtension(MediaTypeExtension.ELEMENT,
                MediaTypeExtension.NAMESPACE);
        return mediaTypeExt;
    }

    public static MediaType getMediaType(String value) {
        // Missing text maps straight to TEXT without going through MediaType.get.
        if (value == null || value.isEmpty()) {
            return MediaType.TEXT;
        }
        int extId = TextUtil.parseInt(value);
        return MediaType.get(extId);
    }

    public String getValue() {
        return value;
    }

    public boolean is_one_time() {
        return is_one_time;
    }

    public long getExpiry_time() {
        return expiry_time;
    }

    @Override
    public Map<String, String> getAttributes() {
        HashMap<String, String> map = new HashMap<>();
        // Example: is_one_time true with expiry 0 gives one_time="1" and expiry_time="0". Neither
        // value is ever null, so both attributes are always written.
        map.put(KEY_ONE_TIME, String.valueOf(is_one_time ? 1 : 0));
        map.put(KEY_EXPIRY_TIME, String.valueOf(expiry_time));
        return map;
    }

    public MediaType getMediaType() {
        return MediaType.get(TextUtil.parseInt(getValue()));
    }

    public String getElement() {
        return ELEMENT;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public static class Provider extends ExtensionElementProvider<MediaTypeExtension> {

        public Provider() {
            super();
        }

        @Override
        public MediaTypeExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment environment) throws XmlPullParserException, IOException, SmackParsingException {
            try {
                // The attributes are read before nextText because nextText moves the parser past
                // the start tag that holds them.
                boolean is_one_time = TextUtil.parseBoolean(parser.getAttributeValue(null, KEY_ONE_TIME));
                long expiry_time = TextUtil.parseLong(parser.getAttributeValue(null, KEY_EXPIRY_TIME));
                MediaType type = MediaType.get(TextUtil.parseInt(parser.nextText()));
                // A positive expiry takes precedence. The one_time attribute is then ignored and
                // the flag is recomputed as true.
                if (expiry_time > 0) {
                    return new MediaTypeExtension(type, expiry_time);
                }
                return new MediaTypeExtension(type, is_one_time);
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            // This fallback keeps only the parser's current text and drops both attributes.
            return new MediaTypeExtension(parser.getText());
        }

    }
}
