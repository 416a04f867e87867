/*
 * Runs the chat store's reads and writes off the main thread: each nested AsyncTask wraps one or a
 * few DAO calls on the Room database returned by Controller.getRoomDB() and passes any result to
 * an optional callback. Delivery state moves through UpdateMessageState, which merges one
 * recipient's State into a message's per-recipient map and saves the message and its recent-chat
 * row. It then queues UpdateMainState on RoomDB's single-thread executor to fold those states into
 * the message's overall state. RequestPendingMessageStatus does a similar fold for one room or all
 * rooms and re-sends messages still pending. Tasks with a public run() can also be called
 * synchronously by code already on a worker thread, and callbacks invoked from doInBackground run
 * on that worker thread.
 */
package com.app.Immerch.db;

import android.os.AsyncTask;

import com.app.Immerch.Controller;
import com.app.Immerch.db.dao.ChatDao;
import com.app.Immerch.db.dao.ConferenceDao;
import com.app.Immerch.db.dao.ContactDao;
import com.app.Immerch.db.dao.GroupDao;
import com.app.Immerch.db.dao.RecentChatDao;
import com.app.Immerch.db.dao.StatusDao;
import com.app.Immerch.enumeration.MessageState;
import com.app.Immerch.listener.IListCallback;
import com.app.Immerch.listener.IObjectCallback;
import com.app.Immerch.model.CallState;
import com.app.Immerch.model.Conference;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.model.xmpp.RecentChat;
import com.app.Immerch.model.xmpp.State;
import com.app.Immerch.ui.fragment.TempLogger;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.TextUtil;
import com.app.Immerch.utility.Util;
import com.app.Immerch.xmpp.GroupChatManager;
import com.app.Immerch.xmpp.RosterManager;
import com.app.Immerch.xmpp.XMPPSession;
import com.app.Immerch.xmpp.room.RoomManager;
import com.nanotasks.Tasks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Abstract and made only of static methods and static nested tasks, so none of it needs an
 * instance of the database class it extends.
 */
public abstract class RoomAsyncManager extends RoomDB {

    /**
     * Room rejects queries on the main thread unless the builder allows them, and RoomDB's builder
     * does not, so the wipe runs on a new thread; the caller gets no signal when it ends.
     */
    public static void clearChatTable() {
        Thread thread = new Thread(() -> Controller.getRoomDB().chatDao().clearTable());
        thread.start();
    }

    /**
     * Same fire-and-forget pattern as clearChatTable but empties every table; nothing orders it
     * against other queued tasks, so rows they write can land after the wipe.
     */
    public static void clearAllTable() {
        Thread thread = new Thread(() -> Controller.getRoomDB().clearAllTables());
        thread.start();
    }

    /**
     * With no callback there is nowhere to deliver the row, so the lookup is skipped entirely.
     */
    public static void getItem(String message_id, IObjectCallback<Item> itemIObjectCallback) {
        if (itemIObjectCallback == null)
            return;
        // On the main thread the lookup goes through AsyncTask and the callback fires later on a
        // worker thread; off the main thread it runs inline and the callback fires before getItem
        // returns.
        if (Util.CheckOnMainThread()) {
            new GetItem(message_id, itemIObjectCallback).execute();
        } else {
            new GetItem(message_id, itemIObjectCallback).run();
        }
    }

    /**
     * Deletes on a background thread through nanotasks; the null callback means the caller is
     * never told when the delete has finished.
     */
    public static void deleteRecentChat(RecentChat recentChat) {
        Tasks.executeInBackground(Controller.getInstance(), () -> {
            Controller.getRoomDB().recentChatDao().delete(recentChat);
            return null;
        }, null);
    }

    /**
     * Re-drives delivery for the messages getPendingMessage returns for AppHelper.getId(), in one
     * room or in every room: PENDING ones are handed to RoomManager again, and for the rest the
     * overall state is recomputed from the per-recipient states and stored in both the chat and
     * recent-chat tables.
     */
    public static class RequestPendingMessageStatus extends AsyncTask<Void, Void, Item> {

