/*
 * Sign-up screen for an eat event: the user picks a flower count, attaches up to six photos from
 * the album or camera, and submits. onCreate binds the views, reads the "from" and "lastEatInfo"
 * extras, wires listeners and requests the user's own profile with LoadDetailsCallback. Submitting
 * sends the image at uploadIndex through ImageUploader with an ImageUploadCallback. submitApply
 * later joins uploadedImageUrls into the comma-separated "imgs" parameter and posts the
 * application with SubmitApplyCallback. Recharge, the entry-row fade-in and the jumps to the
 * my-application screens are kept in separate methods.
 */
package com.evrinor.activity.eat;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.socialize.UMShareAPI;
import com.evrinor.R;
import com.evrinor.activity.ImageChooseActivity;
import com.evrinor.activity.ktv.MyApplyKtvActivity;
import com.evrinor.activity.movie.MyApplyMovieActivity;
import com.evrinor.adapter.ImageGridAdapter2;
import com.evrinor.base.AppController;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.DetailsData;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.net.ImageUploader;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.ImageFileUtils;
import com.evrinor.widget.ChooseMenuPopup;
import com.evrinor.widget.CircleImageView;
import com.evrinor.widget.LoadingDialog;
import com.evrinor.widget.LoadingDialog2;
import com.evrinor.widget.RechargePop;
import com.evrinor.widget.SelfAdaptionGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApplyEatActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ViewSwitcher.ViewFactory {

    /**
     * Built anew each time the add tile is tapped; PhotoSourceClickListener dismisses it after any
     * choice.
     */
    private ChooseMenuPopup photoSourcePopup;

    ///////////////////////////// key ////////////////////////////
    public static final String APPLY_KEY = "apply";

    ///////////////////////////////// userData /////////////////////////////////
    @Bind(R.id.iv_head_icon)
    CircleImageView ivHeadIcon;//头像显示
    @Bind(R.id.tv_username)
    TextView tvUsername;//用户名显示
    @Bind(R.id.iv_sex)
    ImageView ivSex;//性别显示
    @Bind(R.id.tv_age)
    TextView tvAge;//年龄显示
    @Bind(R.id.tv_signature)
    TextView tvSignature;//个性签名显示
    @Bind(R.id.iv_sex_signature)
    ImageView iv_sex_signature;

    /////////////////////////////////// flower ///////////////////////////////////
    @Bind(R.id.flower_switcher)
    ImageSwitcher flowerSwitcher;
    @Bind(R.id.tv_flower0)
    TextView tvFlower0;
    @Bind(R.id.tv_flower1)
    TextView tvFlower1;
    @Bind(R.id.tv_flower3)
    TextView tvFlower3;
    @Bind(R.id.tv_flower9)
    TextView tvFlower9;

    //////////////////////////////// gallery //////////////////////////////////
    @Bind(R.id.gv_gallery)
    SelfAdaptionGridView gv_gallery;
    /**
     * Built over selectedImages; each change to that list is followed by notifyDataSetChanged or a
     * message to imageHandler.
     */
    ImageGridAdapter2 galleryAdapter;
    /**
     * Capped at 6 only when the add tile is tapped; the chooser is also given the limit and the
     * current count.
     */
    ArrayList<String> selectedImages = new ArrayList<>();//本地图片路径
    /**
     * The order fixes the positions PhotoSourceClickListener handles: 0 album, 1 camera, 2 cancel.
     */
    private ArrayList<String> photoSourceOptions = new ArrayList<>();
    /**
     * joinImageIds joins these in order into the "imgs" parameter.
     */
    ArrayList<String> uploadedImageUrls = new ArrayList<>();//线上图片地址
    /**
     * Position in the list passed to uploadImages; each call sends only that one file.
     */
    int uploadIndex = 0;

    @Bind(R.id.tv_submit)
    Button tv_submit;

    //////////////////////////// last eat apply info //////////
    @Bind(R.id.ll_view)
    LinearLayout ll_view;//报名条目
    /**
     * submitApply reads its id as "eatId", so the extra must be present before submitting.
     */
    private LastEatInfo lastEatInfo;

    ///////////////////////// data //////////////////////////////
    private int[] flowerDrawables = {R.drawable.flower0, R.drawable.flower1, R.drawable.flower3, R.drawable.flower9};
    private List<TextView> flowerTextViews = new ArrayList<>();
    /**
     * Holds the flower count (0, 1, 3 or 9), not the button position; submitApply sends it times
     * 100.
     */
    int flowerType;

    private RechargePop rechargePop;
    String selectedImgIds = "";

    LoadingDialog loadingDialog;
    String from;

    DetailsData detailsData;

    @Bind(R.id.ll_signature)
    LinearLayout ll_signature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_eat);
        // Must precede setupViews and setupListeners, which use the bound fields.
        ButterKnife.bind(this);
        // AppController.finishActivities is called after each jump to a my-application screen
        // below.
        AppController.getInstance().addActivity(this);

        from = getIntent().getStringExtra("from");
        lastEatInfo = (LastEatInfo) getIntent().getSerializableExtra("lastEatInfo");
        setupViews();
        setupListeners();
        loadDetails();
    }

    /**
     * Sets the switcher's factory before highlightFlower shows an image, because the switcher
     * builds its ImageViews from makeView.
     */
    private void setupViews() {
        setupTitleBar(true, "报名", 1);
        loadingDialog = new LoadingDialog(this, 0);
        //设置 flower switcher
        flowerSwitcher.setFactory(this);
        flowerSwitcher.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
        flowerSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out));
        flowerTextViews.add(tvFlower0);
        flowerTextViews.add(tvFlower1);
        flowerTextViews.add(tvFlower3);
        flowerTextViews.add(tvFlower9);
        // Index 1 is the count-1 button, so the highlight and flowerType agree on one flower by
        // default.
        highlightFlower(1);
        flowerType = 1;
    }

    private void setupListeners() {
        tvFlower0.setOnClickListener(this);
        tvFlower1.setOnClickListener(this);
        tvFlower3.setOnClickListener(this);
        tvFlower9.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        galleryAdapter = new ImageGridAdapter2(context,selectedImages);
        gv_gallery.setAdapter(galleryAdapter);
        gv_gallery.setOnItemClickListener(this);
        // setupListeners runs once from onCreate, so the three labels are added once.
        photoSourceOptions.add("从相册获取");
        photoSourceOptions.add("拍照");
        photoSourceOptions.add("取消");
    }

    /**
     * which is a position from 0 to 3 in flowerTextViews and flowerDrawables, not a count, so
     * choosing 3 flowers passes 2. It colors that button pink with white text, resets the others
     * and shows the matching image.
     */
    private void highlightFlower(int which) {
        for (int i = 0; i < flowerTextViews.size(); i++) {
            if (i == which) {
                flowerTextViews.get(i).setBackgroundResource(R.drawable.shape_btn_pink);
                flowerTextViews.get(i).setTextColor(Color.WHITE);
            } else {
                flowerTextViews.get(i).setBackgroundResource(R.drawable.shape_btn);
                flowerTextViews.get(i).setTextColor(Color.BLACK);
            }
        }
        flowerSwitcher.setImageResource(flowerDrawables[which]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_flower0:
                flowerType = 0;
                highlightFlower(0);
                break;
            case R.id.tv_flower1:
                flowerType = 1;
                highlightFlower(1);
                break;
            // From here the count and the position differ: 3 maps to 2, and 9 to 3.
            case R.id.tv_flower3:
                flowerType = 3;
                highlightFlower(2);
                break;
            case R.id.tv_flower9:
                flowerType = 9;
                highlightFlower(3);
                break;
            case R.id.tv_submit:
                if (selectedImages.size()==0) {
                    Toast.makeText(context,"请至少上传一张照片",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shows the counter from zero, e.g. "上传图片 0/4" for four images.
                loadingDialog.showLoadingWithMessage("上传图片 0/"+selectedImages.size());
                // "consultant" is passed on to ImageUploader as chlType.
                uploadImages(selectedImages, "consultant");
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the list size is treated as the add tile, which opens the source
        // popup unless 6 images are already chosen. Any earlier position removes that image.
        if (position == selectedImages.size()) {
            if (selectedImages.size() >= 6) {
                Toast.makeText(context, "一次最多可以上传6张", Toast.LENGTH_SHORT).show();
                return;
            }
            photoSourcePopup = new ChooseMenuPopup(context, photoSourceOptions, new PhotoSourceClickListener());
            photoSourcePopup.showAtLocation(tv_submit, Gravity.CENTER, 0, 0);
        } else {
            selectedImages.remove(position);
            galleryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Comma-joins uploadedImageUrls without a trailing comma: [a, b, c] gives "a,b,c". An empty
     * list gives an empty buffer, which submitApply rejects with a toast.
     */
    public StringBuffer joinImageIds() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < uploadedImageUrls.size(); i++) {
            buffer.append(uploadedImageUrls.get(i));
            if (uploadedImageUrls.size() != (i + 1)) {
                buffer.append(",");
            }
        }
        return buffer;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        selectedImages.remove(position);
        galleryAdapter.notifyDataSetChanged();
        // Returning false leaves the long click unconsumed.
        return false;
    }

    @Override
    public View makeView() {
        ImageView imageView= new ImageView(this);
        return imageView;
    }

    //开启拍照
    private void launchCamera() {
        // photoFile keeps the target file so onActivityResult can add its path when the camera
        // returns; request code 1 marks this result.
        photoFile = ImageFileUtils.createImageFile();
        Uri uri = Uri.fromFile(photoFile);
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(i, 1);
    }

    private void openImageChooser() {
        Intent i = new Intent(context, ImageChooseActivity.class);
        // Passes the overall limit 6 as "sum" and the current count as "number"; request code 2
        // marks the result.
        i.putExtra("sum", 6);
        i.putExtra("number", selectedImages.size());
        startActivityForResult(i, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first forwarded to the Umeng share SDK, then the two request codes of
        // this screen are handled.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode) {
            // -1 is Activity.RESULT_OK; a cancelled capture adds nothing.
            if (-1 == resultCode) {
                addImage(photoFile.getAbsolutePath());
            }
        } else if (2 == requestCode) {
            if (data != null && -1 == resultCode) {
                // Only the map's values, the image paths, are used, and each is appended to
                // selectedImages.
                HashMap<String, String> mMap = (HashMap<String, String>) data.getSerializableExtra("path_map");
                for (String imgPath : mMap.values()) {
                    Log.e("rele", imgPath);
                    selectedImages.add(imgPath);
                }
                //刷新页面
                imageHandler.sendEmptyMessage(1);
            }
        }
    }

    //加入 selected images
    private void addImage(String path) {
        // Adds the camera photo; the what=1 message asks imageHandler to refresh the page.
        selectedImages.add(path);
        imageHandler.sendEmptyMessage(1);
    }
    //end 拍照

    //upload images
    @Override
    public void uploadImages(ArrayList<String> filePaths, String chlType) {
        // A fresh random id goes with every upload call.
        String requestId = UUID.randomUUID().toString();
        // Sends the file at uploadIndex under the current loginId; ImageUploadCallback gets the
        // activity and the whole list.
        ImageUploader.getInstance(this).upload(filePaths.get(uploadIndex), userPrefs.getData("loginId"), chlType, requestId,
                new ImageUploadCallback(this, filePaths));
    }
    //end upload


    //提交报名
    public void submitApply() {
        // Reuses the upload's loading dialog, changing only its text.
        loadingDialog.updateMessage("正在提交...");
        String imgIds = joinImageIds().toString();
        // Nothing is sent when no uploaded id has been collected.
        if (imgIds.isEmpty()) {
            Toast.makeText(this, "至少发布一张图片", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("method", "tty.applicant.req");
            params.put("loginId", userPrefs.getData("loginId"));
            params.put("token", userPrefs.getData("token"));
            // Needs lastEatInfo from the intent; its id is sent as text.
            params.put("eatId", lastEatInfo.getId() + "");
            // Sent times 100, e.g. 9 flowers become "900" and 0 becomes "0".
            params.put("flower", flowerType * 100 + "");
            // Location as the "jd" and "wd" values joined with a comma.
            params.put("loc", locationPrefs.getData("jd") + "," + locationPrefs.getData("wd"));
            params.put("chlTypes", "yep");
            params.put("imgs", imgIds);

            NetworkTools.getInstance(getActivityContext()).request(new SubmitApplyCallback(this), params);
        }
    }

    /**
     * 显示充值 pop
     */
    final void showRechargePop() {
        // The popup gets the selected flower count and a RechargeListener, and is anchored to
        // tvAge.
        rechargePop = new RechargePop(this);
        rechargePop.setFlowerCount(flowerType);
        rechargePop.setRechargeListener(new RechargeListener(this));
        rechargePop.showAt(tvAge);
    }

    final void openMyKtvApply() {
        Intent intent = new Intent(this, MyApplyKtvActivity.class);
        intent.putExtra(APPLY_KEY, APPLY_KEY);
        startActivity(intent);
        // Starts the next screen first, then asks AppController to finish its tracked activities.
        AppController.getInstance().finishActivities();
    }

    final void openMyMovieApply() {
        Intent intent = new Intent(this, MyApplyMovieActivity.class);
        intent.putExtra(APPLY_KEY, APPLY_KEY);
        startActivity(intent);
        AppController.getInstance().finishActivities();
    }

    final void openMyEatApply() {
        Intent intent = new Intent(this, MyApplyEatActivity.class);
        intent.putExtra(APPLY_KEY, APPLY_KEY);
        startActivity(intent);
        AppController.getInstance().finishActivities();
    }

    /**
     * Makes ll_view visible first, then fades it from transparent to opaque over 300 ms.
     */
    final void fadeInView() {
        ll_view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300L);
        ll_view.startAnimation(animation);
    }
    //结束提交

    private void loadDetails() {
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        // targetId is the user's own loginId, so the profile requested is the user's own.
        params.put("method", "tty.youl.get");
        params.put("loginId", userPrefs.getData("loginId"));
        params.put("targetId", userPrefs.getData("loginId"));
        NetworkTools.getInstance(getActivityContext()).request(new LoadDetailsCallback(this), params);
    }

    //发起充值请求
    final void requestRecharge(String amount, final String chlType) {
        LoadingDialog2.show(this, "请稍候...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.recharge.req");
        params.put("loginId", userPrefs.getData("loginId"));
        params.put("token", userPrefs.getData("token"));
        params.put("chlType", chlType);
        // The amount string is parsed as an integer and sent times 100, e.g. "50" becomes "5000";
        // a non-numeric string throws NumberFormatException before the request is made.
        params.put("amount", Integer.parseInt(amount) * 100 + "");
        NetworkTools.getInstance(getActivityContext()).request(new RechargeRequestCallback(this, chlType), params);
    }
    //end 充值

    protected void uploadInBackground(String path) {
        // Each call starts a new thread running UploadRunnable for one path.
        UploadRunnable task = new UploadRunnable(this,path);
        new Thread(task).start();
    }

    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    //pop item 监听器
    class PhotoSourceClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions follow photoSourceOptions: 0 opens the album chooser, 1 the camera, and 2
            // only closes the popup.
            switch (position) {
                case 0:
                    openImageChooser();
                    photoSourcePopup.dismiss();
                    break;
                case 1:
                    launchCamera();
                    photoSourcePopup.dismiss();
                    break;
                case 2:
                    photoSourcePopup.dismiss();
                    break;
            }
        }
    }

    /**
     * Receives the what=1 messages sent after images are added to selectedImages.
     */
    private Handler imageHandler = new ImageHandler(this);
    protected Handler handler = new MainHandler(this);

}
