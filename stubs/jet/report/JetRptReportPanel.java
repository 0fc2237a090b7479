// Stand-in for the engine's report design panel (jet.report.JetRptReportPanel): a plain class, so that a designer's
// handle table can tell open report panels from other handles.
package jet.report;

public class JetRptReportPanel {
}
