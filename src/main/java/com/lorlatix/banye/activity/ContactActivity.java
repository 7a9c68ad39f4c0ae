/*
 * Lists either the user's friends or the phone's contacts, chosen by the "type" extra of the
 * launching intent, which must be present. In FRIEND mode, the friend list is fetched from the
 * server and synced into the local UserDto table, with that table as a fallback when the request
 * fails. Tapping a friend opens a RongIM private chat, and a long press followed by the context
 * menu deletes the friend on the server and locally. In phone-contact mode, tapping a contact
 * returns its mobile to the caller. A text watcher filters the shown list by nickname. All display
 * goes through reflashUI, which rebuilds the shared contacts list that searching and deleting read
 * from.
 */
package com.lorlatix.banye.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.banye.Constant;
import com.lorlatix.banye.JS.MyJs;
import com.lorlatix.banye.R;
import com.lorlatix.banye.adapter.ContactAdapter;
import com.lorlatix.banye.daofactory.DaoFactory;
import com.lorlatix.banye.dto.UserDto;
import com.lorlatix.banye.net.LorlaTixNetEnginClient;
import com.lorlatix.banye.net.LorlatixRequestCallBack;
import com.lorlatix.banye.net.URLContent;
import com.lorlatix.banye.reponse.ResPonse;
import com.lorlatix.banye.utils.DialogUtils;
import com.lorlatix.banye.utils.LorlatixUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：通讯录页面
 */
