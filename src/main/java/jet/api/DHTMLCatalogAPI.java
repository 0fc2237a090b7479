package jet.api;

import jet.controls.JetObject;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.universe.JetUUniverse;
import jet.universe.exception.FMLFileException;
import jet.universe.exception.UniverseFileException;

/**
 * This class is for accessing DHTML XML Catalog file.
 * 
 */

public class DHTMLCatalogAPI extends CatalogAPI {
	
	/**
	 * Constructor.
	 *
	 * Constructs a DHTMLCatalogAPI object, takes input XML Catalog file, this file
	 * is supplied by name input parameter and its location by path parameter.
	 *
	 * @param owner Owner context.
	 * @param pathname Location of the input XML Catalog file.
	 *
	 * @exception ReadFailureException
	 * @exception UniverseFileException
	 */
	DHTMLCatalogAPI(String owner, String pathname) throws ReadFailureException,
			UniverseFileException {
		// Delegating with ".cat" appends that suffix unless pathname already ends with ".cat" or
		// ".cat.xml".
		this(owner, pathname, ".cat");
		// The delegate leaves catExtension unassigned when pathname already had a catalog suffix, so it is
		// set here on every path through this constructor.
		catExtension = ".cat";
	}

	/**
	 * Constructor.
	 *
	 * Constructs a DHTMLCatalogAPI object, takes input XML Catalog file, this file
	 * is supplied by name input parameter and its location by path parameter.
	 *
	 * @param owner Owner context.
	 * @param pathname Location of the input XML Catalog file.
	 * @param ext File extension appended when pathname is not a catalog file.
	 *
	 * @exception ReadFailureException Access denied to read UDS file.
	 */
	DHTMLCatalogAPI(String owner, String pathname, String ext) throws ReadFailureException,
			UniverseFileException {
		// A null or empty ext falls back to ".cat". This branch appends it without checking
		// whether pathname already ends with ".cat".
		if (ext == null || ext.length() == 0) {
			pathname += ".cat";
			catExtension = ".cat";
		} else if (pathname.endsWith(".cat") || pathname.endsWith(".cat.xml")) {
			//directly use pathname
		} else {
			// Only an ext with no dot gets one added, so "sales" with "cat" gives "sales.cat" and
			// with ".xml" gives "sales.xml". An ext with a dot anywhere is appended unchanged.
			if (ext.indexOf(".") == -1) {
				pathname += "." + ext;
				catExtension = "." + ext;
			} else {
				pathname += ext;
				catExtension = ext;
			}
		}
		// The shared universe is cleared before loading and set to the new one only afterwards, so
		// if LoadUniverse throws it stays null.
		JetUUniverse.setUniverse(null);
		loadedUniverse = JetUUniverse.LoadUniverse(owner, pathname);
		JetUUniverse.setUniverse(loadedUniverse);
		String qualifyName = loadedUniverse.getQualifyName();
		// Registered under the qualify name. quit() looks it up by getInstName(), so quit succeeds
		// only when both return the same key.
		handles.put(qualifyName, loadedUniverse);
		createHandles(loadedUniverse, qualifyName);	
		// Runs last, once the universe and its handles are registered.
		B(owner);
	}

	/**
	 * save(...) is not supported in DHTMLCatalogAPI class.
	 */
	public boolean save() throws WriteFailureException, FMLFileException {
		// Nothing is written, and neither declared exception is thrown here. False is the only
		// result.
		return false;
	}

