package com.app.Immerch.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Text field whose value goes into multipart forms as a plain-text part. The media types are the
 * ones the form parts are sent with: text fields as text, picked pictures as images.
 */
public class EditText extends AppCompatEditText {

    public static final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain");
    public static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");

    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The text as typed; never null.
     */
    public String getString() {
        return getText() == null ? "" : getText().toString();
    }

    /**
     * The text without leading and trailing white space.
     */
    public String trim() {
        return getString().trim();
    }

    /**
     * The text as typed, as a plain-text form part.
     */
    public RequestBody getRequestBody() {
        return RequestBody.create(MEDIA_TYPE_TEXT, getString());
    }

    public void setError(@StringRes int message) {
        setError(getContext().getString(message));
    }
}
