/*
 * Composes a square post of up to six images with optional text, publishes it and shares it to
 * WeChat. The grid lists the chosen image paths; tapping the position past the last path opens a
 * menu to take a photo or pick from the gallery, and tapping an existing one removes it. The share
 * button requires at least one image, defaults empty text, shows an upload progress label and
 * first sends the stored location with tty.memberinfo.update. uploadImage sends one image picked
 * by uploadIndex, publishSquare joins uploadedImages into the tty.square.add request, and the two
 * WeChat methods post a link built from a square id.
 */
package com.evrinor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.evrinor.R;
import com.evrinor.adapter.ImageGridAdapter2;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.KeepData;
import com.evrinor.net.ImageUploader;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.ImageFileUtils;
import com.evrinor.widget.ChooseMenuPopup;
import com.evrinor.widget.HeaderGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ShareActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private HeaderGridView imageGrid;
    private EditText contentEdit;
    private TextView rightText;
    /**
     * From the shareType extra, 0 when absent.
     */
    int shareType;
    private UMImage headImage;
    /**
     * Replaced in initData by the headUrl extra; headImage falls back to the logo when that value
     * is empty.
     */
    private String headUrl = "";
    private String content;
    private ChooseMenuPopup sourcePopup;

    ImageGridAdapter2 imageAdapter;
    UMImage logoImage = new UMImage(this, R.drawable.logo);
    /**
     * Local paths of the chosen images in grid order, capped at six by onItemClick.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Menu rows in fixed order; ImageSourceListener maps positions 0, 1 and 2 to gallery, camera
     * and cancel, so the order added in initData must match.
     */
    private ArrayList<String> sourceOptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
    }

    @Override
    protected void initView() {
        initTopBar(true, "", 1);
    }

    @Override
    protected void initData() {
        headUrl = getIntent().getStringExtra("headUrl");
        shareType = getIntent().getIntExtra("shareType", 0);
        rightText = (TextView) findViewById(R.id.top_right_txt);
        imageGrid = (HeaderGridView) findViewById(R.id.gv_gallery);
        contentEdit = (EditText) findViewById(R.id.et_content);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("分享");
        rightText.setOnClickListener(this);
        imageAdapter = new ImageGridAdapter2(context,imagePaths);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(this);
        sourceOptions.add("从相册获取");
        sourceOptions.add("拍照");
        sourceOptions.add("取消");
        if (!org.feezu.liuli.timeselector.Utils.TextUtil.isEmpty(headUrl))
            headImage = new UMImage(context, headUrl);
        else headImage = new UMImage(context, R.drawable.logo);
    }

    @Override
    public void onClick(View v) {
        // Content is read on every click, before the id is checked, so publishSquare later sends
        // the trimmed text from the last share tap.
        content = contentEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.top_right_txt:

                if (imagePaths.size() == 0) {
                    Toast.makeText(context, "图片不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Empty text after trimming is replaced by a default caption rather than refused.
                if (content.equals("")) {
                    content = "发布了新内容";
                }
                // The label starts at 0 of the total; with three images it reads 0/3.
                showProgress(getActivity(), "正在上传图片0/" + imagePaths.size() + "张");
                updateLocation();

                break;
        }
    }

    /**
     * Re-sends the stored wd/jd after a parse round trip, which normalizes the text; for example
     * "30.50" becomes "30.5". A missing or non-numeric pair is left out of the request.
     */
    public void updateLocation() {
        String wd = KeepData.getInstance(getApplicationContext()).getData("wd");
        String jd = KeepData.getInstance(getApplicationContext()).getData("jd");
        Map<String, String> map = new HashMap<>();
        map.put("method", "tty.memberinfo.update");
        map.put("loginId", keepData.getData("loginId"));
        map.put("token", keepData.getData("token"));
        if (wd != null && jd != null) {
            try {
                double lat = Double.parseDouble(wd);
                double lng = Double.parseDouble(jd);
                map.put("wd", lat + "");
                map.put("jd", lng + "");
            } catch (NumberFormatException e) {
                Log.e("ShareActivity", "stored location is not numeric", e);
            }
        }
        // The request is sent even when wd and jd were left out, then carrying only method,
        // loginId and token.
        NetworkTools.getInstance(this).request(new ShareLocationCallback(this), map);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position one past the last path is taken as the add request: with three paths,
        // position 3 opens the source menu and positions 0 to 2 remove that image at once.
        if (position == imagePaths.size()) {
            // Six is the cap, matching the sum passed to the chooser in openGallery.
            if (imagePaths.size() >= 6) {
                Toast.makeText(context, "一次最多可以上传6张", Toast.LENGTH_SHORT).show();
            } else {
                sourcePopup = new ChooseMenuPopup(context, sourceOptions, new ImageSourceListener());
                sourcePopup.showAtLocation(contentEdit, Gravity.CENTER, 0, 0);
            }
        } else {
            imagePaths.remove(position);
            imageAdapter.notifyDataSetChanged();
        }
    }

    public StringBuffer joinImageUrls() {
        StringBuffer sb = new StringBuffer();
        // Joins entries with commas and no trailing comma: a, b, c gives a,b,c; an empty list
        // gives an empty buffer, which publishSquare rejects.
        for (int i = 0; i < uploadedImages.size(); i++) {
            sb.append(uploadedImages.get(i));
            if (uploadedImages.size() != i + 1) {
                sb.append(",");
            }
        }
        return sb;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        imagePaths.remove(position);
        imageAdapter.notifyDataSetChanged();
        return false;
    }

    /**
     * Handles the source menu; every branch dismisses the popup, after starting the gallery for
     * position 0 or the camera for position 1.
     */
    class ImageSourceListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                // 打开系统相册
                case 0:
                    openGallery();
                    sourcePopup.dismiss();
                    break;
                case 1:
                    openCamera();
                    sourcePopup.dismiss();
                    break;
                case 2:
                    sourcePopup.dismiss();
                    break;
            }
        }
    }

    private void openCamera() {
        // The photo is written to photoFile through EXTRA_OUTPUT, so onActivityResult reads the
        // path from that field rather than from the returned intent.
        photoFile = ImageFileUtils.createImageFile();
        Uri uri = Uri.fromFile(photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1);
    }

    private void openGallery() {
        Intent intent = new Intent(context, ImageChooseActivity.class);
        // sum is the overall cap and number the count already chosen; with two images chosen the
        // chooser receives 6 and 2.
        intent.putExtra("sum", 6);
        intent.putExtra("number", imagePaths.size());
        startActivityForResult(intent, 2);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the Umeng share API, which needs it to finish share
        // flows started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the camera started in openCamera and 2 the chooser started in
        // openGallery; the camera branch needs no data because the image already sits in
        // photoFile.
        if (1 == requestCode
                && Activity.RESULT_OK == resultCode) {
            addImagePath(photoFile.getAbsolutePath());
        } else if (2 == requestCode
                && null != data && Activity.RESULT_OK == resultCode) {

            // The chooser returns a map whose values are the paths; they are appended in the
            // HashMap's iteration order, not sorted by key.
            HashMap<Integer, String> resultStr = (HashMap<Integer, String>) data
                    .getSerializableExtra("path_map");
            for (String path : resultStr.values()) {
                Log.e("rele", path);
                imagePaths.add(path);
            }
            // Both branches end by sending message 1 to handler, so whatever it does for that
            // message follows each addition.
            handler.sendEmptyMessage(1);
        }
    }

    private UMShareListener shareListener = new ShareActivityShareListener(this);


    public void publishSquare() {
        String imgPaths = joinImageUrls().toString();
        // An empty join means no uploaded entries; the post is refused rather than sent without
        // images.
        if (imgPaths.isEmpty()) {
            Toast.makeText(this, "至少发布一张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("method", "tty.square.add");
        map.put("loginId", keepData.getData("loginId"));
        map.put("token", keepData.getData("token"));
        // content holds the text from the last share tap, or the default caption if that was
        // empty.
        map.put("content", content);
        map.put("imgs", imgPaths);
        NetworkTools.getInstance(getActivity()).request(new SharePublishCallback(this), map);
    }

    private void shareToWeixinCircle(String squareId) {
        // Title and text are fixed; only the square id varies in the target link.
        new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .withTitle("我正在使用优侣免费出行，快为我点赞")
                .withText("优侣")
                .withMedia(logoImage)
                .withTargetUrl("http://www.app-share.example/partook.htm?squareId=" + squareId)
                .share();
    }

    /**
     * Same link as the circle share but sent to a WeChat chat, with the caption as text and no
     * title.
     */
    final void shareToWeixin(String squareId) {
        new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .withText("我正在使用优侣免费出行，快为我点赞")
                .withMedia(logoImage)
                .withTargetUrl("http://www.app-share.example/partook.htm?squareId=" + squareId)
                .share();
    }

    private void addImagePath(String path) {
        imagePaths.add(path);
        handler.sendEmptyMessage(1);
    }

    // index of the image currently being uploaded
    int uploadIndex = 0;
    /**
     * Read by joinImageUrls when publishing; nothing in this class adds to it.
     */
    ArrayList<String> uploadedImages = new ArrayList<>();

    @Override
    public void uploadImage(ArrayList<String> imgs, String folder) {
        // A fresh random key for each call, so repeated uploads never reuse a key.
        String key = UUID.randomUUID().toString();
        // Uploads only imgs.get(uploadIndex), so uploadIndex must be below imgs.size(); the
        // callback receives the whole list.
        ImageUploader.getInstance(this).upload(imgs.get(uploadIndex), BaseActivity.keepData.getData("loginId"), folder, key, new ShareUploadCallback(this, imgs));
    }


    Handler handler = new ShareActivityHandler(this);

    final void finishWithCancel() {
        // Reports a cancel to the caller with an empty intent, then closes.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
