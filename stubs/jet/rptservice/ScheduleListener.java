// Stand-in for the report engine's progress callback: the report service tells it what it is
// doing while a report is opened (e.g. "reading data 3/10").
package jet.rptservice;

public interface ScheduleListener {

	void setStatus(String status);
}
