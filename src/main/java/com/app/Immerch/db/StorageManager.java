/*
 * Static entry point to the app's Room storage. Each method takes a DAO from
 * Controller.getRoomDB() or a RoomAsyncManager task, and decides which thread runs it. Most writes
 * start a task with execute() or executeOnExecutor() and return at once. Results come back through
 * IObjectCallback or IListCallback, and the plain-Thread methods invoke these on the worker
 * thread. insertGroups and updateChat hand work off only when Util.CheckOnMainThread reports the
 * main thread. getContact(String), updateBlock, clear, deleteChat and getGroup(String) run their
 * DAO calls on the caller's thread.
 */
package com.app.Immerch.db;

import android.content.Context;

import androidx.annotation.NonNull;

import com.app.Immerch.Controller;
import com.app.Immerch.db.dao.ChatDao;
import com.app.Immerch.db.dao.RecentChatDao;
import com.app.Immerch.enumeration.MessageState;
import com.app.Immerch.listener.IListCallback;
import com.app.Immerch.listener.IObjectCallback;
import com.app.Immerch.model.CallState;
import com.app.Immerch.model.Conference;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.model.xmpp.RecentChat;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.Util;
import com.app.Immerch.utility.service.ProgressiveService;
import com.app.Immerch.xmpp.GroupChatManager;
import com.app.Immerch.xmpp.XMPPSession;
import com.nanotasks.Completion;
import com.nanotasks.Tasks;

import java.util.ArrayList;
import java.util.List;

//crud manager (create, read, update, delete)
public abstract class StorageManager extends RoomAsyncManager {

    // On the executor of UpdateMessageState, which writes the whole row back: run beside it, the
    // call state could be overwritten with the one that it read before.
    public static void updateCallStateAcknowledgment(String messageId, CallState callState) {
        new UpdateCallStateAcknowledgment(Controller.getRoomDB(), messageId, callState).executeOnExecutor(RoomDB.getExecutor());
    }

    public static void updateCallState(String sessionId, CallState callState) {
        // Keyed by session id rather than message id, and queued on the same RoomDB executor as
        // the acknowledgment update above.
        new UpdateCallState(Controller.getRoomDB(), sessionId, callState).executeOnExecutor(RoomDB.getExecutor());
    }

    public static void sendReadReceipt(String chatId) {
        // The DAO reads and every receipt send happen on this new thread, and nothing is reported
        // back to the caller.
        new Thread(() -> {
            ChatDao chatDao = Controller.getRoomDB().chatDao();
            List<Item> chats = chatDao.getPendingReadAcknowledgeChats(chatId, AppHelper.getId(), false);
            // Each pending row found gets its own receipt, using the room id and group flag stored
            // on that row.
            if (chats != null && chats.size() > 0) {
                for (Item chat : chats) {
                    XMPPSession.getInstance().getRoomManager().sendReadReceipt(chat.getRoom_id(), chat.getMessage_id(), chat.isGroup());
                }
                // Returning here stops the last-message receipt below from also going out once any
                // pending receipt was sent.
                return;
            }
            // Only when nothing is pending does the chat's last message get a receipt, and a null
            // last message sends none.
            Item chat = chatDao.getLastMessage(chatId, AppHelper.getId());
            if (chat != null) {
                XMPPSession.getInstance().getRoomManager().sendReadReceipt(chat.getRoom_id(), chat.getMessage_id(), chat.isGroup());
            }
        }).start();
    }


    public static void insertContacts(List<Contact> contacts) {
        new InsertContacts(contacts).execute();
    }

    public static void insertConference(Conference conference) {
        new InsertConference(conference).execute();
    }

    public static void insertGroups(@NonNull Group group) {
        // A group whose contact is null is dropped before wrapping, so nothing is inserted for it.
        if (group.getContact() == null) return;
        ArrayList<Group> groups = new ArrayList<>();
        groups.add(group);
        insertGroups(groups);
    }

