// Stand-in for the StartApp SDK's banner (not served by any registry here): an empty view that
// loads no ad.
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Activity activity) {
        super(activity);
    }
}
