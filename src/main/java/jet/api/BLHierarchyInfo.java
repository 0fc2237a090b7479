package jet.api;

import java.util.Vector;

/**
 * This class represents the information of the dimension hierarchy
 * 
 */
public class BLHierarchyInfo {
	/**
	 * Dimension qualify names are kept as plain strings, in the order set.
	 */
	private Vector dimensions = new Vector();
	private String name;
	private String description;

	/**
	 * Constructor.
	 * @param name the hierarchy's name 
	 */
	public BLHierarchyInfo(String name) {
		this.name = name;
	}

	/**
	 * set the description of this hierarchy
	 * @param s the description
	 */
	public void setDescription(String s) {
		if (s != null) {
			description = s;
		}
	}

	/**
	 * get the description
	 * @return String
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * setup the hierarchy's name
	 * @param s the hierarchy's name
	 */
	public void setName(String s) {
		if (s != null) {
			name = s;
		}
	}

	/**
	 * get the name of the hierarchy
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * set the dimension names of this hierarchy
	 * @param dims dimension qualify names
	 */
	public void setDimensions(String[] dims) {
		// Null leaves the current list untouched, while an empty array clears it.
		if (dims == null) {
			return;
		}
		dimensions.clear();
		for (int i = 0; i < dims.length; i++) {
			// Duplicates and null entries are kept as given.
			dimensions.add(dims[i]);
		}
	}

	/**
	 * get the dimension's name under this hierarchy.
	 * @return String[]
	 */
	public String[] getDimensionQualifyNames() {
		String[] ss = new String[dimensions.size()];
		dimensions.toArray(ss);
		return ss;
	}
	
	public boolean containsDimension(String qualifyName) {
		boolean exist = false;
		// Vector.indexOf compares with equals, so only an exact, case-sensitive match counts.
		if(dimensions.indexOf(qualifyName) != -1) {//contain this qualifyName
			exist = true;
		}
		return exist;
	}

	public void removeDimension(String qualifyName) {
		// Only the first matching name is removed, and nothing happens when it is absent.
		dimensions.remove(qualifyName);
	}
}