        private final RoomManager roomManager;
        private final String room_id;
        private final ChatDao chatDao;
        private final RecentChatDao recentChatDao;

        public RequestPendingMessageStatus(String room_id) {
            this.room_id = room_id;
            roomManager = XMPPSession.getInstance().getRoomManager();
            chatDao = Controller.getRoomDB().chatDao();
            recentChatDao = Controller.getRoomDB().recentChatDao();
        }


        @Override
        protected Item doInBackground(Void... v) {
            // A null or empty room_id selects the query that takes only AppHelper.getId(), with no
            // room filter.
            List<Item> items = StringUtils.isNullOrEmpty(room_id) ? chatDao.getPendingMessage(AppHelper.getId()) : chatDao.getPendingMessage(room_id, AppHelper.getId());
            for (Item item : items) {
                // Already READ messages are skipped, since the fold below could only rewrite them
                // as READ or lower them to RECEIVED.
                if (item.getMessageState() == MessageState.READ)
                    continue;

                // A PENDING message is sent again and its recipient map is not examined.
                if (item.getMessageState() == MessageState.PENDING) {
                    roomManager.send(item);
                    continue;
                }

                // The message state is READ/RECEIVED only if every recipient reached it
                MessageState messageState = null;
                // Both flags start true and the first recipient in another state clears each one;
                // an empty map keeps both true, so a message with no recipients is stored as READ.
                boolean read = true;
                boolean received = true;
                HashMap<Contact, State> states = item
                        .getStates();
                for (Map.Entry<Contact, State> entry : states.entrySet()) {
                    MessageState state = entry.getValue().getMessageState();
                    if (read && state != MessageState.READ)
                        read = false;
                    if (received && state != MessageState.RECEIVED)
                        received = false;
                    // Once neither flag can become true again, the remaining recipients cannot
                    // change the result.
                    if (!read && !received)
                        break;
                }

                // Example: {A: READ, B: READ} gives READ; {A: RECEIVED, B: RECEIVED} gives
                // RECEIVED plus a fresh receipt request; {A: READ, B: RECEIVED} clears both flags
                // and nothing is written.
                if (read)
                    messageState = MessageState.READ;
                else if (received) {
                    messageState = MessageState.RECEIVED;
                    roomManager.requestReceipt(item);
                }

                // A mixed map leaves the stored state as it was; otherwise the chat row and the
                // recent-chat row keyed by this message id get the same state id.
                if (messageState != null) {
                    chatDao.updateMessageState(messageState.getId(), item.getMessage_id());
                    recentChatDao.updateMessageState(messageState.getId(), item.getMessage_id());
                }
            }
            return null;
        }
    }

    /**
     * Records that one recipient (sender_id) reached messageState for the message whose id is
     * message_thread_id, saves the message and its recent-chat row, then on the main thread hands
     * the message to the callback and queues UpdateMainState for its room.
     */
    public static class UpdateMessageState extends AsyncTask<Void, Void, Item> {
        private final ChatDao chatDao;
        private final RecentChatDao recentChatDao;
        private final IObjectCallback<Item> itemIObjectCallback;
        private final String sender_id;
        private final MessageState messageState;
        private String message_thread_id;

        public UpdateMessageState(String sender_id, String message_thread_id, MessageState messageState, IObjectCallback<Item> itemIObjectCallback) {
            chatDao = Controller.getRoomDB().chatDao();
            recentChatDao = Controller.getRoomDB().recentChatDao();
            this.sender_id = sender_id;
            this.messageState = messageState;
            this.message_thread_id = message_thread_id;
            this.itemIObjectCallback = itemIObjectCallback;
        }

