package com.app.Immerch.ui.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.app.Immerch.Controller;
import com.app.Immerch.R;
import com.app.Immerch.activity.BaseActivity;
import com.app.Immerch.adapter.ChatAdapter;
import com.app.Immerch.adapter.TypingManager;
import com.app.Immerch.adapter.holder.SendOptionAdapter;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.db.viewmodel.ChatViewModel;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.enumeration.MessageState;
import com.app.Immerch.listener.BackPressListener;
import com.app.Immerch.listener.IObjectCallback;
import com.app.Immerch.listener.ItemClickListener;
import com.app.Immerch.listener.OnMentionUserListener;
import com.app.Immerch.listener.iConnectionListener;
import com.app.Immerch.listener.iRemoveAllContactListener;
import com.app.Immerch.mediaplayback.GalleryFragment;
import com.app.Immerch.model.Media;
import com.app.Immerch.model.Option;
import com.app.Immerch.model.Thumb;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.model.xmpp.RecentChat;
import com.app.Immerch.model.xmpp.State;
import com.app.Immerch.ui.dialog.OptionMenuHelper;
import com.app.Immerch.ui.location.Address;
import com.app.Immerch.ui.location.SelectLocation;
import com.app.Immerch.ui.presenter.ChatPresenter;
import com.app.Immerch.ui.view.ChatView;
import com.app.Immerch.utility.AnimationUtils;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.DebugLog;
import com.app.Immerch.utility.FileUtil;
import com.app.Immerch.utility.KeyboardUtil;
import com.app.Immerch.utility.MediaPickerCallback;
import com.app.Immerch.utility.PermissionRequest;
import com.app.Immerch.utility.ReceiveMessage;
import com.app.Immerch.utility.SingleThreadHandler;
import com.app.Immerch.utility.TextUtil;
import com.app.Immerch.utility.Util;
import com.app.Immerch.utility.audio.AudioRecorder;
import com.app.Immerch.utility.linkify.MentionAdapter;
import com.app.Immerch.utility.linkify.MentionEditText;
import com.app.Immerch.utility.service.DeleteService;
import com.app.Immerch.utility.service.DownloadService;
import com.app.Immerch.utility.service.ProgressiveService;
import com.app.Immerch.utility.service.UploadService;
import com.app.Immerch.views.BottomSheetFilePicker;
import com.app.Immerch.views.GridRecyclerView;
import com.app.Immerch.views.record.OnRecordListener;
import com.app.Immerch.views.record.RecordButton;
import com.app.Immerch.views.record.RecordView;
import com.app.Immerch.xmpp.GroupChatManager;
import com.app.Immerch.xmpp.XMPPSession;
import com.app.Immerch.xmpp.XMPPUtils;
import com.app.Immerch.xmpp.room.RoomManager;
import com.app.Immerch.xmpp.webrtc.CallManager;
import com.app.Immerch.xmpp.webrtc.JitsiManager;
import com.google.gson.Gson;
import com.vanniktech.emoji.EmojiPopup;

import java.io.File;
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

