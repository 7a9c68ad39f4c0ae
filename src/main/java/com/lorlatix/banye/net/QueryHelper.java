/*
 * Wraps two server queries for an Activity. One fetches a user profile, caches it in the local
 * database and may open a RongIM private chat; the other fetches nearby stores for a listener.
 * Both go through one POST client, and their results arrive asynchronously in callbacks that write
 * the userDto and dto fields. setUserInfo separately registers a RongIM provider for a single
 * user.
 */
package com.lorlatix.banye.net;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lorlatix.banye.Constant;
import com.lorlatix.banye.daofactory.DaoFactory;
import com.lorlatix.banye.dto.StoreListDto;
import com.lorlatix.banye.dto.UserDto;
import com.lorlatix.banye.reponse.ResPonse;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class QueryHelper {
	
	private Activity mActivity;
	private LorlaTixNetEnginClient lorlaTixNetEnginClient;
	private UserDto userDto;
	protected StoreListDto dto;
	
	public QueryHelper(Activity activity) {
		mActivity = activity;
		lorlaTixNetEnginClient = new LorlaTixNetEnginClient();
	}
	
	
	/**
	 * @param account
	 * @param userId
	 * @param type   标识 0标识直接获取查询用户信息， 1 标识 查询用户信息启动聊天窗口
	 * @return
	 */
	public UserDto getUserInfo(String account,final String userId, final int type) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("mobile", account);
		requestParams.addBodyParameter("userId", userId);
		// The TypeToken matches the listener's ResPonse<UserDto>, so onSuccess receives an already
		// parsed UserDto.
		lorlaTixNetEnginClient.requestNet(URLContent.URL_GET_USER_INFO, requestParams,new LorlatixRequestCallBack(
						new LorlatixRequestCallBack.RquestCallBackListener<UserDto>() {
							@Override
							public void onStart() {

							}
							@Override
							public void onSuccess(ResPonse<UserDto> rp) {
								Log.d(Constant.TAG, "onSuccess------------>");
								// Only status 200 and status 400 are handled; any other status
								// does nothing.
								if (rp.getStatus() == 200) {
									Log.d(Constant.TAG, "200------------>");
									
									userDto = rp .getResponse();
									// Copies the server id into userId, the field that updateDB
									// and the chat call both key on.
									userDto.setUserId(rp.getResponse().getId());
									Log.e("聊天用户信息:", userDto.toString());
									updateDB(userDto);
									if (type == 1) {
										RongIM.getInstance().startPrivateChat(
												mActivity,"" + userDto.getUserId() ,userDto.getNickName());
									}
								} else if (rp.getStatus() == 400) {
									// A 400 response is silent for type 0 and shows a toast for
									// type 1.
									if (type == 1) {
										Toast.makeText(mActivity, "获取用户失败！",Toast.LENGTH_SHORT).show();
									}
								}
							}

							@Override
							public void onFailure(Exception ex) {
									LogUtils.e("--onFailure-- Exception = "+ex.getMessage());
							}

							@Override
							public void onCancelled() {

							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {

							}

						}, new TypeToken<ResPonse<UserDto>>() {
						}.getType()));
		// Returns the field as it stands now; the callback above assigns it later, so on a fresh
		// helper this is null.
		return userDto;
	}
	
	
	
	
	/**
	 * Registers a provider that answers only for the given user, comparing its userId as text; any
	 * other id gets null.
	 */
	public static void setUserInfo(final UserDto user) {
		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
			@Override
			public UserInfo getUserInfo(String userId) {
				if (!(user.getUserId() + "").equals(userId)) {
					return null;
				}
				Log.e("RongIM.getUserInfo",user.getAvatar());
				return new UserInfo(user.getUserId() + "",user.getNickName(),Uri.parse(user.getAvatar()));
			}
		}, true);
	}
	
	
	
	/** 收到附近商家列表 */
	public interface StoreListListener {
		/**
		 * Called only on a successful response, with the parsed list; on failure only a toast is
		 * shown.
		 */
		void onStoreList(StoreListDto dto);
	}

	public StoreListDto getStoreList(String PointXY,long distance, final StoreListListener listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("pointXY", PointXY);
		params.addBodyParameter("distance", distance + "");
		lorlaTixNetEnginClient.requestNet(URLContent.URL_STORE_LIST, params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(mActivity, "获取商家失败！", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> rep) {
				Gson gson = new Gson();
				// Unlike getUserInfo, the body is parsed straight into StoreListDto with no
				// ResPonse wrapper.
				dto = gson.fromJson(rep.result, StoreListDto.class);
				listener.onStoreList(dto);
			}
		});
		// Returns the list left by a previous response, if any.
		return dto;
	}
	
	/**
	 * Upserts by userId: inserts when no row matches, otherwise updates the matching rows.
	 */
	private void updateDB(UserDto userDto){
		List<UserDto> temp1=DaoFactory.getIntance().queryAllEntityBySelector( Selector.from(UserDto.class).where("userId","=",userDto.getUserId()));
		if (temp1 == null || temp1.isEmpty()) {
			DaoFactory.getIntance().saveEntity(userDto);
		} else {
			DaoFactory.getIntance().updateEntityBySelector(userDto,UserDto.class,WhereBuilder.b("userId","=", userDto.getUserId()));

		}
		
	}
}
