package com.app.Immerch.enumeration;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Kind of a chat message. The id travels in the media extension, in message ids
 * ("...-MEDIA_TYPE-&lt;id&gt;") and in the database, so ids must never change. TEXT must keep id 0:
 * chat view types are built as id * 10 + sender flag.
 */
public enum MediaType {

    TEXT(0, "Text", "", null, false),
    IMAGE(1, "Image", "\uD83D\uDCF7", "image/*", true),
    VIDEO(2, "Video", "\uD83C\uDFA5", "video/*", true),
    AUDIO(3, "Audio", "\uD83C\uDFA4", "audio/*", true),
    DOCUMENT(4, "Document", "\uD83D\uDCC4", "application/*", true),
    LOCATION(5, "Location", "\uD83D\uDCCD", null, false),
    CONTACT(6, "Contact", "\uD83D\uDC64", null, false),
    GIF(7, "GIF", "\uD83D\uDC7E", "image/gif", true),
    STICKER(8, "Sticker", "\uD83D\uDE00", null, false),
    VOICE_CALL(9, "Voice Call", "\uD83D\uDCDE", null, false),
    VIDEO_CALL(10, "Video Call", "\uD83D\uDCF9", null, false),
    INFO(11, "Info", "", null, false),
    ;

    private static final String ONE_SHOT_EMOJI = "\uD83D\uDCA3";
    private static final String ONE_SHOT_TEXT = "One Shot";

    private static final Map<Integer, MediaType> ENUM_MAP_ID;

    static {
        Map<Integer, MediaType> map_id = new ConcurrentHashMap<>();
        for (MediaType instance : MediaType.values()) {
            map_id.put(instance.getId(), instance);
        }
        ENUM_MAP_ID = Collections.unmodifiableMap(map_id);
    }

    private int id;
    private String name;
    private String emoji;
    private String mime;
    /**
     * True for the types that carry a file, which is uploaded before the message is sent.
     */
    private boolean file;

    MediaType(int id, String name, String emoji, String mime, boolean file) {
        this.id = id;
        this.name = name;
        this.emoji = emoji;
        this.mime = mime;
        this.file = file;
    }

    /**
     * An unknown id gives TEXT, so an unreadable type still shows as a text bubble.
     */
    public static MediaType get(int id) {
        MediaType type = ENUM_MAP_ID.get(id);
        return type == null ? TEXT : type;
    }

    /**
     * Emoji that stands for the type in previews and notifications; "" for text and info.
     */
    public static String getEmoji(MediaType mediaType) {
        return mediaType == null ? "" : mediaType.emoji;
    }

    /**
     * Mime type sent with an upload of this type's file. Types without a file give the generic
     * binary type.
     */
    public static String getMime(MediaType mediaType) {
        if (mediaType == null || mediaType.mime == null) return "application/octet-stream";
        return mediaType.mime;
    }

    /**
     * True for the types whose message carries a file (image, video, audio, document, gif).
     */
    public static boolean isMedia(MediaType mediaType) {
        return mediaType != null && mediaType.file;
    }

    public static String getOneShotEmoji() {
        return ONE_SHOT_EMOJI;
    }

    public static String getOneShotText() {
        return ONE_SHOT_TEXT;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * A message of this type is sent only once its file has a remote URL.
     */
    public boolean shouldHaveUploadUrl() {
        return file;
    }
}
