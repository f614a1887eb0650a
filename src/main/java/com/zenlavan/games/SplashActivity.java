/*
 * Splash screen that starts the ad SDK and then hands off to the game's main activity. Before
 * handing off, it registers application lifecycle callbacks that attach the platform SDK,
 * interstitials and banners to that activity when it is created. closeAd() is reached from a 3 s
 * timer and from ad SDK init success, and canCloseAd makes it a two-step handshake: a call while
 * the flag is clear only arms it, and a call while it is set launches the game and finishes the
 * splash. onResume arms the flag and onPause clears it. A closeAd that arrives while the splash is
 * in the background therefore only arms the flag, and the next onResume performs the launch. Back
 * and Home key events are swallowed while the splash is up.
 */
package com.zenlavan.games;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sofarsogood.incredibox.MainActivity;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.properties.NGAWelcomeListener;
import cn.alletia.nga.properties.NGAWelcomeProperties;
import cn.alletia.nga.properties.NGAdController;

public class SplashActivity extends Activity {
    private ImageView splashHolder;
    private static NGAdController mAdController;
    /**
     * Static so that a repeated closeAd, or a later splash instance, can unregister the previous
     * callbacks first. Without that, each call would add another hook and the game activity would
     * get its ad setup more than once.
     */
    private static Application.ActivityLifecycleCallbacks mLifecycleCallbacks;
    private ViewGroup container;
    private boolean canCloseAd = false;
    private NGAWelcomeProperties properties;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_splash", "layout", getPackageName()));

        container = this.findViewById(getResources().getIdentifier("splash_container", "id", getPackageName()));
        splashHolder = findViewById(getResources().getIdentifier("splash_holder", "id", getPackageName()));

        // Fallback so the splash moves on after 3 s even if ad SDK init never reports back. The
        // visibility check skips the call once onShowAd has hidden the placeholder.
        splashHolder.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(splashHolder.getVisibility()==View.VISIBLE)
                    closeAd();
            }
        },3000);



        // Init failure is only logged; the 3 s timer is then what moves the splash on.
        Kits.initSdk(this, new NGASDK.InitCallback() {
            @Override
            public void success() {
                Log.e("TTT","init success:" + String.valueOf(container));
                closeAd();
            }
            @Override
            public void fail(Throwable throwable) {
                Log.e("TTT","init fail：" + throwable.getMessage());
                throwable.printStackTrace();
            }
        });

    }

    // Hooks ads into the game's main activity, replacing any earlier hook; switches to it on the second call.
    private void closeAd(){
        if(mLifecycleCallbacks != null) {
            getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
        }
        mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only the game's main activity gets ad setup; every other activity created in the
                // app passes through unchanged.
                if(activity.getLocalClassName().equals("com.sofarsogood.incredibox.MainActivity")){
                    // Screen scale must be set before any BannerControl sizes its window with
                    // getScaleSize.
                    ViewUtils.initScreenScale(activity);
                    AdControl.ACT = activity;
                    // Lifecycle callbacks run on the main thread, so this Handler binds to the
                    // main looper, and all ad reloads and banner windows are handled on the UI
                    // thread.
                    AdControl.HANDLER = new Handler();

                    // Starts the platform SDK; its init-success event logs in with the
                    // AdControl.ACT set just above.
                    Kits.init(activity);

                    // First interstitial after 35 s; after that, AdControl reschedules itself
                    // after each close or error.
                    AdControl.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdControl.showInter(activity);
                        }
                    },35000);
                    // First banner after 15 s; after that, BannerControl starts a new banner 20 s
                    // after each close or error.
                    AdControl.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                BannerControl bc =new BannerControl(activity, AdControl.HANDLER);
                                bc.show();
                        }
                    },15000);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
        getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        if(canCloseAd) {
            try {
                // The target is resolved by name here and by class literal in onResume, so both
                // must refer to the same activity.
                Intent i = new Intent(this, Class.forName("com.sofarsogood.incredibox.MainActivity"));
                startActivity(i);
            }catch(Throwable e){
                e.printStackTrace();
            }
            // The callbacks are registered on the Application, so they outlive this finish and
            // still see the game activity being created.
            finish();
        }else{
            canCloseAd = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here means a closeAd that fires while the splash is hidden only arms
        // it, and onResume then performs the launch.
        canCloseAd = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(canCloseAd) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        canCloseAd = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key events are reported as handled; all other keys get the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_HOME:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private NGAWelcomeListener mAdListener = new NGAWelcomeListener() {

        @Override
        public void onShowAd() {
            splashHolder.setVisibility(View.INVISIBLE);
            Log.e("TTT", "onShowAd");
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T adController) {
            Log.e("TTT", "onReadyAd");
            adController.showAd();
        }

        @Override
        public void onErrorAd(int errorCode, String message) {
            Log.e("TTT", "splash onErrorAd errorCode:" + errorCode + ", message:" + message);
            closeAd();
        }

        @Override
        public void onCloseAd() {
            Log.e("TTT", "onCloseAd");
            canCloseAd = true;
        }

        @Override
        public void onClickAd() {
            Log.e("TTT", "onClickAd");
        }

        @Override
        public void onTimeTickAd(long millisUntilFinished) {
        }

        @Override
        public void onRequestAd() {
            Log.e("TTT", "splash onRequestAd");
        }
    };
}
