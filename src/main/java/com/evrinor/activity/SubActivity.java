/*
 * Books time with another user and starts payment for it. While the screen is set up, the target's
 * rate is fetched with "tty.friend.check", and handler turns it into a whole-unit hourly wage and
 * enables the pay button. The user picks a start time, which unlocks the hours field, and the
 * total updates as hours times wage; the address comes from LocationActivity. Pressing pay checks
 * the inputs, and sendOrder posts "tty.datebook.add". Its reply starts an Alipay payment on a
 * worker thread that reports through mHandler, hands a PayReq to the WeChat API, or, for balance
 * payment, closes the screen.
 */
package com.evrinor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.evrinor.R;
import com.evrinor.base.AppController;
import com.evrinor.base.BaseActivity;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.JsonResolver;
import com.evrinor.utils.Result;
import com.evrinor.widget.CustomToast;

import java.util.HashMap;
import java.util.Map;

import org.feezu.liuli.timeselector.TimeSelector;
import org.json.JSONException;
import org.json.JSONObject;

public class SubActivity extends BaseActivity implements View.OnClickListener {
    private TextView sub_payment;
    private TextView sub_add;
    LinearLayout sub_start, sub_end;
    private LinearLayout sub_ll;
    private EditText sub_end_txt;
    private TextView sub_start_txt;
    /**
     * Request code for LocationActivity, also passed to setTitle.
     */
    public static final int LOCATION_TABLE = 1;
    private String targetId;
    /**
     * Rate string from the server's "worth" field; handler divides it by 100 before showing it,
     * and sendOrder multiplies the total by 100, so amounts travel to and from the server in
     * hundredths.
     */
    public String raeward_money;
    private TextView sub_money;
    private TextView sub_loc_id;
    private TimeSelector timeSelector;

    /**
     * Hours typed into sub_end_txt; hourly_wage stays 0 until the rate reply arrives, so any total
     * entered before then shows 0.
     */
    public int time;
    private int hourly_wage;

