package com.app.Immerch.utility;

import android.graphics.Paint;
import android.text.util.Linkify;
import android.util.Patterns;
import android.widget.TextView;

/**
 * Text helpers: null-safe checks, lenient number parsing and text view styling.
 */
public class TextUtil {

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * True when the field holds nothing but spaces.
     */
    public static boolean isNullOrEmpty(TextView textView) {
        return textView == null || textView.getText() == null || isNullOrEmpty(textView.getText().toString());
    }

    public static boolean isValidEmail(String email) {
        return !isNullOrEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * The last count characters, or the whole text when it is shorter; "" for null.
     */
    public static String getLastCharacters(String text, int count) {
        if (text == null) return "";
        if (text.length() <= count) return text;
        return text.substring(text.length() - count);
    }

    /**
     * 0 for null or text that is not a whole number.
     */
    public static int parseInt(String text) {
        if (text == null) return 0;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 0 for null or text that is not a whole number.
     */
    public static long parseLong(String text) {
        if (text == null) return 0;
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True for "true" (any case) and for "1", the form flags are sent in; false for anything else.
     */
    public static boolean parseBoolean(String text) {
        if (text == null) return false;
        String value = text.trim();
        return value.equalsIgnoreCase("true") || value.equals("1");
    }

    /**
     * Makes web addresses, emails and phone numbers in the text clickable.
     */
    public static void linkify(TextView textView) {
        if (textView == null) return;
        Linkify.addLinks(textView, Linkify.ALL);
    }

    public static void addStrike(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static void removeStrike(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