    public static void insertGroups(@NonNull List<Group> groups) {
        // On the main thread execute() hands the insert to a task; on any other thread run() is
        // called directly on the current thread.
        if(Util.CheckOnMainThread()){
            new InsertGroups(groups).execute();
        }else {
            new InsertGroups(groups).run();
        }
    }

    public static void insertContactAsync(Contact contact) {
        // Null contacts and ids that are blank after trimming, such as "  ", are ignored.
        if (contact == null || contact.getId().trim().isEmpty()) return;
        List<Contact> contacts = new ArrayList<>();
        contacts.add(contact);
        new InsertContacts(contacts).execute();
    }

    public static void insertContact(Contact contact) {
        if (contact == null || contact.getId().trim().isEmpty()) return;
        List<Contact> contacts = new ArrayList<>();
        contacts.add(contact);
        // Same guard as insertContactAsync, but run() is called on the caller's thread instead of
        // execute().
        new InsertContacts(contacts).run();
    }

    public static void deleteGroup(Group group) {
        ArrayList<Group> groups = new ArrayList<>();
        groups.add(group);
        deleteGroup(groups);
    }

    public static void deleteGroup(ArrayList<Group> groups) {
        new DeleteGroup(groups).execute();
    }

    public static void deleteContact(Contact contact) {
        new DeleteContact(contact).execute();
    }

    public static void deleteContact(String contactId) {
        // Deletes by id on a plain thread with no callback, so the caller cannot tell when the row
        // is gone.
        new Thread(() -> Controller.getRoomDB().contactDao().delete(contactId)).start();
    }

    public static void deleteChat(ChatDao chatDao, RecentChatDao recentChatDao, String chatId) {
        // The message is read before the delete because its remote url and group flag are needed
        // afterwards to decide whether the uploaded file is removed too.
        Item message = chatDao.getMessage(chatId);
        chatDao.delete(chatId);
        // get uploaded file, delete it from remote
        if (message == null || !message.hasRemoteUrl()) return;
        // no remove if group file
        if (message.isGroup()) return;
        // Reached only for one-to-one messages that have a remote url.
        ProgressiveService.deleteRemoteFileIfPossible(message);
    }

    public static void clear(String to) {
        // Both clears run synchronously on the caller's thread: the chat rows first, then the
        // recent chat entry for the same id.
        Controller.getRoomDB().chatDao().clear(to);
        Controller.getRoomDB().recentChatDao().clear(to);
    }

    public static void resetRecentChatCounter(Contact contact) {
        resetRecentChatCounter(contact.getId());
    }

    public static void resetRecentChatCounter(String to) {
        new RoomAsyncManager.ResetRecentChat(to).execute();
    }

    public static void insertChat(Item message, IObjectCallback<Item> finishedCallback) {
        new RoomAsyncManager.InsertChat(message, finishedCallback).execute();
    }

    public static void getGroup(String id, IObjectCallback<Group> callback) {
        // The callback runs on the new thread and receives null when none of the three sources has
        // the group.
        new Thread(() -> callback.response(getGroup(id))).start();
    }

    public static Group getGroup(String id){
        // Lookup order is the local table, then the in-memory GroupChatManager, then a blocking
        // network fetch; a hit from either fallback is written back so the next call finds it
        // locally.
        Group g = Controller.getRoomDB().groupDao().getGroup(id);
        if (g == null) {
            //load from session
            g = GroupChatManager.getInstance().getGroup(id);
            //load from server
            if(g == null) g = NetworkCall.getInstance().getGroupSync(id);
            if (g != null) {
                // insertGroups(Group) skips groups with a null contact, so such a group is
                // returned but not stored.
                insertGroups(g);
            }
        }
       return g;
    }

