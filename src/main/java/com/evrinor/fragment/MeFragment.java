/*
 * Shows the signed-in user's profile page: nickname, avatar, formatted balance, and either a
 * "become" row or a "reward" row, with every value read from the KeepDataLocal store. onCreateView
 * inflates the layout, then onSetView finds the views and registers a receiver for "refresh.me",
 * then onBindData loads the store, posts a first redraw, wires the clicks and starts the network
 * chain. queryData posts tty.memberinfo.get and, whatever the outcome, calls queryMoney;
 * queryMoney posts tty.accountbal.get and then sends a message to the handler. The handler redraws
 * the header from the store and stops the swipe spinner. A broadcast, a pull-to-refresh or a
 * return from an activity started with request code 0 re-runs the redraw, and the last two also
 * re-run the network chain.
 */
package com.evrinor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evrinor.R;
import com.evrinor.activity.AboutActivity;
import com.evrinor.activity.BecomeActivity;
import com.evrinor.activity.CloselyActivity;
import com.evrinor.activity.DataActivity;
import com.evrinor.activity.MainActivity;
import com.evrinor.activity.MoneyActivity;
import com.evrinor.activity.OrdersActivity;
import com.evrinor.activity.RawardUserActivity;
import com.evrinor.activity.SettingActivity;
import com.evrinor.activity.SquareActivity;
import com.evrinor.base.AppController;
import com.evrinor.base.BaseFragment;
import com.evrinor.bean.Callback;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.DensityUtil;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends BaseFragment implements View.OnClickListener ,SwipeRefreshLayout.OnRefreshListener{
    /**
     * Root of the inflated layout; onSetView looks up every child from it, so it must be assigned
     * first.
     */
    private View view;

    /*个人信息*/
    private RelativeLayout me_data_btn;
    /*成为优侣*/
    private LinearLayout me_become_btn;
    /*我的订单*/
    private LinearLayout me_orders_btn;
    /*广场相册*/
    private LinearLayout me_square_btn;
    /*亲密表*/
    private LinearLayout me_closely_btn;
    /*关于我们*/
    private LinearLayout me_about_btn;
    /*我的钱包*/
    private LinearLayout me_money_btn;

    /**
     * Its spinner is stopped only at the end of the handler's redraw, so a refresh spins until
     * queryMoney's callback posts a message.
     */
    private SwipeRefreshLayout me_srl;
    /*我的奖励*/
    private LinearLayout me_raward_btn;
    /*设置*/
    private LinearLayout me_setting_btn;
    /**
     * me_become_ll and me_raward_ll are mutually exclusive: the redraw shows exactly one of them,
     * based on "isuu".
     */
    private LinearLayout me_become_ll;
    private LinearLayout me_raward_ll;
    private TextView title;
    private RoundedImageView me_img_id;
    private TextView me_nick;
    private TextView me_money;
    /**
     * Assigned in onBindData; the handler, the click handler and both query callbacks read from
     * it, so none of them may run before onBindData.
     */
    KeepDataLocal keepDataLocal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the view is not attached here; the framework attaches the
        // returned view.
        view = inflater.inflate(R.layout.fragment_me, null);
        // onSetView must come first, because onBindData sets listeners on the views it finds.
        onSetView();
        onBindData();
        return view;
    }
    /**
     * Every message does the same full redraw, whatever its what value. Because a no-argument
     * Handler uses the looper of the thread that builds the fragment, the broadcast, the network
     * callbacks and the activity results all funnel through here.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {

            // The literal text "null" falls back to loginId: nick "null" with loginId "abc" shows
            // "abc". An empty nick leaves the previous text in place.
            if(keepDataLocal.getData("nick").equals("null")){
                me_nick.setText(keepDataLocal.getData("loginId"));
            }else if(!keepDataLocal.getData("nick").equals("")){
                me_nick.setText(keepDataLocal.getData("nick"));
            }

            // Only "N" shows the become row; "Y", empty or any other value shows the reward row.
            if(keepDataLocal.getData("isuu").equals("N")){
                me_become_ll.setVisibility(View.VISIBLE);
                me_raward_ll.setVisibility(View.GONE);
            }else{
                me_become_ll.setVisibility(View.GONE);
                me_raward_ll.setVisibility(View.VISIBLE);
            }

            // An empty amount keeps whatever text was shown before; otherwise the raw string is
            // formatted by alterMoney.
            if(!keepDataLocal.getData("amount").equals("")){
                String money_s=keepDataLocal.getData("amount");
                me_money.setText(DensityUtil.getInstance().alterMoney(money_s));

            }
            /*存在本地的图片*/
            if (!keepDataLocal.getData("head1").equals("")) {
                Bitmap bitmap = BitmapFactory.decodeFile(keepDataLocal.getData("head1"));
                me_img_id.setImageBitmap(bitmap);

            }
            /*存在登陆返回*/
            if(!keepDataLocal.getData("head").equals("")){
                AppController.getInstance().getImageLoader().get(keepDataLocal.getData("head"), ImageLoader.getImageListener(me_img_id,
                        R.drawable.logo, R.drawable.logo));
            }

            // Every redraw ends here, which is how each refresh chain finally stops the spinner.
            me_srl.setRefreshing(false);
        }
    };
    /**
     * Handles only a redraw from stored values; it starts no network request.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.sendEmptyMessage(1);
        }
    };
    @Override
    public void onSetView() {
        title = (TextView) view.findViewById(R.id.top_title_txt);
        title.setVisibility(View.VISIBLE);
        me_data_btn = (RelativeLayout) view.findViewById(R.id.me_data_btn);
        me_become_btn = (LinearLayout)view.findViewById(R.id.me_become_btn);
        me_orders_btn = (LinearLayout)view.findViewById(R.id.me_orders_btn);
        me_square_btn = (LinearLayout)view.findViewById(R.id.me_square_btn);
        me_closely_btn = (LinearLayout)view.findViewById(R.id.me_closely_btn);
        me_about_btn = (LinearLayout)view.findViewById(R.id.me_about_btn);
        me_raward_btn = (LinearLayout)view.findViewById(R.id.me_raward_btn);
        me_money_btn=(LinearLayout)view.findViewById(R.id.me_money_btn);
        me_setting_btn=(LinearLayout)view.findViewById(R.id.me_setting_btn);
        me_img_id= (RoundedImageView) view.findViewById(R.id.me_img_id);
        me_nick= (TextView) view.findViewById(R.id.me_nick);
        me_money= (TextView) view.findViewById(R.id.me_money);
        me_become_ll= (LinearLayout) view.findViewById(R.id.me_become_ll);
        me_srl= (SwipeRefreshLayout) view.findViewById(R.id.me_srl);
        me_raward_ll=(LinearLayout)view.findViewById(R.id.me_raward_ll);
        // Registered against the hosting activity and paired with the unregister in onDestroy,
        // which must use the same activity.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("refresh.me");
        getActivity().registerReceiver(receiver,intentFilter);
    }

    @Override
    public void onBindData() {
        // Must precede everything below, since the redraw and both queries read this store.
        keepDataLocal=KeepDataLocal.getInstance(getActivity());
        // First paint from cached values, before any network reply.
        handler.sendEmptyMessage(1);
        me_data_btn.setOnClickListener(this);
        me_become_btn.setOnClickListener(this);
        me_orders_btn.setOnClickListener(this);
        me_square_btn.setOnClickListener(this);
        me_closely_btn.setOnClickListener(this);
        me_about_btn.setOnClickListener(this);
        me_money_btn.setOnClickListener(this);
        me_raward_btn.setOnClickListener(this);
        me_setting_btn.setOnClickListener(this);
        me_srl.setOnRefreshListener(this);
         // Starts the chain memberinfo, then accountbal, then a redraw.
         queryData(keepDataLocal.getData("loginId"), keepDataLocal.getData("token"));
      // Runs before the posted redraw is handled, so this bitmap shows first and can then be
      // overwritten by head1 or head.
      getImg();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.me_data_btn:
                // Both targets use request code 0, so their return triggers onActivityResult's
                // refresh. "Y" opens BecomeActivity; anything else opens DataActivity.
                if(keepDataLocal.getData("isuu").equals("Y")){
                    Intent intent = new Intent(getActivity(), BecomeActivity.class);
                    startActivityForResult(intent,0);
                }else{
                    Intent intent = new Intent(getActivity(), DataActivity.class);
                    startActivityForResult(intent,0);
                }
                break;
            case R.id.me_square_btn:
                // "N" shows a toast and opens BecomeActivity for a result, and "Y" opens the
                // square. Any other value, such as empty, does nothing.
                if(keepDataLocal.getData("isuu").equals("N")){
                    Toast.makeText(getActivity(),"申请成为优侣，才能查看广场相册",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), BecomeActivity.class);
                    startActivityForResult(intent, 0);
                }else if(keepDataLocal.getData("isuu").equals("Y")){
                    Intent intent = new Intent(getActivity(),SquareActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.me_become_btn:
                Intent intent = new Intent(getActivity(),BecomeActivity.class);
                startActivity(intent);
                break;
            case R.id.me_money_btn:
                Intent intent1 = new Intent(getActivity(), MoneyActivity.class);
                // Passes the raw "isuu" string through unchanged.
                intent1.putExtra("isuu",keepDataLocal.getData("isuu"));
                startActivity(intent1);
                break;
            case R.id.me_about_btn:
                startActivity(new Intent(getActivity(),AboutActivity.class));
                break;
            case R.id.me_orders_btn:
                Intent intent2 = new Intent(getActivity(),OrdersActivity.class);
                startActivity(intent2);
                break;
            case R.id.me_raward_btn:
                Intent intent3 = new Intent(getActivity(),RawardUserActivity.class);
                startActivity(intent3);
                break;
            case R.id.me_setting_btn:
                Intent intent4 = new Intent(getActivity(),SettingActivity.class);
                startActivity(intent4);
                break;
            case R.id.me_closely_btn:
                Intent intent5 = new Intent(getActivity(),CloselyActivity.class);
                startActivity(intent5);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        // A resultCode of 0 is Activity.RESULT_CANCELED, so this refresh runs when the started
        // screen finishes without setting a result, such as on a back press.
        if(resultCode==0&&requestCode==0){
            handler.sendEmptyMessage(1);
            queryData(keepDataLocal.getData("loginId"), keepDataLocal.getData("token"));
        }
    }

    /*本地原始头像的存储路径*/
    public void getImg(){
        // The store key is MainActivity's IMG_URL field; an empty value leaves the avatar
        // unchanged.
        String img_url= keepDataLocal.getData(new MainActivity().IMG_URL);
        if(!img_url.equals("")){
            Bitmap bitmap= BitmapFactory.decodeFile(img_url);
            me_img_id.setImageBitmap(bitmap);
        }
    }
    /*查询我的钱包*/
    public void queryMoney(String token){
        Map<String,String> map=new HashMap<>();
        map.put("method","tty.accountbal.get");
        map.put("loginId", keepDataLocal.getData("loginId"));
        map.put("token",token);
        NetworkTools.getInstance(getActivity()).netPost(new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onData(String result) throws JSONException {
                // checkLogin returns a map with "code", "message" and "data"; "9000" means
                // success.
                Map<String,Object> map= JsonResolver.getInstance(getActivity()).checkLogin(JsonResolver.changeJson(result));
                // A redraw, which also stops the spinner, is sent in both cases. On failure a toast
                // is also shown.
                if(map.get("code").equals("9000")){
                    // "data" holds a JSON string and is parsed again before getMoney processes it;
                    // the redraw that follows re-reads "amount" from the store.
                    String data=(String)map.get("data");
                    JSONObject jsonObject=JsonResolver.changeJson(data);
                    JsonResolver.getInstance(getActivity()).getMoney(jsonObject);
                    handler.sendEmptyMessage(1);
                }else{
                    CustomToast.showToast(getActivity(), "" + map.get("message"), 1000);
                    handler.sendEmptyMessage(1);
                }


            }
        },map);
    }
    /*查询个人信息*/
    public void queryData(String loginID,String token){
        Map<String,String> map=new HashMap<>();
        map.put("method","tty.memberinfo.get");
        map.put("loginId", loginID);
        map.put("token", token);
        NetworkTools.getInstance(getActivity()).netPost(new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onData(String result) throws JSONException {
                Map<String, Object> map = JsonResolver.getInstance(getActivity()).checkLogin(JsonResolver.changeJson(result));
                String data=(String)map.get("data");
                // On success getPersonData processes the parsed "data"; otherwise the server
                // message is toasted.
                if(map.get("code").equals("9000")){
                    JsonResolver.getInstance(getActivity()).getPersonData(JsonResolver.changeJson((String) map.get("data")));
                }else{
                    CustomToast.showToast(getActivity(), "" + map.get("message"), 0);
                }
                // Runs whether or not the member query succeeded, with the token re-read from the
                // store, so the spinner stops only after this second reply.
                queryMoney(keepDataLocal.getData("token"));
            }
        },map);
    }
    @Override
    public void onRefresh() {
         // Pull-to-refresh re-runs the whole memberinfo-then-accountbal chain.
         queryData(keepDataLocal.getData("loginId"), keepDataLocal.getData("token"));
    }
}
