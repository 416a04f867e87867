/*
 * Main screen after login: it hosts HomeFragment and routes intents, XMPP events and bus events to
 * it. processIntent runs on create and on each new intent. It sends logged-out users to the splash
 * screen, handles call and profile deep links, cancels the tapped notification and opens the chat
 * or call it names, opening fragments on the UI thread from storage callbacks. While started, the
 * activity is on the bus and logs into XMPP. Messages, receipts and acknowledgements update stored
 * message state or go to the current chat fragment, and invitations are joined and stored.
 */
package com.app.Immerch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Immerch.R;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.enumeration.MessageState;
import com.app.Immerch.listener.InternetConnectionListener;
import com.app.Immerch.listener.iConnectionListener;
import com.app.Immerch.model.xmpp.Acknowledgement;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.ui.fragment.HomeFragment;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.BusManager;
import com.app.Immerch.utility.DebugLog;
import com.app.Immerch.utility.NotificationHelper;
import com.app.Immerch.utility.PreferenceHelper;
import com.app.Immerch.utility.ReceiveMessage;
import com.app.Immerch.utility.TextNotificationHelper;
import com.app.Immerch.xmpp.GroupChatManager;
import com.app.Immerch.xmpp.XMPPSession;
import com.app.Immerch.xmpp.XMPPUtils;
import com.app.Immerch.xmpp.extension.ReadReceipt;
import com.app.Immerch.xmpp.webrtc.JitsiManager;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import de.halfbit.tinybus.Subscribe;
import de.halfbit.tinybus.wires.ConnectivityWire;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;
import org.jxmpp.jid.EntityJid;
import org.jxmpp.jid.Jid;

import timber.log.Timber;