        @Override
        protected Item doInBackground(Void... v) {
            // An unknown message id ends the task with null, which makes onPostExecute skip both
            // the callback and the UpdateMainState recompute.
            Item item = chatDao.getMessage(message_thread_id);
            if (item == null)
                return null;


            // A null or empty sender_id gives no Contact, so the RECEIVED and READ branches store
            // nothing for it, while SENT still applies because it does not look up the sender's
            // entry.
            Contact sender = TextUtil.isNullOrEmpty(sender_id) ? null : Contact.find(sender_id);
            RecentChat recentChat = recentChatDao.getItemByMessageId(message_thread_id);
            HashMap<Contact, State> states = item.getStates();
            State state = sender != null ? states.get(sender) : null;
            State newState = State.create(sender_id, message_thread_id, messageState, state);
            // States only move forward in id order: the update counts when the recipient had no
            // state yet or its stored id is lower; an equal or higher stored id blocks it, so a
            // late, lower state is dropped.
            boolean lessById = state == null || state.getMessageState().getId() < messageState.getId();
            // SENT is a whole-message event: every recipient whose state id is below SENT's is
            // raised to it, and the message's own state and its recent-chat row are set to SENT
            // directly.
            if (messageState == MessageState.SENT) {
                for (Map.Entry<Contact, State> entry : states.entrySet()) {
                    if (entry.getValue().getMessageState().getId() < messageState.getId()) {
                        // Replacing the value of a key already in the HashMap is not a structural
                        // change, so doing it while iterating entrySet does not throw
                        // ConcurrentModificationException; the one newState object, built from
                        // sender_id, is shared by every entry raised here.
                        states.put(entry.getKey(), newState);
                    }
                }
                item.setMessageState(messageState);
                if (recentChat != null)
                    recentChat.setMessageState(messageState);
            } else if (messageState == MessageState.RECEIVED) {
                // A receipt only counts for a known recipient and only if it advances that
                // recipient's state.
                if (lessById && sender != null)
                    states.put(sender, newState);
            } else if (messageState == MessageState.READ) {
                if (lessById && sender != null)
                    states.put(sender, newState);
                // The peer has read this message and the own messages sent before it, each keeping its own state.
                List<Item> items = chatDao.getPendingMessage(item.getRoom_id(), AppHelper.getId());
                // Example: this message at time 100 is READ by B; an earlier own message at time
                // 90 with B at a state whose id is below READ's is raised to READ, one at time 110
                // is left as is, and one with no entry for B gets none added.
                for (Item item1 : items) {
                    State state1 = item1.getStates().get(sender);
                    if (state1 == null || state1.getMessageState().getId() >= newState.getMessageState().getId()
                            || item1.getTime() > item.getTime())
                        continue;
                    item1.getStates().put(sender, State.create(sender_id, item1.getMessage_id(), messageState, state1));
                    // Each earlier message is saved here on its own; its overall state is
                    // refreshed later, when UpdateMainState scans the room.
                    chatDao.update(item1);
                }
            }
            // The merged map is saved on the message and, when a recent-chat row points at this
            // message id, on that row too, so both show the same per-recipient states.
            item.setStates(states);
            chatDao.update(item);
            if (recentChat != null) {
                recentChat.setStates(states);
                recentChatDao.update(recentChat);
            }
            // The returned item reaches onPostExecute, which AsyncTask runs on the main thread.
            return item;
        }

        @Override
        protected void onPostExecute(Item item) {
            super.onPostExecute(item);
           if(item==null) {
               return;
           }
            // The callback therefore runs on the main thread, after the rows above are written.
            if (itemIObjectCallback != null) {
                itemIObjectCallback.response(item);
            }

            // The recompute is queued on RoomDB's single-thread executor, so recomputes from many
            // updates run one after another in submission order.
            new UpdateMainState(item.getRoom_id()).executeOnExecutor(RoomDB.getExecutor());
        }

