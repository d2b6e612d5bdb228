package com.evrinor.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.evrinor.data.KeepData;
import com.evrinor.data.KeepDataLocal;

/**
 * The base of the tab pages: the host screen as context and the two local stores, under the
 * names the pages read them by.
 */
public class BaseFragment extends Fragment {

    public Activity context;
    public KeepData keepData;
    public KeepDataLocal keepDataLocal;
    public KeepDataLocal localData;

    @Override
    public void onAttach(Context host) {
        super.onAttach(host);
        context = getActivity();
        keepData = KeepData.getInstance(host);
        keepDataLocal = localData = KeepDataLocal.getInstance(host);
    }

    /** MeFragment's view lookup, which it calls itself from onCreateView. */
    public void onSetView() {
    }

    /** MeFragment's data binding, which it calls itself after onSetView. */
    public void onBindData() {
    }

    public boolean isLoggedIn() {
        return !keepDataLocal.getData("loginId").isEmpty() && !keepDataLocal.getData("token").isEmpty();
    }
}
