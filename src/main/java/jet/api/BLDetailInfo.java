package jet.api;

/**
 * A detail node of a business view, under a category, dimension or measure.
 */
public class BLDetailInfo extends BLNodeInformation {

	/**
	 * Constructor.
	 * @param name the node name
	 * @param displayName the name shown
	 * @param description the description
	 * @param sqlType the java.sql.Types value of the node
	 */
	public BLDetailInfo(String name, String displayName, String description, int sqlType) {
		super(name, displayName, description, sqlType);
	}
}
