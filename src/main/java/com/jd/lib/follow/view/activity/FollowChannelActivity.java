/*
 * Hosts a FollowFragment in the follow_channel_content container, with its isFromActivity argument
 * set to true. The title back button is wired to a click listener, and the base page-view
 * reporting is turned off.
 */
package com.jd.lib.follow.view.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.jd.lib.follow.R;
import com.jd.lib.follow.view.fragment.FollowFragment;
import com.weltetia.common.BaseActivity;

public class FollowChannelActivity extends BaseActivity {
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUseBasePV(false);
        setContentView(R.layout.activity_follow_channel);
        backButton = (ImageView) findViewById(R.id.title_back);
        backButton.setOnClickListener(new FollowChannelBackClickListener(this));
        FollowFragment followFragment = new FollowFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromActivity", true);
        followFragment.setArguments(bundle);
        // replace swaps out any fragment already in the container, for example one restored after
        // recreation, so only one fragment is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.follow_channel_content, followFragment).commit();
    }

}
