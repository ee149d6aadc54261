/*
 * Unit tests fix how a transcription entry splits its key into name and variant, keeps SAMPA or
 * IPA per region with fallbacks, merges, exports text and finds sound files. Before each test,
 * fresh temporary sounds and db folders are published through the sounds.path and db.path system
 * properties that AdabaShared reads. After each test those properties are cleared and the shared
 * Windows-font switch is reset, since this global state would otherwise leak into later tests.
 */
package at.iem.adaba.database;

import static org.junit.Assert.*;

import at.iem.adaba.AdabaShared;
import at.iem.tools.linguistic.IPA;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TranscriptionEintragTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder ();

	File sounds, db;


	@Before
	public void folders () throws Exception {
		sounds = tmp.newFolder ("sounds");
		db = tmp.newFolder ("db");
		System.setProperty ("sounds.path", sounds.getPath ());
		System.setProperty ("db.path", db.getPath ());
	}


	@After
	public void reset () {
		System.clearProperty ("sounds.path");
		System.clearProperty ("db.path");
		AdabaShared.fixMSFonts = false;
	}


	/**
	 * Makes the parent folders first, because createNewFile fails when they are missing.
	 */
	static File touchFile (File dir, String path) throws Exception {
		File f = new File (dir, path);
		f.getParentFile ().mkdirs ();
		f.createNewFile ();
		return f;
	}


	/**
	 * UTF-8 on both sides keeps the IPA characters intact, and the assert also requires exportTXT
	 * to report success.
	 */
	static String export (TranscriptionEintrag te) {
		ByteArrayOutputStream out = new ByteArrayOutputStream ();
		assertTrue (te.exportTXT (new OutputStreamWriter (out, java.nio.charset.StandardCharsets.UTF_8)));
		return new String (out.toByteArray (), java.nio.charset.StandardCharsets.UTF_8);
	}


	@Test
	public void keyGivesNameAndVariant () {
		TranscriptionEintrag te = new TranscriptionEintrag ("Haus [2]");
		assertEquals ("Haus", te.getName ());
		assertEquals (2, te.getVariant ());
		assertEquals ("Haus [2]", te.getFullName ());
		assertEquals (0L, te.getTimestamp ());

		// A non-numeric index, an index of 300, or no bracket at all leaves the whole key as the
		// name, with variant -1.
		for (String k : new String[] {"Haus [x]", "Haus [300]", "Haus"}) {
			te.setKey (k);
			assertEquals (k, te.getName ());
			assertEquals (-1, te.getVariant ());
			assertEquals (k, te.getFullName ());
		}
	}


	@Test
	public void copyHasItsOwnMap () {
		TranscriptionEintrag te = new TranscriptionEintrag ("Haus [2]", "haUs");
		te.setFlag (3, true);
		TranscriptionEintrag copy = new TranscriptionEintrag (te);
		assertEquals ("Haus [2]", copy.getFullName ());
		assertEquals ("haUs", copy.getSampa (null));
		assertTrue (copy.getFlag (3));
		// A change to the copy must not reach the original, so the copy owns its own transcription
		// map.
		copy.setSampa ("A", "ha:s");
		assertNull (te.getSampa ("A"));

		// This constructor takes the given entry's transcriptions but its own key.
		TranscriptionEintrag other = new TranscriptionEintrag ("Baum", new TranscriptionEintrag ("Haus", "haUs"));
		assertEquals ("Baum", other.getKey ());
		assertEquals ("haUs", other.getSampa (null));
	}


	@Test
	public void sampaPerRegionAndBack () {
		TranscriptionEintrag te = new TranscriptionEintrag ("Haus", "haUs");
		te.setSampa ("A", "\"?a:b@nt%SY62");
		assertEquals ("ˈʔaːbəntˌʃʏɐø", te.getIPA ("A").toString ());
		assertEquals ("\"?a:b@nt%SY62", te.getSampa ("A"));
		// A region with nothing of its own falls back to the base transcription.
		assertEquals ("haʊs", te.getIPA ("XY").toString ());
		assertEquals ("haUs", te.getSampa ("XY"));

		// ' and " both map to ˈ, so ' comes back as ". The markers are dropped from the IPA and
		// kept only as the example span, which getSampa can wrap in any new pair.
		te.setSampa ("D", "'h<aU>s/x", "<", ">");
		assertEquals ("ˈhaʊs/x", te.getIPA ("D").toString ());
		assertEquals ("\"h{aU}s/x", te.getSampa ("D", "{", "}"));
		assertEquals ("\"haUs/x", te.getSampa ("D"));
		// Without a pre marker the text is plain SAMPA, so the stray > stays and no brackets are
		// inserted.
		te.setSampa ("CH", "haUs>", "<", ">");
		assertEquals ("haUs>", te.getSampa ("CH", "[", "]"));
	}


	@Test
	public void ipaPerRegion () {
		TranscriptionEintrag te = new TranscriptionEintrag ("Haus");
		te.setIPA ("D", new IPA ("haʊs"));
		te.setIPA ("ST", "hɔʊs");
		assertEquals ("haUs", te.getSampa ("D"));
		assertEquals ("hOUs", te.getSampa ("ST"));
		// Regions come back sorted and include A and CH, which this test never set; getIPAs gives
		// one more than the regions.
		assertArrayEquals (new String[] {"A", "CH", "D", "ST"}, te.getRegions ());
		assertEquals (5, te.getIPAs ().length);

		// After this, the base and every other region return the very same IPA object as D.
		te.setIPAfrom ("D");
		for (String r : new String[] {null, "A", "CH", "ST"}) {
			assertSame (te.getIPA ("D"), te.getIPA (r));
		}

		// With a fresh empty map holding only a base form there are no regions at all.
		te.ipa = new HashMap<String, IPA> ();
		te.setIPA (new IPA ("a"));
		assertNull (te.getRegions ());
	}


	@Test
	public void phoneticFormAndFallback () {
		TranscriptionEintrag te = new TranscriptionEintrag ("Haus");
		te.setIPA ((String)null, "");
		assertNull (te.getPhonetic ());
		// Text inside the first [[ ]] wins, an unclosed [[ takes the rest, and text without
		// brackets is used whole. Each region set here replaces the previous result. A non-empty
		// base form finally overrides them all, even for an unknown region.
		te.setIPA ("ST", "x [[st]]");
		assertEquals ("st", te.getPhonetic ());
		te.setIPA ("CH", "x [[ch]] y [[c]]");
		assertEquals ("ch", te.getPhonetic ());
		te.setIPA ("D", "x [[de");
		assertEquals ("de", te.getPhonetic ());
		te.setIPA ("A", "at");
		assertEquals ("at", te.getPhonetic ());
		te.setIPA ((String)null, "[[base]]");
		assertEquals ("base", te.getPhonetic ());
		assertEquals ("base", te.getPhonetic ("ZZ"));
	}


	@Test
	public void mergeFillsWhatIsUnset () {
		TranscriptionEintrag a = new TranscriptionEintrag ("Haus");
		a.setFlag (2, true);
		a.setFlag (5, true);
		a.setIPA ("A", new IPA ());
		a.setSampa ("D", "a");

		TranscriptionEintrag b = new TranscriptionEintrag ("Haus [3]", "haUs");
		b.setKommentar ("k");
		b.setEtyp (2);
		b.setGtyp (3);
		b.setVarianz (true);
		b.setFertig (true);
		b.setFlag (1, true);
		b.setFlag (2, true);
		b.haveMedia (true);
		b.setSampa ("A", "ha:s");
		b.setSampa ("D", "b");
		b.setSampa ("ST", "st");

		// Merging null changes nothing and reports false.
		assertFalse (a.merge (null));
		assertTrue (a.merge (b));
		assertEquals ("k", a.getKommentar ());
		assertEquals ("Haus", a.getName ());
		// The name stays a's, while the variant comes from b because a had none.
		assertEquals (3, a.getVariant ());
		assertEquals (2, a.getEtyp ());
		assertEquals (3, a.getGtyp ());
		assertTrue (a.isVariant () && a.isEdited () && a.hasMedia ());
		// b's flags follow a's in order, and flag 2, held by both, appears once.
		assertArrayEquals (new short[] {2, 5, 1}, a.getFlag ());
		assertEquals ("haUs", a.getSampa (null));
		// An explicitly set but empty IPA counts as unset and is filled, while D's "a" is kept.
		assertEquals ("ha:s", a.getSampa ("A"));
		assertEquals ("a", a.getSampa ("D"));
		// b's ST is not copied, so a's ST falls back to the base taken from b.
		assertEquals ("haUs", a.getSampa ("ST"));
	}


	@Test
	public void flags () {
		TranscriptionEintrag te = new TranscriptionEintrag ("Haus");
		te.setFlag (3, true);
		te.setFlag (3, true);
		// Setting a flag twice keeps one entry.
		te.setFlag (7, true);
		assertTrue (te.getFlag (3));
		assertFalse (te.getFlag (4));
		assertArrayEquals (new short[] {3, 7}, te.getFlag ());
		te.setFlag (3, false);
		assertFalse (te.getFlag (3));
		assertArrayEquals (new short[] {7}, te.getFlag ());
	}


	@Test
	public void typesInRangeOrZero () {
		TranscriptionEintrag te = new TranscriptionEintrag ("Haus");
		te.setEtyp (2);
		te.setGtyp (AdabaShared.G_TYPEN.length - 1);
		assertEquals (2, te.getEtyp ());
		assertEquals (AdabaShared.G_TYPEN.length - 1, te.getGtyp ());
		// The single-int check treats 0 as matching any type. The array form matches only listed
		// types, so {0} fails against an unset type.
		assertTrue (te.isEtyp (0) && te.isEtyp (2) && !te.isEtyp (3));
		assertTrue (te.isEtyp (new int[] {1, 2}) && !te.isEtyp (new int[] {0, 3}));
		assertTrue (te.isGtyp (0) && !te.isGtyp (1) && !te.isGtyp (new int[] {0}));

		// Negative values, values one past the table and values above 256 all reset the type to 0.
		for (int t : new int[] {-1, AdabaShared.E_TYPEN.length, 257}) {
			te.setEtyp (t);
			assertEquals (0, te.getEtyp ());
		}
		te.setGtyp (256 + 1);
		assertEquals (0, te.getGtyp ());
	}


	@Test
	public void commentFinishedVariantTime () {
		TranscriptionEintrag te = new TranscriptionEintrag ("Haus");
		te.setKommentar ("alt");
		assertEquals ("alt", te.getKommentar ());
		assertTrue (te.getTimestamp () > 0);
		// Once the stamp is wound back to 5, a later stamp above 5 shows that setFertig and
		// setVarianz each renew it.
		te.touch (5);
		te.setFertig (true);
		assertTrue (te.isEdited ());
		assertTrue (te.getTimestamp () > 5);
		te.touch (5);
		te.setVarianz (true);
		assertTrue (te.isVariant ());
		assertTrue (te.getTimestamp () > 5);
	}


	@Test
	public void soundFileNames () {
		TranscriptionEintrag te = new TranscriptionEintrag ("Haus [5]");
		assertEquals ("Haus", te.getFilename ());
		// The variant is padded to three digits, the index picks the region in AdabaShared order,
		// and the boolean picks W or M.
		assertEquals ("Haus_005__A_W", te.getFilename (0, true));
		te.setVariant ((byte)10);
		assertEquals ("Haus_010__D_M", te.getFilename (1, false));
		te.setVariant ((byte)42);
		assertEquals ("Haus_042__CH_W", te.getFilename (2, true));
		te.setVariant ((byte)100);
		assertEquals ("Haus_100__A_W", te.getFilename (0, true));
		te.setVariantUnknown ();
		// An unknown variant drops its part, leaving the double underscore before the region.
		assertEquals ("Haus__A_W", te.getFilename (0, true));
		assertArrayEquals (new String[] {"H/Ha/Haus", "H/Ha", "Ha", "H", "H/Haus", "Ha/Haus", "Haus", ""}, te.getPaths ());
		// Dots vanish from file names.
		assertEquals ("zB", new TranscriptionEintrag ("z.B.").getFilename ());
	}


	@Test
	public void soundFileLookup () throws Exception {
		TranscriptionEintrag te = new TranscriptionEintrag ("Haus [2]");
		assertNull (te.getFile (0, true, "wav"));
		File inDb = touchFile (db, "Haus/Haus_002__A_W.wav");
		assertArrayEquals (new File[] {inDb}, te.getFile (0, true, "wav"));
		File inSounds = touchFile (sounds, "H/Ha/Haus/Haus_002__A_W.wav");
		touchFile (sounds, "H/Ha/Haus/Haus_002__A_W.mp3");
		// A match under sounds hides the db match, a null extension returns both wav and mp3, and
		// another W/M flag or region finds nothing.
		assertArrayEquals (new File[] {inSounds}, te.getFile (0, true, "wav"));
		assertEquals (2, te.getFile (0, true, null).length);
		assertNull (te.getFile (0, false, "wav"));
		assertNull (te.getFile (1, true, "wav"));
	}


	@Test
	public void mediaStateIsCached () throws Exception {
		TranscriptionEintrag te = new TranscriptionEintrag ("Haus");
		assertFalse (te.hasMedia ());
		touchFile (sounds, "Haus/Haus__CH_M.wav");
		// The answer is cached, so a new file shows only after checkSoundFiles looks again;
		// haveMedia overrides it, and a new entry checks afresh.
		assertFalse (te.hasMedia ());
		assertTrue (te.checkSoundFiles ());
		te.haveMedia (false);
		assertFalse (te.hasMedia ());
		assertTrue (new TranscriptionEintrag ("Haus").hasMedia ());
	}


	@Test
	public void textExport () {
		TranscriptionEintrag te = new TranscriptionEintrag ("Haus [2]");
		te.setIPA ((String)null, "ha\tʊs ");
		te.setIPA ("A", "[[a]] x [[b]] [[c");
		te.setIPA ("D", " ");
		te.setIPA ("CH", "[[ch]]");
		// Tabs become spaces and outer blanks are trimmed, a blank D is left out, and A keeps its
		// brackets in export.
		assertEquals ("Haus [2]\tha ʊs\t[[a]] x [[b]] [[c\t[[ch]]", export (te));
		// without a base form its column stays empty
		TranscriptionEintrag nur = new TranscriptionEintrag ("Tag");
		nur.setIPA ("D", "taːk");
		assertEquals ("Tag\t\ttaːk", export (nur));

		te.setIPA ("CH", (IPA)null);
		te.setIPA ("D", (IPA)null);
		// toString joins every bracketed part with /, including the unclosed last one, and ends
		// with a tab and newline.
		assertEquals ("Haus [2]\ta/b/c\t\n", te.toString ());
	}


	@Test
	public void printWritesEveryTranscription () {
		TranscriptionEintrag te = new TranscriptionEintrag ("Haus", "haUs");
		te.setIPAfrom (null);
		te.setKommentar ("alt");
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream ();
		// print writes to System.err, so the stream is swapped for a buffer and restored in
		// finally even if print throws.
		System.setErr (new PrintStream (out, true));
		try {
			te.print ();
		} finally {
			System.setErr (err);
		}
		String s = out.toString ();
		assertTrue (s.contains ("key: Haus"));
		// After setIPAfrom (null), each region prints the base IPA beside its SAMPA.
		assertTrue (s.contains ("laut(CH): " + te.getIPA ("CH") + " -- haUs"));
		assertTrue (s.contains ("Kommentar: alt"));
	}


	@Test
	public void windowsFontLookAlikes () {
		TranscriptionEintrag te = new TranscriptionEintrag ("gut", "\"gu:t");
		assertEquals ("ˈɡuːt", te.getPhonetic ());
		AdabaShared.fixMSFonts = true;
		// With the switch on, the phonetic form and the export use the ASCII look-alikes.
		assertEquals ("'gu:t", te.getPhonetic ());
		assertEquals ("gut\t'gu:t", export (te));

		te.setIPA ("A", "'ga:s");
		te.fixMS2Unicode ();
		// fixMS2Unicode maps them back, so ' becomes ˈ and g becomes ɡ, which SAMPA then writes as
		// " and g.
		assertEquals ("ˈɡaːs", te.getIPA ("A").toString ());
		assertEquals ("\"ga:s", te.getSampa ("A"));
	}


	@Test
	public void preferredFileFirst () throws Exception {
		File a = new File ("a"), b = new File ("b");
		File p = touchFile (tmp.getRoot (), "p.wav");
		// An existing preferred file goes first without being repeated, and a null array yields
		// just that file.
		assertArrayEquals (new File[] {p, a, b}, TranscriptionEintrag.sortFiles (new File[] {a, b}, p));
		assertArrayEquals (new File[] {p, a}, TranscriptionEintrag.sortFiles (new File[] {a, p}, p));
		assertArrayEquals (new File[] {p}, TranscriptionEintrag.sortFiles (null, p));
		File[] fi = {a};
		// When the preferred file does not exist, the same array object is returned unchanged.
		assertSame (fi, TranscriptionEintrag.sortFiles (fi, new File (tmp.getRoot (), "none")));
	}
}
