package jet.api;

import java.util.Vector;

/**
 * Store the header and footer information of the summary table
 */
public class TableHeaderFooterInfo
{
    //table width
    private double width;
    //table height
    private double height;
    //表头显示数据,包含表头中的静态文本
    private Vector displayInfos;

    /**
     * Constructor
     * @param displayInfos Vector : The header data of the table,including the table header
     */
    public TableHeaderFooterInfo(Vector displayInfos)
    {
        this(displayInfos, 0, 0);
    }

    /**
     * Constructor
     * @param width double : table width
     * @param height double : table height
     * @param displayInfos Vector : The header data of the table,including the table header
     */
    public TableHeaderFooterInfo(Vector displayInfos, double width, double height)
    {
        this.displayInfos = displayInfos;
        this.width = width;
        this.height = height;
    }

    /**
     * Get the displayed datas
     * @return Vector : The header data of the table,including the table header
     */
    public Vector getDisplayInfos()
    {
        return displayInfos;
    }

    /**
     * Reset displayed datas
     * @param displayInfos Vector : The header data of the table,including the table header
     */
    public void setDisplayInfos(Vector displayInfos)
    {
        this.displayInfos = displayInfos;
    }

    /**
     * Insert one DisplayFieldInfo
     * @param pos int : Position to insert
     * @param displayInfo DisplayFieldInfo : New DisplayFieldInfo
     */
    public void addDisplayInfo(int pos, DisplayFieldInfo displayInfo)
    {
        displayInfos.add(pos, displayInfo);
    }

    /**
     * Add one DisplayFieldInfo to the end
     * @param displayInfo DisplayFieldInfo : New DisplayFieldInfo
     * @return boolean : Success or not
     */
    public boolean addDisplayInfo(DisplayFieldInfo displayInfo)
    {
        return displayInfos.add(displayInfo);
    }

    /**
     * Clear all displayed datas
     */
    public void clearDisplayInfos()
    {
        displayInfos.clear();
    }

    /**
     * Get one displayInfo
     * @param pos int : Position of the to get displayInfo in displayInfo collection
     * @return DisplayFieldInfo : The displayInfo in this position
     */
    public DisplayFieldInfo getDisplayInfo(int pos)
    {
        return (DisplayFieldInfo) displayInfos.get(pos);
    }

    /**
     * Remove one DisplayFieldInfo
     * @param pos int : position
     * @return DisplayFieldInfo : the removed DisplayFieldInfo object
     */
    public DisplayFieldInfo removeDisplayInfo(int pos)
    {
        return (DisplayFieldInfo) displayInfos.remove(pos);
    }

    /**
     * Remove one DisplayFieldInfo
     * @param displayInfo DisplayFieldInfo : the DisplayField object to remove
     * @return boolean : Success or not
     */
    public boolean removeDisplayInfo(DisplayFieldInfo displayInfo)
    {
        return displayInfos.remove(displayInfo);
    }

    /**
     * Get table's height
     * @return double : table's height
     */
    public double getHeight()
    {
        return height;
    }

    /**
     * Reset table's height
     * @param height double : table's height
     */
    public void setHeight(double height)
    {
        this.height = height;
    }

    /**
     * Get table's width
     * @return double : table's width
     */
    public double getWidth()
    {
        return width;
    }

    /**
     * Reset table's width
     * @param width double : table's width
     */
    public void setWidth(double width)
    {
        this.width = width;
    }
}
