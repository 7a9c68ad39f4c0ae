/*
 * Stand-in for the RongCloud IM SDK's client (io.rong.imlib.RongIMClient): no IM cloud here.
 * The connection and the conversation list live in memory in this process; callbacks are
 * answered synchronously on the caller's thread.
 */
package io.rong.imlib;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIMClient {

    private static RongIMClient sInstance;
    private static OnReceiveMessageListener sReceiveMessageListener;

    private final List<Conversation> mConversations = new ArrayList<Conversation>();
    private ConnectionStatusListener mConnectionStatusListener;
    private ConnectionStatusListener.ConnectionStatus mStatus =
            ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String mCurrentUserId;

    private RongIMClient() {
    }

    public static synchronized RongIMClient getInstance() {
        if (sInstance == null) {
            sInstance = new RongIMClient();
        }
        return sInstance;
    }

    /** A null or empty token is refused (onTokenIncorrect); any other token connects as the user id it names. */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        RongIMClient client = getInstance();
        if (token == null || token.length() == 0) {
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return client;
        }
        synchronized (client) {
            client.mCurrentUserId = token;
        }
        client.changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(token);
        }
        return client;
    }

    /** Marks the client disconnected; the conversations stay. */
    public void disconnect() {
        changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    private void changeStatus(ConnectionStatusListener.ConnectionStatus status) {
        ConnectionStatusListener listener;
        synchronized (this) {
            if (mStatus == status) {
                return;
            }
            mStatus = status;
            listener = mConnectionStatusListener;
        }
        if (listener != null) {
            listener.onChanged(status);
        }
    }

    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return mStatus;
    }

    /** The user id of the current connection (the token it was made with); null before the first connect. */
    public synchronized String getCurrentUserId() {
        return mCurrentUserId;
    }

    /** Adds the conversation, or updates its title; either way it moves to the front of the list. */
    public void putConversation(Conversation.ConversationType type, String targetId, String title) {
        synchronized (this) {
            Conversation conversation = null;
            for (int i = 0; i < mConversations.size(); i++) {
                Conversation c = mConversations.get(i);
                if (c.getConversationType() == type
                        && (targetId == null ? c.getTargetId() == null : targetId.equals(c.getTargetId()))) {
                    conversation = mConversations.remove(i);
                    break;
                }
            }
            if (conversation == null) {
                conversation = Conversation.obtain(type, targetId, title);
            } else {
                conversation.setConversationTitle(title);
            }
            mConversations.add(0, conversation);
        }
    }

    /** Answers onSuccess with a copy of the conversation list, most recent first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<Conversation> copy;
        synchronized (this) {
            copy = new ArrayList<Conversation>(mConversations);
        }
        if (callback != null) {
            callback.onSuccess(copy);
        }
    }

    public synchronized void setConnectionStatusListener(ConnectionStatusListener listener) {
        mConnectionStatusListener = listener;
    }

    public synchronized ConnectionStatusListener getConnectionStatusListener() {
        return mConnectionStatusListener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        // The listener is only stored: no message ever arrives in memory, so it is never called,
        // unlike the RongCloud SDK, which calls it for each received message.
        sReceiveMessageListener = listener;
    }

    public static OnReceiveMessageListener getOnReceiveMessageListener() {
        return sReceiveMessageListener;
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public enum ErrorCode {
        UNKNOWN(-1, "Unknown error."),
        RC_NET_UNAVAILABLE(30002, "Network is unavailable."),
        RC_CONN_NOT_AUTHRORIZED(31004, "Token is incorrect.");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus connectionStatus);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
