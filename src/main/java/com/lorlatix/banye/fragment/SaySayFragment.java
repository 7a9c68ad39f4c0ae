/*
 * Builds a post from text plus either up to nine images or one video file, then uploads it as a
 * multipart form. The second argument picks the mode: "1" decodes image thumbnails and sends to
 * the image endpoint, and any other value makes a video thumbnail and sends to the video endpoint.
 * An optional first argument preloads a file. Picked images are added to the path list and shown
 * as thumbnails in the auto layout. The add button stays the last child, so list and view indexes
 * stay aligned, and long-pressing a thumbnail removes it from both. The send text builds the
 * parameters from the stored token, the media and the text, and shows a dialog that tracks upload
 * progress in video mode.
 */
package com.lorlatix.banye.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.banye.Constant;
import com.lorlatix.banye.R;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.base.BaseFragmentAdapter;
import com.lorlatix.banye.net.LorlaTixNetEnginClient;
import com.lorlatix.banye.net.LorlatixRequestCallBack;
import com.lorlatix.banye.net.URLContent;
import com.lorlatix.banye.reponse.ResPonse;
import com.lorlatix.banye.utils.DialogUtils;
import com.lorlatix.banye.utils.LorlatixUtils;
import com.lorlatix.banye.utils.PicturSelectUtils;
import com.lorlatix.banye.widget.AutoLayoutView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SaySayFragment extends BaseFragmentAdapter implements View.OnClickListener {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	/**
	 * Holds one thumbnail per entry in uris, in the same order, followed by the add button when it
	 * is showing.
	 */
	@ViewInject(R.id.say_auto_layout)
	AutoLayoutView say_auto_layout;

	@ViewInject(R.id.say_edit)
	private EditText say_edit;
	
	/**
	 * Created in initData rather than injected, so setListener must run after initData or this is
	 * still null.
	 */
	TextView add_img;

	private MainActivity mainActivity;

	@ViewInject(R.id.right_txt)
	TextView right_txt;
	
	@ViewInject(R.id.left_txt)
	TextView left_txt;
	
	@ViewInject(R.id.title_txt)
	TextView title_txt;

	private LorlaTixNetEnginClient instance;
	
	private String type;
	
	/**
	 * Path passed in as the first argument; in video mode this is the file uploaded as "media".
	 */
	private String uri;
	
	/**
	 * Location of the JPEG thumbnail written by add in video mode, later read back and sent as
	 * "pic".
	 */
	private String savePath;

	private View view;
	
	/**
	 * File paths to upload; index i matches the i-th child of say_auto_layout, which the context
	 * menu relies on when deleting.
	 */
	private List<String> uris=new ArrayList<String>();

	/**
	 * Assigned only in video mode; onLoading updates it with upload progress.
	 */
	private ProgressDialog progressDialog;
	
	public SaySayFragment() {
	}

	/**
	 * The first argument is an optional preselected file path and the second is the media type
	 * string.
	 */
	public static SaySayFragment newInstance(String param1, String param2) {
		SaySayFragment fragment = new SaySayFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater, R.layout.saysay_fragment);
	}

	@Override
	public void findViewById(View view) {
		ViewUtils.inject(this, view);
	}

	@Override
	public void initData() {
		title_txt.setText(R.string.say_say);
		left_txt.setVisibility(View.VISIBLE);
		right_txt.setVisibility(View.VISIBLE);
		right_txt.setText(R.string.send);
		add_img = new TextView(getActivity());
		add_img.setBackgroundResource(R.drawable.ss_tj);
		mainActivity = (MainActivity) getActivity();

		Bundle bundle = getArguments();
		uri = bundle.getString(ARG_PARAM1);
		type = bundle.getString(ARG_PARAM2);
		mainActivity = (MainActivity) getActivity();
		instance = new LorlaTixNetEnginClient();
		// With no preselected file only the add button is shown; otherwise the file is recorded
		// and shown as the first thumbnail in the given mode.
		if (uri == null) {
			say_auto_layout.addView(add_img);
		} else {
			uris.add(uri);
			add(uri, type);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.add("删除");
		// Remembers which thumbnail was long-pressed so onContextItemSelected knows which one to
		// delete.
		view = v;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The child index equals the list index because thumbnails and paths are appended
		// together, so removing by index keeps both in step.
		uris.remove(say_auto_layout.indexOfChild(view));
		say_auto_layout.removeView(view);
		// At nine images add leaves the button out, so deleting one brings it back.
		if(type.equals("1")&&say_auto_layout.indexOfChild(add_img)<0){
			say_auto_layout.addView(add_img);
		}
		return true;
	}
	
	@Override
	public void setListener() {
		// add_img must already exist here; see its field.
		add_img.setOnClickListener(this);
		right_txt.setOnClickListener(this);
		left_txt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_txt) {
			if (type.equals("1")) {
				sendSaySay(URLContent.URL_SEND_SAYSAY);
			} else {
				sendSaySay(URLContent.URL_SEND_SAYSAY_VIDEO);
			}
		} else if (v.getId() == R.id.left_txt) {
			mainActivity.backspace();
		} else {
			DialogUtils.showDialog(mainActivity,
					getString(R.string.form_camera_select),
					getString(R.string.photograph),
					getString(R.string.record_video), item1, item2, item3, true);
		}
	}

	private void showDialog(boolean isShow){
		// Video mode uses a numeric progress dialog and keeps the returned instance for onLoading;
		// image mode uses the shared spinner.
		if (type.equals("2")) {
			progressDialog = DialogUtils.showDigitalProDialog(mainActivity, isShow);
		}else {
			if(isShow){
				DialogUtils.showProDialog(mainActivity);
			}else {
				DialogUtils.dismissProDialog();
			}
		}

	}
	/**
	 * 发言秀api请求
	 * @param APIPATH
	 */
	private void sendSaySay(String APIPATH){
		// The dialog opened in onStart is closed by every later callback, whatever the status.
		instance.requestNet(APIPATH, getRequestParams(), new LorlatixRequestCallBack(new LorlatixRequestCallBack.RquestCallBackListener<String>() {
			@Override
			public void onStart() {
				showDialog(true);
			}
			@Override
			public void onSuccess(ResPonse<String> rp) {
				if (rp.getStatus() == 200) {
					mainActivity.backspace();
					Toast.makeText(mainActivity, R.string.send_success, Toast.LENGTH_SHORT).show();
				}
				// Statuses other than 200 and 400 show no message and only close the dialog.
				if (rp.getStatus() == 400) {
					Toast.makeText(getActivity(), R.string.server_exception, Toast.LENGTH_SHORT).show();
					LogUtils.i("--onSuccess--" + rp.getStatus());
				}
				showDialog(false);
			}
			@Override
			public void onFailure(Exception ex) {
				Toast.makeText(mainActivity, R.string.server_exception, Toast.LENGTH_SHORT).show();
				LogUtils.i("--onFailure--" + ex.getMessage());
				showDialog(false);
			}
			@Override
			public void onCancelled() {
				showDialog(false);
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Progress is shown in kilobytes so byte counts fit an int: 5,242,880 total and
				// 1,048,576 sent become max 5120 and progress 1024.
				if(type.equals("2")){
					progressDialog.setMax((int) (total / 1024));
					progressDialog.setProgress((int) (current / 1024));
				}
			}
		}, new TypeToken<ResPonse<String>>() {
		}.getType()));
	}


	/**
	 * 选择相机拍摄及录视
	 */
	View.OnClickListener item1 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PicturSelectUtils.openLocalImage(SaySayFragment.this);
		}
	};

	View.OnClickListener item2 = new View.OnClickListener() {
		public void onClick(View v) {
			PicturSelectUtils.openCameraImage(SaySayFragment.this);
		}
	};
	View.OnClickListener item3 = new View.OnClickListener() {
		public void onClick(View v) {
			if (type.equals("1")) {
				Toast.makeText(getActivity(), R.string.enable, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored entirely.
		if (resultCode != Activity.RESULT_CANCELED) {

			DialogUtils.showDialog(mainActivity,
					getString(R.string.form_camera_select),
					getString(R.string.photograph),
					getString(R.string.record_video), item1, item2, item3, false);
			// Request 5002 may come back without an intent, so one is built around cropImageUri
			// before the null check below.
			if (data == null && requestCode == 5002) {
				data = new Intent().setData(PicturSelectUtils.cropImageUri);// 拍照的图片写在cropImageUri
			}
			if (data == null) {
				return;
			}
			switch (requestCode) {
			case 5001:
			case 5002:
				// Picked results always go in as images ("1"), whatever the fragment's own type.
				uris.add(LorlatixUtils.FileUtils.getPathFromUri(data.getData(), getActivity()));
				add(LorlatixUtils.FileUtils.getPathFromUri(data.getData(), getActivity()), "1");
				break;
			default:
				break;
			}
		}
	}
	
	private void add(String path, String type) {
		// The last child is taken to be the add button; it is removed so the new thumbnail lands
		// before it.
		if (say_auto_layout.getChildCount() >= 1) {
			say_auto_layout.removeView(say_auto_layout.getChildAt(say_auto_layout.getChildCount() - 1));
		} 
		ImageView img = new ImageView(getActivity());
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		registerForContextMenu(img);
		say_auto_layout.addView(img);
		if (type.equals("1")) {
			// Caps images at nine: with 8 thumbnails the count is 8 and the button returns; adding
			// the ninth makes it 9 and the button stays out.
			if (say_auto_layout.getChildCount() < 9) {
				say_auto_layout.addView(add_img);
			}
			Bitmap bitmap = LorlatixUtils.FileUtils.convertToBitmap(path, 200, 200);
			img.setImageBitmap(bitmap);
		} else {
			if(say_auto_layout.getChildCount()<1){
				say_auto_layout.addView(add_img);
			}
			Bitmap videoThumb = LorlatixUtils.FileUtils.createVideoThumbnail(path, 350, 350);
			// mkdir creates only the last directory level; the thumbnail gets a fresh random name
			// so earlier ones are not overwritten.
			File f = new File(Constant.FILE_SAVE_DIR);
			f.mkdir();
			savePath = Constant.FILE_SAVE_DIR
					+ "/"
					+ UUID.randomUUID()
					+ ".jpg";
			Boolean result = LorlatixUtils.FileUtils.bitmapToFile(videoThumb, savePath);
			Log.e("YD", "save reslut :" + result);
			img.setImageBitmap(videoThumb);
		}
	}
	
	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LorlatixUtils.PreferenceHelper.readString(getActivity(), "lorlatix", "token"));
		getMedia(params);
		params.addBodyParameter("discribe", say_edit.getText().toString());
		return params;
	}

	/**
	 * In image mode the files go in as media[0], media[1] and so on, in list order. In video mode
	 * savePath must already be set by add, which initData does when a path was passed in.
	 */
	public void getMedia(RequestParams params) {
		if (type.equals("1")) {
			for (int i = 0; i < uris.size(); i++) {
				params.addBodyParameter("media["+i+"]", new File(uris.get(i)));
			}
		} else {
			File file = new File(uri);
			params.addBodyParameter("media", file);
			params.addBodyParameter("pic", LorlatixUtils.ToolFor9Ge.imgToBase64(savePath, 100));
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the shared spinner in case the fragment goes away mid-upload.
		DialogUtils.dismissProDialog();
	}
}
