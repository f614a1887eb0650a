/*
 * Loads full-screen interstitial and rewarded-video ads through the ad SDK and shows each one as
 * soon as the SDK reports it ready. Both entry points build a properties object from AdConfig and
 * the given activity, then pass it to loadAd. The static listeners keep the returned controller so
 * a later close can release it. Interstitials keep themselves going: after each close or error, a
 * reload is posted on HANDLER 35 s later using ACT, so both must be set before the first
 * interstitial finishes.
 */
package com.zenlavan.games;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGAInsertController;
import cn.alletia.nga.properties.NGAInsertListener;
import cn.alletia.nga.properties.NGAInsertProperties;
import cn.alletia.nga.properties.NGAVideoController;
import cn.alletia.nga.properties.NGAVideoListener;
import cn.alletia.nga.properties.NGAVideoProperties;
import cn.alletia.nga.properties.NGAdController;

public class AdControl {

    /**
     * Must be set before any interstitial closes or fails, because the listener posts its 35 s
     * reloads here.
     */
    public static Handler HANDLER;
    private static NGAVideoController mVideoController;
    private static NGAInsertController mController;
    /**
     * Every automatic interstitial reload uses this activity, not the one passed to the first
     * showInter call.
     */
    public static Activity ACT;
    /**
     * Replaced on each showInter call, so only the latest request's properties stay referenced.
     */
    private static NGAInsertProperties mProperties;

    /**
     * Requests a rewarded video. Nothing here grants a reward: the listener shows the video when
     * ready and releases its controller on close. Errors are only logged and not retried.
     */
    public static void showReward(Activity act){
        NGAVideoProperties properties = new NGAVideoProperties(act, AdConfig.appId, AdConfig.videoPosId, null);
        properties.setListener(mAdVideoListener);
        NGASDKFactory.getNGASDK().loadAd(properties);
    }

    public static void showInter(Activity act){
        mProperties = new NGAInsertProperties(act, AdConfig.appId, AdConfig.insertPosId , null);
        mProperties.setListener(mAdInsertListener);
        NGASDKFactory.getNGASDK().loadAd(mProperties);
    }

    // Reloads an interstitial 35 s after it closes or fails.
    private static NGAInsertListener mAdInsertListener = new NGAInsertListener() {
        @Override
        public void onShowAd() {
            Log.e("TTT","insert onShowAd");
        }
        @Override
        public void onRequestAd() {
            Log.e("TTT","insert onRequestAd");
        }
        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            Log.e("TTT","insert onReadyAd");
            // The cast holds because this listener is only registered on interstitial properties.
            // Keeping the controller lets onCloseAd cancel and close it.
            mController = (NGAInsertController) controller;
            mController.showAd();
            Log.e("TTT","insert callshow");
        }
        @Override
        public void onCloseAd() {
            Log.e("TTT","insert onCloseAd");
            // Guards a close that arrives with no stored controller, for example a second close
            // for the same ad.
            if(mController!=null){
                mController.cancelAd();
                mController.closeAd();
                mController = null;
                Log.e("TTT","insert onCloseAd2");
            }
            // Scheduled whether or not a controller was stored, so each close posts one new
            // request.
            HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInter(ACT);
                }
            },35000);
        }
        @Override
        public void onClickAd() {
            Log.e("TTT","insert onClickAd");
        }
        @Override
        public void onErrorAd(int code, String message) {
            Log.e("TTT","insert error code:" + code + ",msg:" + message);
            // Errors retry on the same 35 s delay, so a failing placement keeps being requested
            // for as long as the handler runs.
            HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInter(ACT);
                }
            },35000);
        }
    };

    private static NGAVideoListener mAdVideoListener = new NGAVideoListener() {
        @Override
        public void onShowAd() {
            Log.e("TTT","video onShowAd");
        }
        @Override
        public void onRequestAd() {
            Log.e("TTT","video onRequestAd");
        }
        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            Log.e("TTT","video onReadyAd");
            // Stored only so onCloseAd can close it; the video is shown at once.
            mVideoController = (NGAVideoController) controller;
            mVideoController.showAd();
        }
        @Override
        public void onCloseAd() {
            Log.e("TTT","video onCloseAd");
            if(mVideoController!=null){
                mVideoController.closeAd();
                mVideoController = null;
            }
        }
        @Override
        public void onClickAd() {
            Log.e("TTT","video onClickAd");
        }
        @Override
        public void onErrorAd(int code, String message) {
            Log.e("TTT","video error code:" + code + ",msg:" + message);
        }
    };

}
