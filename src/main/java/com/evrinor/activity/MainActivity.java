package com.evrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.fragment.FindFragment;
import com.evrinor.fragment.LXFragment;
import com.evrinor.fragment.MeFragment;
import com.evrinor.fragment.LiveFragment;

/**
 * The home screen: the tabs 直播, 侣行, 发现 and 我 over one fragment container. It closes the
 * welcome screen, and the "tag" extra names the tab to show.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /** KeepDataLocal key of the local file of the user's own avatar. */
    public String IMG_URL = "head1";
    public String AVATAR_PATH = "head1";

    private static final int[] TAB_IDS = {R.id.tab_live, R.id.tab_lx, R.id.tab_find, R.id.tab_me};
    /** Each tab's fragment, once its screens are in the build. */
    private final SparseArray<Fragment> tabs = new SparseArray<Fragment>();
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sendBroadcast(new Intent("exit.welcome"));
        tabs.put(R.id.tab_live, LiveFragment.newInstance());
        tabs.put(R.id.tab_lx, LXFragment.newInstance());
        tabs.put(R.id.tab_find, new FindFragment());
        tabs.put(R.id.tab_me, new MeFragment());
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        showTab(getIntent().getStringExtra("tag"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(intent.getStringExtra("tag"));
    }

    /** Shows the tab whose label is tag, or the first tab. */
    private void showTab(String tag) {
        int selected = TAB_IDS[0];
        for (int id : TAB_IDS) {
            if (((TextView) findViewById(id)).getText().toString().equals(tag)) {
                selected = id;
            }
        }
        select(selected);
    }

    @Override
    public void onClick(View view) {
        select(view.getId());
    }

    private void select(int tabId) {
        if (tabId == current) {
            return;
        }
        current = tabId;
        for (int id : TAB_IDS) {
            findViewById(id).setSelected(id == tabId);
        }
        // Each tab's page is added once and then shown or hidden, so it keeps its views and state.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            Fragment fragment = tabs.valueAt(i);
            if (tabs.keyAt(i) == tabId) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.main_content, fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }
}
