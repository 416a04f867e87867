/*
 * Wires the profile screen's layout into a ProfileFragment. The constructor looks up each view in
 * the inflated hierarchy by resource id and stores it in the fragment's package-visible fields. It
 * also attaches a debouncing click listener to fifteen of those views, and each listener forwards
 * to the fragment's single onViewClicked(View). Each clickable view is also kept in a ClickTarget
 * field of this binding, because unbind needs those references to detach listeners after the
 * fragment's own fields have been nulled. The binding is one-shot: build it once per view
 * hierarchy and call unbind once when that hierarchy goes away, since a second unbind fails.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.Immerch.R;

public class ProfileFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null here marks the bindings as already
     * cleared.
     */
    private ProfileFragment target;
    /**
     * Each ClickTarget field holds the same View object that the matching fragment field points
     * to. It is kept separately so unbind can still reach the view and remove its listener after
     * the fragment's field has been set to null.
     */
    private View imgInstaClickTarget;

    private View imgLinkedInClickTarget;

    private View imgDropboxClickTarget;

    private View imgWebClickTarget;

    private View imgSoundCloudClickTarget;

    private View txtEmailClickTarget;

    private View txtProfileEmailClickTarget;

    private View txtMobileClickTarget;

    private View imgFacebookClickTarget;

    private View imgImmerchClickTarget;

    private View btnLogoutClickTarget;

    private View btnSaveToPhoneBookClickTarget;

    private View btnSaveContactClickTarget;

    private View btn_blockClickTarget;

    private View btn_reportClickTarget;

    /**
     * Must run after the layout holding all these ids has been inflated into source. The fragment
     * parameter is final because every anonymous listener below captures it.
     */
    public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is absent from source or
        // the view is not of the requested class, and the quoted text names the field in that
        // error. A layout change that drops or retypes any of these views therefore fails here at
        // bind time, not later with a null pointer.
        target.imgProfilePic = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imgProfilePic'", AppCompatImageView.class);
        target.txtDesignation = Utils.findRequiredViewAsType(source, R.id.txtDesignation, "field 'txtDesignation'", AppCompatTextView.class);
        // Clickable views are fetched untyped first so the same View instance can serve three
        // roles: cast into the fragment field, remembered as the click target, and given the
        // listener.
        View view = Utils.findRequiredView(source, R.id.imgInsta, "field 'imgInsta' and method 'onViewClicked'");
        target.imgInsta = Utils.castView(view, R.id.imgInsta, "field 'imgInsta'", AppCompatImageView.class);
        imgInstaClickTarget = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that arrives too soon after
        // another handled click, so a quick double tap reaches onViewClicked once. All fifteen
        // listeners pass the tapped view, so the fragment must tell them apart by v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgLinkedIn, "field 'imgLinkedIn' and method 'onViewClicked'");
        target.imgLinkedIn = Utils.castView(view, R.id.imgLinkedIn, "field 'imgLinkedIn'", AppCompatImageView.class);
        imgLinkedInClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgDropbox, "field 'imgDropbox' and method 'onViewClicked'");
        target.imgDropbox = Utils.castView(view, R.id.imgDropbox, "field 'imgDropbox'", AppCompatImageView.class);
        imgDropboxClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgWeb, "field 'imgWeb' and method 'onViewClicked'");
        target.imgWeb = Utils.castView(view, R.id.imgWeb, "field 'imgWeb'", AppCompatImageView.class);
        imgWebClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgSoundCloud, "field 'imgSoundCloud' and method 'onViewClicked'");
        target.imgSoundCloud = Utils.castView(view, R.id.imgSoundCloud, "field 'imgSoundCloud'", AppCompatImageView.class);
        imgSoundCloudClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views bound without a listener, such as txtView and the row layouts, are display-only
        // targets; unbind just nulls their fragment fields.
        target.txtView = Utils.findRequiredViewAsType(source, R.id.txtView, "field 'txtView'", AppCompatTextView.class);
        target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txtUsername, "field 'txtUsername'", AppCompatTextView.class);
        target.llUsername = Utils.findRequiredViewAsType(source, R.id.llUsername, "field 'llUsername'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.txtEmail, "field 'txtEmail' and method 'onViewClicked'");
        target.txtEmail = Utils.castView(view, R.id.txtEmail, "field 'txtEmail'", AppCompatTextView.class);
        txtEmailClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The text and its row layout are separate fields, and only the text receives clicks.
        target.llEmail = Utils.findRequiredViewAsType(source, R.id.llEmail, "field 'llEmail'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.txtProfileEmail, "field 'txtProfileEmail' and method 'onViewClicked'");
        target.txtProfileEmail = Utils.castView(view, R.id.txtProfileEmail, "field 'txtProfileEmail'", AppCompatTextView.class);
        txtProfileEmailClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llProfileEmail = Utils.findRequiredViewAsType(source, R.id.llProfileEmail, "field 'llProfileEmail'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.txtMobile, "field 'txtMobile' and method 'onViewClicked'");
        target.txtMobile = Utils.castView(view, R.id.txtMobile, "field 'txtMobile'", AppCompatTextView.class);
        txtMobileClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llMobile = Utils.findRequiredViewAsType(source, R.id.llMobile, "field 'llMobile'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.imgFacebook, "field 'imgFacebook' and method 'onViewClicked'");
        target.imgFacebook = Utils.castView(view, R.id.imgFacebook, "field 'imgFacebook'", AppCompatImageView.class);
        imgFacebookClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgImmerch, "field 'imgImmerch' and method 'onViewClicked'");
        target.imgImmerch = Utils.castView(view, R.id.imgImmerch, "field 'imgImmerch'", AppCompatImageView.class);
        imgImmerchClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The field name differs from the id here: imgFlag is looked up as R.id.ic_flag, so
        // renaming either side means changing this id and the quoted field name together.
        target.imgFlag = Utils.findRequiredViewAsType(source, R.id.ic_flag, "field 'imgFlag'", AppCompatImageView.class);
        target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
        // btnLogout and the block and report buttons are cast to android.widget.Button, while the
        // two save buttons use AppCompatButton. The class passed here is checked against the
        // inflated view, so the layout must use a compatible widget.
        view = Utils.findRequiredView(source, R.id.btnLogout, "field 'btnLogout' and method 'onViewClicked'");
        target.btnLogout = Utils.castView(view, R.id.btnLogout, "field 'btnLogout'", Button.class);
        btnLogoutClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSaveToPhoneBook, "field 'btnSaveToPhoneBook' and method 'onViewClicked'");
        target.btnSaveToPhoneBook = Utils.castView(view, R.id.btnSaveToPhoneBook, "field 'btnSaveToPhoneBook'", AppCompatButton.class);
        btnSaveToPhoneBookClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSaveContact, "field 'btnSaveContact' and method 'onViewClicked'");
        target.btnSaveContact = Utils.castView(view, R.id.btnSaveContact, "field 'btnSaveContact'", AppCompatButton.class);
        btnSaveContactClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Another id and field mismatch: layout_contact_action is the view with id R.id.llContact.
        target.layout_contact_action = Utils.findRequiredViewAsType(source, R.id.llContact, "field 'layout_contact_action'", LinearLayout.class);
        target.llAccountLable = Utils.findRequiredViewAsType(source, R.id.llAccountLable, "field 'llAccountLable'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_block, "field 'btn_block' and method 'onViewClicked'");
        target.btn_block = Utils.castView(view, R.id.btn_block, "field 'btn_block'", Button.class);
        btn_blockClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_report, "field 'btn_report' and method 'onViewClicked'");
        target.btn_report = Utils.castView(view, R.id.btn_report, "field 'btn_report'", Button.class);
        btn_reportClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Reverses the constructor. Fragment fields are nulled first so the fragment holds no views of
     * a destroyed hierarchy. Listeners are removed next so the views no longer hold the anonymous
     * listeners that capture the fragment.
     */
    @Override
    public void unbind() {
        ProfileFragment target = this.target;
        // Copying target into a local and clearing this.target right away makes a second call
        // throw here, before it reaches the already-nulled click-target fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgProfilePic = null;
        target.txtDesignation = null;
        target.imgInsta = null;
        target.imgLinkedIn = null;
        target.imgDropbox = null;
        target.imgWeb = null;
        target.imgSoundCloud = null;
        target.txtView = null;
        target.txtUsername = null;
        target.llUsername = null;
        target.txtEmail = null;
        target.llEmail = null;
        target.txtProfileEmail = null;
        target.llProfileEmail = null;
        target.txtMobile = null;
        target.llMobile = null;
        target.imgFacebook = null;
        target.imgImmerch = null;
        target.imgFlag = null;
        target.llMain = null;
        target.btnLogout = null;
        target.btnSaveToPhoneBook = null;
        target.btnSaveContact = null;
        target.layout_contact_action = null;
        target.llAccountLable = null;
        target.btn_block = null;
        target.btn_report = null;

        // The constructor assigned every one of these fields, so none is null after it has
        // completed. Each listener is removed before its reference is dropped.
        imgInstaClickTarget.setOnClickListener(null);
        imgInstaClickTarget = null;
        imgLinkedInClickTarget.setOnClickListener(null);
        imgLinkedInClickTarget = null;
        imgDropboxClickTarget.setOnClickListener(null);
        imgDropboxClickTarget = null;
        imgWebClickTarget.setOnClickListener(null);
        imgWebClickTarget = null;
        imgSoundCloudClickTarget.setOnClickListener(null);
        imgSoundCloudClickTarget = null;
        txtEmailClickTarget.setOnClickListener(null);
        txtEmailClickTarget = null;
        txtProfileEmailClickTarget.setOnClickListener(null);
        txtProfileEmailClickTarget = null;
        txtMobileClickTarget.setOnClickListener(null);
        txtMobileClickTarget = null;
        imgFacebookClickTarget.setOnClickListener(null);
        imgFacebookClickTarget = null;
        imgImmerchClickTarget.setOnClickListener(null);
        imgImmerchClickTarget = null;
        btnLogoutClickTarget.setOnClickListener(null);
        btnLogoutClickTarget = null;
        btnSaveToPhoneBookClickTarget.setOnClickListener(null);
        btnSaveToPhoneBookClickTarget = null;
        btnSaveContactClickTarget.setOnClickListener(null);
        btnSaveContactClickTarget = null;
        btn_blockClickTarget.setOnClickListener(null);
        btn_blockClickTarget = null;
        btn_reportClickTarget.setOnClickListener(null);
        btn_reportClickTarget = null;
    }
}
