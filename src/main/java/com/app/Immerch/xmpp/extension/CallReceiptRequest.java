/*
 * Marks a message as asking for a call receipt with an empty request element in urn:xmpp:call that
 * has no attributes and no text. has and from look it up on a message. The Provider returns a
 * fresh empty instance without reading anything from the parser.
 */
package com.app.Immerch.xmpp.extension;

import java.io.IOException;
import java.util.Map;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.parsing.SmackParsingException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

public class CallReceiptRequest extends BaseExtension {

    public static final String ELEMENT = "request";
    public static final String NAMESPACE = "urn:xmpp:call";

    public static boolean has(Message message) {
        // This is true for any extension stored under this element and namespace, including a
        // CallReceipt, because that class shares them and subclasses this one.
        return CallReceiptRequest.from(message) != null;
    }

    public static CallReceiptRequest from(Message message) {
        return (CallReceiptRequest) message.getExtension(CallReceiptRequest.ELEMENT,
                CallReceiptRequest.NAMESPACE);
    }

    public String getElement() {
        return ELEMENT;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public Map<String, String> getAttributes() {
        return null;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public static class Provider extends ExtensionElementProvider<CallReceiptRequest> {

        public Provider() {
            super();
        }

        @Override
        public CallReceiptRequest parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
            // Attributes and text inside the element are not read, so any content there is
            // dropped.
            return new CallReceiptRequest();
        }
    }
}
