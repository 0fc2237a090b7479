package jet.web.dhtml.util;

import java.util.Hashtable;

/**
 * The parameters of one DHTML request and the op it asks for. Values are Strings (the first value
 * of a request parameter); an uploaded file is a byte[].
 */
public class ActionParam {

	private final Hashtable params;

	private int op;

	/**
	 * The op is read from the "op" entry; a missing or non-numeric op is -1, which no action has.
	 */
	public ActionParam(Hashtable params) {
		this.params = params == null ? new Hashtable() : params;
		Object v = this.params.get("op");
		op = -1;
		if (v instanceof String) {
			try {
				op = Integer.parseInt(((String) v).trim());
			} catch (NumberFormatException e) {
				op = -1;
			}
		}
	}

	public int getActionOP() {
		return op;
	}

	public void setActionOP(int op) {
		this.op = op;
	}

	public Object get(String key) {
		return key == null ? null : params.get(key);
	}

	public Hashtable getParameters() {
		return params;
	}

	public String getSessionId() {
		return string("sessionid");
	}

	public String getRptSetId() {
		return string("rptsetid");
	}

	public String getRptName() {
		return string("rptname");
	}

	private String string(String key) {
		Object v = params.get(key);
		return v instanceof String ? (String) v : null;
	}
}
