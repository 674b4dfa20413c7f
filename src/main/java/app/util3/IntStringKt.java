/*
 * Converts an int to its decimal String, for example 42 to "42".
 */
package app.util3;

import kotlin.jvm.internal.Intrinsics;

public final class IntStringKt {

	public static final String intToString(int i) {
		String s = String.valueOf(i);
		Intrinsics.checkExpressionValueIsNotNull(s, "java.lang.String.valueOf(this)");
		return s;
	}

}
