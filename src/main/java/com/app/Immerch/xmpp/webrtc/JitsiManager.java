/*
 * Provides static entry points that start Jitsi calls and build the option objects those calls
 * carry. Each start method refuses with a toast when CallManager reports another call on the
 * device; otherwise it launches JitsiActivity. The ConferenceOption variant first stores the
 * conference, which JitsiActivity later stores again with its duration. getJitsiConferenceOption
 * assembles SDK options from a fixed server, the logged-in user's profile and feature flags, and
 * getRoomName gives both parties of a one-to-one call the same room name by ordering their ids.
 */
package com.app.Immerch.xmpp.webrtc;

import android.content.Context;

import com.app.Immerch.R;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.model.AppConferenceOption;
import com.app.Immerch.model.ConferenceOption;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.Util;

import java.net.MalformedURLException;
import java.net.URL;

import org.jitsi.meet.sdk.JitsiMeetConferenceOptions;
import org.jitsi.meet.sdk.JitsiMeetUserInfo;

public class JitsiManager {

    /**
     * Created lazily by getInstance; every other member is static and works without it.
     */
    private static JitsiManager mInstance;

    public static JitsiManager getInstance() {
        if (mInstance == null) {
            mInstance = new JitsiManager();
        }
        return mInstance;
    }

    public static void start(Context context, AppConferenceOption appConferenceOption) {
        if (CallManager.isAnyCallActiveOnDevice(context)) {
            Util.TOAST(R.string.user_is_on_another_call);
            return;
        }
        JitsiActivity.launch(context, appConferenceOption);
    }

    public static void start(Context context, String room) {
        if (CallManager.isAnyCallActiveOnDevice(context)) {
            Util.TOAST(R.string.user_is_on_another_call);
            return;
        }
        JitsiActivity.launch(context, room);
    }

    public static void start(Context context, ConferenceOption conferenceOption) {
        if(CallManager.isAnyCallActiveOnDevice(context)){
            Util.TOAST(R.string.user_is_on_another_call);
            return;
        }
        // The conference is stored before launch, so a record exists even if the call never
        // terminates normally.
        StorageManager.insertConference(conferenceOption.getConference());
        JitsiActivity.launch(context, conferenceOption);
    }

    public static JitsiMeetConferenceOptions getJitsiConferenceOption(String room, String subject, boolean isAudioOnly, boolean xmppEnabled) {
        JitsiMeetConferenceOptions.Builder builder = new JitsiMeetConferenceOptions.Builder();
        // buildURL returns null for a malformed address, which leaves the server URL unset.
        builder.setServerURL(buildURL("https://meet.example"));
        builder.setRoom(room);
        builder.setSubject(subject);
        builder.setWelcomePageEnabled(false);
        builder.setAudioOnly(isAudioOnly);
        // Display name, email and avatar come from the user returned by AppHelper.getUser.
        builder.setUserInfo(getJitsiMeetUserInfo());
        // Set up optional features configuration.
        builder.setFeatureFlag("calendar.enabled", false);
        builder.setFeatureFlag("pip.enabled", true);
        builder.setFeatureFlag("welcomepage.enabled", false);
        // xmppEnabled switches chat, raise hand, sharing and room passwords together; streaming
        // and recording are always off.
        builder.setFeatureFlag("chat.enabled",xmppEnabled);
        builder.setFeatureFlag("room.raiseYourHand",xmppEnabled);
        builder.setFeatureFlag("room.shareEnable",xmppEnabled);
        builder.setFeatureFlag("room.allowPassword",xmppEnabled);
        builder.setFeatureFlag("room.streaming",false);
        builder.setFeatureFlag("room.recording",false);


        // Build options object for joining the conference.
        return builder.build();
    }

    /**
     * No item is passed; updateItem runs after the room, subject and message id are set, and
     * buildConferenceOption runs last in every builder here.
     */
    public static AppConferenceOption getJitsiOption(String room, String subject, String message_id, boolean isAudioOnly) {
        AppConferenceOption option = new AppConferenceOption();
        option.setRoom(room);
        option.setSubject(subject);
        option.setMessage_id(message_id);
        option.updateItem();
        option.setIsAudioOnly(isAudioOnly);
        option.buildConferenceOption();
        return option;
    }

    public static AppConferenceOption getJitsiOption(String room, String subject, Item item, boolean isAudioOnly) {
        AppConferenceOption option = new AppConferenceOption();
        option.setRoom(room);
        option.setSubject(subject);
        option.setItem(item);
        // The message id is read from the item, so the item must not be null.
        option.setMessage_id(item.getMessage_id());
        option.setIsAudioOnly(isAudioOnly);
        option.buildConferenceOption();
        return option;
    }

    public static ConferenceOption getConferenceOption(String room, String subject, String password, boolean isAudioOnly) {
        ConferenceOption conferenceOption = new ConferenceOption();
        conferenceOption.setRoom(room);
        conferenceOption.setSubject(subject);
        conferenceOption.setIsAudioOnly(isAudioOnly);
        conferenceOption.setPassword(password);
        conferenceOption.buildConferenceOption(true);
        return conferenceOption;
    }

    private static JitsiMeetUserInfo getJitsiMeetUserInfo() {
        JitsiMeetUserInfo userInfo = new JitsiMeetUserInfo();
        User user = AppHelper.getUser();
        userInfo.setDisplayName(user.getUsername());
        userInfo.setEmail(user.getEmail());
        try {
            // A malformed avatar address only leaves the avatar unset; name and email are still
            // returned.
            userInfo.setAvatar(new URL(user.getUser_profile_image()));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    private static URL buildURL(String urlStr) {
        URL serverURL;
        try {
            serverURL = new URL(urlStr);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        return serverURL;
    }

    public static String getRoomName(String partnerId) {
        //The room is designated by comparing the logged in user's id with the partner's id
        //Examples: user_1 = 1, user_2 = 2, then the room is 12

        if (isLower(AppHelper.getId(), partnerId)) {
            // Ids compare as strings, not numbers: ids "10" and "9" give "10" < "9", so both sides
            // get room "109".
            return new StringBuilder().append(AppHelper.getId()).append(partnerId).toString();
        }
        return new StringBuilder().append(partnerId).append(AppHelper.getId()).toString();
    }

    private static boolean isLower(String localUserId, String partnerId) {
        int compare = localUserId.compareTo(partnerId);
        if (compare == 0)
            return true; //Equal ids also count as lower
        if (compare < 0)
            return true;
        // Only a positive comparison, meaning the local id sorts after the partner's, puts the
        // partner id first.
        return false;
    }
}
