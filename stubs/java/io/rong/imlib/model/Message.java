/*
 * Stand-in for the RongCloud IM SDK's message model (io.rong.imlib.model.Message): no IM cloud
 * here, so no message arrives by itself; a test may build one and hand it to the kept
 * RongIMClient.OnReceiveMessageListener.
 */
package io.rong.imlib.model;

public class Message {

    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    /**
     * Any Object is accepted as content here; in the RongCloud SDK the content is a
     * MessageContent.
     */
    private Object content;

    public Message() {
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "Message{type=" + conversationType + ", targetId=" + targetId
                + ", sender=" + senderUserId + ", content=" + content + "}";
    }
}
