package com.weltetia.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the SDK's progress spinner (an indeterminate ProgressBar), inflatable from XML.
 */
public class JDProgressBar extends ProgressBar {
    public JDProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
