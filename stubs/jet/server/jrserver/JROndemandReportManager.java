// Stand-in (stubs/): for the server's on-demand (background) report list: an in-memory registry
// of reports by on-demand id, each with its user, task id and status. A registered report is
// "processing" until changeStatus sets another status or notifyOndemandCompleted "completed".
package jet.server.jrserver;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class JROndemandReportManager {
    private static class Entry {
        String user, taskId, status;
    }

    private final Hashtable reports = new Hashtable();

    /** The id under which the user's report of this task is registered, or null. */
    public String getOndemandID(String user, String taskId) {
        synchronized (reports) {
            for (Enumeration e = reports.keys(); e.hasMoreElements();) {
                String id = (String) e.nextElement();
                Entry entry = (Entry) reports.get(id);
                if (same(entry.user, user) && same(entry.taskId, taskId))
                    return id;
            }
        }
        return null;
    }

    /**
     * Registers (or registers again) a report under id. Only the user and the task id are kept.
     */
    public void registerOndemandReport(String id, String user, String catalog, int catalogVersion,
            String report, JRReportSheetInfo sheets, int reportVersion, Properties parameters,
            Object arg9, boolean arg10, String taskId, Object arg12, int arg13) {
        Entry entry = new Entry();
        entry.user = user;
        entry.taskId = taskId;
        entry.status = "processing";
        reports.put(id, entry);
    }

    public void notifyOndemandCompleted(String id) {
        changeStatus(id, "completed");
    }

    /** Sets the status of a registered report; an unknown id is ignored. */
    public void changeStatus(String id, String status) {
        Entry entry = id == null ? null : (Entry) reports.get(id);
        if (entry != null)
            entry.status = status;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
