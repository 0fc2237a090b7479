package jet.web.dhtml.task;

import java.util.Hashtable;

import jet.JDException;
import jet.web.dhtml.DHTMLClientService;
import jet.web.dhtml.util.ActionParam;

/**
 * Runs one action (DHTMLClientService.dispatch) on its own thread. It registers itself under its
 * task id when made; its result or its failure (error) is kept for the waiting request.
 */
public class Action extends Worker {

	private final DHTMLClientService service;

	private final ActionParam param;

	private volatile Hashtable result = null;

	public volatile JDException error = null;

	public Action(DHTMLClientService service, ActionParam param) {
		this.service = service;
		this.param = param;
		register();
	}

	public void run() {
		try {
			result = service.dispatch(param);
		} catch (JDException ex) {
			error = ex;
		} catch (Throwable ex) {
			error = new JDException(ex);
		}
	}

	public Hashtable getResult() {
		return result;
	}
}
