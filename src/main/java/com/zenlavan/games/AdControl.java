package com.zenlavan.games;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGAInsertController;
import cn.alletia.nga.properties.NGAInsertListener;
import cn.alletia.nga.properties.NGAInsertProperties;
import cn.alletia.nga.properties.NGAVideoController;
import cn.alletia.nga.properties.NGAdController;

public class AdControl {

    public static Handler HANDLER;
    private static NGAVideoController mVideoController;
    private static NGAInsertController mController;
    public static Activity ACT;
    private static NGAInsertProperties mProperties;

    public static void showReward(Activity act){
    }

    public static void showInter(Activity act){
        mProperties = new NGAInsertProperties(act, AdConfig.appId, AdConfig.insertPosId , null);
        mProperties.setListener(mAdInsertListener);
        NGASDK mNGASDK = NGASDKFactory.getNGASDK();
        mNGASDK.loadAd(mProperties);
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
            mController = (NGAInsertController) controller;
            mController.showAd();
            Log.e("TTT","insert callshow");
        }
        @Override
        public void onCloseAd() {
            Log.e("TTT","insert onCloseAd");
            if(mController!=null){
                mController.cancelAd();
                mController.closeAd();
                mController = null;
                Log.e("TTT","insert onCloseAd2");
            }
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
            HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInter(ACT);
                }
            },35000);
        }
    };

}
