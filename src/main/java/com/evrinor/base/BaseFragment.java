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

    public boolean isLoggedIn() {
        return !keepDataLocal.getData("loginId").isEmpty() && !keepDataLocal.getData("token").isEmpty();
    }
}
