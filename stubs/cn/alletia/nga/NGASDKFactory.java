// Stand-in for the ad SDK (outside code, not rebuilt here): no ad network; ads answer at once.
package cn.alletia.nga;

public class NGASDKFactory {

    private static final NGASDK SDK = new NGASDK();

    public static NGASDK getNGASDK() {
        return SDK;
    }
}
