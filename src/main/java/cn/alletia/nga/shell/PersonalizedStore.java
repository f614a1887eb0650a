/*
 * Process-wide holder of the personalized-ads state: one eager singleton whose volatile field any
 * thread may set or read, starting as STATE_PERSONALIZED_SUPPORT.
 */
package cn.alletia.nga.shell;

/**
 * Holds the personalized-ads state that GlobalSetting forwards.
 */
public class PersonalizedStore {

	private static final PersonalizedStore INSTANCE = new PersonalizedStore();

	private volatile int state = GlobalSetting.STATE_PERSONALIZED_SUPPORT;

	public static PersonalizedStore getInstance() {
		return INSTANCE;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
