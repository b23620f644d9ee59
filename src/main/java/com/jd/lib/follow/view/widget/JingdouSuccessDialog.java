/*
 * Builds a full-screen dialog over a tinted backdrop that cannot be cancelled by touching outside
 * it, and writes the given amount into two formatted lines. The continue button, the close button
 * and the back key all leave through dismissAndRecord, which cancels the dialog and then restarts
 * every refresh through the shared RefreshController. The two buttons also record a click event
 * with a "0" parameter, where the fail dialog sends "1".
 */
package com.jd.lib.follow.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.follow.R;
import com.jd.lib.follow.config.FollowConfig;
import com.jd.lib.follow.feed.RefreshController;
import com.weltetia.jdsdk.mta.JDMtaUtils;

public final class JingdouSuccessDialog extends Dialog {
    /**
     * Inserted as is through %s into both texts; for example "20" gives "+20个 京豆", and a null
     * amount prints as "null".
     */
    private final String amount;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#72000000")));
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.follow_jingdou_dialog, null);
        setContentView(convertView);
        // Fills the screen so the tinted window background covers everything behind the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView)convertView.findViewById(R.id.title)).setText(String.format("恭喜获得%s个京豆", this.amount));
        ((TextView)convertView.findViewById(R.id.dowhat)).setText(String.format("+%s个 京豆", this.amount));
        convertView.findViewById(R.id.button).setOnClickListener(new SuccessDialogClickListener(this, "DiscoverFollow_JDGoon"));
        convertView.findViewById(R.id.close).setOnClickListener(new SuccessDialogClickListener(this, "DiscoverFollow_JDClose"));
    }

    public JingdouSuccessDialog(@NonNull final Context context, final String amount) {
        super(context);
        this.amount = amount;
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

    private static final class SuccessDialogClickListener implements View.OnClickListener{
        private final JingdouSuccessDialog dialog;
        private final String eventId;
        public SuccessDialogClickListener(JingdouSuccessDialog dialog, String eventId){
            this.dialog = dialog;
            this.eventId = eventId;
        }
        @Override
        public final void onClick(View v) {
            // The null check guards only the dismiss; the click event is recorded either way,
            // using the clicked view's context.
            if (this.dialog != null) {
                dialog.dismissAndRecord();
            }
            JDMtaUtils.onClickWithPageId(v.getContext(), eventId, FollowConfig.TAG, "0", "DiscoverFollow");
        }
    }
}
