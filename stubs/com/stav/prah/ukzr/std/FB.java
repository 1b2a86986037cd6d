/*
 * The placement and position are ignored and no ad is fetched; the banner is always a local AD
 * text view.
 */
package com.stav.prah.ukzr.std;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Stand-in for the UU ad SDK's float banner: a plain "AD" bar that a click closes. */
public class FB {
    public static void s(final Activity activity, String placement, int position, final IFloatBannerListener listener) {
        Log.i("UU", "banner " + placement);
        final TextView banner = new TextView(activity);
        banner.setText("AD");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.YELLOW);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
                ((ViewGroup) banner.getParent()).removeView(banner);
                listener.onClose();
            }
        });
        activity.addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120, Gravity.BOTTOM));
        listener.onLoadSucc();
        listener.onShow();
    }
}
