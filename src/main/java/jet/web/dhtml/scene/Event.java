package jet.web.dhtml.scene;

import java.util.Hashtable;

/**
 * A client event: the handle of the scene it is sent to ("" for the session itself) and its
 * parameters.
 */
public class Event {

	public String eventSrcHandle = "";

	private Hashtable parameters;

	public Event(String eventSrcHandle, Hashtable parameters) {
		this.eventSrcHandle = eventSrcHandle == null ? "" : eventSrcHandle;
		this.parameters = parameters == null ? new Hashtable() : parameters;
	}

	public Object getParameter(String name) {
		return name == null ? null : parameters.get(name);
	}
}
