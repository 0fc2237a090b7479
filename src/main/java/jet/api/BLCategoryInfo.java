package jet.api;

import java.util.Vector;

/**
 * This class represents the information about category's creation property and
 * mapping.
 * 
 */
public class BLCategoryInfo {
	private String displayName;
	private String name;
	private String description;
	/**
	 * Holds dimensions, measures, details and child categories in one list, in the order they were
	 * added. The typed getters filter it by class, so order within each kind is kept.
	 */
	Vector children = new Vector();

	/**
	 * set up the name of this category.
	 * 
	 * @param name
	 *            String
	 */
	public BLCategoryInfo(String name) {
		// A null name is stored as given here, while setName ignores null.
		this.name = name;
	}

	/**
	 * setup the description of this category.
	 * 
	 * @param s
	 *            String
	 */
	public void setDescription(String s) {
		// Null is ignored and the previous value kept, so these setters cannot reset a field to
		// null.
		if (s != null) {
			description = s;
		}
	}

	/**
	 * get the description of this category.
	 * 
	 * @return String
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * set up the name of this category.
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
	 * get the name of this category.
	 * 
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * set up the display name of this category.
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
	 * get the display name of this category.
	 * @return String
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * add a child of dimension information
	 * @param di BLDimensionInfo
	 */
	public void addDimension(BLDimensionInfo di) {
		// There is no duplicate check, so adding the same object twice makes it appear twice in
		// getDimensions().
		children.add(di);
	}

	/**
	 * remove the dimension information from this category.
	 * @param di BLDimensionInfo
	 * @return boolean
	 */
	public boolean removeDimension(BLDimensionInfo di) {
		// Vector.remove matches by equals and removes only the first occurrence. It returns false
		// if nothing matched.
		return children.remove(di);
	}

	/**
	 * get dimension information array under this category
	 * 
	 * @return BLDimensionInfo[]
	 */
	public BLDimensionInfo[] getDimensions() {
		// The array is sized for every child, then trimmed. With 5 children of which 2 are
		// dimensions, this array has length 5, count ends at 2, and a length-2 array is returned.
		BLDimensionInfo[] bdi = new BLDimensionInfo[children.size()];
		int count = 0;
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof BLDimensionInfo) {
				bdi[count++] = (BLDimensionInfo) children.get(i);
			}
		}
		
		BLDimensionInfo[] realBdi = new BLDimensionInfo[count];
		// Copying only the filled slots keeps trailing nulls out. A category without dimensions
		// yields an empty array, never null.
		System.arraycopy(bdi, 0, realBdi, 0, count);
		return realBdi;
	}
	
	/**
	 * add a child of measure information
	 * @param mi BLMeasureInfo
	 */
	public void addMeasure(BLMeasureInfo mi) {
		children.add(mi);
	}

	/**
	 * remove the measure information from this category.
	 * @param mi BLMeasureInfo
	 * @return boolean
	 */
	public boolean removeMeasure(BLMeasureInfo mi) {
		return children.remove(mi);
	}
	
	/**
	 * get measure array under this category
	 * 
	 * @return BLMeasureInfo[]
	 */
	public BLMeasureInfo[] getMeasures() {
		BLMeasureInfo[] bmi = new BLMeasureInfo[children.size()];
		int count = 0;
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof BLMeasureInfo) {
				bmi[count++] = (BLMeasureInfo) children.get(i);
			}
		}
		
		BLMeasureInfo[] realBmi = new BLMeasureInfo[count];
		System.arraycopy(bmi, 0, realBmi, 0, count);
		return realBmi;
	}
	
	/**
	 * add a child of detail information
	 * @param bdi BLDetailInfo
	 */
	public void addDetailInformation(BLDetailInfo bdi) {
		children.add(bdi);
	}

	/**
	 * remove the detail information
	 * @param bdi BLDetailInfo
	 * @return boolean
	 */
	public boolean removeDetail(BLDetailInfo bdi) {
		return children.remove(bdi);
	}

	/**
	 * get detail infomation array under this category
	 * 
	 * @return BLDetailInfo[]
	 */
	public BLDetailInfo[] getDetailInfos() {
		BLDetailInfo[] bdi = new BLDetailInfo[children.size()];
		int count = 0;
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof BLDetailInfo) {
				bdi[count++] = (BLDetailInfo) children.get(i);
			}
		}
		
		BLDetailInfo[] realBdi = new BLDetailInfo[count];
		System.arraycopy(bdi, 0, realBdi, 0, count);
		return realBdi;
	}

	/**
	 * add a child of category information.
	 * @param bci BLCategoryInfo
	 */
	public void addCategory(BLCategoryInfo bci) {
		children.add(bci);
	}

	/**
	 * remove a child category from this category.
	 * @param bci BLCategoryInfo
	 * @return boolean
	 */
	public boolean removeCategory(BLCategoryInfo bci) {
		return children.remove(bci);
	}

	/**
	 * get child category array under this category
	 * @return BLCategoryInfo[]
	 */
	public BLCategoryInfo[] getCategories() {
		BLCategoryInfo[] bci = new BLCategoryInfo[children.size()];
		int count = 0;
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof BLCategoryInfo) {
				bci[count++] = (BLCategoryInfo) children.get(i);
			}
		}
		
		BLCategoryInfo[] realBci = new BLCategoryInfo[count];
		System.arraycopy(bci, 0, realBci, 0, count);
		return realBci;
	}
	
	/**
	 * get all children of this category.
	 * @return Vector
	 */
	Vector getChildren() {
		// This returns the live list, not a copy, so changes made through it alter this category
		// directly.
		return children;
	}
}
