/*
 * Encodes a string for URLs with the encoding from CSUtil.getUrlEncoding. When that encoding is
 * null or unsupported, it falls back to the default-encoding form of java.net.URLEncoder.
 */
package jet.web.dhtml;

import java.io.UnsupportedEncodingException;

import jet.cs.CSUtil;

public class URLEncoder {
	public static String encode(String src){
		try{
			String encoding = CSUtil.getUrlEncoding();
			if(encoding != null)
				return java.net.URLEncoder.encode(src, encoding);
			return java.net.URLEncoder.encode(src);
		}
		catch (UnsupportedEncodingException e){
			return java.net.URLEncoder.encode(src);
		}
	}
}
