// Stand-in for the SDK's rounded-corner displayer; JDImageUtils turns it into Fresco RoundingParams.
package com.weltetia.app.util.image.display;

public class JDRoundedBitmapDisplayer {
    /** A radius of this size or more means a circle. */
    public static final int CIRCLE = 200;
    private final int radius;

    public JDRoundedBitmapDisplayer(int radiusPx) {
        this.radius = radiusPx;
    }

    public int getRadius() {
        return radius;
    }
}
