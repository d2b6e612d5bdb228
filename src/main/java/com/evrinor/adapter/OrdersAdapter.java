/*
 * Backs a list of orders with one reusable row layout that shows either a date block or a gratuity
 * block, chosen from each order's business type. For date orders, getView maps the refund status,
 * order status and user type to either a plain status text or a pair of action buttons, and the
 * button labels then decide which request a tap sends. Each request posts a method name with the
 * stored loginId and token through NetworkTools and, when the reply code is "9000", rewrites both
 * the order in the list and the tapped row's views. Click handlers store the tapped row's holder
 * and position in shared fields before calling a request, and mHandler reads those fields on the
 * handler thread to finish balance and Alipay payments.
 */
package com.evrinor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.toolbox.ImageLoader;
import com.evrinor.R;
import com.evrinor.activity.ChatActivity;
import com.evrinor.base.AppController;
import com.evrinor.bean.Callback;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.data.OrderData;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.JsonResolver;
import com.evrinor.utils.Result;
import com.evrinor.widget.CustomToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrdersAdapter extends BaseAdapter {
	String TAG = OrdersAdapter.class.getSimpleName();
	/**
	 * TYPE_DATA is used for business type "date" and TYPE_GRATUITY for "gratuity"; any other value
	 * keeps TYPE_DATA, so such rows render as date rows.
	 */
	private static final int TYPE_DATA = 0;
	private static final int TYPE_GRATUITY = 1;
	Context context;
	ArrayList<OrderData> orders;
	ArrayList<String> lists;
	private String TAG_DATE = "";
	/**
	 * Static, and reassigned by every constructor call; each request reads loginId and token from
	 * it at call time.
	 */
	public static KeepDataLocal keepDataLocal;
	/**
	 * The holder and position of the row whose button was tapped last. Each request keeps the row
	 * it was made for, and dateBook puts it back here before mHandler updates it.
	 */
	ViewHoler h_viewHoler;
	int pn;

	public OrdersAdapter(Context context, ArrayList<OrderData> orders) {
		this.context = context;
		this.orders = orders;
		keepDataLocal = KeepDataLocal.getInstance(context);
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The list position doubles as the item ID, so IDs change when orders are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final OrderData orderData = orders.get(position);
		int type = TYPE_DATA;
		// getBusinessType must not return null, since equals is called on it directly.
		String businessType = orderData.getBusinessType();
		if (businessType.equals("date")) {
			type = TYPE_DATA;
		} else if (businessType.equals("gratuity")) {
			type = TYPE_GRATUITY;
		}
		ViewHoler viewHoler;
		// A holder is built once per inflated row and stored as the view's tag; recycled rows
		// reuse it for a different order, so each field below must be set again on every call.
		if (convertView == null) {
			viewHoler = new ViewHoler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_orders, null);

			viewHoler.item_ordes_time = (TextView) convertView
					.findViewById(R.id.item_ordes_time);
			viewHoler.item_orders_date = (LinearLayout) convertView
					.findViewById(R.id.item_orders_date);
			viewHoler.item_orders_date_btn = (LinearLayout) convertView
					.findViewById(R.id.item_orders_date_btn);
			viewHoler.item_orders_date_name = (TextView) convertView
					.findViewById(R.id.item_orders_date_name);
			viewHoler.item_orders_date_age = (TextView) convertView
					.findViewById(R.id.item_orders_date_age);
			viewHoler.item_orders_date_txt = (TextView) convertView
					.findViewById(R.id.item_orders_date_txt);
			viewHoler.item_orders_date_money = (TextView) convertView
					.findViewById(R.id.item_orders_date_money);
			viewHoler.item_orders_date_number = (TextView) convertView
					.findViewById(R.id.item_orders_date_number);
			viewHoler.item_orders_date_tiem = (TextView) convertView
					.findViewById(R.id.item_orders_date_tiem);
			viewHoler.item_orders_date_times = (TextView) convertView
					.findViewById(R.id.item_orders_date_times);
			viewHoler.item_orders_date_addr = (TextView) convertView
					.findViewById(R.id.item_orders_date_addr);
			viewHoler.item_orders_date_refuse = (TextView) convertView
					.findViewById(R.id.item_orders_date_refuse);
			viewHoler.item_orders_date_inarch = (TextView) convertView
					.findViewById(R.id.item_orders_date_inarch);
			viewHoler.item_orders_date_sex = (ImageView) convertView
					.findViewById(R.id.item_orders_date_sex);
			viewHoler.item_orders_date_img = (ImageView) convertView
					.findViewById(R.id.item_orders_date_img);
			viewHoler.item_orders_date_closely = (ImageView) convertView
					.findViewById(R.id.item_orders_date_closely);

			viewHoler.item_orders_gratuity = (LinearLayout) convertView
					.findViewById(R.id.item_orders_gratuity);
			viewHoler.item_orders_gratuity_name = (TextView) convertView
					.findViewById(R.id.item_orders_gratuity_name);
			viewHoler.item_orders_gratuity_age = (TextView) convertView
					.findViewById(R.id.item_orders_gratuity_age);
			viewHoler.item_orders_gratuity_number = (TextView) convertView
					.findViewById(R.id.item_orders_gratuity_number);
			viewHoler.item_orders_gratuity_money = (TextView) convertView
					.findViewById(R.id.item_orders_gratuity_money);
			viewHoler.item_orders_gratuity_sex = (ImageView) convertView
					.findViewById(R.id.item_orders_gratuity_sex);
			viewHoler.item_orders_gratuity_img = (ImageView) convertView
					.findViewById(R.id.item_orders_gratuity_img);
			viewHoler.item_orders_gratuity_closely = (ImageView) convertView
					.findViewById(R.id.item_orders_gratuity_closely);
			viewHoler.item_orders_gratuity_txt = (TextView) convertView
					.findViewById(R.id.item_orders_gratuity_txt);

			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}

		// Throughout the date branch, the "start" user is offered paying, requesting a refund and
		// confirming completion, while the other user is offered accepting or declining the
		// invitation and agreeing to or refusing a refund.
		String UserType = orderData.getUserType();
		switch (type) {

		case TYPE_DATA:
			viewHoler.item_orders_date.setVisibility(View.VISIBLE);
			viewHoler.item_orders_gratuity.setVisibility(View.GONE);
			viewHoler.item_orders_date_name.setText(orderData.getName());
			viewHoler.item_orders_date_age.setText(orderData.getAge());
			viewHoler.item_orders_date_txt.setText(orderData.getStatus());
			viewHoler.item_orders_date_sex.setImageResource(orderData.getSex()
					.equals("man") ? R.drawable.personal_man
					: R.drawable.personal_woman);
			AppController
					.getInstance()
					.getImageLoader()
					.get(orderData.getHead(),
							ImageLoader.getImageListener(
									viewHoler.item_orders_date_img,
									R.drawable.img_bg1, R.drawable.img_bg1));
			String refundStatus = orderData.getRefundStatus();

			// Refund status is checked before order status: for example, refundStatus "confirm"
			// with status "accept" shows the refund buttons, and order status is only consulted
			// when refund status is none of "confirm", "processing", "closed" or "succeed".
			if (refundStatus.equals("confirm")) {
				if (UserType.equals("start")) {
					viewHoler.item_orders_date_btn.setVisibility(View.GONE);
					viewHoler.item_orders_date_txt.setVisibility(View.VISIBLE);
					viewHoler.item_orders_date_txt.setText("待对方同意退款");
				} else {
					viewHoler.item_orders_date_btn.setVisibility(View.VISIBLE);
					viewHoler.item_orders_date_txt.setVisibility(View.GONE);
					viewHoler.item_orders_date_inarch.setText("同意退款");
					viewHoler.item_orders_date_refuse.setText("拒绝退款");
				}
			} else if (refundStatus.equals("processing")) {
				viewHoler.item_orders_date_btn.setVisibility(View.GONE);
				viewHoler.item_orders_date_txt.setVisibility(View.VISIBLE);
				viewHoler.item_orders_date_txt.setText("银行处理中");
			} else if (refundStatus.equals("closed")) {
				// A closed refund falls back to the order status: "succeed" ends the date,
				// "locked" freezes the order, and otherwise the starter gets the complete and
				// refund buttons again while the other side sees the refund-closed text.
				if (orderData.getStatus().equals("succeed")) {
					viewHoler.item_orders_date_btn.setVisibility(View.GONE);
					viewHoler.item_orders_date_txt.setVisibility(View.VISIBLE);
					viewHoler.item_orders_date_txt.setText("约会结束");
				} else if (orderData.getStatus().equals("locked")) {
					viewHoler.item_orders_date_btn.setVisibility(View.GONE);
					viewHoler.item_orders_date_txt.setVisibility(View.VISIBLE);
					viewHoler.item_orders_date_txt.setText("订单冻结，请联系客服");
				} else if (UserType.equals("start")) {
					viewHoler.item_orders_date_btn.setVisibility(View.VISIBLE);
					viewHoler.item_orders_date_txt.setVisibility(View.GONE);
					viewHoler.item_orders_date_inarch.setText("确定完成");
					viewHoler.item_orders_date_refuse.setText("申请退款");
				} else {
					viewHoler.item_orders_date_btn.setVisibility(View.GONE);
					viewHoler.item_orders_date_txt.setVisibility(View.VISIBLE);
					viewHoler.item_orders_date_txt.setText("退款关闭");
				}
			} else if (refundStatus.equals("succeed")) {
				viewHoler.item_orders_date_btn.setVisibility(View.GONE);
				viewHoler.item_orders_date_txt.setVisibility(View.VISIBLE);
				viewHoler.item_orders_date_txt.setText("约会取消");
			} else if (orderData.getStatus().equals("wait_pay")) {
				if (UserType.equals("start")) {
					viewHoler.item_orders_date_btn.setVisibility(View.VISIBLE);
					viewHoler.item_orders_date_inarch.setText("余额支付");
					viewHoler.item_orders_date_refuse.setText("支付宝支付");
					viewHoler.item_orders_date_txt.setVisibility(View.GONE);
					// The text is set even though it is hidden, so the watcher below disables the
					// status text for this row.
					viewHoler.item_orders_date_txt.setText("待付款");
				} else {
					viewHoler.item_orders_date_btn.setVisibility(View.GONE);
					viewHoler.item_orders_date_txt.setVisibility(View.VISIBLE);
					viewHoler.item_orders_date_txt.setText("待对方付款");
				}
			} else if (orderData.getStatus().equals("processing")) {
				viewHoler.item_orders_date_btn.setVisibility(View.GONE);
				viewHoler.item_orders_date_txt.setVisibility(View.VISIBLE);
				viewHoler.item_orders_date_txt.setText("银行处理中");
			} else if (orderData.getStatus().equals("confirm")) {
				// Both sides get the same cancellable hint text set after this if; only the
				// starter sees it, because the other side's text is hidden behind the accept and
				// decline buttons.
				if (UserType.equals("start")) {
					viewHoler.item_orders_date_btn.setVisibility(View.GONE);
					viewHoler.item_orders_date_txt.setVisibility(View.VISIBLE);
				} else {
					viewHoler.item_orders_date_btn.setVisibility(View.VISIBLE);
					viewHoler.item_orders_date_inarch.setText("应邀");
					viewHoler.item_orders_date_refuse.setText("爽约");
					viewHoler.item_orders_date_txt.setVisibility(View.GONE);
				}
				viewHoler.item_orders_date_txt.setText("待对方应约（点击可以撤销预约）");
			} else if (orderData.getStatus().equals("accept")) {
				if (UserType.equals("start")) {
					viewHoler.item_orders_date_btn.setVisibility(View.VISIBLE);
					viewHoler.item_orders_date_inarch.setText("确定完成");
					viewHoler.item_orders_date_refuse.setText("申请退款");
					viewHoler.item_orders_date_txt.setVisibility(View.GONE);
				} else {
					viewHoler.item_orders_date_btn.setVisibility(View.GONE);
					viewHoler.item_orders_date_txt.setVisibility(View.VISIBLE);
					viewHoler.item_orders_date_txt.setText("待对方确定完成");
				}
			} else if (orderData.getStatus().equals("succeed")) {
				viewHoler.item_orders_date_btn.setVisibility(View.GONE);
				viewHoler.item_orders_date_txt.setVisibility(View.VISIBLE);
				viewHoler.item_orders_date_txt.setText("约会结束");
			} else if (orderData.getStatus().equals("closed")) {
				viewHoler.item_orders_date_btn.setVisibility(View.GONE);
				viewHoler.item_orders_date_txt.setVisibility(View.VISIBLE);
				viewHoler.item_orders_date_txt.setText("约会取消");
			}
			// Amount is in the smallest unit and integer division drops the remainder, e.g.
			// "12345" shows as 123元; a non-numeric amount throws NumberFormatException.
			viewHoler.item_orders_date_money.setText(Long.parseLong(orderData
					.getAmount()) / 100 + "元");
			viewHoler.item_orders_date_number
					.setText("No." + orderData.getId());
			viewHoler.item_orders_date_tiem.setText(orderData.getBeginDate());
			viewHoler.item_orders_date_times.setText(orderData.getTimes());
			viewHoler.item_orders_date_addr.setText(orderData.getCity());

			// A final copy of the holder lets the listeners below update this row's views after
			// getView returns.
			final ViewHoler holer = viewHoler;
			// Both buttons act on their current label rather than on the order fields, so the
			// action follows whichever label getView or a request callback last set.
			viewHoler.item_orders_date_refuse
					.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The shared row fields are written before the request method runs,
							// because each request copies them at its start.
							h_viewHoler = holer;
							pn = position;
							String refuse = holer.item_orders_date_refuse
									.getText().toString().trim();
							if (refuse.equals("爽约")) {
								ordersEnsure(orderData.getTargetId(),
										orderData.getId(), "N",
										holer.item_orders_date_btn,
										holer.item_orders_date_txt);
							} else if (refuse.equals("支付宝支付")) {
								dateBook(orderData.getId(), "alipay",
										holer.item_orders_date_txt);
							} else if (refuse.equals("申请退款")) {
								refund(orderData.getId(), "对方未完成约会",
										holer.item_orders_date_txt,
										holer.item_orders_date_btn);
							} else if (refuse.equals("拒绝退款")) {
								// Refusing a refund sends "N"; the agreeing path on the other
								// button sends "Y" through the same request.
								refundUU(orderData.getId(), "拒绝退款", "N");
							}
						}
					});
			viewHoler.item_orders_date_inarch
					.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							h_viewHoler = holer;
							pn = position;
							String refuse = holer.item_orders_date_inarch
									.getText().toString().trim();
							if (refuse.equals("应邀")) {
								ordersEnsure(orderData.getTargetId(),
										orderData.getId(), "Y",
										holer.item_orders_date_btn,
										holer.item_orders_date_txt);
							} else if (refuse.equals("余额支付")) {
								dateBook(orderData.getId(), "yep",
										holer.item_orders_date_txt);
							} else if (refuse.equals("确定完成")) {
								confirm(orderData.getId(),
										holer.item_orders_date_btn,
										holer.item_orders_date_txt);
							} else if (refuse.equals("同意退款")) {
								refundUU(orderData.getId(), "同意退款", "Y");
							}
						}
					});
			viewHoler.item_orders_date_img
					.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});
			viewHoler.item_orders_date_closely
					.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Opens chat with the other party of this order, passing its target ID
							// and the isuu flag.
							Intent intent = new Intent(context,
									ChatActivity.class);
							intent.putExtra("userId", orderData.getTargetId());
							intent.putExtra("isuu", 1);
							context.startActivity(intent);
						}
					});

			// Tapping the status text calls the three-argument refund, whose null layout makes it
			// cancel the booking instead of requesting a refund.
			viewHoler.item_orders_date_txt
					.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							h_viewHoler = holer;
							pn = position;
							refund(orderData.getId(), "对方未完成约会",
									holer.item_orders_date_txt);
						}
					});
			// 只有可撤销预约的提示文字才允许点击
			viewHoler.item_orders_date_txt.setEnabled(viewHoler.item_orders_date_txt
					.getText().toString().trim().equals("待对方应约（点击可以撤销预约）"));
			// The watcher is added once per holder; without the flag, every rebind of a recycled
			// row would add another listener to the same view.
			if (!viewHoler.dateTxtWatched) {
			viewHoler.dateTxtWatched = true;
			viewHoler.item_orders_date_txt.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Keeps the enabled state in step when a request callback later rewrites the
					// text, e.g. to "约会取消", which disables further taps.
					if (s.toString().trim()
							.equals("待对方应约（点击可以撤销预约）")) {
						holer.item_orders_date_txt.setEnabled(true);
					} else {
						holer.item_orders_date_txt.setEnabled(false);
					}
				}
			});
			}
			break;

		case TYPE_GRATUITY:
			viewHoler.item_orders_date.setVisibility(View.GONE);
			viewHoler.item_orders_gratuity.setVisibility(View.VISIBLE);
			viewHoler.item_orders_gratuity_name.setText(orderData.getName());
			viewHoler.item_orders_gratuity_age.setText(orderData.getAge());
			viewHoler.item_orders_gratuity_number.setText("No."
					+ orderData.getId());
			viewHoler.item_orders_gratuity_sex.setImageResource(orderData
					.getSex().equals("man") ? R.drawable.personal_man
					: R.drawable.personal_woman);
			if (UserType.equals("start")) {
				viewHoler.item_orders_gratuity_txt.setText("打赏金额");
				// The amount is parsed as int here, unlike the date branch, so it must fit in an
				// int; "500" shows as "-5¥" for the giver and "+5¥" for the receiver.
				viewHoler.item_orders_gratuity_money.setText("-"
						+ Integer.parseInt(orderData.getAmount()) / 100 + "¥");
				viewHoler.item_orders_gratuity_money.setTextColor(context
						.getResources().getColor(R.color.home_row_4));
			} else {
				viewHoler.item_orders_gratuity_txt.setText("收到打赏");
				viewHoler.item_orders_gratuity_money.setText("+"
						+ Integer.parseInt(orderData.getAmount()) / 100 + "¥");
				viewHoler.item_orders_gratuity_money.setTextColor(context
						.getResources().getColor(R.color.red));
			}
			AppController
					.getInstance()
					.getImageLoader()
					.get(orderData.getHead(),
							ImageLoader.getImageListener(
									viewHoler.item_orders_gratuity_img,
									R.drawable.img_bg1, R.drawable.img_bg1));
			viewHoler.item_orders_gratuity_img
					.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});
			viewHoler.item_orders_gratuity_closely
					.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ChatActivity.class);
							intent.putExtra("userId", orderData.getTargetId());
							intent.putExtra("isuu", 1);
							context.startActivity(intent);
						}
					});
			break;

		default:
			break;
		}
		return convertView;
	}

	/**
	 * Holds the views of both row blocks, since one layout carries both and getView only toggles
	 * which block is visible.
	 */
	class ViewHoler {
		TextView item_ordes_time;

		LinearLayout item_orders_date;
		LinearLayout item_orders_date_btn;
		TextView item_orders_date_name;
		TextView item_orders_date_age;
		TextView item_orders_date_txt;
		TextView item_orders_date_money;
		TextView item_orders_date_number;
		TextView item_orders_date_tiem;
		TextView item_orders_date_times;
		TextView item_orders_date_addr;
		TextView item_orders_date_refuse;
		TextView item_orders_date_inarch;
		ImageView item_orders_date_sex;
		ImageView item_orders_date_img;
		ImageView item_orders_date_closely;

		LinearLayout item_orders_gratuity;
		TextView item_orders_gratuity_name;
		TextView item_orders_gratuity_age;
		TextView item_orders_gratuity_number;
		TextView item_orders_gratuity_money;
		ImageView item_orders_gratuity_sex;
		ImageView item_orders_gratuity_img;
		ImageView item_orders_gratuity_closely;
		TextView item_orders_gratuity_txt;
		/**
		 * Set once the status-text watcher has been attached to this holder's date text.
		 */
		boolean dateTxtWatched;
	}

	/**
	 * Parses an epoch-millisecond string and formats it as year-month-day in the device's default
	 * time zone; a non-numeric input throws NumberFormatException.
	 */
	public String getCreateDate(String createDateAll) {
		Date dateAll = new Date(Long.parseLong(createDateAll));
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String createDate = simpleDateFormat.format(dateAll);
		return createDate;
	}

	/**
	 * Answers the other side's refund request: isWithAccept "Y" agrees and "N" refuses, and remark
	 * is sent as the reason.
	 */
	public void refundUU(final String orderId, final String remark,
			final String isWithAccept) {
		// The row is copied before the asynchronous post, so a tap on another row while waiting
		// cannot redirect this reply's update.
		final ViewHoler rowHoler = h_viewHoler;
		final int rowPosition = pn;
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "tty.confirm.refund");
		map.put("loginId", keepDataLocal.getData("loginId"));
		map.put("token", keepDataLocal.getData("token"));
		map.put("orderId", orderId);
		map.put("remark", remark);
		map.put("isWithAccept", isWithAccept);
		NetworkTools.getInstance(context).netPost(new Callback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onData(String s) throws JSONException {
				JSONObject json = new JSONObject(s);
				Map map = JsonResolver.getInstance(context)
						.checkLogin(json);
				if (map.get("code").equals("9000")) {
					if (isWithAccept.equals("Y")) {
						// Agreeing leaves status "closed" with refund "succeed", which getView
						// redraws as the cancelled-date text.
						orders.get(rowPosition).setStatus("closed");
						orders.get(rowPosition).setRefundStatus("succeed");
						rowHoler.item_orders_date_txt.setText("约会取消");
						rowHoler.item_orders_date_btn.setVisibility(View.GONE);
						rowHoler.item_orders_date_txt.setVisibility(View.VISIBLE);
					} else {
						// Refusing leaves refund "closed" and status "confirm"; on redraw getView
						// shows the refund-closed text for the non-starter, the same text set
						// here.
						orders.get(rowPosition).setStatus("confirm");
						orders.get(rowPosition).setRefundStatus("closed");
						rowHoler.item_orders_date_txt.setText("退款关闭");
						rowHoler.item_orders_date_btn.setVisibility(View.GONE);
						rowHoler.item_orders_date_txt.setVisibility(View.VISIBLE);
					}
				}else{
					// Message "99999" locks the order locally to match the frozen-order branch in
					// getView; the message is still shown as a toast afterwards.
					if(map.get("message").equals("99999")){
						orders.get(rowPosition).setStatus("locked");
						orders.get(rowPosition).setRefundStatus("closed");
						rowHoler.item_orders_date_txt.setText("订单冻结，请联系客服");
						rowHoler.item_orders_date_btn.setVisibility(View.GONE);
						rowHoler.item_orders_date_txt.setVisibility(View.VISIBLE);
					}
					Toast.makeText(context, "" + map.get("message"),
							Toast.LENGTH_SHORT).show();
				}
			}

		}, map);
	}

	/**
	 * Pays for a booked order, where chlType "alipay" goes through the Alipay SDK and "yep" pays
	 * from the account balance on the server.
	 */
	public void dateBook(String orderId, final String chlType,
			final TextView tv) {
		final ViewHoler rowHoler = h_viewHoler;
		final int rowPosition = pn;
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "tty.datebook.pay");
		map.put("loginId", keepDataLocal.getData("loginId"));
		map.put("token", keepDataLocal.getData("token"));
		map.put("orderId", orderId);
		map.put("chlType", chlType);
		NetworkTools.getInstance(context).netPost(new Callback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onData(String s) throws JSONException {
				JSONObject json = new JSONObject(s);
				JsonResolver jsonResolver = JsonResolver.getInstance(context);
				Map map = jsonResolver.checkLogin(json);
				if (map.get("code").equals("9000")) {
					// Both payment paths finish in mHandler, which reads the shared fields, so
					// they must point at this request's row before the payment step starts.
					h_viewHoler = rowHoler;
					pn = rowPosition;
					if (chlType.equals("alipay")) {
						// The reply's data field is converted by JsonResolver into the order
						// string handed to PayTask.
						String pay = jsonResolver.getAlipay(JsonResolver
								.changeJson((String) map.get("data")));
						toAlipayPayment(pay);
					} else if (chlType.equals("yep")) {
						// Balance payment is finished on the server, so message 1 only updates the
						// row and list item, without closing the screen.
						mHandler.sendEmptyMessage(1);
						Toast.makeText(context, "支付成功,请等待对方答复",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "" + map.get("message"),
							Toast.LENGTH_SHORT).show();
				}
			}

		}, map);
	}

	/**
	 * Confirms that the date took place, using the views passed in rather than the shared holder;
	 * on success the order becomes "succeed".
	 */
	public void confirm(String id,final LinearLayout linearLayout,final TextView textView) {
		final int rowPosition = pn;
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "tty.confirm.ord");
		map.put("loginId", keepDataLocal.getData("loginId"));
		map.put("token", keepDataLocal.getData("token"));
		map.put("orderId", id);
		map.put("isWithAccept", "Y");
		NetworkTools.getInstance(context).netPost(new Callback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onData(String s) throws JSONException {
				JSONObject json = new JSONObject(s);
				Map map = JsonResolver.getInstance(context)
						.checkLogin(json);
				JsonResolver.getInstance(context);
				if (map.get("code").equals("9000")) {
					linearLayout.setVisibility(View.GONE);
					textView.setVisibility(View.VISIBLE);
					textView.setText("约会结束");
					CustomToast.showToast(context, "约会结束", 2000);
					// Only the list item's status changes here; its refund status is left as it
					// was.
					orders.get(rowPosition).setStatus("succeed");
				} else {
					CustomToast.showToast(context, "" + map.get("message"), 2000);
				}
			}

		}, map);
	}

	/**
	 * Passing a null layout selects the cancel-booking path of the four-argument overload.
	 */
	public void refund(String id,String reason,TextView textView) {
		refund(id, reason, textView,null);

	}
	/**
	 * With a layout, this requests a refund and sets refund status "confirm", which getView shows
	 * to the starter as waiting for the other side; without one, it cancels and sets status
	 * "closed".
	 */
	public void refund(final String id,String reason,final TextView textView,final LinearLayout linearLayout) {
		final int rowPosition = pn;
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "tty.refund.req");
		map.put("loginId", keepDataLocal.getData("loginId"));
		map.put("token", keepDataLocal.getData("token"));
		map.put("orderId", id);
		map.put("refundReason", reason);
		NetworkTools.getInstance(context).netPost(new Callback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onData(String s) throws JSONException {
				JSONObject json = new JSONObject(s);
				Map map = JsonResolver.getInstance(context)
						.checkLogin(json);
				JsonResolver.getInstance(context);
				if (map.get("code").equals("9000")) {
					// In the cancel path, the text is already visible because it was the view that
					// was tapped, so only its wording changes.
					if(linearLayout==null){
						orders.get(rowPosition).setStatus("closed");
						textView.setText("约会取消");
						CustomToast.showToast(context, "已成功撤销，金额已返回账户余额!", 2000);
					}else{
						orders.get(rowPosition).setRefundStatus("confirm");
						linearLayout.setVisibility(View.GONE);
						textView.setVisibility(View.VISIBLE);
						textView.setText("待对方同意退款");
						CustomToast.showToast(context, "已申请撤销，请等待对方回复", 2000);
					}
				} else {
					CustomToast.showToast(context, "" + map.get("message"), 2000);
				}
			}

		}, map);
	}

	/**
	 * Lets the invited side accept (ensure "Y") or decline ("N") an order; targetId is only used
	 * to open chat after accepting.
	 */
	public void ordersEnsure(final String targetId, final String orderId,
			final String ensure, final LinearLayout ll, final TextView tv) {
		final int rowPosition = pn;
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "tty.youlord.accept");
		map.put("loginId", keepDataLocal.getData("loginId"));
		map.put("token", keepDataLocal.getData("token"));
		map.put("orderId", orderId);
		map.put("isWithAccept", ensure);
		NetworkTools.getInstance(context).netPost(new Callback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onData(String s) throws JSONException {
				JSONObject json = new JSONObject(s);
				Map map = JsonResolver.getInstance(context)
						.checkLogin(json);
				JsonResolver.getInstance(context);
				if (map.get("code").equals("9000")) {
					if (ensure.equals("Y")) {
						// Accepting sets status "accept"; on redraw getView replaces "已应约" with
						// the text that waits for the other side to confirm completion.
						orders.get(rowPosition).setStatus("accept");
						tv.setText("已应约");
						Toast.makeText(context, "接单成功，赶紧联系TA吧！",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(
								context,
								ChatActivity.class);
						intent.putExtra("userId",
								targetId);
						intent.putExtra("isuu", 1);
						// The chat screen is opened with a preset opening message for the other
						// party.
						intent.putExtra("message",
								"我们约会吧！");
						context
								.startActivity(intent);
					} else {
						orders.get(rowPosition).setStatus("closed");
						tv.setText("约会取消");
						Toast.makeText(context, "已婉拒对方!",
								Toast.LENGTH_SHORT).show();
					}
					// Both outcomes hide the buttons and show the status text.
					tv.setVisibility(View.VISIBLE);
					ll.setVisibility(View.GONE);
				} else {
					CustomToast.showToast(context, "" + map.get("message"), 2000);
				}
			}

		}, map);
	}

	/**
	 * 处理支付结果
	 */
	@SuppressLint("HandlerLeak")
	protected Handler mHandler = new Handler() {
		// The Handler is created with the no-argument constructor, so it runs on the looper of the
		// thread that built the adapter. Message 0 carries the Alipay result string and message 1
		// comes from balance payment; both update the row held in the shared fields at handling
		// time, not at request time.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 支付宝
				// Result parses the raw SDK string; "9000" counts as paid, "8000" as still being
				// confirmed, and any other value as failed, leaving the row unchanged.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
					// Status "confirm" makes a later redraw show the cancellable hint to the
					// starter.
					orders.get(pn).setStatus("confirm");
					h_viewHoler.item_orders_date_btn.setVisibility(View.GONE);
					h_viewHoler.item_orders_date_txt.setVisibility(View.VISIBLE);
					// This text differs from the cancellable hint, so the watcher disables taps on
					// it until getView redraws the row.
					h_viewHoler.item_orders_date_txt.setText("待对方应约");
					// Only the Alipay success path closes the host screen; the balance path in
					// case 1 leaves it open.
					onPaySuccess();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						CustomToast.showToast(context, "支付结果确认中", 1000);
					} else {
						// 其他值判断为支付失败
						CustomToast.showToast(context, "支付失败", 1000);
					}
				}
				break;

			case 1:
				orders.get(pn).setStatus("confirm");
				h_viewHoler.item_orders_date_btn.setVisibility(View.GONE);
				h_viewHoler.item_orders_date_txt.setVisibility(View.VISIBLE);
				h_viewHoler.item_orders_date_txt.setText("待对方应约");
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 支付宝
	 */
	protected void toAlipayPayment(final String payInfo) {
		// PayTask.pay blocks until the user finishes in the Alipay flow, so it runs on a new
		// thread; the context must be an Activity for the cast.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask((Activity) context);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				// The result goes back through mHandler so that all view and list updates happen
				// on the handler's thread.
				Message msg = new Message();
				msg.obj = result;
				msg.what = 0;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 支付成功
	 */
	public void onPaySuccess() {
		// After 2000 ms the host Activity is given RESULT_OK and finished, which leaves time for
		// the success toast; the context must be an Activity.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				((Activity) context).setResult(Activity.RESULT_OK);
				((Activity) context).finish();
			}
		}, 2000);
	}

}
