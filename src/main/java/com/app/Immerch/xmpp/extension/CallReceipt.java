/*
 * Carries a call state as the decimal text of its numeric id. It extends CallReceiptRequest and so
 * uses the same request element and urn:xmpp:call namespace. setValue(CallState) stores the id as
 * a string, and getCallState turns it back into a state through TextUtil.parseInt and
 * CallState.get. The nested Provider rebuilds a receipt from the element text.
 */
package com.app.Immerch.xmpp.extension;

import com.app.Immerch.model.CallState;
import com.app.Immerch.utility.TextUtil;

import java.io.IOException;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.parsing.SmackParsingException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

public class CallReceipt extends CallReceiptRequest {

    public CallReceipt(CallState state) {
        setValue(state);
    }

    public CallReceipt(String value) {
        this.value = value;
    }

    public static CallReceipt from(Message message) {
        // The cast succeeds only when the provider registered for this element and namespace
        // produced a CallReceipt.
        return (CallReceipt) message.getExtension(CallReceipt.ELEMENT, CallReceipt.NAMESPACE);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public CallReceipt setValue(CallState state) {
        // Example: a state whose id is 3 is stored as "3", and getCallState later parses "3" back
        // to 3.
        this.value = String.valueOf(state.getId());
        return this;
    }

    public CallState getCallState() {
        return CallState.get(TextUtil.parseInt(getValue()));
    }

    public String getElement() {
        return ELEMENT;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public static class Provider extends ExtensionElementProvider<CallReceipt> {

        @Override
        public CallReceipt parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
            try {
                // nextText reads the element text. If it throws, the code falls through to a
                // receipt built from the parser's current text.
                String value = parser.nextText();
                return new CallReceipt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new CallReceipt(parser.getText());
        }

    }
}
