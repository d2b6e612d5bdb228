/*
 * Adds a bank card in two network steps. The submit button is enabled only while the fields hold
 * text. Clicking it first sends the card number to a remote bank-card lookup. Only when that
 * lookup answers error_code "0" does queryCard post the name and number, with the stored loginId
 * and token, as method tty.bank.add. The button stays disabled from the click until one of the two
 * responses re-enables it, and a 9000 code ends the screen with an "add" result.
 */
package com.evrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.Callback;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCardActivity extends BaseActivity {
	TextView addcard_btn;
	EditText addcard_name;
	EditText addcard_id;
	String key = "YOUR_JUHE_API_KEY";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcard);
	}

	@Override
	protected void onSetView() {
		setTitle(true, getResources().getString(R.string.add_card_title), 1);
		addcard_name = (EditText) findViewById(R.id.addcard_name);
		addcard_id = (EditText) findViewById(R.id.addcard_id);
		addcard_btn = (TextView) findViewById(R.id.addcard_btn);
	}

	@Override
	protected void onBindData() {
		addcard_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Name edits enable the button when both trimmed fields are non-empty. The card
				// field's own watcher below demands at least four characters, so the rule that
				// applies depends on which field changed last.
				if (!addcard_id.getText().toString().trim().equals("")
						&& !addcard_name.getText().toString().trim().equals("")) {
					addcard_btn.setEnabled(true);
				} else {
					addcard_btn.setEnabled(false);
				}
			}
		});
		addcard_id.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (addcard_id.getText().toString().trim().length() >= 4
						&& !addcard_name.getText().toString().trim().equals("")) {
					addcard_btn.setEnabled(true);
				} else {
					addcard_btn.setEnabled(false);
				}
			}
		});
		addcard_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = addcard_name.getText().toString().trim();
				String id = addcard_id.getText().toString().trim();
				discernCard(id, name);
				// Disabling the button here blocks repeat submissions while the requests are in
				// flight.
				addcard_btn.setEnabled(false);
			}
		});

	}

	public void discernCard(final String cardid, final String name) {
		String url = "http://bankcardsilk.api.juhe.cn/bankcardsilk/query.php?key="
				+ key + "&num=" + cardid;
		NetworkTools.getInstance(AddCardActivity.this).netGet(new Callback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onData(String data) throws JSONException {
				JSONObject json = new JSONObject(data);
				// error_code is compared as a string; any value other than "0" re-enables the
				// button and toasts the reason field, so no add request is made.
				if (json.getString("error_code").equals("0")) {
					queryCard(name, cardid);
				} else {
					addcard_btn.setEnabled(true);
					Toast.makeText(AddCardActivity.this,
							json.getString("reason"), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}, url);
	}

	private void queryCard(String name, String cardid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "tty.bank.add");
		// loginId and token come from the locally kept session data and go with the add request.
		map.put("loginId", keepDataLocal.getData("loginId"));
		map.put("token", keepDataLocal.getData("token"));
		map.put("name", name);
		map.put("cardNo", cardid);
		NetworkTools.getInstance(getActivity()).netPost(new Callback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onData(String data) throws JSONException {
				JsonResolver jsonResolver = JsonResolver
						.getInstance(getActivity());
				JSONObject json = new JSONObject(data);
				Map map = jsonResolver.checkLogin(json);
				// checkLogin turns the response into a map whose code "9000" means success; any
				// other code shows the map's message entry as a toast.
				if (map.get("code").equals("9000")) {
					CustomToast.showToast(getActivity(), getResources()
							.getString(R.string.add_card_true),
							Toast.LENGTH_SHORT);
					Intent intent = new Intent();
					intent.putExtra("add", true);
					// Result code 0 with the "add" extra set to true tells the calling screen that
					// a card was added before this one finishes.
					setResult(0, intent);
					finish();
				} else {
					CustomToast.showToast(getActivity(),
							map.get("message") + "",
							Toast.LENGTH_SHORT);
				}
				// The button is re-enabled on both outcomes, so a failed add can be retried.
				addcard_btn.setEnabled(true);
			}
		}, map);
	}

}
