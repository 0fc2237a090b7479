// Stand-in for the report engine's run result: an error code (0 ok, -1 bad data, 1 missing
// catalog, 2 missing report, 3 unknown parameter) and the exception behind it, if any.
package jet.rptservice.design;

public class ReportRst {

	private final int errorCode;
	private final Exception exception;

	public ReportRst(int errorCode, Exception exception) {
		this.errorCode = errorCode;
		this.exception = exception;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public Exception getException() {
		return exception;
	}

	public String toString() {
		return "ReportRst[" + errorCode + (exception == null ? "" : ", " + exception) + "]";
	}
}
