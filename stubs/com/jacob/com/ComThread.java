// Stand-in for JACOB's ComThread: without COM there is nothing to release.
package com.jacob.com;

public class ComThread {

	/**
	 * Empty here; JACOB's Release frees the thread's COM objects and uninitializes COM on it.
	 */
	public static void Release() {
	}
}
