/*
 * Callers ask for a screen change through these methods and never see which activity carries it
 * out. Every fragment opener except the two openChatFragment overloads takes a FragmentState, and
 * many also take a BackStack. The other parameters carry what the opened screen shows, such as a
 * user, a room id, a contact, a group or a chat item.
 */
package com.app.Immerch.listener;

import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.model.xmpp.Item;

/**
 * Screen navigation offered by the activities: the activities themselves, each fragment, and the
 * shared progress and confirmation dialogs.
 */
public interface iNavigator {
    /**
     * Paired with hideProgressDialog, which takes the same dialog down again.
     */
    void showProgressDialog();

    void hideProgressDialog();

    void openHomeActivity();

    void openSplashActivity();

    void openAuthActivity();

    void openHomeFragment(FragmentState fragmentState);

    void openLoginSelectFragment(FragmentState fragmentState);

    void openLoginFragment(FragmentState fragmentState);

    void openVerificationCodeFragment(FragmentState fragmentState, String phoneNoOrEmaiId);

    void openRegistrationFragment(FragmentState fragmentState);

    void openResetPasswordFragment(FragmentState fragmentState, String verifyId);

    void openForgotPasswordFragment(FragmentState fragmentState);

    void openSettingFragment(FragmentState fragmentState, BackStack backStack);

    /**
     * The same profile screen can be opened two ways: by room id here, or by a User object in the
     * overload below.
     */
    void openProfileMainFragment(FragmentState fragmentState, String roomId, BackStack backStack);

    void openProfileMainFragment(FragmentState fragmentState, User user, BackStack backStack);

    void openQrScanFragment(FragmentState fragmentState, BackStack backStack);

    void openArFragment(FragmentState fragmentState, BackStack backStack);

    void openEditProfileFragment(FragmentState fragmentState);

    void openBlockedUserFragment(FragmentState fragmentState);

    void openAnalyticsFragment(FragmentState fragmentState);

    void openProfileFragment(FragmentState fragmentState, User user);

    void openStoryFragment(FragmentState fragmentState, User user);

    void openMyQRFrgament(FragmentState fragmentState, User user);

    /**
     * The user's choice comes back once through iDialogButtonClick, with true for the positive
     * button and false for the negative one.
     */
    void openConfirmationDialog(String message, String positiveText, String negativeText, iDialogButtonClick iDialogButtonClick);

    void openContactFragment(FragmentState fragmentState, BackStack backStack);

    void openChatListFragment(FragmentState fragmentState, BackStack backStack);

    void openGroupInfoFragment(FragmentState fragmentState, Group group, BackStack backStack);

    /**
     * The isGroup flag tells the info screen whether the item comes from a group chat or a
     * one-to-one chat.
     */
    void openMessageInfoFragment(FragmentState fragmentState, Item item, boolean isGroup, BackStack backStack);

    /**
     * Overloaded for a one-to-one contact and for a group.
     */
    void openChatFragment(Contact contact, BackStack backStack);

    void openChatFragment(Group group, BackStack backStack);

    void openCreateGroupFragment(FragmentState fragmentState, ChatType chatType, Group group);

    void openSelectContactFragment(FragmentState fragmentState, ChatType chatType);

    void openConferenceFragment(FragmentState fragmentState, BackStack backStack);

    /**
     * Plays the media of the given chat item.
     */
    void openMediaPlayBackFragment(FragmentState fragmentState, BackStack backStack, Item item);
}
