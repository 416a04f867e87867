/*
 * Shows a user's profile and lets the viewer act on it. A User arrives through newInstance, or
 * from the arguments JSON when the fragment is recreated, and initUI fills the bound views from
 * it. Sections with no data are hidden. The block button's state comes from a Contact loaded
 * asynchronously from StorageManager. Clicks go through onViewClicked to intents, to the activity,
 * to the block manager, or to ProfilePresenter, whose results come back through successLogout and
 * successSaveContact.
 */
package com.app.Immerch.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ShareCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.Immerch.R;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.listener.CheckNetworkListener;
import com.app.Immerch.listener.iPageActive;
import com.app.Immerch.model.CountriesPojo;
import com.app.Immerch.model.contacts.ContactPojo;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.ui.presenter.ProfilePresenter;
import com.app.Immerch.ui.view.ProfileView;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.GlideUtil;
import com.app.Immerch.utility.ParseJSONFromAsset;
import com.app.Immerch.utility.Util;
import com.app.Immerch.xmpp.XMPPSession;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;

@SuppressWarnings("unused")
public class ProfileFragment extends BaseFragment<ProfileView, ProfilePresenter> implements ProfileView, iPageActive {

    /**
     * Bundle key under which newInstance stores the user as JSON and onCreate reads it back.
     */
    private static final String ARG_USER = "user";
    /**
     * Stays null until the StorageManager lookup in initUI calls back, and the block tap does
     * nothing before then; successSaveContact also replaces it.
     */
    private Contact contact;
    private User user;
    @BindView(R.id.ic_flag)
    AppCompatImageView imgFlag;
    @BindView(R.id.btnSaveToPhoneBook)
    AppCompatButton btnSaveToPhoneBook;
    @BindView(R.id.txtMobile)
    AppCompatTextView txtMobile;
    @BindView(R.id.llMobile)
    LinearLayout llMobile;
    @BindView(R.id.txtView)
    AppCompatTextView txtView;
    @BindView(R.id.txtEmail)
    AppCompatTextView txtEmail;
    @BindView(R.id.btnLogout)
    Button btnLogout;
    @BindView(R.id.llMain)
    LinearLayout llMain;
    @BindView(R.id.txtDesignation)
    AppCompatTextView txtDesignation;
    @BindView(R.id.imageView)
    AppCompatImageView imgProfilePic;
    @BindView(R.id.imgInsta)
    AppCompatImageView imgInsta;
    @BindView(R.id.imgFacebook)
    AppCompatImageView imgFacebook;
    @BindView(R.id.imgLinkedIn)
    AppCompatImageView imgLinkedIn;
    @BindView(R.id.imgDropbox)
    AppCompatImageView imgDropbox;
    @BindView(R.id.imgWeb)
    AppCompatImageView imgWeb;
    @BindView(R.id.imgSoundCloud)
    AppCompatImageView imgSoundCloud;
    @BindView(R.id.txtProfileEmail)
    AppCompatTextView txtProfileEmail;
    @BindView(R.id.llProfileEmail)
    LinearLayout llProfileEmail;
    @BindView(R.id.llAccountLable)
    LinearLayout llAccountLable;
    @BindView(R.id.llUsername)
    LinearLayout llUsername;
    @BindView(R.id.llEmail)
    LinearLayout llEmail;
    @BindView(R.id.txtUsername)
    AppCompatTextView txtUsername;
    @BindView(R.id.btn_block)
    Button btn_block;
    @BindView(R.id.btn_report)
    Button btn_report;
    @BindView(R.id.imgImmerch)
    AppCompatImageView imgImmerch;


    @BindView(R.id.llContact)
    LinearLayout layout_contact_action;
    @BindView(R.id.btnSaveContact)
    AppCompatButton btnSaveContact;
    public ProfileFragment() {
    }


