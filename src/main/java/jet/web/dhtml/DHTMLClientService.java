package jet.web.dhtml;

import java.io.IOException;
import java.util.Hashtable;

import jet.JDException;
import jet.web.dhtml.util.ActionParam;

/**
 * What the servlets, tags and pages ask of the DHTML service.
 */
public interface DHTMLClientService {

	public DHTMLConfig getDHTMLConfig();

	/**
	 * Runs the action named by the op and answers the result table for WebActLogic.buildView.
	 */
	public Hashtable dispatch(ActionParam param) throws JDException;

	public String getUserName(String sid);

	public DHTMLWriter getDHTMLWriter(String sid, String rptSetId);

	/**
	 * The text of the file named by dynamicSrcName under public_html/pages/dhtml.
	 */
	public String copyText(Hashtable parameters) throws IOException, JDException;

	/**
	 * The bytes of the file named by dynamicSrcName under public_html/dhtmljsp.
	 */
	public byte[] copyOctet(Hashtable parameters) throws IOException, JDException;

	/**
	 * The tag library's actions (for=taglib); null where a lookup finds nothing.
	 */
	public Hashtable handleDHTMLRunTimeInfo(Hashtable params);

	/**
	 * 0 for Internet Explorer, 1 for any other browser.
	 */
	public int getBrowserType(String sid, String rptSetId, String rptName);

	public DHTMLDataInfo getDHTMLDataInfo();
}
