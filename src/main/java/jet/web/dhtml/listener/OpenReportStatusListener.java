package jet.web.dhtml.listener;

import jet.rptservice.ScheduleListener;
import jet.server.util.nls.PropertyMessageResourcesFactory;

/**
 * Keeps the last status the report service reported while opening a report.
 */
public class OpenReportStatusListener implements ScheduleListener {

	private volatile String status = null;

	/** The run's messages are not needed: the status is kept as reported. */
	public OpenReportStatusListener(PropertyMessageResourcesFactory messages) {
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
}
