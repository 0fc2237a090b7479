package jet.api;

import java.util.Hashtable;

import jet.license.LicenseChecker;
import jet.report.JetRptReportPanel;

/**
 * Base of the report designers: the file designed, its catalog, the open report panels by handle,
 * the open report set, and the user the designer is licensed to.
 */
public class Designer
{
    /**
     * The file name being designed.
     */
    protected String fileName;
    /**
     * The catalog of the design, null when there is none.
     */
    protected CatalogAPI catapi;
    /**
     * Handle name to object (report panels and other open objects).
     */
    protected Hashtable handles = new Hashtable();
    /**
     * The open report set, null when none.
     */
    protected Object reportSet;
    /**
     * The user id and licence key.
     */
    protected String uid;
    protected String key;
    /**
     * A user id that is checked without a key.
     */
    protected String specialUid;

    private String msg;

    /**
     * @return String : the file name being designed
     */
    public String getFileName()
    {
        return fileName;
    }

    /**
     * Clears the message of the last call.
     */
    public void clearMsg()
    {
        msg = null;
    }

    /**
     * @return String : the error message of the last call, null when none
     */
    public String getErrorMsg()
    {
        return msg;
    }

    /**
     * Closes the report panel under the handle and drops the handle.
     * @param handle String
     * @return boolean : false (with a message) when the handle names no report panel
     */
    public boolean close(String handle)
    {
        if (!(handles.get(handle) instanceof JetRptReportPanel))
        {
            msg = "close(): " + handle + " is not an open report.";
            return false;
        }
        handles.remove(handle);
        return true;
    }

    /**
     * Closes every report panel of the open report set.
     * @return boolean : true when the report set is closed
     */
    public boolean closeReportSet()
    {
        if (reportSet == null)
            return false;
        Object[] open = handles.keySet().toArray();
        for (int i = 0; i < open.length; i++)
        {
            if (handles.get(open[i]) instanceof JetRptReportPanel)
                close((String) open[i]);
        }
        return true;
    }

    /**
     * Records the message of an exception.
     * @param e Exception
     */
    protected void handleException(Exception e)
    {
        msg = e.getMessage() != null ? e.getMessage() : e.toString();
    }

    /**
     * The licence check: asks the licence service for the user (or the special user, without key).
     * @throws SecurityException when the licence is refused; no designer is made then.
     */
    protected void checkUser()
    {
        String user = specialUid != null ? specialUid : uid;
        String userKey = specialUid != null ? null : key;
        if (!LicenseChecker.isLicensed(user, userKey))
            throw new SecurityException("No licence for the designer user " + user + ".");
    }
}
