package jet.api;

/**
 * Thrown when a design operation cannot be carried out.
 */
public class DesignerErrorException extends Exception
{
}
