// Stand-in (stubs/): for the description of an on-demand report's sheets: the report name, the
// sheet descriptions (one per line) and a third value that this server keeps without reading.
package jet.server.jrserver;

public class JRReportSheetInfo {
    private final String reportName;
    private final String sheetDescriptions;
    private final Object extra;

    public JRReportSheetInfo(String reportName, String sheetDescriptions, Object extra) {
        this.reportName = reportName;
        this.sheetDescriptions = sheetDescriptions;
        this.extra = extra;
    }
}
