/*
 * Handles an error message from the observable. It ends any pull-refresh animation and, when the
 * fragment is shown to the user, shows the message as a custom toast at the top of the screen.
 */
package com.jd.lib.follow.view.fragment;

import android.view.Gravity;

import com.weltetia.common.R;
import com.weltetia.common.listui.Observable;
import com.weltetia.common.utils.ToastUtil;
import com.weltetia.common.widget.custom.DiscoverTabLocationUtil;

final class ErrorToastAction implements Observable.Action<String> {
    final FollowFragment fragment;

    ErrorToastAction(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(String message) {
        if (fragment.listView != null) {
            fragment.listView.onRefreshComplete();
            // The message is dropped unless the fragment is user-visible and its activity exists
            // and is not finishing.
            if (fragment.userVisible && fragment.getActivity() != null
                    && !fragment.getActivity().isFinishing()) {
                // The x offset is 0 and the y offset comes from DiscoverTabLocationUtil for this
                // fragment's context.
                ToastUtil.toastBuild(fragment.getActivity(), message, Gravity.TOP,
                        0, DiscoverTabLocationUtil.INSTANCE.getLocationYOffSet(fragment.getContext(), 13),
                        R.layout.layout_custom_toast_view);
            }
        }
    }
}