public class HomeActivity extends ToolBarActivity implements
        iConnectionListener,
        InvitationListener, ReceiptReceivedListener {
    /**
     * Set true in onResume and false in onPause, so it tells whether this screen is in the resumed
     * state.
     */
    public static boolean isForeground = false;
    private static final String TAG = HomeActivity.class.getSimpleName();
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        HomeFragment star = HomeFragment.newInstance();
        // HomeFragment is added as the root screen without a back-stack entry, before the launch
        // intent is processed.
        fragmentChange(star, FragmentState.ADD, BackStack.NO, false);
        processIntent(getIntent());
    }

    private void checkDeepLink(Intent intent) {
        // Resolves a dynamic link asynchronously. The listeners are bound to this activity, so
        // they are removed if the activity stops first.
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent).addOnSuccessListener(this, pendingDynamicLinkData -> {
            // Get deep link from result (may be null if no link is found)
            if (pendingDynamicLinkData != null && pendingDynamicLinkData.getLink() != null) {
                String deepLink = pendingDynamicLinkData.getLink().toString();
                // Only links under the profile prefix are handled. The prefix is stripped, leaving
                // the username. If that name equals the signed-in user's name (ignoring case), the
                // user's own profile object is opened; otherwise the profile is opened by name.
                if (deepLink.contains("https://profiles.example/")) {
                    deepLink = deepLink.replaceAll("https://profiles.example/", "").trim();
                    if (deepLink.equalsIgnoreCase(AppHelper.getUser().getUsername().trim())) {
                        openProfileMainFragment(FragmentState.REPLACE, AppHelper.getUser(), BackStack.YES);
                    } else {
                        openProfileMainFragment(FragmentState.REPLACE, deepLink, BackStack.YES);
                    }
                }
            }
        }).addOnFailureListener(this, e -> DebugLog.e("FirebaseDynamicLinks:onFailure: " + e.toString()));
    }

    private void processIntent(Intent intent) {

        // Checked first so that a logged-out user never reaches the storage lookups below. The
        // activity finishes after starting the splash screen.
        if (!PreferenceHelper.isLogin()) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }

        if (intent == null) return;

        // A URI deep link that is handled ends processing here. Otherwise the dynamic-link lookup
        // starts and the notification extras below are still read.
        if (parseDeepLink(intent)) {
            return;
        } else {
            checkDeepLink(intent);
        }

        String messageId = intent.getStringExtra("message_id");
        // The notification id defaults to 0 when the extra is absent, and messageId is null when
        // the intent carries none.
        NotificationHelper.cancel(messageId, intent.getIntExtra("notification_id", 0));

        // Clears the stored intent so that getIntent no longer returns these extras.
        setIntent(null);
        // A missed-call notification (NotificationHelper.showNotification) names its room, not a message.
        String roomId = intent.getStringExtra("notification_room_id");
        // The notification_group flag picks the lookup: group rooms go through
        // StorageManager.getGroup and one-to-one rooms through Contact.find. The result is opened
        // with runOnUiThread because the callback is not assumed to run on the main thread.
        if (roomId != null) {
            if (intent.getBooleanExtra("notification_group", false))
                StorageManager.getGroup(roomId, group -> runOnUiThread(() -> openChatFragment(group, BackStack.YES)));
            else
                Contact.find(roomId, contact -> runOnUiThread(() -> openChatFragment(contact, BackStack.YES)));
            return;
        }
        // Looks up the stored message named by the notification. An unknown id ends here and
        // nothing is opened.
        StorageManager.getItem(messageId, item -> {
            if (item == null) return;

            Group group = null;
            if (item.isGroup()) {
                // When the item carries no group or contact object, it is looked up in storage by
                // room id. If it is still null, the matching branch below returns without opening
                // anything.
                group = item.getGroup() == null ? StorageManager.getGroup(item.getRoom_id()) : item.getGroup();
            }
            Contact contact = item.getContact() == null ? StorageManager.getContact(item.getRoom_id()) : item.getContact();

            // Call-related items start a call instead of opening a chat. A group call uses the
            // room id and the group name directly. A one-to-one call maps the room id through
            // getRoomName and uses the contact's name. VOICE_CALL media selects a voice-only call.
            if (item.isCallRelated()) {
                boolean isVoiceCall = item.getMediaType() == MediaType.VOICE_CALL;
                if (item.isGroup()) {
                    if (group == null) return;
                    JitsiManager.start(HomeActivity.this, JitsiManager.getJitsiOption(item.getRoom_id(), group.getName(), item, isVoiceCall));
                } else {
                    if (contact == null) return;
                    JitsiManager.start(HomeActivity.this, JitsiManager.getJitsiOption(JitsiManager.getRoomName(item.getRoom_id()), contact.getName(), item, isVoiceCall));
                }
                return;
            }


            if (item.isGroup()) {
                if (group == null) return;
                Group finalGroup = group;
                // If a chat fragment is already showing, the new chat opens without a back-stack
                // entry. Otherwise an entry is added so that Back returns to the previous screen.
                runOnUiThread(() -> openChatFragment(finalGroup, isCurrentChatFragment() ? BackStack.NO : BackStack.YES));
            } else {
                if (contact == null) return;
                Contact finalContact1 = contact;
                runOnUiThread(() -> openChatFragment(finalContact1, isCurrentChatFragment() ? BackStack.NO : BackStack.YES));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private boolean parseDeepLink(Intent intent) {
        Uri data = intent.getData();
        // Returns true only when the URI was handled. A missing URI, host or last path segment
        // means there is no deep link, and processIntent continues.
        if (data == null) return false;
        if (data.getHost() == null) return false;
        String roomName = data.getLastPathSegment();
        if (roomName == null) return false;
        String host = data.getHost().toLowerCase();
        // Call hosts start a conference named after the last path segment; any other host is tried
        // as a profile link. For example, a URI on a call host whose last segment is abc starts
        // room abc, with abc also used as its display name.
        if (host.equalsIgnoreCase("meet.example") || host.equalsIgnoreCase("conference.example")) {
            JitsiManager.start(this, JitsiManager.getConferenceOption(roomName, roomName, null, false));
            return true;
        } else {
            return intentUserProfile(intent);
        }
    }

    public boolean intentUserProfile(Intent intent) {
        if (intent == null)
            return false;
        Uri data = intent.getData();

        if (data == null)
            return false;

        String host = data.getHost();

        if (host == null)
            return false;

        String sender = data.getLastPathSegment();

        if (sender == null)
            return false;

        // The host is matched as a case-insensitive substring. The last path segment is taken as
        // the username and compared with the signed-in user to choose between the user's own
        // profile and a profile by name.
        if (!host.toLowerCase().contains("profiles.example"))
            return false;
        else {
            if (sender.equalsIgnoreCase(AppHelper.getUser().getUsername().trim()))
                openProfileMainFragment(FragmentState.REPLACE, AppHelper.getUser(), BackStack.YES);
            else
                openProfileMainFragment(FragmentState.REPLACE, sender, BackStack.YES);
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processIntent(intent);
    }

    private void setupXMPP() {
        // Runs on a new thread so that clearing notifications and logging in stay off the UI
        // thread. The invitation listener is set only after login returns.
        new Thread(() -> {
            TextNotificationHelper.clearAllNotifications();

            XMPPSession.getInstance().login(TAG, HomeActivity.this);

            GroupChatManager.getInstance().setInvitationListener(HomeActivity.this);

        }).start();
    }

    public void updateMessageStatus(Jid from, String packetId, MessageState messageState, boolean isGroup) {
        DebugLog.e(messageState.name().toUpperCase() + " RECEIPT : " + packetId + " - FROM : " + from);

        // getSender turns the JID into the stored key for the conversation, given whether it is a
        // group. The new state is then written for that key and packet id.
        StorageManager.updateMessageState(XMPPUtils.getSender(from, isGroup), packetId, messageState, null);
    }


    @Override
    public void onReceiptReceived(Jid fromJid, Jid toJid, String receiptId, Stanza receipt) {
        if (receipt instanceof Message) {
            // Only the groupchat type is treated as a group message.
            updateMessageStatus(fromJid, receiptId, MessageState.RECEIVED, ((Message) receipt).getType() == Message.Type.groupchat);
        }
    }

    @Subscribe
    public void messageAcknowledgement(Acknowledgement acknowledgement) {
        if (acknowledgement == null) return;
        // Uses the acknowledged message's recipient and stanza id, so the state is stored against
        // the conversation that message was sent to.
        updateMessageStatus(acknowledgement.getMessage().getTo(), acknowledgement.getMessage().getStanzaId(), acknowledgement.getState(), acknowledgement.isGroup());
    }

    @Subscribe
    public void onMessageReceived(Message message) {

        // Both receipt extensions are parsed up front, and each is null when the message does not
        // carry it.
        ReadReceipt readReceipt = ReadReceipt.from(message);


        DeliveryReceipt deliveryReceipt = DeliveryReceipt.from(message);

        // When this is null, every message with a body raises a notification and chat-state
        // messages are ignored.
        ReceiveMessage receiveMessage = getCurrentReceiveMessageFragment();

        if (message.getBody() != null) {
            // The sender is compared with the signed-in user's id, ignoring case. The result only
            // matters for groupchat messages below.
            boolean isCurrentUser = AppHelper.getId().equalsIgnoreCase(XMPPUtils.getSender(message));
            boolean isGroup = message.getType().equals(Message.Type.groupchat);

            // A group chat sends the user's own messages back. These are skipped so that they are
            // neither shown again nor notified.
            if (isGroup && isCurrentUser) {
                return;
            }

            boolean shouldNotifyMessage;
            if (receiveMessage != null) {
                // The fragment's return value decides whether a notification is still shown.
                shouldNotifyMessage = receiveMessage.onReceive(message);
            } else {
                shouldNotifyMessage = true;
            }

            if (shouldNotifyMessage) {
                NotificationHelper.show(message);
            }

        } else {
            // Messages without a body are either receipts or chat states. A read receipt wins when
            // choosing the state, while the id comes from the delivery receipt when both are
            // present.
            if (deliveryReceipt != null || readReceipt != null) {
                String id = deliveryReceipt != null ? deliveryReceipt.getId() : readReceipt.getId();
                updateMessageStatus(message.getFrom(), id, readReceipt != null ? MessageState.READ : MessageState.RECEIVED, message.getType() == Message.Type.groupchat);
            } else {
                String xml = message.toXML().toString();
                String sender = XMPPUtils.getSender(message);
                // Chat states sent by this same account are ignored.
                if (sender.equalsIgnoreCase(AppHelper.getId()))
                    return;
                if (receiveMessage != null) {
                    // The chat state is found by searching the serialized XML for the state name.
                    // composing sets typing to true, and any other state, paused included, sets it
                    // to false.
                    boolean isComposing = xml.contains(ChatState.composing.toString());
                    boolean isPaused = xml.contains(ChatState.paused.toString());
                    receiveMessage.isTyping(message, isComposing);
                }
            }
        }
    }

    @Override
    public void invitationReceived(XMPPConnection connection, MultiUserChat room, EntityJid inviter, String reason, String password, Message message, MUCUser.Invite invitation) {
        Timber.e(inviter.getResourceOrEmpty().toString() + " " + room.toString());
        // Joins the room. For a group with no contact attached, the inviter's contact is looked up
        // and set; if the inviter is unknown locally, the group is not stored.
        GroupChatManager.getInstance().joinGroup(room, group -> {
            if (group.getContact() == null) { // group by server
                Contact contact = Contact.find(XMPPUtils.removeLocalHost(inviter.asEntityBareJid()));
                if (contact == null) {
                    Timber.e("Contact is null for sender id : %s", XMPPUtils.removeLocalHost(inviter.asEntityBareJid()));
                    return;
                }
                group.setContact(contact);
            }
            StorageManager.insertGroups(group);
        });
    }

    @Override
    public void onConnected() {
        // Always mode makes Smack answer every receipt request automatically. Adding this listener
        // routes receipts for sent messages into onReceiptReceived.
        DeliveryReceiptManager dm = DeliveryReceiptManager.getInstanceFor(XMPPSession.getInstance().getXMPPConnection());
        dm.setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
        dm.addReceiptReceivedListener(this);
    }

    @Override
    public void onAuthenticated(XMPPTCPConnection connection) {
        // Once authentication succeeds, the callback added under TAG in setupXMPP is removed.
        XMPPSession.getInstance().removeCallback(TAG);
        DebugLog.e("onAuthenticated");
    }

    @Override
    public int getContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected void onStart() {
        super.onStart();
        BusManager.register(this);
        // Each start triggers a fresh login on a background thread.
        setupXMPP();
    }

    @Override
    protected void onResume() {
        isForeground = true;
        BusManager.register(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        BusManager.unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The receipt listener is removed only when a connection exists; with no connection there
        // is nothing to remove it from.
        XMPPConnection connection = XMPPSession.getInstance().getXMPPConnection();
        if (connection != null) {
            DeliveryReceiptManager.getInstanceFor(connection).removeReceiptReceivedListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onConnectionFailed() {

    }

    @Subscribe
    public void onConnectivityEvent(ConnectivityWire.ConnectionStateEvent event) {
        if (event.isConnected()) {
            // Login is retried 200 ms after the network returns, on a Handler bound to the looper
            // of the thread delivering the event.
            new Handler().postDelayed(() -> setupXMPP(), 200);
        }

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The connectivity state goes to the visible fragment, for both connect and disconnect
        // events, but only when it implements InternetConnectionListener.
        if (fragment instanceof InternetConnectionListener) {
            ((InternetConnectionListener) fragment).isConnected(event.isConnected());
        }
    }
}
