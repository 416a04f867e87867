/*
 * Holds the app's single XMPP connection and drives it through setup, connect, login, presence and
 * keep-alive pinging. The constructor registers stanza extension providers and sets SASL and Smack
 * defaults. It then builds the TCP connection and attaches roster, reconnection, receipt and
 * stanza listeners. Login requests arrive through login(key, callback), which stores the callback
 * in a keyed map and uses the isConnecting guard so one connect or login attempt runs at a time,
 * off the main thread. Smack connection events come back to this object, clear isConnecting and
 * reach the stored listeners through updateCallback; authenticated() also starts pinging and
 * rebinds the room and block managers.
 */
package com.app.Immerch.xmpp;

import android.util.Log;

import com.app.Immerch.Controller;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.listener.iConnectionListener;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.DebugLog;
import com.app.Immerch.utility.PreferenceHelper;
import com.app.Immerch.utility.Util;
import com.app.Immerch.xmpp.extension.CallReceipt;
import com.app.Immerch.xmpp.extension.CallReceiptRequest;
import com.app.Immerch.xmpp.extension.DeleteRequest;
import com.app.Immerch.xmpp.extension.ExtraExtension;
import com.app.Immerch.xmpp.extension.ForwardExtension;
import com.app.Immerch.xmpp.extension.MediaExtension;
import com.app.Immerch.xmpp.extension.MediaTypeExtension;
import com.app.Immerch.xmpp.extension.ReadReceipt;
import com.app.Immerch.xmpp.extension.ReadReceiptRequest;
import com.app.Immerch.xmpp.extension.ReplyExtension;
import com.app.Immerch.xmpp.extension.StateReceiptRequest;
import com.app.Immerch.xmpp.extension.TimedExtension;
import com.app.Immerch.xmpp.room.RoomManager;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.AbstractConnectionClosedListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ReconnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.ping.android.ServerPingWithAlarmManager;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.time.EntityTimeManager;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

/**
 * Acts as its own connection, reconnection and ping-failure listener, so the lifecycle events of
 * the connection land in the methods below.
 */
public class XMPPSession extends AbstractConnectionClosedListener implements ReconnectionListener, PingFailedListener {
	private static final String XMPP_TAG = "XMPP";

	/**
	 * Ping interval passed to PingManager.setDefaultPingInterval in startPinging, which Smack
	 * measures in seconds.
	 */
	private static final int DEFAULT_PING_INTERVAL = 10;
	/**
	 * Ten seconds in milliseconds, set as Smack's default reply timeout for blocking requests such
	 * as login, roster load or the entity time query.
	 */
	private static final int REPLY_TIMEOUT = 10 * 1000;

	/**
	 * Used as the XMPP domain of the connection and as the suffix that XMPPUtils appends to user
	 * ids and strips from JIDs.
	 */
	public static final String SERVICE_NAME = "localhost";
	public static final String RESOURCE_NAME = "Immerch";
	public static final String CONFERENCE_NAME = "conference";

	/**
	 * Created lazily by getInstance; construction builds the connection and changes Smack's global
	 * provider and configuration state.
	 */
	private static XMPPSession mInstance;
	private BlockManager blockManager;
	private RoomManager roomManager;
	private VCardManager vCardManager;

	private XMPPTCPConnection mXMPPConnection;
	/**
	 * True while one connect or login attempt is in flight; login() returns early while it is set,
	 * and connected(), authenticated(), connectionTerminated(), reconnectionFailed(), disconnect()
	 * and the failure path of loginWithConnection clear it so a later attempt can run.
	 */
	private volatile boolean isConnecting = false;
	/**
	 * Static so ServerPingWithAlarmManager.onCreate runs once per process, however many times the
	 * connection authenticates.
	 */
	private static boolean isPingAlarmCreated = false;

	/**
	 * Callbacks keyed by a caller-chosen key, so a second registration under the same key replaces
	 * the first; a concurrent map because Smack threads iterate it while screens add and remove
	 * keys.
	 */
	private ConcurrentHashMap<String, iConnectionListener> listeners = new ConcurrentHashMap<>();

	private XMPPSession() {
		initialize();
	}