        /**
         * Folds per-recipient states into each message's overall state for one room, like
         * RequestPendingMessageStatus but with a SENT level, no re-sending and no receipt
         * requests; one-shot messages the user sent are expired and deleted once READ.
         */
        public static class UpdateMainState extends AsyncTask<Void, Void, Item> {
            private final String room_id;
            private final RecentChatDao recentChatDao;
            private final ChatDao chatDao;

            public UpdateMainState(String room_id) {
                this.room_id = room_id;
                chatDao = Controller.getRoomDB().chatDao();
                recentChatDao = Controller.getRoomDB().recentChatDao();
            }

            @Override
            protected Item doInBackground(Void... v) {
                // Scans the messages getPendingMessage returns for this room and
                // AppHelper.getId(); READ ones are skipped, as the fold could only repeat READ or
                // lower it.
                List<Item> items = chatDao.getPendingMessage(room_id, AppHelper.getId());
                for (Item item : items) {
                    if (item.getMessageState() == MessageState.READ)
                        continue;
                    // The message state is READ/RECEIVED/SENT only if every recipient reached it
                    boolean read = true;
                    // Three flags, each cleared by the first recipient in another state, with
                    // priority READ, then RECEIVED, then SENT. Example: {A: SENT, B: SENT} gives
                    // SENT; {A: RECEIVED, B: SENT} clears all three and nothing is written; an
                    // empty map gives READ.
                    boolean received = true;
                    boolean sent = true;
                    HashMap<Contact, State> states = item
                            .getStates();
                    for (Map.Entry<Contact, State> entry : states.entrySet()) {
                        MessageState state = entry.getValue().getMessageState();
                        if (read && state != MessageState.READ)
                            read = false;
                        if (received && state != MessageState.RECEIVED)
                            received = false;
                        if (sent && state != MessageState.SENT)
                            sent = false;
                        if (!read && !received && !sent)
                            break;
                    }
                    MessageState messageState = null;
                    if (read)
                        messageState = MessageState.READ;
                    else if (received) {
                        messageState = MessageState.RECEIVED;
                    } else if (sent) {
                        messageState = MessageState.SENT;
                    }
                    // Chat row and recent-chat row are updated by message id; a mixed map leaves
                    // both unchanged.
                    if (messageState != null) {
                        chatDao.updateMessageState(messageState.getId(), item.getMessage_id());
                        recentChatDao.updateMessageState(messageState.getId(), item.getMessage_id());
                        // A one-shot message the user sent expires once every recipient has read
                        // it: the expired flag is saved first by running UpdateChat synchronously
                        // on this worker thread, and only then does its callback delete the
                        // message through StorageManager.deleteChat.
                        if (item.isOne_shot() && item.isSender() && messageState == MessageState.READ) {
                            item.setExpired(true);
                            new UpdateChat(item, item1 -> {
                                StorageManager.deleteChat(chatDao, recentChatDao, item.getMessage_id());
                            }).run();
                        }
                    }
                }
                return null;
            }
        }

    }

    /**
     * Writes the read-acknowledgment flag of one message by id; nothing is returned and no
     * callback is offered.
     */
    public static class AddReadAcknowledgement extends AsyncTask<Void, Void, Void> {
        private final String message_id;
        private final boolean readAcknowledgement;

        public AddReadAcknowledgement(String message_id, boolean readAcknowledgement) {
            this.message_id = message_id;
            this.readAcknowledgement = readAcknowledgement;
        }


        @Override
        protected Void doInBackground(Void... v) {
            Controller.getRoomDB().chatDao().updateReadAcknowledgment(message_id, readAcknowledgement);
            return null;
        }
    }

    /**
     * Sets chat-state visibility for one message or, when message_id is null or empty, through the
     * overload that takes no message id; both queries also receive READ's state id.
     */
    public static class UpdateChatStateVisibility extends AsyncTask<Void, Void, Void> {
        private final String message_id;
        private final boolean isVisible;

        public UpdateChatStateVisibility(String message_id, boolean isVisible) {
            this.message_id = message_id;
            this.isVisible = isVisible;
        }

