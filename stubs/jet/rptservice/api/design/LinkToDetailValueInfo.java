// Stand-in for the report engine's go-to-detail description: which object was clicked, its group
// tree index and the group indexes with their values.
package jet.rptservice.api.design;

import java.util.List;

public interface LinkToDetailValueInfo {

	String getObjectName();

	int getGroupTreeIndex();

	List getGroupIndexes();

	List getValues();
}
