/*
 * Submits a real-name verification: the user enters a name and ID number and picks an ID photo,
 * which is uploaded before the form is posted. Tapping the image opens a three-option popup whose
 * positions drive ItemClick to the gallery, the camera or dismissal, and each path checks its
 * runtime permission first. The chosen file path lands in mClipImagePath through clipPicResult,
 * which also sets img_tag. Commit validates the fields and that flag and uploads the file under
 * "consultant". The upload's success callback passes the returned value to submit, which posts
 * tty.youlcert.req and closes the screen whatever the response code.
 */
package com.evrinor.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.Callback;
import com.evrinor.net.NetworkTools;
import com.evrinor.net.UploadTask;
import com.evrinor.utils.FileUtils;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;
import com.evrinor.widget.ListPopuWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificateActivity extends BaseActivity {
	TextView btn_commit;
	EditText certificate_card_name;
	EditText certificate_card_id;
	ImageView certificate_card_img;
	private ListPopuWindow popWindow;
	public String name;
	public String idCard;
	/**
	 * These are the popup labels. Their order fixes the positions ItemClick switches on: 0 is
	 * gallery, 1 is camera and 2 is cancel.
	 */
	private ArrayList<String> img;
	/**
	 * Set once a picture has been chosen; commit refuses to upload until it is true.
	 */
	private boolean img_tag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certificate);
	}

	@Override
	protected void onSetView() {
		setTitle(true, "实名认证", 1);
		btn_commit = (TextView) findViewById(R.id.btn_commit);
		certificate_card_img = (ImageView) findViewById(R.id.certificate_card_img);
		certificate_card_name = (EditText) findViewById(R.id.certificate_card_name);
		certificate_card_id = (EditText) findViewById(R.id.certificate_card_id);
		img = new ArrayList<String>();
		img.add("从相册获取");
		img.add("拍照");
		img.add("取消");
	}

	@Override
	protected void onBindData() {
		btn_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = certificate_card_name.getText().toString().trim();
				idCard = certificate_card_id.getText().toString().trim();
				// The checks run in the order name, ID number, image, so only the first missing
				// item is reported.
				if (name.isEmpty()) {
					CustomToast.showToast(CertificateActivity.this, "名字不能为空",
							2000);
				} else if (idCard.isEmpty()) {
					CustomToast.showToast(CertificateActivity.this, "身份证号不能为空",
							2000);
				} else if (!img_tag) {
					CustomToast.showToast(CertificateActivity.this,
							"身份证正面照不能为空", 2000);
				} else {
					showDialog(CertificateActivity.this, "正在上传图片");
					// Uploads the file at the path clipPicResult stored; submit runs only after
					// the upload reports success.
					uploadImage(mClipImagePath, "consultant");
				}
			}
		});
		certificate_card_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow = new ListPopuWindow(CertificateActivity.this, img,
						new ItemClick());
				popWindow.showAtLocation(
						(View) CertificateActivity.this.findViewById(R.id.certificate_ll),
						Gravity.CENTER, 0, 0);
			}
		});
	}

	private void takePhoto() {
		List<String> permissionsNeeded = new ArrayList<String>();
		final List<String> permissionsList = new ArrayList<String>();
		// When addPermission returns false, a readable label for the camera permission is queued
		// for the confirmation message.
		if (!addPermission(permissionsList, "android.permission.CAMERA"))
			permissionsNeeded.add("照相机的权限");
		if (permissionsList.size() > 0) {
			// With labels queued, the request goes out only from the OK button of a confirmation
			// naming them, joined by commas; otherwise it is made directly. Either way the method
			// returns without opening the camera, so the option must be chosen again after
			// granting.
			if (permissionsNeeded.size() > 0) {
				String message = "你是否允许获取 " + permissionsNeeded.get(0);
				for (int i = 1; i < permissionsNeeded.size(); i++)
					message = message + ", " + permissionsNeeded.get(i);
				showMessageOKCancel(message, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Permission request code 2 is used for the camera here and 1 for storage
						// below, the reverse of the activity request codes.
						ActivityCompat.requestPermissions(
								CertificateActivity.this,
								permissionsList.toArray(new String[permissionsList
										.size()]),
								2);
					}
				});
				return;
			}
			ActivityCompat.requestPermissions(
					CertificateActivity.this,
					permissionsList.toArray(new String[permissionsList.size()]),
					2);
			return;
		}
		// The target file is kept in mImageFile because the camera writes to EXTRA_OUTPUT, and
		// onActivityResult reads the path from that field rather than from the returned intent.
		mImageFile = FileUtils.getImageFile();
		Uri imageFileUri = Uri.fromFile(mImageFile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
		startActivityForResult(intent, 1);
	}

	private void openPhotoLib() {
		List<String> permissionsNeeded = new ArrayList<String>();
		final List<String> permissionsList = new ArrayList<String>();
		// Gallery access is gated on WRITE_EXTERNAL_STORAGE, with the same prompt-then-request
		// flow as takePhoto but permission request code 1.
		if (!addPermission(permissionsList,
				"android.permission.WRITE_EXTERNAL_STORAGE"))
			permissionsNeeded.add("读取SD卡的权限");
		if (permissionsList.size() > 0) {
			if (permissionsNeeded.size() > 0) {
				String message = "你是否允许获取 " + permissionsNeeded.get(0);
				for (int i = 1; i < permissionsNeeded.size(); i++)
					message = message + ", " + permissionsNeeded.get(i);
				showMessageOKCancel(message, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityCompat.requestPermissions(
								CertificateActivity.this,
								permissionsList.toArray(new String[permissionsList
										.size()]),
								1);
					}
				});
				return;
			}
			ActivityCompat.requestPermissions(
					CertificateActivity.this,
					permissionsList.toArray(new String[permissionsList.size()]),
					1);
			return;
		}
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1: camera capture, 2: gallery pick
		if (1 == requestCode
				&& Activity.RESULT_OK == resultCode) {
			// For a camera result the image already sits at mImageFile, so the returned intent is
			// not needed.
			clipPicResult(mImageFile.getAbsolutePath());
		} else if (2 == requestCode) {
			// For a gallery result the URI comes from the intent, so a null intent or a non-OK
			// result is dropped.
			if (data != null) {
				if (Activity.RESULT_OK == resultCode) {
					picLibResult(data);
				}
			}
		}
	}

	private void picLibResult(Intent data) {
		Uri selectedImage = data.getData();
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		String picturePath = null;
		// A provider may return no cursor or an empty one. The cursor is closed in finally, and
		// picturePath stays null in those cases.
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					picturePath = cursor.getString(columnIndex);
				}
			} finally {
				cursor.close();
			}
		}
		if (picturePath == null) {
			picturePath = selectedImage.toString();
		}
		if (picturePath.startsWith("file://")) {
			picturePath = picturePath.substring(7);
		}
		clipPicResult(picturePath);
	}

	private void clipPicResult(String url) {
		// Camera and gallery results both end here, so mClipImagePath holds the most recently
		// chosen file.
		mClipImagePath = url;
		Bitmap bitmap = BitmapFactory.decodeFile(mClipImagePath);
		certificate_card_img.setImageBitmap(bitmap);
		img_tag = true;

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

	/**
	 * idImage_url is the value the upload reported on success; name and idCard were captured at
	 * commit time.
	 */
	public void submit(String idImage_url) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "tty.youlcert.req");
		map.put("loginId", keepDataLocal.getData("loginId"));
		map.put("token", keepDataLocal.getData("token"));
		map.put("name", name);
		map.put("idCard", idCard);
		map.put("idImage", idImage_url);
		NetworkTools.getInstance(getActivity()).netPost(new Callback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onData(String data) throws JSONException {
				JsonResolver jsonResolver = JsonResolver
						.getInstance(getActivity());
				JSONObject json = JsonResolver.changeJson(data);
				Map map = jsonResolver.checkLogin(json);
				// Code 9000 means success. Both branches toast and finish, so the screen closes
				// even when the submission is rejected.
				if (map.get("code").equals("9000")) {
					CustomToast.showToast(getBaseContext(),
							"提交成功，请等待审核结果", 1000);
					finish();
				} else {
					CustomToast.showToast(getBaseContext(),
							map.get("message") + "", 1000);
					finish();
				}
			}
		}, map);

	}

	@Override
	public void uploadImage(final String uri, String url) {
		// A fresh random UUID identifies each upload attempt.
		final String uploadId = UUID.randomUUID().toString();
		UploadTask.getInstance(this).upload(uri,
				keepDataLocal.getData("loginId"), url, uploadId,
				new UploadTask.UploadCallback() {
					@Override
					public void onSuccess(String msg) {
						progressDialog1.dismiss();
						submit(msg);
					}

					@Override
					public void onProgressUpdate(String msg) {
						// A non-empty progress message is displayed, and an empty one closes the
						// progress display.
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
						// On failure the dialog is dismissed and a toast shown. The form stays
						// filled, so the user can commit again.
						progressDialog1.dismiss();
						showToast("图片上传失败,请稍后重试");
					}
				});
	}
}
