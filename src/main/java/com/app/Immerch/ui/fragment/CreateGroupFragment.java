/*
 * Lets the user name a new group or cast, optionally pick an image, and create it from the
 * contacts already held in the passed Group. newInstance supplies the type and group, mirrored
 * into the arguments for recreation; initUi fills the horizontal list of chosen contacts and
 * watches the name field, whose edits rebuild the menu to show or hide the Create action. Saving
 * validates the name, fills in the group, and either creates it at once or, when the group carries
 * an image file, first uploads it through the presenter, whose success callback stores the remote
 * URL and continues into createGroup. A group is created through GroupChatManager, invited and
 * notified before being stored and opened; a cast is stored and opened directly.
 */
package com.app.Immerch.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.Immerch.R;
import com.app.Immerch.adapter.SelectedContactAdapter;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.listener.GroupManagerListener;
import com.app.Immerch.listener.IObjectCallback;
import com.app.Immerch.listener.iAdapterItemClick;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.Media;
import com.app.Immerch.model.MediaModel;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.network.IResponseCallback;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.ui.presenter.CreateGroupPresenter;
import com.app.Immerch.ui.view.CreateGroupView;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.DebugLog;
import com.app.Immerch.utility.KeyboardUtil;
import com.app.Immerch.utility.MediaPickerCallback;
import com.app.Immerch.utility.Util;
import com.app.Immerch.views.BottomSheetFilePicker;
import com.app.Immerch.xmpp.GroupChatManager;
import com.app.Immerch.xmpp.XMPPUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import timber.log.Timber;