	/**
	 * Synchronized so two threads cannot both see null and build two connections.
	 */
	public static synchronized XMPPSession getInstance() {
		if (mInstance == null)
			mInstance = new XMPPSession();

		return mInstance;
	}

	public static boolean isWorking() {
		XMPPTCPConnection connection = getInstance().getXMPPConnection();
		return (connection.isConnected() && connection.isAuthenticated());
	}

	public static long getTime(long offset)
	{
		long time;

		if (offset == -1)
		{
			time = System.currentTimeMillis();
		} else
		{
			final long systemTime = System.currentTimeMillis();

			if (offset < 0)
			{
				time = systemTime - offset;
			} else
			{
				time = systemTime - offset;
			}
		}
		return time;
	}

	public XMPPTCPConnection getXMPPConnection() {
		return mXMPPConnection;
	}

	/**
	 * Looks up the RoomManager for the current connection on every call and caches it in
	 * roomManager.
	 */
	public RoomManager getRoomManager() {
		return getRoomManager(getXMPPConnection());
	}

	public RoomManager getRoomManager(XMPPTCPConnection connection) {
		return (roomManager = RoomManager.getInstance(connection));
	}

	/**
	 * Built on first use; authenticated() later replaces it with the manager for the connection
	 * that just logged in.
	 */
	public BlockManager getBlockManager() {
		if (blockManager == null)
		{
			blockManager = BlockManager.getInstance(getXMPPConnection());
		}
		return blockManager;
	}

	// <editor-fold desc="Setup Connection">
	private void initialize() {
		try {
			addExtensions();
			addSecurityRules();
			addConfigurationOptions();

			// TLS is required; the XMPP domain is SERVICE_NAME while the socket goes to the
			// resolved host, so JID domains need not match the DNS name.
			XMPPTCPConnectionConfiguration configuration = XMPPTCPConnectionConfiguration.builder()
					.setHost("chat.example")
					.setXmppDomain(JidCreate.domainBareFrom(SERVICE_NAME))
					.setSecurityMode(ConnectionConfiguration.SecurityMode.required)
					.setHostAddress(InetAddress.getByName("chat.example"))
					.setResource(Resourcepart.from(RESOURCE_NAME))
					.build();

			mXMPPConnection = new XMPPTCPConnection(configuration);
			addRosterManager(mXMPPConnection);
			addReconnectionManager(mXMPPConnection);

			// Receipts go out for every incoming message, whichever screen started the login.
			DeliveryReceiptManager.getInstanceFor(mXMPPConnection).setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);

			PacketListener packetListener = new PacketListener();
			// The filter accepts every stanza, so PacketListener sees all incoming traffic, called
			// asynchronously off the reader thread.
			mXMPPConnection.addAsyncStanzaListener(packetListener, stanza -> true);

			vCardManager = VCardManager.getInstanceFor(mXMPPConnection);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps each element name and namespace pair to the provider that parses it, so incoming
	 * stanzas carry typed extensions such as read receipts, media type, expiry, forward and reply
	 * data.
	 */
	private void addExtensions() {
		ProviderManager.addExtensionProvider("request", new DeliveryReceiptRequest().getNamespace(), new DeliveryReceiptRequest.Provider());
		ProviderManager.addExtensionProvider("received", "urn:xmpp:receipts", new DeliveryReceipt.Provider());

		ProviderManager.addExtensionProvider("request", new ReadReceiptRequest().getNamespace(), new ReadReceiptRequest.Provider());
		ProviderManager.addExtensionProvider("received", "urn:xmpp:read", new ReadReceipt.Provider());

		ProviderManager.addExtensionProvider("type", "urn:xmpp:media", new MediaTypeExtension.Provider());
		ProviderManager.addExtensionProvider("extra", "urn:xmpp:extra", new ExtraExtension.Provider());

		ProviderManager.addExtensionProvider("request", "urn:xmpp:call", new CallReceiptRequest.Provider());
		ProviderManager.addExtensionProvider("request", "urn:xmpp:call", new CallReceipt.Provider());
		ProviderManager.addExtensionProvider("media", "urn:xmpp:data", new MediaExtension.Provider());

		ProviderManager.addExtensionProvider("request", "urn:xmpp:state", new StateReceiptRequest.Provider());

		ProviderManager.addExtensionProvider("expiry", "urn:xmpp:time", new TimedExtension.Provider());
		ProviderManager.addExtensionProvider("delete", "urn:xmpp:request", new DeleteRequest.Provider());
		ProviderManager.addExtensionProvider("data", "urn:xmpp:forward", new ForwardExtension.Provider());
		ProviderManager.addExtensionProvider("data", "urn:xmpp:reply", new ReplyExtension.Provider());
	}

	private void addSecurityRules() {
		// Of these three mechanisms only PLAIN remains eligible, so SASL negotiation cannot pick
		// DIGEST-MD5 or SCRAM-SHA-1.
		SASLAuthentication.unBlacklistSASLMechanism("PLAIN");
		SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");
		SASLAuthentication.blacklistSASLMechanism("SCRAM-SHA-1");
	}

	private void addConfigurationOptions() {
		// Debug output would log the raw stream, including the PLAIN authentication
		SmackConfiguration.DEBUG = false;
		SmackConfiguration.setDefaultReplyTimeout(REPLY_TIMEOUT);
		// Stream management stays on but resumption is off, so after a drop the client logs in
		// again and authenticated() runs its full setup rather than resuming.
		XMPPTCPConnection.setUseStreamManagementResumptionDefault(false);
		XMPPTCPConnection.setUseStreamManagementDefault(true);
		// Incoming subscription requests are accepted automatically, both as the global default
		// and on this connection's roster in addRosterManager.
		Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.accept_all);
	}

