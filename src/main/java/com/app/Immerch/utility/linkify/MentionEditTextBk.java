/*
 * Extends the emoji edit text so that words matched by per-tag regex patterns (by default "@"
 * followed by word characters, CJK or hyphens) are shown as bold, colored mentions that behave as
 * units. Each text change runs colorMentionString, which removes every color and bold span,
 * repaints all matches and rebuilds mRangeArrayList. onSelectionChanged and the wrapped
 * InputConnection read that list: the first moves a caret or selection that falls inside a mention
 * out to its edges, and the second makes backspace select a whole mention and then delete it on
 * the next press. The text watcher reports a typed tag to the listener and records lastMenIndex,
 * where getMentionNameString later splices in a chosen contact's name. mIsSelected and
 * mLastSelectedRange carry state from the delete handler to onSelectionChanged.
 */
package com.app.Immerch.utility.linkify;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.app.Immerch.model.xmpp.Contact;
import com.vanniktech.emoji.EmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//class supports mention text
public class MentionEditTextBk extends EmojiEditText {
    //mention char
    public final static String DEFAULT_METION_TAG = "@";
    //mention string pattern
    public final static String DEFAULT_MENTION_PATTERN = "@[\\u4e00-\\u9fa5\\w\\-]+";
    /**
     * Half-open [from, to) offsets of every mention found by the last colorMentionString pass. It
     * is rebuilt from scratch on each text change, so the offsets only fit the current text.
     */
    private List<Range> mRangeArrayList;
    /**
     * Set when a delete press has selected a whole mention, so the next delete passes through and
     * removes it. Recoloring, a delete outside a mention, and a caret landing on a mention's end
     * all clear it.
     */
    private boolean mIsSelected;
    /**
     * The mention the delete handler last selected. onSelectionChanged returns early for a
     * selection equal to it, so that selection is not widened again and mIsSelected survives until
     * the next key.
     */
    private Range mLastSelectedRange;
    private OnMentionInputListener mOnMentionInputListener;
    private int mMentionTextColor;
    /**
     * Set true when a tag is typed and a listener is present, and false when the text shrinks
     * below lastMenIndex.
     */
    boolean isStartSearchMention = false;
    /**
     * Offset just past the most recently typed tag character, set by the text watcher.
     */
    int lastMenIndex = 0;
    /**
     * Built once on the first setText and reused for every later post.
     */
    private Runnable mAction;

    private List<Contact> mMentionList;

    /**
     * Maps a tag string to its mention pattern. It is a HashMap, so the order in which tags are
     * processed is not defined.
     */
    private Map<String, Pattern> mPatternMap = new HashMap<>();

    public MentionEditTextBk(Context context) {
        super(context);
        init();
    }

    public MentionEditTextBk(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        // Wraps the keyboard's connection so backspace, whether sent as a key event or as
        // deleteSurroundingText, goes through HackInputConnection.
        return new HackInputConnection(ic, true, MentionEditTextBk.this);
    }

    public List<Contact> getMentionList() {
        return mMentionList;
    }