        @Override
        protected Void doInBackground(Void... v) {
            if (message_id != null && !message_id.isEmpty()) {
                Controller.getRoomDB().chatDao().updateChatStateVisibility(message_id, isVisible, MessageState.READ.getId());
            } else {
                Controller.getRoomDB().chatDao().updateChatStateVisibility(isVisible, MessageState.READ.getId());
            }
            return null;
        }
    }

    /**
     * Reads the unread total from the recent-chat table; the callback is called from
     * doInBackground, so it runs on the worker thread, not the main thread.
     */
    public static class GetRecentChatCounter extends AsyncTask<Void, Void, Void> {
        private IObjectCallback<Integer> integerIObjectCallback;

        public GetRecentChatCounter(IObjectCallback<Integer> integerIObjectCallback) {
            this.integerIObjectCallback = integerIObjectCallback;
        }

        @Override
        protected Void doInBackground(Void... v) {
            integerIObjectCallback.response(Controller.getRoomDB().recentChatDao().getUnreadCount());
            return null;
        }
    }

    /**
     * Loads one group by the room_id given to the constructor; the String arguments passed to
     * execute are ignored, and the callback runs on the worker thread.
     */
    public static class GetGroup extends AsyncTask<String, Void, Void> {
        private final GroupDao mDao;
        private final String room_id;
        private IObjectCallback<Group> iObjectCallback;

        public GetGroup(String room_id, IObjectCallback<Group> iObjectCallback) {
            this.room_id = room_id;
            this.iObjectCallback = iObjectCallback;
            mDao = Controller.getRoomDB().groupDao();
        }

        @Override
        protected Void doInBackground(String... params) {
            Group group = mDao.getGroup(room_id);
            iObjectCallback.response(group);
            return null;
        }
    }

    /**
     * Lists messages in PENDING state for AppHelper.getId() in one room, or in every room when
     * room_id is null or empty, and hands the list to the callback on the worker thread.
     */
    public static class PendingMessages extends AsyncTask<Void, Void, Void> {

        private final String room_id;
        private final IListCallback<Item> itemIListCallback;

        public PendingMessages(String room_id, IListCallback<Item> itemIListCallback) {
            this.room_id = room_id;
            this.itemIListCallback = itemIListCallback;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            ChatDao chatDao = Controller.getRoomDB().chatDao();
            List<Item> items = StringUtils.isNullOrEmpty(room_id) ? chatDao.getPendingChats(MessageState.PENDING.getId(), AppHelper.getId()) : chatDao.getPendingChats(room_id, MessageState.PENDING.getId(), AppHelper.getId());
            itemIListCallback.response(items);
            return null;
        }
    }

    /**
     * Reports whether a group exists, using the id passed as the first execute argument, so it
     * must be executed with that argument; the result (count above zero) reaches the callback on
     * the worker thread. Unlike most tasks here it takes the RoomDB from the caller.
     */
    public static class IsGroupExist extends AsyncTask<String, Void, Void> {
        private final GroupDao mDao;
        private final IObjectCallback<Boolean> booleanIObjectCallback;

        public IsGroupExist(RoomDB db, IObjectCallback<Boolean> booleanIObjectCallback) {
            mDao = db.groupDao();
            this.booleanIObjectCallback = booleanIObjectCallback;
        }

        @Override
        protected Void doInBackground(final String... params) {
            int count = mDao.getCount(params[0]);
            booleanIObjectCallback.response(count > 0);
            return null;
        }
    }

    /**
     * Single-message lookup usable two ways: run() does it on the calling thread and execute() on
     * a worker thread; either way a null callback skips the query.
     */
    public static class GetItem extends AsyncTask<Void, Void, Void> {

        private final String message_id;
        private final ChatDao chatDao;
        private final IObjectCallback<Item> itemIObjectCallback;

