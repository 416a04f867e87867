/*
 * A clickable span bound to a Link style, an optional contact and a fixed character range. A click
 * sends the text in that range and the contact to the link's click listener, or the view to its
 * view listener if there is none. Drawing applies the link's color and underline setting.
 */
package com.app.Immerch.utility.linkify;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.app.Immerch.model.xmpp.Contact;

public class MentionSpan extends ClickableSpan {

    // The link this span represents
    private Link mLink;
    /**
     * Offsets are fixed at creation and must still fit the view's text when it is clicked.
     */
    private Range mRange;
    private Contact contact;

    public MentionSpan(Link link, int start, int end, Contact mContact) {
        mLink = link;
        mRange = new Range(start, end);
        contact = mContact;
    }


    @Override
    public void onClick(View view) {
        TextView textView = (TextView) view;
        Spanned text = (Spanned) textView.getText();
        if (mLink.getClickListener() != null)
            mLink.getClickListener().onClick(text.subSequence(mRange.start, mRange.end).toString(), contact);
        else if (mLink.getOnViewClickListener() != null)
            mLink.getOnViewClickListener().onClick(textView);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A color of 0 keeps the paint's existing color.
        if (mLink.getTextColor() != 0) {
            ds.setColor(mLink.getTextColor());
        }
        ds.setUnderlineText(mLink.isUnderlined());
    }
}
