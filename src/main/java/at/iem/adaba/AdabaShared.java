package at.iem.adaba;

import java.io.File;

public class AdabaShared {

	/**
	 * regions of the pronunciation data: {abbreviation, name}
	 */
	public static final String[][] region = {
		{"A", "Österreich"},
		{"D", "Deutschland"},
		{"CH", "Schweiz"},
	};

	/**
	 * gives look-alikes for the IPA characters that Windows fonts lack
	 */
	public static boolean fixMSFonts = false;

	// index 0 is "no type"
	public static final String[] E_TYPEN = {"kein Typ", "Erbwort", "Lehnwort", "Fremdwort", "Eigenname"};

	public static final String[] G_TYPEN = {"kein Typ", "Nomen", "Verb", "Adjektiv", "Adverb", "andere"};


	/**
	 * the folder of the sound files, system property sounds.path
	 */
	public static File getSoundsPath () {
		return new File (System.getProperty ("sounds.path", "sounds"));
	}


	/**
	 * the database folder, system property db.path
	 */
	public static File getDBpath () {
		return new File (System.getProperty ("db.path", "db"));
	}
}
