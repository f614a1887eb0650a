package cn.alletia.nga.shell.util;

/**
 * A path built up with child(); callers clone() before child() when they need the original again.
 */
public class ShellFile implements Cloneable {

	private static final char SEPARATOR = '/';

	private String path;

	public ShellFile(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return path.substring(path.lastIndexOf(SEPARATOR) + 1);
	}

	/**
	 * Extends this path by name and returns this.
	 */
	public ShellFile child(String name) {
		path = path + SEPARATOR + name;
		return this;
	}

	@Override
	public ShellFile clone() {
		return new ShellFile(path);
	}
}
