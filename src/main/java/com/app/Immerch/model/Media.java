package com.app.Immerch.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.app.Immerch.Controller;
import com.app.Immerch.enumeration.ActionState;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.ui.location.Address;
import com.app.Immerch.utility.FileUtil;
import com.app.Immerch.utility.TextUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

import dm.audiostreamer.MediaMetaData;

/**
 * The media of a message: a file (local on the sending device, remote once uploaded), its
 * thumbnail, the transfer state and progress, an audio duration, a location or a contact. It is
 * stored and sent as Gson JSON, so the field names are its JSON names.
 */
public class Media implements Parcelable {

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    /**
     * Source of ids for new media, unique within the process.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    private long id = NEXT_ID.incrementAndGet();

    private String message_id;

    private int position;

    private MediaType mediaType;

    private String local_url;

    private String local_thumb_url;

    private String remote_url;

    private String remote_thumb_url;

    private byte[] thumb;

    private long size;

    /**
     * Length of audio or video, in milliseconds.
     */
    private long duration;

    /**
     * Position reached in playback, in seconds.
     */
    private int playback_duration;

    private float progress;

    private ActionState actionState;

    /**
     * True on the device that picked the media, whose transfer is an upload. A received media is
     * not local, and its transfer is a download.
     */
    private boolean local;

    private String latitude;

    private String longitude;

    private String description;

    private Contact contact;

    public Media() {
    }

    protected Media(Parcel in) {
        id = in.readLong();
        message_id = in.readString();
        position = in.readInt();
        mediaType = (MediaType) in.readSerializable();
        local_url = in.readString();
        local_thumb_url = in.readString();
        remote_url = in.readString();
        remote_thumb_url = in.readString();
        thumb = in.createByteArray();
        size = in.readLong();
        duration = in.readLong();
        playback_duration = in.readInt();
        progress = in.readFloat();
        actionState = (ActionState) in.readSerializable();
        local = in.readByte() != 0;
        latitude = in.readString();
        longitude = in.readString();
        description = in.readString();
        contact = in.readParcelable(Contact.class.getClassLoader());
    }

    public static Media create(Thumb thumb) {
        return create(thumb, 0);
    }

    /**
     * A local media for a picked or recorded file; duration in milliseconds.
     */
    public static Media create(Thumb thumb, long duration) {
        Media media = new Media();
        media.setMediaType(thumb.getMediaType());
        media.setLocal_url(thumb.getFile().getPath());
        media.setSize(thumb.getFile().length());
        media.setDuration(duration);
        media.setLocal(true);
        if (thumb.getThumb() != null)
            media.setLocal_thumb_url(thumb.getThumb().getPath());
        media.setThumb(thumb.getBytes());
        return media;
    }

    public static Media create(Address address) {
        Media media = new Media();
        media.setMediaType(MediaType.LOCATION);
        media.setLocal(true);
        media.setLatitude(String.valueOf(address.getLatitude()));
        media.setLongitude(String.valueOf(address.getLongitude()));
        media.setDescription(address.getFullAddress());
        return media;
    }

