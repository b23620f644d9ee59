/*
 * Dismisses the GiftDialog it was built with whenever the clicked view is tapped.
 */
package com.jd.lib.follow.view.widget;

import android.view.View;

final class GiftDialogCloseListener implements View.OnClickListener {
    final GiftDialog dialog;

    GiftDialogCloseListener(GiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
