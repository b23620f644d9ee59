/*
 * Shows a MatchFragment for the channel and item id taken from each Intent, both at creation and
 * through onNewIntent. Each fragment is added on top of the earlier ones with its own back-stack
 * entry. Back presses pop fragments while more than one entry remains and finish the activity on
 * the last one. Page views are reported on resume under a key made from channel and id;
 * related-outfit exposure is reported on stop.
 */
package com.jd.lib.follow.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jd.lib.follow.R;
import com.jd.lib.follow.view.fragment.MatchFragment;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.widget.custom.ExposureUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

public class MatchDetailActivity extends BaseActivity {
    private String channel;
    private String itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarTransparentEnable = true;
        statusBarTintEnable = true;
        setUseBasePV(false);
        setContentView(R.layout.activity_match_detail);
        showDetailFragment(getIntent());
    }

    /**
     * A null Intent leaves channel and itemId unchanged and adds nothing. Otherwise the fields
     * take the new Intent's values, even when its extras are missing.
     */
    private void showDetailFragment(Intent intent) {
        if (intent != null) {
            channel = intent.getStringExtra("channel");
            itemId = intent.getStringExtra("id");

            MatchFragment matchFragment = new MatchFragment();
            Bundle args = new Bundle();
            args.putString("channel", channel);
            args.putString("id", itemId);
            matchFragment.setArguments(args);
            // add with addToBackStack stacks a new fragment rather than replacing the old one, so
            // each Intent becomes one back step.
            getSupportFragmentManager().beginTransaction()
                    .addToBackStack(null)
                    .add(R.id.match_detail_content, matchFragment)
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest Intent.
        setIntent(intent);
        showDetailFragment(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If an extra is missing, %s formats it as the text null; for example, channel a with no
        // id gives a_null.
        final String pvKey = String.format("%s_%s", channel, itemId);
        JDMtaUtils.sendPagePv(this, this.getClass().getName(), pvKey, "DiscoverOutfit", "");
    }

    @Override
    public void onBackPressed() {
        // After two Intents the count is 2, so back pops to the first fragment. At a count of 1
        // the activity finishes instead of leaving an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            finish();
        }
    }

    /**
     * Returns the latest Intent's channel, or null if it had none.
     */
    public final String getChannel() {
        return channel;
    }

    @Override
    protected void onStop() {
        super.onStop();
        String expose = ExposureUtil.getInstance().get("DiscoverOutfit_RelatedOutfitExpo");
        if (!TextUtils.isEmpty(expose)) {
            JDMtaUtils.onClickWithPageId(this, "DiscoverOutfit_RelatedOutfitExpo", this.getClass().getName(),
                    expose, "DiscoverOutfit");
        }
    }
}
