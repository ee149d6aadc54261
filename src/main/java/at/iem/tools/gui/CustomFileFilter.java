package at.iem.tools.gui;

import java.io.File;
import java.io.FileFilter;

/**
 * plain files whose names begin with 'start' and, unless 'ending' is null, end with 'ending'
 */
public class CustomFileFilter implements FileFilter {

	protected String description;

	protected String start;

	protected String ending;


	public CustomFileFilter (String description, String start, String ending) {
		this.description = description;
		this.start = start;
		this.ending = ending;
	}


	public boolean accept (File f) {
		String n = f.getName ();
		return f.isFile () && n.startsWith (start) && (null == ending || n.endsWith (ending));
	}
}
