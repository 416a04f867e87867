/*
 * Holds app-wide helpers built around the signed-in user: a lazily loaded User cached in a static
 * field, the ids and XMPP identities derived from it, the launcher badge count, contact lookups,
 * date labels and bitmap-to-file conversion. The static accessors read the cached user and load it
 * from PreferenceHelper on first use; clearData drops the cache so the next access reloads it. The
 * XMPP username, password and JIDs are all built from the user id, so they follow it whenever it
 * changes. The instance helpers are reached through the single shared instance returned by
 * getInstance.
 */
package com.app.Immerch.utility;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.app.Immerch.Controller;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.model.CountriesPojo;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.xmpp.XMPPUtils;
import com.google.gson.Gson;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.util.XmppDateTime;

import pub.devrel.easypermissions.EasyPermissions;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.WRITE_CONTACTS;

public class AppHelper {

    /**
     * Cached copy of the stored user. It is null until the first read or after clearData, and is
     * refreshed only through updateUser.
     */
    private static User user;
    /**
     * Only cleared in this class; while it is null, getContact takes the contact from the user.
     */
    private static Contact contact;
    private static final AppHelper ourInstance = new AppHelper();
    private static String DUMMY_IMAGE_URL = "panel.chatapp.example/user-face-images/null";

    private AppHelper() {
    }

    public static AppHelper getInstance() {
        return ourInstance;
    }

    /**
     * After this call the next getUser reloads from preferences instead of returning the previous
     * user.
     */
    public static void clearData(){
        user = null;
        contact = null;
    }


    /**
     * Can still return null after loading, which is why getId and getUsername check for it.
     */
    public static User getUser() {
        if(user == null)
            updateUser();
        return user;
    }

    /**
     * Re-reads the user from preferences every time and replaces the cached one, so call it after
     * the stored user changes.
     */
    public static User updateUser(){
        user = PreferenceHelper.getInstance().getUser();
        return user;
    }

    public static Contact getContact() {
        if(contact != null)
            return contact;
        else
            return getUser().getContact();
    }

    /**
     * Returns an empty string when no user is stored, so derived values such as the XMPP username
     * degrade instead of failing.
     */
    public static String getId() {
        if (getUser() == null)
            return "";
        else
            return getUser().getId();
    }

    public static String get_fcm_token() {
        return getUser().getFcm_token();
    }

    public static String getUsername() {
        if (getUser() == null)
            return "";
        else
            return getUser().getUsername();
    }


    public static String getXMPPUsername(){
        return AppHelper.getId()+"@localhost";
    }

    /**
     * The XMPP password is the user id itself, so the credentials stay in step with the id without
     * being stored separately.
     */
    public static String getPassword(){
        return AppHelper.getId();
    }

    public static Resourcepart getNickNameResourcePart() {
        return XMPPUtils.getResourcePart(getXMPPUsername());
    }

    public static EntityBareJid getEntityBareJId() {
        return XMPPUtils.getEntityBareJid(getId());
    }

    /**
     * Asynchronous: the recent-chat count arrives through the StorageManager callback, and the
     * badge is updated from there.
     */
    public static void updateBadge() {
        StorageManager.getRecentChatCount(count -> {
            updateBadge(count);
        });
    }

    /**
     * A count of zero or less removes the launcher badge instead of showing 0.
     */
    private static void updateBadge(Integer count) {
        if (count <= 0)
            ShortcutBadger.removeCount(Controller.getInstance().getApplicationContext());
        else
            ShortcutBadger.applyCount(Controller.getInstance().getApplicationContext(), count);

    }

    public static EntityFullJid getEntityFullJid(EntityBareJid entityBareJid) {
        return XMPPUtils.getFullJid(entityBareJid, getId());
    }

    /**
     * Compares against the cached id without regard to case. A null id never matches, and with no
     * stored user only an empty id matches.
     */
    public static boolean isCurrentUser(String id) {
        return id == null ? false : getId().equalsIgnoreCase(id);


    }

    /**
     * Turns a missing or placeholder image URL into an empty string. That covers null, anything
     * containing the dummy image path, and a URL whose last four characters read "null" in any
     * case. The check runs before trimming; any other URL comes back trimmed.
     */
    public static String validateUrl(String url) {
        if (url == null)
            return "";
        else if (url.contains(DUMMY_IMAGE_URL))
            return "";
        else if (TextUtil.getLastCharacters(url, 4).equalsIgnoreCase("null"))
            return "";
        else
            return url.trim();
    }


