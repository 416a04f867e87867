package com.app.Immerch.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.utility.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A picked or recorded file with its preview: for a video a thumbnail image file, and for images
 * and videos a small JPEG preview kept as bytes with the message.
 */
public class Thumb {

    /**
     * Longest side, in pixels, of the preview kept as bytes.
     */
    private static final int PREVIEW_SIZE = 100;

    private MediaType mediaType;

    private File file;

    private File thumb;

    private byte[] bytes;

    public Thumb(MediaType mediaType, File file) {
        this.mediaType = mediaType;
        this.file = file;
    }

    /**
     * Builds the previews for the file: a video gets a thumbnail file next to the other images,
     * images and videos get the small preview bytes. Other types, or a file that can't be decoded,
     * get none.
     */
    public static Thumb generate(Context context, MediaType mediaType, File file) {
        Thumb thumb = new Thumb(mediaType, file);
        if (file == null || !file.exists()) return thumb;

        Bitmap bitmap = null;
        if (mediaType == MediaType.VIDEO) {
            bitmap = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                File thumbFile = FileUtil.createNewFile(context, MediaType.IMAGE, ".jpg");
                if (thumbFile != null && write(bitmap, thumbFile))
                    thumb.thumb = thumbFile;
            }
        } else if (mediaType == MediaType.IMAGE || mediaType == MediaType.GIF) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= PREVIEW_SIZE && options.outHeight / (sample * 2) >= PREVIEW_SIZE)
                sample *= 2;
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        }

        if (bitmap != null)
            thumb.bytes = preview(bitmap);
        return thumb;
    }

    private static boolean write(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static byte[] preview(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) return null;
        float scale = Math.min(1f, (float) PREVIEW_SIZE / Math.max(width, height));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        small.compress(Bitmap.CompressFormat.JPEG, 50, out);
        return out.toByteArray();
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public File getFile() {
        return file;
    }

    /**
     * The thumbnail image file, or null when there is none.
     */
    public File getThumb() {
        return thumb;
    }

    /**
     * The small JPEG preview, or null when there is none.
     */
    public byte[] getBytes() {
        return bytes;
    }
}
