/*
 * Single listener object for the RongCloud SDK. Calling setOtherListener registers it for incoming
 * messages and gives private conversations an image provider and a red-packet provider in the
 * input bar. Received messages are only logged, never changed.
 */
package com.lorlatix.banye;

import com.lidroid.xutils.util.LogUtils;
import com.lorlatix.banye.provider.ImageProvider;
import com.lorlatix.banye.provider.RedProvider;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * 融云事件：会话扩展功能和消息接收监听
 */
public class RongCloudEvent implements RongIMClient.OnReceiveMessageListener {

	private static RongCloudEvent mRongCloudInstance;

	private RongCloudEvent() {
	}

	/**
	 * Creates the instance on first use. The method is synchronized so two threads asking at the
	 * same time cannot create two listeners.
	 */
	public static synchronized RongCloudEvent getInstance() {
		if (mRongCloudInstance == null) {
			mRongCloudInstance = new RongCloudEvent();
		}
		return mRongCloudInstance;
	}

	/**
	 * 连接成功后设置：私聊的扩展功能（图片、红包）和消息接收监听
	 */
	public void setOtherListener() {
		// Registration happens here, not in the constructor, so nothing is hooked up until this
		// method is called.
		RongIM.setOnReceiveMessageListener(this);
		InputProvider.ExtendProvider[] provider = {
				new ImageProvider(RongContext.getInstance()),
				new RedProvider(RongContext.getInstance()) };
		RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
	}

	@Override
	public boolean onReceived(Message message, int left) {
		LogUtils.e("--onReceived--" + message + " left:" + left);
		// Always returns false after logging; the message is neither handled nor altered here.
		return false;
	}
}