        public GetItem(String message_id, IObjectCallback<Item> itemIObjectCallback) {
            this.message_id = message_id;
            chatDao = Controller.getRoomDB().chatDao();
            this.itemIObjectCallback = itemIObjectCallback;
        }

        public void run() {
            if (itemIObjectCallback == null)
                return;
            itemIObjectCallback.response(chatDao.getMessage(message_id));
        }

        @Override
        protected Void doInBackground(Void... params) {
            run();
            return null;
        }
    }

    /**
     * Writes one message row and then, if a callback is given, passes the same item to it on
     * whichever thread ran the update; UpdateMainState calls run() directly for this.
     */
    public static class UpdateChat extends AsyncTask<Void, Void, Void> {
        private final ChatDao chatDao;
        private final IObjectCallback<Item> itemIObjectCallback;
        private final Item item;

        public UpdateChat(Item item, IObjectCallback<Item> itemIObjectCallback) {
            this.chatDao = Controller.getRoomDB().chatDao();
            this.itemIObjectCallback = itemIObjectCallback;
            this.item = item;
        }

        public void run() {
            chatDao.update(item);
            if (itemIObjectCallback != null) {
                itemIObjectCallback.response(item);
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            run();
            return null;
        }
    }

    /**
     * Inserts one message and refreshes the app badge; the two-argument constructor leaves
     * forceUpdate false, so an existing message id is not written again.
     */
    public static class InsertChat extends AsyncTask<Void, Void, Void> {

        private final ChatDao chatDao;
        private final IObjectCallback<Item> itemIObjectCallback;
        private final Item item;
        private final StatusDao statusDao;
        private boolean forceUpdate;

        public InsertChat(Item item, IObjectCallback<Item> itemIObjectCallback) {
            chatDao = Controller.getRoomDB().chatDao();
            statusDao = Controller.getRoomDB().statusDao();
            this.itemIObjectCallback = itemIObjectCallback;
            this.item = item;
            forceUpdate = false;
        }

        public InsertChat(Item item, boolean forceUpdate, IObjectCallback<Item> itemIObjectCallback) {
            chatDao = Controller.getRoomDB().chatDao();
            statusDao = Controller.getRoomDB().statusDao();
            this.itemIObjectCallback = itemIObjectCallback;
            this.item = item;
            this.forceUpdate = forceUpdate;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            TempLogger.log("InsertChat");
            // Inserts only when no row has this message_id, unless forceUpdate is set. The badge
            // update and callback happen even when the insert is skipped; the callback then gets
            // null, as the item is not new to this device.
            boolean isNew = chatDao.getCount(item.getMessage_id()) <= 0;
            if (isNew || forceUpdate) {
                chatDao.insert(item);
            }
            AppHelper.updateBadge();
            if (itemIObjectCallback != null) {
                itemIObjectCallback.response(isNew ? item : null);
            }
            TempLogger.log("Stop InsertChat");
            return null;
        }
    }

    /**
     * Writes a room's recent-chat row, inserting when no row exists for the room and updating
     * otherwise, after setting its unread counter from the stored count; it then adds the chat's
     * contact to the roster if absent.
     */
    public static class InsertOrUpdateRecentChat extends AsyncTask<Void, Void, Void> {
        private final RecentChat recentChat;
        private final RecentChatDao mRecentChatDao;
        private final GroupDao mGroupDao;

        public InsertOrUpdateRecentChat(RecentChat recentChat) {
            this.mRecentChatDao = Controller.getRoomDB().recentChatDao();
            this.mGroupDao = Controller.getRoomDB().groupDao();
            this.recentChat = recentChat;
        }


