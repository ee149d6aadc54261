package at.iem.tools;

public class StringX {

	/**
	 * s with every occurrence of 'what' replaced by 'with', literally
	 */
	public static String replace (String s, String what, String with) {
		return s.replace (what, with);
	}
}
