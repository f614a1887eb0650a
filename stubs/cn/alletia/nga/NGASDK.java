// Stand-in for the ad SDK (outside code, not rebuilt here): no ad network; ads answer at once.
package cn.alletia.nga;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

import cn.alletia.nga.properties.NGAProperties;
import cn.alletia.nga.properties.NGAdListener;

public class NGASDK {

    private static final String TAG = "NGASDK";

    public interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    // The last ad asked for, kept so that a test can play the user (click, close) through its listener.
    private NGAProperties loadedAd;

    public void init(Activity activity, Map<String, Object> args, InitCallback callback) {
        Log.i(TAG, "init " + args);
        Object appId = args.get("appId");
        if (appId == null || TextUtils.isEmpty(appId.toString())) {
            callback.fail(new IllegalArgumentException("appId is empty"));
        } else {
            callback.success();
        }
    }

    public void loadAd(NGAProperties properties) {
        loadedAd = properties;
        NGAdListener listener = properties.getListener();
        listener.onRequestAd();
        if (TextUtils.isEmpty(properties.getPosId())) {
            listener.onErrorAd(1, "position id is empty");
        } else {
            listener.onReadyAd(properties.createController());
        }
    }

    public NGAProperties getLoadedAd() {
        return loadedAd;
    }
}
