/*
 * Lets the user enter an invitation code and submit it from the title bar's right-hand "确定" text.
 * Blank or whitespace-only input is rejected with a toast and the field regains focus. Otherwise a
 * "tty.invitation.add" request is sent with the stored loginId and token plus the code, and
 * BindInvitationCodeCallback handles the response.
 */
package com.evrinor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.net.NetworkTools;

import java.util.HashMap;
import java.util.Map;

public class BindInvitationCodeActivity extends BaseActivity {
    @Bind(R.id.et_invitation_code)
    EditText et_invitation_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_invitation_code);
        // Binding must follow setContentView, because the field is looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        setTitleBar(true, "邀请码绑定", 0);
        titleRightText.setText("确定");
        titleRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty.
                inviteCode = et_invitation_code.getText().toString().trim();
                if (inviteCode.isEmpty()) {
                    Toast.makeText(getActivity(), "未输入邀请码", Toast.LENGTH_SHORT).show();
                    et_invitation_code.requestFocus();
                    return;
                }
                submitInvitationCode();
            }
        });
    }

    /**
     * Written by the click handler just before submitInvitationCode reads it, so it must be set
     * before any submission.
     */
    String inviteCode;

    final void submitInvitationCode() {
        showLoading("请稍候...");
        Map<String, String> p = new HashMap<>();
        p.put("method", "tty.invitation.add");
        p.put("loginId", keepData.getData("loginId"));
        p.put("token", keepData.getData("token"));
        p.put("invite", inviteCode);
        NetworkTools.getInstance(getActivity()).request(new BindInvitationCodeCallback(this), p);
    }
}
