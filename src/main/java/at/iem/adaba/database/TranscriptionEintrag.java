/*
 * Holds one dictionary entry: a word, its optional numbered variant, and phonetic transcriptions
 * for a base form and for each region. The transcriptions are kept in a map whose null key is the
 * base form; lookups for unknown regions fall back to that base form. Most setters stamp the
 * current time into timestamp, and merge fills only unset values from another entry. The entry
 * also finds its sound files by building candidate folders from the file name, then searching the
 * sounds path, the database path and the working directory in that order, and it caches whether
 * any files exist.
 */
package at.iem.adaba.database;

import at.iem.adaba.AdabaShared;
import at.iem.tools.FileX;
import at.iem.tools.Logger;
import at.iem.tools.StringX;
import at.iem.tools.gui.CustomFileFilter;
import at.iem.tools.linguistic.IPA;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class TranscriptionEintrag {

		/**
		 * Full key as given to setKey, trimmed, still including any trailing " [n]" variant
		 * suffix.
		 */
		protected String key;


	/**
	 * Key without the variant suffix; the base for getFilename and all file lookups.
	 */
	protected String name;

		/**
		 * Parsed from the key's " [n]" suffix; -1 means unknown, and only values above 0 appear in
		 * names and file names.
		 */
		protected byte wortVariant = -1;

		protected String Kommentar = "";

		protected boolean variant = false;

		protected byte eTyp;

		protected byte gTyp;


			/**
			 * Null key holds the base form, other keys are region codes; a key may map to a null
			 * IPA when no transcription is set.
			 */
			protected HashMap<String, IPA> ipa;


	protected boolean edited = false;

	protected ArrayList<Short> flags;

	/**
	 * Milliseconds of the last change, or 0 for an entry built from a key alone.
	 */
	protected long timestamp = 0L ;


	/**
	 * Cached media state: -1 not yet checked, 0 no files, 1 files found.
	 */
	protected short have_files = -1;


	/**
	 * empty entry with a slot for the base form and each known region
	 */
	public TranscriptionEintrag () {
		name = "";
		key = "";
		Kommentar = "";

		ipa = new HashMap<String, IPA> (1+AdabaShared.region.length);
		// The null slot is seeded so getIPA's fallback key always exists.
		ipa.put (null,null);
		for (int i=AdabaShared.region != null ? AdabaShared.region.length : 0; i-->0; ) {
			ipa.put (AdabaShared.region [i][0],null);
		}

		flags = new ArrayList<Short> ();
	}


	public TranscriptionEintrag (String skey) {
		this ();
		setKey (skey);
		// setKey stamped the current time; this resets it so a freshly keyed entry counts as
		// unchanged.
		timestamp = 0L;
	}


	/**
	 * copy
	 */
	public TranscriptionEintrag (TranscriptionEintrag te) {
		this (te.key, te);
	}


	/**
	 * copy under the given key
	 */
	public TranscriptionEintrag (String keyy, TranscriptionEintrag te) {
		this (keyy);
		this.Kommentar = te.Kommentar;
		this.variant = te.variant;
		this.eTyp = te.eTyp;
		this.gTyp = te.gTyp;
		this.edited = te.edited;
		// Only the map is new; both entries share the same IPA objects.
		this.ipa = new HashMap<String, IPA> (te.ipa);
		this.wortVariant = te.wortVariant;
		this.name = new String (te.name);
		if (wortVariant > 0)
			setKey (name+' '+'['+wortVariant+']');
		this.Kommentar = new String (te.Kommentar);

		flags.addAll (te.flags);

		// Copied last because setKey above overwrote the timestamp.
		this.timestamp = te.timestamp;

		this.have_files = te.have_files;
	}


	public TranscriptionEintrag (String skey, String ipalaut) {
		this (skey);
		IPA ipa = new IPA ();
		ipa.setSAMPA (ipalaut);
		this.ipa.put (null, ipa);
	}


	/**
	 * fills unset values from rhs
	 */
	public boolean merge (TranscriptionEintrag rhs) {
		boolean rv = false;
		if (null == rhs) {
			return rv;
		}


		// Each field keeps its own value unless it still holds its unset marker (empty text,
		// false, 0 or -1).
		Kommentar = defaultMerge (Kommentar, rhs.Kommentar);

		variant = defaultMerge (variant, rhs.variant, false);

		eTyp = defaultMerge (eTyp, rhs.eTyp, 0);

		gTyp = defaultMerge (gTyp, rhs.gTyp, 0);

		edited = defaultMerge (edited, rhs.edited, false);

		wortVariant = defaultMerge (wortVariant, rhs.wortVariant, -1);

		name = defaultMerge (name, rhs.name);

		have_files = defaultMerge (have_files, rhs.have_files, -1);

		{
			// Only regions this entry already has are merged; regions present only in rhs are not
			// added. Replacing values of existing keys does not change the key set, so the
			// iteration stays valid.
			for (String aus : this.ipa.keySet ()) {
				setIPA (aus, defaultMerge (ipa.get (aus), rhs.ipa.get (aus)));
			}
		} {

			for (int i=0; i<rhs.flags.size (); i++) {
				// setFlag ignores flags already present, so the result is the union of both flag
				// lists.
				setFlag (rhs.flags.get (i).shortValue (), true);
			}
		}


		// Stamps the merge time and overrides the stamps set by setIPA above; any non-null rhs
		// counts as a change.
		touch ();
		rv = true;
		return rv;
	}


	public void touch (long tm) {
		timestamp = tm;
	}


	public void touch () {
		timestamp = System.currentTimeMillis ();
	}


	public long getTimestamp () {
		return timestamp;
	}


	public void setName (String n) {
		name = n;
	}


	public String getName () {
		return name;
	}


	public String getFullName () {
		return wortVariant > 0 ? name +" ["+ wortVariant +"]" : name;
	}


	public byte getVariant () {
		return wortVariant;
	}


	public void setVariant (byte vari) {
		wortVariant = vari;
	}


	public void setVariantUnknown () {
		setVariant ((byte)-1);
	}



	@Deprecated
	protected String getIpa (String region) {
		IPA ipa = getIPA (region);
		if (null == ipa) {
			return null;
		}
		return ipa.toStringMS (AdabaShared.fixMSFonts);
	}


	/**
	 * falls back to the base form if the region is unknown
	 */
	public IPA getIPA (String region) {
		// A region without a slot reads the base form instead of returning null.
		region = this.ipa.containsKey (region) ? region : null;
		return this.ipa.get (region);
	}


	public IPA[] getIPAs () {
		// Order follows the map's iteration order, and null slots are included as null.
		IPA[] rv = new IPA [this.ipa.size ()];
		int rvi = 0;
		for (String s : this.ipa.keySet ()) {
			rv [rvi ++] = this.ipa.get (s);
		}
		return rv;
	}

	/**
	 * sorted region names, or null if there are none
	 */
	public String[] getRegions () {
		String[] rv = null;
		ArrayList<String> regs = new ArrayList<String> ();

		for (String r : this.ipa.keySet ()) {
			// Skips the base form's null key and empty codes; seeded region slots count even when
			// their value is null.
			if (null != r && !"".equals (r)) {
				regs.add (r);
			}
		}

		if (null != regs && regs.size () >= 1) {
			rv = new String [regs.size ()];
			for (int i=0; i<rv.length; i++) {
				rv [i] = regs.get (i);
			}
			if (null != rv && rv.length > 0) {
				Arrays.sort (rv);
			}
		}

		return rv;
	}



	/**
	 * phonetische Transcription "[[...]]" for regional phonetic transcription
	 */
	public String getPhonetic (String region) {
		String rv = null;

		String s = getIpa (region);
		if (s == null) {
			return null;
		}

		int i = s.indexOf ("[[");
		int j = 0;
		// With no "[[" the search starts at 0, so a string without markers is returned whole.
		if (i < 0)	j = 0;
		else j = i+2;

		i = s.indexOf ("]]",j);
		// For "x [[abc]] y", "[[" is at 2 so j is 4, "]]" is at 7, and the result is "abc"; a
		// missing "]]" extends to the end.
		if (i < 1)			i = s.length ();
		rv = s.substring (j,i);

		return rv;
	}


	/**
	 * phonetic Transkription of the first existing translation
	 */
	public String getPhonetic () {
		String rv;

		int i = 0;
		// Tries the base form first, then regions in the shared region order, then any remaining
		// region keys.
		rv = getPhonetic (null);
		if (null != rv
			&& rv.length () != 0) {
			return rv;
		}

		for (i=0; i<AdabaShared.region.length; i++) {
			rv = getPhonetic (AdabaShared.region [i][0]);
			if (null != rv
				&& rv.length () != 0) {
				return rv;
			}
		}

		for (String s : ipa.keySet ()) {
			if (null != s) {
				rv = getPhonetic (s);
				if (null != rv
					&& rv.length () != 0) {
					return rv;
				}
			}
		}


		return null;
	}


	/**
	 * sampa Transkription with the region abbreviation 'region'
	 */
	public String getSampa (String region) {
		region = ipa.containsKey (region) ? region : null;
		IPA i = ipa.get (region);
		if (null == i) {
			return null;
		}
		return i.getSAMPA ();
	}


	/**
	 * sampa Transkription with the region abbreviation 'region' mit example in stressed syllable
	 */
	public String getSampa (String region,  String pre, String post) {
		region = ipa.containsKey (region) ? region : null;
		IPA i = ipa.get (region);
		if (null == i) {
			return null;
		}
		return i.getSAMPA (pre, post);
	}


	public boolean isEdited () {
		return edited;
	}


	public boolean isVariant () {
		return variant;
	}


	public boolean getFlag (int f) {
		if (flags == null) {
			return false;
		}
		// Flags are stored as Short objects, so contains compares by value.
		return flags.contains (new Short ((short)f));
	}


	public short[] getFlag () {
		short[] ret = new short[0];
		if (flags != null) {
			ret = new short [flags.size ()];
			for (int i=0; i<ret.length; i++) {
				ret[i] = flags.get (i).shortValue ();
			}
		}
		return ret;
	}


	public void setFlag (int f, boolean v) {
		if (flags == null) {
			flags = new ArrayList<Short> ();
		}

		Short ff = new Short ((short)f);
		int i = -1;
		if (v) {
			if (!flags.contains (ff)) {
				flags.add (ff);
			}
		} else {
			// Removes every copy, in case the list holds duplicates; the int index overload of
			// remove is the one called here.
			while ((i=flags.indexOf (ff)) > -1) {
				flags.remove (i);
			}
		}
	}


	public int getEtyp () {
		return eTyp;
	}


	/**
	 * 0 matches every type
	 */
	public boolean isEtyp (int t) {
		return t == 0 || t == eTyp;
	}


	/**
	 * Unlike the single value form, 0 here is not a wildcard and matches only an entry whose eTyp
	 * is 0.
	 */
	public boolean isEtyp (int [] a) {
		for (int i=0; i<a.length; i++) {
			if (a [i] == eTyp) {
				return true;
			}
		}
		return false;
	}


	public int getGtyp () {
		return gTyp;
	}


	/**
	 * 0 matches every type
	 */
	public boolean isGtyp (int t) {
		return t == 0 || t == gTyp;
	}


	public boolean isGtyp (int [] a) {
		for (int i=0; i<a.length; i++) {
			if (a [i] == gTyp) {
				return true;
			}
		}
		return false;
	}


	public String getKommentar () {
		return Kommentar;
	}


	public String[] getPaths () {
		return getPaths (getFilename ());
	}

	/**
	 * candidate sub directories built from the first letters of the file name
	 */
	protected static String[] getPaths (String fn) {
		String dir1 = StringX.replace (fn, ".", "");
		dir1 = dir1.trim ();
		// A name shorter than two letters is padded with blanks so the two letter prefix below exists.
		while (dir1.length () < 2) {
			dir1 = dir1+' ';
		}

		String initial = dir1.substring (0, 1);
		String prefix = dir1.substring (0, 2);
		// For "Haus" the candidates are H/Ha/Haus, H/Ha, Ha, H, H/Haus, Ha/Haus, Haus and the
		// empty path, which means the base directory itself.
		String[] ret = new String [8];
		// relativ:
		ret [0] = FileX.makePosixName (initial+File.separator+prefix+File.separator+dir1);
		ret [1] = FileX.makePosixName (initial+File.separator+prefix);
		ret [2] = FileX.makePosixName (prefix);
		ret [3] = FileX.makePosixName (initial);
		ret [4] = FileX.makePosixName (initial+File.separator+dir1);
		ret [5] = FileX.makePosixName (prefix+File.separator+dir1);
		ret [6] = FileX.makePosixName (dir1);
		ret [7] = "";

		return ret;
	}


	/**
	 * drops the last character if it follows a blank, then makes a posix name without dots
	 */
	protected static String strip_wort (String in) {
		if (in == null) {
			return null;
		}
		int di = in.length ();
		String out = null;
		// "abc d" has a blank before its last letter, so it becomes "abc "; strings of two
		// characters or fewer are kept whole.
		if (di>2
			&& in.charAt (di-2) == ' ') {
			out = in.substring (0, di-1);
		} else {
			out = in;
		}
		out = StringX.replace (FileX.makePosixName (out), ".", "");
		return out;
	}


	/**
	 * puts 'vor' in front of the other files
	 */
	protected static File[] sortFiles (File[] fi, File vor) {
		if (vor==null
			|| !vor.exists ()) {
			return fi;
		}

		if (fi == null
			|| fi.length == 0) {
			fi = new File [1];
			fi[0] = vor;
			return fi;
		}

		int i=-1;
		boolean dup = false;
		// Stops at the first match, which decides whether the result keeps the input length or
		// grows by one.
		while (++i<fi.length&&!dup) {
			if (vor.compareTo (fi[i])==0) {
				dup = true;
			}
		}
		File[] ret = null;
		if (!dup) {
			ret = new File [fi.length+1];
		} else {
			ret = new File [fi.length];
		}

		// For fi [a, b, v] with vor v the result is [v, a, b]; without v in fi it would be [v, a,
		// b] grown to hold all four.
		ret [0] = vor;
		int j = 0;
		i = -1;
		while (++i < fi.length) {
			if (vor.compareTo (fi[i])!=0) {
				ret [++j] = fi[i];
			}
		}
		return ret;
	}


	public String getFilename () {
		return strip_wort (name);
	}


	public String getFilename (int brg, boolean fem) {
		String id = "";
		// Pads the variant to three digits: 7 gives "_007", 42 gives "_042", 120 gives "_120".
		if (wortVariant >= 100)			id = "_"+wortVariant;
		else if (wortVariant >= 10)		id = "_0"+wortVariant;
		else if (wortVariant > 0)		id = "_00"+wortVariant;

		// For name N, variant 7, region code R and fem true this yields N_007__R_W.
		return getFilename ()+id+"__"+ AdabaShared.region [brg][0] +"_"+ ( fem ? "W" : "M" );
	}


	protected File[] listFiles (File dir, String file, String suff) {
		Logger.println ("listFiles: "+ dir +" ... "+file+" ... "+suff);
		File[] files = null;
		if (null==dir) {
			return files;
		}

		files = dir.listFiles (new CustomFileFilter ("", file, suff));
		if (files!=null && files.length>0) {
			// Sorted so callers get a stable order from listFiles.
			Arrays.sort (files);
			Logger.println ("listFiles found "+ files.length +" files");
		}

		return files;
	}


	/**
	 * first non-empty listing below base, or null
	 */
	private File[] getFile (File base, String[] paths, String fn, String ext) {
		File[] files = null;

		if (null == paths) {
			paths = new String[1];
			paths [0] = "";
		}
		for (int i=0; i<paths.length; i++) {
			// Each candidate path gets the stripped name appended as a further folder, e.g.
			// H/Ha/Haus/Haus.
			String dir = paths [i]+File.separator+getFilename ();
			files = listFiles (new File (base, dir), fn, ext);
			if (null!=files
				&& files.length > 0) {
				return files;
			}
		}
		return null;
	}


	/**
	 * searches the sounds path, the database path and the working directory
	 */
	public File[] getFile (int brg, boolean fem, String ext) {
		File[] files = null;
		String fn = getFilename (brg,fem);

		String paths [] = getPaths (getFilename ());
		if (null != ext) {
			// A null extension is passed on unchanged; "wav" becomes ".wav".
			ext = "."+ext;
		}

		File execPath = null;

		// The first root that yields any file wins, so sound files shadow copies in the database
		// or working directory.
		execPath = AdabaShared.getSoundsPath ();
		files = getFile (execPath, paths, fn, ext);
		if (null!=files
			&& files.length>0) {
			return files;
		}

		execPath = AdabaShared.getDBpath ();
		files = getFile (execPath, paths, fn, ext);
		if (null!=files
			&& files.length>0) {
			return files;
		}

		execPath = new File (".");
		files = getFile (execPath, paths, fn, ext);
		if (null!=files
			&& files.length>0) {
			return files;
		}


		return null;
	}



	/**
	 * result is cached in have_files
	 */
	public boolean hasMedia () {
		Logger.println ("checking hasMedia()");

		// Scans only when the cache is unset; every region is tried for both g values, and the
		// scan stops at the first hit.
		if (have_files < 0) {
			have_files = 0;
			for (int r=0; r<AdabaShared.region.length; r++)	{
				for (int g=0; g<2; g++) {
					File soundFiles[] = getFile (r, g!=0, null);
					if (null != soundFiles) {
						have_files = 1;
						return true;
					}
				}
			}
		}
		return have_files > 0;
	}

	public void haveMedia (boolean b) {
		// Sets the cache without touching the disk.
		have_files = (short) (b ? 1 : 0);
	}



	public boolean checkSoundFiles () {
		// Clears the cache so hasMedia rescans the folders.
		have_files = -1;
		return hasMedia ();
	}


	@Deprecated
	public String getKey () {
		return key;
	}

	/**
	 * a trailing " [n]" sets the word variant
	 */
	public void setKey (String skey) {

		key = skey.trim ();

		// For "Haus [2]" index0 is 4 and index1 is 7, so the variant is 2 and the name is "Haus".
		int index0 = key.lastIndexOf (" [");
		int index1 = key.indexOf (']', index0);

		// Resets variant and name first, so a key without a valid suffix keeps its whole text as
		// the name and variant -1.
		setVariantUnknown ();
		setName (key);


		if (index0 > 0  &&  index1 > index0) {
			byte var = -1;

			try {
				var = Byte.parseByte (key.substring (index0+2, index1).trim ());
				setVariant (var);
				setName (key.substring (0, index0).trim () );
			} catch (Exception ivarn) {
			}

		}

		timestamp = System.currentTimeMillis ();
	}


	public void setSampa (String region,  String sa) {
		IPA i = new IPA ();
		i.setSAMPA (sa);
		ipa.put (region, i);
		timestamp = System.currentTimeMillis ();
	}


	public void setSampa (String region, String exa, String pre, String post) {
		IPA i = new IPA ();
		i.setSAMPA (exa, pre, post);
		ipa.put (region, i);
		timestamp = System.currentTimeMillis ();
	}


	public void setSampa (String sa) {
		setSampa ((String)null, sa);
	}


	public void setSampa (String exa, String pre, String post) {
		setSampa ((String)null, exa, pre, post);
	}


	@Deprecated
	public void setIPA (String region,  String ii) {
		this.ipa.put (region, new IPA (ii));
		timestamp = System.currentTimeMillis ();
	}



	@Deprecated
	public void setIPA (String ii) {
		setIPA ((String)null, ii);
	}


	public void setIPA (String regio, IPA ii) {
		this.ipa.put (regio,ii);
		timestamp = System.currentTimeMillis ();
	}



	public void setIPA (IPA ii) {
		setIPA ((String)null, ii);
	}


	/**
	 * copies the transcription of one region to all regions
	 */
	public void setIPAfrom (String regio) {
		// An unknown region copies the base form; afterwards every slot points to the same IPA
		// object.
		IPA i = ipa.containsKey (regio) ? ipa.get (regio) : ipa.get (null);
		for (String k : ipa.keySet ()) {
			ipa.put (k, i);
		}
		timestamp = System.currentTimeMillis ();
	}


	public void setKommentar (String k) {
		Kommentar = k;
		timestamp = System.currentTimeMillis ();
	}


	public void setVarianz (boolean v) {
		variant = v;
		timestamp = System.currentTimeMillis ();
	}


	/**
	 * out of range values become 0
	 */
	public void setEtyp (int t) {
		// E.g. with three E_TYPEN, 5 or -1 are stored as 0, which isEtyp treats as matching any
		// type.
		if (t < 0 || t >= AdabaShared.E_TYPEN.length) {
			t = 0;
		}
		eTyp = (byte) t;
		timestamp = System.currentTimeMillis ();
	}


	/**
	 * out of range values become 0
	 */
	public void setGtyp (int t) {
		if (t < 0 || t >= AdabaShared.G_TYPEN.length) {
			t = 0;
		}
		gTyp = (byte) t;
		timestamp = System.currentTimeMillis ();
	}


	public void setFertig (boolean f) {
		edited = f;
		timestamp = System.currentTimeMillis ();
	}


	protected void fixMS2Unicode () {

		for (String s : ipa.keySet ()) {
			IPA i = ipa.get (s);

			if (i != null) {
				i.fixMS2Unicode ();
				// Conversion happens in place; the put stores the same object again.
				ipa.put (s, i);
			}
		}
	}


	/**
	 * references the variants '[[...]]' of a phonetic Transkription
	 */
	protected static String[] getIPAvariants (IPA i) {
		String[] rv = null;

		if (null == i) {
			return rv;
		}

		String s = i.toString ();

		if (null == s
			|| s.length () == 0) {
			return rv;
		}

		//count
		int ind_prev = 0;
		int ind = 0;
		int count = 0;
		// First pass only counts "[[" openings, skipping past each "]]" so that markers inside a
		// variant are not counted.
		while ( (ind=s.indexOf ("[[",ind_prev)) >= 0 ) {
			count ++;
			ind_prev = s.indexOf ("]]", ind);
			if (ind_prev == -1)	ind_prev = s.length ();
		}


		rv = new String [count];
		int i_ = -1;
		ind = 0; ind_prev = 0;
		while (++i_ < rv.length
			&& (ind=s.indexOf ("[[", ind_prev)) >= 0 ) {
			ind_prev = s.indexOf ("]]", ind+2);

			if (ind < 0)	break;

			if (ind_prev < 0)	ind_prev = s.length ();

			// For "[[a]] x [[b]]" this yields ["a", "b"]; an unclosed "[[c" yields "c" up to the
			// end.
			rv [i_] = s.substring (ind+2, ind_prev);
		}

		return rv;
	}


	/**
	 * key followed by the tab separated regional variants
	 */
	@Override
	public String toString () {
		String rv = new String ();

		rv += key;
		rv += "\t";


		// The base form is omitted; regions with a null IPA or no variants add nothing, and region
		// order follows the map.
		for (String reg : ipa.keySet ()) {
			if (null == reg) {
				continue;
			} else {
				String[] variants = getIPAvariants (ipa.get (reg));
				if (null != variants) {
					for (int i =0; i<variants.length; i++) {
						rv += variants [i];
						// Variants are joined with "/", and each region's group ends with a tab,
						// e.g. "Haus\ta/b\tc\t\n".
						if (i+1 != variants.length) {
							rv += "/";
						}
					}
					rv += "\t";
				}
			}
		}

		rv += "\n";

		return rv;
	}


	public void print () {
		Logger.println ("key: "+ key);
		Logger.println ("laut: "+ ipa.get (null) +" -- "+ getSampa ((String)null));

		for (String s : ipa.keySet ()) {
			if (null == s) {
				continue;
			} else {
				Logger.println ("laut("+ s +"): "+ ipa.get (s) +" -- "+ getSampa (s));
			}
		}
		Logger.println ("variant: "+ variant);
		Logger.println ("Kommentar: "+ Kommentar);
		Logger.println ("edited: "+ edited);
	}


	/**
	 * exportTXT
	 */
	public boolean exportTXT (OutputStreamWriter osw) {
		boolean rv = false;
		try {
			char tab='\t';
			Logger.println ("file: "+ getPaths ()+"/"+ getFilename ());


			String b = getIpa ((String)null);
			// Tabs inside a transcription become blanks so they cannot split the tab separated
			// columns.
			osw.write (key+tab+(null == b ? "" : b.replace (tab,' ').trim ()));

			if (this.ipa != null
				&& AdabaShared.region !=null ) {
				for (int i=0; i<AdabaShared.region.length; i++) {

					// Regions are written in the shared region order; empty ones are skipped
					// without a placeholder, and no line break is written.
					String r = getIpa (AdabaShared.region [i][0]);
					if (null == r) {
						continue;
					}
					r = r.replace (tab,' ').trim ();
					if (!"".equals (r)) {
						osw.write (tab+r);
					}
				}
			}
			osw.flush ();
			rv = true;
		} catch (IOException e) {
			Logger.println ("exportTxt: "+e);
			rv = false;
		}
		return rv;
	}

	// ----------

	private static String defaultMerge (String dst, String src) {
		if (null == src)
			return dst;
		if (null == dst)
			return src;

		// Replaces only an empty dst with a non-empty src; dst "" with src "x" gives "x", while
		// dst "y" stays "y".
		if (!"".equals (src) && "".equals (dst))
			return src;

		return dst;
	}

	private static IPA defaultMerge (IPA dst, IPA src) {
		if (null == src) {
			return dst;
		}
		if (null == dst) {
			return src;
		}

		if (!src.equals ("") && dst.equals ("")) {
			return src;
		}

		return dst;
	}

	/**
	 * src if dst still has the unset value 'falsch'
	 */
	private static boolean defaultMerge (boolean dst, boolean src, boolean falsch) {
		if (dst == falsch) {
			return src;
		}

		return dst;
	}

	private static byte defaultMerge (byte dst, byte src, int falsch) {
		// The marker is cast to the field's width so -1 compares correctly with a byte holding -1.
		if (dst == (byte)falsch) {
			return src;
		}

		return dst;
	}

	private static short defaultMerge (short dst, short src, int falsch) {
		if (dst == (short)falsch) {
			return src;
		}

		return dst;
	}

}
