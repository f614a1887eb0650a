/*
 * Groups helpers for the wrapped game: reading the app's label, showing the user agreement and the
 * privacy policy in dialogs, and starting the game-platform SDK and the ad SDK. The agreement page
 * is a bundled HTML asset with placeholders filled in. The privacy page is loaded from a remote
 * URL that carries the app name. Platform SDK startup is event driven: init() registers the
 * receiver and starts initialisation, a successful init logs in on AdControl.ACT, and a successful
 * exit finishes that activity and ends the process. initSdk() is the separate ad SDK start used by
 * the splash screen.
 */
package com.zenlavan.games;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.alletia.nga.NGASDK;
import cn.alletia.nga.NGASDKFactory;
import cn.uc.gamesdk.UCGameSdk;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Kits {

    /**
     * Returns the label the package manager reports for this app; it fills the agreement page and
     * the privacy URL.
     */
    public static String getAppName(Context act){
        PackageManager pm = null;
        ApplicationInfo applicationInfo = null;
        try{
            pm = act.getPackageManager();
            // Flag 0 asks for no extra metadata, because only the label is needed.
            applicationInfo =  pm.getApplicationInfo(act.getPackageName(), 0);
        }catch (PackageManager.NameNotFoundException ex){
        }
        return (String)pm.getApplicationLabel(applicationInfo);
    }

    public static void showAgreement(final Activity act){
        Log.e("MbA-vivi","showAgreement()");
        View view = null;
        // Layouts, ids and the dialog style are looked up by name at run time. Renaming one of
        // those resources is therefore not caught at compile time, and a name that isn't found
        // yields id 0.
        if(act.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
            view = View.inflate(act, act.getResources().getIdentifier("agreement_vertical", "layout", act.getPackageName()), null);
        }else{
            view = View.inflate(act, act.getResources().getIdentifier("agreement_horizontal", "layout", act.getPackageName()), null);
        }
        // Both views are looked up in the inflated layout, so the ids must exist in both
        // orientation variants.
        final WebView webview = view.findViewById(act.getResources().getIdentifier("agreement_webview", "id", act.getPackageName()));
        final ImageView closeWV = view.findViewById(act.getResources().getIdentifier("closewv", "id", act.getPackageName()));
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        try(InputStream in = act.getAssets().open("agreement.html")){
            byte[] b = new byte[in.available()];
            in.read(b);
            String data = new String(b, "UTF-8");
            String company = "Example Studio";
            // Each placeholder token is replaced everywhere it occurs; a token absent from the
            // asset leaves the page unchanged.
            data = data.replace("{@appName}", getAppName(act));
            data = data.replace("{@company}", company);
            data = data.replace("{@email}", "contact@studio.example");
            webview.loadData(data, "text/html", null);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        final Dialog dlg = new Dialog(act, act.getResources().getIdentifier("dd_dialog", "style", act.getPackageName()));
        dlg.setContentView(view);
        // Outside taps don't close the dialog; the close image wired below dismisses it.
        dlg.setCanceledOnTouchOutside(false);

        if (dlg.isShowing()) {
            dlg.dismiss();
        } else {
            dlg.show();
        }
        closeWV.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });
    }

    public static void showPrivacy(final Activity act){
        Log.e("MbA-vivi","showPrivacy()");
        // Unlike showAgreement, the whole setup is wrapped, so a missing resource or an encoding
        // error is printed instead of reaching the caller.
        try {
            View view = null;
            if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                view = View.inflate(act, act.getResources().getIdentifier("proxy_wv_layout_ver", "layout", act.getPackageName()), null);
            } else {
                view = View.inflate(act, act.getResources().getIdentifier("proxy_wv_layout", "layout", act.getPackageName()), null);
            }
            final WebView webview = view.findViewById(act.getResources().getIdentifier("proxy_wv", "id", act.getPackageName()));
            final ImageView closeWV = view.findViewById(act.getResources().getIdentifier("closewv", "id", act.getPackageName()));
            TextView companyTxt = view.findViewById(act.getResources().getIdentifier("company", "id", act.getPackageName()));
            companyTxt.setText("Example Studio");
            webview.getSettings().setDefaultTextEncodingName("UTF-8");
            // The app name is URL-encoded as UTF-8, so spaces and non-ASCII characters survive in
            // the query string.
            String privacyUrl = "http://203.0.113.10:8080/xs/?appName=" + URLEncoder.encode(getAppName(act),"UTF-8");
            webview.loadUrl(privacyUrl);
            final Dialog dlg = new Dialog(act, act.getResources().getIdentifier("dd_dialog", "style", act.getPackageName()));
            dlg.setContentView(view);
            dlg.setCanceledOnTouchOutside(false);

            if (dlg.isShowing()) {
                dlg.dismiss();
            } else {
                dlg.show();
            }
            closeWV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dlg.dismiss();
                }
            });
        }catch(Throwable ex){
            ex.printStackTrace();
        }
    }

    public static void exit(final Activity act){

        try {
            // The result arrives later as event 15 or 16 on the receiver below; only an exception
            // thrown during the call is caught here.
            UCGameSdk.defaultSdk().exit(act, null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TTT","exit:" + e.getMessage());
        }
    }

    // Event ids: 1 init ok, 2 init failed, 4 login ok, 5 login failed, 15 exit ok, 16 exit canceled.
    private static SDKEventReceiver eventReceiver = new SDKEventReceiver(){
        @Subscribe(event = 1)
        private void onInitSucc() {
            Log.e("TTT","初始化成功");
            // Login uses AdControl.ACT, which SplashActivity sets to the game's main activity
            // before calling init().
            login(AdControl.ACT);
        }

        @Subscribe(event = 2)
        private void onInitFailed(String desc){
            Log.e("TTT","onInitFailed:" + desc);
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            Log.e("TTT","登录成功:"+sid);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String desc){
            Log.e("TTT","登录失败:"+desc);
        }

        // Finishes the game activity and then ends the whole process.
        @Subscribe(event = 15)
        private void onExitSucc() {
            AdControl.ACT.finish();
            System.exit(0);
            Log.e("TTT","ON_EXIT_SUCC");
        }

        @Subscribe(event = 16)
        private void onExitCanceled(){
            Log.e("TTT","ON_EXIT_CANCELED");
        }
    };

    public static void login(final Activity act) {
        try {
            // The result arrives later as event 4 or 5 on the receiver above.
            UCGameSdk.defaultSdk().login(act, null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TTT","login 55:" + e.getMessage());
        }
    }

    /**
     * Must run after AdControl.ACT is set, because a successful init logs in with it. The receiver
     * is registered before initSdk, so the init result event has a subscriber when it is
     * delivered. Landscape orientation and the game id travel inside the gameParams entry.
     */
    public static void init(final Activity act){
        try {
            Log.e("TTT","initSdk 222");
            ParamInfo gpi = new ParamInfo();
            gpi.setGameId(880789);
            gpi.setOrientation(UCOrientation.LANDSCAPE);
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("gameParams", gpi);
            sdkParams.put("game_had_request_permission", true);
            UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
            UCGameSdk.defaultSdk().initSdk(act, sdkParams);
            Log.e("TTT","initSdk 33");
        }catch(Throwable e){
            Log.e("TTT","initSdk 55:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Starts the ad SDK with the configured app id; the callback reports success or failure, and
     * SplashActivity moves on to the game from its success branch.
     */
    public static void initSdk(Activity act, NGASDK.InitCallback callback){
        Log.e("TTT","initSdk ad");

        Map<String, Object> argMap = new HashMap<>();
        argMap.put("appId", AdConfig.appId);
        // Debug mode follows BuildConfig.DEBUG, so release builds start the SDK with debug off.
        argMap.put("debugMode", BuildConfig.DEBUG);
        NGASDKFactory.getNGASDK().init(act, argMap, callback);
    }

}
