package jet.web.dhtml;

import java.util.Locale;

import jet.JDException;
import jet.server.util.nls.PropertyMessageResourcesFactory;

/**
 * An error known by its message id. The message is the id, followed by the text of the message
 * file only where one has it.
 */
public class JDErrorMsgException extends JDException {

	private final int msgId;

	public JDErrorMsgException(int msgId) {
		super(String.valueOf(msgId));
		this.msgId = msgId;
	}

	public int getMsgId() {
		return msgId;
	}

	public String getMessage() {
		String text = null;
		try {
			text = new PropertyMessageResourcesFactory(Locale.getDefault()).getMessage(msgId);
		} catch (RuntimeException e) {
			text = null;
		}
		if (text == null || text.trim().equals(""))
			return String.valueOf(msgId);
		return msgId + " " + text;
	}
}