    public void setMentionList(List<Contact> mMentionList) {
        this.mMentionList = mMentionList;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (mAction == null)
            mAction = () -> setSelection(getText().length());

        // Posting queues the caret move on the view's message queue, so it runs after this call
        // returns and puts the caret at the end of whatever text is current by then.
        post(mAction);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The list is still null while the superclass constructor sets the initial text, because
        // init has not run yet, so coloring is skipped then.
        if (mRangeArrayList != null) {
            colorMentionString();
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // Leaves alone the reversed selection made by the delete handler, so it is not snapped and
        // mIsSelected stays set for the second delete.
        if (mLastSelectedRange != null && mLastSelectedRange.isEqual(selStart, selEnd)) {
            return;
        }

        // contains is inclusive at both edges. With a mention at [3, 8), a caret at 8 matches with
        // to == 8, which clears any pending whole-mention selection.
        Range closestRange = getRangeOfClosestMentionString(selStart, selEnd);
        if (closestRange != null && closestRange.to == selEnd) {
            mIsSelected = false;
        }

        // isWrappedBy only matches an end strictly inside a mention, so a caret exactly on a
        // mention's edge returns here.
        Range nearbyRange = getRangeOfNearbyMentionString(selStart, selEnd);
        if (nearbyRange == null) return;
        if (selStart == selEnd) {
            // A caret inside a mention jumps to its nearer edge, and ties go to the end. With [3,
            // 8), caret 5 goes to 3 and caret 6 goes to 8.
            setSelection(nearbyRange.getAnchorPosition(selStart));

        } else {
            // A range selection is widened so that it covers the mention. Each setSelection call
            // re-enters this method with the new bounds.
            if (selEnd < nearbyRange.to) {
                setSelection(selStart, nearbyRange.to);
            }

            if (selStart > nearbyRange.from) {
                setSelection(nearbyRange.from, selEnd);
            }
        }

    }

    /**
     * Set various patterns
     *
     * @param tag        OnMentionInputListener need this tag
     * @param regexPaten Regular expressions
     */
    public void setPattern(String tag, String regexPaten) {
        // Drops every tag, including the default "@", before adding the given one. addPattern adds
        // a tag or replaces only that tag's pattern.
        mPatternMap.clear();
        addPattern(tag, regexPaten);
    }

    public void addPattern(String tag, String regexPaten) {
        mPatternMap.put(tag, Pattern.compile(regexPaten));
    }

    public void setMentionTextColor(int mentionTextColor) {
        mMentionTextColor = mentionTextColor;
    }

    public List<String> getMentionList(boolean removePrefixOfMentionString) {
        List<String> mentionNameList = new ArrayList<>();
        if (TextUtils.isEmpty(getText().toString())) {
            return mentionNameList;
        }

        for (Map.Entry<String, Pattern> entry : mPatternMap.entrySet()) {
            Matcher matcher = entry.getValue().matcher(getText().toString());
            while (matcher.find()) {
                String mentionName = matcher.group();
                if (removePrefixOfMentionString) {
                    mentionName = mentionName.substring(1);
                }
                if (!mentionNameList.contains(mentionName)) {
                    mentionNameList.add(mentionName);
                }

            }
        }

        return mentionNameList;
    }

    /**
     * Same as the method above but uses only the given tag's pattern, and stops after that entry.
     * An unknown tag gives an empty list.
     */
    public List<String> getMentionList(String tag, boolean removePrefixOfMentionString) {
        List<String> mentionNameList = new ArrayList<>();
        if (TextUtils.isEmpty(getText().toString())) {
            return mentionNameList;
        }

        for (Map.Entry<String, Pattern> entry : mPatternMap.entrySet()) {
            if (!entry.getKey().equals(tag)) continue;
            Matcher matcher = entry.getValue().matcher(getText().toString());

            while (matcher.find()) {
                String mentionName = matcher.group();
                if (removePrefixOfMentionString) {
                    mentionName = mentionName.substring(1);
                }
                if (!mentionNameList.contains(mentionName)) {
                    mentionNameList.add(mentionName);
                }

            }
            break;
        }

        return mentionNameList;
    }

    public void setOnMentionInputListener(OnMentionInputListener listener) {
        mOnMentionInputListener = listener;
    }


    private void init() {
        mRangeArrayList = new ArrayList<>(5);
        // The range list must exist before the watcher is added, because every later text change
        // recolors into it.
        setPattern(DEFAULT_METION_TAG, DEFAULT_MENTION_PATTERN);
        mMentionTextColor = Color.BLUE;
        setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The watcher fires on every edit, and the tag check runs there.
        addTextChangedListener(new MentionTextWatcher());

    }

    /**
     * Also removes color and bold spans that have nothing to do with mentions, since it takes
     * every ForegroundColorSpan and StyleSpan in the text.
     */
    private void colorMentionString() {
        mIsSelected = false;
        if (mRangeArrayList != null) {
            mRangeArrayList.clear();
        }

        Editable editable = getText();
        if (editable == null || TextUtils.isEmpty(editable.toString())) return;
        ForegroundColorSpan[] foregroundColorSpans = editable.getSpans(0, editable.length(),
                ForegroundColorSpan.class);
        StyleSpan[] styleSpans = editable.getSpans(0, editable.length(),
                StyleSpan.class);


        for (ForegroundColorSpan foregroundColorSpan : foregroundColorSpans) {
            editable.removeSpan(foregroundColorSpan);
        }
        for (StyleSpan removeStyleSpan : styleSpans) {
            editable.removeSpan(removeStyleSpan);
        }
        String str = editable.toString();

        for (Map.Entry<String, Pattern> entry : mPatternMap.entrySet()) {
            Matcher matcher = entry.getValue().matcher(str);
            int fromIndex = -1;
            while (matcher.find()) {
                String mentionString = matcher.group();
                int matcherStart;
                // The start is found by searching for the matched text from the end of the
                // previous match of the same pattern, not by asking the matcher.
                if (fromIndex != -1) {
                    matcherStart = str.indexOf(mentionString, fromIndex);
                } else {
                    matcherStart = str.indexOf(mentionString);
                }
                fromIndex = matcherStart + mentionString.length();
                // Exclusive-exclusive spans do not grow over text typed at a mention's edge. The
                // recolor on the next change repaints from the new matches anyway.
                editable.setSpan(new ForegroundColorSpan(mMentionTextColor),
                        matcherStart,
                        fromIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                editable.setSpan(new StyleSpan(Typeface.BOLD), matcherStart,
                        fromIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                mRangeArrayList.add(new Range(matcherStart, fromIndex));
            }
        }


    }

    /**
     * Returns the first mention whose range covers the selection, edges included. A caret right
     * after a mention therefore counts, which lets backspace there select it.
     */
    private Range getRangeOfClosestMentionString(int selStart, int selEnd) {
        if (mRangeArrayList == null) return null;
        for (Range range : mRangeArrayList) {
            if (range.contains(selStart, selEnd)) {
                return range;
            }
        }
        return null;
    }

    /**
     * Returns the first mention that has either selection end strictly inside it.
     */
    private Range getRangeOfNearbyMentionString(int selStart, int selEnd) {
        if (mRangeArrayList == null) return null;
        for (Range range : mRangeArrayList) {
            if (range.isWrappedBy(selStart, selEnd)) {
                return range;
            }
        }
        return null;
    }

    /**
     * Returns the new text without setting it, so the caller decides whether to apply it.
     */
    public String getMentionNameString(Contact contact) {
        // Keeps the text before the index recorded when the tag was typed, which drops that tag,
        // and keeps the text after it. It needs lastMenIndex of at least 1. Spaces become underscores so
        // the pattern's \w matches the whole name: "hi @" (length 4) plus "Ann Lee" gives "hi
        // @Ann_Lee".
        String str = getText().toString().substring(0,lastMenIndex - 1);
        str = str + " @" + contact.getName().replace(" ", "_") + getText().toString().substring(lastMenIndex);
        return str;
    }

    /**
     * The argument is not used; the call recolors every mention in the whole text.
     */
    public void styleMention(String mention) {
        colorMentionString();
    }

    /**
     * Callback which can be triggered when mention character entered
     */
    public interface OnMentionInputListener {
        /**
         * Called by the text watcher when one typed character equals a tag key, with that tag.
         */
        void onMentionCharacterInput(String tag);

        /**
         * Called with an empty list when the text shrinks below lastMenIndex.
         */
        void onGetMentionList(List<Contact> contactList);
    }

    /**
     * A half-open [from, to) span of one mention in the current text.
     */
    private class Range {
        int from;
        int to;

        Range(int from, int to) {
            this.from = from;
            this.to = to;
        }

        boolean isWrappedBy(int start, int end) {
            // Edges do not count. A caret at from or to is treated as outside and is not moved.
            return (start > from && start < to) || (end > from && end < to);
        }

        boolean contains(int selStart, int selEnd) {
            return from <= selStart && to >= selEnd;
        }

        boolean isEqual(int start, int end) {
            // Accepts either order because the delete handler sets the selection from to back to
            // from.
            return (from == start && to == end) || (from == end && to == start);
        }

        int getAnchorPosition(int cursor) {
            final int rightDis = to - cursor;
            final int leftDis = cursor - from;
            // A distance tie chooses the end. With [2, 8) and cursor 5, both distances are 3 and
            // the result is 8.
            if (leftDis - rightDis >= 0) {
                return to;
            }
            return from;
        }
    }

    private class HackInputConnection extends InputConnectionWrapper {
        private EditText editText;

        HackInputConnection(InputConnection target, boolean mutable, MentionEditTextBk editText) {
            super(target, mutable);
            this.editText = editText;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DEL:
                        // Backspace with the caret at a mention's start, or outside any mention,
                        // deletes normally. Inside or at the end, the first press selects the
                        // whole mention and is consumed, and the second press deletes that
                        // selection.
                        final int selStart = editText.getSelectionStart();
                        final int selEnd = editText.getSelectionEnd();
                        Range closestRange = getRangeOfClosestMentionString(selStart, selEnd);
                        if (closestRange == null) {
                            mIsSelected = false;
                            return super.sendKeyEvent(event);
                        }

                        if (mIsSelected || selStart == closestRange.from) {
                            mIsSelected = false;
                            return super.sendKeyEvent(event);
                        }

                        // select the whole mention first; the next delete removes it
                        mIsSelected = true;
                        mLastSelectedRange = closestRange;
                        setSelection(closestRange.to, closestRange.from);
                        return true;

                    default:
                }
            }

            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            if (beforeLength == 1 && afterLength == 0) {
                // Backspace from some soft keyboards arrives as a one-character
                // deleteSurroundingText. Turning it into DEL key events routes it through the
                // mention logic above. The up event is sent only if the down event returns true.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    private class MentionTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            char currentCharacterInput = 0;
            // count == 1 covers a single typed character and also a one-character replacement;
            // charAt(start) is the inserted character.
            if (count == 1 && !TextUtils.isEmpty(s)) {
                currentCharacterInput = s.toString().charAt(start);
                for (Map.Entry<String, Pattern> entry : mPatternMap.entrySet()) {
                    if (entry.getKey().equals(String.valueOf(currentCharacterInput))) {
                        if (mOnMentionInputListener != null) {
                            mOnMentionInputListener.onMentionCharacterInput(entry.getKey());
                            isStartSearchMention = true;
                            // Records the index right after the typed tag.
                            // getMentionNameString cuts the text there.
                            lastMenIndex = start + 1;
                        }
                        break;
                    }
                }
            } else if (lastMenIndex > s.length()) {
                isStartSearchMention = false;
                lastMenIndex = s.length();
                mOnMentionInputListener.onGetMentionList(new ArrayList<>());
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
        }
    }
}