	private void addReconnectionManager(XMPPTCPConnection connection) {
		ReconnectionManager reconnectionManager = ReconnectionManager.getInstanceFor(connection);
		// Smack waits a random, growing delay between attempts and reports each wait through
		// reconnectingIn.
		reconnectionManager.setReconnectionPolicy(ReconnectionManager.ReconnectionPolicy.RANDOM_INCREASING_DELAY);
		reconnectionManager.addReconnectionListener(this);
		reconnectionManager.enableAutomaticReconnection();
	}

	private void addRosterManager(XMPPConnection connection) {
		Roster roster = Roster.getInstanceFor(connection);
		roster.setRosterLoadedAtLogin(true);
		roster.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
		connection.addConnectionListener(this);
	}
	// </editor-fold>

	// <editor-fold desc="Login">
	private boolean addConnectionCallback(String callbackKey, iConnectionListener callback) {
		if (callback == null) return false;

		boolean isExists = false;
		if (listeners.get(callbackKey) != null) {
			isExists = true;
		}
		listeners.put(callbackKey, callback);

		return isExists;
	}

	public void removeCallback(String callbackKey) {
		if (listeners == null) return;

		listeners.remove(callbackKey);
	}

	/**
	 * The synchronized check-and-set lets only one caller start an attempt; the blocking Smack
	 * connect and login run on a new thread when called from the main thread.
	 */
	private void login() {
		synchronized (this) {
			if (isConnecting) return;
			isConnecting = true;
		}

		if (Util.CheckOnMainThread()) {
			new Thread(this::validateAndLogin).start();
		} else {
			validateAndLogin();
		}
	}

	/**
	 * Stores the callback even when no user is logged in. If already authenticated or connected it
	 * reports that state to this caller alone; otherwise it starts an attempt whose outcome
	 * reaches every stored callback through updateCallback.
	 */
	public void login(String callbackKey, iConnectionListener callback) {
		addConnectionCallback(callbackKey,  callback);

		// When PreferenceHelper.isLogin() is false no connection is attempted, and the callback
		// waits in the map.
		if (!PreferenceHelper.isLogin()) return;

		XMPPTCPConnection connection = getXMPPConnection();

		if (connection.isAuthenticated()) {
			callback.onAuthenticated(connection);

		} else if (connection.isConnected()) {
			callback.onConnected();

		} else {
			login();
		}
	}
	// </editor-fold>

