// Stand-in for the game-platform SDK (outside code, not rebuilt here): no account service; answers at once.
package cn.gundam.sdk.shell.even;

// Events reach this receiver's methods annotated with @Subscribe.
public class SDKEventReceiver {
}
