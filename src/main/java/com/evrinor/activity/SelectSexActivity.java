/*
 * Sex selection step shown with the user's head image and nickname from the user_info extra.
 * Tapping the female or male icon records woman or man and swaps both icons to show the choice;
 * Next is refused with a toast until one is picked, then sends tty.memberinfo.update with the
 * chosen sex. SelectSexUpdateCallback receives the response together with the request map, and
 * goToApply carries the same user info on to ApplyYLActivity. Pressing back logs the user out
 * instead of simply returning.
 */
package com.evrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.sqlutils.UserInfo;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.PreferenceUtils;
import com.evrinor.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class SelectSexActivity extends BaseActivity implements View.OnClickListener {

    private ImageView headIcon;
    private TextView nameText;
    private ImageView femaleIcon;
    private ImageView maleIcon;
    private TextView nextButton;
    private UserInfo userInfo;
    /**
     * Stays null until an icon is tapped; the last tap wins.
     */
    private String sex;//woman man

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sex);
    }

    @Override
    protected void initView() {
        setTopBarVisibility(View.GONE);
        headIcon = (ImageView) findViewById(R.id.iv_head_icon);
        nameText = (TextView) findViewById(R.id.tv_name);
        femaleIcon = (ImageView) findViewById(R.id.iv_female);
        maleIcon = (ImageView) findViewById(R.id.iv_male);
        nextButton = (TextView) findViewById(R.id.tv_next);
        femaleIcon.setOnClickListener(this);
        maleIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing extra leaves userInfo null, the head image and name untouched, and goToApply
        // passes null on.
        userInfo = (UserInfo) getIntent().getSerializableExtra("user_info");
        if (userInfo != null) {
            com.bumptech.glide.Glide
                    .with(context)
                    .load(userInfo.getHead())
                    .placeholder(R.drawable.img_bg1)
                    .into(headIcon);
            nameText.setText(userInfo.getNick());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_female:
                sex = "woman";
                femaleIcon.setImageResource(R.drawable.nv_dj);
                maleIcon.setImageResource(R.drawable.nan_wdj);
                break;
            case R.id.iv_male:
                sex = "man";
                femaleIcon.setImageResource(R.drawable.nv_wdj);
                maleIcon.setImageResource(R.drawable.nan_dj);
                break;
            case R.id.tv_next:
                // sex is null before either icon is tapped, so Next stops here with a prompt.
                if (org.feezu.liuli.timeselector.Utils.TextUtil.isEmpty(sex)) {
                    ToastUtils.showToast("请选择性别");
                    return;
                }
                updateSex();
                break;
        }
    }

    private void updateSex() {

        Map<String, String> map = new HashMap<>();
        map.put("method", "tty.memberinfo.update");
        map.put("loginId", keepData.getData("loginId"));
        map.put("token", keepData.getData("token"));
        map.put("sex", sex);

        // The same map goes to the callback and to the request, so the callback sees exactly what
        // was sent.
        NetworkTools.getInstance(this).request(new SelectSexUpdateCallback(this, map), map);
    }

    final void goToApply() {
        Intent intent = new Intent(context, ApplyYLActivity.class);
        intent.putExtra("user_info", userInfo);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Clears the session in this order: broadcasts the net.exitapp action, deletes the stored
        // keep data and preferences, logs out of the EaseMob chat, then lets the default back
        // handling close this screen.
        Intent intent = new Intent();
        intent.setAction("net.exitapp");
        getActivity().sendBroadcast(intent);
        keepData.deleteData();
        PreferenceUtils.clear(this);
        EMChatManager.getInstance().logout();
        super.onBackPressed();
    }
}