	/**
	 * Quit the Catalog object.
	 *
	 * Method that quits the API. Any unsaved modified data made through the
	 * API methods are lost.
	 *
	 * @return true if the quit is successful.
	 */
	protected boolean quit() {
		// Quitting with nothing loaded, or quitting a second time, reports success without
		// touching messages.
		if(loadedUniverse == null) return true;
		
		String qualifyName = loadedUniverse.getInstName();
		// The map entry is cast to JetObject, so an entry of another type under this key would
		// throw ClassCastException.
		JetObject universe = (JetObject)handles.get(qualifyName);
		clearMsg();
		if (universe != null) {
			if (universe instanceof JetUUniverse) {
				destroyHandles((JetUUniverse) universe, qualifyName);
				// loadedUniverse is cleared only on success, so after a failure the loaded universe is kept and
				// quit can be called again.
				loadedUniverse = null;
				return true;
			} else {
				// Reached when the registered entry is some other JetObject rather than a
				// JetUUniverse.
				setError("quit():  can not be quited.");
			}
		} else {
			setError("quit(): can not be quited.");
		}
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public Designer create(String catname, String localename) {
		// Always returns null. Every insert, insertSql, updateSQLFile and insertCompCol variant
		// below likewise returns null without changing the catalog, so callers must treat null as
		// not done. Some of them call clearMsg() first and some do not.
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, int type) {
		clearMsg();
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String query, int type) {
		clearMsg();
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String tablename, String columnname, String whereportion, String function, String parameter, int type, boolean api) {
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String tablename, String columnname, String whereportion, String function, String parameter, int type, String desname) {
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String tablename, String columnname, String whereportion, String function, String parameter, int type, boolean api, String desname) {
		clearMsg();
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String tablename, String columnname, String whereportion, String function, int type, boolean api) {
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String tablename, String columnname, String whereportion, String function, int type) {
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String query, String tablename, UDSColumnInfo column) {
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String query, String tablename, String whereportion, UDSColumnInfo column) {
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String query, String tablename, String columnname, String whereportion) {
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String query, String tablename, String columnname, String whereportion, String desname) {
		clearMsg();
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String query, WherePortionInfo columninfo) {
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String query, String tablename, WherePortionInfo column) {
		clearMsg();
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String query, String tablename) {
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String query, String tablename, String parameter) {
		clearMsg();
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String query, int columnindex, String itemdelim, String orderby) {
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String query, String itemdelim, int setdelim, String orderby, String literal) {
		clearMsg();
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String query) {
		clearMsg();
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insertSql(String catname, String query, String sqlString) {
		clearMsg();
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String updateSQLFile(String catname, String query) {
		clearMsg();
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String updateSQLFile(String catname, String query, String filename) {
		clearMsg();
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(boolean flag, String catname, String query, String quotechar, String itemdelim) {
		clearMsg();
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, boolean flag, String query, String quotechar, String itemdelim, String orderby) {
		clearMsg();
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(boolean flag, String catname, String query, String quotechar, String itemdelim, ConnectionInfo connection) {
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, boolean flag, String query, String quotechar, String itemdelim, String orderby, ConnectionInfo connection) {
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String query, String tablename, int errorchar) {
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String query, String tablename, int errorchar, boolean api) {
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String query, String tablename, String columnname, int errorchar, boolean api) {
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String query, String tablename, String columnname, int errorchar, String desname) {
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String query, String tablename, String columnname, String whereportion, int errorchar, String desname) {
		clearMsg();
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insertCompCol(String catname, String query, String tablename) {
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insertCompCol(String catname, String query, String tablename, String columnname) {
		clearMsg();
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean deleteCompCol(String catname, String query) {
		// Every delete, deleteQuery, set, setQBE, setJoin, setCondition and setCompCol variant
		// below returns false without changing the catalog. isDistinctQuery also returns false,
		// which cannot be told apart from a query that is not distinct.
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean deleteCompCol(String catname, String query, String tablename) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean setCompCol(String catname, String query, String tablename) {
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean setCompCol(String catname, String query, String tablename, String columnname) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, QueryFieldInfo field, QueryJoinInfo join, QueryQBEInfo qbe, QueryAndInfo and) {
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insert(String catname, String query, QueryFieldInfo field, QueryJoinInfo join, QueryQBEInfo qbe, QueryAndInfo and) {
		clearMsg();
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insertXMLHDS(String targetHDS, String srcXMLHDS, String mappingFile, String ck) {
		clearMsg();
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public String insertClassHDS(String targetHDS, String cls, String jar, String ck) {
		clearMsg();
		return null;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean deleteQuery(String catname) {
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean deleteQuery(String catname, String query) {
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean delete(String catname, String query) {
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean deleteQueryTable(String catname, String query, String tablename) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean delete(String catname, String query, String tablename) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean deleteQueryField(String catname, String query, String tablename, String columnname) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean delete(String catname, String query, String tablename, String columnname, String whereportion, String function) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean delete(String catname, String query, String tablename, String columnname, String whereportion, String parameter, String desname) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean delete(String catname, String query, String tablename, String columnname) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean deleteQBE(String catname, String query, String tablename, String columnname, String whereportion) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean delete(String catname, String query, String tablename, String columnname, String whereportion) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean deleteCondition(String catname, String query, String tablename, String columnname, String whereportion, String function) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean delete(String catname, UnionInfo unioninfo) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean delete(String name, String query, UnionInfo info) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean delete(String catname, String query, boolean distinct) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean deleteUnionQuery(String catname, String query, String unionquery, boolean use) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean setQueryTable(String catname, String query, boolean all) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean setQueryTable(String catname, String query, String unionquery, boolean use) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean set(String catname, String query, String tablename, boolean enable) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean set(String catname, String query, String tablename, String columnname, boolean enable) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean set(String catname, JoinInfo join) {
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean set(String catname, String query, JoinInfo join) {
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean set(String catname, String query, String tablename, String columnname, String macro, String value) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean setJoin(String catname, String query, String tablename, String columnname, String macro, String codes, String codeDelim) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean setDistinctQuery(String catname, String query, boolean distinct) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean isDistinctQuery(String catname, String query) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean set(String catname, String query, String tablename, String columnname, String aggfun, String dateBaseFunC, boolean groupby, int display) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean set(String catname, String query, String tablename, String columnname, String aggfun, String dateBaseFunC, String value, boolean groupby, int display) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean set(String catname, QBEInfo qbe) {
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean set(String catname, String query, String tablename, String columnname) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean setQBE(String catname, String query, String tablename, String columnname, String macro) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean set(String catname, SubQueryInfo query) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean set(String catname, String query, SubQueryInfo subquery) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean set(String catname, UnionInfo unioninfo) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean set(String catname, String query, UnionInfo unioninfo) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean set(String catname, AndInfo and) {
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean set(String catname, String query, AndInfo and) {
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean set(String catname, String query, String tablename, String columnname, String columnalias) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean setCondition(String catname, String query, String tablename, String columnname, String macro, String displayname) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean set(String catname, ParameterInfo parameter) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean set(String catname, SummaryInfo desc) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean set(String catname, FormulaInfo desc) {
		clearMsg();
		return false;
	}

	/**
	 * This API is not supported in DHTMLCatalogAPI.
	 */
	public boolean delete(String catname) {
		clearMsg();
		return false;
	}

	/**
	 * This method is not supported in DHTMLCatalog.
	 */
	public boolean saveC() throws WriteFailureException {
		// Always returns false, and WriteFailureException is never thrown here.
		return false;
	}

	/**
	 * This method is not supported in DHTMLCatalog.
	 */
	public String insertBusinessView(
			String catname,
			String businessViewName,
			String defaultFilterID) {
		clearMsg();
			// Always returns null, whatever the view name or filter ID.
			return null;
	}

        /**
   	* This API is not supported in DHTMLCatalogAPI.
   	*/
	public String insertBLCategory(String qualify,BLCategoryInfo info)throws DesignerErrorException{
	  // The declared DesignerErrorException is never thrown by these BL inserts. Each one only
	  // clears messages and returns null.
	  clearMsg();
	  return null;
	}

	/**
	* This API is not supported in DHTMLCatalogAPI.
	*/
	public String insertBLDetail(String qualify,BLDetailInfo info)throws DesignerErrorException{
	  clearMsg();
	  return null;
	}

	/**
	* This API is not supported in DHTMLCatalogAPI.
	*/
	public String insertBLMeasure(String qualify,BLMeasureInfo info)throws DesignerErrorException{
	  clearMsg();
	  return null;
	}

	/**
	* This API is not supported in DHTMLCatalogAPI.
	*/
	public String insertBLDimension(String qualify,BLDimensionInfo info)throws DesignerErrorException{
	  clearMsg();
	  return null;
	 }

	/**
	* This API is not supported in DHTMLCatalogAPI.
	*/
	public String insertBLHierarchy(String qualify,BLHierarchyInfo info)throws DesignerErrorException{
	  clearMsg();
	  return null;
     }

	/**
	 * Both overloads always return false and update nothing.
	 */
	public boolean updateUDS(String qualify){
		return false;
	}

	public boolean updateUDS(String qualify,String proxy){
		return false;
	}
}
