// Stand-in (stubs/): for the description of an on-demand report's sheets: the report name, the
// sheet descriptions (one per line) and a third value; this server reads none of them.
package jet.server.jrserver;

public class JRReportSheetInfo {
    public JRReportSheetInfo(String reportName, String sheetDescriptions, Object extra) {
    }
}
