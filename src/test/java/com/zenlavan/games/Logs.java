package com.zenlavan.games;

import org.robolectric.shadows.ShadowLog;

/** Counts the app's log lines under a tag that contain a text. */
public final class Logs {

    public static long count(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }
}
