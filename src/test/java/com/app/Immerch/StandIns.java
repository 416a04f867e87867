package com.app.Immerch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.activity.SplashActivity;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.fragment.HomeFragment;
import com.app.Immerch.utility.service.ContactFetchService;
import com.app.Immerch.xmpp.XMPPSession;
import com.app.Immerch.utility.PreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the parts that the stand-in servers (stubs/servers.sh) and the host play in a test. Accounts are made
 * through the REST stand-in, one-time codes are read from its outbox, and a peer user gets an XMPP connection of its
 * own. Waiting runs the app's main looper and, as Android would, the services that the app starts or binds.
 */
public final class StandIns {
    public static final String API = "https://panel.messenger.example/api/";
    private static final Gson GSON = new Gson();

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static Application servicesOf;
    private static int startId;

    static {
        // Every job's screens expect their REST callbacks on the main thread, as on a device, from the first call on.
        AuthHost.callbacksOnMainThread();
    }

    private StandIns() {
    }

    private static ServiceController<? extends Service> service(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        if (servicesOf != app) {
            services.clear();
            servicesOf = app;
        }
        return services.computeIfAbsent(type.getName(), name -> Robolectric.buildService(type).create());
    }

    /** Creates the services that the app binds to, so that bindService hands over their binders as Android would. */
    @SafeVarargs
    public static void hostBoundServices(Class<? extends Service>... types) {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> type : types) {
            Intent intent = new Intent(app, type);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                    service(type).get().onBind(intent));
        }
    }

    /** Delivers the intents that the app passed to startService to their services (created once). */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                service((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()))
                        .withIntent(intent).startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The folder with the stand-ins' runtime data (outbox, uploads), given to the test JVM by pom.xml. */
    public static File runFolder() {
        return new File(System.getProperty("immerch.stubs.run", "stubs/run"));
    }

    /** A name no earlier run has taken: the stand-in's data lives across tests. */
    public static String uniqueName(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    /** The newest one-time code written to the outbox for a user (by e-mail or username) and purpose (verify, reset). */
    public static String lastCode(String user, String purpose) throws Exception {
        List<String> lines = Files.readAllLines(new File(runFolder(), "rest/outbox.txt").toPath());
        for (int i = lines.size() - 1; i >= 0; i--) {
            String[] cells = lines.get(i).split("\t");
            if (cells.length >= 4 && (cells[0].equalsIgnoreCase(user) || cells[1].equalsIgnoreCase(user))
                    && cells[2].equals(purpose)) {
                return cells[3];
            }
        }
        throw new AssertionError("no " + purpose + " code in the outbox for " + user);
    }

    /** Calls the REST stand-in directly (the other party's app, or a check of what the server stored). */
    public static JsonObject rest(String method, String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(path.startsWith("https:") ? path : API + path).openConnection();
        connection.setRequestMethod(method);
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        return GSON.fromJson(body.toString(StandardCharsets.UTF_8), JsonObject.class);
    }

    public static String form(String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        return form.toString();
    }

    /** A user registered through the stand-in's register endpoint (as the app posts it) and verified with the outbox code; its password is its username. */
    public static User registeredUser(String prefix) throws Exception {
        String username = uniqueName(prefix);
        String email = username + "@mail.example";
        String boundary = "----standin" + username;
        StringBuilder body = new StringBuilder();
        String[] fields = {"username", username, "name", prefix, "email", email, "password", username,
                "fcm_token", "token-" + username, "device_type", "android", "device_id", "device-" + username,
                "app_id", BuildConfig.APPLICATION_ID};
        for (int i = 0; i < fields.length; i += 2) {
            body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                    .append(fields[i]).append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
        }
        body.append("--").append(boundary).append("--\r\n");
        HttpURLConnection connection = (HttpURLConnection) new URL(API + "imerference/register").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertTrue("register " + username, connection.getResponseCode() == 200);
        connection.getInputStream().close();
        JsonObject verified = rest("POST", "imerference/verify-otp", form("email", email, "otp", lastCode(email, "verify")));
        User user = GSON.fromJson(verified.get("data"), User.class);
        user.setPassword(username);
        return user;
    }

    /** The app's state after a login, stored as LoginFragment.successLogin stores it. */
    public static void signIn(User user) {
        PreferenceHelper.getInstance().setUser(user);
        PreferenceHelper.getInstance().putBoolean("is_login", true);
    }

    /**
     * A signed-in user's start from the launcher: SplashActivity sends them home, where the tabs show and the XMPP
     * connection logs in.
     */
    public static ActivityController<HomeActivity> home(User user) {
        signIn(user);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        splash.pause().stop().destroy(); // it finished itself: Android ends it
        hostBoundServices(ContactFetchService.class);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, next).setup();
        await("home tabs", 10_000, () -> controller.get().getCurrentFragment() instanceof HomeFragment);
        await("XMPP login", 30_000, () -> XMPPSession.getInstance().getXMPPConnection() != null
                && XMPPSession.getInstance().getXMPPConnection().isAuthenticated());
        return controller;
    }

    /** The peer's own XMPP client, logged in with the account the stand-in made for it. */
    public static XMPPTCPConnection peerConnection(User user) throws Exception {
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain("localhost")
                .setHost("chat.example")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .setUsernameAndPassword(user.getId(), user.getId())
                .setResource("peer")
                .build());
        connection.connect().login();
        return connection;
    }

    /**
     * The user leaves the app: its screen stops, and the process's ON_STOP reaches Controller.whenInBackground, which
     * closes the XMPP connection. The host's part is done here: Robolectric keeps ProcessLifecycleOwner across the
     * tests of a class, with the screens of earlier tests still counted as started.
     */
    public static void background(ActivityController<HomeActivity> home) {
        home.pause().stop();
        Controller.getInstance().whenInBackground();
        await("connection closed", 10_000, () -> !XMPPSession.getInstance().getXMPPConnection().isConnected());
    }

    /** Runs the main looper until the condition holds, failing after the timeout. */
    /** The system recreates the home screen (e.g. rotation): the new activity, once it is resumed. */
    public static HomeActivity recreate(HomeActivity home) {
        home.recreate();
        await("recreated", 10_000, () -> !ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).contains(home)
                && !ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).isEmpty());
        return (HomeActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
    }

    public static void await(String what, long timeoutMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
            // A condition that can't be read yet (a row not stored yet) is not met yet.
            RuntimeException unread = null;
            try {
                if (condition.getAsBoolean()) return;
            } catch (RuntimeException e) {
                unread = e;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what, unread);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
