package jet.web.dhtml.task;

import jet.web.dhtml.RunTimeReportInfo;

/**
 * Runs a report (RunTimeReportInfo.run) on its own thread.
 */
public class RunReport extends Worker {

	private final RunTimeReportInfo info;

	public RunReport(RunTimeReportInfo info) {
		this.info = info;
	}

	public void run() {
		info.run();
	}
}
