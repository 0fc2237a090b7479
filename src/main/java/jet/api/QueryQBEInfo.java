package jet.api;

/**
 *该类实现 QBEInfo 类的集合
 */
public class QueryQBEInfo extends QueryInfo
{
    /**
     *Constructor
     */
    public QueryQBEInfo()
    {
    }

    /**
     *Constructor
     *@param count int : size of the array
     */
    public QueryQBEInfo(int count)
    {
        super(count);
    }

    /**
     * add a new qbeinfo at the tail of array
     * @param qbe QBEInfo: the QBEInfo to add
     */
    public void addQBEInfo(QBEInfo qbe)
    {
        super.add(qbe);
    }

    /**
     * insert a new qbeinfo.
     * @param qbe QBEInfo: new qbe information
     * @param position int : position to insert the new qbe
     */
    public boolean insertQBEInfo(QBEInfo qbe,int position)
    {
        return super.insert(qbe,position);
    }

    /**
     * get the qbeinfo at pos
     * @param pos int
     * @return QBEInfo
     */
    public QBEInfo getQBEInfo(int pos)
    {
        return (QBEInfo)getInfo(pos);
    }

    /**
     * get the array which store all qbeinfos
     * @return QBEInfo[]
     */
    public QBEInfo[] getQBEInfos()
    {
        return (QBEInfo[])getInfos();
    }

}
