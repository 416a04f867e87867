/*
 * Runs one chat screen, for a single contact or a group, bound to one room id. Messages are built
 * as items on the caller's side, stored through StorageManager, added to the adapter's list and
 * handed to the room manager, while a paged view model feeds stored items back through updateData.
 * Typing state is sent through one synchronized method that the text watcher, a repeating timer
 * and the lifecycle callbacks all share. Media items are recorded or picked, uploaded by a
 * service, and sent to the room only after a local broadcast reports that the upload finished.
 * onResume and onPause register and unregister the progress receiver, the back-press listener and
 * the keyboard listener as a pair.
 */
package com.app.Immerch.ui.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.Immerch.Controller;
import com.app.Immerch.R;
import com.app.Immerch.activity.BaseActivity;
import com.app.Immerch.adapter.PagedChatAdapter;
import com.app.Immerch.adapter.TypingManager;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.db.viewmodel.ChatViewModel;
import com.app.Immerch.enumeration.ActionState;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.enumeration.MessageState;
import com.app.Immerch.listener.BackPressListener;
import com.app.Immerch.listener.ItemClickListener;
import com.app.Immerch.listener.iConnectionListener;
import com.app.Immerch.listener.iRemoveAllContactListener;
import com.app.Immerch.mediaplayback.GalleryFragment;
import com.app.Immerch.model.Media;
import com.app.Immerch.model.Thumb;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.model.xmpp.RecentChat;
import com.app.Immerch.model.xmpp.State;
import com.app.Immerch.ui.dialog.OptionMenuHelper;
import com.app.Immerch.ui.presenter.ChatPresenter;
import com.app.Immerch.ui.view.ChatView;
import com.app.Immerch.utility.AnimationUtils;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.DebugLog;
import com.app.Immerch.utility.FilePickerListener;
import com.app.Immerch.utility.FileUtil;
import com.app.Immerch.utility.KeyboardUtil;
import com.app.Immerch.utility.ReceiveMessage;
import com.app.Immerch.utility.Util;
import com.app.Immerch.utility.WrappedLinearLayoutManager;
import com.app.Immerch.utility.audio.AudioRecorder;
import com.app.Immerch.utility.service.DownloadService;
import com.app.Immerch.utility.service.ProgressiveService;
import com.app.Immerch.utility.service.UploadService;
import com.app.Immerch.views.BottomSheetFilePicker;
import com.app.Immerch.views.GridRecyclerView;
import com.app.Immerch.views.record.OnRecordListener;
import com.app.Immerch.views.record.RecordButton;
import com.app.Immerch.views.record.RecordView;
import com.app.Immerch.xmpp.GroupChatManager;
import com.app.Immerch.xmpp.RosterManager;
import com.app.Immerch.xmpp.XMPPSession;
import com.app.Immerch.xmpp.XMPPUtils;
import com.app.Immerch.xmpp.room.RoomManager;
import com.app.Immerch.xmpp.webrtc.CallManager;
import com.app.Immerch.xmpp.webrtc.JitsiManager;
import com.vanniktech.emoji.EmojiPopup;

