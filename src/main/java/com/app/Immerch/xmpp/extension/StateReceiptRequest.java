/*
 * Requests a state receipt for a message id with an empty request element in urn:xmpp:state that
 * carries the id as its attribute. Like ReadReceipt, it keeps the id in its own final field and
 * leaves value null, so no text is written. Its Provider builds on EmbeddedExtensionProvider and
 * rebuilds the request from the parsed id attribute.
 */
package com.app.Immerch.xmpp.extension;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;

public class StateReceiptRequest extends BaseExtension {
    public static final String ELEMENT = "request";
    public static final String NAMESPACE = "urn:xmpp:state";
    private static final String KEY_ID = "id";

    private final String id;

    public StateReceiptRequest(String id) {
        this.id = id;
    }

    public static StateReceiptRequest from(Stanza stanza) {
        // Accepts any Stanza and returns null when no extension sits under this element and
        // namespace.
        return (StateReceiptRequest) stanza.getExtension(ELEMENT, NAMESPACE);
    }

    @Override
    public Map<String, String> getAttributes() {
        HashMap<String, String> map = new HashMap<>();
        // A null id still goes into the map, but BaseExtension's optAttribute then omits the
        // attribute.
        map.put(KEY_ID, id);
        return map;
    }

    public String getId() {
        return id;
    }

    public String getElement() {
        return ELEMENT;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public static class Provider extends EmbeddedExtensionProvider<StateReceiptRequest> {

        @Override
        protected StateReceiptRequest createReturnExtension(String currentElement,
                                                            String currentNamespace, Map<String, String> attributes,
                                                            List<? extends ExtensionElement> content) {
            // A missing id attribute gives a request whose id is null. Any child content is
            // ignored.
            return new StateReceiptRequest(attributes.get(KEY_ID));
        }

    }
}
