package jet.web.dhtml.listener;

import jet.rptservice.ScheduleListener;
import jet.server.util.nls.PropertyMessageResourcesFactory;

/**
 * Keeps the last status the report service reported while opening a report.
 */
public class OpenReportStatusListener implements ScheduleListener {

	/** The messages of the run's locale, for pages that show the status. */
	private final PropertyMessageResourcesFactory messages;

	private volatile String status = null;

	public OpenReportStatusListener(PropertyMessageResourcesFactory messages) {
		this.messages = messages;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * The last status, or null before the first one and after reset.
	 */
	public String getStatus() {
		return status;
	}

	public void reset() {
		status = null;
	}

	public PropertyMessageResourcesFactory getMessageFactory() {
		return messages;
	}
}
