/*
 * Shows a gift dialog. The constructor only stores the title and gift list, and onCreate inflates
 * the layout, looks up every view, then fills the title, the head icon and up to three gift slots.
 * Each slot's texts are filled by bindGiftItem, which reads the gift at the slot's index. The
 * close button dismisses the dialog through GiftDialogCloseListener. When the list or the context
 * is null, no data is bound and the views keep what the layout defines, but the close button is
 * still wired.
 */
package com.jd.lib.follow.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.weltetia.common.entity.FollowGiftDetailEntity;
import com.weltetia.common.utils.JDImageUtils;

import java.util.List;

public final class GiftDialog extends Dialog {
    /**
     * Kept from the constructor only to resolve the fallback title strings; a null value skips all
     * data binding in onCreate.
     */
    private Context context;
    private String title;
    /**
     * Gifts in display order; only the first three are shown and any further entries are ignored.
     */
    private List<FollowGiftDetailEntity> gifts;

    private ImageView closeButton;
    private ImageView headIcon;
    private TextView titleText;
    private LinearLayout giftOneLayout;
    private LinearLayout giftTwoLayout;
    private LinearLayout giftThreeLayout;
    private SimpleDraweeView giftOneImage;
    private SimpleDraweeView giftTwoImage;
    private SimpleDraweeView giftThreeImage;
    private TextView discountOne;
    private TextView discountTwo;
    private TextView discountThree;
    private TextView prizeDescOne;
    private TextView prizeDescTwo;
    private TextView prizeDescThree;
    private TextView discountDescOne;
    private TextView discountDescTwo;
    private TextView discountDescThree;


    /**
     * Nothing is bound here, because the views exist only once onCreate has run.
     */
    public GiftDialog(@NonNull Context context, @StyleRes int themeResId, String title, List<FollowGiftDetailEntity> gifts) {
        super(context, themeResId);
        this.context = context;
        this.title = title;
        this.gifts = gifts;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_gift_dialog);
        closeButton = findViewById(R.id.iv_gift_dialog_close);
        headIcon = findViewById(R.id.iv_head_icon);
        titleText = findViewById(R.id.tv_gift_title);
        giftOneLayout = findViewById(R.id.layout_gift_one);
        giftTwoLayout = findViewById(R.id.layout_gift_two);
        giftThreeLayout = findViewById(R.id.layout_gift_three);
        giftOneImage = findViewById(R.id.iv_gift_one);
        giftTwoImage = findViewById(R.id.iv_gift_two);
        giftThreeImage = findViewById(R.id.iv_gift_three);
        discountOne = findViewById(R.id.tv_discount_one);
        discountTwo = findViewById(R.id.tv_discount_two);
        discountThree = findViewById(R.id.tv_discount_three);
        prizeDescOne = findViewById(R.id.tv_prize_desc_one);
        prizeDescTwo = findViewById(R.id.tv_prize_desc_two);
        prizeDescThree = findViewById(R.id.tv_prize_desc_three);
        discountDescOne = findViewById(R.id.tv_discount_desc_one);
        discountDescTwo = findViewById(R.id.tv_discount_desc_two);
        discountDescThree = findViewById(R.id.tv_discount_desc_three);

        if (gifts != null && context != null) {
            int giftsSize = gifts.size();
            String showText = "";
            // A non-empty title wins. Otherwise an empty list gets the default title and a list of
            // one or more gifts gets the with-gift text.
            if (TextUtils.isEmpty(title)) {
                int resId = giftsSize == 0 ? R.string.follow_gift_default_title : R.string.follow_with_gift_text;
                showText = context.getString(resId);
            } else {
                showText = title;
            }

            titleText.setText(showText);

            // An empty list shows the no-gift icon and hides all three slots.
            if (giftsSize == 0) {
                headIcon.setImageResource(R.mipmap.follow_no_gift_head_icon);
                giftOneLayout.setVisibility(View.GONE);
                giftTwoLayout.setVisibility(View.GONE);
                giftThreeLayout.setVisibility(View.GONE);
            } else {
                headIcon.setImageResource(R.mipmap.follow_has_gift_head_icon);
                // Each slot is gated by the list size, so two gifts fill slots one and two and
                // leave slot three as the layout defines it.
                if (giftsSize > 0) {
                    giftOneLayout.setVisibility(View.VISIBLE);
                    // Image and texts for one slot come from the same list index, which
                    // bindGiftItem reads again.
                    JDImageUtils.displayImage(gifts.get(0).imgUrl, giftOneImage);
                    bindGiftItem(discountOne, prizeDescOne, discountDescOne, 0);
                }
                if (giftsSize > 1) {
                    giftTwoLayout.setVisibility(View.VISIBLE);
                    JDImageUtils.displayImage(gifts.get(1).imgUrl, giftTwoImage);
                    bindGiftItem(discountTwo, prizeDescTwo, discountDescTwo, 1);
                }
                if (giftsSize > 2) {
                    giftThreeLayout.setVisibility(View.VISIBLE);
                    JDImageUtils.displayImage(gifts.get(2).imgUrl, giftThreeImage);
                    bindGiftItem(discountThree, prizeDescThree, discountDescThree, 2);
                }
            }
        }

        closeButton.setOnClickListener(new GiftDialogCloseListener(this));
    }

    /**
     * Fills one slot's text views from the gift at index; the caller must pass an index below the
     * list size. The discount view is hidden only when both discount and prize description are
     * empty. The prize description view's visibility is never changed here, so when both are empty
     * it keeps its earlier text.
     */
    private void bindGiftItem(TextView discount, TextView prizeDesc, TextView discountDesc, int index) {

        if (TextUtils.isEmpty(gifts.get(index).discount) && TextUtils.isEmpty(gifts.get(index).prizeDesc)) {
            discount.setVisibility(View.GONE);
        } else {
            discount.setVisibility(View.VISIBLE);
            discount.setText(gifts.get(index).discount);
            prizeDesc.setText(gifts.get(index).prizeDesc);
        }

        // The discount description is shown or hidden on its own, independent of the two texts
        // above.
        if (TextUtils.isEmpty(gifts.get(index).discountDesc)) {
            discountDesc.setVisibility(View.GONE);
        } else {
            discountDesc.setVisibility(View.VISIBLE);
            discountDesc.setText(gifts.get(index).discountDesc);
        }
    }
}
