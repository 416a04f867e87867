/*
 * Extends an emoji-capable text field with @-mention handling and keyboard image insertion. A
 * TextWatcher tells an OnMentionInputListener whether the word under the cursor is a mention being
 * typed. styleMention replaces that word with the chosen contact's name. updateMention then
 * colours, bolds and links every match whose name is in the shared contact map, and records the
 * matched ranges. The delete-key handling reads those ranges so that a mention is first selected
 * and then removed. Images committed by the keyboard are checked against the advertised MIME
 * types, copied to a new file and handed to the media picker callback, and every setText posts a
 * move of the cursor to the end.
 */
package com.app.Immerch.utility.linkify;

import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.content.ContextCompat;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;

import com.app.Immerch.Controller;
import com.app.Immerch.R;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.Media;
import com.app.Immerch.model.Thumb;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.utility.FileUtil;
import com.app.Immerch.utility.MediaPickerCallback;
import com.app.Immerch.utility.PermissionRequest;
import com.vanniktech.emoji.EmojiEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionEditText extends EmojiEditText {

    public static final String DEFAULT_MENTION_TAG = "@";
    public static final String DEFAULT_MENTION_PATTERN = "@[\\u4e00-\\u9fa5\\w\\-]+";
    private final static String CLEAR = "";
    /**
     * Offered to the keyboard as the accepted content types and checked again when content is
     * committed.
     */
    private static String[] FORMAT_STRING = new String[] {"image/png", "image/gif", "image/jpeg", "image/webp"};
    /**
     * Keys are lowercased usernames, so lookups in updateMention ignore case; being static, the
     * map is shared by every instance.
     */
    private static HashMap<String,Contact> contactMap;
    /**
     * Created once and reposted after every setText, so repeated calls reuse the same Runnable.
     */
    private Runnable mAction;
    private Map<String, Pattern> mPatternMap;
    private OnMentionInputListener mOnMentionInputListener;
    /**
     * Offsets of mentions that matched a known contact, rebuilt by updateMention and read by the
     * delete-key handling.
     */
    private List<Range> mRangeArrayList;
    /**
     * True after a delete press has selected a whole mention, so the next delete goes through and
     * removes it.
     */
    private boolean mIsSelected;
    private Range mLastSelectedRange;
    private PermissionRequest permissionRequest;
    private MediaPickerCallback mediaPicker;

    public MentionEditText(Context context) {
        super(context);
        mPatternMap = new HashMap<>();
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPatternMap = new HashMap<>();
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPatternMap = new HashMap<>();
        init();
    }

    /**
     * A null list leaves the current map untouched; usernames that differ only by case collapse to
     * one key, and the last contact wins.
     */
    public void setContacts(List<Contact> contacts){
        if(contacts == null) return;

        // Each non-null list replaces the stored one; the map is static, so it is shared by all
        // instances.
        contactMap = new HashMap<>();
        for(Contact contact: contacts){
            contactMap.put(contact.getUsername().toLowerCase(), contact);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {

        final InputConnection ic = super.onCreateInputConnection(editorInfo);
        // Declaring the MIME types lets keyboards offer image insertion; the connection is wrapped
        // so commits and deletes pass through the overrides below.
        EditorInfoCompat.setContentMimeTypes(editorInfo, FORMAT_STRING);

        return new HackInputConnection(ic, true, this);
    }

    /**
     * Intercepts keyboard input: rich content commits, the delete key and surrounding-text
     * deletes; composing calls go straight to the wrapped connection.
     */
    private class HackInputConnection extends InputConnectionWrapper {
        private MentionEditText editText;

        HackInputConnection(final InputConnection target, final boolean mutable, MentionEditText editText) {
            super(target, mutable);
            this.editText = editText;
        }

        @Override
        public boolean setComposingText(final CharSequence text, final int newCursorPosition) {
            return super.setComposingText(text, newCursorPosition);
        }

        @Override
        public boolean setComposingRegion(final int start, final int end) {
            return super.setComposingRegion(start,end);
        }

        @Override
        public boolean commitContent(final InputContentInfo inputContentInfo, final int flags, final Bundle opts) {

            // On API 25 and above the keyboard may require a read grant on the content URI; if
            // requesting it throws, the content is refused.
            if (Build.VERSION.SDK_INT >= 25 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                try {
                    inputContentInfo.requestPermission();
                } catch (Exception e) {
                    return false;
                }
            }

            // Below API 25 this check never passes, so content is always refused there.
            boolean supported = false;
            for (final String mimeType : FORMAT_STRING) {
                if (Build.VERSION.SDK_INT >= 25 && inputContentInfo.getDescription().hasMimeType(mimeType)) {
                    supported = true;
                    break;
                }
            }
            if (!supported) {
                return false;
            }

            // The permission check runs before the picker check, so a PermissionRequest must be
            // set before content arrives; a refused permission rejects the content.
            if(!permissionRequest.onPermissionRequested()) return false;
            if (mediaPicker == null) {
                return false;
            }

            // Once past the checks the content counts as handled and true is returned, even when
            // copying fails and the picker gets an error instead.
            Media media = getMedia(inputContentInfo, flags, opts);
            if(media == null){
                mediaPicker.onPickedError("Unable to download");
            }
            else {
                mediaPicker.onPickedSuccess(media);
            }

            return true;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {

            // Only key-down events are examined, so each press is counted once.
            if(event.getAction() != KeyEvent.ACTION_DOWN) return super.sendKeyEvent(event);

            if(event.getKeyCode() == KeyEvent.KEYCODE_DEL){

                final int oldSelectionStart = editText.getSelectionStart();
                final int oldSelectionEnd = editText.getSelectionEnd();
                // Ends are inclusive, so a mention just before the cursor counts: with a mention
                // at 3..7 and the cursor at 7, range 3..7 is found.
                final Range nearestContactName = getRangeOfClosestMentionString(oldSelectionStart, oldSelectionEnd);

                if (nearestContactName == null) {
                    mIsSelected = false;
                    return super.sendKeyEvent(event);
                }

                // First delete selects the whole mention, the second one removes it
                if( !mIsSelected && oldSelectionStart != nearestContactName.from ){
                    mIsSelected = true;
                    mLastSelectedRange = nearestContactName;
                    // The selection runs from the mention's end back to its start and the event is
                    // consumed, so nothing is deleted on this press.
                    setSelection(nearestContactName.to, nearestContactName.from);
                    return true;
                }

                // The second press deletes the selected mention through the normal path; with the
                // cursor at the mention's start, even the first press lands here and deletes the
                // character before it.
                mIsSelected = false;

                return super.sendKeyEvent(event);
            }

            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(final int leftLength, final int rightLength) {

            // When the word under the cursor contains the tag, the whole word is removed instead
            // of the requested lengths: for "hi @bo" with the cursor at 6, offsets 3 to 6 are cut,
            // leaving "hi ".
            Range range = getCurrentWord();
            if (range != null) {
                if (range.hasAtSign()) {
                    StringBuilder stringBuilder = getMessageBuilder();
                    stringBuilder.delete(range.from, range.to);
                    setText(stringBuilder.toString());
                    updateMention();
                    // Replacing the text drops the spans, so they are rebuilt for the remaining
                    // mentions; false is returned without passing the request to the wrapped
                    // connection.
                    return false;
                }
            }

            return super.deleteSurroundingText(leftLength, rightLength);
        }
    }

    /**
     * Length of the current text, 0 when there is none; used to put the cursor at the end.
     */
    public int count(){
        Editable  editable = getText();

        if(editable == null) return 0;

        return getText().length();
    }

    public boolean isEmpty(){
        Editable editable = getText();

        if(editable == null) return true;

        return getText().length() > 0 ? false: true;
    }

    /**
     * Never returns null, so getMessageBuilder and getMentionList can work on the result directly.
     */
    public String getMessage(){
        Editable editable = getText();

        if(editable == null) return "";

        return getText().toString();
    }

    public StringBuilder getMessageBuilder(){
        return new StringBuilder(getMessage());
    }

    public void clear(){
        setText(CLEAR);
    }

    /**
     * Every replacement, including clear and those made by mention handling, moves the cursor to
     * the end once the posted action runs on a later pass of the UI message queue.
     */
    @Override
    public void setText(final CharSequence text, final BufferType type) {
        super.setText(text, type);

        if(mAction == null) {
            mAction = () -> setSelection(count());
        }

        post(mAction);

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Keeps currentWord in step with the cursor each time the selection moves.
        currentWord = getCurrentWord();
    }

    /**
     * Word under the cursor as of the last selection change; null when the cursor sits on
     * whitespace or there is no text.
     */
    Range currentWord = null;
    /**
     * Set by mentionContact just before it replaces the text, so the watcher treats that change as
     * a dismissal rather than new mention input.
     */
    boolean isMentioned = false;

    /**
     * Returns the first run of non-whitespace characters whose bounds include the cursor, both
     * ends inclusive. In "ab cd" a cursor at 2 gives "ab" (0..2) and a cursor at 3 gives "cd"
     * (3..5); in "ab " a cursor at 3 gives null.
     */
    public Range getCurrentWord(){

        Spannable spannableString = getText();

        if(spannableString == null) return null;

        int cursorPos = getSelectionStart();

        Pattern pattern = Pattern.compile("\\S+");
        Matcher matcher= pattern.matcher(spannableString);

        Range range = null;

        while(matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            if(start <= cursorPos && cursorPos <= end){
                range = new Range(start, end, spannableString.subSequence(start, end));
                break;
            }
        }

        return range;
    }

    /**
     * Replaces all patterns with this one, whereas addPattern adds it beside the existing ones.
     */
    public void setPattern(String key, String value) {
        mPatternMap.clear();
        addPattern(key, value);
    }

    public void addPattern(String key, String value) {
        mPatternMap.put(key, Pattern.compile(value));
    }

    public List<String> getMentionList(boolean trim) {

        List<String> mentions = new ArrayList<>();

        if(TextUtils.isEmpty(getMessage())) return mentions;

        for (Map.Entry<String, Pattern> entry : mPatternMap.entrySet()) {

            Pattern p = entry.getValue();
            Matcher m = p.matcher(getMessage());

            while(m.find()) {
                String match = m.group();
                if(trim) match = match.substring(1);
                if(!mentions.contains(match)){
                    mentions.add(match);
                }
            }
        }

        return mentions;
    }

    /**
     * Same as the other overload but only for the pattern stored under tag; an unknown tag gives
     * an empty list.
     */
    public List<String> getMentionList(String tag, boolean trim) {
        List<String> mentions = new ArrayList<>();

        if(TextUtils.isEmpty(getMessage())) return mentions;

        for (Map.Entry<String, Pattern> entry : mPatternMap.entrySet()) {
            if(!entry.getKey().equals(tag)) continue;

            Pattern p = entry.getValue();
            Matcher m = p.matcher(getMessage());

            while(m.find()) {
                String match = m.group();
                if(trim) match = match.substring(1);
                if(!mentions.contains(match)){
                    mentions.add(match);
                }
            }

            break;
        }

        return mentions;
    }

    public void setOnMentionInputListener(OnMentionInputListener onMentionInputListener) {
        mOnMentionInputListener = onMentionInputListener;
    }

    private void init() {
        mRangeArrayList = new ArrayList<>(5);
        setPattern(DEFAULT_MENTION_TAG, DEFAULT_MENTION_PATTERN);
        addTextChangedListener(new MentionTextWatcher());
    }

    /**
     * Turns each text change into listener calls that say whether a mention is being typed.
     */
    private class MentionTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {

            if(mOnMentionInputListener == null) return;

            final int surroundingLength = charSequence.length();

            // A change starting at or past the end, such as deleting the last characters, ends any
            // suggestion.
            if(start >= surroundingLength){
                mOnMentionInputListener.onMentionedDismissed();
                return;
            }

            if(TextUtils.isEmpty(charSequence)) {
                mOnMentionInputListener.onMentionedDismissed();
                return;
            }

            // With a single character, only that character is checked against the pattern keys:
            // typing "@" into an empty field reports "@", and any other single character reports
            // nothing.
            if(surroundingLength == 1) {
                final char character = charSequence.charAt(start);

                for (Map.Entry<String, Pattern> entry : mPatternMap.entrySet()) {
                    if(!entry.getKey().equals(String.valueOf(character))) continue;
                    if(mOnMentionInputListener != null)
                        mOnMentionInputListener.onMentionCharacterInput(entry.getKey());
                    break;
                }

                return;
            }

            // The change made by inserting a chosen contact is reported once as a dismissal, and
            // the flag is reset.
            if(isMentioned) {
                isMentioned = false;
                mOnMentionInputListener.onMentionedDismissed();
                return;
            }


            Range range = getCurrentWord();

            if(range == null) {
                mOnMentionInputListener.onMentionedDismissed();
                return;
            }


            // A current word containing the tag is reported as both input and text change, e.g.
            // "@bo" while typing toward "@bob"; any other word dismisses.
            if (range.hasAtSign()) {
                mOnMentionInputListener.onMentionCharacterInput(range.getWord());
                mOnMentionInputListener.onMentionTextChange(range.getWord());
            } else {
                mOnMentionInputListener.onMentionedDismissed();
            }

        }


        @Override
        public void afterTextChanged(Editable editable) {}
    }

    /**
     * Rebuilds mention styling from scratch. It clears the recorded ranges and the
     * delete-selection state, then strips every colour, link and style span. Finally it reapplies
     * them to each pattern match that names a known contact.
     */
    private void updateMention() {

        mIsSelected = false;

        if(mRangeArrayList != null){
            mRangeArrayList.clear();
        }

        Editable editable = getText();
        if (editable == null || TextUtils.isEmpty(editable.toString())) return;


        // All spans of these types are removed, not only those this method set, so any other
        // colour, link or style formatting in the text is dropped too.
        ForegroundColorSpan[] foregroundColorSpans
                = editable.getSpans(0, editable.length(), ForegroundColorSpan.class);
        for (ForegroundColorSpan span : foregroundColorSpans) {
            editable.removeSpan(span);
        }

        URLSpan[] urlSpans
                = editable.getSpans(0, editable.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            editable.removeSpan(span);
        }

        final StyleSpan[] styleSpans = editable.getSpans(0, editable.length(), StyleSpan.class);

        for(final StyleSpan span: styleSpans){
            editable.removeSpan(span);
        }

        String editableText = editable.toString();
        for (Map.Entry<String, Pattern> entry : mPatternMap.entrySet()) {

            Pattern pattern = entry.getValue();
            Matcher matcher = pattern.matcher(editableText);

            int end = -1;

            while (matcher.find()) {

                String matchText = matcher.group();
                int start;

                // The matcher gives the position of this matched text, so a repeated mention such
                // as "@bob hi @bob" gets its second offset, not the first again.
                start = matcher.start();

                int matchEnd = start + matchText.length();

                // Strips the tag and lowercases the name to fit the keys of contactMap: "@Bob"
                // becomes "bob".
                String username = matchText.replaceAll(DEFAULT_MENTION_TAG, "").toLowerCase();


                // Without contacts, nothing is styled and the method stops with the ranges left
                // empty.
                if(contactMap == null) return;
                Contact contact = contactMap.get(username);
                // Matches that name no known contact stay plain and are not recorded, so the
                // delete key treats them as ordinary text.
                if(contact == null) continue;

                int color = ContextCompat.getColor(Controller.getInstance(), R.color.link);

                editable.setSpan(
                        new ForegroundColorSpan(color),
                        start, matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                // The link target is the contact's stored username, not the typed text, so "@BOB"
                // links to the stored spelling.
                editable.setSpan(new URLSpan(contact.getUsername()), start, matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                editable.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        start, matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                // These ranges carry no word, so hasAtSign on them returns false.
                mRangeArrayList.add(new Range(start, matchEnd));

                end = matchEnd;
            }
        }

    }

    /**
     * Returns the first recorded mention that fully contains the selection, both ends inclusive.
     */
    private Range getRangeOfClosestMentionString(int selectionStart, int selectionEnd) {

        if(mRangeArrayList == null) return null;

        for (Range range: mRangeArrayList) {
            if (range.contains(selectionStart, selectionEnd)) {
                return range;
            }
        }

        return null;
    }

    /**
     * Unlike the contains check, this needs a selection end strictly inside a mention: for a
     * mention at 3..7, (5,5) matches but (3,3) and (7,7) do not.
     */
    private Range getRangeOfNearbyMentionString(int selectionStart, int selectionEnd) {
        if(mRangeArrayList == null) return null;

        for (Range range: mRangeArrayList) {
            if (range.isWrappedBy(selectionStart, selectionEnd)) {
                return range;
            }
        }

        return null;
    }

    /**
     * Span of text from from to to; word is set only when built by getCurrentWord.
     */
    private class Range {
        int from;
        int to;
        CharSequence word;

        Range(int from, int to){
            this.from = from;
            this.to = to;
        }

        Range(int from, int to, CharSequence word){
            this.from = from;
            this.to = to;
            this.word = word;
        }

        boolean isWrappedBy(int start, int end) {
            return (start > from && start < to) || (end > from && end < to);
        }

        boolean contains(int start, int end) {
            return from <= start && to >= end;

        }

        /**
         * True when the pair equals the range in either order, so a reversed selection such as
         * (7,3) matches 3..7.
         */
        boolean isEqual(int start, int end) {
            return (from == start && to == end) || (from == end && to == start);
        }

        /**
         * Returns whichever end is nearer the cursor, with ties going to to: for 3..7, cursor 4
         * gives 3 and cursor 5 gives 7.
         */
        int getAnchorPosition(int cursorPosition) {

            int diffFrom = cursorPosition - from;
            int diffTo = to - cursorPosition;
            if(diffFrom - diffTo >= 0) return to;

            return from;
        }

        boolean hasAtSign() {
            if(word == null) return false;
            return word.toString().contains(DEFAULT_MENTION_TAG);
        }

        /**
         * The watcher calls this only on ranges from getCurrentWord, which always carry a word.
         */
        public String getWord() {
            return word.toString();
        }
    }

    /**
     * Receives the watcher's results: a dismissal, the tag or partial mention being typed, and the
     * text to filter suggestions by.
     */
    public interface OnMentionInputListener {
        void onMentionedDismissed();
        void onMentionCharacterInput(String tag);
        void onMentionTextChange(String text);
    }

    private void mentionContact(Contact contact){

        Editable editable = getText();
        Objects.requireNonNull(editable);
        final String originalText = editable.toString();


        Range range = getCurrentWord();
        if(range == null) {
            setText(originalText);
            return;
        }

        String txtBeforeName = originalText.substring(0, range.from);
        String txtAfterName = originalText.substring(range.to);

        StringBuilder mentionStringBuilder = new StringBuilder();
        mentionStringBuilder
                .append(txtBeforeName)
                .append(DEFAULT_MENTION_TAG)
                .append(contact.getUsername())
                .append(txtAfterName)
                .append(" ");

        // Set before setText so the watcher's callback for this very change sees it.
        isMentioned = true;

        setText(mentionStringBuilder.toString());
    }

    /**
     * setText replaces the spans, so styling runs after the insert and covers the new mention
     * along with earlier ones.
     */
    public void styleMention(Contact contact){
        mentionContact(contact);
        updateMention();
    }

    /**
     * Copies committed keyboard content to a new local file and wraps it as Media; returns null
     * below API 25 or when no MIME type has a branch.
     */
    private Media getMedia(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        if (Build.VERSION.SDK_INT < 25) return null;

        String postFix = null;
        MediaType type = null;
        File file = null;

        ClipDescription description = inputContentInfo.getDescription();

        // The first MIME type in the description that has a branch decides the file type.
        for (int i = 0; i < description.getMimeTypeCount(); ++i) {
            String mimeType = description.getMimeType(i);
            if (ClipDescription.compareMimeTypes(mimeType, "image/gif")) {
                type = MediaType.GIF;
                postFix = ".gif";
                file = FileUtil.createNewFile(getContext(), type, postFix);
                break;
            } else if (ClipDescription.compareMimeTypes(mimeType, "image/png")) {
                type = MediaType.IMAGE;
                postFix = ".png";
                file = FileUtil.createNewFile(getContext(), type, postFix);
                break;
            } else if (ClipDescription.compareMimeTypes(mimeType, "image/jpg")) {
                postFix = ".jpg";
                type = MediaType.IMAGE;
                file = FileUtil.createNewFile(getContext(), type, postFix);
                break;
            } else if (ClipDescription.compareMimeTypes(mimeType, "image/jpeg")) {
                postFix = ".jpg";
                type = MediaType.IMAGE;
                file = FileUtil.createNewFile(getContext(), type, postFix);
                break;
            } else if (ClipDescription.compareMimeTypes(mimeType, "image/webp")) {
                postFix = ".webp";
                type = MediaType.IMAGE;
                file = FileUtil.createNewFile(getContext(), type, postFix);
                break;
            }
        }

        // No handled type means no file was created, so null is returned before the URI is read.
        if (type == null) return null;

        Uri contentUri = inputContentInfo.getContentUri();

        // Content is read from the keyboard's URI into the created file, which then feeds
        // thumbnail generation.
        file = FileUtil.addContentToFile(getContext(), contentUri, file);
        return Media.create(Thumb.generate(getContext(), type, file));
    }

    /**
     * commitContent refuses content while this is null.
     */
    public void setMediaPicker(MediaPickerCallback mediaPicker) {
        this.mediaPicker = mediaPicker;
    }

    /**
     * Must be set before the keyboard commits content, since commitContent asks it first.
     */
    public void setPermissionRequest(PermissionRequest permissionRequest) {
        this.permissionRequest = permissionRequest;
    }

    /**
     * Callback shape for content committed by the keyboard; the connection above reports through
     * the media picker instead.
     */
    public interface KeyBoardInputCallbackListener {
        void onCommitContent(InputContentInfo inputContentInfo,
                             int flags, Bundle opts);
    }
}