    public static Media create(Contact contact) {
        Media media = new Media();
        media.setMediaType(MediaType.CONTACT);
        media.setLocal(true);
        media.contact = contact;
        return media;
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour on. For example, 65 gives "01:05".
     */
    public static String getFormattedDuration(long seconds) {
        if (seconds < 0) seconds = 0;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0)
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, secs);
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, secs);
    }

    /**
     * A separate copy made through the JSON form, so the copy can be changed freely.
     */
    public Media copy() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), Media.class);
    }

    /**
     * Drops what only makes sense on this device (local paths, transfer state and playback), so
     * the receiver sees a remote media to download. Returns this media.
     */
    public Media clearLocal() {
        local = false;
        local_url = null;
        local_thumb_url = null;
        actionState = null;
        progress = 0;
        playback_duration = 0;
        return this;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isImage() {
        return mediaType == MediaType.IMAGE || mediaType == MediaType.GIF;
    }

    public boolean isVideo() {
        return mediaType == MediaType.VIDEO;
    }

    public void setLocal_url(String local_url) {
        this.local_url = local_url;
    }

    public void setLocal_thumb_url(String local_thumb_url) {
        this.local_thumb_url = local_thumb_url;
    }

    public boolean hasLocalUrl() {
        return !TextUtil.isNullOrEmpty(local_url);
    }

    public boolean hasLocalThumb() {
        return !TextUtil.isNullOrEmpty(local_thumb_url);
    }

    /**
     * The picked file, or null for a received media.
     */
    public File getLocalFile() {
        return hasLocalUrl() ? new File(local_url) : null;
    }

    /**
     * The thumbnail file, or null when there is none.
     */
    public File getLocalThumbFile() {
        return hasLocalThumb() ? new File(local_thumb_url) : null;
    }

    public String getRemote_url() {
        return remote_url;
    }

    public void setRemote_url(String remote_url) {
        this.remote_url = remote_url;
    }

    public String getRemote_thumb_url() {
        return remote_thumb_url;
    }

    public void setRemote_thumb_url(String remote_thumb_url) {
        this.remote_thumb_url = remote_thumb_url;
    }

    public boolean hasRemoteUrl() {
        return !TextUtil.isNullOrEmpty(remote_url);
    }

    public String getUrl() {
        return remote_url;
    }

    public String getThumbUrl() {
        return remote_thumb_url;
    }

    /**
     * The small preview image kept with the message, or null.
     */
    public byte[] getThumb() {
        return thumb;
    }

    public void setThumb(byte[] thumb) {
        this.thumb = thumb;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Length in whole seconds.
     */
    public int getTotalDuration() {
        return (int) (duration / 1000);
    }

    public int getPlayback_duration() {
        return playback_duration;
    }

    public void setPlayback_duration(int playback_duration) {
        this.playback_duration = playback_duration;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public ActionState getActionState() {
        return actionState;
    }

    public void setActionState(ActionState actionState) {
        this.actionState = actionState;
    }

    public boolean isActionInProgress() {
        return actionState == ActionState.PROGRESS;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The shared point; 0,0 when the media holds no location.
     */
    public LatLng getLatLng() {
        double lat = 0, lng = 0;
        try {
            if (latitude != null) lat = Double.parseDouble(latitude);
            if (longitude != null) lng = Double.parseDouble(longitude);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return new LatLng(lat, lng);
    }

    public Contact getContactObject() {
        return contact;
    }

    /**
     * Extension of the file name without the dot, for example "pdf"; "" when there is none.
     */
    public String getExtension() {
        String name = getFormattedFileName();
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) return "";
        return name.substring(dot + 1);
    }

    public String getExtensionWithDot() {
        String extension = getExtension();
        return extension.isEmpty() ? "" : "." + extension;
    }

    /**
     * The file's name as shown in the chat: the last part of the local path, else of the remote
     * URL; "" when the media has no file.
     */
    public String getFormattedFileName() {
        String path = hasLocalUrl() ? local_url : remote_url;
        if (path == null) return "";
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Name the received file is saved under: the remote file's name, or the media id when the URL
     * has no name.
     */
    public String getFilename() {
        String name = getFormattedFileName();
        return name.isEmpty() ? String.valueOf(id) : name;
    }

    /**
     * Folder of the media's file: the picked file's folder, or the folder received media of this
     * type are downloaded to.
     */
    public String getRootDirectory(Context context) {
        File localFile = getLocalFile();
        if (localFile != null && localFile.getParentFile() != null)
            return localFile.getParent();
        return FileUtil.getDirectory(context, mediaType).getPath();
    }

    /**
     * The media's file on this device: the picked file, or where the received file is downloaded
     * to.
     */
    public File getDownloadFile(Context context) {
        File localFile = getLocalFile();
        if (localFile != null) return localFile;
        return new File(getRootDirectory(context), getFilename());
    }

    public String getDownloadPath(Context context) {
        return getDownloadFile(context).getPath();
    }

    public boolean isDownloadableFileExist(Context context) {
        return getDownloadFile(context).exists();
    }

    public boolean isExist(Context context) {
        return getDownloadFile(context).exists();
    }

    /**
     * What the audio player needs: the file on this device once it exists, else the remote URL.
     */
    public MediaMetaData getMediaMetaData() {
        MediaMetaData metaData = new MediaMetaData();
        metaData.setMediaId(String.valueOf(id));
        File file = getDownloadFile(Controller.getInstance());
        metaData.setMediaUrl(file.exists() ? file.getPath() : remote_url);
        metaData.setMediaTitle(getFormattedFileName());
        metaData.setMediaDuration(String.valueOf(getTotalDuration()));
        return metaData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(message_id);
        dest.writeInt(position);
        dest.writeSerializable(mediaType);
        dest.writeString(local_url);
        dest.writeString(local_thumb_url);
        dest.writeString(remote_url);
        dest.writeString(remote_thumb_url);
        dest.writeByteArray(thumb);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeInt(playback_duration);
        dest.writeFloat(progress);
        dest.writeSerializable(actionState);
        dest.writeByte((byte) (local ? 1 : 0));
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(description);
        dest.writeParcelable(contact, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Media media = (Media) o;
        return id == media.id && size == media.size && duration == media.duration
                && playback_duration == media.playback_duration && Float.compare(media.progress, progress) == 0
                && local == media.local && mediaType == media.mediaType && actionState == media.actionState
                && Objects.equals(message_id, media.message_id) && Objects.equals(local_url, media.local_url)
                && Objects.equals(local_thumb_url, media.local_thumb_url) && Objects.equals(remote_url, media.remote_url)
                && Objects.equals(remote_thumb_url, media.remote_thumb_url) && Arrays.equals(thumb, media.thumb)
                && Objects.equals(latitude, media.latitude) && Objects.equals(longitude, media.longitude)
                && Objects.equals(description, media.description) && Objects.equals(contact, media.contact);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, message_id);
    }
}
