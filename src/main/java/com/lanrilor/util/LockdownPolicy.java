/*
 * Empty serializable type whose fixed serialVersionUID keeps its serialized form compatible.
 */
package com.lanrilor.util;

import java.io.Serializable;

public class LockdownPolicy implements Serializable {

	public static final long serialVersionUID = -1384961637848162349L;

	public LockdownPolicy() {
	}
}
