package jet.web.dhtml;

import java.util.Hashtable;

import jet.JDException;

/**
 * Runs one kind of the report's web actions.
 */
public interface WebAction {

	public void init();

	/**
	 * Runs the action acid of the report set rptSetID on the sheet outputKey and answers the
	 * result table for WebActLogic.buildView.
	 */
	public Hashtable doAction(String acid, DHTMLWebAction.WebActionInfo ainf, String sid,
			String rptSetID, String outputKey) throws JDException;
}
