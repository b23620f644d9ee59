/*
 * Builds a full-screen dialog over a tinted backdrop that cannot be cancelled by touching outside
 * it, and shows a caller message as its title when one is given. The continue button, the close
 * button and the back key all leave through dismissAndRecord, which cancels the dialog and then
 * asks the shared RefreshController to start all refreshes. The two buttons also record a click
 * event tagged with the page id and a "1" parameter.
 */
package com.jd.lib.follow.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.follow.R;
import com.jd.lib.follow.config.FollowConfig;
import com.jd.lib.follow.feed.RefreshController;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * <p> 领取京豆操作出错时提示的dialog
 * **/
public final class JingdouFailDialog extends Dialog {
    /**
     * Replaces the layout's title only when non-empty; a null or empty message keeps the layout's
     * own text.
     */
    private final String message;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#72000000")));
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.follow_jingdou_fail_dialog, null);
        setContentView(convertView);
        // Fills the screen so the tinted window background covers everything behind the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if(!TextUtils.isEmpty(message)){
            ((TextView)convertView.findViewById(R.id.title)).setText(message);
        }
        convertView.findViewById(R.id.button).setOnClickListener(new FailDialogClickListener(this, "DiscoverFollow_JDGoon"));
        convertView.findViewById(R.id.close).setOnClickListener(new FailDialogClickListener(this, "DiscoverFollow_JDClose"));
    }

    public JingdouFailDialog(@NonNull final Context context, final String message) {
        super(context);
        this.message = message;
    }

    @Override
    public final void onBackPressed() {
        // Refreshes restart on back as well, before the default back handling runs.
        dismissAndRecord();
        super.onBackPressed();
    }

    /**
     * Shared exit path for the back key and both buttons: the dialog is cancelled first, then
     * every refresh is restarted through RefreshController.
     */
    private void dismissAndRecord() {
        cancel();
        RefreshController.INSTANCE.startAllRefresh();
    }

    /**
     * <p> 监听事件
     * **/
    private static final class FailDialogClickListener implements View.OnClickListener{
        private final JingdouFailDialog dialog;
        private final String eventId;
        public FailDialogClickListener(JingdouFailDialog dialog, String eventId){
            this.dialog = dialog;
            this.eventId = eventId;
        }
        @Override
        public final void onClick(View v) {
            // The null check guards only the dismiss; the click event is recorded either way,
            // using the clicked view's context.
            if (dialog != null) {
                dialog.dismissAndRecord();
            }
            JDMtaUtils.onClickWithPageId(v.getContext(), eventId, FollowConfig.TAG, "1", "DiscoverFollow");
        }
    }

}
