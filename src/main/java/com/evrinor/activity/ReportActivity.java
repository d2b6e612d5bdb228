/*
 * Lets the user report another user: a reason must be picked from the radio group, then the reason
 * label, trimmed text and ids are posted as tty.report.add; success toasts and closes, failure
 * toasts the server's message and keeps the screen open.
 */
package com.evrinor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.Callback;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a user ("targetId"), and the square post ("squareId", may be empty) when it is about
 * one: a reason, a few words, then 提交 sends tty.report.add and closes the screen.
 */
public class ReportActivity extends BaseActivity {

    private RadioGroup reasons;
    private EditText content;
    private String targetId;
    private String squareId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
    }

    @Override
    protected void initView() {
        setTitle(true, "举报", 1);
        // Either extra may be absent; only squareId is replaced by "" before sending.
        targetId = getIntent().getStringExtra("targetId");
        squareId = getIntent().getStringExtra("squareId");
        reasons = (RadioGroup) findViewById(R.id.report_reasons);
        content = (EditText) findViewById(R.id.report_content);
        title_right.setText("提交");
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        int checked = reasons.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 when no button is checked, so nothing is sent until a
        // reason is chosen.
        if (checked == -1) {
            Toast.makeText(this, "请选择举报原因", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "tty.report.add");
        map.put("loginId", keepDataLocal.getData("loginId"));
        map.put("token", keepDataLocal.getData("token"));
        map.put("targetId", targetId);
        map.put("squareId", squareId == null ? "" : squareId);
        // The server receives the button's visible label, so changing its text in the layout
        // changes what is reported.
        map.put("reason", ((RadioButton) findViewById(checked)).getText().toString());
        // The description is optional; an empty trimmed string is still sent.
        map.put("content", content.getText().toString().trim());
        // The loading view shown here is hidden at the start of onData, whatever the reply.
        showLoading("请稍候...");
        NetworkTools.getInstance(this).netPost(new Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onData(String data) throws JSONException {
                hideLoading();
                Map<String, String> reply = JsonResolver.getInstance(ReportActivity.this).checkLogin(new JSONObject(data));
                if ("9000".equals(reply.get("code"))) {
                    Toast.makeText(ReportActivity.this, "举报成功，我们会尽快处理", Toast.LENGTH_SHORT).show();
                    // Finishing only on success leaves the form filled in for another try after an
                    // error.
                    finish();
                } else {
                    CustomToast.showToast(ReportActivity.this, "" + reply.get("message"), 1000);
                }
            }
        }, map);
    }
}
