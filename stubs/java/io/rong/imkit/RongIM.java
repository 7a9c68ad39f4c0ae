/*
 * Stand-in for the RongCloud IM SDK's entry point (io.rong.imkit.RongIM): no IM cloud here.
 * Connecting, private chats and the conversation list are kept in memory (RongIMClient); the
 * providers and listeners the app registers are kept and can be read back through getters.
 */
package io.rong.imkit;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

public class RongIM {

    private static RongIM sInstance;
    private static LocationProvider sLocationProvider;
    private static UserInfoProvider sUserInfoProvider;
    private static boolean sUserInfoCached;

    private final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> mExtendProviders =
            new EnumMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>(Conversation.ConversationType.class);

    private RongIM() {
    }

    public static synchronized RongIM getInstance() {
        if (sInstance == null) {
            sInstance = new RongIM();
        }
        return sInstance;
    }

    public static void init(Context context) {
        RongContext.init(context);
        getInstance();
    }

    /** Connects the in-memory client: an empty token is refused, any other token is the user id. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongContext.getInstance();
        getInstance();
        RongIMClient.connect(token, callback);
    }

    /** Adds the private conversation with targetId (or moves it to the front) and refreshes open conversation lists. */
    public void startPrivateChat(Context context, String targetId, String title) {
        RongContext.init(context);
        // No chat screen opens here, unlike the RongCloud SDK, which starts its conversation
        // activity; the conversation is only recorded, and open lists are refreshed.
        RongIMClient.getInstance().putConversation(Conversation.ConversationType.PRIVATE, targetId, title);
        ConversationListFragment.refreshAll();
    }

    public void disconnect(boolean isReceivePush) {
        // isReceivePush is ignored; in the RongCloud SDK it decides whether push notifications
        // still arrive after disconnecting.
        RongIMClient.getInstance().disconnect();
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public static void setLocationProvider(LocationProvider provider) {
        sLocationProvider = provider;
    }

    public LocationProvider getLocationProvider() {
        return sLocationProvider;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        sUserInfoProvider = provider;
        // The flag is only stored; the RongCloud SDK would cache the user info the provider
        // returns.
        sUserInfoCached = isCacheUserInfo;
    }

    public UserInfoProvider getUserInfoProvider() {
        return sUserInfoProvider;
    }

    public boolean isUserInfoCached() {
        return sUserInfoCached;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public void resetInputExtensionProvider(Conversation.ConversationType conversationType,
                                            InputProvider.ExtendProvider[] providers) {
        mExtendProviders.put(conversationType, providers);
    }

    /** The plugins last set for the type; an empty array when none were set. */
    public InputProvider.ExtendProvider[] getInputExtensionProviders(Conversation.ConversationType conversationType) {
        InputProvider.ExtendProvider[] providers = mExtendProviders.get(conversationType);
        return providers != null ? providers : new InputProvider.ExtendProvider[0];
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
