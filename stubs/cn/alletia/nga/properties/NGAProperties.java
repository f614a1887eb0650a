// Stand-in for the ad SDK (outside code, not rebuilt here): no ad network; ads answer at once.
package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class NGAProperties {

    private final String posId;
    private NGAdListener listener;

    // The stand-in shows nothing, so the activity, app id and container are not kept.
    protected NGAProperties(Activity activity, String appId, String posId, ViewGroup container) {
        this.posId = posId;
    }

    public void setListener(NGAdListener listener) {
        this.listener = listener;
    }

    public NGAdListener getListener() {
        return listener;
    }

    public String getPosId() {
        return posId;
    }

    public abstract NGAdController createController();
}
