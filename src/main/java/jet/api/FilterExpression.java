package jet.api;

/**
 * Save the wizard selection result of a filter
 */
public class FilterExpression
{
    /**
     *逻辑运算，包含 and 和 or
     */
    String logic;
    /**
     *第一个被选择变量
     */
    String expression1;
    /**
     *运算符，包含 = > < <= <=  like 等等
     */
    String operator;
    /**
     *第二个被选择变量
     */
    String expression2;
    
    /**
     * Constructor
     * @param logic String :  逻辑运算，包含 and 和 or
     * @param expression1 String : 第一个被选择变量
     * @param operator String : 运算符，包含 = > < <= <=  like 等等
     * @param expression2 String : 第二个被选择变量
     */
    public FilterExpression(String logic, String expression1, String operator, String expression2)
    {
        this.logic = logic;
        this.expression1 = expression1;
        this.operator = operator;
        this.expression2 = expression2;
    }

    public String getLogic()
    {
        return logic;
    }

    public String getExpression1()
    {
        return expression1;
    }

    public String getOperator()
    {
        return operator;
    }

    public String getExpression2()
    {
        return expression2;
    }

    public void setLogic(String logic)
    {
        this.logic = logic;
    }

    public void setExpression1(String expression1)
    {
        this.expression1 = expression1;
    }

    public void setOperator(String operator)
    {
        this.operator = operator;
    }

    public void setExpression2(String expression2)
    {
        this.expression2 = expression2;
    }
    
    public boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        if(obj instanceof FilterExpression)
        {
            FilterExpression other = (FilterExpression)obj;
            
            return other.logic.equalsIgnoreCase(logic) && 
            		other.expression1.equalsIgnoreCase(expression1) &&
            		other.operator.equalsIgnoreCase(operator) &&
            		other.expression2.equalsIgnoreCase(expression2);         
        }   
        
        return false;
    }
}
