/*
 * Shows a screen that offers the user a choice to apply or not. It shows the avatar and nickname
 * from a serialized UserInfo passed in the launching intent. initViews binds the two buttons and
 * avatar views, and initData fills them from the extra. Either button closes this screen. Applying
 * opens BecomeActivity; declining returns to MainActivity.
 */
package com.evrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.sqlutils.UserInfo;

public class ApplyYLActivity extends BaseActivity implements View.OnClickListener {
    //我要申请
    private TextView applyButton;
    //不申请
    private TextView noApplyButton;
    //头像
    private ImageView headIcon;
    //名字
    private TextView nameView;

    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_yl);
    }

    @Override
    protected void initViews() {
        setTopBarVisibility(View.GONE);
        applyButton = (TextView) findViewById(R.id.tv_apply);
        noApplyButton = (TextView) findViewById(R.id.tv_no_apply);
        headIcon = (ImageView) findViewById(R.id.iv_head_icon);
        nameView = (TextView) findViewById(R.id.tv_name);

        applyButton.setOnClickListener(this);
        noApplyButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The extra may be absent, in which case the avatar and name keep whatever the layout
        // defines.
        userInfo = (UserInfo) getIntent().getSerializableExtra("user_info");
        if (userInfo != null) {
            // img_bg1 is shown in the avatar view until Glide finishes loading the head image URL.
            com.bumptech.glide.Glide.with(context).load(userInfo.getHead())
                    .placeholder(R.drawable.img_bg1)
                    .into(headIcon);
            nameView.setText(userInfo.getNick());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_apply:
                // Finishing first keeps this screen off the back stack, so Back from the next
                // screen does not return here.
                finish();
                openActivity(context, BecomeActivity.class, null);
                break;
            case R.id.tv_no_apply:
                finish();
                Intent resultIntent = new Intent(context, MainActivity.class);
                // CLEAR_TOP closes any activities above an existing MainActivity in the task, so
                // declining lands on it rather than stacking another copy.
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(resultIntent);
                break;
        }
    }
}
