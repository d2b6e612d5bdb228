/*
 * Edits a group's display name. initViews reads the group id and current name from the intent,
 * puts the name in the text field with the cursor at its end, and adds a "保存" title-bar action
 * handled by SaveGroupNameClickListener.
 */
package com.evrinor.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;

public class UpdateGroupNameActivity extends BaseActivity {

    String groupId;
    private String groupName;
    EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_group_name);
    }

    @Override
    protected void initViews() {
        setupTitleBar(true, "群名片", 0);
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        nameEdit = (EditText) findViewById(R.id.et_group_name);
        nameEdit.setText(groupName);
        // Requires a non-null "groupName" extra.
        nameEdit.setSelection(groupName.length());
        titleRightText.setText("保存");
        titleRightText.setOnClickListener(new SaveGroupNameClickListener(this));
    }

    @Override
    protected void initData() {

    }
}
