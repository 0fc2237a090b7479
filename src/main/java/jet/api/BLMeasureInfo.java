package jet.api;

import java.util.Vector;

/**
 * This class represents the information about measure's creation property and
 * mapping
 * 
 */
public class BLMeasureInfo {
	/**
	 * This list is filled only through addDetailInfo here. getDetailInfos casts every element, so
	 * anything else put in this package-visible list makes it throw ClassCastException.
	 */
	Vector detailInfos = new Vector();
	private String displayName;
	private String prompt;
	private String refMappingName;
	private String name;
	private String description;

	/**
	 * Constructor
	 * @param refmappingName referencing mapping name
	 * @param name the measure name
	 */
	public BLMeasureInfo(String refmappingName, String name) {
		this.name = name;
		// The name is stored untrimmed and may be null, unlike setRefMappingName, which trims and
		// ignores null.
		refMappingName = refmappingName;
	}

	/**
	 * setup the display name
	 * @param s String
	 */
	public void setDisplayName(String s) {
		if (s != null) {
			displayName = s;
		}
	}
	
	/**
	 * get the diplay name
	 * @return String
	 */
	public String getDisplayName() {
		return displayName;
	}
	
	/**
	 * Setup the description
	 * @param s String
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
	 * setup the prompt
	 * @param theS String
	 */
	public void setPrompt(String theS) {
		if (theS != null) {
			prompt = theS;
		}
	}

	/**
	 * get the prompt for this measure.
	 * @return String
	 */
	public String getPrompt() {
		return prompt;
	}
	
	/**
	 * set the measure's name
	 * @param s String
	 */
	public void setName(String s) {
		if (s != null) {
			name = s;
		}
	}

	/**
	 * get the measure name
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * set the referencing of mapping name
	 * @param s String
	 */
	public void setRefMappingName(String s) {
		if (s != null) {
			// Leading and trailing whitespace is dropped, so " m1 " becomes "m1".
			refMappingName = s.trim();
		}
	}

	/**
	 * get the refrencing of mapping name
	 * @return String
	 */
	public String getRefMappingName() {
		return refMappingName;
	}

	/**
	 * get the detail information for this measure
	 * @return BLDetailInfo[]
	 */
	public BLDetailInfo[] getDetailInfos() {
		int c = detailInfos.size();
		// A new array is built each call, so editing it leaves this measure unchanged.
		BLDetailInfo[] bis = new BLDetailInfo[c];
		for (int i = 0; i < c; i++) {
			bis[i] = (BLDetailInfo) detailInfos.get(i);
		}
		return bis;
	}

	/**
	 * add a detail information for this measure
	 * @param bdi BLDetailInfo
	 */
	public void addDetailInfo(BLDetailInfo bdi) {
		detailInfos.add(bdi);
	}

	/**
	 * remove a detail information
	 * @param bdi BLDetailInfo
	 * @return boolean
	 */
	public boolean removeDetail(BLDetailInfo bdi) {
		// Matches by equals and removes only the first occurrence. Returns false when nothing
		// matched.
		return detailInfos.remove(bdi);
	}
}
