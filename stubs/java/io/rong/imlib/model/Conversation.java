/*
 * Stand-in for the RongCloud IM SDK's conversation model (io.rong.imlib.model.Conversation):
 * no IM cloud here; the in-memory RongIMClient keeps these.
 */
package io.rong.imlib.model;

public class Conversation {

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;

    public Conversation() {
    }

    public static Conversation obtain(ConversationType type, String targetId, String title) {
        Conversation conversation = new Conversation();
        conversation.setConversationType(type);
        conversation.setTargetId(targetId);
        conversation.setConversationTitle(title);
        return conversation;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    @Override
    public String toString() {
        return "Conversation{type=" + conversationType + ", targetId=" + targetId
                + ", title=" + conversationTitle + "}";
    }

    /**
     * Six types, each with a name only; the RongCloud SDK's ConversationType also carries an int
     * code read by getValue() and has further types such as NONE and PUBLIC_SERVICE.
     */
    public enum ConversationType {
        PRIVATE("private"),
        DISCUSSION("discussion"),
        GROUP("group"),
        CHATROOM("chatroom"),
        CUSTOMER_SERVICE("customer_service"),
        SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /** The lower-case name used in conversation list URIs, e.g. "private". */
        public String getName() {
            return name;
        }
    }
}
