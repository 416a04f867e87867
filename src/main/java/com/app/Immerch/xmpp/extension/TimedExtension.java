/*
 * Defines a message extension that carries an expiry time as text, along with a Smack provider
 * that turns the element's text back into an extension. The static from method reads that text off
 * a received Message and parses it to a long. If the message has no such extension, it returns
 * NO_EXPIRY_TIME.
 */
package com.app.Immerch.xmpp.extension;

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

public class TimedExtension extends BaseExtension {

  public static final String ELEMENT = "expiry";
  public static final String NAMESPACE = "urn:xmpp:time";

  public static final long NO_EXPIRY_TIME = 0;
  public static final long FIVE_SECOND = 5000;

  private long expiry_time = NO_EXPIRY_TIME;

  public TimedExtension(long expiry_time) {
    this.expiry_time = expiry_time;
    value = String.valueOf(expiry_time);
  }

  /**
   * Only value is set here; expiry_time keeps NO_EXPIRY_TIME, so getAttributes reports 0 for
   * instances built by the provider.
   */
  public TimedExtension(String value) {
    this.value = value;
  }

  public static long from(Message packet) {
    TimedExtension timeExtension = (TimedExtension) packet.getExtension(ELEMENT, NAMESPACE);
    // Parses value rather than expiry_time, so it also works for instances created from a string.
    return timeExtension == null ? NO_EXPIRY_TIME : TextUtil.parseLong(timeExtension.value);
  }

  @Override public String getNamespace() {
    return NAMESPACE;
  }

  @Override public Map<String, String> getAttributes() {
    Map<String, String> map = new HashMap<>();
    map.put("expiry_time", String.valueOf(expiry_time));
    return map;
  }

  @Override public String getElement() {
    return ELEMENT;
  }

  public static class Provider extends ExtensionElementProvider<TimedExtension> {

    @Override
    public TimedExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment)
        throws XmlPullParserException, IOException, SmackParsingException {

      try {
        // nextText reads the element's text content, for example "5000", and that string becomes
        // value.
        return new TimedExtension(parser.nextText());
      } catch (IOException | XmlPullParserException e) {
        e.printStackTrace();
        // If reading fails, the parser's current text is used as the value instead, so parse still
        // returns an extension.
        return new TimedExtension(parser.getText());
      }
    }
  }
}
