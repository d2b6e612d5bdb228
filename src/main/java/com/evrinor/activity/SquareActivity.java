/*
 * Shows a paginated list of square photo items from the server, with pull-to-refresh and a
 * tap-to-load-more footer. A refresh, a return from the release screen and the first load all call
 * querySqu with tag true, which replaces the list and restarts paging. The footer calls querySqu
 * with tag false, which appends the next page. Each reply is parsed into squareItems, the same
 * list the adapter was built on, and a code is sent to mHandler. mHandler then notifies the
 * adapter, sets the footer text and stops the refresh spinner.
 */
package com.evrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.adapter.SquareAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.SquareItem;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomSwipeRefreshLayout;
import com.evrinor.widget.CustomToast;
import com.evrinor.widget.ListPopuWindow;
import com.evrinor.widget.ListViewOnscrollLister;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SquareActivity extends BaseActivity implements CustomSwipeRefreshLayout.CustomOnRefreshListener {

    public static String TAG = SquareActivity.class.getSimpleName();

    /**
     * Labels for a three-entry popup menu; ItemOnclick handles positions 0 to 2 in the same order.
     */
    private ArrayList<String> list;
    private ArrayList<SquareItem> squareItems;
    private CustomSwipeRefreshLayout srfl_view;
    public ListView list_view;
    View foot_view;
    LinearLayout squ_foot_view;// 脚步布局
    private ListPopuWindow popuWindow;
    private SquareAdapter adapter;
    private ImageView right_img;
    private LinearLayout back_img;
    private TextView title_txt;
    /**
     * Next page to request on load more: a successful non-empty refresh leaves it at 2, and each
     * non-empty appended page adds 1.
     */
    int page_number = 1;

    /**
     * Created on the activity's thread, so the view changes below run on that thread's looper.
     * Code 0 means an appended page came back empty, 1 means more pages may follow, and 2 means
     * the last page was reached or the list was emptied.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // The list itself is unchanged in this case, so the adapter is not notified.
                case 0:
                    footrview_bar.setVisibility(View.GONE);
                    footrview_load.setText("没有更多数据");

                    break;
                case 1:
                    adapter.notifyDataSetChanged();
                    footrview_bar.setVisibility(View.GONE);// 进度条消失
                    footrview_load.setText("点击加载更多数据");
                    break;
                case 2:
                    adapter.notifyDataSetChanged();
                    footrview_bar.setVisibility(View.GONE);
                    footrview_load.setText("没有更多数据");

                    break;
                default:
                    break;
            }
            // Every code, including unknown ones, ends the swipe animation, so the spinner cannot
            // stay on after a reply.
            srfl_view.setRefreshing(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square);
    }

    @Override
    protected void onSetView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Width = dm.widthPixels;
        Height = dm.heightPixels;
        list_view = (ListView) findViewById(R.id.square_list);
        srfl_view = (CustomSwipeRefreshLayout) findViewById(R.id.square_srfl);
        right_img = (ImageView) findViewById(R.id.right_img);
        back_img = (LinearLayout) findViewById(R.id.back_id);
        title_txt = (TextView) findViewById(R.id.top_title_txt);

        back_img.setVisibility(View.VISIBLE);
        title_txt.setVisibility(View.VISIBLE);

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 脚
        foot_view = getLayoutInflater().inflate(R.layout.list_squ_footview, null);
        squ_foot_view = (LinearLayout) foot_view.findViewById(R.id.squ_foot_view);

        loadMoreView = getActivity().getLayoutInflater().inflate(
                R.layout.list_footrview, null);
        footrview_bar = (ProgressBar) loadMoreView
                .findViewById(R.id.footrview_bar);
        footrview_load = (TextView) loadMoreView
                .findViewById(R.id.footrview_load);

    }

    @Override
    protected void onBindData() {
        squareItems = new ArrayList<SquareItem>();
        // The first page is requested before the adapter exists; squareItems is the same list
        // object passed to the adapter on the next line, so items added to it later still show up.
        querySqu(page_number, true);
        adapter = new SquareAdapter(this, squareItems, list_view);
        list = new ArrayList<String>();
        list.add("发布图片");
        list.add("发布视频");
        list.add("取消");
        srfl_view.setCustomOnRefreshListener(this);
        title_txt.setText("广场相册");

        srfl_view.setColorSchemeResources(android.R.color.black);

        // The release entry view becomes the list header and the progress view the footer, both
        // added before setAdapter.
        setView(list_view, "headview", foot_view);
        setView(list_view, "footview", loadMoreView);
        list_view.setOnScrollListener(new ListViewOnscrollLister(adapter)); // 滑动监听
        list_view.setAdapter(adapter);

        foot_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is matched in onActivityResult to reload the first page.
                startActivityForResult(new Intent(SquareActivity.this, ReleaseActivity.class), 0);
            }
        });
        loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the progress bar is showing, a page request is already running, so a
                // second tap is ignored instead of requesting the same page twice.
                if (footrview_bar.getVisibility() == View.VISIBLE) return;
                footrview_bar.setVisibility(View.VISIBLE);
                footrview_load.setText("正在获取更多数据...");
                querySqu(page_number);

            }
        });
        srfl_view.setAutoRefresh();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only for request code 0 with result code 0, the platform value of
        // RESULT_CANCELED, so the list is reloaded whenever the release screen closes without
        // setting another result.
        if (requestCode == 0 && resultCode == 0) {
            querySqu(1, true);
        }
    }

    @Override
    public void onRefresh() {
        querySqu(1, true);
    }

    /**
     * Load-more entry point: keeps the existing items and appends the requested page.
     */
    public void querySqu(int number) {
        querySqu(number, false);
    }

    /**
     * tag true is a refresh, which clears the items and resets paging; tag false appends. The
     * pageSize sent is pag_number, and a returned page whose size differs from it is taken as the
     * last one.
     */
    public void querySqu(final int number, final boolean tag) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "tty.photo.list.get");
        map.put("loginId", keepDataLocal.getData("loginId"));
        map.put("token", keepDataLocal.getData("token"));
        map.put("pageSize", "" + pag_number);
        map.put("pageNo", number + "");
        NetworkTools.getInstance(getActivity()).netPost(new com.evrinor.bean.Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onData(String data) throws JSONException {
                JsonResolver jsonResolver = JsonResolver.getInstance(getActivity());
                JSONObject json = new JSONObject(data);
                Map m = jsonResolver.checkLogin(json);
                // Only code "9000" counts as success; any other code shows the server's message.
                if (m.get("code").equals("9000")) {
                    JSONArray json_array = new JSONArray((String) m.get("data"));
                    if (json_array.length() != 0) {
                        if (tag) {
                            squareItems.clear();
                            squareItems.addAll(jsonResolver.getSquItem(json_array));
                            // Resets to 1 and then steps past the page just loaded, so the next
                            // load more asks for page 2.
                            page_number = 1;
                            page_number++;
                            // A full page means more may follow: with pageSize 10, a page of 10
                            // items sends code 1 (tap to load more) and a page of 7 sends code 2
                            // (no more data).
                            if (jsonResolver.getSquItem(json_array).size() != pag_number) {
                                mHandler.sendEmptyMessage(2);
                            } else {
                                mHandler.sendEmptyMessage(1);

                            }
                        } else {
                            squareItems.addAll(jsonResolver.getSquItem(json_array));
                            page_number++;
                            if (jsonResolver.getSquItem(json_array).size() != pag_number) {
                                mHandler.sendEmptyMessage(2);

                            } else {
                                mHandler.sendEmptyMessage(1);


                            }
                        }
                    } else {
                        // An empty refresh still clears the old items, and code 2 notifies the
                        // adapter so the list empties; an empty appended page changes nothing, and
                        // code 0 only updates the footer.
                        if (tag) {
                            squareItems.clear();
                            page_number = 1;
                            mHandler.sendEmptyMessage(2);
                        } else {
                            mHandler.sendEmptyMessage(0);
                        }

                    }

                } else {
                    CustomToast.showToast(getBaseContext(), m.get("message") + "", 1000);
                    // Code 1 hides the progress bar and restores the tap-to-load text so the user
                    // can retry; page_number is left as it was.
                    mHandler.sendEmptyMessage(1);

                }

            }
        }, map);
    }

    /**
     * Each of the three menu positions only dismisses popuWindow.
     */
    class ItemOnclick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    popuWindow.dismiss();
                    break;
                case 1:
                    popuWindow.dismiss();
                    break;
                case 2:
                    popuWindow.dismiss();
                    break;

            }

        }
    }

    /**
     * Adds the view as a footer or header only while the list has none of that kind, so repeated
     * calls never stack duplicates; any other methodType is ignored.
     */
    private void setView(ListView listView, String methodType, View view) {
        switch (methodType) {
            case "footview":
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(view);
                }
                break;
            case "headview":
                if (listView.getHeaderViewsCount() == 0) {
                    listView.addHeaderView(view);
                }
                break;
        }

    }
}
