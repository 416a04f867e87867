/*
 * Shows text in which each "@username" that matches a known contact becomes a bold, link-colored,
 * clickable "@display name". When nothing is replaced, Android auto-linking is turned on instead.
 * setContacts fills a static map keyed by lowercase username that every instance shares. setText
 * looks up each match there, rewrites the text in a SpannableStringBuilder and restarts matching
 * after each replacement. Because init clears that shared map, contacts must be set after a view
 * is constructed.
 */
package com.app.Immerch.utility.linkify;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.app.Immerch.Controller;
import com.app.Immerch.R;
import com.app.Immerch.model.xmpp.Contact;
import com.vanniktech.emoji.EmojiTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionTextView extends EmojiTextView {

    /**
     * Shared styles built once in the static block: mention links and the whole-text link.
     */
    private static Link linkMention, linkGeneral;
    private View.OnClickListener onClickListener;
    private Map<String, Pattern> mPatternMap = new HashMap<>();
    private Link.OnClickListener onLinkClick;
    /**
     * Static, so every instance sees the same contacts; keys are lowercased usernames.
     */
    private static HashMap<String, Contact> contactMap;


    public MentionTextView(Context context) {
        super(context);
        init();
    }

    public MentionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MentionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        contactMap = null;
        mPatternMap.put("@", Pattern.compile("@[\\u4e00-\\u9fa5\\w\\-]+"));
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * An overload taking a String. It sets the plain text first, so empty text returns with the
     * view cleared.
     */
    public void setText(String text) {
        super.setText(text);
        if (TextUtils.isEmpty(text))
            return;
        String str = text;
        boolean startFind = false;
        SpannableStringBuilder spanStr = new SpannableStringBuilder(text);
        for (Map.Entry<String, Pattern> entry : mPatternMap.entrySet()) {
            Matcher matcher = entry.getValue().matcher(str);
            int fromIndex = -1;
            while (matcher.find()) {
                String mentionString = matcher.group();
                // The matcher gives the position of this match, so a longer word that begins
                // with the same text, as "@bobby" before "@bob", is not taken for it.
                int matcherStart = matcher.start();

                if (matcherStart != -1) {
                    // All "@" characters are removed and the name is lowercased to match the map
                    // keys.
                    String name = mentionString.replaceAll("@", "");
                    Contact contact = contactMap != null ? contactMap.get(name.toLowerCase()) : null;
                    if (contact != null) {
                        // replace "@username" with "@display name" and make it clickable
                        int matcherEnd = matcherStart + mentionString.length();
                        // For "hi @ann x" with display name "Ann Lee", the match is [3, 7). It is
                        // replaced by "@Ann Lee", the span covers [3, 11) and matching resumes at
                        // 11.
                        fromIndex = matcherStart + ("@" + contact.getName()).length();
                        Link link = new Link(linkMention).setText(str).setClickListener(onLinkClick);
                        spanStr.replace(matcherStart, matcherEnd, "@" + contact.getName());
                        spanStr.setSpan(new MentionSpan(link, matcherStart, fromIndex, contact), matcherStart, fromIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        str = spanStr.toString();
                        // The matcher is rebuilt on the new string, from the end of the display name,
                        // because the replacement shifts later offsets.
                        matcher = entry.getValue().matcher(str).region(fromIndex, str.length());
                        startFind = true;
                    }
                }
            }

        }
        if (startFind)
            super.setText(spanStr);
        else {
            // The mask is set before this setText call, so auto-linking applies to it.
            setAutoLinkMask(Linkify.ALL);
            super.setText(spanStr);
        }

        // Covers the whole text with the view's click listener and no contact.
        spanStr.setSpan(new MentionSpan(new Link(linkGeneral).setText(str).setClickListener(onClickListener), 0, spanStr.length(), null), 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    /**
     * A null list is ignored. Entries are only added or overwritten, and a later duplicate
     * username replaces the earlier one.
     */
    public void setContacts(List<Contact> contacts) {

        if (contacts == null) return;
        if (contactMap == null)
            contactMap = new HashMap<>();
        for (Contact contact : contacts) {
            contactMap.put(contact.getUsername().toLowerCase(), contact);
        }
    }


    public void setOnLinkClickListener(Link.OnClickListener listener) {
        onLinkClick = listener;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The superclass is not called, so the listener reaches clicks only through the whole-text
        // span.
        this.onClickListener = l;
    }

    // Shared link styles for mentions and the whole text
    static {
        // Runs at class load and reads the link color through Controller.getInstance(), which must
        // be available by then.
        linkMention = new Link()
                .setUnderlined(false)
                .setTextColor(ContextCompat.getColor(Controller.getInstance(), R.color.link))
                .setTextStyle(Link.TextStyle.BOLD);

        linkGeneral = new Link()
                .setUnderlined(false);
    }
}