    public static void updateAutoJoinList(IListCallback<Group> groupCallback) {
        // Every stored group is marked for auto-join before joinAllConferences runs, so the join
        // sees all the marks.
        Tasks.executeInBackground(Controller.getInstance(), () -> {
            List<Group> groupList = Controller.getRoomDB().groupDao().getAllGroups();
            // A null list returns null at once, skipping both the marking and the join.
            if (groupList == null) return null;
            for (Group group : groupList) {
                GroupChatManager.getInstance().markAutoJoin(group);
            }
            GroupChatManager.getInstance().joinAllConferences();
            return groupList;
        }, new Completion<List<Group>>() {
            @Override
            public void onSuccess(Context context, List<Group> result) {
                if (groupCallback != null) {
                    groupCallback.response(result);
                }
            }

            // Errors are ignored here, so the callback is never invoked when the background step
            // fails.
            @Override
            public void onError(Context context, Exception e) {
            }
        });
    }

    public static void isChatExist(String id, IObjectCallback<Boolean> callback) {
        if (callback == null) return;
        // isExist returns a count, and any value above zero counts as existing; a null callback
        // means nothing is queried at all.
        new Thread(() -> callback.response(Controller.getRoomDB().chatDao().isExist(id) > 0)).start();
    }

    public static void getPendingMessages(String to, IListCallback<Item> callback) {
        new PendingMessages(to, callback).execute();
    }

    public static void addRecentChat(Item message, Contact contact) {
        addRecentChat(RecentChat.get(message, contact));
    }

    public static void addRecentChat(Item message, Group group) {
        // Unlike the Contact overload, a null group is ignored instead of being passed to
        // RecentChat.get.
        if (group == null) return;
        addRecentChat(RecentChat.get(message, group));
    }

    public static void addRecentChat(Item message) {
        addRecentChat(RecentChat.get(message));
    }

    public static void addRecentChat(RecentChat recentChat) {
        // Every addRecentChat overload ends here, starting an insert-or-update task.
        new RoomAsyncManager.InsertOrUpdateRecentChat(recentChat).execute();
    }

    public static Contact getContact(String contactId) {
        return Controller.getRoomDB().contactDao().getContact(contactId);
    }

    public static void updateBlock(String contactId, boolean blocked) {
        // The flag is stored as 1 for blocked and 0 otherwise, and the update runs on the caller's
        // thread.
        Controller.getRoomDB().contactDao().updateBlockState(contactId, blocked ? 1 : 0);
    }

    /**
     * The lock is held only while the thread starts; the update itself runs afterwards on that
     * thread.
     */
    public static synchronized void updateBlockAsync(String contactId, boolean blocked) {
        new Thread(() -> updateBlock(contactId, blocked)).start();
    }

    public static void getContact(String contactId, IObjectCallback<Contact> callback) {
        // With a null callback nothing is read at all.
        if (callback == null) return;
        new Thread(() -> callback.response(getContact(contactId))).start();
    }

    public static void updateMessageState(String from, String packetId, MessageState messageState, IObjectCallback<Item> callback) {
        new RoomAsyncManager.UpdateMessageState(from, packetId, messageState, callback).executeOnExecutor(getExecutor());
    }


    public static void getRecentChatCount(IObjectCallback<Integer> callback) {
        new GetRecentChatCounter(callback).execute();
    }


    public static void updateChatStateVisibility(boolean isVisible) {
        // Passes a null chat id to the two-argument form.
        updateChatStateVisibility(null, isVisible);
    }

    public static void updateChatStateVisibility(String chatId, boolean isVisible) {
        new UpdateChatStateVisibility(chatId, isVisible).execute();
    }


    public static void addReadAcknowledgement(String chatId) {
        // The task's second argument is always true here.
        new AddReadAcknowledgement(chatId, true).execute();
    }

    public static void updateChat(Item message, IObjectCallback<Item> callback) {
        // On the main thread the task is queued on the RoomDB executor and the callback arrives
        // later; on any other thread run() is called on the current thread.
        if(Util.CheckOnMainThread()){
            new UpdateChat(message, callback).executeOnExecutor(RoomDB.getExecutor());
        }else {
            new UpdateChat(message, callback).run();
        }
    }


    public static void sendPendingMessages(String to) {
        new RequestPendingMessageStatus(to).execute();
    }
}
