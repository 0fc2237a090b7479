package jet.api;

/**
 * One condition of a query's where portion, joined to the others by its logic (and / or).
 */
public class AndInfo extends FilterExpression
{
    /**
     * Constructor
     * @param logic String : and / or
     * @param expression1 String : the first operand
     * @param operator String : the operator (=, >, <, like ...)
     * @param expression2 String : the second operand
     */
    public AndInfo(String logic, String expression1, String operator, String expression2)
    {
        super(logic, expression1, operator, expression2);
    }
}
