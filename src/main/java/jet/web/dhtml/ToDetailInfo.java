/*
 * Holds the link-to-detail context of a report object: its template instance name, its group tree
 * index, and two parallel lists of group indexes (as strings) and group values. The chart
 * constructor fills both lists from the chart's group node values. clear empties the lists and
 * sets them to null. toString joins each list with commas.
 */
package jet.web.dhtml;

import java.util.List;
import java.util.Vector;

import jet.connect.DbValue;
import jet.datastream.DSChartPlatform;
import jet.datastream.JRObjectResult;
import jet.rptservice.api.design.LinkToDetailValueInfo;

public class ToDetailInfo implements LinkToDetailValueInfo{
	private String objectName = null;
	private int groupTreeIndex = -1;
	private List groupIndexes = new Vector();
	private List values = new Vector();
	
	/**
	 * Reads the instance name and group tree index; both lists start empty.
	 */
	public ToDetailInfo(JRObjectResult jor){
		this.objectName = jor.getTemplate().getInstName();
		this.groupTreeIndex = jor.getSection().getGroupTreeIDX();
	}
	
	public ToDetailInfo(DSChartPlatform chart,String grpName1,String grpName2){
		// this(chart) resolves to the JRObjectResult constructor, so name and tree index come from
		// the chart's own template and section.
		this(chart);
		DbValue[] vs = null;
		// A swapped chart looks up its group names in reverse order, so vs[0] is still paired with
		// the X group and vs[1] with the Z group.
		if (chart.isSwapGroup()) {
			vs = chart.getGroupNodeValues(grpName2, grpName1);
		} else {
			vs = chart.getGroupNodeValues(grpName1, grpName2);
		}
		// The Z entry is added before the X entry, and a null value adds neither list entry, so
		// position i in values always matches position i in groupIndexes.
		if (vs[1] != null) {
			this.groupIndexes.add(String.valueOf(chart.getZGroupIndex()));
			this.values.add(vs[1]);
		}
		if (vs[0] != null) {
			this.groupIndexes.add(String.valueOf(chart.getXGroupIndex()));
			this.values.add(vs[0]);
		}
	}
	
	public String getObjectName() {
		return objectName;
	}
	public int getGroupTreeIndex() {
		return groupTreeIndex;
	}
	public List getGroupIndexes() {
		return groupIndexes;
	}
	
	public List getValues() {
		return values;
	}
	
	/**
	 * After this call, getValues and getGroupIndexes return null, and toString would fail on the
	 * null lists.
	 */
	public void clear(){
		this.values.clear();
		this.values = null;
		this.groupIndexes.clear();
		this.groupIndexes = null;
		this.objectName = null;
		this.groupTreeIndex = -1;
	}
	
	public String toString(){
		StringBuffer sb = new StringBuffer(this.getClass().getName());
		sb.append(":objname=").append(objectName)
		.append(", groupTreeIndex=").append(groupTreeIndex)
		.append(", values=").append(valuesToString())
		.append(", groupIndexes=").append(groupIndexesToString());
		return sb.toString();
	}
	
	/**
	 * Each element is cast to DbValue.
	 */
	private String valuesToString(){
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<this.values.size();i++){
			sb.append(((DbValue)this.values.get(i)).toString());
			if (i<this.values.size()-1){
				sb.append(",");
			}
		}
		return sb.toString();
	}
	
	private String groupIndexesToString(){
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<this.groupIndexes.size();i++){
			sb.append((String)this.groupIndexes.get(i));
			if (i<this.groupIndexes.size()-1){
				sb.append(",");
			}
		}
		return sb.toString();
	}
}