import dm.audiostreamer.AudioStreamingManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.muc.Affiliate;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PageChatFragment extends BaseFragment<ChatView, ChatPresenter> implements ChatView, ReceiveMessage,
        KeyboardVisibilityEventListener, iRemoveAllContactListener, TextWatcher, BackPressListener,
        iConnectionListener, OnRecordListener, ItemClickListener<Integer>, View.OnClickListener, FilePickerListener {
    /**
     * Request codes that EasyPermissions uses to re-invoke the matching annotated permission
     * method after the user grants access.
     */
    private static final int PERMISSION_REQUEST_AUDIO = 1, PERMISSION_MEDIA_STORAGE = 2;
    /**
     * CLEAR is the empty text used to reset the input, to clear the member line and as the message
     * body of call and media items.
     */
    private static final String TAG = PageChatFragment.class.getCanonicalName(), CLEAR = "";
    /**
     * Static, so the 400 ms send debounce applies across every instance of this fragment, not per
     * screen.
     */
    private static long mLastClickTime;
    @BindView(R.id.ic_back)
    AppCompatImageView imgLeftTopBar;
    @BindView(R.id.btn_send)
    AppCompatImageButton btn_send;
    @BindView(R.id.btn_camera)
    AppCompatImageButton btn_camera;
    @BindView(R.id.btn_mic)
    RecordButton btn_mic;
    @BindView(R.id.txt_title)
    TextView txtTitleTopBar;
    @BindView(R.id.txt_typing)
    TextView txt_typing;
    @BindView(R.id.txt_sub_title)
    TextView txtMember;
    @BindView(R.id.txtHeaderDate)
    TextView txtHeaderDate;
    @BindView(R.id.edt_message)
    EditText edtMessage;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.card_view_attachment)
    CardView card_view_attachment;
    @BindView(R.id.linear_layout_attachment)
    LinearLayout linear_layout_attachment;
    @BindView(R.id.layout_unread)
    RelativeLayout layout_unread;
    @BindView(R.id.linTopTitle)
    LinearLayout linTopTitle;
    @BindView(R.id.txt_unread_count)
    TextView txt_unread_count;
    @BindView(R.id.gridRecyclerView)
    GridRecyclerView gridRecyclerView;
    @BindView(R.id.recordView)
    RecordView recordView;
    @BindView(R.id.layout_input_parent)
    LinearLayout layout_input_parent;
    @BindView(R.id.btn_attachment)
    AppCompatImageButton btn_attachment;
    @BindView(R.id.layout_call)
    LinearLayout layout_call;
    /**
     * adapter is created in onViewCreated; getItemSize returns 0 until then.
     */
    private PagedChatAdapter adapter;
    private ActionMode mActionMode;
    private ProgressStatusReceiver receiver;
    /**
     * Duration of the last recording, read by sendMessage and sendMessageGroup when they attach
     * media from thumb, so it must be set before addInDB runs.
     */
    private long mediaDuration;
    private EmojiPopup emojiPopup;
    private RoomManager roomManager;
    private boolean isGroup, isKeyboardOpened;
    private String room_id;
    private Contact contact;
    private Group group;
    /**
     * total_item_count is the adapter size at the last scrollDown; new_message_count is how many
     * items have arrived since then, shown on the unread badge.
     */
    private int new_message_count, total_item_count;
    /**
     * Media file for the next media item, set by onStartListening or onPicked just before addInDB
     * attaches it.
     */
    private Thumb thumb;
    private AudioRecorder mAudioRecorder;
    private WrappedLinearLayoutManager layoutManager;
    /**
     * just_sent makes the next data update scroll down with animation; isScrolling, set while the
     * user drags the list, stops updates from moving the list at all.
     */
    private boolean just_sent, isScrolling;
    /**
     * Last typing state sent, so the text watcher only sends "composing" again after a "paused"
     * has gone out.
     */
    private ChatState lastSendingState = ChatState.paused;
    private TypingManager typingManager;
    private CountDownTimer countDownTimer;
    private AudioStreamingManager streamingManager;

    /**
     * Both factories delegate to ChatFragment and return its instance.
     */
    public static ChatFragment newInstance(Contact contact) {
        return ChatFragment.newInstance(contact);
    }

    public static ChatFragment newInstance(Group group) {
        return ChatFragment.newInstance(group);
    }

    /**
     * room_id has to be set before the view is created, because onViewCreated opens the chat and
     * subscribes to stored pages with it.
     */
    public void setContact(Contact contact) {
        this.room_id = contact.getId();
        this.contact = contact;
    }

    /**
     * Besides the room id, marks the screen as a group chat, which switches sending, calls, typing
     * and the title tap to their group branches.
     */
    public void setGroup(Group group) {
        this.room_id = group.getId();
        this.group = group;
        this.isGroup = true;
    }

    @Override
    public ChatPresenter initView() {
        return new ChatPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        streamingManager = AudioStreamingManager.getInstance(Controller.getInstance());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logs in with this fragment as the connection listener, so onAuthenticated runs once the
        // session is authenticated.
        XMPPSession.getInstance().login(TAG, this);
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        roomManager = XMPPSession.getInstance().getRoomManager();
        // Opens the room before anything is sent; send, sendTyping and sendReadReceipt all go
        // through this roomManager.
        roomManager.getChat(room_id);

        // Opening the screen counts as reading it, so the unread counter of this room is cleared
        // and the badge refreshed at the end.
        StorageManager.resetRecentChatCounter(room_id);
        StorageManager.updateChatStateVisibility(false);

        layoutManager = new WrappedLinearLayoutManager(baseActivity);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list and must exist before the view model is observed,
        // because updateData writes into it.
        recyclerView.setAdapter(adapter = new PagedChatAdapter(activity, new ArrayList<>(), this));
        recyclerView.addOnScrollListener(new RecyclerViewScrollChange(txtHeaderDate));

        adapter.setStreamingManager(streamingManager);

        ViewModelProvider provider = new ViewModelProvider(this);
        ChatViewModel viewModel = provider.get(ChatViewModel.class);
        // Each new page list from the database replaces the adapter items through updateData, tied
        // to the view's lifecycle.
        viewModel.getPageListData(room_id).observe(getViewLifecycleOwner(), list -> updateData(list));

        emojiPopup = EmojiPopup.Builder.fromRootView(view).build(edtMessage);

        AppHelper.updateBadge();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view is bound, so setTopBar, the recorder setup and the button hiding can
        // use the bound views.
        setTopBar();
        initializeVoiceRecorder();
        hideNewFunctionality();
    }

    /**
     * Hides the attachment, microphone and camera buttons; onTextChanged calls it after its own
     * visibility changes, so these three stay hidden either way.
     */
    private void hideNewFunctionality() {
        btn_attachment.setVisibility(View.GONE);
        btn_mic.setVisibility(View.GONE);
        btn_camera.setVisibility(View.GONE);
    }

    /**
     * An empty page list is ignored, so the adapter keeps what it already shows. When the adapter
     * was empty before this update, the list jumps to the bottom without animation; after the user
     * sent something it scrolls down with animation; otherwise scrollToBottomIfRequired decides.
     * While the user drags, no scrolling happens, and just_sent is cleared in every non-empty
     * case.
     */
    private void updateData(PagedList<Item> pagedList) {
        if (pagedList.isEmpty()) {
            return;
        }
        boolean isStartup = adapter.getItemCount() <= 0;
        adapter.setItems(pagedList);
        if (!isScrolling) {
            if (isStartup) {
                scrollDown(false);
            } else {
                if (just_sent) {
                    scrollDown(true);
                } else {
                    scrollToBottomIfRequired();
                }
            }
        }
        just_sent = false;
    }

    /**
     * The user counts as at the bottom when the last completely visible row is within three of the
     * end: with 50 items, row 47 or later qualifies. Otherwise the number of items added since the
     * last scrollDown is shown on the badge, for example 45 items against a stored count of 40
     * gives 5, and 100 or more shows "99+".
     */
    private void scrollToBottomIfRequired() {
        int itemSize = getItemSize();
        boolean is_at_last = layoutManager.findLastCompletelyVisibleItemPosition() >= (itemSize - 3);

        // The count is only recomputed when the list grew; if it did not, the previous value is
        // kept until scrollDown resets it.
        if (total_item_count < itemSize) {
            new_message_count = itemSize - total_item_count;
        }
        if (itemSize > 0 && is_at_last) {
            scrollDown(false);
        } else if (!is_at_last && new_message_count > 0) {
            txt_unread_count.setText(new_message_count >= 100 ? "99+" : String.valueOf(new_message_count));
            layout_unread.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the timer that turns a stale "composing" state back to "paused"; onStop cancels
        // it.
        startTimeForTyping(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        startTimeForTyping(false);
        if (adapter != null) {
            adapter.pausePlayer();
        }
        // Audio playback is stopped when the screen is no longer visible.
        if (streamingManager != null && streamingManager.isPlaying()) {
            streamingManager.cleanupPlayer(Controller.getInstance(), false, true);
        }
    }

    /**
     * Without the contact or group matching isGroup, the title is not set and the text watcher is
     * not attached, so no typing state is sent from the input.
     */
    private void setTopBar() {
        if (isGroup) {
            if (group == null) {
                return;
            }
        } else {
            if (contact == null) {
                return;
            }
        }
        txtHeaderDate.setVisibility(View.GONE);
        txtTitleTopBar.setText(isGroup ? group.getName() : contact.getName());

        edtMessage.addTextChangedListener(this);

        layout_call.setVisibility(View.VISIBLE);

        if (isGroup) {
            txtMember.setText(CLEAR);
            // The member list may need a server request, so it is loaded off the main thread and
            // the count is written back through setMemberCount.
            Util.executeInBackground(this::getMemberList);
        }
    }

    /**
     * A fresh TypingManager is created before the members are known. For ChatType.GROUP the
     * contacts cached by GroupChatManager are used, and when there are none the affiliates are
     * fetched and turned into contacts; any other group type reads the stored group from
     * StorageManager.
     */
    private void getMemberList() {
        typingManager = new TypingManager(null);
        if (group.getType() == ChatType.GROUP) {
            Group _group = GroupChatManager.getInstance().getGroup(group.getId());
            List<Contact> contactList = _group.getContacts();
            if (contactList != null && contactList.size() > 0) {
                setMemberCount(contactList);
            } else {
                List<Affiliate> affiliateList = GroupChatManager.getInstance().getMemberList(group);
                group.generateContact(affiliateList);
                setMemberCount(group.getContacts());
            }
        } else {
            StorageManager.getGroup(room_id, group -> setMemberCount(group.getContacts()));
        }
    }

    /**
     * The typing manager gets the list even when it is null; the member line only changes for a
     * non-null list, and it is written on the UI thread because the callers run in the background.
     */
    private void setMemberCount(List<Contact> contactList) {
        typingManager.setContacts(contactList);
        if (contactList == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            txtMember.setVisibility(View.VISIBLE);
            // Locale.ENGLISH keeps the digits in ASCII whatever the device locale, for example "12
            // members".
            txtMember.setText(String.format(Locale.ENGLISH, "%d members", contactList.size()));
        });
    }

    @OnClick({R.id.ic_back, R.id.btn_send, R.id.btn_emoji, R.id.btn_voice_call, R.id.btn_video_call, R.id.layout_unread,
            R.id.linear_layout_attachment, R.id.btn_attachment, R.id.linTopTitle, R.id.btn_camera})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                baseActivity.onBackPressed();
                break;
            case R.id.btn_send:
                // "paused" is sent even when the tap is dropped by the debounce below.
                sendTyping(ChatState.paused);
                // Taps less than 400 ms after the previous accepted one are ignored, so a double
                // tap sends one message.
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 400) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                String message = edtMessage.getText().toString().trim();

                // The input is cleared before the empty check, so a message of only spaces is
                // wiped and nothing is sent.
                edtMessage.setText(CLEAR);

                if (message.isEmpty()) {
                    return;
                }

                // Storing and sending happen off the main thread; addInDB posts its own UI updates
                // back to the main thread.
                Util.executeInBackground(() -> {
                    sendTyping(ChatState.paused);
                    send(addInDB(message, MediaType.TEXT));
                });
                break;
            case R.id.btn_emoji:
                emojiPopup.toggle();
                break;
            case R.id.btn_video_call:
                // A call item is stored first and passed to the Jitsi options. Groups use their id
                // as the Jitsi room and one-to-one chats derive the room name from the contact id;
                // the last argument is false here for video and true for voice.
                Util.executeInBackground(() -> {
                    if (CallManager.isAnyCallActiveOnDevice(activity)) {
                        Util.TOAST(R.string.user_is_on_another_call);
                        return;
                    }

                    Item item = addInDB(MediaType.VIDEO_CALL);
                    if (isGroup) {
                        JitsiManager.start(activity, JitsiManager.getJitsiOption(group.getId(), group.getName(), item, false));
                    } else {
                        JitsiManager.start(activity, JitsiManager.getJitsiOption(
                                JitsiManager.getRoomName(contact.getId()),
                                contact.getName(),
                                item,
                                false));
                    }
                });
                break;
            case R.id.btn_voice_call:
                Util.executeInBackground(() -> {
                    if (CallManager.isAnyCallActiveOnDevice(activity)) {
                        Util.TOAST(R.string.user_is_on_another_call);
                        return;
                    }

                    Item item = addInDB(MediaType.VOICE_CALL);
                    if (isGroup) {
                        JitsiManager.start(activity, JitsiManager.getJitsiOption(group.getId(), group.getName(), item, true));
                    } else {
                        JitsiManager.start(activity, JitsiManager.getJitsiOption(
                                JitsiManager.getRoomName(contact.getId()),
                                contact.getName(),
                                item,
                                true));
                    }
                });
                break;
            case R.id.layout_unread:
                scrollDown(true);
                break;
            case R.id.linear_layout_attachment:
            case R.id.btn_attachment:
                // Toggles the attachment panel: when shown it animates out and is hidden at the
                // end of the animation; when hidden it is shown, the keyboard closes and the
                // option grid is filled from the attachment arrays, with this fragment receiving
                // the chosen index.
                if (linear_layout_attachment.getVisibility() == View.VISIBLE) {
                    AnimationUtils.existAnimation(card_view_attachment, false, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            linear_layout_attachment.setVisibility(View.GONE);
                        }
                    });
                } else {
                    AnimationUtils.addEnterAnimation(card_view_attachment, false);
                    linear_layout_attachment.setVisibility(View.VISIBLE);
                    KeyboardUtil.hideKeyboard(getView());

                    OptionMenuHelper.newInstance(baseActivity)
                            .recyclerView(gridRecyclerView)
                            .background(linear_layout_attachment)
                            .setDataSource(R.array.attachment_item, R.array.attachment_drawable)
                            .show(this);
                }
                break;
            case R.id.linTopTitle:
                // Only group titles open an info screen; a tap on a one-to-one title does nothing.
                if (isGroup) {
                    activity.openGroupInfoFragment(FragmentState.ADD, group, BackStack.YES);
                }
                break;
            case R.id.btn_mic:
                requestRecordAudioPermission();
                break;
            case R.id.btn_camera:
                // The camera button opens the file picker in image mode, the same as choosing
                // entry 0 in the attachment grid.
                onDialogItemClick(0);
                break;
        }
    }

    private void send(Item item) {
        roomManager.send(item);
    }

    private Item addInDB(MediaType mediaType) {
        return addInDB(CLEAR, mediaType);
    }

    /**
     * Builds and stores the item through the group or contact path, then marks just_sent so the
     * next database update scrolls down with animation. For a cast item the message id is
     * prefixed: a group named "Team" and id "abc" give "broadcast_Team_abc".
     */
    private Item addInDB(String message, MediaType mediaType) {
        Item item;
        if (isGroup) {
            item = sendMessageGroup(message, mediaType);
        } else {
            item = sendMessage(message, mediaType);
        }

        if (item.isCast()) {
            item.setMessage_id("broadcast_" + group.getName() + "_" + item.getMessage_id());
        }

        just_sent = true;
        // The adapter refresh and the scroll run on the main thread, because callers such as the
        // send button call addInDB from a background thread.
        Util.executeOnMain(() -> {
            adapter.notifyDataSetChanged();
            scrollDown(true);
        });
        return item;
    }

    /**
     * Builds a pending one-to-one item whose delivery states are tracked for the one contact. Its
     * position is the current adapter size, so it goes at the end, and media is attached from
     * thumb and mediaDuration only for media types.
     */
    private Item sendMessage(String message, MediaType mediaType) {
        Item item = new Item();
        item.setRoom_id(room_id);
        item.setMessage_id(XMPPUtils.getUniqueId(mediaType));
        item.updateValues(AppHelper.getContact());
        item.setMessage(message);
        item.setMessageState(MessageState.PENDING);
        item.setMediaType(mediaType);
        item.setType(isGroup ? ChatType.GROUP : ChatType.CHAT);
        item.setTime(XMPPSession.getTime(Controller.getDuration()));
        item.setStates(State.getStates(item.getMessage_id(), MessageState.PENDING, contact));
        item.setPosition(getItemSize());
        if (MediaType.isMedia(mediaType)) {
            item.setMedia(thumb, mediaDuration);
        }
        // The item goes into the adapter's list on the main thread, before the paged database data
        // catches up.
        Util.executeOnMain(() -> getItems().add(item));
        // The item is stored and the recent-chat entry for the contact updated before the caller
        // sends it, so it exists locally even if the send fails.
        StorageManager.insertChat(item, null);
        StorageManager.addRecentChat(item, contact);
        return item;
    }

    /**
     * Like sendMessage, but group and sender values are copied onto the item and a pending state
     * is created for every group contact. The item is stored, the group's recent chat updated, and
     * for a cast item a copy per recipient is written by updateAll.
     */
    private Item sendMessageGroup(String message, MediaType mediaType) {
        group.updateValues(AppHelper.getContact());

        Item item = new Item();
        item.setRoom_id(room_id);
        item.setMessage_id(XMPPUtils.getUniqueId(mediaType));
        item.updateValues(group);
        item.updateValues(AppHelper.getContact());
        item.setMessage(message);
        item.setMediaType(mediaType);
        item.setTime(XMPPSession.getTime(Controller.getDuration()));
        item.setStates(State.getStates(item.getMessage_id(), MessageState.PENDING, group.getContacts()));
        item.setPosition(getItemSize());
        if (MediaType.isMedia(mediaType)) {
            item.setMedia(thumb, mediaDuration);
        }
        Util.executeOnMain(() -> getItems().add(item));
        StorageManager.insertChat(item, null);
        StorageManager.addRecentChat(item, group);

        updateAll(item);

        return item;
    }

    /**
     * Only cast items with a known contact list go further; each contact gets its own copy with
     * type CAST, a pending state for that contact, a stored chat row and a recent-chat entry.
     */
    private void updateAll(Item clone) {
        if (!clone.isCast()) {
            return;
        }
        List<Contact> contacts = clone.getGroup().getContacts();
        if (contacts == null) {
            return;
        }
        Item item;
        for (Contact contact : contacts) {
            item = Item.createBroadcast(clone, contact.getId());
            item.setType(ChatType.CAST);
            item.setStates(State.getStates(item.getMessage_id(), MessageState.PENDING, contact));
            item.setMessageState(MessageState.PENDING);
            StorageManager.insertChat(item, null);
            StorageManager.addRecentChat(RecentChat.get(item, contact));
        }
    }

    /**
     * Nothing happens on an empty list. The reset of the unread counter and the stored item count
     * runs on the main thread with the scroll, so scrollToBottomIfRequired later measures growth
     * from this point.
     */
    private void scrollDown(boolean animate) {
        if (getItemSize() <= 0) {
            return;
        }
        Util.executeOnMain(() -> {
            new_message_count = 0;
            total_item_count = adapter.getItemCount();
            if (animate) {
                recyclerView.smoothScrollToPosition(total_item_count - 1);
            } else {
                recyclerView.scrollToPosition(total_item_count - 1);
            }
            layout_unread.setVisibility(View.GONE);
        });
    }


    @Override
    public boolean onReceive(Message message) {
        // Messages for other rooms are returned with true and left alone; a message for this room
        // gets a read receipt and clears the unread counter, and false is returned.
        String _room_id = XMPPUtils.removeLocalHost(message.getFrom());
        if (!room_id.equalsIgnoreCase(_room_id)) {
            return true;
        }
        roomManager.sendReadReceipt(room_id, message.getStanzaId(), isGroup);
        StorageManager.resetRecentChatCounter(room_id);
        return false;
    }

    /**
     * Only chat and groupchat messages for this room are handled. One-to-one chats just show or
     * hide the typing line; for groups the typing manager is updated on a new thread and, if it
     * reports a change, the combined text is shown, with the member line hidden while anyone is
     * typing.
     */
    @Override
    public void isTyping(Message message, boolean state) {
        if (message.getType() != Message.Type.chat && message.getType() != Message.Type.groupchat) {
            return;
        }
        String roomId = XMPPUtils.getRoomId(message);
        if (!roomId.equalsIgnoreCase(room_id)) {
            return;
        }
        txt_typing.setVisibility(state ? View.VISIBLE : View.GONE);
        if (!isGroup) {
            return;
        }
        new Thread(() -> {
            if (typingManager.updateTyping(message, state)) {
                String typingMessage = TypingManager.getTypingMessage(typingManager.getContacts(), isGroup);
                activity.runOnUiThread(() -> {
                    txt_typing.setText(typingMessage);
                    txtMember.setVisibility(StringUtils.isNullOrEmpty(typingMessage) ? View.VISIBLE : View.GONE);
                    txt_typing.setVisibility(StringUtils.isNullOrEmpty(typingMessage) ? View.GONE : View.VISIBLE);
                });
            }
        }).start();
    }

    @Override
    public void onPause() {

        // Unregistered here and created again in onResume, so progress broadcasts only reach the
        // screen while it is resumed.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            receiver = null;
        }

        // The soft input goes back to pan mode and the back-press listener is cleared while this
        // screen is not in front; onResume sets resize mode and the listener again.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        activity.setBackPressListener(null);
        // Sending "paused" may touch the network, so it runs on a new thread, and only when
        // online; the unread counter is cleared either way.
        new Thread(() -> {
            if (BaseActivity.hasInternet()) {
                sendTyping(ChatState.paused);
            }
            StorageManager.resetRecentChatCounter(room_id);
        }).start();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        receiver = new ProgressStatusReceiver();
        LocalBroadcastManager
                .getInstance(activity)
                .registerReceiver(receiver, new IntentFilter("action_progress_status"));

        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        activity.setBackPressListener(this);
        setKeyboardVisibilityListener();
        // With a draft still in the input, "composing" is sent again on return, provided there is
        // internet access.
        if (!BaseActivity.hasInternet() || edtMessage.getText().toString().isEmpty()) {
            return;
        }
        sendTyping(ChatState.composing);
    }

    /**
     * The keyboard listener is attached 200 ms later, and any exception from attaching it is
     * printed and otherwise ignored.
     */
    private void setKeyboardVisibilityListener() {
        Util.executeDelay(() -> {
            try {
                KeyboardVisibilityEvent.setEventListener(activity, PageChatFragment.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 200);
    }

    /**
     * Synchronized because the UI thread, the timer and background threads all call it;
     * lastSendingState always matches the last state handed to the room manager.
     */
    private synchronized void sendTyping(ChatState chatState) {
        lastSendingState = chatState;
        roomManager.updateTypingStatus(chatState, room_id, isGroup);
    }

    /**
     * The timer is created once and reused by later start and stop calls.
     */
    private void startTimeForTyping(boolean start) {
        if (countDownTimer == null) {
            // Every 4 seconds a pending "composing" state is turned back to "paused"
            countDownTimer = new CountDownTimer(System.currentTimeMillis(), 1000 * 4) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!BaseActivity.hasInternet()) {
                        return;
                    }
                    if (lastSendingState == ChatState.composing) {
                        sendTyping(ChatState.paused);
                    }
                }

                @Override
                public void onFinish() {

                }
            };
        }
        if (start) {
            countDownTimer.start();
        } else {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The flag is stored first so onBackPressed sees the state even when the fragment is
        // detached; opening the keyboard jumps the list to the bottom.
        isKeyboardOpened = visible;
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (!visible) {
            return;
        }
        scrollDown(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text means composing, which is sent only when the last state was paused; an empty
        // input sends "paused" every time. The send button is shown for non-empty text, and the
        // button changes are posted because this runs inside the text watcher.
        boolean require_send = s.length() > 0;
        if (require_send) {
            if (lastSendingState == ChatState.paused) {
                sendTyping(ChatState.composing);
            }
        } else {
            sendTyping(ChatState.paused);
        }
        btn_attachment.post(() -> {
            btn_send.setVisibility(require_send ? View.VISIBLE : View.GONE);
            btn_camera.setVisibility(require_send ? View.GONE : View.VISIBLE);
            btn_mic.setVisibility(require_send ? View.GONE : View.VISIBLE);
            btn_attachment.setVisibility(require_send ? View.GONE : View.VISIBLE);

            hideNewFunctionality();
        });
    }

    @Override
    public boolean onBackPressed() {
        // Returns false after closing the emoji popup or the keyboard, and true when neither was
        // open.
        if (emojiPopup.isShowing()) {
            emojiPopup.dismiss();
            return false;
        } else if (isKeyboardOpened) {
            KeyboardUtil.hideKeyboard(edtMessage);
            return false;
        }
        return true;
    }

    @Override
    public void onAuthenticated(XMPPTCPConnection connection) {
        // The roster is fetched on every authentication; read receipts and the badge update only
        // run for a one-to-one chat.
        RosterManager.getRoster();
        if (contact == null) {
            return;
        }
        StorageManager.sendReadReceipt(room_id);
        AppHelper.updateBadge();
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onConnectionFailed() {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void notifyMessageStateChange(String itemId, String to, MessageState messageState) {

    }

    @Override
    public void onSuccess() {
    }

    /**
     * Items without media are skipped. On API 26 and later the upload service has to be started as
     * a foreground service; below that a plain start is used.
     */
    public void startUpload(Item item, int actionState) {
        if (item == null) {
            return;
        }
        Media media = item.getMedia();
        if (media == null) {
            return;
        }
        Intent intent = new Intent(activity, UploadService.class);
        intent.putExtra(DownloadService.KEY_ACTION, actionState);
        intent.putExtra(ProgressiveService.KEY_MEDIA, media);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }
    }

    public void startDownload(Item item, int actionState) {
        // The storage permission is checked first; if it is missing it is requested and this call
        // ends without downloading.
        if (!requestMediaStoragePermission()) {
            return;
        }
        if (item == null) {
            return;
        }
        Media media = item.getMedia();
        if (media == null) {
            return;
        }
        // The message id is copied onto the media so the progress broadcast can be matched to its
        // row by parseResult.
        media.setMessage_id(item.getMessage_id());
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra(DownloadService.KEY_ACTION, actionState);
        intent.putExtra(ProgressiveService.KEY_MEDIA, media);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }
    }

    public List<Item> getItems() {
        return adapter.getItems();
    }

    /**
     * 0 before onViewCreated has created the adapter.
     */
    public int getItemSize() {
        if (adapter == null) {
            return 0;
        }
        return adapter.getItemCount();
    }

    private void initializeVoiceRecorder() {
        mAudioRecorder = AudioRecorder.getInstance();

        btn_mic.setRecordView(recordView);
        btn_mic.setOnRecordClickListener(this);
        btn_mic.setListenForRecord(true);
        recordView.setSmallMicColor(Color.parseColor("#c2185b"));
        recordView.setSlideToCancelText(R.string.slide_to_cancel);
        recordView.setOnRecordListener(this);
        // Once the cancel animation ends, the input row is shown again and the record view hidden.
        recordView.setOnBasketAnimationEndListener(() -> {
            layout_input_parent.setVisibility(View.VISIBLE);
            recordView.setVisibility(View.GONE);
        });
    }

    /**
     * Each recording gets a new audio file, kept in thumb so onFinishListening can attach it. It
     * is recorded from the microphone as MPEG-4 with AAC, while the input row is replaced by the
     * record view.
     */
    @Override
    public void onStartListening() {
        DebugLog.d("onStartListening");
        thumb = new Thumb(MediaType.AUDIO, FileUtil.createNewFile(activity, MediaType.AUDIO));
        mAudioRecorder.prepareRecord(MediaRecorder.AudioSource.MIC,
                MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.AAC,
                thumb.getFile());
        mAudioRecorder.startRecord();
        btn_attachment.setVisibility(View.GONE);
        layout_input_parent.setVisibility(View.GONE);
        recordView.setVisibility(View.VISIBLE);
    }

    /**
     * The recorder is stopped and the view reset before the null check, so the UI recovers even
     * with no file. The duration is stored before addInDB, which reads it when attaching the
     * media.
     */
    @Override
    public void onFinishListening(long time) {
        mAudioRecorder.stopRecord();
        hideRecordView();
        if (thumb == null) {
            return;
        }

        this.mediaDuration = time;

        Item item = addInDB(MediaType.AUDIO);
        uploadMedia(item);
    }

    /**
     * Only asks for permission; when it is already granted nothing more happens here, and after a
     * grant EasyPermissions calls this method again through the annotation.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_AUDIO)
    private void requestRecordAudioPermission() {
        String[] params = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (!EasyPermissions.hasPermissions(activity, params)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_audio_rationale),
                    PERMISSION_REQUEST_AUDIO, params);
        }
    }

    /**
     * Returns true only when both storage permissions are already held. When they are requested
     * instead, the re-invocation after a grant only checks again and does not start a download.
     */
    @AfterPermissionGranted(PERMISSION_MEDIA_STORAGE)
    private boolean requestMediaStoragePermission() {
        String[] params = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(activity, params)) {
            return true;
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_audio_rationale),
                    PERMISSION_MEDIA_STORAGE, params);
        }
        return false;
    }

    @Override
    public void onCancelListening() {

    }

    /**
     * Recordings shorter than a second only restore the input row; no item is created.
     */
    @Override
    public void onLessThanSecond() {
        hideRecordView();
    }

    private void hideRecordView() {
        // Posted so the changes run on the UI thread; the attachment button is made visible here
        // as well.
        btn_attachment.post(() -> {
            recordView.setVisibility(View.GONE);
            btn_attachment.setVisibility(View.VISIBLE);
            layout_input_parent.setVisibility(View.VISIBLE);
        });
    }

    /**
     * The stored item is only uploaded when its media file exists on the device; otherwise a toast
     * is shown and the item stays pending.
     */
    private void uploadMedia(Item item) {
        boolean exist = item.getMedia().isExist(activity);
        if (exist) {
            startUpload(item, ProgressiveService.ACTION_START);
        } else {
            Util.TOAST(R.string.media_file_does_not_exist);
        }
    }

    private void openInfoView(Item item) {
        activity.openMessageInfoFragment(FragmentState.ADD, item, isGroup, BackStack.YES);
    }

    public void openChatFragment(Contact clone) {
        activity.openChatFragment(clone, BackStack.YES);
    }

    public void openGallery(Item item) {
        GalleryFragment.create(item).show(activity.getSupportFragmentManager(), "show image loader");
    }

    @Override
    public void onDialogItemClick(@Nullable Integer data) {
        // No-offline mode stays on while the picker is open and is switched off by onDialogClose
        // or onPicked.
        Controller.getInstance().setNo_offline_mode(true);
        // 0 and 1 open the file picker with a preset action, 2 opens it unchanged
        switch (data) {
            case 0:
                BottomSheetFilePicker bottomSheetFilePicker = new BottomSheetFilePicker();
                bottomSheetFilePicker.show(activity.getSupportFragmentManager(), "pick_file");
                bottomSheetFilePicker.setAction(BottomSheetFilePicker.TYPE_IMAGE);
                break;
            case 1:
                BottomSheetFilePicker videoPicker = new BottomSheetFilePicker();
                videoPicker.show(activity.getSupportFragmentManager(), "pick_file");
                videoPicker.setAction(BottomSheetFilePicker.TYPE_VIDEO);
                break;
            case 2:
                new BottomSheetFilePicker().show(activity.getSupportFragmentManager(), "pick_file");
                break;
        }
    }

    @Override
    public void onDialogClose() {
        // Calling onClick with the attachment layout runs its toggle branch, which animates the
        // panel out because it is visible at this point.
        Controller.getInstance().setNo_offline_mode(false);
        onClick(linear_layout_attachment);
    }

    @Override
    public void onPicked(Thumb thumb) {
        Controller.getInstance().setNo_offline_mode(false);
        // thumb must be set before addInDB, since the item copies its media from that field.
        this.thumb = thumb;
        Item item = addInDB(thumb.getMediaType());
        uploadMedia(item);
    }

    public void chatItemLongClick(Item item, int position) {
        onListItemSelect(item, position);
    }

    /**
     * A single tap only changes the selection while the contextual action bar is open; otherwise
     * long click starts it.
     */
    public void chatItemSingleClick(Item item, int position) {
        if (mActionMode != null) {
            onListItemSelect(item, position);
        }
    }

    /**
     * Toggles the item, starts the action mode on the first selection and finishes it when the
     * selection becomes empty. The info action is shown only when exactly one item is selected and
     * that item was sent by this user.
     */
    private void onListItemSelect(Item id, int position) {
        adapter.toggleSelection(id, position);
        boolean hasCheckedItems = adapter.getSelectedItems().size() > 0;

        if (hasCheckedItems && mActionMode == null) {
            //if there are > 0 checked items and mActionMode is null- start a new Contextual Actionbar
            mActionMode = baseActivity.startSupportActionMode(new chatActionModeCallback());
        } else if (!hasCheckedItems && mActionMode != null) {
            mActionMode.finish();
        }

        if (mActionMode != null) {
            //set action mode title on item selection
            mActionMode.setTitle(adapter.getSelectedItems().size() + " selected");
            if (adapter.getSelectedItems().size() == 1) {
                mActionMode.getMenu().findItem(R.id.action_info).setVisible(adapter.getSelectedItems().get(0).isSender());
            } else {
                mActionMode.getMenu().findItem(R.id.action_info).setVisible(false);
            }
        }
    }

    public class RecyclerViewScrollChange extends RecyclerView.OnScrollListener {
        TextView txtHeaderDate;

        RecyclerViewScrollChange(TextView txtHeaderDate) {
            this.txtHeaderDate = txtHeaderDate;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Idle clears isScrolling and hides the date header 1.5 s later; dragging sets it.
            // Settling leaves the flag unchanged.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isScrolling = false;
                Util.executeDelay(() -> {
                    if (txtHeaderDate != null) {
                        txtHeaderDate.setVisibility(View.GONE);
                    }
                }, 1500L);
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                isScrolling = true;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The header shows the date of the first visible row, but is hidden while the first
            // item of the list is completely visible.
            int visibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Item item = adapter.getItem(visibleItemPosition);
            if (item == null) {
                return;
            }
            String formattedDate = AppHelper.getInstance().getFormattedDate(item.getTime());
            txtHeaderDate.setText(formattedDate);
            int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstVisibleItemPosition == 0) {
                txtHeaderDate.setVisibility(View.GONE);
            } else {
                txtHeaderDate.setVisibility(View.VISIBLE);
            }
        }
    }

    private class ProgressStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (action == null) {
                return;
            }

            // A missing result code defaults to -1, which matches no case in parseResult and is
            // ignored.
            if (action.equalsIgnoreCase("action_progress_status")) {
                int result = intent.getIntExtra("result_code", -1);
                parseResult(result, intent.getExtras());
            }
        }
    }

    /**
     * The media from the broadcast is matched to an adapter row by message id; unknown ids and
     * missing data are ignored.
     */
    private void parseResult(int result, @Nullable Bundle bundle) {
        if (adapter == null) {
            return;
        }
        if (bundle == null) {
            return;
        }
        Media media = bundle.getParcelable(ProgressiveService.KEY_MEDIA);
        if (media == null) {
            return;
        }
        int posotion = adapter.getIndexOf(media.getMessage_id());
        if (posotion <= -1) {
            return;
        }
        // 1: progress, 2 and 5: paused, 3: finished, 4: failed
        switch (result) {
            case 1:
                adapter.updateMediaProgress(posotion, ActionState.PROGRESS, bundle.getFloat("percent"));
                break;

            case 2:
            case 5:
                adapter.updateMediaProgress(posotion, ActionState.PAUSE, 0);
                break;
            case 3:
                adapter.updateMediaProgress(posotion, ActionState.FINISH, 100);
                // Once the upload is finished, the item the adapter returns after updating its
                // media is sent to the room, so the message goes out only after its file is
                // uploaded.
                send(adapter.updateMedia(posotion, media, ActionState.FINISH));
                break;

            case 4:
                adapter.updateMediaProgress(posotion, ActionState.FAILED, 0);
                break;
        }
    }

    private class chatActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            //inflate contextual menu
            mode.getMenuInflater().inflate(R.menu.menu_chat_contexual, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // All four actions are forced into the bar rather than the overflow menu.
            menu.findItem(R.id.action_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.findItem(R.id.action_copy).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.findItem(R.id.action_forward).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.findItem(R.id.action_info).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            return true;
        }

        /**
         * Only the info action does something here; any action, known or not, finishes the mode
         * right away.
         */
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_info) {
                openInfoView(adapter.getSelectedItems().get(0));
            }
            mode.finish();
            return false;
        }

        /**
         * Clearing the field lets the next long click start a new action mode.
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            //when action mode is destroyed remove selected selections and set action mode to null as there is no need of it
            //after it is destroyed
            adapter.removeSelection();
            if (mActionMode != null) {
                mActionMode = null;
            }
        }
    }
}