        @Override
        protected Void doInBackground(Void... v) {
            int count = mRecentChatDao.isExist(recentChat.getRoom_id());
            int unreadCount = mRecentChatDao.getUnreadCount(recentChat.getRoom_id());
            // Counter rule, with 3 unread stored: an own cast message keeps 3, any other own
            // message resets to 0, and an incoming message gives 4 because the pre-increment
            // counts the message being recorded.
            if (recentChat.isCast() && recentChat.isSender())
                recentChat.setCounter(unreadCount);
            else {
                recentChat.setCounter(recentChat.isSender() ? 0 : ++unreadCount);
            }
            if (count <= 0) {
                mRecentChatDao.insert(recentChat);
            } else {
                mRecentChatDao.update(recentChat);
            }
            RosterManager.getInstance().putIfAbsent(recentChat.getContact());
            return null;
        }
    }


    /**
     * Zeroes a room's unread counter, then refreshes the badge; the order puts the badge refresh
     * after the reset is stored.
     */
    public static class ResetRecentChat extends AsyncTask<Void, Void, Void> {
        private final String room_id;

        public ResetRecentChat(String room_id) {
            this.room_id = room_id;
        }

        @Override
        protected Void doInBackground(Void... v) {
            Controller.getRoomDB().recentChatDao().resetCounter(room_id);
            AppHelper.updateBadge();
            return null;
        }
    }

    /**
     * Deletes one contact row on a worker thread, with no callback.
     */
    public static class DeleteContact extends AsyncTask<Void, Void, Void> {

        private final ContactDao contactDao;
        private final Contact contact;

        public DeleteContact(Contact contact) {
            contactDao = Controller.getRoomDB().contactDao();
            this.contact = contact;
        }

        @Override
        protected Void doInBackground(Void... params) {
            contactDao.delete(contact);
            return null;
        }
    }

    /**
     * For each group in turn, leaves it through GroupChatManager before deleting its row, all on
     * this worker thread.
     */
    public static class DeleteGroup extends AsyncTask<Void, Void, Void> {

        private final GroupDao groupDao;
        private final List<Group> groups;

        public DeleteGroup(List<Group> groups) {
            groupDao = Controller.getRoomDB().groupDao();
            this.groups = groups;
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (Group group : groups) {
                GroupChatManager.getInstance().leaveGroup(group);
                groupDao.delete(group);
            }

            return null;
        }
    }

    /**
     * Upserts groups: null entries are skipped, each group is marked for auto-join, then inserted
     * if no stored row has its id, or else updated after taking data from the stored row via
     * fetchDataFromOldGroup; a recent-chat entry is added when RecentChat.get yields one. run()
     * lets callers already on a worker thread do this inline.
     */
    public static class InsertGroups extends AsyncTask<Void, Void, Void> {

        private final GroupDao groupDao;
        private final List<Group> groups;

        public InsertGroups(List<Group> groups) {
            groupDao = Controller.getRoomDB().groupDao();
            this.groups = groups;
        }

        @Override
        protected Void doInBackground(Void... params) {
            run();
            return null;
        }

        public void run() {
            for (Group group : groups) {
                if (group == null)
                    continue;
                GroupChatManager.getInstance().markAutoJoin(group);
                Group oldGroup = groupDao.getGroup(group.getId());
                if (oldGroup == null)
                    groupDao.insert(group);
                else {
                    group.fetchDataFromOldGroup(oldGroup);
                    groupDao.update(group);
                }
                RecentChat recentChat = RecentChat.get(group);
                if (recentChat != null) {
                    StorageManager.addRecentChat(recentChat);
                }
            }
        }
    }

    /**
     * Saves a conference; when one with the same id is stored, only its duration is replaced from
     * the new object and the stored row is written back with insert, keeping its other fields.
     */
    public static class InsertConference extends AsyncTask<Void, Void, Void> {
        private final Conference conference;
        private final ConferenceDao conferenceDao;

        public InsertConference(Conference conference) {
            this.conference = conference;
            this.conferenceDao = Controller.getRoomDB().conferenceDao();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Conference foundConference = conferenceDao.getConference(conference.getId());

            if (foundConference != null) {
                foundConference.setDuration(this.conference.getDuration());
                conferenceDao.insert(foundConference);
            } else {
                conferenceDao.insert(conference);
            }
            return null;
        }

    }

