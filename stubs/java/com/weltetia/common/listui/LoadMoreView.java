package com.weltetia.common.listui;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the SDK's list footer: one line of text per ReqStatus. In an error status a tap
 * runs the setRetry listener.
 */
public class LoadMoreView extends TextView {
    /** Read by BaseUIRecyleView, which starts no load-more while LOADING. */
    ReqStatus status = ReqStatus.INIT;
    private String noMoreText = "没有更多了";
    private OnClickListener retry;

    public LoadMoreView(Context context) {
        super(context);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setGravity(Gravity.CENTER);
        setTextSize(13);
        setTextColor(0xFF999999);
        setOnClickListener(v -> {
            if (retry != null && status != ReqStatus.INIT && status != ReqStatus.LOADING && status != ReqStatus.NOMORE) {
                retry.onClick(v);
            }
        });
        setStatus(ReqStatus.INIT);
    }

    public void setNoMoreText(String text) {
        noMoreText = text;
        if (status == ReqStatus.NOMORE) {
            setText(text);
        }
    }

    public void setRetry(OnClickListener retry) {
        this.retry = retry;
    }

    public void setStatus(ReqStatus status) {
        this.status = status;
        setText(status == ReqStatus.INIT ? "上拉加载更多" : status == ReqStatus.LOADING ? "正在加载..."
                : status == ReqStatus.NOMORE ? noMoreText : "加载失败，点击重试");
    }
}
