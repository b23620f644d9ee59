/*
 * On tap, opens the owner's authorPageJump through JumpUtil, read at click time so it follows the
 * owner's currently bound data.
 */
package com.jd.lib.follow.view.card;

import android.view.View;

import com.weltetia.common.jump.JumpUtil;

final class AuthorPageClickListener implements View.OnClickListener {
    final MiaoshaItem owner;

    AuthorPageClickListener(MiaoshaItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        JumpUtil.execJump(owner.activity, owner.data.authorPageJump, 4);
    }
}
