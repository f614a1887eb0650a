// Stand-in for the game-platform SDK (outside code, not rebuilt here): no account service; answers at once.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
