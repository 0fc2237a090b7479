// Stand-in for the report engine's settings: only the sort buffer size that the run-report code
// passes on to the report service.
package jet.rptservice;

public class EngineSettings {

	/** Rows sorted in memory at once; the stand-in sorts everything in memory and only keeps it. */
	public int engine_doSort_bufferSize = 1024;
}
