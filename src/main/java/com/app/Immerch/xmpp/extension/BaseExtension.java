/*
 * Base for the custom extension elements in this package. Subclasses supply the element name,
 * namespace and attribute map, and toXML writes them as one element whose text body is the public
 * value field. getElementName delegates to getElement. The namespace-aware toXML ignores the
 * enclosing environment and produces the same output as the no-argument form.
 */
package com.app.Immerch.xmpp.extension;

import java.util.Map;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.XmlStringBuilder;

public abstract class BaseExtension implements ExtensionElement {

    public String value;

    @Override
    public String getElementName() {
        return getElement();
    }

    @Override
    public CharSequence toXML(XmlEnvironment enclosingNamespace) {
        return toXML();
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder sb = new XmlStringBuilder(this);
        Map<String, String> map = getAttributes();
        // A null map writes no attributes, and optAttribute skips any entry whose value is null.
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                sb.optAttribute(e.getKey(), e.getValue());
            }
        }
        sb.rightAngleBracket();
        // A null or empty value still yields a full open and close tag pair with nothing between
        // them.
        if (StringUtils.isNotEmpty(value)) {
            sb.append(value);
        }
        sb.closeElement(this);
        return sb;
    }

    public abstract String getElement();

    public abstract Map<String, String> getAttributes();

    @Override
    public abstract String getNamespace();
}