    /**
     * Code 1 is sent only after a successful rate query.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Integer division drops the remainder: "5000" gives 50, and "5050" also gives
                    // 50.
                    hourly_wage = Integer.parseInt(raeward_money) / 100;
                    sub_money.setHint("优侣时薪:" + hourly_wage + "/h");
                    sub_payment.setEnabled(true);
                    sub_payment.setText("约TA");
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sub);
    }


    @Override
    protected void onSetView() {
        // The rate request goes out with the intent's "targetId" before any view is looked up;
        // handler touches sub_money and sub_payment only when the reply is delivered.
        targetId = getIntent().getStringExtra("targetId");
        queryReward(targetId);


        setTitle(true, "预约", LOCATION_TABLE);
        sub_end = (LinearLayout) findViewById(R.id.sub_end);
        sub_ll = (LinearLayout) findViewById(R.id.sub_ll);
        sub_start = (LinearLayout) findViewById(R.id.sub_start);
        sub_start_txt = (TextView) findViewById(R.id.sub_start_txt);
        sub_end_txt = (EditText) findViewById(R.id.sub_end_txt);
        sub_money = (TextView) findViewById(R.id.sub_money);

        sub_add = (TextView) findViewById(R.id.sub_add);
        sub_loc_id = (TextView) findViewById(R.id.sub_loc_id);
        sub_payment = (TextView) findViewById(R.id.sub_payment);
        zfb_ll = (LinearLayout) findViewById(R.id.money_zfb);
        wx_ll = (LinearLayout) findViewById(R.id.money_wx);
        ye_ll = (LinearLayout) findViewById(R.id.money_ye);

        zfb_tag = (ImageView) findViewById(R.id.money_zfb_tag);
        wx_tag = (ImageView) findViewById(R.id.money_wx_tag);
        ye_tag = (ImageView) findViewById(R.id.money_ye_tag);
        // 3 selects balance payment as the default; the click handler maps Alipay to 1, WeChat to
        // 2 and balance to 3.
        refreshView(3);// 刷新界面，默认余额支付
    }

    @Override
    protected void onBindData() {


        sub_end.setOnClickListener(this);
        sub_start.setOnClickListener(this);
        sub_end_txt.setOnClickListener(this);
        sub_payment.setOnClickListener(this);

        zfb_ll.setOnClickListener(this);
        wx_ll.setOnClickListener(this);
        ye_ll.setOnClickListener(this);

        sub_add.setOnClickListener(this);
        String loc = getIntent().getStringExtra("loc");
        // A non-empty "loc" extra is shown as the preset location and its row is made visible; an
        // empty string leaves the row as laid out.
        if (!loc.equals("")) {
            sub_loc_id.setText(loc);
            sub_ll.setVisibility(View.VISIBLE);
        }

        sub_end_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The total is hours times hourly_wage, so 3 hours at 50 shows "150"; clearing the
                // field clears the total.
                if (!s.toString().isEmpty()) {
                    time = Integer.parseInt(s.toString());
                    sub_money.setText(time * hourly_wage + "");
                } else {
                    sub_money.setText("");
                }


            }
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.money_ye:
                refreshView(3);
                break;
            case R.id.money_zfb:
                refreshView(1);
                break;
            case R.id.money_wx:
                refreshView(2);
                break;
            case R.id.sub_start:
                // The range runs from getYear, getMoth and getTime joined with dashes to the same
                // month ten years later, on the day getDaysByYearMonth returns, at 00:00. The
                // parsed year and 10 are added as ints because Java evaluates the + operators left
                // to right before the first string appears.
                timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        sub_start_txt.setText(time);
                        // The hours field is not focusable until a start time is chosen, which is
                        // what the sub_end_txt click case checks.
                        sub_end_txt.setFocusable(true);
                        sub_end_txt.setFocusableInTouchMode(true);

                    }
                }, getYear() + "-" + getMoth() + "-" + getTime(), Integer.parseInt(getYear()) + 10 + "-" + getMoth() + "-" + getDaysByYearMonth(Integer.parseInt(getYear()), Integer.parseInt(getMoth())) + " 00:00");
                timeSelector.show();

                break;
            case R.id.sub_end_txt:
                if (!sub_end_txt.isFocusable()) {
                    CustomToast.showToast(this, "请先选择起始时间", 2000);
                }
                break;
            case R.id.sub_add:
                Intent loaction = new Intent(this, LocationActivity.class);
                startActivityForResult(loaction, LOCATION_TABLE);
                break;
            case R.id.sub_payment:
                String money = sub_money.getText().toString().trim();
                String start_time = sub_start_txt.getText().toString().trim();
                String end_time = sub_end_txt.getText().toString().trim();
                String city_s = sub_add.getText().toString().trim();
                // Start time, hours and address must each be non-empty; a missing one shows its
                // own message and returns before any request is sent.
                if (start_time.isEmpty()) {
                    Toast.makeText(this, "请选择开始时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (end_time.isEmpty()) {
                    Toast.makeText(this, "请输入约会时长", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (city_s.isEmpty()) {
                    Toast.makeText(this, "请输入地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // ZF is passed as chlType, which sendOrder compares with "alipay", "wcpay" and
                // "yep"; money is the total computed into sub_money.
                sendOrder(targetId, ZF, money, start_time, end_time, city_s);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOCATION_TABLE:
                // LocationActivity is expected to return result code 1 with an "addr" extra; an
                // empty address keeps the old text and asks the user to pick again.
                if (resultCode == 1) {
                    if (!data.getStringExtra("addr").isEmpty()) {
                        sub_add.setText(data.getStringExtra("addr"));
                    } else {
                        Toast.makeText(this, "选取预约地址失败，请重新选取", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

    }

    /**
     * amount goes out multiplied by 100 ("150" becomes "15000"), the hours go as "times", and the
     * remark repeats targetId and the whole-unit amount. A reply with code "9000" is handled by
     * channel; any other code shows the server's message and keeps the screen open.
     */
    public void sendOrder(final String targetId, final String chlType, final String amount, final String beginDate, final String times, final String city_s) {
        Map<String, String> extParamter = new HashMap<String, String>();
        extParamter.put("method", "tty.datebook.add");
        extParamter.put("loginId", keepDataLocal.getData("loginId"));
        extParamter.put("token", keepDataLocal.getData("token"));
        extParamter.put("targetId", targetId);
        extParamter.put("chlType", chlType);
        extParamter.put("amount", (Long.parseLong(amount) * 100) + "");
        extParamter.put("beginDate", beginDate);
        extParamter.put("times", times);
        extParamter.put("addr", city_s);
        extParamter.put("remark", "预约了" + targetId + ",支付金额：" + amount);
        NetworkTools.getInstance(SubActivity.this).netPost(new com.evrinor.bean.Callback() {
            @Override
            public void onStart() {
                showDialog(SubActivity.this, "正在发送请求");
            }

            @Override
            public void onData(String data) throws JSONException {
                JSONObject json = new JSONObject(data);

                JsonResolver jsonResolver = JsonResolver.getInstance(SubActivity.this);
                Map m = JsonResolver.getInstance(SubActivity.this).checkLogin(json);
                if (m.get("code").equals("9000")) {
                    if (chlType.equals("alipay")) {
                        // The reply data is parsed to JSON, and getAlipay extracts the order
                        // string passed to the SDK.
                        JSONObject jsonObject = JsonResolver.changeJson((String) m.get("data"));
                        String alipay = jsonResolver.getAlipay(jsonObject);
                        toAlipayPayment(alipay);

                    } else if (chlType.equals("wcpay")) {
                        // Each field the server returned is copied into the PayReq unchanged;
                        // sendReq hands the request to the WeChat API, and no outcome of that
                        // payment is handled in this class.
                        PayReq request = new PayReq();
                        JSONObject jsonObject = JsonResolver.changeJson((String) m.get("data"));
                        request.appId = jsonObject.getString("appid");
                        request.partnerId = jsonObject.getString("partnerid");
                        request.prepayId = jsonObject.getString("prepayid");
                        request.nonceStr = jsonObject.getString("noncestr");
                        request.timeStamp = jsonObject.getString("timestamp");
                        request.packageValue = jsonObject.getString("package");
                        request.sign = jsonObject.getString("sign");
                        request.extData = "app data"; // optional
                        AppController.getInstance().api.sendReq(request);
                    } else if (chlType.equals("yep")) {
                        // Balance payment needs no further step, so success closes the screen at
                        // once.
                        CustomToast.showToast(getBaseContext(), "预约成功，请等待优侣回复", 2000);
                        finish();
                    }
                } else {
                    CustomToast.showToast(getBaseContext(), "" + m.get("message"), 2000);
                }
            }
        }, extParamter);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.stop_anim, R.anim.push_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stop_anim, R.anim.push_out);
    }


    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The raw result
     * string is posted to mHandler, which handles it on the thread that created it.
     */
    protected void toAlipayPayment(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(getActivity());
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                // 设置标记
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * A "9000" status means paid: the result is set to OK and the screen closes. A "8000" status
     * means the outcome is still being confirmed, so the screen stays open. Any other status
     * closes the screen with a note to finish paying from the orders list, since sendOrder has
     * already created the booking.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Result resultObj = new Result((String) msg.obj);
            String resultStatus = resultObj.resultStatus;
            // 判断resultStatus 为“9000”则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                onPaySuccess();
                setResult(Activity.RESULT_OK);
                CustomToast.showToast(getBaseContext(), "预约成功，请等待优侣回复", 2000);
                finish();
            } else if (TextUtils.equals(resultStatus, "8000")) {
                CustomToast.showToast(getActivity(), "支付结果确认中", 1000);

            } else {
                CustomToast.showToast(getActivity(), "预约成功，请到我的订单里完成付款", 1000);
                finish();
            }
        }
    };

    /**
     * Schedules setResult(RESULT_OK) and finish on mHandler to run 2000 ms later.
     */
    public void onPaySuccess() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }, 2000);
    }

    /**
     * Rate query for user uu. On "9000" it stores data.worth and sends code 1; any other code does
     * nothing, so the pay button stays as it was.
     */
    public void queryReward(final String uu) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "tty.friend.check");
        map.put("loginId", keepDataLocal.getData("loginId"));
        map.put("token", keepDataLocal.getData("token"));
        map.put("targetId", uu);
        NetworkTools.getInstance(this).netPost(new com.evrinor.bean.Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onData(String data) throws JSONException {
                JSONObject json = new JSONObject(data);
                JsonResolver jsonResolver = JsonResolver.getInstance(getApplicationContext());
                Map m = jsonResolver.checkLogin(json);
                if (m.get("code").equals("9000")) {
                    raeward_money = JsonResolver.changeJson((String) m.get("data")).getString("worth");
                    handler.sendEmptyMessage(1);

                }
            }
        }, map);
    }
}
