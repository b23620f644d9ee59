// Stand-in for the SDK's hook through which a host activity forwards onActivityReenter to a page.
package com.weltetia.common.widget.custom;

import android.content.Intent;

public interface IActivityReenter {
    void onActivityReenter(Intent data);
}
