package jet.api;

import java.util.Vector;

/**
 * Store the information of a summary table
 */
public class TableTemplateInfo
{
    //table dataset        
    private String dataSet;   
    //table height        
    private double height;      
    //table width     
    private double width; 
    //level info
    private Vector children;    
    //table header info    
    private TableHeaderFooterInfo headerInfo;    
    //table footer    
    private TableHeaderFooterInfo footerInfo;    
    //horizontal if true, otherwise vertical    
    private boolean horizontal;     
    //水平报表中的多级表头纵向合并单元格       
    private boolean alignSummaryVertically;   
    //Use one style or not. Default value is true     
    private boolean styleInherit = true;   
    //Clear style previously added or not. Default value is false     
    private boolean clearCurStyle = false; 
        
    /**      
     * constructor      
     * @param dataSet String : table dataset      
     * @param headerInfo TableHeaderFooterInfo : header data of the table      
     * @param footerInfo TableHeaderFooterInfo : footer data of the table      
     * @param children Vector : hierarchy information of level      
     * @param horizontal boolean true if use the horizontal mode; false if use the vertical mode      
     */      
    public TableTemplateInfo(String dataSet,TableHeaderFooterInfo headerInfo,TableHeaderFooterInfo footerInfo, Vector children, boolean horizontal)
    {
        this.dataSet = dataSet;
        this.headerInfo = headerInfo;
        this.footerInfo = footerInfo;
        this.children = children;
        this.horizontal = horizontal;
    }

    /**
     * Get the data set
     * @return String : The data set
     */
    public String getDataSet()
    {
        return dataSet;
    }

    /**
     * Reset the data set
     * @param dataSet String : The data set
     */
    public void setDataSet(String dataSet)
    {
        this.dataSet = dataSet;
    }

    /**
     * Get hierarchy information
     * @return Vector : hierarchy information
     */
    public Vector getChildren()
    {
        return children;
    }

    /**
     * Reset hierarchy information
     * @param children Vector : hierarchy information
     */
    public void setChildren(Vector children)
    {
        this.children = children;
    }

    /**
     * Add a level object
     * @param pos int : Position of the new object
     * @param child Object : Any type of level including a filed, a static string or a sub-level
     */
    public void addChild(int pos, Object child)
    {
        children.add(pos, child);
    }

    /**
     * Add a level object to the end of hierarchy collection
     * @param child Object : Any type of level including a filed, a static string or a sub-level
     * @return boolean : Success or not
     */
    public boolean addChild(Object child)
    {
        return children.add(child);
    }

    /**
     * Clear all sub levels
     */
    public void clearChildren()
    {
        children.clear();
    }

    /**
     * Get a sub level object
     * @param pos int : position
     * @return Object : Any type of level including a filed, a static string or a sub-level
     */
    public Object getChild(int pos)
    {
        return children.get(pos);
    }

    /**
     * Remove the sub level object at the position pos
     * @param pos int :The position of the object to remove
     * @return Object : The removed object
     */
    public Object removeChild(int pos)
    {
        return children.remove(pos);
    }

    /**
     * Remove a sub level
     * @param child Object : Any type of level including a filed, a static string or a sub-level
     * @return boolean : Success or not
     */
    public boolean removeChild(Object child)
    {
        return children.remove(child);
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
     * Get table footer information
     * @return TableHeaderFooterInfo : footer information of the table.
     */
    public TableHeaderFooterInfo getFooterInfo()
    {
        return footerInfo;
    }

    /**
     * Reset the table footer information
     * @param footerInfo TableHeaderFooterInfo : footer information of the table.
     */
    public void setFooterInfo(TableHeaderFooterInfo footerInfo)
    {
        this.footerInfo = footerInfo;
    }

    /**
     * Get table header information
     * @return TableHeaderFooterInfo : Table header information of the report
     */
    public TableHeaderFooterInfo getHeaderInfo()
    {
        return headerInfo;
    }

    /**
     * Reset the table header information
     * @param headerInfo TableHeaderFooterInfo : Table header information of the report
     */
    public void setHeaderInfo(TableHeaderFooterInfo headerInfo)
    {
        this.headerInfo = headerInfo;
    }

    /**
     * Report mode, true means horizontal, false means vertical
     * @return boolean : True or false
     */
    public boolean isHorizontal()
    {
        return horizontal;
    }

    /**
     * Reset the report mode, true means horizontal, false means vertical
     * @param horizontal boolean : True or false
     */
    public void setHorizontal(boolean horizontal)
    {
        this.horizontal = horizontal;
    }

    /**
     * Inherit the style from the former style, or add a empty default style
     * @return boolean : Inherit or not
     */
    public boolean isStyleInherit()
    {
        return styleInherit;
    }

    /**
     * Switch inherit style or add a empty style
     * @param styleInherit boolean : Inherit or not
     */
    public void setStyleInherit(boolean styleInherit)
    {
        this.styleInherit = styleInherit;
    }

    /**
     * Whether clear the style list previousely added or not
     * @return boolean : True or false
     */
    public boolean isClearCurStyle()
    {
        return clearCurStyle;
    }

    /**
     * Reset the switch of clearing the styles previousely added
     * @param clearCurStyle boolean : True or False
     */
    public void setClearCurStyle(boolean clearCurStyle)
    {
        this.clearCurStyle = clearCurStyle;
    }
 
    /**
     * Whether vertically to combine the multi-level headers 
     * in horizontal mode or not
     * @return boolean : True or false
     */
    public boolean isAlignSummaryVertically()
    {
        return alignSummaryVertically;
    }

    /**
     * Reset the switch of vertical merging of horizontal summary
     * @param alignSummaryVertically boolean : True or false
     */
    public void setAlignSummaryVertically(boolean alignSummaryVertically)
    {
        this.alignSummaryVertically = alignSummaryVertically;
    }

}
