package jet.web.dhtml;

import java.util.Hashtable;

import jet.JDException;

/**
 * The session side of the actions.
 */
public class DHTMLActLogic {

	/**
	 * A parameter web action aimed at another report: the source report set must still be in the
	 * session; the action's options (isOpenNew) are kept on its sheet's report set as the last web
	 * action.
	 */
	public void doParamWebAction(Hashtable actionOps, DHTMLSession dses, DHTMLRptSet drs,
			DHTMLRptSheet drst) throws JDException {
		if (dses == null)
			throw new JDException("no DHTML session for the web action");
		if (drs == null)
			throw new JDException("no report set for the web action");
		if (drst == null)
			throw new JDException("no report sheet for the web action");
		drs.setLastWebAction(actionOps == null ? new Hashtable() : (Hashtable) actionOps.clone());
	}
}
