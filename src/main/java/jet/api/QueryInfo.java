package jet.api;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

/**
 * An ordered collection of query parts (joins, QBE conditions, where conditions).
 * A subclass names its element type by its typed array getter (e.g. <code>JoinInfo[] getJoinInfos()</code>),
 * and {@link #getInfos()} returns an array of that element type, so the subclass may cast it.
 */
public class QueryInfo
{
    private final Vector infos;

    /**
     * Constructor
     */
    public QueryInfo()
    {
        infos = new Vector();
    }

    /**
     * Constructor
     * @param count int : the expected number of elements
     */
    public QueryInfo(int count)
    {
        infos = new Vector(Math.max(count, 0));
    }

    /**
     * add an element at the tail.
     * @param info Object : the element
     */
    public void add(Object info)
    {
        infos.add(info);
    }

    /**
     * insert an element.
     * @param info Object : the element
     * @param position int : 0 .. current size
     * @return boolean : false when the position is out of range
     */
    public boolean insert(Object info, int position)
    {
        if (position < 0 || position > infos.size())
            return false;
        infos.add(position, info);
        return true;
    }

    /**
     * get the element at pos
     * @param pos int
     * @return Object
     */
    public Object getInfo(int pos)
    {
        return infos.get(pos);
    }

    /**
     * get all elements, in an array of the subclass's element type (Object[] for a plain QueryInfo).
     * @return Object[]
     */
    public Object[] getInfos()
    {
        Object[] a = (Object[]) Array.newInstance(elementType(), infos.size());
        return infos.toArray(a);
    }

    /**
     * the component type of the public no-argument array getter declared by the subclass.
     */
    private Class elementType()
    {
        for (Class c = getClass(); c != QueryInfo.class; c = c.getSuperclass())
        {
            Method[] ms = c.getDeclaredMethods();
            for (int i = 0; i < ms.length; i++)
            {
                Class r = ms[i].getReturnType();
                if (Modifier.isPublic(ms[i].getModifiers()) && ms[i].getParameterTypes().length == 0
                        && r.isArray() && !r.getComponentType().isPrimitive() && r != Object[].class)
                    return r.getComponentType();
            }
        }
        return Object.class;
    }
}
