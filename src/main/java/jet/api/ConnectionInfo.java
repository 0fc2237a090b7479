package jet.api;

/**
 * A query or catalog part that the catalog API takes in its signatures and collections.
 */
public class ConnectionInfo
{
}
