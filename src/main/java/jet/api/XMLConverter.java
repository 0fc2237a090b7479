package jet.api;

import guitools.toolkit.JDebug;

import java.io.File;
import java.util.Vector;

import jet.Env;
import jet.ReportEnv;
import jet.export.xml.LoadXSDException;
import jet.export.xml.ObjectToXML;
import jet.export.xml.XMLToObject;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.universe.JetUUniverse;
import jet.universe.UniverseEditor;
import jet.universe.exception.UniverseFileException;

/**
 * This class is used to convert binary reports to xml,
 * and to convert xml to binary reports.
 */
public class XMLConverter 
{
     /**
     * Constructor of XMLConverter.
     * Checks the report environment.
     */
    public XMLConverter(){
    	ReportEnv.checkEnv(new Object(), null, 0);
    }
    
    /**
     * Log off errors
     */
    public static final int vOff = 0;
     /**
     * Log all message
     */
    public static final int vDebug = 1;
     /**
     * Log error messages only
     */
    public static final int vError = 4;
    																	     	    
    /**
     * Set debug level. 
     * Supported debug level : 
     * 1. <code>XMLConverter.vError</code>: log error message only;
     * 2. <code>XMLConverter.vDebug</code>: Debug mode, log all message;
     * 3. <code>XMLConverter.vOff</code>: Turn off debug mode. </p>
     */
    public void setDebugLevel(int level)
    {
    	JDebug.setDebugLevel(vOff|level);
    }
    
    /**
     * Set a log file, if the operation succeeds, all messages will be written in
     * this file.
     * @param logFileName String : the path+file name of the log file
     * @return boolean : true if succeeds; otherwise,false.
     */
    public boolean setLogFile(String logFileName)
    {
    	return JDebug.setLog(logFileName);
    }
    
    /**
     * Converts a binary report to an xml report; the file type is
     * detected automatically.
     * @param fullFileName String : the full file name of the binary report, 
     * it must contain the path
     * @param targetPath String : the path to place the converted xml report. 
     * If null, the directory of the source report is used. 
     * @return String : the full path of the converted xml report.
     * null will be returned if the parameter "fullFileName" is invalid
     * or the conversion fails. 
     */
    public String B2XML(String fullFileName,String targetPath)
    {
    	try
    	{  
    		int index=fullFileName.lastIndexOf(File.separator);	
	    	String filePath=System.getProperty("user.dir");	    
	    	String file=null;
	    	
	    	if(index>0){
	    		filePath=fullFileName.substring(0,index);
	    		file=fullFileName.substring(index);    		
	    	}else{
	    		file=fullFileName;
	    	}
    		final int fileType=Env.getFileType(file);
    		
    		if(fileType==1||fileType==6){
    			
    			Vector res=null;
    			
    			if(targetPath==null){
    				res=ObjectToXML.JetFileToXML(fullFileName,new File(filePath,file+".xml").getPath());
    			}else{
    				res=ObjectToXML.JetFileToXML(fullFileName,new File(targetPath,file+".xml").getPath());
    			}    			
    			
    			return (String)res.lastElement();
    		}    		
    		
    	}
    	catch(WriteFailureException wfe)
    	{
    		JDebug.WARNING(wfe);
    	}
    	catch(LoadXSDException lxe)
    	{
    		JDebug.WARNING(lxe);
    	}
    	
    	return null;
    }
    
    /**
     * This method will convert .xml reports to binary reports.
     * @param fullFileName  String : the file name 
     * of the xml report, it must contain the full path
     * @param targetPath String : the path to place the converted report. 
     * If null, the directory of the source report is used.
     * @return String : the full path of the converted binary report. 
     * null will be returned if the parameter "fullFileName" is invalid
     * or the conversion fails. 
     */
    public String XML2B(String fullFileName,String targetPath)
    {
    	try
    	{
    		int index=fullFileName.lastIndexOf(File.separator);	
	    	String filePath=System.getProperty("user.dir");	    
	    	String file=null;
	    	
	    	if(index>0){
	    		filePath=fullFileName.substring(0,index);
	    		file=fullFileName.substring(index);    		
	    	}else{
	    		file=fullFileName;
	    	}	    	
						
			if(file.toLowerCase().endsWith(".xml")){
				Vector res=null;
				
				if(targetPath==null){
					res=XMLToObject.toObject(fullFileName,new File(filePath,Env.delXMLExt(file)).getPath());
				}else{
					res=XMLToObject.toObject(fullFileName,new File(targetPath,Env.delXMLExt(file)).getPath());
				}					
					
				return (String)res.lastElement();					
			}	    			    	
    	}
    	catch(LoadXSDException lxe)
    	{
    		JDebug.WARNING(lxe);
    	}
    	catch(WriteFailureException wfe)
    	{
    		JDebug.WARNING(wfe);
    	}
    	catch(ReadFailureException rfe)
    	{
    		JDebug.WARNING(rfe);
    	}
    	
    	return null;
    }
    
    /**
     * This method loads a resource file and saves it to a new position.
     * @param fullJrtFileName String : the source resource file, 
     * it must contain the full path
     * @param targetJrtFileName String : the target file name to save as
     * @return boolean : true if succeeds; otherwise,false. 
     */
    public boolean saveAs(String fullJrtFileName,String targetJrtFileName)
    {
    	boolean result=false;
    	
    	try
    	{
    		JetUUniverse.setUniverse(null);
    		JetUUniverse universe=JetUUniverse.LoadNoCache(fullJrtFileName);
    		boolean editorCreated=false;
    		
    		if(universe.editor==null){
    			editorCreated=true;
    			universe.editor=new UniverseEditor(universe);
    		}
    		
    		JetUUniverse.setUniverse(universe);   		
    		universe.setFullFileName(new File(targetJrtFileName));    	    		
    		result=universe.SaveNoParseFml();    		
    		
    		if(editorCreated){
    			universe.editor=null;
    		}    			    		
    	}
    	catch(ReadFailureException rfe)
    	{
    		JDebug.WARNING(rfe);
    	}
    	catch(UniverseFileException ufe)
    	{
    		JDebug.WARNING(ufe);
    	}
    	catch(WriteFailureException wfe)
    	{
    		JDebug.WARNING(wfe);
    	}
    	    	
    	return result;
    }
}
