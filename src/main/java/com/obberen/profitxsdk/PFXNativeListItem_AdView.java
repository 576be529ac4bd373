package com.obberen.profitxsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.obberen.profitxsdk.models.PFXAd;
import com.obberen.profitxsdk.network.PFXNetworking;

/**
 * Binds an ad into a view by android:tag. The view itself or any view below it may carry a tag;
 * the first one found for each tag is used.
 */
public class PFXNativeListItem_AdView {

    /**
     * A null ad binds nothing. A tag with no view, or with a view of the wrong type, is skipped.
     */
    public static void loadInfo(final Context context, final PFXAd ad, View view) {
        if (ad == null) {
            return;
        }

        setText(view, "pfx_title_short", ad.getTitleShort());
        setText(view, "pfx_title_long", ad.getTitleLong());
        String sponsoredBy = ad.getServiceName();
        // An empty service name falls back to the ad's default sponsored-by message.
        if (TextUtils.isEmpty(sponsoredBy)) {
            sponsoredBy = ad.getDefaultSponsoredByMessage();
        }
        setText(view, "pfx_sponsored_by", sponsoredBy);

        // An empty URL leaves the image view as it is. Loads go through the SDK's shared Volley
        // image loader.
        setImage(context, view, "pfx_icon", ad.getIconImageUrl());
        setImage(context, view, "pfx_main_image", ad.getMainImageUrl());
        setImage(context, view, "pfx_imark", ad.getIMarkImageUrl());

        // A tap anywhere in the view opens the ad.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.onTap(context);
            }
        });

        // Set after the view's own listener, so a view that is itself the iMark opens the iMark link.
        View iMark = view.findViewWithTag("pfx_imark");
        if (iMark != null) {
            iMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.onTapIMark(context);
                }
            });
        }
    }

    private static void setText(View view, String tag, String text) {
        View found = view.findViewWithTag(tag);
        if (found instanceof TextView) {
            ((TextView) found).setText(text);
        }
    }

    private static void setImage(Context context, View view, String tag, String url) {
        View found = view.findViewWithTag(tag);
        if (found instanceof ImageView && !TextUtils.isEmpty(url)) {
            ImageLoader imageLoader = PFXNetworking.getInstance().getImageLoader(context);
            // Resource ids of 0 set neither a placeholder nor an error image, so the view keeps
            // its current drawable until the bitmap arrives.
            imageLoader.get(url, ImageLoader.getImageListener((ImageView) found, 0, 0));
        }
    }
}
