package jet.api;

/**
 *该类实现 JoinInfo 类的集合
 */
public class QueryJoinInfo extends QueryInfo
{
    /**
     *Constructor
     */
    public QueryJoinInfo()
    {
    }

    /**
     *Constructor
     *@param count int : size of the array
     */
    public QueryJoinInfo(int count)
    {
        super(count);
    }

    /**
     * add a new join info at the tail of array
     * @param join JoinInfo: the JoinInfo to add
     */
    public void addJoinInfo(JoinInfo join)
    {
        super.add(join);
    }

    /**
     * insert a new joininfo.
     * @param join JoinInfo: new join information
     * @param position int : position to insert the new join
     */
    public boolean insertJoinInfo(JoinInfo join,int position)
    {
        return super.insert(join,position);
    }

    /**
     * get the joininfo at pos
     * @param pos int
     * @return JoinInfo
     */
    public JoinInfo getJoinInfo(int pos)
    {
        return (JoinInfo)getInfo(pos);
    }

    /**
     * get the array which store all joininfos
     * @return JoinInfo[]
     */
    public JoinInfo[] getJoinInfos()
    {
        return (JoinInfo[])getInfos();
    }
}
