/*
 * Search screen for finding a user by a numeric ID. onCreate inflates the layout, binds the view
 * fields through ButterKnife and then adapts the shared search bar: location and search icons
 * hidden, numeric input, and a tappable search label. Both the label and the keyboard action hand
 * off to listener classes, and searchUser hides the keyboard, shows loading and sends the
 * tty.youl.search request, whose response goes to SearchUserCallback.
 */
package com.evrinor.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.adapter.NearDataAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.NearData;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchUserActivity extends BaseActivity {

    @Bind(R.id.iv_loc_icon) ImageView iv_loc_icon;
    @Bind(R.id.et_search_view) EditText et_search_view;
    @Bind(R.id.iv_search) ImageView iv_search;
    @Bind(R.id.sub_ll) LinearLayout sub_ll;
    @Bind(R.id.sub_loc_id) TextView sub_loc_id;
    @Bind(R.id.lv_near_user) ListView lv_near_user;
    @Bind(R.id.tv_none) TextView tv_none;
    String searchYoulId;
    ArrayList<NearData> nearUsers;
    NearDataAdapter userAdapter;

    public SearchUserActivity() {
        // Created in the constructor, so the list exists before onCreate runs.
        nearUsers = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        // Binding must follow setContentView, since the binder looks up required ids in the
        // inflated layout, and must come before initSearchViews, which uses the bound fields.
        ButterKnife.bind(this);
        this.initTopBar(false, "", 19);
        initSearchViews();
    }

    private void initSearchViews() {
        iv_loc_icon.setVisibility(View.GONE);
        et_search_view.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_search_view.setHint("请输入优侣ID");
        KeyboardUtils.showSoftInput(et_search_view, context);
        iv_search.setVisibility(View.GONE);
        sub_loc_id.setText("搜索");
        sub_ll.setOnClickListener(new SearchUserClickListener(this));
        et_search_view.setOnEditorActionListener(new SearchUserEditorActionListener(this));
    }

    public void searchUser() {
        KeyboardUtils.hideSoftInput(et_search_view, context);
        showLoading();

        Map<String, String> map = new HashMap<>();
        map.put("method", "tty.youl.search");
        map.put("loginId", keepData.getData("loginId"));
        map.put("token", keepData.getData("token"));
        // searchYoulId is not assigned in this class; whatever value it holds when searchUser runs
        // is sent as is.
        map.put("youlId", searchYoulId);

        NetworkTools.getInstance(getActivity()).request(new SearchUserCallback(this), map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard opened in initSearchViews is hidden again when the screen is destroyed.
        KeyboardUtils.hideSoftInput(et_search_view, context);
    }
}
