/*
 * Requests one page of a tag set and keeps the paging state that TagSetListener reads and
 * advances.
 */
package com.jd.lib.follow.feed;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.listui.Observable;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

public final class TagSetLoader {

    /**
     * Starts at 1 and is increased by the listener after each non-empty page, so repeated load
     * calls walk forward through the pages.
     */
    int page = 1;
    /**
     * Set by the listener after the first non-empty page. From then on, cached responses are
     * skipped.
     */
    boolean loaded;

    public final void load(final BaseActivity activity,
                           final Observable observable,
                           final String tagId,
                           final String subPosition,
                           boolean reset) {
        // reset restarts at page 1, so the next response posts "refresh" instead of "loadMore". It
        // does not clear loaded.
        if (reset) {
            page = 1;
        }
        HttpSetting setting = new HttpSetting();
        setting.setFunctionId("discTagSetList");
        setting.putJsonParam("tagId", tagId);
        setting.putJsonParam("page", page);
        setting.putJsonParam("subPosition", subPosition);
        setting.putJsonParam("filter", 2);
        setting.setHost(Configuration.getPortalHost());
        setting.setAttempts(1);
        setting.setUseFastJsonParser(true);
        setting.setEffect(page != 1 ? 0 : 1);
        setting.setListener(new TagSetListener(this, observable, activity));
        activity.getHttpGroupaAsynPool().add(setting);
    }

}
