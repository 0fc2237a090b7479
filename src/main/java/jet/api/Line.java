package jet.api;

/**
 * A straight line
 */
public class Line extends Shape
{
    /**
     * Constructor
     */
    public Line()
    {
        shapeType = 46;
    }
}
