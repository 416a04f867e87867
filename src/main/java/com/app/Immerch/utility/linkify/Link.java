package com.app.Immerch.utility.linkify;

import android.view.View;

import com.app.Immerch.model.xmpp.Contact;

/**
 * How a clickable stretch of text looks (colour, underline, style) and what a click on it does.
 * The setters return the link, so a style can be copied and adjusted in one expression.
 */
public class Link {

    public enum TextStyle {
        NORMAL, BOLD, ITALIC, BOLD_ITALIC
    }

    /**
     * Click on a mention: the clicked text and the contact it names (null when none).
     */
    public interface OnClickListener {
        void onClick(String clickedText, Contact contact);
    }

    private String text;

    private int textColor = 0;

    private boolean underlined = true;

    private TextStyle textStyle = TextStyle.NORMAL;

    private OnClickListener clickListener;

    private View.OnClickListener onViewClickListener;

    public Link() {
    }

    /**
     * A copy of link's text, style and listeners.
     */
    public Link(Link link) {
        this.text = link.text;
        this.textColor = link.textColor;
        this.underlined = link.underlined;
        this.textStyle = link.textStyle;
        this.clickListener = link.clickListener;
        this.onViewClickListener = link.onViewClickListener;
    }

    public Link setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * 0 keeps the text's own colour.
     */
    public Link setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public Link setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public Link setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
        return this;
    }

    public Link setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * A click handled by a view listener, which gets the text view.
     */
    public Link setClickListener(View.OnClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
        return this;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public View.OnClickListener getOnViewClickListener() {
        return onViewClickListener;
    }
}
