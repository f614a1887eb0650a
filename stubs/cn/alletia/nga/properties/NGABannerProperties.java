// Stand-in for the ad SDK (outside code, not rebuilt here): no ad network; ads answer at once.
package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGABannerProperties extends NGAProperties {

    public NGABannerProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId, container);
    }

    @Override
    public NGAdController createController() {
        return new NGABannerController(this);
    }
}
