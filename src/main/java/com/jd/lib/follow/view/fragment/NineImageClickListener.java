/*
 * Opens the product detail page for the fragment's entity skuId, then reports a click event. The
 * event's topic, channel and follow-topic values are read back from the fragment's arguments
 * bundle under the keys that NineImageFragment.newInstance wrote.
 */
package com.jd.lib.follow.view.fragment;

import android.view.View;

import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.weltetia.common.deeplinkhelper.DeeplinkProductDetailHelper;
import com.weltetia.common.widget.custom.CustomMtaUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class NineImageClickListener implements View.OnClickListener {
    final int position;
    final NineImageFragment fragment;

    NineImageClickListener(NineImageFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DeeplinkProductDetailHelper.startProductDetail(fragment.getActivity(), fragment.entity.skuId, null);
        String topicId = fragment.getArguments().getString("eventParams", "");
        String channelId = fragment.getArguments().getString("style", "");
        // isFollowTopic true is reported as type "2"; false or missing is reported as "1".
        String type = fragment.getArguments().getBoolean("isFollowTopic", false) ? "2" : "1";
        // position is zero-based, so it is reported plus one: the first page, position 0, is sent
        // as 1.
        JDMtaUtils.onClickWithPageId(fragment.getContext(), "DiscoverTopicMerge_MidProductid", this.getClass().getName(),
                CustomMtaUtil.zuhe(topicId, (position + 1), fragment.entity.skuId, channelId, fragment.entity.promotionPriceType),
                CustomMtaUtil.zuhe(AuthorViewHelper.tabName, type), "DiscoverTopicMerge");

    }
}
