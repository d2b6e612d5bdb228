/*
 * Lists the user's followed items with pull-to-refresh and a footer that loads the next page.
 * queryClosely posts tty.myfollow.list.get for one page. Its callback appends rows to nearDatas,
 * or replaces them on refresh, and advances page_number. It then sends mHandler a code that sets
 * the footer text, notifies the adapter where rows changed and stops the refresh spinner. After
 * the first load in onBindData, the footer click and onRefresh are the two entry points.
 */
package com.evrinor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinor.R;
import com.evrinor.adapter.CloselyAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.Callback;
import com.evrinor.data.CloselyData;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomSwipeRefreshLayout;
import com.evrinor.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CloselyActivity extends BaseActivity  implements CustomSwipeRefreshLayout.CustomOnRefreshListener{
	CustomSwipeRefreshLayout closely_srfl;
    public ListView listView;
	ArrayList<CloselyData>nearDatas;
	private CloselyAdapter findNearAdapter;
	private int page_number=1;
	/**
	 * Code 0 means a load-more returned nothing, and the footer says there is no more. Code 1
	 * means a full page or an error: the footer offers more and the adapter is notified. Code 2
	 * means a short page or an emptied refresh: the footer says there is no more and the adapter
	 * is notified. Every code clears the spinner.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				footrview_bar.setVisibility(View.GONE);
				footrview_load.setText("没有更多信息");
				break;
			case 1:
				footrview_bar.setVisibility(View.GONE);
				footrview_load.setText("点击加载更多信息");
				findNearAdapter.notifyDataSetChanged();
				break;
			case 2:
				footrview_bar.setVisibility(View.GONE);
				footrview_load.setText("没有更多信息");
				findNearAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			closely_srfl.setRefreshing(false);
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_closely);
	}
	@Override
	protected void onSetView() {
		setTitle(true, "我的关注", 1);
		closely_srfl=(CustomSwipeRefreshLayout)findViewById(R.id.closely_srfl);
		listView=(ListView) findViewById(R.id.closely_list);
		loadMoreView=getActivity().getLayoutInflater().inflate(R.layout.list_footrview, null);
		footrview_bar=(ProgressBar)loadMoreView.findViewById(R.id.footrview_bar);
		footrview_load=(TextView)loadMoreView.findViewById(R.id.footrview_load);
	}
	@Override
	protected void onBindData() {
		queryClosely(page_number);
		nearDatas=new ArrayList<CloselyData>();
		findNearAdapter=new CloselyAdapter(CloselyActivity.this, nearDatas,listView);
		listView.addFooterView(loadMoreView);
		listView.setAdapter(findNearAdapter);
		closely_srfl.setCustomOnRefreshListener(this);
		loadMoreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View arg0 ) {
				// Clicks are ignored while a load is running, shown by the visible progress bar,
				// or once the footer reads the no-more text.
				if(footrview_bar.getVisibility()==View.VISIBLE||"没有更多信息".equals(footrview_load.getText().toString())) return;
				footrview_bar.setVisibility(View.VISIBLE);
				footrview_load.setText("正在获取更多数据...");
				queryClosely(page_number);
			}
		});
		closely_srfl.showRefreshing();
	}
	public void queryClosely(int number){
		queryClosely(number, false);
	}
	public void queryClosely(int number,final boolean tag){		Map<String,String> map=new HashMap<String,String>();
		map.put("method", "tty.myfollow.list.get");
		map.put("loginId", keepDataLocal.getData("loginId"));
		map.put("token", keepDataLocal.getData("token"));
		// pag_number is sent as the page size and is also the full-page count that the response
		// size is compared with.
		map.put("pageSize", pag_number+"");
		map.put("pageNo", number+"");
		NetworkTools.getInstance(getActivity()).netPost(new Callback() {
			@Override
			public void onStart(){	}
			@Override
			public void onData(String data) throws JSONException {
				JsonResolver jsonResolver = JsonResolver.getInstance(getActivity());
				JSONObject json=new JSONObject(data);
				Map map=jsonResolver.checkLogin(json);
				if(map.get("code").equals("9000")){
					// An absent list arrives as the literal string "null" in the data entry.
					if(!map.get("data").equals("null")){		
						if(tag){
						    nearDatas.clear();
						    nearDatas.addAll(jsonResolver.getClosely(JsonResolver.changeJsonArray((String) map.get("data"))));
							// A refresh has just loaded page 1, so page_number ends at 2 for the
							// next footer load.
							page_number=1;
							page_number++;
                            // A page shorter than pag_number is taken as the last one. For
                            // example, with a page size of 10, receiving 7 rows sends 2 and
                            // receiving 10 sends 1.
                            if(jsonResolver.getClosely(JsonResolver.changeJsonArray((String) map.get("data"))).size()!=pag_number){
                            	mHandler.sendEmptyMessage(2);
                            }else{
                            	mHandler.sendEmptyMessage(1);
                            }
						}else{
							nearDatas.addAll(jsonResolver.getClosely(JsonResolver.changeJsonArray((String) map.get("data"))));
							if(jsonResolver.getClosely(JsonResolver.changeJsonArray((String) map.get("data"))).size()!=pag_number){
                            	mHandler.sendEmptyMessage(2);
                            }else{
                            	mHandler.sendEmptyMessage(1);
                            }
							page_number++;
						}
					}else{
						if(tag){
							nearDatas.clear();
							page_number=1;
						}
						// A refresh sends 2 so the adapter redraws the cleared list; a load-more
						// sends 0 because no rows changed.
						mHandler.sendEmptyMessage(tag?2:0);
					}
				}else{
					// Errors send 1, which restores the load-more footer so the user can retry,
					// and toast the server message.
					mHandler.sendEmptyMessage(1);
					CustomToast.showToast(getActivity(), map.get("message")+"",Toast.LENGTH_SHORT);
				}
			}
		}, map);
	}
	@Override
	public void onRefresh() {
		// A refresh always asks for page 1 with tag true, so the returned rows replace the list
		// instead of being appended.
		queryClosely(1, true);
	}
}