public class ChatFragment extends BaseFragment<ChatView, ChatPresenter> implements ChatView, ReceiveMessage
        , KeyboardVisibilityEventListener, iRemoveAllContactListener
        , TextWatcher, BackPressListener
        , iConnectionListener, OnRecordListener, ItemClickListener<Integer>
        , View.OnClickListener, IObjectCallback<Option>
        , MentionEditText.OnMentionInputListener
        , OnMentionUserListener, SelectLocation.OnLatLngChangedListener, MediaPickerCallback, PermissionRequest {
    private static final int PERMISSION_REQUEST_AUDIO = 1;
    private static final int PERMISSION_MEDIA_STORAGE = 2;
    private static String TAG = ChatFragment.class.getName();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layout_unread)
    RelativeLayout layout_unread;
    @BindView(R.id.txtHeaderDate)
    TextView txtHeaderDate;
    @BindView(R.id.linear_layout_bottom)
    LinearLayout linearLayoutBottom;
    @BindView(R.id.edt_message)
    MentionEditText edt_message;
    @BindView(R.id.progress_file_upload)
    ProgressBar progress_file_upload;
    @BindView(R.id.recyclerViewOption)
    RecyclerView recyclerViewOption;
    @BindView(R.id.card_view_attachment)
    CardView card_view_attachment;
    @BindView(R.id.layout_send_option)
    LinearLayout layout_send_option;
    @BindView(R.id.linear_layout_attachment)
    LinearLayout linear_layout_attachment;
    @BindView(R.id.btn_send)
    AppCompatImageButton btn_send;
    @BindView(R.id.btn_attachment)
    AppCompatImageButton btn_attachment;
    @BindView(R.id.btn_attachment2)
    AppCompatImageButton btnAttachment2;
    @BindView(R.id.btn_camera)
    AppCompatImageButton btn_camera;
    @BindView(R.id.txt_unread_count)
    TextView txt_unread_count;
    @BindView(R.id.recordView)
    RecordView recordView;
    @BindView(R.id.btn_mic)
    RecordButton btn_mic;
    @BindView(R.id.layout_input_parent)
    LinearLayout layout_input_parent;
    @BindView(R.id.gridRecyclerView)
    GridRecyclerView gridRecyclerView;
    @BindView(R.id.card_mention)
    CardView card_mention;
    @BindView(R.id.rvMentionList)
    RecyclerView rvMentionList;
    @BindView(R.id.btn_emoji)
    AppCompatImageButton btnEmoji;
    private boolean isGroup = false;
    private String room_id;
    private Group group;
    private ChatAdapter adapter;
    private RoomManager roomManager;
    private boolean isKeyboardOpened = false;
    private int new_message_count = 0;
    private int total_item_count = 0;
    private boolean just_sent = false;
    private boolean isScrolling = false;
    private int members = 0;
    private boolean isOneShotActive = false;
    private LinearLayoutManager layoutManager;
    private List<Item> items;
    private Contact contact;
    private boolean canCopy = true;
    private SingleThreadHandler singleThreadHandler;
    private AudioRecorder mAudioRecorder;
    private TypingManager typingManager;
    private File file;
    private Media media;
    private ProgressStatusReceiver receiver;
    private CountDownTimer countDownTimer;
    private ChatState lastSendingState = ChatState.paused;
    private ActionMode mActionMode;
    private MentionAdapter mentionAdapter;
    private EmojiPopup emojiPopup;
    private static final String ARG_CONTACT = "contact";
    private static final String ARG_GROUP = "group";

    /**
     * The contact (or, in the other newInstance, the group as JSON) is also kept in the arguments,
     * so a chat recreated by the system sets it again in onCreate.
     */
    public static ChatFragment newInstance(Contact contact) {
        ChatFragment fragment = new ChatFragment();
        fragment.setContact(contact);
        Bundle args = new Bundle();
        args.putParcelable(ARG_CONTACT, contact);
        fragment.setArguments(args);
        return fragment;
    }

    public static ChatFragment newInstance(Group group) {
        ChatFragment fragment = new ChatFragment();
        fragment.setGroup(group);
        Bundle args = new Bundle();
        args.putString(ARG_GROUP, new Gson().toJson(group));
        fragment.setArguments(args);
        return fragment;
    }

    public void setContact(Contact contact) {
        // room_id is the contact id for chats. setGroup uses the group id and also sets isGroup.
        room_id = contact.getId();
        this.contact = contact;
    }

    public void setGroup(Group group) {
        room_id = group.getId();
        this.group = group;
        isGroup = true;
    }

    @Override
    public ChatPresenter initView() {
        return new ChatPresenter(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (room_id == null && getArguments() != null) {
            if (getArguments().containsKey(ARG_CONTACT)) setContact(getArguments().getParcelable(ARG_CONTACT));
            else setGroup(new Gson().fromJson(getArguments().getString(ARG_GROUP), Group.class));
        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // TAG keys the login, and this fragment receives onAuthenticated, which sets roomManager.
        XMPPSession.getInstance().login(TAG, this);
        emojiPopup = EmojiPopup.Builder.fromRootView(view).build(edt_message);
        addMentionList();
    }
    private void addMentionList() {
        if (!isGroup)
            return;
        // With no members loaded, this requests a refresh and returns without wiring mentions;
        // setMemberCount wires them once getMemberList has loaded the members.
        if (!group.hasMembers()) {
            GroupChatManager.getInstance().refreshGroup(group);
            return;
        }

        edt_message.setOnMentionInputListener(this);
        edt_message.setContacts(group.getContacts());

        mentionAdapter = new MentionAdapter(baseActivity, group.getContacts(), this);
        rvMentionList.setLayoutManager(new LinearLayoutManager(activity));
        rvMentionList.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        rvMentionList.setAdapter(mentionAdapter);
    }
    @Override
    public void onMentionCharacterInput(String name) {
        // mentionAdapter exists only for groups whose members are loaded.
        if (mentionAdapter == null)
            return;
        mentionAdapter.getFilter().filter(name);
        if (card_mention != null)
            card_mention.setVisibility(mentionAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMentionTextChange(String s) {
        if (mentionAdapter == null)
            return;
        mentionAdapter.getFilter().filter(s);
    }

    @Override
    public void onMentionedDismissed() {
        if (card_mention != null)
            card_mention.setVisibility(View.GONE);
    }

    @Override
    public void onMentionContactSelected(Contact contact) {
        // Reached only through the mention listener, which is registered together with
        // mentionAdapter, so the adapter is non-null here.
        mentionAdapter.notifyDataSetChanged();
        edt_message.styleMention(contact);
    }

    /**
     * Returns null for one-to-one chats.
     */
    public List<Contact> getContacts() {
        if (group == null)
            return null;

        return group.getContacts();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Opening the chat zeroes the room's unread counter. onPause and onReceive do the same.
        StorageManager.resetRecentChatCounter(room_id);
        StorageManager.updateChatStateVisibility(false);
        ChatFragment fragment = this;
        ChatViewModel viewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed.
        viewModel.getSortedChat(room_id).observe(getViewLifecycleOwner(), fragment::initData);

        mAudioRecorder = AudioRecorder.getInstance();
        initializeVoiceRecorder();
    }

    private void initSendOptions() {
        layout_send_option.setVisibility(View.VISIBLE);
        List<Option> options = new ArrayList<>();
        options.add(new Option(1, R.string.one_shot, R.drawable.ic_adjust));
        options.add(new Option(2, R.string.send_now, R.drawable.ic_send));
        options.add(new Option(3, R.string.cancel, R.drawable.ic_action_cancel));
        SendOptionAdapter adapter = new SendOptionAdapter(options, this);
        recyclerViewOption.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        recyclerViewOption.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false));
        recyclerViewOption.setAdapter(adapter);
    }

    private void setTopBar() {
        if (isGroup && group == null) {
            return;
        }
        if (!isGroup && contact == null) {
            return;
        }
        String name = isGroup ? group.getName() : contact.getName();
        title = name;
        activity.setTitle(name);
        txtHeaderDate.setVisibility(View.GONE);
        edt_message.setMediaPicker(this);
        edt_message.setPermissionRequest(this);
        edt_message.addTextChangedListener(this);
        typingManager = new TypingManager(null);
        if (isGroup) {
            Util.executeInBackground(this::getMemberList);
        }
        if (isGroup) {
            activity.setToolBarClickListener(v -> {
                activity.openGroupInfoFragment(FragmentState.ADD, group, BackStack.YES);
            });
        }
        activity.setBackPressListener(this);
        activity.setOnClickListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_voice_call).setVisible(true);
        menu.findItem(R.id.action_video_call).setVisible(true);
        MenuItem menuItem = menu.findItem(R.id.action_one_shot);
        menuItem.setVisible(true);
        menuItem.setTitle(isOneShotActive ? R.string.normal_chat : R.string.one_shot);
        menuItem.setIcon(isOneShotActive ? R.drawable.ic_send : R.drawable.ic_adjust);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_voice_call: {
                Util.executeInBackground(() -> {
                    if (CallManager.isAnyCallActiveOnDevice(activity)) {
                        Util.TOAST(R.string.user_is_on_another_call);
                    } else {
                        // The call message is stored and sent before the Jitsi session starts, and
                        // the same item goes into the call options. All of this runs off the main
                        // thread.
                        Item item1 = addInDB(MediaType.VOICE_CALL, 0);
                        send(item1);
                        if (isGroup) {
                            JitsiManager.start(activity, JitsiManager.getJitsiOption(group.getId(), group.getName(), item1, true));
                        } else {
                            JitsiManager.start(activity, JitsiManager.getJitsiOption(JitsiManager.getRoomName(contact.getId()), contact.getName(), item1, true));
                        }
                    }
                });
                // Returns false without reaching the superclass handler. The call itself starts
                // asynchronously.
                return false;
            }
            case R.id.action_video_call: {
                Util.executeInBackground(() -> {
                    if (CallManager.isAnyCallActiveOnDevice(activity)) {
                        Util.TOAST(R.string.user_is_on_another_call);
                    } else {
                        Item item1 = addInDB(MediaType.VIDEO_CALL, 0);
                        send(item1);
                        if (isGroup) {
                            JitsiManager.start(activity, JitsiManager.getJitsiOption(group.getId(), group.getName(), item1, false));
                        } else {
                            JitsiManager.start(activity, JitsiManager.getJitsiOption(JitsiManager.getRoomName(contact.getId()), contact.getName(), item1, false));
                        }
                    }
                });
                return false;
            }
            case R.id.action_one_shot: {
                // invalidateOptionsMenu re-runs onCreateOptionsMenu, which swaps the one-shot
                // item's title and icon to match this flag.
                isOneShotActive = !isOneShotActive;
                Util.TOAST(isOneShotActive ? R.string.one_shot_mode_activated : R.string.one_shot_mode_disabled);
                updateUI(isOneShotActive);
                activity.invalidateOptionsMenu();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateUI(boolean isOneShotActive) {
        linearLayoutBottom.setBackgroundColor(ContextCompat.getColor(activity, isOneShotActive ? R.color.black_alpha_45 : R.color.white_alpha_25));
        btn_send.setImageResource(isOneShotActive ? R.drawable.ic_adjust : R.drawable.ic_send);
    }

    private void getMemberList() {
        // GROUP rooms take the latest group from GroupChatManager and fetch the affiliate list
        // only when no contacts are cached. Other room types load the group from storage.
        if (this.group.getType() == ChatType.GROUP) {
            Group group = GroupChatManager.getInstance().getGroup(this.group.getId());
            if (group != null) {
                this.group = group;
            }
            if (this.group == null) {
                return;
            }
            List<Contact> contacts = this.group.getContacts();
            if (contacts != null && contacts.size() > 0) {
                setMemberCount(contacts);
            } else {
                List<Affiliate> affiliateList = GroupChatManager.getInstance().getMemberList(this.group);
                this.group.generateContact(affiliateList);
                setMemberCount(this.group.getContacts());
            }
        } else {
            StorageManager.getGroup(room_id, group -> setMemberCount(group.getContacts()));
        }
    }

    private void setMemberCount(List<Contact> contacts) {
        // The typing manager receives the list even when it is null, before the null check.
        typingManager.setContacts(contacts);
        if (contacts == null) {
            return;
        }
        // Called from a background thread, so the count is applied on the UI thread. The isAdded
        // check covers a fragment detached in the meantime.
        activity.runOnUiThread(() -> {
            members = contacts.size();
            if (!isAdded()) {
                return;
            }
            // Locale.ENGLISH keeps the count in ASCII digits whatever the device locale.
            sub_title = String.format(Locale.ENGLISH, "%d members", members);
            activity.setSubTitleText(sub_title);
            if (mentionAdapter == null && group.hasMembers()) addMentionList();
        });

    }

    private void initData(List<Item> data) {
        this.items = data;
        if (adapter == null) {
            recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(baseActivity));
            adapter = new ChatAdapter(activity, data, this);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerViewScrollChange(txtHeaderDate));
            recyclerView.setHasFixedSize(true);
            AppHelper.updateBadge();
            scrollDown(false);
        } else {
            adapter.setItems(data);
            Item lastItem = adapter.getLastItem();
            // When the adapter has no last item, this returns before just_sent is reset, so the
            // flag carries over to the next update.
            if (lastItem == null) {
                return;
            }
            // While the user is dragging the list, new data never moves the scroll position.
            if (!isScrolling) {
                if (just_sent && lastItem.getSender_id().equalsIgnoreCase(AppHelper.getId())) {
                    scrollDown(true);
                } else {
                    scrollToBottomIfRequired();
                }
            }
            // just_sent is cleared after every update, so it only affects the first data update
            // after a send.
            just_sent = false;
        }
    }

    private void scrollToBottomIfRequired() {
        int total_item_count_new = getItemSize();
        // Counts as "at bottom" when the last fully visible row is within the last three rows of
        // the new count. With 50 rows, position 47 or later qualifies.
        boolean bottom = layoutManager.findLastCompletelyVisibleItemPosition() >= total_item_count_new - 3;
        // total_item_count is the baseline set by scrollDown. For example, a baseline of 47 and a
        // new count of 50 gives 3 unread.
        if (total_item_count < total_item_count_new) {
            new_message_count = total_item_count_new - total_item_count;
        }
        if (total_item_count_new > 0 && bottom) {
            scrollDown(false);
        } else if (!bottom) {
            if (new_message_count > 0) {
                // Counts of 100 or more show as "99+", and 99 still shows as "99".
                txt_unread_count.setText(new_message_count >= 100 ? "99+" : String.valueOf(new_message_count));
                layout_unread.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        startTimeForTyping(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        startTimeForTyping(false);
        if (adapter != null) {
            adapter.pausePlayer();
        }
    }

    @OnLongClick(R.id.btn_send)
    public void onLongClick(View view) {
        if (view.getId() == R.id.btn_send) {
            initSendOptions();
        }
    }

    @OnClick({R.id.linear_layout_attachment,
            R.id.layout_send_option,
            R.id.layout_unread,
            R.id.btn_send,
            R.id.btn_attachment,
            R.id.btn_camera,
            R.id.btn_emoji
    })
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                baseActivity.onBackPressed();
                break;
            case R.id.layout_unread:
                scrollDown(true);
                break;
            case R.id.btn_emoji:
                emojiPopup.toggle();
                break;
            case R.id.btn_attachment:
            case R.id.linear_layout_attachment:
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
                            .setOneShotMode(isOneShotActive)
                            .recyclerView(gridRecyclerView)
                            .background(linear_layout_attachment)
                            .setDataSource(R.array.attachment_item, R.array.attachment_drawable)
                            .show(this);
                }
                break;
            case R.id.btn_camera:
                onDialogItemClick(0);
                break;
            case R.id.btn_send:
                send(MediaType.TEXT, getExpiryTime());
                break;
            case R.id.btn_mic:
                requestRecordAudioPermission();
                break;
            case R.id.layout_send_option:
                view.setVisibility(View.GONE);
                break;
        }
    }

    private static long mLastClickTime;

    private void send(MediaType mediaType, long time) {
        if (edt_message.isEmpty())
            return;
        String message = edt_message.getMessage().trim();
        // mLastClickTime is static, so this 400 ms guard is shared by every ChatFragment instance.
        // A tap within 400 ms of the previous send returns here before the editor is cleared, so
        // the text stays in the box.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 400) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        edt_message.clear();

        // Text made only of whitespace is cleared from the editor but never stored or sent.
        if (message.isEmpty())
            return;

        // The item is stored and sent off the main thread. addInDB posts its own adapter refresh
        // back to the main thread.
        Util.executeInBackground(() -> send(addInDB(message, mediaType, time)));
    }

    private void send(Item item) {
        // Before authentication the network send is skipped. The item has already been stored as
        // pending by addInDB.
        if (roomManager == null)
            return;
        roomManager.send(item);
        // The media field is cleared once its item is handed on, here and in uploadMedia.
        this.media = null;
    }

    private Item addInDB(MediaType mediaType, long time) {
        return addInDB("", mediaType, time);
    }

    private Item addInDB(Media media, long time) {
        this.media = media;
        return addInDB("", media.getMediaType(), time);
    }

    private Item addInDB(String message, MediaType mediaType, long time) {
        Item item = isGroup ? sendMessageGroup(message, mediaType, time) : sendMessage(message, mediaType, time);
        // The broadcast prefix is applied after sendMessageGroup has stored the item and built its
        // states with the plain id. Only the returned item carries the prefixed id, for example
        // group "Team" and id "abc" give "broadcast_Team_abc". group must be non-null whenever
        // isCast is true.
        if (item.isCast()) {
            item.setMessage_id("broadcast_" + group.getName() + "_" + item.getMessage_id());
        }
        // Read by initData on the next data update to decide whether to smooth-scroll to the
        // user's own new message.
        just_sent = true;
        // addInDB runs on background threads, so the adapter refresh is posted to the main thread.
        // It is skipped if no data has been observed yet.
        Util.executeOnMain(() -> {
            if (adapter == null)
                return;
            adapter.notifyDataSetChanged();
            scrollDown(true);
        });
        return item;
    }

    private Item sendMessage(String message, MediaType mediaType, long time) {
        Item item = new Item();
        item.setRoom_id(room_id);
        item.setMessage_id(XMPPUtils.getUniqueId(mediaType));
        item.updateValues(AppHelper.getContact());
        item.setMessage(message);
        item.setMessageState(MessageState.PENDING);
        item.setMediaType(mediaType);
        item.setType(isGroup ? ChatType.GROUP : ChatType.CHAT);
        item.setTime(XMPPSession.getTime(Controller.getDuration()));
        // A one-to-one message gets pending states for the single contact. sendMessageGroup builds
        // them for every group member instead.
        item.setStates(State.getStates(item.getMessage_id(), MessageState.PENDING, contact));
        // The position is the adapter count taken before the new item is added. For example, with
        // 10 items shown the new item gets position 10.
        item.setPosition(getItemSize());
        item.setExpiry_time(time);
        item.updateMedia(media);
        getItems().add(item);
        StorageManager.insertChat(item, null);
        StorageManager.addRecentChat(item, contact);

        return item;
    }

    private Item sendMessageGroup(String message, MediaType mediaType, long time) {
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
        item.setExpiry_time(time);
        item.updateMedia(media);
        getItems().add(item);
        StorageManager.insertChat(item, null);
        StorageManager.addRecentChat(item, group);
        // This only does work for broadcast groups. Each member gets its own stored copy with
        // pending state and a recent-chat entry.
        updateAll(item);

        return item;
    }

    private long getExpiryTime() {
        // In one-shot mode messages get a 5000 ms expiry; otherwise 0.
        return isOneShotActive ? 5000L : 0;
    }

    @Override
    public void onPickedSuccess(Media media) {
        // The flag is reset before the null check, so a cancelled pick also clears it.
        Controller.getInstance().setNo_offline_mode(false);
        if (media == null)
            return;

        // Media that needs an upload URL is stored and then uploaded. Other media is stored and
        // sent directly.
        if (media.getMediaType().shouldHaveUploadUrl()) {
            uploadMedia(addInDB(media, getExpiryTime()));
            if (media.getMediaType() == MediaType.GIF) {
                KeyboardUtil.hideKeyboard(edt_message);
            }
        } else {
            send(addInDB(media, getExpiryTime()));
        }
    }

    @Override
    public void onPickedError(String error) {
        Util.TOAST(TextUtil.isNullOrEmpty(error) ? "File is not accessible or incorrect file format or size." : error);
    }

    @Override
    public void showProgressBar(boolean progress) {
        Util.executeOnMain(() -> progress_file_upload.setVisibility(progress ? View.VISIBLE : View.GONE));
    }

    private void updateAll(Item data) {
        if (!data.isCast())
            return;
        List<Contact> contacts = data.getGroup().getContacts();
        if (contacts == null)
            return;
        for (Contact contact : contacts) {
            Item item = Item.createBroadcast(data, contact.getId());
            item.setType(ChatType.CAST);
            item.setStates(State.getStates(item.getMessage_id(), MessageState.PENDING, contact));
            item.setMessageState(MessageState.PENDING);
            StorageManager.insertChat(item, null);
            StorageManager.addRecentChat(RecentChat.get(item, contact));
        }
    }


    private void scrollDown(boolean smoothScrolling) {
        // Nothing is scrolled until the adapter has at least one item.
        if (getItemSize() <= 0)
            return;
        Util.executeOnMain(() -> {
            new_message_count = 0;
            // Scrolling to the end resets the unread baseline to the current list size and hides
            // the unread badge.
            total_item_count = items.size();
            if (smoothScrolling)
                recyclerView.smoothScrollToPosition(items.size() - 1);
            else
                recyclerView.scrollToPosition(items.size() - 1);
            layout_unread.setVisibility(View.GONE);
        });
    }


    @Override
    public boolean onReceive(Message message) {
        String room_id = XMPPUtils.removeLocalHost(message.getFrom());
        // For the open room, this sends a read receipt, keeps the unread counter at zero and
        // returns false. Messages for other rooms return true. roomManager must already be set by
        // onAuthenticated.
        if (this.room_id.equalsIgnoreCase(room_id)) {
            roomManager.sendReadReceipt(this.room_id, message.getStanzaId(), isGroup);
            StorageManager.resetRecentChatCounter(this.room_id);
            return false;
        }
        return true;
    }

    @Override
    public void isTyping(Message message, boolean isTyping) {
        if (message.getType() == Message.Type.chat || message.getType() == Message.Type.groupchat) {
            String room_id = XMPPUtils.getRoomId(message);
            if (!room_id.equalsIgnoreCase(this.room_id)) {
                return;
            }
            // Typing state is updated off the main thread, and the subtitle change is posted back
            // to it. In a group an empty typing message restores the member-count subtitle; in a
            // chat it clears the subtitle.
            new Thread(() -> {
                typingManager.updateTyping(message, isTyping);
                String msg = TypingManager.getTypingMessage(typingManager.getContacts(), isGroup);
                activity.runOnUiThread(() -> {
                    boolean flag = !StringUtils.isNullOrEmpty(msg);
                    if (isGroup) {
                        activity.setSubTitleText(!flag ? sub_title : msg);
                    } else {
                        activity.setSubTitleText(!flag ? "" : msg);
                    }
                });
            }).start();
        }
    }

    @Override
    public void onPause() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            receiver = null;
        }
        // Restores pan mode for other screens. onResume switches to resize while this chat is
        // shown.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        activity.setBackPressListener(null);
        activity.setOnClickListener(null);
        activity.setToolBarClickListener(null);
        StorageManager.resetRecentChatCounter(room_id);
        if (singleThreadHandler != null) {
            singleThreadHandler.quit();
            singleThreadHandler = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so progress broadcasts reach the adapter
        // only while the fragment is resumed.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver = new ProgressStatusReceiver(), new IntentFilter("action_progress_status"));
        // setTopBar runs on every resume because onPause clears the activity's back, click and
        // toolbar listeners.
        setTopBar();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setKeyboardVisibilityListener();
    }

    private void setKeyboardVisibilityListener() {
        // The keyboard listener is attached after a 200 ms delay, and any exception from it is
        // only printed.
        Util.executeDelay(() -> {
            try {
                KeyboardVisibilityEvent.setEventListener(activity, this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }, 200);
    }

    /**
     * State changes are de-duplicated against the last state actually sent. If roomManager is not
     * yet set, nothing is recorded, so the same state is tried again next time.
     */
    private synchronized void sendTyping(ChatState state) {
        if (lastSendingState == state) {
            return;
        }
        if (roomManager != null) {
            roomManager.updateTypingStatus(state, room_id, isGroup);
            lastSendingState = state;
        }
    }

    private void startTimeForTyping(boolean cancel) {
        if (countDownTimer == null) {
            // millisInFuture is the current wall-clock time in milliseconds, so the timer
            // effectively never finishes and is used only for its 4-second ticks. The instance is
            // created once and restarted by onStart, then cancelled by onStop.
            countDownTimer = new CountDownTimer(System.currentTimeMillis(), 4000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!BaseActivity.hasInternet()) {
                        return;
                    }
                    // Sends paused only when the last state sent was composing and the editor is
                    // now empty. An idle user who still has text in the box keeps showing as
                    // composing.
                    if (lastSendingState == ChatState.composing && edt_message.isEmpty()) {
                        sendTyping(ChatState.paused);
                    }
                }

                @Override
                public void onFinish() {
                }
            };
        }
        if (cancel) {
            countDownTimer.start();
        } else {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isOpen) {
        isKeyboardOpened = isOpen;
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (isOpen) {
            scrollDown(false);
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // not required
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean isTextAvailable = s.length() > 0;
        if (isTextAvailable) {
            // Composing is sent only on the change from paused. Every empty-text change asks for
            // paused, which sendTyping drops if it was already sent.
            if (lastSendingState == ChatState.paused) {
                sendTyping(ChatState.composing);
            }
        } else {
            sendTyping(ChatState.paused);
        }
        // Button visibility is posted to run after the current text-change callback. With text
        // only send is shown; without text camera, mic and attachment are shown.
        btn_attachment.post(() -> {
            btn_send.setVisibility(isTextAvailable ? View.VISIBLE : View.GONE);
            btn_camera.setVisibility(isTextAvailable ? View.GONE : View.VISIBLE);
            btn_mic.setVisibility(isTextAvailable ? View.GONE : View.VISIBLE);
            btn_attachment.setVisibility(isTextAvailable ? View.GONE : View.VISIBLE);
        });
    }
    @Override
    public void afterTextChanged(Editable s) {
        // no action required
    }
    @Override
    public boolean onBackPressed() {
        // Returns false after closing the emoji popup or the keyboard, and true only when neither
        // was open.
        if(emojiPopup.isShowing()){
            emojiPopup.dismiss();
            return false;
        }
        if (isKeyboardOpened) {
            KeyboardUtil.hideKeyboard(edt_message);
            return false;
        }
        return true;
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onAuthenticated(XMPPTCPConnection connection) {
        roomManager = XMPPSession.getInstance().getRoomManager();
        if (group == null)
            roomManager.getChat(room_id);
        else {
            GroupChatManager.getInstance().joinRoom(group, 0, null);
            roomManager.getMultiUserChat(room_id);
        }
        // Read receipts go out before pending messages for this room are sent.
        StorageManager.sendReadReceipt(room_id);
        StorageManager.sendPendingMessages(room_id);
        AppHelper.updateBadge();
    }

    @Override
    public void onConnectionFailed() {
    }

    @Override
    public void notifyMessageStateChange(String message_id, String room_id, MessageState messageState) {
    }

    public void startUpload(Item item, int action) {
        if (item == null)
            return;
        Media media = item.getMedia();
        if (media == null)
            return;
        Intent intent = new Intent(activity, UploadService.class);
        intent.putExtra(DownloadService.KEY_ACTION, action);
        intent.putExtra(ProgressiveService.KEY_MEDIA, media);
        // From API 26 (O) on, services started from here go through startForegroundService.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
        {
            activity.startForegroundService(intent);
        }
        else
        {
            activity.startService(intent);
        }
    }

    public void startDownload(Item item, int action) {
        // The permission check comes first. When it is missing, this requests it and returns
        // without downloading. EasyPermissions re-runs only the annotated permission method after
        // the grant, so the download must be started again.
        if (!requestMediaStoragePermission()) {
            return;
        }
        if (item == null)
            return;
        Media media = item.getMedia();
        if (media == null)
            return;
        media.setMessage_id(item.getMessage_id());
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra(DownloadService.KEY_ACTION, action);
        intent.putExtra(ProgressiveService.KEY_MEDIA, media);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
        {
            activity.startForegroundService(intent);
        }
        else
        {
            activity.startService(intent);
        }
    }

    public class ProgressStatusReceiver extends BroadcastReceiver implements IObjectCallback<Intent> {
        @Override
        public void onReceive(Context context, Intent intent) {
            response(intent);
        }

        @Override
        public void response(Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();
            if (action == null)
                return;
            // The action string must match the IntentFilter registered in onResume.
            if (action.equalsIgnoreCase("action_progress_status")) {
                if (adapter != null)
                    adapter.response(intent);
            }
        }
    }

    @Override
    public void response(Option option) {
        // The send-option panel is hidden first. Option 1 sends with a fixed 5000 ms expiry.
        // Option 2 uses getExpiryTime, so it follows the current one-shot mode. Other ids hide the
        // panel again.
        onClick(layout_send_option);
        switch (option.getId()) {
            case 1:
                send(MediaType.TEXT, 5000L);
                break;
            case 2:
                onClick(btn_send);
                break;
            default:
                onClick(layout_send_option);
                break;
        }
    }

    public void openProfileFragment(Contact contact) {
        if (contact == null) {
            return;
        }
        openProfileFragment(contact.getUsername());
    }

    public void openProfileFragment(String username) {
        activity.openProfileMainFragment(FragmentState.ADD, username, BackStack.YES);
    }

    @Override
    public boolean onPermissionRequested() {
        return requestMediaStoragePermission();
    }

    public List<Item> getItems() {
        // Each call replaces items with a fresh copy and returns it. Adding to the result never
        // changes the list previously handed to the adapter, and the next observed data replaces
        // items again.
        items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        return items;
    }

    private int getItemSize() {
        // Zero until the first observed data has created the adapter.
        return adapter == null ? 0 : adapter.getItemCount();
    }


    /**
     * Wires the mic button to the record view and restores the input bar once the
     * cancel (basket) animation of the record view has ended.
     */
    private void initializeVoiceRecorder() {
        btn_mic.setRecordView(recordView);
        btn_mic.setOnRecordClickListener(this);
        btn_mic.setListenForRecord(true);
        recordView.setSmallMicColor(Color.parseColor("#c2185b"));
        recordView.setSlideToCancelText(R.string.slide_to_cancel);
        recordView.setOnRecordListener(this);
        // The input bar is restored only after the cancel (basket) animation ends.
        recordView.setOnBasketAnimationEndListener(() -> {
            layout_input_parent.setVisibility(View.VISIBLE);
            recordView.setVisibility(View.GONE);
        });

    }

    @Override
    public void onStartListening() {
        DebugLog.d("onStartListening");
        file = FileUtil.createNewFile(activity, MediaType.AUDIO);
        mAudioRecorder.prepareRecord(MediaRecorder.AudioSource.MIC, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.AAC, file);
        mAudioRecorder.startRecord();
        btn_attachment.setVisibility(View.GONE);
        layout_input_parent.setVisibility(View.GONE);
        recordView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinishListening(long recordingTime) {
        // The recorder is stopped before the view resets. The file comes from onStartListening.
        mAudioRecorder.stopRecord();
        hideRecordView();
        if (file == null)
            return;
        // The media field must be set before addInDB. The two-argument addInDB does not set it,
        // and sendMessage reads it through updateMedia.
        media = Media.create(new Thumb(MediaType.AUDIO, file), recordingTime);
        uploadMedia(addInDB(MediaType.AUDIO, getExpiryTime()));
    }

    @Override
    public void onCancelListening() {

    }

    @AfterPermissionGranted(PERMISSION_REQUEST_AUDIO)
    private void requestRecordAudioPermission() {
        String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            // This only requests missing permissions and does nothing once they are granted. The
            // request code must match the annotation so EasyPermissions re-runs this method after
            // a grant.
            EasyPermissions.requestPermissions(ChatFragment.this, getString(R.string.gps_permission_request), PERMISSION_REQUEST_AUDIO, perms);
        }
    }

    @AfterPermissionGranted(PERMISSION_MEDIA_STORAGE)
    private boolean requestMediaStoragePermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(activity, perms)) {
            return true;
        } else {
            EasyPermissions.requestPermissions(ChatFragment.this, getString(R.string.permission_audio_rationale), PERMISSION_MEDIA_STORAGE, perms);
        }
        return false;
    }

    @Override
    public void onLessThanSecond() {
        hideRecordView();
    }

    private void hideRecordView() {
        btn_attachment.post(() -> {
            recordView.setVisibility(View.GONE);
            btn_attachment.setVisibility(View.VISIBLE);
            layout_input_parent.setVisibility(View.VISIBLE);

        });
    }

    private void uploadMedia(Item item) {
        this.media = null;
        // If the local file is missing, only a toast is shown. The item stored by addInDB stays in
        // the chat.
        if (item.getMedia().isExist(activity)) {
            startUpload(item, ProgressiveService.ACTION_START);
        } else {
            Util.TOAST(R.string.media_file_does_not_exist);
        }
    }

    private void openInfoView(Item item) {
        activity.openMessageInfoFragment(FragmentState.ADD, item, isGroup, BackStack.YES);
    }

    public void openChatFragment(Contact contact) {
        activity.openChatFragment(contact, BackStack.YES);
    }

    @Override
    public void onDialogItemClick(Integer option) {
        // The offline-mode flag stays true while a picker is open. It is reset by onPickedSuccess
        // or onDialogClose.
        Controller.getInstance().setNo_offline_mode(true);
        switch (option) {
            case 0: {
                BottomSheetFilePicker bottomSheetFilePicker = new BottomSheetFilePicker();
                bottomSheetFilePicker.setMediaListenerCallback(BottomSheetFilePicker.TYPE_IMAGE, this);
                bottomSheetFilePicker.show(activity.getSupportFragmentManager(), "take_image");
                bottomSheetFilePicker.setAction(BottomSheetFilePicker.TYPE_IMAGE);
                break;
            }
            case 1: {
                BottomSheetFilePicker bottomSheetFilePicker = new BottomSheetFilePicker();
                bottomSheetFilePicker.setMediaListenerCallback(BottomSheetFilePicker.TYPE_VIDEO, this);
                bottomSheetFilePicker.show(activity.getSupportFragmentManager(), "take_video");
                bottomSheetFilePicker.setAction(BottomSheetFilePicker.TYPE_VIDEO);
                break;
            }
            case 2: {
                BottomSheetFilePicker bottomSheetFilePicker = new BottomSheetFilePicker();
                bottomSheetFilePicker.setMediaListenerCallback(BottomSheetFilePicker.TYPE_IMAGE_VIDEO, this);
                bottomSheetFilePicker.show(activity.getSupportFragmentManager(), "pick_image_video");
                break;
            }
            case 3: {
                BottomSheetFilePicker bottomSheetFilePicker = new BottomSheetFilePicker();
                bottomSheetFilePicker.setMediaListenerCallback(BottomSheetFilePicker.TYPE_DOCUMENT, this);
                bottomSheetFilePicker.show(activity.getSupportFragmentManager(), "pick_document");
                bottomSheetFilePicker.setAction(BottomSheetFilePicker.TYPE_DOCUMENT);
                break;
            }
            case 4: {
                SelectContactFragment fragment = SelectContactFragment.newInstance(ChatType.CHAT);
                fragment.setContactIObjectCallback(object -> {
                    if (object == null) {
                        return;
                    }
                    onPickedSuccess(Media.create(object));
                });
                activity.fragmentChange(fragment, FragmentState.ADD, BackStack.YES, false);
                break;
            }
            case 5: {
                SelectLocation selectLocationFragment = SelectLocation.getInstance(null, true);
                selectLocationFragment.setOnLatLngChangedListener(this);
                activity.fragmentChange(selectLocationFragment, FragmentState.ADD);
                break;
            }
        }
    }

    @Override
    public void onDialogClose() {
        Controller.getInstance().setNo_offline_mode(false);
        onClick(linear_layout_attachment);
    }

    @Override
    public void onLocationSelected(Address address) {
        if (address == null)
            return;
        send(addInDB(media = Media.create(address), getExpiryTime()));
    }

    public void openGallery(Item item) {
        GalleryFragment.create(item).show(activity.getSupportFragmentManager(), "show image loader");
    }

    public void chatItemLongClick(Item item, int position) {
        onListItemSelect(item, position);
    }

    public void chatItemSingleClick(Item item, int position) {
        if (mActionMode != null)
            onListItemSelect(item, position);
    }

    private ArrayList<Item> createGallery(Item item) {
        ArrayList<Item> gallery = new ArrayList<>();
        gallery.add(item);
        return gallery;
    }

    private void onListItemSelect(Item item, int position) {
        adapter.toggleSelection(item, position);

        int selectionCount = adapter.getSelectedItems().size();

        boolean hasCheckedItems = selectionCount > 0;

        // The action mode starts with the first selection and finishes when the last one is
        // removed. finish() runs onDestroyActionMode, which nulls mActionMode, so the next check
        // returns.
        if (hasCheckedItems && mActionMode == null)
            mActionMode = baseActivity.startSupportActionMode(new chatActionModeCallback());
        else if (!hasCheckedItems && mActionMode != null)
            mActionMode.finish();

        if (mActionMode == null)
            return;

        mActionMode.setTitle(selectionCount + " selected");

        // Copy permission restarts from true only when exactly one item is selected. Once any
        // toggled item cannot be copied, copy stays hidden until the selection drops back to one.
        // This includes items that were toggled off.
        if (selectionCount == 1) {
            canCopy = true;
            mActionMode.getMenu().findItem(R.id.action_info).setVisible(true);
        } else {
            mActionMode.getMenu().findItem(R.id.action_info).setVisible(false);
        }
        if (canCopy) {
            canCopy = item.canCopy();
        }
        mActionMode.getMenu().findItem(R.id.action_copy).setVisible(canCopy);

    }

    public ActionMode getActionMode() {
        return mActionMode;
    }

    private class chatActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_chat_contexual, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete: {
                    Intent intent = new Intent(activity, DeleteService.class);
                    // The action code 4 and the selected message ids are passed to DeleteService.
                    intent.putExtra(DownloadService.KEY_ACTION, 4);
                    intent.putStringArrayListExtra(ProgressiveService.KEY_MESSAGES, adapter.getSelectedMessageIds());
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
                    {
                        activity.startForegroundService(intent);
                    }
                    else
                    {
                        activity.startService(intent);
                    }
                    break;
                }
                case R.id.action_copy: {
                    List<Item> items = adapter.getSelectedItems();
                    StringBuilder builder = new StringBuilder();
                    for (Item item1 : items) {
                        if (builder.length() > 0)
                            builder.append("\n");
                        builder.append(item1.getCopyFormat());
                    }
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied!", builder.toString());
                    if (clipboard == null) {
                        break;
                    }
                    clipboard.setPrimaryClip(clip);
                    break;
                }
                case R.id.action_info: {
                    // Info is shown only when exactly one item is selected, so index 0 is that
                    // item.
                    openInfoView(adapter.getSelectedItems().get(0));
                    break;
                }
            }
            // Every action ends the mode. onDestroyActionMode then clears the adapter selection.
            mode.finish();
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            adapter.removeSelection();
            mActionMode = null;
        }
    }

    public class RecyclerViewScrollChange extends RecyclerView.OnScrollListener {
        TextView txtHeaderDate;

        RecyclerViewScrollChange(TextView txtHeaderDate) {
            this.txtHeaderDate = txtHeaderDate;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // On idle, the date header hides after 1.5 s. Only a user drag sets isScrolling, so
            // programmatic scrolls never block auto-scroll.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isScrolling = false;
                Util.executeDelay(() -> {
                    if (txtHeaderDate != null) {
                        txtHeaderDate.setVisibility(View.GONE);
                    }
                }, 1500);
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                isScrolling = true;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            Item item = adapter.getItem(firstVisibleItemPosition);
            if (item == null) {
                return;
            }

            txtHeaderDate.setText(AppHelper.getInstance().getFormattedDate(item.getTime()));
            // The date header is hidden while the first row is fully visible.
            txtHeaderDate.setVisibility(
                    layoutManager.findFirstCompletelyVisibleItemPosition() == 0
                            ? View.GONE : View.VISIBLE);
        }
    }

}
