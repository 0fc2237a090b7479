/*
 * Streams a resource named by the dynamicSrcName parameter to the HTTP response, choosing the
 * content type from its extension. HTML and other files are copied as bytes; CSS and JS are copied
 * as text. A CSS file can instead be generated by the client service's writer when the request
 * names a session, report set and report. In RMI mode content is fetched from the client service.
 * Otherwise it is read from files under the server home, limited to a fixed base directory.
 */
package jet.web.dhtml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.SocketException;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.JDException;
import jet.server.ServerEnv;

public class DHTMLSourceFile {
	private Hashtable parameters = null;
	private HttpServletRequest request = null;
	private HttpServletResponse response = null;
	private boolean rmi = false;
	private DHTMLClientService clientService = null;

	public DHTMLSourceFile(HttpServletRequest request,
			HttpServletResponse response, DHTMLClientService service, Hashtable parameters) throws IOException {
		this.request = request;
		this.response = response;
		this.parameters = parameters;
		this.clientService = service;
	}

	public void flush() throws IOException, JDException {
		String url;
		PrintWriter writer = null;
		String mimeType = "";
		OutputStream outs = null;

		try {
			String loginName = (String) parameters.get("username");
			String sessionId = (String) parameters.get("sessionid");
			// A session id alone is enough; the user name is looked up and stored back so later
			// copy calls see it.
			if (loginName == null && sessionId != null){
				loginName = clientService.getUserName(sessionId);
				parameters.put("username", loginName);
			}
			
			if (parameters.get("isRMI") != null)
				rmi = ((Boolean) parameters.get("isRMI")).booleanValue();
			
			url = (String) parameters.get("dynamicSrcName");
			// Extension tests are case-sensitive, so "page.HTML" falls through to the generic
			// branch.
			if (url.endsWith(".html") || url.endsWith(".htm")) {

				response.setContentType("text/html;");
				copyOctet(response.getOutputStream());

			} else if (url.endsWith(".css")) {

				// For .css names the table must contain an isDynamic entry; only the exact string
				// "true" takes the generated path.
				if (parameters != null
						&& parameters.get("isDynamic").equals("true")) {
					String sessionID, rptSetId, rptName = null;
					sessionID = DHTMLUtil.getSessionID(request);
					rptSetId = DHTMLUtil.getRptSetId(request);
					rptName = DHTMLUtil.unescape(DHTMLUtil
							.getRptName(request));

					response.setContentType("text/css");
					response.setHeader("Pragma", "No-cache");
					response.setHeader("Cache-Control", "no-cache");
					response.setDateHeader("Expires", 0); // prevents caching at
					// the proxy server

					if (sessionID == null || rptSetId == null
							|| rptName == null) {
						writer = response.getWriter();
						copyText(writer);
					} else {
						byte[] bytCss = null;
						bytCss = this.clientService.getDHTMLWriter(sessionID, rptSetId)
								.publishCss(sessionID, rptSetId, rptName);
						outs = response.getOutputStream();
						outs.write(bytCss, 0, bytCss.length);
					}
				} else {
					writer = response.getWriter();
					copyText(writer);
				}

			} else if (url.endsWith(".js")) {

				response.setContentType("text/js");
				writer = response.getWriter();
					copyText(writer);

			} else {

				String type = (String) parameters.get("opentype");
				String download_filename = (String) parameters.get("download_filename");
				// With no opentype, 9999 matches no case, so the file is sent as a download
				// attachment.
				if (type == null)
					type = "9999";
				// A non-numeric opentype throws here and reaches the caller wrapped in
				// JDException.
				switch (Integer.parseInt(type)) {
				case 0:
					response.setContentType("text/html");
					break;
				case 1:
					response.setContentType("text/html");
					break;
				case 2:
					response.setContentType("application/pdf");
					break;
				case 3:
					response.setContentType("application/postscript");
					break;
				case 4:
					response.setContentType("application/rtf");
					break;
				case 5:
					response.setContentType("text/plain");
					break;
				case 6:
					response.setContentType("application/vnd.ms-excel");
					break;
				case 7:
					response.setContentType("text/xml");
					break;
				// These types set no content type, leaving whatever the container provides.
				case 8:
				case 9:
				case 10:
					break;
				default:
					String extension = url.substring(1);
					response.setHeader("Content-Disposition",
						"attachment;filename=\"" + download_filename + "\"");
					response.setContentType("application/octet-stream");
					break;
				}
				outs = response.getOutputStream();
				copyOctet(outs);
			}

		} catch (SocketException e) {
			// ignore socket exception
			return;
		} catch (Exception e) {
			// Other failures, including from the copy helpers, are rethrown as JDException; socket
			// errors above end the write without one.
			throw new JDException(e);
		} finally {
			// Only the writer is closed here; output streams are left to the container.
			if (writer != null)
				writer.close();
		}
	}

