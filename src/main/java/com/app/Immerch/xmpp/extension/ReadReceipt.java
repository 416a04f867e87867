/*
 * Acknowledges a read message by writing its id as the id attribute of an empty received element
 * in urn:xmpp:read. The Provider builds on Smack's EmbeddedExtensionProvider, which passes in the
 * parsed attributes, and it rebuilds the receipt from the id attribute alone.
 */
package com.app.Immerch.xmpp.extension;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;

public class ReadReceipt extends BaseExtension {
    public static final String ELEMENT = "received";
    public static final String NAMESPACE = "urn:xmpp:read";
    private static final String KEY_ID = "id";

    /**
     * The id is kept apart from value, which stays null, so the element has no text body.
     */
    private final String id;

    public ReadReceipt(String id) {
        this.id = id;
    }

    public static ReadReceipt from(Message message) {
        return (ReadReceipt) message.getExtension(ELEMENT, NAMESPACE);
    }

    public String getId() {
        return id;
    }

    @Override
    public Map<String, String> getAttributes() {
        HashMap<String, String> map = new HashMap<>();
        // A null id still goes into the map, but BaseExtension writes it with optAttribute, which
        // then omits the attribute.
        map.put(KEY_ID, id);
        return map;
    }

    public String getElement() {
        return ELEMENT;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public static class Provider extends EmbeddedExtensionProvider<ReadReceipt> {

        @Override
        protected ReadReceipt createReturnExtension(String currentElement,
                                                    String currentNamespace, Map<String, String> attributes,
                                                    List<? extends ExtensionElement> content) {
            // A missing id attribute gives a receipt whose id is null. Any child content is
            // ignored.
            return new ReadReceipt(attributes.get(KEY_ID));
        }

    }
}
