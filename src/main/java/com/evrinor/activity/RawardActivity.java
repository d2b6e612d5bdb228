/*
 * Lets the user pick or type a tip amount for the user given by the targetId extra, choose a
 * payment channel, and submit it to the server method tty.gratuity.send. The money field holds the
 * amount in hundredths: typed text and the nine preset tags both write it, and a Handler turns
 * those events into highlight updates through select. The server reply decides what happens next.
 * The balance channel finishes at once and broadcasts check.reward, the Alipay channel runs
 * PayTask on a worker thread and reports back through mHandler, and the WeChat channel hands a
 * PayReq to the app-wide API. The receiver registered in onSetView is unregistered in onDestroy.
 */
package com.evrinor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.evrinor.bean.Callback;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.DensityUtil;
import com.evrinor.utils.JsonResolver;
import com.evrinor.utils.Result;
import com.evrinor.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class RawardActivity extends BaseActivity implements View.OnClickListener {
    TextView raward_btn,raward_amount,raward_pay,raward_txt_data,raward_txt_name;
    EditText raward_money;
    /**
     * View ids of the nine preset amount tags. Index i pairs with tags_t[i] and raward_txt[i], so
     * all three arrays must keep the same order and length.
     */
    int tags[]={R.id.raward_txt1,R.id.raward_txt2,R.id.raward_txt3,
            R.id.raward_txt4,R.id.raward_txt5,R.id.raward_txt6,
            R.id.raward_txt7,R.id.raward_txt8,R.id.raward_txt9};
    /**
     * String resources holding each tag's remark choices; onBindData splits each one on the
     * full-width semicolon into the entries of raward_txt.
     */
    int tags_t[]={R.string.raward_tag_1,R.string.raward_tag_2,R.string.raward_tag_3,
            R.string.raward_tag_4,R.string.raward_tag_5,R.string.raward_tag_6,
            R.string.raward_tag_7,R.string.raward_tag_8,R.string.raward_tag_9};
    ArrayList<TextView> arrayList_tag;
    /**
     * Index of the tag last tapped; the tag's click listener writes it and handler message 0 reads
     * it.
     */
    int position;
    /**
     * Remark choices per tag, filled in onBindData. Each entry is a text and a name joined by a
     * double dash, and the two are split apart when shown.
     */
    String[][] raward_txt=new String[9][];
    /**
     * Amount in hundredths. Typing 12.5 stores 1250, and tapping a tag that reads 5 plus a unit
     * character stores 500. Zero blocks submission in onClick.
     */
    double money=0;
    final int SELECT_NULL=10;
    /**
     * When true, the check.reward broadcast from the balance path carries the extra check=0, and
     * the Alipay path sends that broadcast at all. It is read from the chat_type intent extra.
     */
    public boolean chat_type=false;
    String targetId;
    /**
     * Remark shown in the quote area and sent with the request as the remark parameter.
     */
    String remark="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raward);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onSetView, so the receiver does not outlive the
        // activity.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onSetView() {
        // A refresh.me broadcast makes this screen reread and show the stored balance.
        IntentFilter intentFilter = new IntentFilter("refresh.me");
        registerReceiver(receiver,intentFilter);
        targetId=getIntent().getStringExtra("targetId");
        chat_type=getIntent().getBooleanExtra("chat_type",false);
        arrayList_tag=new ArrayList<>();
        setTitle(true,"打赏",1);
        raward_pay=(TextView)findViewById(R.id.raward_pay);
        raward_amount=(TextView)findViewById(R.id.raward_amount);
        raward_money=(EditText)findViewById(R.id.raward_money);
        raward_btn=(TextView)findViewById(R.id.raward_btn);
        raward_txt_name=(TextView)findViewById(R.id.raward_txt_name);
        raward_txt_data=(TextView)findViewById(R.id.raward_txt_data);
        zfb_ll = (LinearLayout) findViewById(R.id.money_zfb);
        wx_ll = (LinearLayout) findViewById(R.id.money_wx);
        ye_ll = (LinearLayout) findViewById(R.id.money_ye);
        zfb_tag = (ImageView) findViewById(R.id.money_zfb_tag);
        wx_tag = (ImageView) findViewById(R.id.money_wx_tag);
        ye_tag = (ImageView) findViewById(R.id.money_ye_tag);
    }

    @Override
    protected void onBindData() {
        queryMoney(keepDataLocal.getData("token"));
        // Shows the cached balance right away while queryMoney asks the server. An empty stored
        // value leaves the label as laid out.
        if(!keepDataLocal.getData("amount").equals("")){
            String money=keepDataLocal.getData("amount");
            raward_amount.setText(DensityUtil.getInstance().alterMoney(money));
        }
        // Starts the payment rows in the same state that a tap on the money_ye row produces.
        refreshView(3);
        raward_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Converts the typed text to hundredths and rounds it, so 0.29 becomes 29 rather
                // than 28.999…. Unparsable text gives 0. Message 1 then clears every tag
                // highlight, since the amount no longer comes from a tag. An empty field sets
                // money to 0 and leaves the highlights as they are.
                if(!s.toString().equals("")){
                    try {
                        money=Math.round(Double.parseDouble(s.toString())*100);
                    } catch (NumberFormatException e) {
                        money=0;
                    }
                    handler.sendEmptyMessage(1);
                }else{
                    money=0;
                }
            }
        });
        // Loads each tag's remark choices and wires its click. A tap stores its index and goes
        // through handler message 0 instead of calling select directly.
        for (int i = 0; i <tags_t.length; i++) {
            raward_txt[i]=getResources().getString(tags_t[i]).split("；");
            // Copy of the loop index that the listener can capture, since Java lambdas and inner
            // classes need an effectively final value.
            final int p=i;
            arrayList_tag.add((TextView) findViewById(tags[i]));
            arrayList_tag.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    position = p;
                    handler.sendEmptyMessage(0);
                }
            });
        }
        // Shows a random remark from a random tag group before anything is tapped. That remark is
        // the one sent if the user only types an amount.
        int pos=new Random().nextInt(9);
        remark=raward_txt[pos][new Random().nextInt(raward_txt[pos].length)];
        String[] data=remark.split("——");
        raward_txt_data.setText(data[0]);
        raward_txt_name.setText(data[1]);
        zfb_ll.setOnClickListener(this);
        wx_ll.setOnClickListener(this);
        ye_ll.setOnClickListener(this);
        raward_btn.setOnClickListener(this);
        raward_pay.setOnClickListener(this);
    }

    /**
     * Handles messages on the main thread, where it was created. Message 0 highlights the tag at
     * position and takes its amount. Message 1 calls select with 10, an index that no tag has, so
     * all nine lose their highlight and money keeps the typed value.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    select(position);
                    break;
                case 1:
                    select(10);
                    break;
            }
        }
    };
    /**
     * On each refresh.me broadcast, rereads the stored amount and shows it formatted by
     * alterMoney.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String money=keepDataLocal.getData("amount");
            raward_amount.setText(DensityUtil.getInstance().alterMoney(money));
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.money_zfb:
                refreshView(1);
                break;
            case R.id.money_wx:
                refreshView(2);
                break;
            case R.id.money_ye:
                refreshView(3);
                break;
            case R.id.raward_pay: {
                // Opens MoneyActivity and passes it the stored isuu value.
                Intent money=new Intent(getActivity(),MoneyActivity.class);
                money.putExtra("isuu",keepDataLocal.getData("isuu"));
                startActivity(money);

                break;
            }
            case R.id.raward_btn:
                // Submission needs a positive amount and a channel in ZF. The button stays
                // disabled until the reply arrives, which prevents a second send.
                if(money<=0){
                    Toast.makeText(RawardActivity.this, "打赏金额不能为0", Toast.LENGTH_SHORT).show();
                }else if(ZF.isEmpty()){
                    Toast.makeText(RawardActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                }else{
                    raward_btn.setEnabled(false);
                    // The target id is passed as both the target and the uu argument.
                    raward(money, targetId, targetId);
                }
                break;

        }
    }
    /**
     * Replaces the default exit transition with stop_anim and push_out; onBackPressed applies the
     * same pair for the back key.
     */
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
     * Highlights tag p and resets the others. For the chosen tag, clearing the EditText fires the
     * watcher, which sets money to 0, and the amount is then read from the tag text. Reversing
     * those steps would leave money at 0. A new random remark from that tag's group also replaces
     * the current one. With p outside 0 to 8, only the reset happens.
     */
    public void select(int p){
        for (int i=0;i<9;i++){
            if(p==i){
                arrayList_tag.get(i).setBackgroundResource(R.drawable.raward_round_bg1);
                raward_money.setText("");
                remark=raward_txt[p][new Random().nextInt(raward_txt[p].length)];
                String[] data=remark.split("——");
                raward_txt_data.setText(data[0]);
                raward_txt_name.setText(data[1]);
                // tag text ends with a unit character, which is cut off before parsing
                float money_f=Float.parseFloat(arrayList_tag.get(i).getText().toString().trim().substring(0,(arrayList_tag.get(i).getText().toString().trim()).length()-1));
                Log.e("tag",""+money_f);
                // The tag value becomes hundredths, for example a tag of 20 plus a unit gives
                // 2000.0.
                money=100.0F*money_f;
            }else
                arrayList_tag.get(i).setBackgroundResource(R.drawable.raward_round_bg);
        }
    }


    /**
     * Posts the tip to tty.gratuity.send with the stored loginId and token, the channel in ZF, and
     * the amount as whole hundredths. The cast drops any fraction, so 1250.0 is sent as 1250. On
     * code 9000, ZF picks the next step; any other code re-enables the button and toasts the
     * server message.
     */
    public void raward(final double money, String targetId, String uu){
        Map<String,String> map=new HashMap<>();
        map.put("method", "tty.gratuity.send");
        map.put("loginId", keepDataLocal.getData("loginId"));
        map.put("token", keepDataLocal.getData("token"));
        map.put("chlType", ZF);
        map.put("targetId", targetId);
        map.put("amount",""+(int)money);
        map.put("remark",remark);
        NetworkTools.getInstance(RawardActivity.this).netPost(new Callback(){


                                                                  @Override
                                                                  public void onStart() {

                                                                  }

                                                                  @Override
                                                                  public void onData(String data) throws JSONException {
                                                                      JSONObject json=new JSONObject(data);
                                                                      JsonResolver jsonResolver=JsonResolver.getInstance(RawardActivity.this);
                                                                      Map<String,Object> map=jsonResolver.checkLogin(json);
                                                                      if(map.get("code").equals("9000")){
                                                                          // For Alipay, the reply's data is turned into the
                                                                          // order string by getAlipay, and the button stays
                                                                          // disabled until mHandler receives the result.
                                                                          if(ZF.equals("alipay")) {
                                                                              toAlipayPayment(jsonResolver.getAlipay(JsonResolver.changeJson((String)map.get("data"))));
                                                                          }else if(ZF.equals("yep")){
                                                                              // With the balance channel, the reply itself
                                                                              // completes the payment, so success is broadcast as
                                                                              // check.reward with the amount in hundredths as
                                                                              // text, for example 500.0.
                                                                              Intent intent = new Intent();
                                                                              intent.setAction("check.reward");
                                                                              if (chat_type)
                                                                                  intent.putExtra("check",0);
                                                                              intent.putExtra("money",money+"");
                                                                              RawardActivity.this.sendBroadcast(intent);
                                                                              raward_btn.setEnabled(true);
                                                                              Toast.makeText(RawardActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();

                                                                          }else if (ZF.equals("wcpay")){
                                                                              // Builds the WeChat pay request from the fields of
                                                                              // the reply's data object. getString throws
                                                                              // JSONException when a field is absent, so the
                                                                              // request is never sent then.
                                                                              PayReq req = new PayReq();
                                                                              JSONObject jsonObject=JsonResolver.changeJson((String)map.get("data"));
                                                                              req.appId			= jsonObject.getString("appid");
                                                                              req.partnerId		= jsonObject.getString("partnerid");
                                                                              req.prepayId		= jsonObject.getString("prepayid");
                                                                              req.nonceStr		= jsonObject.getString("noncestr");
                                                                              req.timeStamp		= jsonObject.getString("timestamp");
                                                                              req.packageValue	= jsonObject.getString("package");
                                                                              req.sign			= jsonObject.getString("sign");
                                                                              req.extData			= "app data";

                                                                              // 调用api接口发送数据到微信
                                                                              AppController.getInstance().api.sendReq(req);
                                                                              // The button is re-enabled as soon as the request is
                                                                              // handed to the API.
                                                                              raward_btn.setEnabled(true);
                                                                          }
                                                                      }else {
                                                                          raward_btn.setEnabled(true);
                                                                          Toast.makeText(RawardActivity.this, ""+map.get("message"), Toast.LENGTH_SHORT).show();
                                                                      }
                                                                  }

                                                              }

                ,map);
    }


    /**
     * PayTask.pay blocks until the user leaves the payment flow, so it runs on a new thread. Its
     * result string is posted to mHandler, which does the UI work on the main thread.
     */
    protected  void toAlipayPayment(String info) {
        final String  payInfo=info;
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                PayTask alipay = new PayTask(RawardActivity.this);
                String result = alipay.pay(payInfo,true);
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();


}
    /**
     * Reads the Alipay result string. Status 9000 is success, 8000 means the payment is still
     * being confirmed, and any other status is reported as a failure. The submit button is
     * re-enabled on every path.
     */
    protected Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            raward_btn.setEnabled(true);
            Result result = new Result((String) msg.obj);
            String resultStatus = result.resultStatus;

            if (TextUtils.equals(resultStatus, "9000")) {
                // Only chat mode broadcasts the paid amount in hundredths on success.
                if(chat_type) {
                    Intent intent = new Intent();
                    intent.setAction("check.reward");
                    if (chat_type)
                        intent.putExtra("check", 0);
                    intent.putExtra("money",money+"");
                    RawardActivity.this.sendBroadcast(intent);
                }
                onPaySuccess();
            } else if (TextUtils.equals(resultStatus, "8000")){
                CustomToast.showToast(RawardActivity.this, "支付结果确认中", 1000);
            } else {
                CustomToast.showToast(RawardActivity.this, "打赏失败", 1000);
            }
        }
    };
    /**
     * Posts a task to mHandler that, after 2000 ms, returns RESULT_OK to the caller and closes the
     * screen.
     */
    public void onPaySuccess() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, 2000);
    }
}
