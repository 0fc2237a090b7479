package jet.api;

/**
 * A drawn shape; each kind of shape sets its type code.
 */
public class Shape
{
    /**
     * The type code of the shape, set by the subclass.
     */
    protected int shapeType;
}
