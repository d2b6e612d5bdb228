/*
 * Edits the signed-in member's profile: nickname, sex, birthday and a square-cropped avatar. On
 * bind, the fields are filled from values stored in KeepDataLocal. Clicks open list popups for the
 * avatar source and for sex, and a TimeSelector for the birthday. An avatar passes a runtime
 * permission check, then the gallery picker or the camera, then Crop. A successful crop stores its
 * path in mClipImagePath and sets img_tag. Saving uploads that image first when img_tag is set and
 * calls keepData from the upload callback; otherwise it calls keepData directly. keepData posts
 * the fields and, on code "9000", stores them locally and finishes.
 */
package com.evrinor.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.soundcloud.android.crop.Crop;
import com.evrinor.R;
import com.evrinor.base.AppController;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.Callback;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.net.NetworkTools;
import com.evrinor.net.UploadTask;
import com.evrinor.utils.FileUtils;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;
import com.evrinor.widget.ListPopuWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.feezu.liuli.timeselector.TimeSelector;
import org.json.JSONException;
import org.json.JSONObject;

public class DataActivity extends BaseActivity implements View.OnClickListener {
    public static String TAG = DataActivity.class.getSimpleName();

    private ImageView img_view;
    private ListPopuWindow popWindow;
    private ArrayList<String> img;
    private ArrayList<String> sex;
    private ArrayList<String> age;
    private ImageView img_btn;
    private TextView me_back_login;
    private LinearLayout data_sex;
    private EditText data_name;
    private TextView sex_tv;
    private TextView age_tv;
    /**
     * Request parameters from the latest keepData call; the response handler adds to this same map
     * and persists it, so it must stay unchanged between the post and its response.
     */
    public Map map;
    private TimeSelector timeSelector;
    /**
     * Set only by handleCrop after a successful crop; it decides whether saving uploads the image
     * before posting the profile.
     */
    private boolean img_tag;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data);
    }

    @Override
    protected void onSetView() {
        // Cleared on each setup so keepData stores "head1" only when a crop happened on this
        // screen.
        mClipImagePath ="";
        setTitle(true,"个人资料",1);
        img_view = (ImageView) findViewById(R.id.data_img_id);
        img_btn = (ImageView) findViewById(R.id.data_img_bg);
        me_back_login = (TextView) findViewById(R.id.me_back_login);
        data_sex = (LinearLayout) findViewById(R.id.data_sex);
        data_name = (EditText) findViewById(R.id.data_name);
        sex_tv = (TextView) findViewById(R.id.data_sex_tv);
        age_tv = (TextView) findViewById(R.id.data_age_tv);
    }

    @Override
    protected void onBindData() {
        // Must be assigned before getData, which reads every displayed value from it.
        keepDataLocal = KeepDataLocal.getInstance(getActivity());
        data_sex.setOnClickListener(this);
        img_btn.setOnClickListener(this);
        me_back_login.setOnClickListener(this);
        age_tv.setOnClickListener(this);
        // Builds the popup lists before any click can need them.
        getArr();
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.data_img_bg:
                popWindow = new ListPopuWindow(this,img,new ItemClick());
                popWindow.showAtLocation((View) DataActivity.this.findViewById(R.id.data_ll), Gravity.CENTER,0,0);
                break;
            case R.id.data_sex:
                popWindow = new ListPopuWindow(this,sex,new ClickSex());
                popWindow.showAtLocation((View) DataActivity.this.findViewById(R.id.data_ll), Gravity.CENTER,0,0);
                break;
            case R.id.data_age_tv:
                // The picker's range ends on the last day of the current month at midnight and
                // starts on January 1 a hundred years earlier, so if the current year is Y the
                // earliest choice is (Y-100)-01-01 00:00.
                String enddate = getYear()+"-"+getMoth()+"-"+getDaysByYearMonth(Integer.parseInt(getYear()),Integer.parseInt(getMoth()))+" 00:00";
                timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // Keeps only the first ten characters, the date part of the selector's
                        // date-time string, which is the form keepData sends as birthday.
                        age_tv.setText(time.substring(0,10));
                    }
                },(Integer.parseInt(getYear())-100)+"-01-01 00:00",enddate);
                timeSelector.initType(age_tv.getText().toString(),enddate);
                timeSelector.show();
                // When a birthday is already shown, the picker opens on it, with " 00:00" appended
                // to match the selector's date-time format.
                if(!age_tv.getText().toString().isEmpty())
                {
                    timeSelector.startDate(age_tv.getText().toString()+" 00:00");
                }
                break;
            case R.id.me_back_login:
                // A pending crop is uploaded first, and keepData runs from onSuccess so that
                // "head" carries the new URL; without a crop the profile is posted at once.
                if(img_tag){
                    showDialog(this,"正在上传图片");
                    uploadImage(mClipImagePath, "consultant");
                }else{
                    keepData();
                }
                break;
        }
    }

    @Override
    public void uploadImage(String uri,String url) {
        // Each upload gets a fresh random id.
        final String uploadId = UUID.randomUUID().toString();
        UploadTask.getInstance(this).upload(uri, keepDataLocal.getData("loginId"), url, uploadId, new UploadTask.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                // Set before keepData runs so the posted "head" field is the uploaded URL.
                DataActivity.this.img_url= url;
                progressDialog1.dismiss();
                // 完成上传
                keepData();
            }

            @Override
            public void onProgressUpdate(String msg) {

                // A non-empty message updates the progress text; an empty one closes it.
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
                // On failure keepData is not called, so no profile update is posted.
                showToast("头像上传失败");
                progressDialog1.dismiss();
            }
        });
    }

    /**
     * Always sends method, loginId and token; nick, head and birthday are added only when
     * non-empty. Sex is mapped from its label, "男" to "man" and "女" to "woman", and any other
     * label leaves sex out.
     */
    private void keepData() {
        String nick = data_name.getText().toString().trim();
        String sex = sex_tv.getText().toString().trim();
        String age = age_tv.getText().toString().trim();
       map = new HashMap();
        map.put("method", "tty.memberinfo.update");
        map.put("loginId", keepDataLocal.getData("loginId"));
        map.put("token", keepDataLocal.getData("token"));
            if (!nick.equals("")) {
                map.put("nick", nick);
            }
            if (!img_url.equals("")) {
                map.put("head", img_url);
            }
            if (sex.equals("男")) {
                map.put("sex", "man");
            } else if (sex.equals("女")) {
                map.put("sex", "woman");
            }
            if (!age.equals("")) {
                map.put("birthday", age);
            }
            NetworkTools.getInstance(this).netPost(new Callback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onData(String data) throws JSONException {
                    JSONObject json = new JSONObject(data);
                    // checkLogin's result code "9000" marks success; any other code shows the
                    // server's message and the screen stays open.
                    if (JsonResolver.getInstance(DataActivity.this).checkLogin(json).get("code").equals("9000")) {
                        // The local cropped path is added under "head1" only after the post, so it
                        // is stored locally but never sent.
                        if(!mClipImagePath.isEmpty()){
                            map.put("head1",mClipImagePath);
                        }
                        // Persists every key in map, including method and token, through
                        // KeepDataLocal.
                        KeepDataLocal.getInstance(DataActivity.this).setData(map).commit();
                        Intent back = new Intent();
                        // Hands result code 0 and an empty intent back to the caller before
                        // closing.
                        DataActivity.this.setResult(0, back);
                        finish();
                    } else {
                        CustomToast.showToast(getBaseContext(), json.optString("message"), 1000);
                    }
                }
            }, map);
    }
    /**
     * Fills the form from stored values. A stored nick of the text "null" shows the loginId
     * instead, and an empty nick leaves the field as laid out. Any sex except "woman" shows "男",
     * an empty birthday shows a fixed default date, and the avatar loads through Volley with
     * data_img as placeholder and error image.
     */
    public void getData(){
        String nick = keepDataLocal.getData("nick");
        String sex = keepDataLocal.getData("sex");
        String age = keepDataLocal.getData("age");
        String birthday = keepDataLocal.getData("birthday");
        String duty = keepDataLocal.getData("duty");
        String signature = keepDataLocal.getData("signature");
        String loginId = keepDataLocal.getData("loginId");
        if(nick.equals("null")){
            data_name.setText(loginId);
        }
        else if(!nick.equals("")){
            data_name.setText(nick);
        }
        if(sex.equals("woman")){
            sex_tv.setText("女");
        }
        else{
            sex_tv.setText("男");
        }
        if(!birthday.isEmpty()){
            age_tv.setText(birthday);
        }
        else{
                age_tv.setText("1990-01-01");
        }
        AppController.getInstance().getImageLoader().get(keepDataLocal.getData("head"), ImageLoader.getImageListener(img_view, R.drawable.data_img, R.drawable.data_img));
        }

    /**
     * List order matters: ItemClick treats positions 0, 1 and 2 of img as gallery, camera and
     * cancel, and ClickSex treats positions 0 and 1 of sex as "男" and "女". age holds the strings
     * "0" to "99".
     */
    public void getArr() {
        img = new ArrayList();
        img.add("从相册获取");
        img.add("拍照");
        img.add("取消");

        sex = new ArrayList();
        sex.add("男");
        sex.add("女");

        age = new ArrayList();
        for (int i = 0; i < 100; i++) {
            age.add("" + i);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // The storage entry is seeded with 0, the value of
                // PackageManager.PERMISSION_GRANTED, and then overwritten by any matching result,
                // so the check reads the seed only when the results leave that permission out.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
                    Crop.pickImage(this);
                } else {
                    Toast.makeText(getActivity(), "缺少权限无法打开页面,请到设置开启读取SD卡权限", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 2:
                Map<String, Integer> camera_perms = new HashMap<>();
                camera_perms.put(Manifest.permission.CAMERA, 0);
                for (int i = 0; i < permissions.length; i++)
                    camera_perms.put(permissions[i], grantResults[i]);
                if (camera_perms.get(Manifest.permission.CAMERA) == 0) {
                    // Same camera launch as at the end of takePhoto, so onActivityResult handles
                    // both paths alike under request code 1.
                    mImageFile = FileUtils.getImageFile();
                    Uri imageFileUri = Uri.fromFile(mImageFile);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(getActivity(), "缺少权限无法打开页面,请到设置开启照相权限", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with -1 (RESULT_OK) is the camera returning; the photo is read from
        // mImageFile, not from the result intent.
        if (1 == requestCode && -1 == resultCode) {
            if (mImageFile.getPath().equals("")) {
                CustomToast.showToast(getBaseContext(), "获取头像失败，请重新拍照", 1000);
            } else {
                beginCrop(Uri.fromFile(mImageFile));
            }
        } else if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            // The gallery picker returns the chosen image's URI in the result intent.
            beginCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            // Every crop result goes to handleCrop, which itself tells success, error and
            // cancellation apart.
            handleCrop(resultCode, data);
        }
    }

    private void beginCrop(Uri source) {
        // Every crop writes to the same cache file named "cropped", so each new crop overwrites
        // the last.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Log.e("uri", destination.toString());
        Crop.of(source, destination).asSquare().start(this);
    }

    /**
     * On success the preview shows the cropped file and img_tag marks it for upload on save. On
     * RESULT_ERROR the crop library's message is shown, and on any other code, such as
     * cancellation, nothing changes.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Uri uri = Crop.getOutput(result);
                img_view.setImageURI(uri);
                mClipImagePath = uri.getPath();
                Log.e("uri", uri.getPath());
                img_tag = true;
            } else if (resultCode == Crop.RESULT_ERROR) {
                Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    /**
     * When addPermission returns false a rationale label is queued. If permissionsList is
     * non-empty, permissions are requested with code 2, through a confirm dialog when labels
     * exist, and the method returns; the camera then starts from onRequestPermissionsResult.
     */
    private void takePhoto() {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("照相机的权限");
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Labels are joined with ", " after the prompt; with only the camera label the
                // dialog names just that one.
                String message = "你是否允许获取 " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                showMessageOKCancel(message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(DataActivity.this, permissionsList.toArray(new String[permissionsList.size()]),
                                        2);
                            }
                        });
                return;
            }
            ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]),
                    2);
            return;
        }
        // EXTRA_OUTPUT makes the camera write the full photo to mImageFile, which onActivityResult
        // later crops.
        mImageFile = FileUtils.getImageFile();
        Uri imageFileUri = Uri.fromFile(mImageFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
        startActivityForResult(intent, 1);
    }

    /**
     * Handles the avatar popup; positions follow the img list built in getArr.
     */
    class ItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    List<String> permissionsNeeded = new ArrayList<String>();
                    final List<String> permissionsList = new ArrayList<String>();
                    // Same permission flow as takePhoto, but for external storage and with request
                    // code 1.
                    if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        permissionsNeeded.add("读取SD卡的权限");
                    if (permissionsList.size() > 0) {
                        if (permissionsNeeded.size() > 0) {
                            String message = "你是否允许获取 " + permissionsNeeded.get(0);
                            for (int i = 1; i < permissionsNeeded.size(); i++)
                                message = message + ", " + permissionsNeeded.get(i);
                            showMessageOKCancel(message,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ActivityCompat.requestPermissions(DataActivity.this, permissionsList.toArray(new String[permissionsList.size()]),
                                                    1);
                                        }
                                    });
                            // Returns before dismissing, so the popup stays open while permission
                            // is pending.
                            return;
                        }
                        ActivityCompat.requestPermissions(DataActivity.this, permissionsList.toArray(new String[permissionsList.size()]),
                                1);
                        return;
                    }
                    Crop.pickImage(DataActivity.this);
                    popWindow.dismiss();
                    break;
                case 1:
                    takePhoto();
                    popWindow.dismiss();
                    break;
                case 2:
                    popWindow.dismiss();
                    break;
            }
        }
    }

    /**
     * Handles the sex popup; it changes only the shown label, and keepData maps it to the sent
     * value.
     */
    class ClickSex implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    sex_tv.setText("男");
                    popWindow.dismiss();
                    break;
                case 1:
                    sex_tv.setText("女");
                    popWindow.dismiss();
                    break;
            }
        }
    }
}