	private void copyText(PrintWriter writer) throws IOException, JDException {
		String url = (String) parameters.get("dynamicSrcName");
		// In RMI mode the service returns the whole text at once instead of it being read from a
		// local file.
		if (rmi) {
			try {
				writer.write(clientService.copyText(parameters));
			} catch (Throwable ex) { // including IOException, JDException
				throw ex;
			}
		} else {
			String basePath = ServerEnv.homePath + "public_html"
					+ File.separatorChar + "pages" + File.separatorChar
					+ "dhtml";
			File file = resolveInBase(basePath, url);
			// A name that resolves outside the base writes nothing and raises no error.
			if (file == null)
				return;
			copyText(DHTMLToolkitImpl.getExistingFile(parameters, file), writer);
		}
	}

	private void copyOctet(OutputStream os) throws IOException, JDException {
		String url = (String) parameters.get("dynamicSrcName");
		if (rmi) {
			try {
				os.write(clientService.copyOctet(parameters));
			} catch (Throwable ex) {
				throw ex;
			}
		} else {
			String basePath = ServerEnv.homePath + "public_html"
					+ File.separatorChar + "dhtmljsp";
			File file = resolveInBase(basePath, url);
			if (file == null)
				return;
			copyOctet(os, DHTMLToolkitImpl.getExistingFile(parameters, file));
		}
	}

	/**
	 * Compares canonical paths so "..", "." and links are resolved first: with base /h/dhtml and
	 * name "../x.js" the path /h/x.js lacks the prefix "/h/dhtml/" and yields null. The trailing
	 * separator keeps /h/dhtml2/a from matching.
	 */
	private static File resolveInBase(String base, String name) throws IOException {
		File file = new File(base, name);
		String baseDir = new File(base).getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = baseDir.endsWith(File.separator) ? baseDir : baseDir + File.separator;
		if (!filePath.equals(baseDir) && !filePath.startsWith(prefix))
			return null;
		return file;
	}

	/**
	 * A missing file writes nothing; bytes are decoded with the platform default charset and
	 * copied in 4096-character chunks.
	 */
	private void copyText(File file, PrintWriter out) throws IOException,
			JDException {
		if (file.exists()){
			char[] buf = new char[4096];
			InputStreamReader reader = null;
			try {
				reader = new InputStreamReader(new FileInputStream(file));
				int n;
				while ((n = reader.read(buf, 0, buf.length)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				if (reader != null)
					reader.close();
			}
		}
	}

	/**
	 * A missing file writes nothing; bytes are copied unchanged in 4096-byte chunks.
	 */
	private void copyOctet(OutputStream os, File file) throws IOException,
			JDException {
		if (file.exists()){
			byte[] buf = new byte[4096];
			FileInputStream is = null;
			int n;
			try {
				is = new FileInputStream(file);
				while ((n = is.read(buf, 0, buf.length)) != -1) {
					os.write(buf, 0, n);
				}
			} finally {
				if (is != null)
					is.close();
			}
		}
	}
}
