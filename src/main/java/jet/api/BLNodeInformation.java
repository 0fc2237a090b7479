package jet.api;

/**
 * Holds the name, display name, description and SQL type of one node, plus a formula flag that
 * only code in this package can set.
 */
public class BLNodeInformation {
	private String displayName;
	private String name;
	private String description;
	private int sqlType;
	/**
	 * Stays false until setFormula is called.
	 */
	private boolean formula = false;

	/**
	* Constructor.
	*/
	public BLNodeInformation(String name, String displayName, String description,
			int sqlType) {
		this.name = name;
		this.displayName = displayName;
		this.description = description;
		this.sqlType = sqlType;
	}

	/**
	* Setup the full name of this node. 
	* @param s full name
	*/
	public void setDisplayName(String s) {
		// Unlike setName, the display name and description setters accept null and overwrite the
		// stored value with it.
		displayName = s;
	}

	/**
	* Get the full name of this node.
	* @return s full name
	*/
	public String getDisplayName() {
		return displayName;
	}

	/**
	* Setup the description of this node.
	* @param s description
	*/
	public void setDescription(String s) {
		description = s;
	}

	/**
	* get description.
	* @return String
	*/
	public String getDescription() {
		return description;
	}
	

	/**
	* Set up the name of this node.
	* @param s name
	*/
	public void setName(String s) {
		// Null is ignored, so only the constructor can leave the name null.
		if (s != null) {
			name = s;
		}
	}

	/**
	* get the name.
	* @return String name
	*/
	public String getName() {
		return name;
	}

	public int getSqlType() {
		return sqlType;
	}
	public void setSqlType(int sqlType) {
		this.sqlType = sqlType;
	}

	public boolean isFormula() {
		return formula;
	}
	
	void setFormula(boolean formula) {
		this.formula = formula;
	}

}
