/*
 * Lets the user compose a square post of text plus up to nine images and publish it. Images are
 * picked through a three-option popup (album chooser or camera), kept as local paths in imgs and
 * shown by the grid adapter, which the handler refreshes after each addition; tapping a grid cell
 * removes that image. Publishing first posts a profile update carrying stored latitude and
 * longitude, then uploads the images one at a time using the shared index i, collecting returned
 * URLs in img_urls, and finally posts the text with the comma-joined URLs.
 */
package com.evrinor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinor.R;
import com.evrinor.adapter.ReleaseAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.Callback;
import com.evrinor.data.KeepData;
import com.evrinor.net.NetworkTools;
import com.evrinor.net.UploadTask;
import com.evrinor.utils.FileUtils;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;
import com.evrinor.widget.ListPopuWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布
 * 
 */
public class ReleaseActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	public static String TAG = RegisterActivity.class.getSimpleName();
	String content;
	private TextView top_right_txt;
	private EditText release_ed;
	private GridView rel_gridview;
	private ReleaseAdapter adapter;
	ImageView release_add;// 添加按钮

	/**
	 * imgs holds the local paths to upload and is also the list the adapter displays; img_urls
	 * receives server URLs in upload order, so entries at the same index correspond.
	 */
	ArrayList<String> imgs;
	ArrayList<String> img_urls;
	int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release);
	}

	@Override
	protected void onSetView() {
		setTitle(true, "晒广场", 1);
		top_right_txt = (TextView) findViewById(R.id.top_right_txt);
		release_ed = (EditText) findViewById(R.id.release_ed);
		rel_gridview = (GridView) findViewById(R.id.rel_gallery);
		release_add = (ImageView) findViewById(R.id.release_add);
	}

	ArrayList<String> item;

	private ListPopuWindow popWindow;

	@Override
	protected void onBindData() {
		// item holds the popup labels; their order of album, camera, cancel matches the positions
		// handled in ItemClick.
		item = new ArrayList<String>();
		imgs = new ArrayList<String>();
		img_urls = new ArrayList<String>();
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();
		// Grid cell edge in pixels is one fifth of the display width; a 1080-pixel-wide display
		// gives 216.
		width = display.getWidth() / 5;
		top_right_txt.setVisibility(View.VISIBLE);
		top_right_txt.setText("发布");
		top_right_txt.setOnClickListener(this);
		adapter = new ReleaseAdapter(getActivity(), width, imgs);
		// 添加图片
		item.add("从相册获取");
		item.add("拍照");
		item.add("取消");
		ImageView img = new ImageView(this);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				width, width);
		img.setLayoutParams(layoutParams);
		img.setPadding(10, 10, 10, 10);
		img.setImageResource(R.drawable.become_add);
		img.setBackgroundResource(R.color.windows_btn_bg);
		img.setAdjustViewBounds(true);
		release_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Caps the selection at nine; openPhotoLib also passes the current count to the
				// chooser in the "number" extra.
				if (imgs.size() >= 9) {
					Toast.makeText(ReleaseActivity.this, "一次最多可以上传9张",
							Toast.LENGTH_SHORT).show();
				} else {
					popWindow = new ListPopuWindow(ReleaseActivity.this, item,
							new ItemClick());
					popWindow.showAtLocation(
							(View) ReleaseActivity.this.findViewById(R.id.rel_ll),
							Gravity.CENTER, 0, 0);
				}

			}
		});
		rel_gridview.setAdapter(adapter);
		rel_gridview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		content = release_ed.getText().toString().trim();// 发布内容
		switch (v.getId()) {
		case R.id.top_right_txt:
			// Publishing needs at least one image; empty text is replaced with "发布了新内容" instead of
			// being rejected.
			if (imgs.size() != 0) {
				if (content.equals("")) {
					content = "发布了新内容";
				}
				showDialog(getActivity(), "正在上传图片" + 0 + "/" + imgs.size() + "张");
				// Resets the shared upload index and URL list so a repeated publish starts from
				// the first image with no URLs left from an earlier attempt.
				i = 0;
				img_urls.clear();
				updateLocat();
			} else {
				Toast.makeText(this, "图片不能为空！", Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	// 调用跟新经纬度接口
	public void updateLocat() {
		String wd = KeepData.getInstance(getApplicationContext()).getData("wd");
		String jd = KeepData.getInstance(getApplicationContext()).getData("jd");
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "tty.memberinfo.update");
		map.put("loginId", keepDataLocal.getData("loginId"));
		map.put("token", keepDataLocal.getData("token"));
		// Coordinates are added only when both stored values are non-empty, re-stringified as
		// doubles; otherwise the request goes out without them.
		if (!TextUtils.isEmpty(wd) && !TextUtils.isEmpty(jd)) {
			map.put("wd", "" + Double.parseDouble(wd));
			map.put("jd", "" + Double.parseDouble(jd));
		}
		NetworkTools.getInstance(this).netPost(new Callback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onData(String data) throws JSONException {
				JsonResolver jsonResolver = JsonResolver
						.getInstance(getActivity());
				JSONObject json = new JSONObject(data);
				Map jmap = jsonResolver.checkLogin(json);
				// Image upload begins only after this update returns "9000"; any other code just
				// closes the progress dialog and nothing is published.
				if (jmap.get("code").equals("9000")) {
					uploadImage(imgs, "consultant");
				} else if (progressDialog1 != null) {
					progressDialog1.dismiss();
				}
			}
		}, map);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes imgs directly because the adapter was built over this same list.
		imgs.remove(position);
		adapter.notifyDataSetChanged();
	}

	public StringBuffer getUrls() {
		StringBuffer url = new StringBuffer();
		// Joins with commas and no trailing separator, e.g. ["a","b","c"] becomes "a,b,c"; an
		// empty list yields an empty buffer.
		for (int i = 0; i < img_urls.size(); i++) {
			url.append(img_urls.get(i));
			if (img_urls.size() != i + 1) {
				url.append(",");
			}
		}
		return url;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		imgs.remove(position);
		adapter.notifyDataSetChanged();
		return false;
	}

	/**
	 * 拍照
	 */
	private void takePhoto() {
		mImageFile = FileUtils.getImageFile();// 创建的图片文件
		Uri imageFileUri = Uri.fromFile(mImageFile);
		Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		localIntent.putExtra("output", imageFileUri);
		// Request code 1 marks camera results; onActivityResult then reads the path from the
		// mImageFile set above, the file the camera was told to write to.
		startActivityForResult(localIntent, 1);// 调用ACTION_IMAGE_CAPTURE相机
	}

	/**
	 * 从相册选取图片
	 */
	private void openPhotoLib() {
		Intent i = new Intent(this, ImageChooseActivity.class);
		i.putExtra("number", imgs.size());
		startActivityForResult(i, 2);
	}


	public int i = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (1 == requestCode && RESULT_OK == resultCode) {
			clipPicResult(mImageFile.getAbsolutePath());
		}
		// Album result: paths from the "path_map" extra are appended in the map's iteration order,
		// then message 1 refreshes the grid.
		if (requestCode == 2 && data != null && RESULT_OK == resultCode) {
			HashMap<Integer, String> path_map = (HashMap<Integer, String>) data
					.getSerializableExtra("path_map");
			for (String str : path_map.values()) {
				Log.e("rele", str);
				imgs.add(str);
			}
			handler.sendEmptyMessage(1);
		}
	}

	private void clipPicResult(String url) {
		imgs.add(url);
		handler.sendEmptyMessage(1);
	}

	/**
	 * 上传图片
	 */
	public void uploadImage(final ArrayList<String> uri, String url) {
		// Each image gets a fresh random upload id; the path uploaded is the one at the shared
		// index i.
		String uploadId = UUID.randomUUID().toString();
		UploadTask.getInstance(this).upload(uri.get(i),
				keepDataLocal.getData("loginId"), url, uploadId,
				new UploadTask.UploadCallback() {
					@Override
					public void onSuccess(String img_url) {
						img_urls.add(img_url);
						// Uploads are chained: each success advances i and starts the next, so
						// only one runs at a time; after the last succeeds the dialog closes and
						// the post is sent. With three images, the first success shows
						// "正在上传图片1/3张".
						if (i != imgs.size() - 1) {
							progressDialog1.setMessage("正在上传图片" + (i + 1) + "/" + imgs.size() + "张");
							i++;
							uploadImage(uri, "consultant");
						} else {
							if (progressDialog1 != null) {
								progressDialog1.dismiss();
							}
							releaseContent();
						}
					}

					@Override
					public void onProgressUpdate(String msg) {
						if (!TextUtils.isEmpty(msg)) {
							toShowProgressMsg(msg);
						} else {
							toCloseProgressMsg();
						}

					}

					@Override
					public void onFinish() {
						toCloseProgressMsg();
					}

					@Override
					public void onFailed(String msg) {
						// A failure ends the chain: no further images are uploaded and
						// releaseContent is not called.
						showToast("图片上传失败");
						if (progressDialog1 != null) {
							progressDialog1.dismiss();
						}
					}
				});
	}

	public void releaseContent() {
		// This local string of joined URLs hides the imgs path list within this method.
		String imgs = getUrls().toString();
		if (imgs.isEmpty()) {
			Toast.makeText(this, "至少发布一张图片", Toast.LENGTH_SHORT).show();
			return;
		} else {

			Map<String, String> map = new HashMap<String, String>();
			map.put("method", "tty.square.add");
			map.put("loginId", keepDataLocal.getData("loginId"));
			map.put("token", keepDataLocal.getData("token"));
			map.put("content", content);
			map.put("imgs", imgs);
			NetworkTools.getInstance(getActivity()).netPost(new Callback() {

				@Override
				public void onStart() {

				}

				@Override
				public void onData(String data) throws JSONException {
					JSONObject json = new JSONObject(data);
					Map m = JsonResolver.getInstance(getActivity())
							.checkLogin(json);
					// On success result code 0 is set for the launching activity before finishing.
					if (m.get("code").equals("9000")) {
						Toast.makeText(getActivity(), "发表成功", Toast.LENGTH_SHORT)
								.show();
						Intent intent = new Intent();
						setResult(0, intent);
						finish();
					} else {
						CustomToast.showToast(getBaseContext(),
								"" + m.get("message"), 1000);
					}
				}
			}, map);
		}
	}

	class ItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {
			case 0:
				openPhotoLib();
				popWindow.dismiss();
				break;
			case 1:
				takePhoto();
				popWindow.dismiss();
				break;
			case 2:
				popWindow.dismiss();
				break;
			default:
				break;
			}
		}
	}

	Handler handler = new Handler() {
		// Any message refreshes the grid; only what 1 is ever sent here.
		public void handleMessage(android.os.Message msg) {
			adapter.notifyDataSetChanged();
		};
	};
}
