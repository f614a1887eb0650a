/*
 * Holds the ad SDK app id and the placement ids that the banner, interstitial and video loaders
 * read when they build each request.
 */
package com.zenlavan.games;

public class AdConfig {

    public static String appId = "YOUR_APP_ID";
    public static String welcomeId = "YOUR_WELCOME_POS_ID";
    public static String bannerPosId = "YOUR_BANNER_POS_ID";
    public static String insertPosId = "YOUR_INSERT_POS_ID";
    public static String videoPosId = "YOUR_VIDEO_POS_ID";

}
