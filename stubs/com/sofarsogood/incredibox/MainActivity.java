// Stand-in for the game's own main activity (outside code, the game itself, not rebuilt here):
// an empty screen that the splash starts and the ad hook attaches to.
package com.sofarsogood.incredibox;

import android.app.Activity;

public class MainActivity extends Activity {
}
