/*
 * Activity with its own Back handling: onBackPressed only logs instead of calling the default,
 * which would finish the activity, and all other key handling goes to the default onKeyDown.
 */
package com.zenlavan.games;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;

public class TestActivity extends Activity {

    @Override
    public void onBackPressed() {
        Log.e("TTT","onBackPressed");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getAction();
        if(keyCode==KeyEvent.KEYCODE_BACK&&action==KeyEvent.ACTION_UP){
            Log.e("TTT","onKeyDown");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
