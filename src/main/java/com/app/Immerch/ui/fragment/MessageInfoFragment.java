/*
 * Shows delivery details for one chat message: the message is drawn by a one-item ChatAdapter
 * list, and for messages the user sent, recipients are sorted by state into read, delivered and
 * pending lists. In a group chat the read and delivered lists are shown with counts of recipients
 * that have not reached each state; otherwise the first recipient's read and received times are
 * shown. The item and group flag come from newInstance and are restored from arguments in
 * onCreate, before onViewCreated builds the lists. A shared audio streaming manager is handed to
 * the adapter and stopped in onStop, and a link can open the folder holding the message's media.
 */
package com.app.Immerch.ui.fragment;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.Immerch.Controller;
import com.app.Immerch.R;
import com.app.Immerch.adapter.ChatAdapter;
import com.app.Immerch.adapter.DeliveredMsgInfoContactAdapter;
import com.app.Immerch.adapter.ReadMsgInfoContactAdapter;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.model.Media;
import com.app.Immerch.model.MsgInfoModel;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.model.xmpp.State;
import com.app.Immerch.ui.presenter.MessageInfoPresenter;
import com.app.Immerch.ui.view.MessageInfoView;
import com.app.Immerch.utility.KeyboardUtil;
import com.app.Immerch.utility.Util;
import com.app.Immerch.utility.WrappedLinearLayoutManager;

