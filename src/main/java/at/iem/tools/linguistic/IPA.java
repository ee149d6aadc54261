package at.iem.tools.linguistic;

/**
 * one transcription as IPA text, optionally with the span of a marked example
 */
public class IPA {

	// German SAMPA and its IPA, one character to one; the second ' maps back to "
	protected static final String SAMPA   = "SZCNR?gIEOUY29@6:\"%'";
	protected static final String UNICODE = "ʃʒçŋʁʔɡɪɛɔʊʏøœəɐːˈˌˈ";

	// IPA characters that Windows fonts lack and their look-alikes
	protected static final String MS_UNICODE = "ɡːˈ";
	protected static final String MS_ASCII   = "g:'";

	protected String ipa;

	// start and end of the example in ipa, -1 without one
	protected int exaStart = -1;

	protected int exaEnd = -1;


	public IPA () {
		this ("");
	}


	public IPA (String ipa) {
		this.ipa = ipa;
	}


	public void setSAMPA (String sampa) {
		ipa = map (sampa, SAMPA, UNICODE);
		exaStart = exaEnd = -1;
	}


	/**
	 * exa is SAMPA with the example enclosed by pre and post
	 */
	public void setSAMPA (String exa, String pre, String post) {
		int i = exa.indexOf (pre);
		int j = i < 0 ? -1 : exa.indexOf (post, i+pre.length ());
		if (j < 0) {
			setSAMPA (exa);
			return;
		}
		setSAMPA (exa.substring (0, i) + exa.substring (i+pre.length (), j) + exa.substring (j+post.length ()));
		exaStart = i;
		exaEnd = j-pre.length ();
	}


	public String getSAMPA () {
		return map (ipa, UNICODE, SAMPA);
	}


	public String getSAMPA (String pre, String post) {
		String s = getSAMPA ();
		if (exaStart < 0) {
			return s;
		}
		return s.substring (0, exaStart) + pre + s.substring (exaStart, exaEnd) + post + s.substring (exaEnd);
	}


	public String toStringMS (boolean fix) {
		return fix ? map (ipa, MS_UNICODE, MS_ASCII) : ipa;
	}


	public void fixMS2Unicode () {
		ipa = map (ipa, MS_ASCII, MS_UNICODE);
	}


	@Override
	public String toString () {
		return ipa;
	}


	/**
	 * same text, as a String or an IPA
	 */
	@Override
	public boolean equals (Object o) {
		return (o instanceof String || o instanceof IPA) && ipa.equals (o.toString ());
	}


	@Override
	public int hashCode () {
		return ipa.hashCode ();
	}


	/**
	 * each character of s found in 'from' becomes the one at the same place in 'to'
	 */
	protected static String map (String s, String from, String to) {
		StringBuilder sb = new StringBuilder (s.length ());
		for (int i=0; i<s.length (); i++) {
			int k = from.indexOf (s.charAt (i));
			sb.append (k < 0 ? s.charAt (i) : to.charAt (k));
		}
		return sb.toString ();
	}
}
