package jet.web.dhtml;

import java.io.File;
import java.util.Hashtable;

/**
 * File helpers of the DHTML resource pages.
 */
public class DHTMLToolkitImpl {

	/**
	 * The localized variant of the file when the parameters name a locale ("locale", a Locale or a
	 * text such as "zh_CN") and the variant exists: name_zh_CN.ext, then name_zh.ext; otherwise the
	 * file itself.
	 */
	public static File getExistingFile(Hashtable params, File file) {
		Object locale = params == null ? null : params.get("locale");
		String loc = locale == null ? null : locale.toString().trim();
		if (loc == null || loc.equals(""))
			return file;
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String base = dot < 0 ? name : name.substring(0, dot);
		String ext = dot < 0 ? "" : name.substring(dot);
		String lang = loc.indexOf('_') < 0 ? loc : loc.substring(0, loc.indexOf('_'));
		String[] tries = lang.equals(loc) ? new String[] { loc } : new String[] { loc, lang };
		for (int i = 0; i < tries.length; i++) {
			File f = new File(file.getParentFile(), base + "_" + tries[i] + ext);
			if (f.isFile())
				return f;
		}
		return file;
	}
}
