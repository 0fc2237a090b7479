package jet.api;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetObject;
import jet.universe.JetUUniverse;

/**
 * Base of the catalog APIs: the loaded catalog (universe), its file extension, and the handle table
 * that names the catalog and its parts (<code>catalog</code>, <code>catalog.part</code>, ...).
 */
public abstract class CatalogAPI
{
    /**
     * The loaded universe, null once quit.
     */
    protected JetUUniverse loadedUniverse;
    /**
     * The catalog file extension.
     */
    protected String catExtension;
    /**
     * Handle name to object.
     */
    protected Hashtable handles = new Hashtable();

    private String msg;

    /**
     * Registers every named child of the universe, recursively, as <code>name.child</code>.
     * @param parent JetObject : the loaded universe (or, in the recursion, one of its parts)
     * @param name String : the handle of parent
     */
    protected void createHandles(JetObject parent, String name)
    {
        Vector children = parent.getChildren();
        for (int i = 0; i < children.size(); i++)
        {
            JetObject child = (JetObject) children.get(i);
            if (child.getInstName() == null || child.getInstName().length() == 0)
                continue;
            String handle = name + "." + child.getInstName();
            handles.put(handle, child);
            createHandles(child, handle);
        }
    }

    /**
     * Removes the universe and every handle under its name.
     * @param universe JetUUniverse : the universe
     * @param name String : the handle of the universe
     */
    protected void destroyHandles(JetUUniverse universe, String name)
    {
        Vector keys = new Vector();
        for (Enumeration e = handles.keys(); e.hasMoreElements();)
        {
            String key = (String) e.nextElement();
            if (key.equals(name) || key.startsWith(name + ".") || handles.get(key) == universe)
                keys.add(key);
        }
        for (int i = 0; i < keys.size(); i++)
            handles.remove(keys.get(i));
    }

    /**
     * Takes the owner (the catalog's folder); nothing here reads it.
     * @param owner String
     */
    protected void B(String owner)
    {
    }

    /**
     * Clears the message of the last call.
     */
    public void clearMsg()
    {
        msg = null;
    }

    /**
     * Records an error message.
     * @param message String
     */
    protected void setError(String message)
    {
        msg = message;
    }

    /**
     * @return String : the error message of the last call, null when none
     */
    public String getErrorMsg()
    {
        return msg;
    }

    /**
     * Quits the catalog, dropping its handles.
     * @return boolean : true if quit
     */
    protected abstract boolean quit();
}