import dm.audiostreamer.AudioStreamingManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MessageInfoFragment extends BaseFragment<MessageInfoView, MessageInfoPresenter>
      implements MessageInfoView {

   @BindView(R.id.recyclerViewRead)
   RecyclerView recyclerViewRead;
   @BindView(R.id.recyclerViewReceived)
   RecyclerView recyclerViewReceived;
   @BindView(R.id.recyclerViewPending)
   RecyclerView recyclerViewPending;
   @BindView(R.id.txtReadRemaining)
   TextView txtReadRemaining;
   @BindView(R.id.txtDeliveredRemaining)
   TextView txtDeliveredRemaining;

   /**
    * Every recipient of the message; its size is the total that the remaining counts are taken
    * from.
    */
   private ArrayList<MsgInfoModel> msgInfoList = new ArrayList<>();
   /**
    * Each recipient goes into exactly one of these three lists, by the first state that holds:
    * read, then received, then neither.
    */
   private ArrayList<MsgInfoModel> readContactList = new ArrayList<>();
   private ArrayList<MsgInfoModel> deliveredContactList = new ArrayList<>();
   private ArrayList<MsgInfoModel> pendingContactList = new ArrayList<>();

   /**
    * Set through newInstance, which also puts it into the arguments Bundle, so a fragment
    * recreated by the system reads it back in onCreate.
    */
   private Item item;
   private static final String ARG_ITEM = "item";
   private static final String ARG_IS_GROUP = "isGroup";

   private ChatAdapter adapter;
   private boolean isGroup = false;
   @BindView(R.id.rlMessageContent)
   RelativeLayout rlMessageContent;
   @BindView(R.id.relative_main_parent)
   RelativeLayout relative_main_parent;
   @BindView(R.id.recyclerView)
   RecyclerView recyclerView;
   @BindView(R.id.txt_browse_location)
   TextView txt_browse_location;

   private AudioStreamingManager streamingManager;

   /**
    * Recipients that have not read the message, and those that have neither read nor received it;
    * both are shown only in group chats.
    */
   private int readRemaining = 0;
   private int deliveredRemaining = 0;

   /**
    * isGroup decides which of the two layouts initUi fills in; the item must be Parcelable to go
    * into the Bundle.
    */
   public static MessageInfoFragment newInstance(Item item, boolean isGroup) {
      MessageInfoFragment fragment = new MessageInfoFragment();
      fragment.setItem(item);
      fragment.setGroup(isGroup);
      Bundle args = new Bundle();
      args.putParcelable(ARG_ITEM, item);
      args.putBoolean(ARG_IS_GROUP, isGroup);
      fragment.setArguments(args);
      return fragment;
   }

   @Override public MessageInfoPresenter initView() {
      return new MessageInfoPresenter(this);
   }

   private void setItem(Item item) {
      this.item = item;
   }

   public void setGroup(boolean group) {
      isGroup = group;
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Reads arguments only when the fields are unset, so an instance from newInstance keeps the
      // values it was given directly.
      if (item == null && getArguments() != null) {
         item = getArguments().getParcelable(ARG_ITEM);
         isGroup = getArguments().getBoolean(ARG_IS_GROUP);
      }
      setHasOptionsMenu(true);
      // Fetched here, before onViewCreated, because generateData passes it to the adapter.
      streamingManager = AudioStreamingManager.getInstance(Controller.getInstance());
   }

   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup
         container, @Nullable Bundle savedInstanceState){
   return inflater.inflate(R.layout.fragment_message_info, container, false);
   }

   @Override public void onViewCreated(@NonNull View view,
         @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      KeyboardUtil.hideKeyboard(activity);
      // Must bind before generateData, which uses recyclerView, txt_browse_location and the other
      // bound views.
      ButterKnife.bind(this, view);
      generateData();

   }

   private void generateData() {
      List<Item> items = new ArrayList<>();
      // The list holds only this message, so the chat adapter draws just this one entry.
      items.add(item);

      recyclerView.setLayoutManager(new WrappedLinearLayoutManager(baseActivity));
      adapter = new ChatAdapter(activity, items, null);
      recyclerView.setAdapter(adapter);
      adapter.setStreamingManager(streamingManager);
      // The browse link shows only when the item has media whose file is present on the device, so
      // the click handler has media to use.
      boolean isDownloadable =
            item.getMedia() != null && item.getMedia().isDownloadableFileExist(activity);
      txt_browse_location.setVisibility(isDownloadable ? VISIBLE : GONE);
      // Delivery details are shown only for messages this user sent; for received ones the section
      // is hidden and the lists and counts are not filled.
      if (!item.isSender()) {
         relative_main_parent.setVisibility(GONE);
         return;
      } else {
         relative_main_parent.setVisibility(VISIBLE);
      }

      // Cleared first so a later call, such as after the view is recreated on the same instance,
      // does not add the recipients twice.
      msgInfoList.clear();
      readContactList.clear();
      deliveredContactList.clear();
      pendingContactList.clear();
      // Sort recipients by how far the message got to each of them
      for (Map.Entry<Contact, State> entry : item.getStates().entrySet()) {
         Contact key = entry.getKey();
         State value = entry.getValue();
         msgInfoList.add(new MsgInfoModel(key, value));
         // Read is checked before received, so a recipient that has both read and received counts
         // only as read.
         if (value.is_read()) {
            readContactList.add(new MsgInfoModel(key, value));
         } else if (value.is_received()) {
            deliveredContactList.add(new MsgInfoModel(key, value));
         } else {
            pendingContactList.add(new MsgInfoModel(key, value));
         }
      }
      // Example: 5 recipients with 2 read and 1 delivered give deliveredRemaining 5 - 1 - 2 = 2
      // and readRemaining 5 - 2 = 3.
      deliveredRemaining =
            msgInfoList.size() - deliveredContactList.size() - readContactList.size();
      readRemaining = msgInfoList.size() - readContactList.size();
      initUi();
   }

   private void initUi() {
      // Group chats list contacts per state; a label is hidden when its count is zero, so when
      // everyone has read the message both are hidden (readRemaining 0 and deliveredRemaining n -
      // 0 - n = 0).
      if (isGroup) {

         txtReadRemaining.setText(
               String.format(Locale.getDefault(), "%d remaining", readRemaining));
         txtDeliveredRemaining.setText(
               String.format(Locale.getDefault(), "%d remaining", deliveredRemaining));

         txtReadRemaining.setVisibility(readRemaining > 0 ? VISIBLE : GONE);
         txtDeliveredRemaining.setVisibility(deliveredRemaining > 0 ? VISIBLE : GONE);

         recyclerViewRead.setLayoutManager(new LinearLayoutManager(baseActivity));
         recyclerViewRead.setAdapter(new ReadMsgInfoContactAdapter(activity, readContactList, this));

         recyclerViewReceived.setLayoutManager(new LinearLayoutManager(baseActivity));
         recyclerViewReceived.setAdapter(new DeliveredMsgInfoContactAdapter(activity, deliveredContactList,
                     this));
      } else {
         // Without a group, the two remaining labels are reused to show times instead of counts.
         recyclerViewRead.setVisibility(GONE);
         recyclerViewReceived.setVisibility(GONE);
         // Takes the state of the first recipient in the map's iteration order.
         State state = msgInfoList.get(0).getState();
         txtReadRemaining.setText(
               state.is_read() ? State.getFormattedDateTime(state.getRead_time()) : "-");
         txtDeliveredRemaining.setText(
               state.is_received() ? State.getFormattedDateTime(state.getReceived_time()) : "-");
      }
   }

   @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // Set once the host activity exists; the subtitle is cleared so no earlier subtitle stays
      // visible.
      activity.setTitle(R.string.message_info);
      activity.setSubTitleText("");
   }

   @Override public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
      // The result of findItem is used without a check, so these three ids must be present in the
      // menu this fragment receives.
      menu.findItem(R.id.action_voice_call).setVisible(false);
      menu.findItem(R.id.action_video_call).setVisible(false);
      menu.findItem(R.id.action_one_shot).setVisible(false);
   }

   @Override public void onStop() {
      super.onStop();
      // Pauses the list's player and, if the shared streaming manager is still playing, cleans it
      // up so audio does not keep going after the screen is left.
      if(adapter != null) adapter.pausePlayer();
      if (streamingManager != null && streamingManager.isPlaying()) {
         streamingManager.cleanupPlayer(Controller.getInstance(), false, true);
      }
   }

   @OnClick(R.id.txt_browse_location) public void onClick(View view) {
      switch (view.getId()) {
         case R.id.txt_browse_location:
            // Uses the item's media, which is present whenever this link is visible.
            openDownloads(getActivity(), item.getMedia());
            break;
      }
   }


   /**
    * Opens the folder holding the media file in a file browser; Samsung devices use their own My Files app.
    */
   private static void openDownloads(final Activity activity, Media media) {
      // On the matched manufacturer a vendor file manager is launched by package name, with its
      // own action and a start-path extra pointing to the media's root directory.
      if (isSamsung()) {
         final PackageManager packageManager = activity.getPackageManager();
         final Intent sIntent =
               packageManager.getLaunchIntentForPackage("com.sec.android.app.myfiles");
         sIntent.setAction("samsung.myfiles.intent.action.LAUNCH_MY_FILES");
         sIntent.putExtra("samsung.myfiles.intent.extra.START_PATH",
               media.getRootDirectory(activity));
         activity.startActivity(sIntent);
      } else {
         try {
            // Only this branch catches failures: if no app can handle the folder request, a toast
            // is shown instead.
            final Intent nIntent = new Intent("android.intent.action.GET_CONTENT");
            final Uri nUri = Uri.parse(media.getRootDirectory(activity));
            nIntent.setDataAndType(nUri, "resource/folder");
            activity.startActivity(Intent.createChooser(nIntent, "Open folder"));
         } catch (Exception ex) {
            Util.TOAST(
                  "No application can handle this request. Please install a file/folder browser.");
         }
      }
   }

   private static boolean isSamsung() {
      String manufacturer = Build.MANUFACTURER;
      // Lowercases the manufacturer before comparing, so the match ignores case, and returns false
      // when it is null.
      return manufacturer != null && manufacturer.toLowerCase().equals("samsung");
   }

}