	private void validateAndLogin() {
		XMPPTCPConnection connection = getXMPPConnection();
		if (connection == null) return;

		try {
			if (connection.isConnected() && connection.isAuthenticated()) {
				updateCallback(2); // AUTHENTICATED

			} else if (connection.isConnected()) {
				loginWithConnection(AppHelper.getXMPPUsername(), AppHelper.getPassword());

			} else {
				connection.connect();
			}

		} catch (SmackException.AlreadyConnectedException e) {
			// A racing connect already finished: reports 2 if that connection is authenticated,
			// otherwise 1.
			int result = 2;
			if (!connection.isAuthenticated()) {
				result = 1;
			}

			updateCallback(result);

		} catch (Exception e) {
			e.printStackTrace();

			// Any other failure falls through to loginWithConnection, which connects if still
			// disconnected and reports 4 if that fails too.
			loginWithConnection(AppHelper.getXMPPUsername(), AppHelper.getPassword());
		}
	}

	/**
	 * Performs one step, a connect if disconnected or else a login if unauthenticated; success is
	 * reported later by connected() or authenticated(), not here.
	 */
	private void loginWithConnection(String username, String password) {
		XMPPTCPConnection connection = getXMPPConnection();
		if (connection == null) return;

		try {

			if (!connection.isConnected()) {
				connection.connect();

			} else if (!connection.isAuthenticated()) {
				connection.login(username, password);
				connection.addConnectionListener(this);
			}

		} catch (SmackException.AlreadyLoggedInException e) {
			e.printStackTrace();

			updateCallback(2); // AUTHENTICATED
		} catch (IOException | InterruptedException | XMPPException | SmackException e) {
			e.printStackTrace();
			// Clears the guard so the next login() call can retry, then tells every listener the
			// attempt failed.
			isConnecting = false;
			updateCallback(4); // FAILED
		}
	}

	// 0: not connected, 1: connected, 2: authenticated, 4: failed
	private void updateCallback(int type) {
		// Code 2 sends available presence before notifying; codes 0 and 4 both reach listeners as
		// onConnectionFailed.
		if (listeners == null || listeners.size() <= 0) return;

		switch (type) {
			case 0:
				for (iConnectionListener listener : listeners.values()) {
					listener.onConnectionFailed();
				}
			break;

			case 1:
				for (iConnectionListener listener : listeners.values()) {
					listener.onConnected();
				}
			break;

			case 2:
				sendPresenceAvailable();

				for (iConnectionListener listener : listeners.values()) {
					listener.onAuthenticated(getXMPPConnection());
				}
			break;

			case 4:
				for (iConnectionListener listener : listeners.values()) {
					listener.onConnectionFailed();
				}
			break;
		}
	}

	private void sendPresenceAvailable() {
		XMPPTCPConnection connection = getXMPPConnection();
		if (connection == null || !connection.isAuthenticated()) return;

		// Moves the send to a background thread when called from the main thread, since sendStanza
		// can block.
		if (Util.CheckOnMainThread()) {
			Util.executeInBackground(() -> sendPresenceSync(PresenceState.ONLINE));
		} else {
			sendPresenceSync(PresenceState.ONLINE);
		}
	}

