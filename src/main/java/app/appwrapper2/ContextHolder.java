/*
 * Shares one static, publicly assignable instance whose subclass supplies getLabel.
 */
package app.appwrapper2;

public abstract class ContextHolder {

	public static ContextHolder instance;

	public abstract String getLabel();

	public static ContextHolder getInstance() {
		return instance;
	}
}
