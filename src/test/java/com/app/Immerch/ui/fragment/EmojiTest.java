/*
 * Opens a chat, puts the cursor after the text hi, and presses the emoji button. It checks that
 * the soft keyboard comes up and that the EmojiPopup window shows once it hears back from the
 * input method. Tapping the first emoji view must then insert text after the existing prefix. The
 * popup's result callback is invoked by hand, with reflection on ChatFragment's private emojiPopup
 * field.
 */
package com.app.Immerch.ui.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.app.Immerch.ChatHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.model.register.User;
import com.vanniktech.emoji.EmojiImageView;
import com.vanniktech.emoji.EmojiPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/** Job: emoji. The emoji button opens the emoji keyboard, and a tapped emoji goes into the message box. */
@RunWith(RobolectricTestRunner.class)
public class EmojiTest {

    @Test
    public void emojiButtonOpensKeyboardAndEmojiGoesIntoTheBox() throws Exception {
        User me = StandIns.registeredUser("me");
        User peer = StandIns.registeredUser("peer");
        HomeActivity home = StandIns.home(me).get();
        ChatHost.openChat(home, ChatHost.contact(peer));
        View chat = home.getCurrentFragment().getView();
        EditText box = chat.findViewById(R.id.edt_message);
        box.setText("hi ");
        // Offset 3 is the end of hi and its space, so the emoji lands after the prefix.
        box.setSelection(3);

        chat.findViewById(R.id.btn_emoji).performClick();
        // The system's part: the soft keyboard that the popup asked for comes up and answers its ResultReceiver.
        assertTrue(shadowOf((InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        // Reflection is the only way to reach the private popup; if the field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        Field popupField = ChatFragment.class.getDeclaredField("emojiPopup");
        popupField.setAccessible(true);
        ((EmojiPopup) popupField.get(home.getCurrentFragment())).onReceiveResult(InputMethodManager.RESULT_UNCHANGED_SHOWN, null);
        StandIns.await("emoji keyboard", 10_000, () -> popup() != null && popup().isShowing());
        // Idling the main looper for 100 ms lets posted layout run so the emoji grid has children
        // to search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        EmojiImageView emoji = first(popup().getContentView());
        emoji.performClick();
        // Only the prefix and a length over 3 are checked, since which emoji comes first is not
        // fixed.
        assertTrue(box.getText().toString(), box.getText().length() > 3 && box.getText().toString().startsWith("hi "));
    }

    /**
     * Robolectric's most recent popup window for the application, which after the button press is
     * the emoji keyboard.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Depth-first search, children in index order; it returns null when the tree has no
     * EmojiImageView, which is why the looper is idled before calling it.
     */
    private static EmojiImageView first(View view) {
        if (view instanceof EmojiImageView) return (EmojiImageView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EmojiImageView found = first(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
