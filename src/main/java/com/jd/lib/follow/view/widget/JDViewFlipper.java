/*
 * A plain ViewFlipper subclass with no behavior of its own. The two constructors cover creation in
 * code and inflation from a layout with attributes.
 */
package com.jd.lib.follow.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * ViewFlipper for the topic card's rotating material titles; inflatable from XML.
 */
public class JDViewFlipper extends ViewFlipper {

    public JDViewFlipper(Context context) {
        super(context);
    }

    public JDViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