public class ContactActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Values of the "type" extra; any value other than FRIEND behaves as phone-contact mode.
	 */
	public static final String PHONE_CONTACT = "phone_contact";
	public static final String FRIEND = "friend";
	@ViewInject(R.id.left_txt)
	private TextView left_txt;// 返回按钮
	@ViewInject(R.id.title_txt)
	private TextView title_txt;// 标题
	@ViewInject(R.id.right_txt)
	private TextView right_txt;// 加好友按钮
	@ViewInject(R.id.layout1)
	private RelativeLayout layout1;
	@ViewInject(R.id.contact_lv)
	private ListView contact_lv;// 通讯录
	@ViewInject(R.id.search_edit)
	EditText search_eddit;// 通讯录搜索框
	/**
	 * Backing list for the adapter; reflashUI clears and refills it, and searchUser and
	 * deleteFriend read it.
	 */
	private List<UserDto> contacts;// 通讯录列表
	private Map<String, List<UserDto>> contactMap;
	private ContactAdapter contactAdapter;// 通讯录适配器
	private Handler handler;
	private LorlaTixNetEnginClient lorlaTixNetEnginClient;
	/**
	 * Row index saved by onItemLongClick, read later by deleteFriend when the context menu item is
	 * chosen.
	 */
	private int mPosition;
	private RequestParams requestParams;
	private int currentCount;
	private List<UserDto> userDtos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.friend_activity);
		ViewUtils.inject(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		left_txt.setVisibility(View.VISIBLE);
		lorlaTixNetEnginClient = new LorlaTixNetEnginClient();
		contactAdapter = new ContactAdapter();
		contactMap = new HashMap<String, List<UserDto>>();
		left_txt.setOnClickListener(this);
		search_eddit.addTextChangedListener(myTextWatcher);
		contact_lv.setOnItemClickListener(this);
		// FRIEND mode shows the add-friend button and the new-friend row, enables long press and
		// loads from the server; the other mode reads the device contacts synchronously.
		if (getIntent().getStringExtra("type").equals(FRIEND)) {
			right_txt.setVisibility(View.VISIBLE);
			layout1.setVisibility(View.VISIBLE);
			right_txt.setText(R.string.add_friend);
			title_txt.setText(R.string.contact);
			right_txt.setOnClickListener(this);
			layout1.setOnClickListener(this);
			contact_lv.setOnItemLongClickListener(this);
			getFriendData();
		} else {
			title_txt.setText(R.string.phone_contact);
			ArrayList<UserDto> list = LorlatixUtils.DataUtils.readContactFromContacts(this);
			reflashUI(list);
		}
	}

	public void getFriendData() {
		lorlaTixNetEnginClient.requestNet(URLContent.URL_GET_FRIEND_LIST,
				getRequestParams(LorlatixUtils.PreferenceHelper.readString(this, "lorlatix",
						"userId")), new LorlatixRequestCallBack<List<UserDto>>(
						new LorlatixRequestCallBack.RquestCallBackListener<List<UserDto>>() {

							@Override
							public void onSuccess(ResPonse<List<UserDto>> rp) {
								// A null response only logs and returns, leaving the current list
								// as it is.
								if (rp == null) {
									Log.d(Constant.TAG, "rp:" + rp);
									return;
								}

								if (rp.getStatus() == 200) {
									List<UserDto> list = rp.getResponse();
									// The server fills id, but the local table and deletion key on
									// userId, so id is copied into userId before saving.
									for (int i = 0; i < list.size(); i++) {
										list.get(i).setUserId(
												list.get(i)
														.getId());
									}
									updateDB(list);
									reflashUI(list);
									// The context menu is attached only after a successful load,
									// so long-press delete is not offered on a list that came from
									// the database fallback.
									registerForContextMenu(contact_lv);
								} else if (rp.getStatus() == 400) {
									Toast.makeText(ContactActivity.this,
											R.string.server_exception,
											Toast.LENGTH_SHORT).show();
								}
								DialogUtils.dismissProDialog();
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void onFailure(Exception ex) {
								// On network failure, shows whatever friends were cached by an
								// earlier updateDB; a null result leaves the list unchanged.
								List<UserDto> temp = DaoFactory.getIntance()
										.queryAllEntity(UserDto.class);
								if (temp != null) {
									reflashUI(temp);
								}
							}

							@Override
							public void onCancelled() {
							}

							@Override
							public void onStart() {
							}

						}, new TypeToken<ResPonse<List<UserDto>>>() {
						}.getType()));
	}

	/**
	 * Creates contacts on first use, then clears and refills it from list and reattaches the
	 * adapter. Because it clears first, passing contacts itself would empty the list, which is why
	 * callers pass a copy.
	 */
	private void reflashUI(List<UserDto> list) {
		if (contacts == null) {
			contacts = new ArrayList<UserDto>();
		} else {
			contacts.clear();
		}
		contacts.addAll(list);
		contactAdapter.setData(contacts);
		contact_lv.setAdapter(contactAdapter);
		Log.d(Constant.TAG, "contacts:" + contacts);

	}

	/**
	 * If the table is empty, every friend is inserted at once; otherwise each friend is inserted
	 * or updated by userId. For example, with local userIds 1 and 2 and a server list of 1, 2 and
	 * 3, rows 1 and 2 are updated and 3 is inserted. Local rows missing from the server list are
	 * left in place.
	 */
	private void updateDB(List<UserDto> list) {
		List<UserDto> temp = DaoFactory.getIntance().queryAllEntity(
				UserDto.class);
		if (temp == null || temp.isEmpty()) {
			DaoFactory.getIntance().saveAllEntity(list);
		} else {
			for (int i = 0; i < list.size(); i++) {

				List<UserDto> temp1 = DaoFactory.getIntance()
						.queryAllEntityBySelector(
								Selector.from(UserDto.class).where("userId",
										"=", list.get(i).getUserId()));
				if (temp1 == null || temp1.isEmpty()) {
					DaoFactory.getIntance().saveEntity(list.get(i));
				} else {
					DaoFactory.getIntance().updateEntityBySelector(
							list.get(i),
							UserDto.class,
							WhereBuilder.b("userId", "=",
									(list.get(i).getUserId())));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_txt:
			onBackPressed();
			break;
		case R.id.right_txt:
			// 进入加朋友页面
			startActivity(new Intent(ContactActivity.this,
					AddFriendActivity.class));
			break;
		case R.id.layout1:
			startActivity(new Intent(this, NewFriendActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Adds a single "删除" (delete) item, so whichever item is chosen in onContextItemSelected,
	 * deletion follows.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.add("删除");
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// 点击删除的按钮，我们向服务器发送请求删除好友请求。
		deleteFriend();
		return super.onContextItemSelected(item);
	}

	private void deleteFriend() {
		// Takes the row saved by the last long press.
		final UserDto dto = (UserDto) contactAdapter.getItem(mPosition);
		lorlaTixNetEnginClient.requestNet(URLContent.URL_DELETE_FRIEND,
				getRequestParams(dto.getUserId() + ""),
				new LorlatixRequestCallBack<String>(
						new LorlatixRequestCallBack.RquestCallBackListener<String>() {

							@Override
							public void onSuccess(ResPonse<String> rp) {
								if (rp.getStatus() == 200) {
									Toast.makeText(ContactActivity.this,
											R.string.delete_success,
											Toast.LENGTH_SHORT).show();
									// The local row is removed only after the server reports 200,
									// so the database and the server stay in step.
									DaoFactory.getIntance().deleteBySelector(
											WhereBuilder.b("userId", "=",dto.getUserId()),
											UserDto.class);

									// A copy is passed because reflashUI clears contacts before
									// adding; the removal depends on UserDto equality with the
									// adapter's item.
									List<UserDto> list = new ArrayList<UserDto>(contacts);
									list.remove(dto);
									reflashUI(list);
								} else if (rp.getStatus() == 400) {
									Toast.makeText(ContactActivity.this,
											R.string.server_exception,
											Toast.LENGTH_SHORT).show();
								}
								DialogUtils.dismissProDialog();
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void onFailure(Exception ex) {
								Toast.makeText(ContactActivity.this,
										R.string.server_exception,
										Toast.LENGTH_SHORT).show();
								DialogUtils.dismissProDialog();
							}

							@Override
							public void onCancelled() {
							}

							@Override
							public void onStart() {
							}

						}, new TypeToken<ResPonse<String>>() {
						}.getType()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UserDto user = (UserDto) contactAdapter.getItem(position);
		// FRIEND mode opens a chat with the friend and also stores the id in the static
		// MyJs.userId. The other mode hands the mobile back to the caller.
		if (getIntent().getStringExtra("type").equals(FRIEND)) {
			RongIM.getInstance().startPrivateChat(
					ContactActivity.this,
					user.getUserId()+"",
					user.getNickName());
			MyJs.userId = user.getUserId() + "";

		} else {
			Intent intent = new Intent();
			intent.putExtra("number", user.getMobile());
			// Result code 200 is what this screen sends back; AddFriendActivity reads only the
			// "number" extra.
			setResult(200, intent);
			onBackPressed();
		}
	}

	private TextWatcher myTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// currentCount is before plus one. For example, typing one letter into an empty box
			// gives before 0 and currentCount 1, which runs the filter branch.
			currentCount = before + 1;
			if (currentCount > 0) {
				// searchUser returns null only when contacts is empty, and in that case the
				// adapter is cleared.
				userDtos = searchUser(s.toString());
				if (userDtos != null) {
					contactAdapter.setData(userDtos);
				} else {
					contactAdapter.clearData();
				}
			}
			if (currentCount == 0) {
				if (getIntent().getStringExtra("type").equals(FRIEND)) {
					List<UserDto> temp = DaoFactory.getIntance()
							.queryAllEntity(UserDto.class);
					reflashUI(temp);
				} else {
					ArrayList<UserDto> list = LorlatixUtils.DataUtils.readContactFromContacts(ContactActivity.this);
					reflashUI(list);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * 搜索
	 * 
	 * @param str
	 */
	private ArrayList<UserDto> searchUser(String str) {
		// Matches a case-insensitive substring of each nickname. For example, "LI" matches
		// "Alice", and an empty query matches everyone.
		ArrayList<UserDto> list = new ArrayList<UserDto>();
		if (contacts == null || contacts.isEmpty()) {
			list = null;
			return list;
		}
		for (UserDto user : contacts) {
			String name = user.getNickName().toLowerCase();
			String s = str.toLowerCase();
			if (name.contains(s)) {
				list.add(user);
			}
		}
		return list;
	}

	/**
	 * The same builder serves two requests: the friend list passes the stored userId, and deletion
	 * passes the friend's userId.
	 */
	public RequestParams getRequestParams(String id) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("token", LorlatixUtils.PreferenceHelper.readString(
				this, "lorlatix", "token"));
		requestParams.addBodyParameter("id", id);
		return requestParams;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returns false so the long press still opens the registered context menu, after the
		// position has been recorded.
		mPosition = position;
		return false;
	}

}
