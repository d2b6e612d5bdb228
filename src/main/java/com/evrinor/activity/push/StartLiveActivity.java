/*
 * Runs the screen from which a user starts a live broadcast, showing a background image, a title
 * box and a start button. Each server step builds a parameter map whose "method" entry names the
 * call and adds loginId and token from keepDataLocal. It then posts the map through NetworkTools
 * with its own callback object, which receives the result. createChannel and updateChannel both
 * read the trimmed title, and openPreview hands the stream URL and roomId to MediaPreviewActivity.
 */
package com.evrinor.activity.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.bean.LiveChannelInfo;
import com.evrinor.hxhelper.ChatHelper;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.PermissionUtils;
import com.evrinor.widget.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StartLiveActivity extends Activity{
    @Bind(R.id.et_title)
    EditText etTitle;
    @Bind(R.id.tv_start_live)
    TextView tvStartLive;
    @Bind(R.id.iv_bg)
    ImageView iv_bg;
    boolean liveStarted=false;

    LoadingDialog loadingDialog;
    Context context;
    LiveChannelInfo channelInfo;
    String mediaPath;
    String roomId;
    private KeepDataLocal keepDataLocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_live);
        ButterKnife.bind(this);
        this.context=this;

        // The raw image stream is closed in finally even if decoding throws, and a failed close is
        // ignored. decodeStream returns null for data it cannot decode, which leaves the image
        // view empty.
        InputStream inputStream=getResources().openRawResource(R.raw.live_start_bg);
        Bitmap bitmap;
        try {
            bitmap= BitmapFactory.decodeStream(inputStream);
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        iv_bg.setImageBitmap(bitmap);
        // The dialog is built once here and reused by every loadLiveInfo call.
        loadingDialog=new LoadingDialog(this, 0);
        keepDataLocal=KeepDataLocal.getInstance(this);

        tvStartLive.setOnClickListener(new StartClickListener(this));
    }

    final void createChatRoom(String roomName){
        ChatHelper.createRoom(roomName, -1, new ChatRoomCallback(this,roomName));
    }

    void openPreview(String pullURL,String roomId){
        Intent intent=new Intent(context,MediaPreviewActivity.class);
        intent.putExtra("mediaPath",pullURL);
        intent.putExtra("roomId",roomId);
        startActivity(intent);
        // finish() removes this screen, so backing out of the preview does not return here.
        finish();
    }

    final void checkPermissions(){
        PermissionUtils.checkPermissions(context,new PermissionCallback(this));
    }

    final void createChannel(String imChatCode){
        // Each call makes a new random roomId and stores it in the field, so a repeated call
        // replaces the previous one.
        roomId= UUID.randomUUID().toString();
        String content=etTitle.getText().toString().trim();
        Map<String,String> params=new HashMap<>();
        params.put("method", "tty.netease.channel.add");
        params.put("loginId", keepDataLocal.getData("loginId"));
        params.put("token", keepDataLocal.getData("token"));
        // An empty or blank title is left out of the request altogether.
        if(!TextUtils.isEmpty(content)){
            params.put("content",content);
        }
        params.put("type","0");
        params.put("dest", imChatCode);
        // "loc" is jd and wd joined by a comma, read from the location store, BaseActivity.locationData.
        params.put("loc", BaseActivity.locationData.getData("jd")+","+BaseActivity.locationData.getData("wd"));
        params.put("roomId",roomId);
        NetworkTools.getInstance(context).post(new CreateChannelCallback(this), params);
    }

    final void loadLiveInfo(){
        loadingDialog.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.netease.app.get");
        params.put("loginId", keepDataLocal.getData("loginId"));
        // targetId is set to the same loginId as the caller.
        params.put("targetId", keepDataLocal.getData("loginId"));
        params.put("token", keepDataLocal.getData("token"));
        NetworkTools.getInstance(context).post(new LoadLiveInfoCallback(this), params);
    }

    /**
     * channelInfo must be set before this runs, since its cid is read and a null channelInfo
     * throws NullPointerException. isOver maps to status "1", otherwise "0", and is also handed to
     * the callback.
     */
    void updateChannel(String imChatCode,boolean isOver){
        String content=etTitle.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.netease.update");
        params.put("loginId", keepDataLocal.getData("loginId"));
        params.put("token", keepDataLocal.getData("token"));
        params.put("cid", channelInfo.getCid());
        if(!TextUtils.isEmpty(content)){
            params.put("content",content);
        }else{
            params.put("content","null");
        }
        params.put("status",isOver?"1":"0");
        params.put("sight","0");
        params.put("dest", imChatCode);
        params.put("loc", BaseActivity.locationData.getData("jd")+","+BaseActivity.locationData.getData("wd"));
        NetworkTools.getInstance(context).post(new UpdateChannelCallback(this,isOver), params);
    }



}
