package jet.api;

/**
 *该类实现 AndInfo 类的集合
 */ 
public class QueryAndInfo extends QueryInfo
{
    /**
     *Constructor
     */
    public QueryAndInfo()
    {    	
    }
    /**
     *Constructor
     *@param count int : size of the array
     */    
    public QueryAndInfo(int count)
    {
        super(count);    	
    }
   
    /**
     * add a new and info at the tail of array
     * @param And AndInfo: the AndInfo to add
     */
    public void addAndInfo(AndInfo And)
    {
        super.add(And);
    }

    /**
     * insert a new andinfo.
     * @param And AndInfo: new And information
     * @param position int : position to insert the new and
     * @return boolean: true if insert successful; false if failed
     */
    public boolean insertAndInfo(AndInfo And,int position)
    {
        return super.insert(And,position);
    }

    /**
     * get the andinfo at pos
     * @param pos int
     * @return AndInfo
     */
    public AndInfo getAndInfo(int pos)
    {
        return (AndInfo)getInfo(pos);
    }

    /**
     * get the array which store all andinfos
     * @return AndInfo[]
     */
    public AndInfo[] getAndInfos()
    {
        return (AndInfo[])getInfos();
    }

}
