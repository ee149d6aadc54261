/*
 * Writes each logged string as one line to standard error.
 */
package at.iem.tools;

public class Logger {

	public static void println (String s) {
		System.err.println (s);
	}
}
