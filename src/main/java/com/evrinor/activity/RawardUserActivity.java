/*
 * Shows a paged list of people who tipped the user, fetched from tty.gratuity.list.get in pages of
 * 20 into rawardUsers, the list behind the adapter. Pull-to-refresh requests page 1 and replaces
 * the list, while a tap on the footer requests page_number and appends. Each reply ends in one or
 * more mHandler messages. These set the footer text and stop the refresh spinner: 0 means no more
 * data, 1 means more may follow and redraws the list, and 2 means a network error.
 */
package com.evrinor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.adapter.RawardUserAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.Callback;
import com.evrinor.data.RawardUserData;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomSwipeRefreshLayout;
import com.evrinor.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RawardUserActivity extends BaseActivity implements CustomSwipeRefreshLayout.CustomOnRefreshListener {
    CustomSwipeRefreshLayout rawaruser_srfl;
    ListView rawarduser_list;
    private View loadMoreView;
    ProgressBar footrview_bar;
    TextView footrview_load;
    /**
     * List shared with the adapter. The reply callbacks change it and then send message 1 so the
     * adapter redraws it.
     */
    ArrayList<RawardUserData> rawardUsers;
    RawardUserAdapter adapter;
    /**
     * Next page to request. A refresh resets it to 2, or to 1 if page 1 comes back empty, and each
     * non-empty page moves it up by one.
     */
    int page_number=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rawaruser);
    }

    @Override
    protected void onSetView() {
        setTitle(true,"打赏我的人",1);
        rawaruser_srfl=(CustomSwipeRefreshLayout)findViewById(R.id.rawaruser_srfl);
        rawarduser_list=(ListView)findViewById(R.id.rawarduser_list);
        // Footer inflated without a parent. It serves as both the load-more button and the status
        // line that mHandler updates.
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.list_footrview, null);
        footrview_bar = (ProgressBar) loadMoreView.findViewById(R.id.footrview_bar);
        footrview_load = (TextView) loadMoreView.findViewById(R.id.footrview_load);
    }

    @Override
    protected void onBindData() {
        rawardUsers=new ArrayList<>();
        adapter=new RawardUserAdapter(this,rawardUsers);
        // ListView on older Android releases accepts footers only before setAdapter, so the footer
        // is added first.
        rawarduser_list.addFooterView(loadMoreView);
        rawarduser_list.setAdapter(adapter);
        rawaruser_srfl.setCustomOnRefreshListener(this);
        // When offline at start, no request is made and message 2 shows the network-error footer.
        if(isNetworkConnected(getActivity()))
            rawaruser_srfl.setAutoRefresh();
        else
            mHandler.sendEmptyMessage(2);
        loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible progress bar means a footer load has already started, so repeated taps
                // are ignored until mHandler hides it.
                if(footrview_bar.getVisibility()==View.VISIBLE) return;
                footrview_bar.setVisibility(View.VISIBLE);
                footrview_load.setText(R.string.list_footview_loading);

                queryRawadUser(page_number, false);
            }
        });
    }

    @Override
    public void onRefresh() {
        queryRawadUser(1, true);
    }
    /**
     * A tag of true means a refresh: results replace the list and page_number restarts. A tag of
     * false appends. For example, a refresh returning 20 rows sets page_number to 2 and the footer
     * offers more. A footer tap that gets 7 rows then appends them and sets page_number to 3.
     * Because 7 is under 20, message 0 follows message 1 and leaves the no-more text.
     */
    public void queryRawadUser(int number, final boolean tag){
        Map<String,String> map=new HashMap<>();
        map.put("method", "tty.gratuity.list.get");
        map.put("loginId", keepDataLocal.getData("loginId"));
        map.put("token", keepDataLocal.getData("token"));
        map.put("pageSize", "20");
        map.put("pageNo", "" + number);
        NetworkTools.getInstance(getActivity()).netPost(new Callback(){


                                                            @Override
                                                            public void onStart() {

                                                            }

                                                            @Override
                                                            public void onData(String data) throws JSONException {
                                                                JsonResolver jsonResolver=JsonResolver.getInstance(getActivity());
                                                                JSONObject json=new JSONObject(data);
                                                                Map<String,Object> map=jsonResolver.checkLogin(json);
                                                                if(map.get("code").equals("9000")){
                                                                    // An empty page comes back as the literal text []
                                                                    // and is matched as a string, not parsed.
                                                                    if(!map.get("data").equals("[]")){
                                                                        ArrayList<RawardUserData> arrayList=jsonResolver.getRwardUsers(JsonResolver.changeJsonArray((String)map.get("data")));
                                                                        if(tag){
                                                                            rawardUsers.clear();
                                                                            rawardUsers.addAll(arrayList);
                                                                            mHandler.sendEmptyMessage(1);
                                                                            page_number=1;
                                                                            page_number++;
                                                                        }else{
                                                                            rawardUsers.addAll(arrayList);
                                                                            mHandler.sendEmptyMessage(1);
                                                                            page_number++;
                                                                        }
                                                                        // A page shorter than 20 is the last one. Message 0
                                                                        // is sent after message 1, so its end-of-list text
                                                                        // is what stays shown.
                                                                        if(arrayList.size()<20)
                                                                            mHandler.sendEmptyMessage(0);
                                                                    }else {
                                                                        // An empty refresh clears the old rows and redraws
                                                                        // before the end-of-list text is shown.
                                                                        if(tag){
                                                                            rawardUsers.clear();
                                                                            page_number=1;
                                                                            mHandler.sendEmptyMessage(1);
                                                                        }
                                                                        mHandler.sendEmptyMessage(0);
                                                                    }
                                                                }else {
                                                                    // Code 0000 shows the network-error footer, 10076
                                                                    // shows the end-of-list footer, and any other code
                                                                    // shows the normal footer. The server message is
                                                                    // toasted in each case.
                                                                    if(map.get("code").equals("0000"))
                                                                        mHandler.sendEmptyMessage(2);
                                                                    else if(map.get("code").equals("10076"))
                                                                        mHandler.sendEmptyMessage(0);
                                                                    else
                                                                        mHandler.sendEmptyMessage(1);
                                                                    CustomToast.showToast(getActivity(), "" + map.get("message"), 0);
                                                                }
                                                            }

                                                        }

            ,map);

    }
    /**
     * Messages are handled on the main thread that created this Handler, so the reply callbacks
     * can post footer and adapter updates here.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    footrview_bar.setVisibility(View.GONE);
                    footrview_load.setText(R.string.list_footview_content_null);
                    break;
                case 1:
                    footrview_bar.setVisibility(View.GONE);
                    footrview_load.setText(R.string.list_footview_add_loading);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    footrview_bar.setVisibility(View.GONE);
                    footrview_load.setText(R.string.list_footview_net_err);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            // Every message stops the swipe spinner, including one with an unknown code.
            rawaruser_srfl.setRefreshing(false);
        };
    };
}
