package com.weltetia.common;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

/**
 * Stand-in for the SDK's base activity: owns the page's HttpGroup (destroyed with the activity),
 * sends a page view on resume unless setUseBasePV(false), and applies the status bar flags at
 * setContentView. Lifecycle overrides stay protected, as subclasses override them either way.
 */
public class BaseActivity extends FragmentActivity {
    protected boolean statusBarTransparentEnable;
    protected boolean statusBarTintEnable;
    private final HttpGroup httpGroup = new HttpGroup();
    private String pageId = "";
    private boolean useBasePV = true;

    public HttpGroup getHttpGroupaAsynPool() {
        return httpGroup;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setUseBasePV(boolean useBasePV) {
        this.useBasePV = useBasePV;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyStatusBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyStatusBar();
    }

    /** Transparent: content is laid out under a see-through status bar. Tint: dark status bar icons. */
    private void applyStatusBar() {
        if (!statusBarTransparentEnable && !statusBarTintEnable) {
            return;
        }
        Window window = getWindow();
        int flags = window.getDecorView().getSystemUiVisibility();
        if (statusBarTransparentEnable) {
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (statusBarTintEnable && Build.VERSION.SDK_INT >= 23) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (useBasePV) {
            JDMtaUtils.sendPagePv(this, getClass().getName(), "", pageId, "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        httpGroup.destroy();
    }
}
