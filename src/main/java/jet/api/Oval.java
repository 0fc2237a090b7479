package jet.api;

/**
 * An oval
 */
public class Oval extends Shape
{
    /**
     * Constructor
     */
    public Oval()
    {
        shapeType = 49;
    }
}
