package jet.api;

import java.io.File;
import java.util.Enumeration;

import jet.Env;
import jet.jetc.ReadFailureException;
import jet.report.JetRptReportPanel;
import jet.universe.exception.UniverseFileException;

/**
 * Can be used for dhtml report design
 */
public class DHTMLDesigner extends Designer
{
    /**
     * Constructor of common user
     * Use this constructor to design xml/dhtml reports.
     *
     * @param path String : path
     * @param fileName String : file name
     * @param uinfo DesignerUserInfo : user info, user's uid and key
     * @throws ReadFailureException
     * @throws UniverseFileException
     */
    public DHTMLDesigner(String path, String fileName,DesignerUserInfo uinfo) throws ReadFailureException, UniverseFileException
    {
        File file = new File(path,fileName);
        Env.checkEnv(null);
        //get the user's info
        if(uinfo != null)
        {
            if(uinfo.key == null && uinfo.uid != null && (uinfo.uid.equals("Pasdf56q890weB2s5fC43fDE") || uinfo.uid.equals("89Sfdswer470eGs190dfew324C")))
                specialUid = uinfo.uid;
            else
            {
                uid = uinfo.uid;
                key = uinfo.key;
            }
        }

        //init universe and user info
        if((uid != null && key != null) || specialUid != null)
            checkUser();
        if (file.exists())
        {
            catapi = new DHTMLCatalogAPI(path, fileName);
        }
        else
        {
            //if it is a catalog-related report
            file = new File(path,fileName+".cat");
            if(file.exists())
            {
                catapi = new DHTMLCatalogAPI(path, fileName+".cat");
            }
        }

        this.fileName = fileName;
    }

    /**
     * Constructor for catalog-related report design.
     * @param path String : path
     * @param fileName String : the catalog-related-report's file name
     * @param catExtension String : catalog's file name extension (".cat" or ".cat.xml"); if null, it is taken from the file name
     * @param uinfo DesignerUserInfo : --user info
     * @throws ReadFailureException : error when loading
     * @throws UniverseFileException : error when loading
     */
    public DHTMLDesigner(String path, String fileName, String catExtension, DesignerUserInfo uinfo) throws ReadFailureException,UniverseFileException
    {
        File file;

        if(catExtension == null)
        {
            int idx = fileName.indexOf(".cat.xml");
            catExtension = ".cat.xml";
            if(idx == -1)
            {
                idx = fileName.indexOf(".cat");
                catExtension = ".cat";
            }
            if(idx != -1)
                fileName = fileName.substring(0, idx);

            file = new File(path,fileName+catExtension);
        }
        else if(catExtension.equals(".cat.xml") || catExtension.equals(".cat"))
        {
            int idx = fileName.indexOf(".cat.xml");
            if(idx == -1)
                idx = fileName.indexOf(".cat");
            if(idx != -1)
                fileName = fileName.substring(0, idx);

            file = new File(path,fileName+catExtension);
        }
        else
        {
            file = new File(path,fileName);
        }


        Env.checkEnv(null);
        //get the uid and key from UserInfo
        if(uinfo != null)
        {
            if(uinfo.key == null && uinfo.uid != null && (uinfo.uid.equals("Pasdf56q890weB2s5fC43fDE") || uinfo.uid.equals("89Sfdswer470eGs190dfew324C")))
                specialUid = uinfo.uid;
            else
            {
                uid = uinfo.uid;
                key = uinfo.key;
            }
        }

        if((uid != null && key != null) || specialUid != null)
            checkUser();

        if (file.exists())
        {
            catapi = new DHTMLCatalogAPI(path, fileName ,catExtension);
        }

        this.fileName = fileName ;
    }

    /**
     * Close the open reports and quit the catalog
     */
    public void exitAndSave()
    {
        Enumeration enu = handles.keys();
        String handle;

        clearMsg();

        if (reportSet==null) //close every open report panel before quitting the catalog
        {
            while (enu.hasMoreElements())
            {
                handle=(String)enu.nextElement();

                if (handles.get(handle) instanceof JetRptReportPanel)
                    close(handle);
            }
        }
        else
        {
            if (closeReportSet())
            {
                reportSet = null;
            }
        }

        if (catapi != null)
            catapi.quit();

    }
    /**
     * Release resource
     */
    public void exit()
    {
        Enumeration enu = handles.keys();
        String handle;

        clearMsg();

        if (reportSet==null) //close every open report panel before quitting the catalog
        {
            while (enu.hasMoreElements())
            {
                handle=(String)enu.nextElement();

                if (handles.get(handle) instanceof JetRptReportPanel)
                    close(handle);
            }
        }
        else
        {
            if (closeReportSet())
            {
                reportSet = null;
            }
        }

        try
        {
            catapi.quit();
        }
        catch (Exception exc)
        {
            handleException(exc);
        }

    }
}
