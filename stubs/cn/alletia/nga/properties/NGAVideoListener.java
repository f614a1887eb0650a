// Stand-in for the ad SDK (outside code, not rebuilt here): no ad network; ads answer at once.
package cn.alletia.nga.properties;

public interface NGAVideoListener extends NGAdListener {
}
