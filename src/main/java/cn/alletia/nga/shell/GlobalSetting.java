/*
 * Holds two integer state constants and forwards a personalized-state value to
 * PersonalizedStore.getInstance().
 */
package cn.alletia.nga.shell;

public class GlobalSetting {

	public static int STATE_PERSONALIZED_UNSUPPORT = 0;

	public static int STATE_PERSONALIZED_SUPPORT = 1;

	public static void setPersonalizedState(int enable) {
		PersonalizedStore.getInstance().setState(enable);
	}
}
