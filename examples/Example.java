/*
 * Builds two entries for the same word and merges the second into the first. The merge fills only
 * what the first leaves unset. It then prints the merged entry's name, region A IPA, phonetic
 * form, sound file name, media state and text export.
 */
import at.iem.adaba.database.TranscriptionEintrag;

import java.io.OutputStreamWriter;

/**
 * two entries, one merged into the other, then printed
 */
public class Example {

	public static void main (String[] args) {
		TranscriptionEintrag haus = new TranscriptionEintrag ("Haus [2]", "\"haUs");
		haus.setSampa ("A", "\"ha:s");

		TranscriptionEintrag other = new TranscriptionEintrag ("Haus");
		other.setSampa ("D", "\"h<aU>s", "<", ">");
		other.setKommentar ("Beispiel");
		// Per the merge test, haus keeps its own A and variant 2, and takes D and the comment from
		// other.
		haus.merge (other);

		System.out.println ("name:     "+ haus.getFullName ());
		System.out.println ("IPA (A):  "+ haus.getIPA ("A"));
		System.out.println ("phonetic: "+ haus.getPhonetic ());
		System.out.println ("file:     "+ haus.getFilename (0, true));
		System.out.println ("media:    "+ haus.hasMedia ());
		haus.exportTXT (new OutputStreamWriter (System.out));
		System.out.println ();
	}
}
