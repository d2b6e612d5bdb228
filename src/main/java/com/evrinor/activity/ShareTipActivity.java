package com.evrinor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.net.NetworkTools;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen with two WeChat share icons and a top-right action, each handled by its own listener
 * class. initView shows the right image, sets the top bar and wires the three listeners; initData
 * then requests the member info for the login id kept in KeepDataLocal, and
 * ShareTipMemberInfoCallback receives the reply.
 */
public class ShareTipActivity extends BaseActivity {

    private ImageView weixinShareIcon;
    /**
     * Starts as an empty string, not null.
     */
    String pendingId = "";
    private ImageView wxFriendsShareIcon;
    ImageView userIcon;
    private ImageView rightImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_tip);
    }

    @Override
    protected void initView() {
        setRightImageVisibility(View.VISIBLE);
        initTopBar(true, "侣行", 18);
        userIcon = (ImageView) findViewById(R.id.iv_user_icon);
        weixinShareIcon = (ImageView) findViewById(R.id.iv_share_weixin);
        wxFriendsShareIcon = (ImageView) findViewById(R.id.iv_share_wx_friends);
        rightImage = (ImageView) findViewById(R.id.right_img);
        weixinShareIcon.setOnClickListener(new ShareTipWeixinClickListener(this));
        wxFriendsShareIcon.setOnClickListener(new ShareTipFriendsClickListener(this));

        rightImage.setOnClickListener(new ShareTipRightClickListener(this));
    }

    @Override
    protected void initData() {
        // The login id comes from KeepDataLocal, not from the keepData instance the other screens
        // read.
        fetchMemberInfo(KeepDataLocal.getInstance(context).getData("loginId"));

    }

    public void fetchMemberInfo(String loginId) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "tty.memberinfo.get");
        // Only method and loginId are sent; unlike the other requests here, no token is added.
        map.put("loginId", loginId);
        NetworkTools.getInstance(getActivity()).request(new ShareTipMemberInfoCallback(this), map);
    }

}
