/*
 * Holds static settings of the follow module: a tag taken from FollowFragment's simple name, a
 * highlight color and two feature flags, all readable and the last three writable by any code.
 */
package com.jd.lib.follow.config;

import android.graphics.Color;

import com.jd.lib.follow.view.fragment.FollowFragment;

public final class FollowConfig {

    /**
     * TAG
     */
    public static final String TAG = FollowFragment.class.getSimpleName();
    public static int HIGHLIGHT_COLOR = Color.parseColor("#111111");
    public static boolean middlePageShowNew = false;
    public static boolean adaptiveNineImages = true;

}