    /**
     * Saves synced contacts and pushes their names and pictures into recent-chat and chat rows;
     * null entries, blank ids and the current user are skipped, and a null list does nothing.
     * run() lets callers on a worker thread do it inline.
     */
    public static class InsertContacts extends AsyncTask<Void, Void, Void> {

        private final ContactDao contactDao;
        private final List<Contact> contacts;
        private final RecentChatDao recentChatDao;
        private final ChatDao chatDao;
        private final RosterManager rosterManager;

        public InsertContacts(List<Contact> contacts) {
            this.contacts = contacts;
            contactDao = Controller.getRoomDB().contactDao();
            recentChatDao = Controller.getRoomDB().recentChatDao();
            chatDao = Controller.getRoomDB().chatDao();
            rosterManager = RosterManager.getInstance();
        }

        @Override
        protected Void doInBackground(Void... params) {
            run();
            return null;
        }

        public void run() {
            if (contacts == null)
                return;
            for (Contact contact : contacts) {
                if (contact == null || contact.getId().trim().isEmpty() || contact.isCurrentUser())
                    continue;
                // The roster gets the contact before the database write.
                rosterManager.putIfAbsent(contact);
                // The sync's copy carries no block flag; the stored one stays.
                Contact stored = contactDao.getContact(contact.getId());
                if (stored != null) contact.setBlock(stored.isBlock());
                contactDao.insert(contact);
                // The two DAOs take name and picture in opposite order: recent chats get (id,
                // name, picture), chats get (id, picture, name).
                recentChatDao.updateName(contact.getId(), contact.getName(), contact.getProfile_picture());
                chatDao.updateName(contact.getId(), contact.getProfile_picture(), contact.getName());
            }
        }
    }

    /**
     * Stores a call's acknowledgment state on its chat row and, when a recent-chat row points at
     * the same message, on that row by room id; a null call state or message id makes the task a
     * no-op.
     */
    public static class UpdateCallStateAcknowledgment extends AsyncTask<Void, Void, Void> {
        private final CallState callState;
        private final String message_id;
        private final ChatDao chatDao;
        private final RecentChatDao recentChatDao;

        public UpdateCallStateAcknowledgment(RoomDB db, String message_id, CallState callState) {
            this.message_id = message_id;
            this.callState = callState;
            chatDao = db.chatDao();
            recentChatDao = db.recentChatDao();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (callState != null && message_id != null) {
                chatDao.updateCallStateAcknowledgment(callState.getId(), message_id);
                // The recent row showing this call is keyed by its jid (the room id).
                RecentChat recentChat = recentChatDao.getItemByMessageId(message_id);
                if (recentChat != null)
                    recentChatDao.updateCallStateAcknowledgment(callState.getId(), recentChat.getRoom_id());
            }

            return null;
        }
    }

    /**
     * Same flow as UpdateCallStateAcknowledgment, but for the call state itself; a null call state
     * or message id again makes it a no-op.
     */
    public static class UpdateCallState extends AsyncTask<Void, Void, Void> {
        private final CallState callState;
        private final String message_id;
        private final ChatDao chatDao;
        private final RecentChatDao recentChatDao;

        public UpdateCallState(RoomDB db, String message_id, CallState callState) {
            this.message_id = message_id;
            this.callState = callState;
            chatDao = db.chatDao();
            recentChatDao = db.recentChatDao();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (callState != null && message_id != null) {
                chatDao.updateCallState(message_id, callState.getId());
                // The two DAO methods take message id and state id in opposite argument order; the
                // recent row showing this call is keyed by its jid (the room id).
                RecentChat recentChat = recentChatDao.getItemByMessageId(message_id);
                if (recentChat != null)
                    recentChatDao.updateCallState(callState.getId(), recentChat.getRoom_id());
            }

            return null;
        }
    }
}
