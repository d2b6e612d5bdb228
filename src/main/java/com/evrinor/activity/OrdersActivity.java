/*
 * Lists the user's orders page by page, with pull-to-refresh and a tappable footer that loads the
 * next page. Both paths call queryOrder, which posts tty.order.list.get with pageSize 20 and the
 * page number. Its reply updates the shared orders list and page_number, then sends a what code to
 * mHandler. mHandler sets the footer text, notifies the adapter when needed and always stops the
 * refresh spinner. An "orders.refresh" broadcast received between onCreate and onDestroy triggers
 * the same reload as a pull.
 */
package com.evrinor.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.adapter.OrdersAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.Callback;
import com.evrinor.data.OrderData;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomSwipeRefreshLayout;
import com.evrinor.widget.CustomToast;
import com.evrinor.widget.PopuWindowFind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 我的订单
 * 
 */
public class OrdersActivity extends BaseActivity implements CustomSwipeRefreshLayout.CustomOnRefreshListener {

	public static String TAG = OrdersActivity.class.getSimpleName();

	/**
	 * Next page that load-more requests; a refresh sets it to 2, and each load-more adds one after
	 * appending.
	 */
	int page_number = 1;

	private PopuWindowFind popWindow;

	/**
	 * Filter labels shown in the popup; their indices are the positions that clickItem receives.
	 */
	ArrayList<String> array_items;

	CustomSwipeRefreshLayout srl;
	ListView list;
	ArrayList<OrderData> orders;
	OrdersAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders);

		IntentFilter filter = new IntentFilter("orders.refresh");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onSetView() {

		array_items = new ArrayList<String>();
		array_items.add("待付款");
		array_items.add("待确认接收");
		array_items.add("交易成功");
		array_items.add("交易关闭");

		setTitle(true, "我的订单", 1);
		title_right.setText("筛选");

		srl = (CustomSwipeRefreshLayout) findViewById(R.id.orders_srl);
		list = (ListView) findViewById(R.id.orders_list);

		// The footer is inflated without a parent and carries the progress bar and text that
		// mHandler updates.
		loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.list_footrview, null);
		footrview_bar = (ProgressBar) loadMoreView.findViewById(R.id.footrview_bar);
		footrview_load = (TextView) loadMoreView.findViewById(R.id.footrview_load);
	}

	@Override
	public void onBindData() {

		orders = new ArrayList<OrderData>();
		adapter = new OrdersAdapter(this, orders);

		// Added before setAdapter, which older ListView versions require for footers.
		list.addFooterView(loadMoreView);
		list.setAdapter(adapter);
		list.setDivider(null);

		srl.setColorSchemeResources(android.R.color.black);
		srl.setCustomOnRefreshListener(this);

		loadMoreView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A visible bar marks a request in flight, so repeated taps send nothing until
				// mHandler hides it.
				if (footrview_bar.getVisibility() == View.VISIBLE) return;
				footrview_bar.setVisibility(View.VISIBLE);
				footrview_load.setText("正在获取更多数据...");

				queryOrder(page_number); //加载更多
			}
		});

		srl.setAutoRefresh(); // 自动刷新
		
		title_right.setOnClickListener(new OnClickListener() {
			@TargetApi(Build.VERSION_CODES.KITKAT)
			public void onClick(View v) {

				// Each tap builds a fresh popup; the listener passed here dismisses it, and
				// clickItem receives the item taps.
				popWindow = new PopuWindowFind(getActivity(), clickItem, array_items, new OnClickListener() {

							@Override
							public void onClick(View v) {

								popWindow.dismiss(); //取消该popup
							}
						});

				popWindow.showAsDropDown(getActivity().findViewById(R.id.top_right_txt), 0, 0, 5);
			}
		});
	}

	public OnItemClickListener clickItem = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			switch (position) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			}
		}
	};

	public void onRefresh() {

		// A refresh always asks for page 1 and replaces the list.
		queryOrder(1,true); // 下拉刷新
	}

	public void queryOrder(int number) {
		queryOrder(number,false);
	}
	public void queryOrder(int number, final boolean tag) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "tty.order.list.get");
		map.put("loginId", keepDataLocal.getData("loginId"));
		map.put("token", keepDataLocal.getData("token"));
		map.put("pageSize", "" + 20);
		map.put("pageNo", "" + number);

		NetworkTools.getInstance(this).netPost(new Callback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onData(String s) throws JSONException {

				JSONObject json = new JSONObject(s);

				Map<String, String> map = JsonResolver.getInstance(getActivity()).checkLogin(json);

				JsonResolver jsonResolver = JsonResolver.getInstance(OrdersActivity.this);

				if (map.get("code").equals("9000")) { // 判断，是否加载数据成功

					// "null" is compared as text because checkLogin returns the data field as a
					// string; this case means no orders came back.
					if (!map.get("data").equals("null")) {
						JSONArray array = JsonResolver.getInstance(OrdersActivity.this).changeJsonArray(map.get("data"));

                        if (tag) { //是下拉，刷新
							orders.clear();
							orders.addAll(jsonResolver.getOrders(array));
							
							mHandler.sendEmptyMessage(1);
							// Page 1 was just loaded, so the next load-more asks for page 2.
							page_number = 1;
							page_number ++;
							//判断数据条数
							if (jsonResolver.getOrders(array).size()!=pag_number) {
								mHandler.sendEmptyMessage(2);
							} else {
								mHandler.sendEmptyMessage(1);
							}
							
						} else { //加载更多
							
							orders.addAll(jsonResolver.getOrders(array));
							//判断数据条数
							if (jsonResolver.getOrders(array).size()!=pag_number) {
								mHandler.sendEmptyMessage(2);
							} else {
								mHandler.sendEmptyMessage(1);
							}
							// Incremented only after appending, so after pages 1 and 2 are loaded
							// the counter holds 3.
							page_number ++;
						}

					} else {
						// A refresh clears the orders list and redraws it; load-more only updates
						// the footer.
						if (tag) {
							orders.clear();
							page_number = 1;
						}
						mHandler.sendEmptyMessage(tag ? 2 : 0); // 没有订单
					}
				} else {
					CustomToast.showToast(getBaseContext(), "" + map.get("message"), 2000);
					// An error code returns the footer to its load-more text, so a tap retries.
					mHandler.sendEmptyMessage(1);
				}
			}
		}, map);
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			// 0 only resets the footer, 1 offers more and redraws the list, and 2 redraws the list
			// and marks the end.
			switch (msg.what) {
				case 0:
					footrview_bar.setVisibility(View.GONE);
					footrview_load.setText("没有更多信息");
					break;
				case 1:
					footrview_bar.setVisibility(View.GONE);
					footrview_load.setText("点击加载更多信息");
					adapter.notifyDataSetChanged();
					break;
				case 2:
					footrview_bar.setVisibility(View.GONE);
					footrview_load.setText("没有更多信息");
					adapter.notifyDataSetChanged();
					break;
			}
			// Runs for every message, so each reply path ends the pull-to-refresh animation.
			srl.setRefreshing(false);
		}
	};

	public BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			Log.e("orders","re");
			// Same call as a pull: page 1, with the list replaced.
			queryOrder(1, true);
		}
	};

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
	}
}
