package jet.api;

/**
 * The user a designer is made for: user id and licence key.
 */
public class DesignerUserInfo
{
    /**
     * The user id.
     */
    public final String uid;
    /**
     * The licence key.
     */
    public final String key;

    /**
     * Constructor
     * @param uid String : the user id
     * @param key String : the licence key
     */
    public DesignerUserInfo(String uid, String key)
    {
        this.uid = uid;
        this.key = key;
    }
}
