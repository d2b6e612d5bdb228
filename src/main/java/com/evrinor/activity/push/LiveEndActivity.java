/*
 * Shows the end-of-broadcast screen: the head image plus like and coin totals passed in through
 * the launching Intent. The type extra selects the path. The value "pull" hides the coin row and
 * takes the head image from the serialized channel info, or from a bundled drawable when that info
 * is absent. Any other value, null included, loads the head URL stored under "head" in
 * keepDataLocal.
 */
package com.evrinor.activity.push;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.LiveChannelInfo;

public class LiveEndActivity extends BaseActivity {
    public static final String PULL_TYPE="pull";
    public static final String PUSH_TYPE="push";

    @Bind(R.id.tv_close)
    TextView tv_close;
    @Bind(R.id.iv_head_icon)
    ImageView iv_head_icon;
    @Bind(R.id.tv_like_count)
    TextView tv_like_count;
    @Bind(R.id.ll_ucoin)
    LinearLayout ll_ucoin;
    @Bind(R.id.tv_ucoin_count)
    TextView tv_ucoin_count;

    private int likeCount;
    private int uCoinCount;
    private LiveChannelInfo channelInfo;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_end);
        ButterKnife.bind(this);
        initTitleBar(true,"",1);
        // 8 is the value of View.GONE, so the title bar is hidden.
        setTitleBarVisibility(8);

        // Missing count extras fall back to 0.
        likeCount=getIntent().getIntExtra("likeCount",0);
        uCoinCount=getIntent().getIntExtra("uCoinCount",0);
        channelInfo= (LiveChannelInfo) getIntent().getSerializableExtra("liveChannelInfo");
        type=getIntent().getStringExtra("type");
        if(PULL_TYPE.equals(type)){
            ll_ucoin.setVisibility(View.GONE);
            if(channelInfo!=null){
                com.bumptech.glide.Glide.with(context).load(channelInfo.getHead()).into(iv_head_icon);
            }else{
                iv_head_icon.setImageResource(R.drawable.img_bg1);
            }
        }else{
            com.bumptech.glide.Glide.with(context).load(keepDataLocal.getData("head")).into(iv_head_icon);
        }
        // Appending "" turns the count into text; passing the int alone to setText would be taken
        // as a string resource id.
        tv_like_count.setText(likeCount+"");
        tv_ucoin_count.setText(uCoinCount+"");
        tv_close.setOnClickListener(new CloseClickListener(this));

    }
}
