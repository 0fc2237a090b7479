package jet.web.dhtml;

import java.util.Hashtable;

import jet.JDException;

/**
 * The session side of the actions.
 */
public class DHTMLActLogic {

	/**
	 * A parameter web action aimed at another report: the source sheet must still be in its
	 * report set.
	 */
	public void doParamWebAction(Hashtable actionOps, DHTMLSession dses, DHTMLRptSet drs,
			DHTMLRptSheet drst) throws JDException {
		if (drst == null)
			throw new JDException("no report sheet for the web action");
	}
}
