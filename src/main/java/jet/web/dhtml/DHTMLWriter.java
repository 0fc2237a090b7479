/*
 * Methods that render DHTML report pieces: cube and data-source trees, table of contents, frames,
 * headers, stylesheets and exports. Each returns the finished markup or bytes for a session and
 * report set.
 */
package jet.web.dhtml;

import jet.JDException;

public interface DHTMLWriter {
	public byte[] writeBusinessCubeTree(String sessionId, String rptSetId, String rptName, String cubeName, boolean isMaximize, String[] varNameArray);

	public byte[] buildTOC(String loginName, String sessionID, String passwd,
			String rptSetId, String rptName, String locale, String theme,
			int reportTOCSize);

	public String getConnectFrame(String locale);

	public String getReportBrowser(String sessionID, int width, int height,
			String rptName, String rptSetId, 
			boolean isJavaBased, String locale, String theme);

	public String writeHeader(String sessionID, boolean isDynamic,
			String[] rptNames, String[] rptSets, String locale);

	public String writeDSTreeofComponent(String loginName, String rptSetId, String sessionID,
			String varName);

	public String writeDSTreeofComponentByInstanceName(String loginName, 
			String rptSetId, String sessionID, String instName);

	/**
	 * DHTMLSourceFile writes the returned bytes straight to the response as the generated
	 * stylesheet.
	 */
	public byte[] publishCss(String sessionID, String rptSetId, String rptName)
	throws JDException;

	public byte[] exportReport(String sessionID, String rptSetId,
			String destType) throws JDException;
}
