/*
 * Runs a withdrawal screen backed by the user's saved bank cards. onBindData starts a card-list
 * query whose reply fills cardDatas and selects its first entry. The pop-up list lets the user
 * pick a card by tap, delete one by long press, or open AddCardActivity, whose return reloads the
 * list. The withdraw button posts the whole-number amount scaled by 100 for the selected card.
 * Card display and button state change through handler messages 0, 1, 3 and 4, and cardDatas and
 * cardData are the state shared by the callbacks, the pop-up and the handler.
 */
package com.evrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.CardData;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;
import com.evrinor.widget.PopuWindowWithdraw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    EditText withdraw_money;
    LinearLayout withdraw_bankcard;
    TextView withdraw_bank_name;
    TextView withdraw_bank_id;
    ImageView withdraw_bank_logo;
    TextView withdraw_btn;
    TextView withdraw_bankcard_add;

    /**
     * Recreated on every tap of withdraw_bankcard, so it is null until the card picker has been
     * opened once; the item-click, delete and list_vithdraw_txt paths all use it.
     */
    PopuWindowWithdraw popWindow ;
    public static final int ADD_CARD_ID=0;
    /**
     * Card list shown in the picker; the same ArrayList is passed to PopuWindowWithdraw and is
     * cleared and refilled in place by queryCard.
     */
    ArrayList<CardData> cardDatas = null;
    /**
     * The card a withdrawal will use; it stays null until a query returns at least one card, which
     * sends the withdraw button to the add-card toast.
     */
    CardData cardData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
    }

    @Override
    protected void onSetView() {
        // Allocated in onSetView; queryCard and delBank later clear, fill, remove from and index
        // this list.
        cardDatas = new ArrayList<>();
        setTitle(true,"提现",1);

        withdraw_bankcard = (LinearLayout) findViewById(R.id.withdraw_bankcard);
        withdraw_money = (EditText) findViewById(R.id.withdraw_money);
        withdraw_btn = (TextView) findViewById(R.id.withdraw_btn);
        withdraw_bankcard_add = (TextView) findViewById(R.id.withdraw_bankcard_add);

        withdraw_bank_name = (TextView) findViewById(R.id.withdraw_bank_name);
        withdraw_bank_logo = (ImageView) findViewById(R.id.withdraw_bank_logo);
        withdraw_bank_id = (TextView) findViewById(R.id.withdraw_bank_id);
    }

    @Override
    protected void onBindData() {
        queryCard();
        withdraw_bankcard.setOnClickListener(this);
        withdraw_btn.setOnClickListener(this);
        withdraw_bankcard_add.setOnClickListener(this);
        withdraw_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked here: any text, even non-numeric, enables the button
                // via message 4, and the number itself is checked on tap.
                if (s.toString().trim().equals("")){
                    handler.sendEmptyMessage(3);
                }else{
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }
    private void queryCard(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("method","tty.bankcard.list.get");
        map.put("loginId", keepDataLocal.getData("loginId"));
        map.put("token", keepDataLocal.getData("token"));

        NetworkTools.getInstance(getActivity()).netPost(new com.evrinor.bean.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onData(String data) throws JSONException {
                JsonResolver resolver = JsonResolver.getInstance(getActivity());
                JSONObject json = new JSONObject(data);
                Map<String, String> map =resolver.checkLogin(json);
                if(map.get("code").equals("9000")){
                    JSONArray json2 = JsonResolver.changeJsonArray(map.get("data"));
                    // A non-empty "data" array replaces the list and selects its first card
                    // (message 0); an empty array switches the layout to the add-card prompt
                    // (message 1).
                    if (json2.length() != 0) {
                        cardDatas.clear();
                        cardDatas.addAll(resolver.getCardData(json2));
                        cardData = cardDatas.get(0);
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    CustomToast.showToast(getActivity(), "" + map.get("message"), 0);
                }
            }
        }, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the list whenever AddCardActivity, started with ADD_CARD_ID from either add-card
        // path, returns with result code 0.
        if (requestCode == ADD_CARD_ID && resultCode==0){
            queryCard();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.withdraw_bankcard_add:
                startActivityForResult(new Intent(this,AddCardActivity.class),ADD_CARD_ID);
                break;
            case R.id.withdraw_bankcard:
                // The activity is passed twice, once for each listener interface it implements,
                // with LongClick for long presses.
                popWindow = new PopuWindowWithdraw(this,cardDatas,this,this,
                        new LongClick());
                popWindow.showAtLocation((View) findViewById(R.id.withdraw_ll), Gravity.CENTER, 0, 0);
                break;
            case R.id.withdraw_btn:
                if (cardData != null) {
                    int amount;
                    try {
                        // Only whole numbers parse; "12.5", an empty field or any other text shows
                        // the amount toast and leaves the switch.
                        amount = Integer.parseInt(withdraw_money.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Toast.makeText(this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The entered amount is multiplied by 100 and sent as a string, so 12 becomes
                    // "1200".
                    withdraw(cardData.getBankId(), ("" + amount * 100));
                } else {
                    Toast.makeText(this, "请添加银行卡", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.list_vithdraw_txt:
                // This id is not one of the three views wired in onBindData; the case closes
                // popWindow before opening AddCardActivity with the same request code.
                popWindow.dismiss();
                startActivityForResult(new Intent(this,AddCardActivity.class),ADD_CARD_ID);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Choosing a row makes it the selected card and refreshes the display through message 0.
        popWindow.dismiss();
        cardData = cardDatas.get(position);
        handler.sendEmptyMessage(0);
    }

    /**
     * Created with the no-argument constructor on the thread that builds the activity, so messages
     * sent from the callbacks are handled on that thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // Shows only the last four characters of the card number, so
                    // "1234567890123456" becomes "尾号3456".
                    String id = cardData.getCardNo();
                    withdraw_bankcard.setVisibility(View.VISIBLE);
                    withdraw_bankcard_add.setVisibility(View.GONE);
                    withdraw_bank_id.setText("尾号"+ id.substring(id.length()-4,id.length()));
                    break;
                case 1:
                    withdraw_bankcard.setVisibility(View.GONE);
                    withdraw_bankcard_add.setVisibility(View.VISIBLE);
                    withdraw_bankcard_add.setClickable(true);
                    withdraw_bankcard_add.setEnabled(true);
                    withdraw_bankcard_add.setText("添加银行卡");
                    break;
                // Messages 3 and 4 come from the amount watcher: 3 greys out and disables the
                // withdraw button, and 4 restores its selector background and enables it.
                case 3:
                    withdraw_btn.setEnabled(false);
                    withdraw_btn.setBackgroundResource(R.color.text_color2);
                    break;
                case 4:
                    withdraw_btn.setEnabled(true);
                    withdraw_btn.setBackgroundResource(R.drawable.btn_seleter);
                    break;
            }
        }
    };

    /**
     * Deletes the card with bankId and, on success, removes the entry at position, closes the
     * picker and reselects the first remaining card or shows the add-card prompt; with three
     * cards, deleting index 1 leaves two and selects the one at index 0.
     */
    public void delBank(final String bankId, final int position){
        Map<String, String> map = new HashMap<String, String>();
        map.put("method","tty.bankcard.del");
        map.put("loginId", keepDataLocal.getData("loginId"));
        map.put("token", keepDataLocal.getData("token"));
        map.put("bankId",bankId);
        NetworkTools.getInstance(getActivity()).netPost(new com.evrinor.bean.Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onData(String data) throws JSONException {
                JsonResolver resolver = JsonResolver.getInstance(getActivity());
                JSONObject json = new JSONObject(data);
                Map<String, String> map =resolver.checkLogin(json);
                if(map.get("code").equals("9000")){
                    popWindow.dismiss();
                    cardDatas.remove(position);
                    if (cardDatas.size() != 0) {
                        cardData = cardDatas.get(0);
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                    Toast.makeText(WithdrawActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                }else{
                    CustomToast.showToast(getActivity(), "" + map.get("message"), 0);
                }
            }
        },map);
    }

    /**
     * Registers a withdrawal for the card and amount; a "9000" reply shows a pending-review toast
     * and finishes the screen, any other reply shows the server's message, and code "10056" also
     * opens CertificateActivity.
     */
    public void withdraw(String bankId,String amount){
        Map<String, String> map = new HashMap<String, String>();
        map.put("method","tty.withdraw.reg");
        map.put("loginId", keepDataLocal.getData("loginId"));
        map.put("token", keepDataLocal.getData("token"));
        map.put("bankId",bankId);
        map.put("amount",amount);

        NetworkTools.getInstance(getActivity()).netPost(new com.evrinor.bean.Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onData(String data) throws JSONException {
                JsonResolver resolver = JsonResolver.getInstance(getActivity());
                JSONObject json = new JSONObject(data);
                Map<String, String> map =resolver.checkLogin(json);
                if(map.get("code").equals("9000")){
                    Toast.makeText(WithdrawActivity.this, "提现请求成功，请等待后台审核！", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(WithdrawActivity.this, "" + map.get("message"), Toast.LENGTH_SHORT).show();
                    if (map.get("code").equals("10056")){
                        startActivity(new Intent(WithdrawActivity.this, CertificateActivity.class));
                    }
                }
            }
        },map);
    }

    /**
     * Long-press handler given to PopuWindowWithdraw; it starts delBank for the pressed row's card
     * and position with no confirmation step.
     */
    class LongClick implements AdapterView.OnItemLongClickListener{

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Returning false reports the long press as not consumed.
            delBank(cardDatas.get(position).getBankId(),position);
            return false;
        }
    }
}