    /**
     * The user is also kept in the arguments as JSON, so an instance recreated by the system reads
     * it back in onCreate and fills the screen again.
     */
    public static ProfileFragment newInstance(User user) {

        ProfileFragment fragment = new ProfileFragment();
        // Setting the field directly lets onCreate skip parsing the JSON, because it only reads
        // the arguments while the field is still null.
        fragment.setUser(user);
        Bundle args = new Bundle();
        args.putString(ARG_USER, new Gson().toJson(user));
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public ProfilePresenter initView() {
        return new ProfilePresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a system-recreated instance reaches this with a null user, since newInstance sets
        // the field before returning.
        if (user == null && getArguments() != null)
            user = new Gson().fromJson(getArguments().getString(ARG_USER), User.class);
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding has to happen before initUI, which touches every bound view.
        ButterKnife.bind(this, view);

        initUI(user);

    }

    /**
     * With a null user the layout keeps its default state and nothing is loaded.
     */
    private void initUI(User user) {
        if (user == null){
            return;
        }
        // On the signed-in user's own profile, the passed object is swapped for the one
        // AppHelper.updateUser() returns, so the local user below may differ from the field.
        if (user.getId().equalsIgnoreCase(AppHelper.getId())) {
            user = AppHelper.updateUser();
        }

        // Every action control starts hidden, and only another user's profile shows block, report
        // and the contact row; this keeps state left over from the layout from leaking through.
        btnLogout.setVisibility(View.GONE);

        btn_block.setVisibility(View.GONE);
        btn_report.setVisibility(View.GONE);
        layout_contact_action.setVisibility(View.GONE);
        if (!user.isCurrent()) {

            btn_block.setVisibility(View.VISIBLE);
            btn_report.setVisibility(View.VISIBLE);
            layout_contact_action.setVisibility(View.VISIBLE);

            // A user who is already a contact gets a message action instead of add, matching the
            // branch taken in onViewClicked.
            btnSaveContact.setText(user.isContact()?R.string.message:R.string.add_to_contacts);

        }

        // The lookup answers through a callback, so the contact field and block label are filled
        // in after initUI returns.
        StorageManager.getContact(user.getId(), contact1 -> {
            contact = contact1;

            updateButton(contact1);
        });


        imgImmerch.setVisibility(View.GONE);
        // Each section is hidden when its source value is empty, so an absent link or field leaves
        // no blank row or icon.
        imgProfilePic.setVisibility(StringUtils.isEmpty(user.getUser_profile_image()) ? View.GONE : View.VISIBLE);
        txtDesignation.setVisibility(StringUtils.isEmpty(user.getUser_profile_status()) ? View.GONE : View.VISIBLE);
        llProfileEmail.setVisibility(StringUtils.isEmpty(user.getProfile_email()) ? View.GONE : View.VISIBLE);
        imgInsta.setVisibility(StringUtils.isNullOrEmpty(user.getInstagram_url()) ? View.GONE : View.VISIBLE);
        imgFacebook.setVisibility(StringUtils.isNullOrEmpty(user.getFacebook_url()) ? View.GONE : View.VISIBLE);
        imgLinkedIn.setVisibility(StringUtils.isNullOrEmpty(user.getLinkedin_url()) ? View.GONE : View.VISIBLE);
        imgDropbox.setVisibility(StringUtils.isNullOrEmpty(user.getDropbox_url()) ? View.GONE : View.VISIBLE);
        imgWeb.setVisibility(StringUtils.isNullOrEmpty(user.getWebsite_url()) ? View.GONE : View.VISIBLE);
        imgSoundCloud.setVisibility(StringUtils.isNullOrEmpty(user.getMusic_url()) ? View.GONE : View.VISIBLE);
        // The accounts label is driven by the six link values together through Smack's varargs
        // check.
        llAccountLable.setVisibility(StringUtils.isNullOrEmpty(user.getInstagram_url(),
                user.getFacebook_url(),
                user.getLinkedin_url(),
                user.getDropbox_url(),
                user.getWebsite_url(),
                user.getMusic_url())
                ? View.GONE : View.VISIBLE);
        llMobile.setVisibility(StringUtils.isNullOrEmpty(user.getPhone_number()) ? View.GONE : View.VISIBLE);

        // The image is requested even when the view was just hidden for an empty URL.
        Glide.with(baseActivity).load(user.getUser_profile_image()).into(imgProfilePic);

        txtDesignation.setText(user.getUser_profile_status());
        txtEmail.setText(user.getEmail());
        txtUsername.setText(user.getUsername());
        txtProfileEmail.setText(user.getProfile_email());
        txtView.setText(String.valueOf(user.getProfile_views()));
        txtMobile.setText(user.getPhone_number());
        // Takes the text before the first closing parenthesis; for "(+91)9876543210" this yields
        // "(+91", which the flag lookup strips to "91". A number without ")" is passed whole, and
        // an empty result falls back to user.getCountryCode.
        String code = user.getPhone_number().trim().split("\\)")[0];

        getCurrentCountryFlagByCode(StringUtils.isNullOrEmpty(code) ? user.getCountryCode(code) : code);


        // The first host name found in the music URL picks the icon, checked in this order; a URL
        // matching none keeps the layout's default image.
        if(user.getMusic_url().trim().contains("youtube")){
            imgSoundCloud.setImageResource(R.drawable.ic_youtube);
        }else
        if(user.getMusic_url().trim().contains("soundcloud")){
            imgSoundCloud.setImageResource(R.drawable.ic_soundcloud);
        }else
        if(user.getMusic_url().trim().contains("imusic")){
            imgSoundCloud.setImageResource(R.drawable.ic_imusic);
        }else
        if(user.getMusic_url().trim().contains("spotify")){
            imgSoundCloud.setImageResource(R.drawable.ic_spotify);
        }
    }

    /**
     * Shared by the storage lookup and the block-manager callback, so it must tolerate a missing
     * contact.
     */
    private void updateButton(Contact contact){
        if (contact == null){
            return;
        }
        // The signed-in user's own contact record never changes the block controls.
        if (contact.isCurrentUser()){
            return;
        }
        // Posted to the main thread because callers reach it from asynchronous callbacks. It also
        // dismisses the progress dialog the block tap opened.
        Util.executeOnMain(() -> {
            btn_block.setText(contact.isBlock()?R.string.unblock:R.string.block);
            // Reporting is offered only while the user is not blocked.
            btn_report.setVisibility(contact.isBlock()?View.GONE :View.VISIBLE);

            activity.hideProgressDialog();
        });
    }

    /**
     * Strips "+", "(" and ")" from the code, then compares it case-insensitively with each
     * country's first calling code or its alpha-2 code. The loop does not stop at a match, so the
     * last matching country in the list sets the flag, and countries with no calling codes are
     * skipped even for alpha-2 matches.
     */
    private void getCurrentCountryFlagByCode(String phoneCode) {
        phoneCode = phoneCode.replaceAll("\\+", "").replaceAll("\\(", "").replaceAll("\\)", "");
        List<CountriesPojo> countryList = ParseJSONFromAsset.getCountryList(baseActivity);

        for (int i = 0; i < countryList.size(); i++) {
            List<String> callingCodes = countryList.get(i).getCallingCodes();
            if (callingCodes != null && callingCodes.size() > 0) {
                if (phoneCode.trim().equalsIgnoreCase(callingCodes.get(0).trim())) {
                    setCountryData(countryList.get(i));
                } else if (phoneCode.trim().equalsIgnoreCase(countryList.get(i).getAlpha2Code().trim())) {
                    setCountryData(countryList.get(i));
                }
            }
        }
    }

    // Loads the country's flag into imgFlag
    private void setCountryData(CountriesPojo country) {
        GlideUtil.svgLoader(getActivity(), country.getFlag(), imgFlag);
    }

    /**
     * A single handler is bound to every clickable view on the profile and dispatches on the view
     * id.
     */
    @OnClick({R.id.btnLogout, R.id.btnSaveContact, R.id.btnSaveToPhoneBook, R.id.btn_block, R.id.btn_report, R.id.imgInsta, R.id.imgFacebook, R.id.imgLinkedIn, R.id.imgDropbox,
            R.id.imgWeb, R.id.imgSoundCloud, R.id.txtEmail, R.id.txtMobile, R.id.txtProfileEmail, R.id.imgImmerch})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btnLogout:
                openLogoutDialog();
                break;
            case R.id.btnSaveContact:

                // An existing contact opens the chat. Otherwise the save request runs directly
                // when the network check returns true; the same listener is handed to that check.
                if (user.isContact()){
                    activity.openChatFragment(user.getContact(), BackStack.YES);
                }else {

                    CheckNetworkListener listener = () -> {

                        activity.showProgressDialog();
                        presenter.callSaveContactsApi(getParam());
                    };

                    if (activity.isNetworkAvailable(getView(), listener))
                        listener.onRetryClick();
                }
                break;

            case R.id.btnSaveToPhoneBook:
                saveContact();
                break;

            case R.id.btn_block:

                // Blocking waits for the stored contact; before it loads, the tap is ignored.
                if (contact == null){
                    return;
                }
                activity.showProgressDialog();
                // The flag is flipped locally before the server update, and the callback then
                // persists the new value and refreshes the buttons from it.
                contact.setBlock(!contact.isBlock());

                XMPPSession.getInstance().getBlockManager().update(contact, list -> {

                    StorageManager.updateBlockAsync(contact.getId(), contact.isBlock());

                    updateButton(contact);

                });

                break;

            case R.id.btn_report:

                // Opens an email chooser with the reported username in both the subject and the
                // body.
                ShareCompat.IntentBuilder.from(activity)
                        .setType("message/rfc822")
                        .addEmailTo("report@mailhost.example")
                        .setSubject("App Report User: "+user.getUsername())
                        .setText("Username:" + user.getUsername() + "\n\n\n"+"#### Please express your complain regarding this user\n")
                        .setChooserTitle("Email")
                        .startChooser();
                break;

            case R.id.imgInsta:
                activity.shareText(user.getInstagram_url());
                break;
            case R.id.imgFacebook:
                activity.shareText(user.getFacebook_url());
                break;
            case R.id.imgLinkedIn:
                activity.shareText(user.getLinkedin_url());
                break;
            case R.id.imgDropbox:
                activity.shareText(user.getDropbox_url());
                break;
            case R.id.imgWeb:
                activity.shareText(user.getWebsite_url());
                break;
            case R.id.imgSoundCloud:
                activity.shareText(user.getMusic_url());
                break;
            case R.id.txtEmail:
                sendMail(user.getEmail());

                break;
            case R.id.txtProfileEmail:
                sendMail(user.getProfile_email());

                break;
            case R.id.txtMobile:
                phoneCall(user.getPhone_number());
                break;

            case R.id.imgImmerch:
                activity.shareText(user.getDip_link());
                break;

        }
    }

    /**
     * Request body for adding a contact: the signed-in user's id as sender and the profile user's
     * trimmed id as receiver.
     */
    private HashMap<String, String> getParam(){
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("senderId", AppHelper.getId());
        hashMap.put("receiverId", user.getId().trim());

        return hashMap;
    }

    private void openLogoutDialog() {

        // Logout happens only after confirmation. The presenter's success then arrives at
        // successLogout, which finishes the local logout and opens the auth screen.
        activity.openConfirmationDialog(getString(R.string.are_you_sure_you_want_to_logout), getString(R.string.yes), getString(R.string.no), isConfirm -> {

            if (isConfirm) {
                activity.showProgressDialog();
                presenter.callLogoutApi();
            }
        });
    }

    @Override
    public void successLogout() {

        // The progress dialog shown before the logout call is closed only once the activity's
        // logout completes.
        activity.logout(isLogout -> {

            activity.hideProgressDialog();
            activity.openAuthActivity();
        });
    }

    @Override
    public void onPageActive(String action) {

    }

    /**
     * Hands the profile to the system contact editor. The phone extra is added only for a
     * non-empty number, while name and email are always passed.
     */
    private void saveContact() {
        Intent saveContact = new Intent(Intent.ACTION_INSERT);

        saveContact.setType(ContactsContract.Contacts.CONTENT_TYPE);
        if (!user.getPhone_number().isEmpty())
            saveContact.putExtra(ContactsContract.Intents.Insert.PHONE, user.getPhone_number());
        saveContact.putExtra(ContactsContract.Intents.Insert.NAME, user.getName());
        saveContact.putExtra(ContactsContract.Intents.Insert.EMAIL, user.getEmail());
        startActivity(saveContact);
    }


    private void sendMail(String mailTo) {
        // Building a mailto URI with ACTION_SENDTO limits the chooser to email apps, with the
        // given address filled in.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mailTo, null));
        startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.send_email)));
    }

    private void phoneCall(String phoneNo) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        // Parentheses are removed before dialing, so "(+91)98765" becomes "tel:+9198765"; the
        // dialer opens with the number, and no call is placed.
        callIntent.setData(Uri.parse("tel:" + phoneNo.replaceAll("\\(", "")
                .replaceAll("\\)", "")));
        startActivity(callIntent);
    }

    @Override
    public void successSaveContact(ContactPojo contactPojo) {
        // Marking the user as a contact and relabelling the button makes the next tap on it open
        // the chat instead of repeating the save.
        user.setContact(true);

        contact = user.getContact();
        contact.setFriend(true);

        // The stored contact is marked as a friend, then stored asynchronously; the progress
        // dialog from the save tap is closed.
        StorageManager.insertContactAsync(contact);
        activity.hideProgressDialog();

        btnSaveContact.setText(getString(R.string.message));
    }
}
