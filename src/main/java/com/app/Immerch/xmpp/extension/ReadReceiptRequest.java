/*
 * Asks the receiver for a read receipt with an empty request element in ReadReceipt's
 * urn:xmpp:read namespace, with no attributes or text. CallReceiptRequest and StateReceiptRequest
 * also use the element name request, so only the namespace tells these lookups and providers
 * apart.
 */
package com.app.Immerch.xmpp.extension;

import java.io.IOException;
import java.util.Map;

import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.parsing.SmackParsingException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

public class ReadReceiptRequest extends BaseExtension {

    public static final String ELEMENT = "request";

    /**
     * Accepts any Stanza, not only a Message. It returns null when no such extension is present.
     */
    public static ReadReceiptRequest from(Stanza stanza) {
        return (ReadReceiptRequest) stanza.getExtension(ReadReceiptRequest.ELEMENT,
                ReadReceipt.NAMESPACE);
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
        return ReadReceipt.NAMESPACE;
    }

    public static class Provider extends ExtensionElementProvider<ReadReceiptRequest> {

        public Provider() {
            super();
        }

        @Override
        public ReadReceiptRequest parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
            // Nothing is read from the parser, so any content inside the element is dropped.
            return new ReadReceiptRequest();
        }
    }
}