public class CreateGroupFragment extends BaseFragment<CreateGroupView, CreateGroupPresenter>
        implements CreateGroupView, TextWatcher,
        iAdapterItemClick<Contact>, MediaPickerCallback {

    @BindView(R.id.imageView)
    RoundedImageView imageView;

    @BindView(R.id.recyclerViewHorizontal1)
    RecyclerView recyclerViewHorizontal1;

    @BindView(R.id.edt_name)
    EditText edt_name;

    private SelectedContactAdapter selectedContactAdapter;
    /**
     * Last picked image; null clears the preview, and the group is then saved without media.
     */
    private Media media;
    /**
     * Defaults to GROUP; any other value is saved as CAST.
     */
    private ChatType type = ChatType.GROUP;
    private Group group;
    private static final String ARG_TYPE = "type";
    private static final String ARG_GROUP = "group";

    /**
     * group must not be null; initUi and the save action both read it. The type and the group (as
     * JSON) are also kept in the arguments, so a fragment recreated by the system reads them back
     * in onCreate.
     */
    public static CreateGroupFragment newInstance(ChatType type, Group group) {
        CreateGroupFragment createGroupFragment = new CreateGroupFragment();
        createGroupFragment.setType(type);
        createGroupFragment.setGroup(group);
        Bundle args = new Bundle();
        args.putSerializable(ARG_TYPE, type);
        args.putString(ARG_GROUP, new Gson().toJson(group));
        createGroupFragment.setArguments(args);
        return createGroupFragment;
    }

    public void setType(ChatType type) {
        this.type = type;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    @Override
    public CreateGroupPresenter initView() {
        return new CreateGroupPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // group is null here when the setters in newInstance did not run, as after system
        // recreation, so both values are read back from the arguments.
        if (group == null && getArguments() != null) {
            type = (ChatType) getArguments().getSerializable(ARG_TYPE);
            group = new Gson().fromJson(getArguments().getString(ARG_GROUP), Group.class);
        }
        // Enables onCreateOptionsMenu, which decides whether the Create item is shown.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_group, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUi runs once the view is bound, since it uses edt_name and the recycler view.
        initUi();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The Create item appears only with a non-empty name and more than one selected contact: a
        // name with two contacts shows it, a name with one hides it. afterTextChanged rebuilds the
        // menu through invalidateOptionsMenu so this is re-evaluated.
        boolean isReady = edt_name.getText().toString().length() > 0
                && selectedContactAdapter.getItemCount() > 1;
        menu.findItem(R.id.action_save).setTitle(R.string.create).setVisible(isReady);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            // An underscore or an empty name stops here with an error on the field.
            if (isValidate()) {
                activity.showProgressDialog();
                KeyboardUtil.hideKeyboard(edt_name);
                group.setName(edt_name.getText().toString());
                group.setMedia(media);
                group.setType(type == ChatType.GROUP ? ChatType.GROUP : ChatType.CAST);
                group.setContact(AppHelper.getContact());

                // Without an image file the group is created straight away; otherwise the file is
                // sent as the multipart field user_image and creation resumes in success once the
                // upload returns.
                if (group.getImageFile() == null) {
                    createGroup(group);
                } else {
                    MultipartBody.Part param = MultipartBody.Part.createFormData("user_image",
                            group.getImageFile().getName(),
                            RequestBody.create(com.app.Immerch.views.EditText.MEDIA_TYPE_IMAGE, group.getImageFile()));

                    presenter.uploadMedia(param, new HashMap<>());
                }
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return false;
    }

    private void initUi() {
        // Title and hint follow the type: GROUP gets the group wording, anything else the cast
        // wording.
        if (type == ChatType.GROUP) {
            activity.setTitle(R.string.new_group);
            edt_name.setHint(R.string.group_name);
        } else {
            activity.setTitle(R.string.new_cast);
            edt_name.setHint(R.string.cast_name);
        }
        edt_name.addTextChangedListener(this);
        // Taps on the chosen contacts come back through onItemSelected.
        selectedContactAdapter = new SelectedContactAdapter(activity, group.getContacts(), this);
        LinearLayoutManager  linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewHorizontal1.setLayoutManager(linearLayoutManager);
        recyclerViewHorizontal1.setAdapter(selectedContactAdapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Rebuilding the menu re-runs the Create condition in onCreateOptionsMenu after every edit
        // to the name.
        activity.invalidateOptionsMenu();
    }

    @Override
    public void showProgressBar(boolean enable) {

    }

    @OnClick(R.id.imageView)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.imageView) {
            BottomSheetFilePicker bottomSheetFilePicker = new BottomSheetFilePicker();
            bottomSheetFilePicker.setMediaListenerCallback(BottomSheetFilePicker.TYPE_IMAGE, this);
            bottomSheetFilePicker.show(activity.getSupportFragmentManager(), "pick_file");
        }
    }

    private boolean isValidate() {
        // Underscores are checked before emptiness; picking an image is optional.
        if (edt_name.getText().toString().contains("_")) {
            edt_name.setError(getString(R.string.underscore_are_not_allowed_in_group_name));
            return false;
        } else if (edt_name.getText().toString().isEmpty()) {
            edt_name.setError(getString(R.string.please_enter_group_name));
            edt_name.requestFocus();
            return false;
        } else if (media == null) {
            return true;
        }
        return true;
    }

    @Override
    public void success(MediaModel mediaModel) {
        // The uploaded file's remote URL is used for both image and thumbnail before creation
        // continues.
        group.setImage(mediaModel.getRemote_url());
        group.setThumb(mediaModel.getRemote_url());
        createGroup(group);
    }


    private void createGroup(Group group) {
        // GROUP goes through GroupChatManager; any other type is stored locally and opened at
        // once.
        if (type == ChatType.GROUP) {
            Contact contactSelf = AppHelper.getContact();
            // Adds the current user as a member if missing; contains depends on how Contact
            // defines equality.
            if (!group.getContacts().contains(contactSelf)) {
                group.getContacts().add(contactSelf);
            }
            GroupChatManager.getInstance().createGroup(group, new GroupManagerListener() {

                @Override
                public void onGroupCreated(Group newGroup) {
                    GroupChatManager.getInstance().sendInvitation(newGroup);
                    // The group is stored and its chat opened whether or not the notification call
                    // succeeds; a failure is logged and nothing more.
                    groupInviteNotification(newGroup, group1 -> {
                        if (group1 == null) {
                            Timber.e("Group invitation api is failed.");
                        }
                        newGroup.setContact(AppHelper.getContact());
                        StorageManager.insertGroups(newGroup);
                        activity.hideProgressDialog();
                        activity.remove(2);
                        activity.openChatFragment(newGroup, BackStack.YES);
                    });
                }

                @Override
                public void onError(Exception ex) {
                    // The error's UI work is posted to the UI thread.
                    activity.runOnUiThread(() -> {
                        activity.hideProgressDialog();
                        Util.TOAST("Unable to find new group. Restart the application " +
                                "and try again.\n\n" + ex.getMessage());
                    });
                }
            });
        } else {
            group.setContact(AppHelper.getContact());
            StorageManager.insertGroups(group);
            activity.remove(2);
            activity.openChatFragment(group, BackStack.YES);
            activity.hideProgressDialog();
        }
    }

    /**
     * Builds an invitation Item for the group's room with a fresh message id and sends it; the
     * callback receives the group on success and null on failure or error, and is skipped when
     * null itself.
     */
    private void groupInviteNotification(final Group group, final IObjectCallback<Group> groupCallback) {
        Item item = new Item();
        item.setRoom_id(group.getId());
        item.setUser(AppHelper.getUser());
        item.updateValues(group);
        item.setMessage_id(XMPPUtils.getUniqueId());
        item.setType(ChatType.GROUP);
        NetworkCall.getInstance().groupInviteNotification(item, new IResponseCallback<BaseModel>() {
            @Override
            public void success(BaseModel baseModel) {
                if (groupCallback != null)
                    groupCallback.response(group);
            }

            @Override
            public void onFailure(BaseModel response, int failureCode) {
                DebugLog.e(response.toString());
                if (groupCallback != null)
                    groupCallback.response(null);
            }

            @Override
            public void onError(Call<BaseModel> call, Throwable throwable) {
                DebugLog.e(call.toString());
                if (groupCallback != null)
                    groupCallback.response(null);
            }
        });
    }

    @Override
    public void onItemSelected(Contact contact) {
        // updateItem changes the selection, and calling afterTextChanged reuses the menu refresh
        // so the Create item reflects the new count.
        selectedContactAdapter.updateItem(contact);
        afterTextChanged(edt_name.getText());
    }


    @Override
    public void onPickedSuccess(Media medias) {
        // A null pick clears the preview; otherwise the local file is loaded, with the local
        // thumbnail shown while it loads.
        media = medias;
        if (media == null)
            Glide.with(imageView).clear(imageView);
        else
            Glide.with(activity)
                    .load(media.getLocalFile())
                    .thumbnail(Glide.with(activity).load(media.getLocalThumbFile()))
                    .into(imageView);
    }

    @Override
    public void onPickedError(String message) {

    }

}
