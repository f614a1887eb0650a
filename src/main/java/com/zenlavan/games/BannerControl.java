/*
 * Shows a banner ad in a small window added over the activity, centred at the bottom and sized
 * with ViewUtils scaling. show() first adds an empty container window that ignores touches, then
 * asks the ad SDK to load a banner into it. When the SDK reports the banner ready, showAd() makes
 * the window touchable and displays the ad. Any close or load error calls dismiss(), which removes
 * the window and, 20 s later, starts a fresh BannerControl on the same activity and handler, so
 * banners keep cycling while that handler runs.
 */
package com.zenlavan.games;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGABannerController;
import cn.alletia.nga.properties.NGABannerListener;
import cn.alletia.nga.properties.NGABannerProperties;
import cn.alletia.nga.properties.NGAdController;

public class BannerControl {

    private Activity activity;
    private NGABannerController mController;
    private NGABannerProperties mProperties;
    private WindowManager wm;
    private WindowManager.LayoutParams params;
    private RelativeLayout mBannerView;
    private Handler handler;

    public BannerControl(Activity act, Handler handler) {
        this.activity = act;
        this.handler = handler;
    }

    /**
     * Called only from onReadyAd, after show() has set params, wm and mBannerView. Rewriting the
     * flags drops FLAG_NOT_TOUCHABLE, so the ad can receive clicks while the window still never
     * takes key focus.
     */
    private void showAd(){
        if(mController!=null){
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            wm.updateViewLayout(mBannerView, params);
            mController.showAd();
            Log.e("TTT","banner callShow");
        }
    }

    // Removes the banner and shows a new one after 20 s.
    public void dismiss(){
        // Failures while removing the window or closing the controller are printed and swallowed,
        // so the reschedule below still runs.
        try {
            if(wm != null)
                wm.removeViewImmediate(mBannerView);
            if(mController!=null) {
                mController.closeAd();
                mController = null;
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A new instance is used instead of calling show() again here, so its controller,
                // window and listener start empty.
                BannerControl bc = new BannerControl(activity, handler);
                bc.show();
            }
        }, 20000);
    }

    public void show(){
        mBannerView = new RelativeLayout(activity);
        wm = activity.getWindowManager();
        // The WRAP_CONTENT sizes are overwritten below. The window becomes a fixed box: design
        // sizes 650 by 120 go through getScaleSize for this screen.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // Starts untouchable, so the empty box doesn't block game input before an ad arrives.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        params.width = ViewUtils.getScaleSize(650,activity);
        params.height = ViewUtils.getScaleSize(120,activity);

        // The container must be attached before loadAd, because it is passed as the view the SDK
        // renders the banner into.
        wm.addView(mBannerView, params);

        mProperties = new NGABannerProperties(activity, AdConfig.appId, AdConfig.bannerPosId ,mBannerView);
        mProperties.setListener(mAdListener);
        NGASDKFactory.getNGASDK().loadAd(mProperties);
        Log.e("TTT","banner loadAd");
    }

    private NGABannerListener mAdListener = new NGABannerListener() {
        @Override
        public void onShowAd() {
            Log.e("TTT","banner onShowAd");
        }

        @Override
        public void onClickAd() {
            Log.e("TTT","banner onClickAd");
        }

        @Override
        public void onCloseAd() {
            Log.e("TTT","banner onCloseAd");
            dismiss();
        }

        @Override
        public void onErrorAd(int code, String message) {
            Log.e("TTT","banner error code:" + code + ",msg:" + message);
            dismiss();
        }

        @Override
        public void onRequestAd() {
            Log.e("TTT","banner onRequestAd");
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            Log.e("TTT","banner onReadyAd");
            // Stored before showAd() because showAd() does nothing while mController is null.
            mController = (NGABannerController) controller;
            showAd();
        }
    };

}