	/**
	 * ONLINE depends on app visibility: in the foreground it sends available presence in chat
	 * mode, in the background it sends unavailable presence instead. BUSY and AWAY map to dnd and
	 * away, and send failures are printed and swallowed.
	 */
	private void sendPresenceSync(PresenceState state) {
		try {

			switch (state) {
				case ONLINE: {
					if (Controller.isForeground()) {
						Presence presence = new Presence(Presence.Type.available);
						presence.setMode(Presence.Mode.chat);
						getXMPPConnection().sendStanza(presence);
					} else {
						sendOfflinePresence();
					}
					break;
				}

				case BUSY: {
					Presence presence = new Presence(Presence.Type.available);
					presence.setMode(Presence.Mode.dnd);
					getXMPPConnection().sendStanza(presence);
					break;
				}

				case AWAY: {
					Presence presence = new Presence(Presence.Type.available);
					presence.setMode(Presence.Mode.away);
					getXMPPConnection().sendStanza(presence);
					break;
				}

				case OFFLINE:
					sendOfflinePresence();
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queries the server's entity time and parses its UTC string with Joda. When disconnected or
	 * on any error it falls back to the device clock, so each path returns a non-null Date.
	 */
	public Date getServerTime()
	{
		if (mXMPPConnection == null || !mXMPPConnection.isConnected())
			return new Date();

		Date date = null;
		try
		{
			EntityTimeManager timeManager = EntityTimeManager.getInstanceFor(XMPPSession.getInstance().getXMPPConnection());

            String utc = timeManager.getTime(XMPPSession.getInstance().getXMPPConnection().getXMPPServiceDomain()).getUtc();

            DateTime dateTime = new DateTime(utc, DateTimeZone.UTC);
			date = dateTime.toDate();

			if (date == null)
                date = new Date();


		} catch (Exception e) {
            e.printStackTrace();
			date = new Date();
		}

		return date;
	}

	public void sendOfflinePresence() {
		if (mXMPPConnection == null) return;

		try {
			Presence presence = new Presence(Presence.Type.unavailable);
			presence.setStatus(mXMPPConnection.getUser() + "/" + false);

			// Sent only on an authenticated stream; otherwise nothing is sent and no error is
			// raised.
			if (mXMPPConnection.isConnected() && mXMPPConnection.isAuthenticated()) {
				mXMPPConnection.sendStanza(presence);
			}

		} catch (SmackException.NotConnectedException | InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the guard after disconnecting so a following login() call is not rejected, as
	 * pingFailed relies on.
	 */
	private void disconnect() {
		getXMPPConnection().disconnect();
		isConnecting = false;
	}

	@Override
	public void connected(XMPPConnection connection) {
		Log.w(XMPP_TAG, "Connection Successful");
		isConnecting = false;

		updateCallback(1); // CONNECTED

		login();
	}

	@Override
	public void authenticated(XMPPConnection connection, boolean resumed) {
		Log.w(XMPP_TAG, "Authentication Successful");
		isConnecting = false;

		updateCallback(2); // AUTHENTICATED
		AppHelper.getInstance().setDateLastTokenUpdate(new Date());

		startPinging(connection);

		roomManager = RoomManager.getInstance(connection);
		blockManager = BlockManager.getInstance(connection);

		StorageManager.updateAutoJoinList(list ->
		{
			StorageManager.sendPendingMessages(null);
			RosterManager.getInstance().addVCard(AppHelper.getUser());
		});
	}

	@Override
	public void connectionTerminated() {
		Log.w(XMPP_TAG, "Connection Terminated");
		isConnecting = false;

		updateCallback(0); // NOT_CONNECTED
	}

	@Override
	public void reconnectingIn(int seconds) {
		Log.w(XMPP_TAG, String.format("Reconnecting in %d seconds", seconds));
		updateCallback(3);
	}

	@Override
	public void reconnectionFailed(Exception e) {
		DebugLog.e("Reconnection Failed");
		isConnecting = false;

		updateCallback(4); // FAILED
		AppHelper.getInstance().setDateLastTokenUpdate(new Date());

		try {
			getXMPPConnection().connect();
		} catch (SmackException | IOException | XMPPException | InterruptedException e1) {
			e1.printStackTrace();
		}
	}

	public VCardManager getVCardManager() {
		return vCardManager;
	}

	// <editor-fold desc="Pinging XMPP server">
	private void startPinging(XMPPConnection connection) {
		if (!isPingAlarmCreated) {
			isPingAlarmCreated = true;
			ServerPingWithAlarmManager.onCreate(Controller.getInstance());
		}
		ServerPingWithAlarmManager.getInstanceFor(connection).setEnabled(true);

		try {
			PingManager.setDefaultPingInterval(DEFAULT_PING_INTERVAL);
			PingManager pingManager = PingManager.getInstanceFor(connection);
			pingManager.pingServerIfNecessary();
			pingManager.registerPingFailedListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void stopPinging() {
		// A negative interval turns off PingManager's periodic ping for the current connection.
		PingManager.getInstanceFor(getXMPPConnection()).setPingInterval(-1);
	}

	@Override
	public void pingFailed() {
		Log.e("PingManager", "pingFailed");
		disconnect();
		login();
	}
	// </editor-fold>
}
