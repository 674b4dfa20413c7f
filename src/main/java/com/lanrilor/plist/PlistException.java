/*
 * Checked exception that carries a message string and nothing else.
 */
package com.lanrilor.plist;

public class PlistException extends Exception {

	public static final long serialVersionUID = 8789148947622121957L;

	public PlistException(String message) {
		super(message);
	}
}
