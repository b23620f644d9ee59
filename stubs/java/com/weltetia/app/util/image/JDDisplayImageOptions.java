// Stand-in for the SDK's image display options: placeholders and rounding, applied by JDImageUtils to the Fresco hierarchy.
package com.weltetia.app.util.image;

import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;

public class JDDisplayImageOptions {
    private int imageForEmptyUri;
    private int imageOnFail;
    private int imageOnLoading;
    private int placeholder;
    private JDRoundedBitmapDisplayer displayer;

    public static JDDisplayImageOptions createSimple() {
        return new JDDisplayImageOptions();
    }

    public JDDisplayImageOptions showImageForEmptyUri(int res) {
        imageForEmptyUri = res;
        return this;
    }

    public JDDisplayImageOptions showImageOnFail(int res) {
        imageOnFail = res;
        return this;
    }

    public JDDisplayImageOptions showImageOnLoading(int res) {
        imageOnLoading = res;
        return this;
    }

    /** A built-in placeholder style code (not a resource id), used where no image is given. */
    public JDDisplayImageOptions setPlaceholder(int code) {
        placeholder = code;
        return this;
    }

    public JDDisplayImageOptions displayer(JDRoundedBitmapDisplayer d) {
        displayer = d;
        return this;
    }

    public int getImageForEmptyUri() {
        return imageForEmptyUri;
    }

    public int getImageOnFail() {
        return imageOnFail;
    }

    public int getImageOnLoading() {
        return imageOnLoading;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public JDRoundedBitmapDisplayer getDisplayer() {
        return displayer;
    }
}
