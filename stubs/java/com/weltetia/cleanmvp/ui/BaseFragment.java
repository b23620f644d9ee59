package com.weltetia.cleanmvp.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * Stand-in for the SDK's base fragment: the view comes from onCreateViews, thisActivity is the host
 * from attach on, post runs on the main thread, and a page view is sent on resume while visible
 * unless setIsUseBasePV(false).
 */
public abstract class BaseFragment extends Fragment {
    public BaseActivity thisActivity;
    protected String shop_id = "";
    protected String pageParam = "";
    private boolean useBasePV = true;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViews(inflater, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            thisActivity = (BaseActivity) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (useBasePV && getUserVisibleHint()) {
            JDMtaUtils.sendPagePv(thisActivity, this, getPageParam(), "", shop_id);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /** Key events offered by the host; false means not consumed. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void setIsUseBasePV(boolean useBasePV) {
        this.useBasePV = useBasePV;
    }

    public String getPageParam() {
        return pageParam;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void post(Runnable runnable, int delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
