// Stand-in for the game-platform SDK (outside code, not rebuilt here): no account service; answers at once.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.UUID;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.param.SDKParams;

public class UCGameSdk {

    private static final String TAG = "UCGameSdk";
    private static final int INIT_SUCC = 1;
    private static final int INIT_FAILED = 2;
    private static final int LOGIN_SUCC = 4;
    private static final int EXIT_SUCC = 15;
    private static final int EXIT_CANCELED = 16;

    private static final UCGameSdk SDK = new UCGameSdk();

    private SDKEventReceiver receiver;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        this.receiver = receiver;
    }

    public void initSdk(Activity activity, SDKParams params) {
        Log.i(TAG, "initSdk " + params);
        if (params != null && params.get("gameParams") != null) {
            post(INIT_SUCC);
        } else {
            post(INIT_FAILED, "gameParams missing");
        }
    }

    public void login(Activity activity, SDKParams params) {
        post(LOGIN_SUCC, UUID.randomUUID().toString());
    }

    // Asks the user; the answer comes back as an exit event.
    public void exit(Activity activity, SDKParams params) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        post(EXIT_SUCC);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        post(EXIT_CANCELED);
                    }
                })
                .show();
    }

    // Calls each of the receiver's methods subscribed to the event, private ones included.
    private void post(int event, Object... args) {
        if (receiver == null) {
            return;
        }
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe != null && subscribe.event() == event) {
                try {
                    method.setAccessible(true);
                    method.invoke(receiver, args);
                } catch (Exception e) {
                    Log.e(TAG, "event " + event, e);
                }
            }
        }
    }
}
