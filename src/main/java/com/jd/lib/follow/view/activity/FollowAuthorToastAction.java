package com.jd.lib.follow.view.activity;

import android.text.TextUtils;
import android.view.Gravity;

import com.jd.lib.follow.R;
import com.weltetia.common.listui.Observable;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.utils.ToastUtil;
import com.weltetia.jdsdk.utils.DPIUtil;

final class FollowAuthorToastAction implements Observable.Action<String> {
    final FollowActivity activity;

    FollowAuthorToastAction(FollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(String s) {
        // The toast is shown only to logged-in users. An empty s shows the no-more-updates text.
        // Otherwise s, already the author-update text, is shown top-centered with an 85 dp offset.
        if (LoginUserBase.hasLogin()) {
            ToastUtil.toastBuild(activity, TextUtils.isEmpty(s) ?
                    activity.getResources().getString(R.string.follow_update_nomore)
                    : s
                    , Gravity.CENTER_HORIZONTAL | Gravity.TOP, DPIUtil.dip2px(85));
        }
    }
}
