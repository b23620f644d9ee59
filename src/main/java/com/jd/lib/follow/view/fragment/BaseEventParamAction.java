/*
 * Stores the baseEventParam string delivered by the observable on MatchFragment, where onClick
 * adds it to click-tracking parameters.
 */
package com.jd.lib.follow.view.fragment;

import com.weltetia.common.listui.Observable;

final class BaseEventParamAction implements Observable.Action<String> {
    final MatchFragment matchFragment;

    BaseEventParamAction(MatchFragment matchFragment) {
        this.matchFragment = matchFragment;
    }

    @Override
    public void call(String baseEventParam) {
        matchFragment.baseEventParam = baseEventParam;
    }
}