    /**
     * Looks the number up in the device contacts through the PhoneLookup filter URI. A blank
     * number, a failed query or a query with no matching row all return false.
     */
    public boolean contactExists(String number) {
        if (number == null || number.trim().isEmpty())
            return false;
        String[] permissions = new String[]{READ_CONTACTS, WRITE_CONTACTS};
        // Without contact permissions the number is treated as known
        if (!EasyPermissions.hasPermissions(Controller.getInstance().getApplicationContext(), permissions)) {
            return true;
        }
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] mPhoneNumberProjection = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME};
        Cursor cur = Controller.getInstance().getApplicationContext().getContentResolver().query(lookupUri, mPhoneNumberProjection, null, null, null);
        if (cur == null) {
            return false;
        }
        // Only whether at least one row exists matters; the projected columns are never read.
        if (cur.moveToFirst()) {
            cur.close();
            return true;
        }
        cur.close();

        return false;

    }

    public String fromObjectToString(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * Matches the network country ISO code against the bundled country list by alpha-2 code and
     * returns that country's first calling code. If no country matches, it falls back to a fixed
     * code.
     */
    public String getCurrentCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = manager.getNetworkCountryIso();
        List<CountriesPojo> countriesPojoList = ParseJSONFromAsset.getCountryList(context);
        for (int i = 0; i < countriesPojoList.size(); i++) {
            if (countryCode.trim().equalsIgnoreCase(countriesPojoList.get(i).getAlpha2Code()))
                return countriesPojoList.get(i).getCallingCodes().get(0);
        }
        return "91";
    }

    public String getDateLastTokenUpdate() {
        return PreferenceHelper.getInstance().getString("date_last_token_update");
    }

    /**
     * Stores the date as an XEP-0082 string under the key that getDateLastTokenUpdate reads, so
     * the getter returns this formatted text rather than a Date.
     */
    public void setDateLastTokenUpdate(Date date) {
        String dateString = XmppDateTime.formatXEP0082Date(date);
        PreferenceHelper.getInstance().putString("date_last_token_update", dateString);
    }

    /**
     * Chooses the label by how recent the timestamp is. Today gives "Today, <month> <day>";
     * yesterday and other dates this year give weekday, month and day; older dates give month,
     * day, year and time. The yesterday test runs before the same-year test, so on January 1 a
     * message from December 31 still gets the weekday form.
     */
    public String getFormattedDate(long smsTimeInMilis) {
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis);

        Calendar now = Calendar.getInstance();
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);

        if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            return "Today" + android.text.format.DateFormat.format(", MMMM d", smsTime);
        } else if (yesterday.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            return android.text.format.DateFormat.format("EEEE, MMMM d", smsTime).toString();
        } else if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)) {
            return android.text.format.DateFormat.format("EEEE, MMMM d", smsTime).toString();
        } else {
            return android.text.format.DateFormat.format("MMMM dd yyyy, h:mm aa", smsTime).toString();
        }
    }

    /**
     * Center-crops the image to 96x96 pixels; the file variants below write this same thumbnail
     * through fromBitmapToFile.
     */
    public Bitmap getImageThumb(Bitmap image) {
        return ThumbnailUtils.extractThumbnail(image, 96, 96);
    }

    public File getImageThumbFile(Bitmap image) {
        return fromBitmapToFile(ThumbnailUtils.extractThumbnail(image, 96, 96));
    }

    public File getImageThumbFile(Bitmap image, String imageName) {
        return fromBitmapToFile(ThumbnailUtils.extractThumbnail(image, 96, 96), imageName);
    }

    /**
     * Builds the file name from the current time in milliseconds, so calls made at different
     * moments get different names.
     */
    public File fromBitmapToFile(Bitmap bitmapImage) {
        long bit = System.currentTimeMillis();
        return fromBitmapToFile(bitmapImage, "nevermynd" + bit + ".png");
    }

    /**
     * Writes the bitmap as a full-quality PNG in the external storage root, replacing any file
     * with the same name. It then returns the file Compressor produces, at most 512x512 at quality
     * 65. Any exception along the way yields null.
     */
    public File fromBitmapToFile(Bitmap bitmapImage, String imageName) {
        String root = Environment.getExternalStorageDirectory().toString();
        File file = new File(root, imageName);
        if (file.exists()) file.delete();
        file = new File(root, imageName);
        OutputStream outStream;
        try {
            outStream = new FileOutputStream(file);
            try {
                bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
            } finally {
                outStream.close();
            }
            return new Compressor(Controller.getInstance())
                    .setMaxWidth(512)
                    .setMaxHeight(512)
                    .setQuality(65)
                    .compressToFile(file);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
