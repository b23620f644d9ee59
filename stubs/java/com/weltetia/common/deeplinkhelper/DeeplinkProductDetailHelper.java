// Stand-in for the SDK's product-detail deep link: starts an ACTION_VIEW intent carrying the sku.
package com.weltetia.common.deeplinkhelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.weltetia.common.jump.JumpUtil;

public class DeeplinkProductDetailHelper {
    /** The intent's data is weltetia://productDetail?skuId=..; skuId is also an extra, with any extras given. */
    public static void startProductDetail(Context context, String skuId, Bundle extras) {
        if (context == null) {
            return;
        }
        Uri uri = new Uri.Builder().scheme("weltetia").authority("productDetail")
                .appendQueryParameter("skuId", skuId == null ? "" : skuId).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("skuId", skuId);
        JumpUtil.start(context, intent);
    }
}
