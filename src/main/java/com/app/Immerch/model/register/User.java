/*
 * Holds one user's profile as parsed from JSON by Gson and offers views of it to the rest of the
 * app. Most string getters turn a missing value into an empty string, and two profile media paths
 * pass through AppHelper.validateUrl. getCodeWithMobile joins the country code and phone number,
 * and getContact copies the profile into a Contact marked as a friend, so user records can become
 * chat contacts. isCurrent matches the record against the signed-in id from AppHelper.
 */
package com.app.Immerch.model.register;

import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.utility.AppHelper;
import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("_id")
    private String id = "";

    /**
     * Fields without an annotation are matched by Gson to JSON keys spelled exactly like the field
     * name, so renaming a field changes the key it reads.
     */
    private String email;

    private String name;

    private String username;

    private String password;

    /**
     * Primitive counters stay 0 when the key is absent, and they have getters but no setters.
     */
    private int profile_views;

    private int media_views;

    private String country_code;

    private String music_url;

    private String user_profile_video_thumb;

    private String fcm_token;

    private String dip_link;

    private String profile_email;

    private String qr_code;

    private String website_url;

    private String dropbox_url;

    private String linkedin_url;

    private String facebook_url;

    private String instagram_url;

    private String user_profile_image_compressed;

    private String user_profile_status;

    private String user_profile_video_path;

    private String user_profile_image_path;

    private String user_profile_video;

    private String user_profile_image;

    private String phone_number;

    private String user_image;

    private String immerch_id;

    private String immerch_password;

    private String is_immerch_password_updated;

    private String user_role_type;

    /**
     * Primitive flags default to false when the JSON leaves them out.
     */
    private boolean is_blocked;

    private boolean is_otp_verified;

    private String otp;

    private String otp_expiration_time;

    private String registration_date;

    private String user_image_path;

    private String immerch_ar_dip_link;

    /**
     * Written by setContact(boolean) and read by isContact(); it is unrelated to getContact(),
     * which builds a Contact object.
     */
    private boolean isContact;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isContact() {
        return isContact;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMedia_views() {
        return media_views;
    }

    public int getProfile_views() {
        return profile_views;
    }

    public String getCountry_code() {
        // Returns "" instead of null, so callers such as getCodeWithMobile can concatenate without
        // producing the text "null".
        return country_code == null ? "" : country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    /**
     * Falls back to defaultCode only when the stored code is null, and to "" when defaultCode is
     * null too. An empty stored code is returned as is, so a stored "" with default "+1" gives "".
     */
    public String getCountryCode(String defaultCode) {
        if (country_code == null) {
            return defaultCode == null ? "" : defaultCode;
        }
        return country_code;
    }

    public String getMusic_url() {
        return music_url == null ? "" : music_url;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }

    public String getUser_profile_video_thumb() {
        return user_profile_video_thumb == null ? "" : user_profile_video_thumb;
    }

    public void setUser_profile_video_thumb(String user_profile_video_thumb) {
        this.user_profile_video_thumb = user_profile_video_thumb;
    }

    public String getFcm_token() {
        return fcm_token;
    }

    public void setFcm_token(String fcm_token) {
        this.fcm_token = fcm_token;
    }

    public String getDip_link() {
        return dip_link == null ? "" : dip_link;
    }

    public void setDip_link(String dip_link) {
        this.dip_link = dip_link;
    }

    public String getProfile_email() {
        return profile_email == null ? "" : profile_email;
    }

    public void setProfile_email(String profile_email) {
        this.profile_email = profile_email;
    }

    public String getQr_code() {
        return qr_code == null ? "" : qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getWebsite_url() {
        return website_url == null ? "" : website_url;
    }

    public void setWebsite_url(String website_url) {
        this.website_url = website_url;
    }

    public String getDropbox_url() {
        return dropbox_url == null ? "" : dropbox_url;
    }

    public void setDropbox_url(String dropbox_url) {
        this.dropbox_url = dropbox_url;
    }

    public String getLinkedin_url() {
        return linkedin_url == null ? "" : linkedin_url;
    }

    public void setLinkedin_url(String linkedin_url) {
        this.linkedin_url = linkedin_url;
    }

    public String getFacebook_url() {
        return facebook_url == null ? "" : facebook_url;
    }

    public void setFacebook_url(String facebook_url) {
        this.facebook_url = facebook_url;
    }

    public String getInstagram_url() {
        return instagram_url == null ? "" : instagram_url;
    }

    public void setInstagram_url(String instagram_url) {
        this.instagram_url = instagram_url;
    }

    public String getUser_profile_image_compressed() {
        // Returned without a null check, unlike most string getters here, so it can be null;
        // getContact passes it on as the thumbnail.
        return user_profile_image_compressed;
    }

    public void setUser_profile_image_compressed(String user_profile_image_compressed) {
        this.user_profile_image_compressed = user_profile_image_compressed;
    }

    public String getUser_profile_status() {
        return user_profile_status == null ? "" : user_profile_status;
    }

    public void setUser_profile_status(String user_profile_status) {
        this.user_profile_status = user_profile_status;
    }

    public String getUser_profile_video_path() {
        return user_profile_video_path;
    }

    public void setUser_profile_video_path(String user_profile_video_path) {
        this.user_profile_video_path = user_profile_video_path;
    }

    public String getUser_profile_image_path() {
        // Returns whatever AppHelper.validateUrl makes of the stored path rather than the raw
        // field, while the setter stores the raw value.
        return AppHelper.validateUrl(user_profile_image_path);
    }

    public void setUser_profile_image_path(String user_profile_image_path) {
        this.user_profile_image_path = user_profile_image_path;
    }

    public String getUser_profile_video() {
        return AppHelper.validateUrl(user_profile_video);
    }

    public void setUser_profile_video(String user_profile_video) {
        this.user_profile_video = user_profile_video;
    }

    public String getUser_profile_image() {
        // Null becomes "" here, and getContact copies that into Contact.profile_picture. Because
        // the field is then non-null, Contact.getThumb_picture returns the stored thumbnail
        // instead of its "" shortcut.
        return user_profile_image == null ? "" : user_profile_image;
    }

    public void setUser_profile_image(String user_profile_image) {
        this.user_profile_image = user_profile_image;
    }

    public String getPhone_number() {
        return phone_number == null ? "" : phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getImmerch_id() {
        return immerch_id;
    }

    public void setImmerch_id(String immerch_id) {
        this.immerch_id = immerch_id;
    }

    public String getImmerch_password() {
        return immerch_password;
    }

    public void setImmerch_password(String immerch_password) {
        this.immerch_password = immerch_password;
    }

    /**
     * Kept as the string received, not parsed into a boolean.
     */
    public String getIs_immerch_password_updated() {
        return is_immerch_password_updated;
    }

    public void setIs_immerch_password_updated(String is_immerch_password_updated) {
        this.is_immerch_password_updated = is_immerch_password_updated;
    }

    public String getUser_role_type() {
        return user_role_type;
    }

    public void setUser_role_type(String user_role_type) {
        this.user_role_type = user_role_type;
    }

    public boolean getIs_blocked() {
        return is_blocked;
    }

    public void setIs_blocked(boolean is_blocked) {
        this.is_blocked = is_blocked;
    }

    public boolean getIs_otp_verified() {
        return is_otp_verified;
    }

    public void setIs_otp_verified(boolean is_otp_verified) {
        this.is_otp_verified = is_otp_verified;
    }

    public String getUser_image_path() {
        return user_image_path;
    }

    public void setUser_image_path(String user_image_path) {
        this.user_image_path = user_image_path;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    /**
     * Plain concatenation with no separator, and both parts are null-safe. For example, code "+1"
     * and number "5550100" give "+15550100", and two missing values give "".
     */
    public String getCodeWithMobile() {
        return getCountry_code() + getPhone_number();
    }

    public String getImmerch_ar_dip_link() {
        return immerch_ar_dip_link == null ? "" : immerch_ar_dip_link;
    }

    public void setImmerch_ar_dip_link(String immerch_ar_dip_link) {
        this.immerch_ar_dip_link = immerch_ar_dip_link;
    }

    public boolean isCurrent() {
        // Compares the id, ignoring case, with AppHelper.getId(); it needs a non-null id, or the
        // call throws NullPointerException.
        return getId().equalsIgnoreCase(AppHelper.getId());
    }

    public Contact getContact() {
        // Each call builds a fresh Contact, so later changes to it do not flow back into this
        // user.
        Contact contact = new Contact();
        contact.setId(getId());
        contact.setName(getName());
        contact.setUsername(getUsername());
        // Stores the combined country code and number, so the Contact has no separate country
        // code.
        contact.setMobile(getCodeWithMobile());
        contact.setStatus(getUser_profile_status());
        contact.setProfile_picture(getUser_profile_image());
        contact.setThumb_picture(getUser_profile_image_compressed());
        contact.setFcm_token(getFcm_token());
        // Every Contact built here is marked as a friend, whatever this user's isContact flag
        // says.
        contact.setFriend(true);
        return contact;
    }

    public void setContact(boolean contact) {
        isContact = contact;
    }
}
