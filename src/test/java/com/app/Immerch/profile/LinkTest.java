/*
 * Checks the deep links HomeActivity handles and the My QR screen. Links go through the package
 * manager as a browser would send them, so the manifest filters are tested along with the
 * handling. A profile link opens that profile, an upper-cased link to oneself sent to the running
 * activity opens one's own profile, and a meet link starts JitsiActivity with the room from the
 * link. The QR test shows and shares one user's code, decodes the server's QR image with ZXing,
 * and hands the result to another user's scan screen, which must open the first user's profile.
 */
package com.app.Immerch.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageView;

import com.app.Immerch.ProfileHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.model.ConferenceOption;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.fragment.MyQRFragment;
import com.app.Immerch.ui.fragment.ProfileFragment;
import com.app.Immerch.ui.fragment.ScanFragment;
import com.app.Immerch.utility.service.ContactFetchService;
import com.app.Immerch.xmpp.webrtc.JitsiActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URL;

import javax.imageio.ImageIO;

/** Jobs: links opened in HomeActivity (profile, own profile, conference), and My QR: shown, shared, scanned. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    /**
     * Signs in and hosts ContactFetchService through StandIns.hostBoundServices. It then resolves
     * a browsable VIEW intent, which must resolve to HomeActivity before the intent is made
     * explicit and used to launch it.
     */
    private static ActivityController<HomeActivity> open(User me, String link) {
        StandIns.signIn(me);
        StandIns.hostBoundServices(ContactFetchService.class);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(HomeActivity.class.getName(), handler.activityInfo.name);
        view.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, view).setup();
        StandIns.await("link handled", 10_000, () -> true);
        return home;
    }

    /**
     * Waits for a ProfileFragment with its view, then reads the username it shows.
     */
    private static String shownUsername(HomeActivity home) {
        StandIns.await("profile", 10_000, () -> ProfileHost.child(home) instanceof ProfileFragment
                && ProfileHost.child(home).getView() != null);
        return ProfileHost.shown(home, R.id.txtUsername);
    }

    @Test
    public void profileLinksOpenThatProfileOrOneselfAndMeetLinksStartTheConference() throws Exception {
        User other = StandIns.registeredUser("peer");
        User me = StandIns.registeredUser("me");
        ActivityController<HomeActivity> controller = open(me, "https://profiles.example/" + other.getUsername());
        HomeActivity home = controller.get();
        assertEquals(other.getUsername(), shownUsername(home));

        // A link to oneself, arriving at the running activity (singleTask).
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://profiles.example/" + me.getUsername().toUpperCase())));
        // The link carries the username upper-cased, yet the user's own profile must open.
        StandIns.await("own profile", 10_000, () -> me.getUsername().equals(shownUsername(home)));

        HomeActivity meet = open(me, "https://meet.example/team-standup").get();
        // Launching the meet link must start JitsiActivity, whose ConferenceOption extra carries
        // team-standup, the link's path, as the room.
        Intent call = shadowOf(meet).getNextStartedActivity();
        assertEquals(JitsiActivity.class.getName(), call.getComponent().getClassName());
        ConferenceOption option = call.getParcelableExtra("immerch_conference_values");
        assertEquals("team-standup", option.getRoom());
    }

    @Test
    public void myQrShowsTheServersImageSharesItAndScanningItOpensTheProfile() throws Exception {
        User other = StandIns.registeredUser("peer");
        User me = StandIns.registeredUser("me");
        HomeActivity home = ProfileHost.home(other);
        ProfileHost.tab(home, R.id.navigation_profile);
        ProfileHost.click(home, R.id.txt_qr_code);
        StandIns.await("QR", 10_000, () -> home.getCurrentFragment() instanceof MyQRFragment
                && ((ImageView) home.findViewById(R.id.imgQyCode)).getDrawable() != null);
        assertEquals(home.getString(R.string.my_qr_code), home.getSupportActionBar().getTitle().toString());

        // Storage permissions are granted before sharing. The chooser must wrap an ACTION_SEND
        // with the profile link as text and an image stream.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileHost.click(home, R.id.btn_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://profiles.example/" + other.getUsername(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        // The camera sees the other's QR code on their screen: the frame decoded as the scanner decodes it.
        byte[] png = new URL(other.getQr_code()).openStream().readAllBytes();
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        // Pixels come out as packed ARGB ints row by row, with the image width as the row stride,
        // which is the layout RGBLuminanceSource takes.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        Result decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))));
        assertEquals(BarcodeFormat.QR_CODE, decoded.getBarcodeFormat());

        HomeActivity mine = ProfileHost.home(me);
        // Camera permission is granted before the scan tab opens, and the scan fragment must be
        // resumed when the result is delivered.
        shadowOf(mine.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ProfileHost.tab(mine, R.id.navigation_scan);
        ScanFragment scan = (ScanFragment) mine.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ScanFragment).findFirst().get();
        assertTrue(scan.isResumed());
        // The decoded result is passed in with no source image and must open the other user's
        // profile.
        scan.barcodeResult(new BarcodeResult(decoded, null));
        assertEquals(other.getUsername(), shownUsername(mine));
    }
}
