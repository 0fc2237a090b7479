package jet.api;

import java.util.Vector;

/**
 * This class represents the information about dimension's creation property and
 * mapping
 * 
 */
public class BLDimensionInfo {
	/**
	 * This list is filled only through addDetailInfo here. getDetailInfos casts every element, so
	 * anything else placed in this package-visible list makes it throw ClassCastException.
	 */
	Vector detailInfos = new Vector();
	private String displayName;
	private String prompt;
	private String refMappingName;
	private String name;
	private String description;

	/**
	 * Constructor
	 * 
	 * @param refmappingName
	 *            the referencing of mapping name
	 * @param name
	 *            the dimension name
	 */
	public BLDimensionInfo(String refmappingName, String name) {
		this.name = name;
		// The name is stored untrimmed and may be null, unlike setRefMappingName, which trims and
		// ignores null.
		refMappingName = refmappingName;
	}

	/**
	 * set the description
	 * 
	 * @param s
	 *            String
	 */
	public void setDescription(String s) {
		if (s != null) {
			description = s;
		}
	}

	/**
	 * get the description
	 * 
	 * @return String
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * set the prompt for this dimension
	 * 
	 * @param s
	 *            String
	 */
	public void setPrompt(String s) {
		if (s != null) {
			prompt = s;
		}
	}

	/**
	 * get the prompt for this dimension
	 * 
	 * @return String
	 */
	public String getPrompt() {
		return prompt;
	}

	/**
	 * set the dimension's name
	 * 
	 * @param s
	 *            String
	 */
	public void setName(String s) {
		if (s != null) {
			name = s;
		}
	}

	/**
	 * get the name
	 * 
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * set the referencing of physical mapping name
	 * 
	 * @param s
	 *            String
	 */
	public void setRefMappingName(String s) {
		if (s != null) {
			// Surrounding whitespace is removed, so " m1 " is stored as "m1".
			refMappingName = s.trim();
		}
	}

	/**
	 * get the referencing of physical mapping name
	 * 
	 * @return String
	 */
	public String getRefMappingName() {
		return refMappingName;
	}

	/**
	 * set the dimension's display name
	 * 
	 * @param s
	 *            String
	 */
	public void setDisplayName(String s) {
		if (s != null) {
			displayName = s;
		}
	}

	/**
	 * get the display name
	 * 
	 * @return String
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Add a detail information
	 * 
	 * @param bdi
	 *            BLDetailInfo
	 */
	public void addDetailInfo(BLDetailInfo bdi) {
		detailInfos.add(bdi);
	}

	/**
	 * Get the detail information of this Dimension.
	 * 
	 * @return BLDetailInfo[]
	 */
	public BLDetailInfo[] getDetailInfos() {
		// A fresh array is built on every call, so changing it does not change this dimension.
		int c = detailInfos.size();
		BLDetailInfo[] bis = new BLDetailInfo[c];
		for (int i = 0; i < c; i++) {
			bis[i] = (BLDetailInfo) detailInfos.get(i);
		}
		return bis;
	}

	/**
	 * remove a detail information from this dimension
	 * 
	 * @param bdi
	 *            BLDetailInfo
	 * @return boolean
	 */
	public boolean removeDetailInfo(BLDetailInfo bdi) {
		// Matches by equals and removes only the first occurrence. Returns false when nothing
		// matched.
		return detailInfos.remove(bdi);
	}
}
