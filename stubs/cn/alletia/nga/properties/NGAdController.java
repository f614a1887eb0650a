// Stand-in for the ad SDK (outside code, not rebuilt here): no ad network; ads answer at once.
package cn.alletia.nga.properties;

import android.util.Log;

public class NGAdController {

    private static final String TAG = "NGASDK";

    private final NGAProperties properties;

    protected NGAdController(NGAProperties properties) {
        this.properties = properties;
    }

    public void showAd() {
        Log.i(TAG, "showAd " + properties.getPosId());
        properties.getListener().onShowAd();
    }

    public void closeAd() {
        Log.i(TAG, "closeAd " + properties.getPosId());
    }

    public void cancelAd() {
        Log.i(TAG, "cancelAd " + properties.getPosId());
    }
}
