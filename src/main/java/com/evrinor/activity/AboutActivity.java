/*
 * Shows the about screen: the base class's setup hooks find the two clickable rows and the version
 * label, then bind text and click handling. A single click handler sends the update row to a
 * forced update check and the talk row to TalkActivity.
 */
package com.evrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.evrinor.R;
import com.evrinor.base.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout about_talk;
	private LinearLayout about_updata;
	private TextView about_version;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
	@Override
	protected void onSetView() {
		setTitle(true, getResources().getString(R.string.me_about_title), 1);
		about_talk= (LinearLayout)findViewById(R.id.about_talk);
		about_updata=(LinearLayout)findViewById(R.id.about_updata);
		about_version=(TextView)findViewById(R.id.about_version);
	}
	@Override
	protected void onBindData() {
		// The version text is the localized prefix immediately followed by getVersionName(), with
		// no separator added between them.
		about_version.setText(getResources().getString(R.string.about_user)+getVersionName());
		about_talk.setOnClickListener(this);
		about_updata.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_updata:
			// The Umeng update check runs on demand from this tap.
			UmengUpdateAgent.forceUpdate(this);
			break;
		case R.id.about_talk:
			Intent intent_talk=new Intent(AboutActivity.this,TalkActivity.class);
			AboutActivity.this.startActivity(intent_talk);
			break;
		default:
			break;
		}
		
	}
}
