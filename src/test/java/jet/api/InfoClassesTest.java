/*
 * Checks the plain info classes of the API: a category's typed views over one mixed child list,
 * the chart filter string, case-insensitive equality of filter expressions, and the bounds that
 * the query collections' insert methods enforce. Each test builds the objects directly and
 * inspects them, with no files or services.
 */
package jet.api;

import static org.junit.Assert.*;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jet.controls.JetVector;

import org.junit.Test;

public class InfoClassesTest {
    private static BLDetailInfo detail(String name) {
        return new BLDetailInfo(name, name, "", Types.VARCHAR);
    }

    @Test
    public void categoryGivesTypedViewsOverMixedChildren() {
        BLCategoryInfo c = new BLCategoryInfo("c");
        BLDimensionInfo d1 = new BLDimensionInfo("m1", "d1"), d2 = new BLDimensionInfo("m2", "d2");
        BLMeasureInfo m = new BLMeasureInfo("m3", "m");
        BLCategoryInfo sub = new BLCategoryInfo("sub");
        BLDetailInfo det = detail("n");
        // Children go in mixed order with d2 added last, so getDimensions must pick out its type
        // from the one list while keeping insertion order: d1, then d2.
        c.addDimension(d1);
        c.addMeasure(m);
        c.addCategory(sub);
        c.addDetailInformation(det);
        c.addDimension(d2);

        assertArrayEquals(new Object[] {d1, d2}, c.getDimensions());
        assertArrayEquals(new Object[] {m}, c.getMeasures());
        assertArrayEquals(new Object[] {sub}, c.getCategories());
        assertArrayEquals(new Object[] {det}, c.getDetailInfos());
        // A second remove of the same dimension answers false, so remove reports whether the child
        // was present.
        assertTrue(c.removeDimension(d1));
        assertFalse(c.removeDimension(d1));
        assertTrue(c.removeMeasure(m));
        assertArrayEquals(new Object[] {d2}, c.getDimensions());
        assertEquals(0, c.getMeasures().length);
        // Five children minus the dimension and the measure leave three: d2, sub and det.
        assertEquals(3, c.getChildren().size());
    }

    @Test
    public void chartFilterJoinsTypedEntriesWithTheDelimiter() {
        ChartFilterInfo f = new ChartFilterInfo();
        // A filter with no entries gives the empty string, not null.
        assertEquals("", f.getFilterString());
        f.addScaleFilter("a");
        f.addNumberFilter("b");
        f.addDateTimeFilter("c");
        f.addTextFilter("d");
        f.addMappingFilter("e");
        // Each entry is prefixed by its type digit, 0 for scale up to 4 for mapping, and entries
        // are joined by JetVector.DELIM with no trailing delimiter; toString wraps that string in
        // brackets.
        String s = "0a" + JetVector.DELIM + "1b" + JetVector.DELIM + "2c" + JetVector.DELIM + "3d" + JetVector.DELIM + "4e";
        assertEquals(s, f.getFilterString());
        assertEquals("ChartFilterInfo[" + s + "]", f.toString());
    }

    @Test
    public void filterExpressionsWithTheSamePartsAreEqualIgnoringCase() {
        // Equality ignores case in all four parts, and an AndInfo can equal a FilterExpression; a
        // different logic word or comparison breaks equality.
        FilterExpression f = new FilterExpression("AND", "t.Col", "LIKE", "x%");
        assertEquals(f, new AndInfo("and", "T.COL", "like", "X%"));
        assertFalse(f.equals(new AndInfo("or", "t.Col", "LIKE", "x%")));
        assertFalse(f.equals(new AndInfo("AND", "t.Col", "=", "x%")));
        // List.remove relies on equals, so an all lower-case copy finds and removes f.
        List list = new ArrayList(Arrays.asList(f));
        assertTrue(list.remove(new FilterExpression("and", "t.col", "like", "x%")));
    }

    @Test
    public void queryCollectionsGiveTypedArraysAndRefuseOutOfRangeInserts() {
        assertEquals(0, new QueryJoinInfo().getJoinInfos().length);
        assertEquals(0, new QueryQBEInfo(4).getQBEInfos().length);
        assertEquals(0, new QueryAndInfo().getAndInfos().length);

        // The constructor argument does not cap the size: three entries fit in a QueryAndInfo(2).
        QueryAndInfo q = new QueryAndInfo(2);
        AndInfo a = new AndInfo("and", "a", "=", "1"), b = new AndInfo("or", "b", "=", "2");
        q.addAndInfo(a);
        // Index 0 puts b first and index 2, the current size, appends; 4 and -1 lie outside
        // 0..size and answer false without changing the list, which ends as b, a, b.
        assertTrue(q.insertAndInfo(b, 0));
        assertTrue(q.insertAndInfo(b, 2));
        assertFalse(q.insertAndInfo(a, 4));
        assertFalse(q.insertAndInfo(a, -1));
        assertArrayEquals(new AndInfo[] {b, a, b}, q.getAndInfos());
        assertSame(a, q.getAndInfo(1));

        QueryJoinInfo j = new QueryJoinInfo();
        JoinInfo join = new JoinInfo();
        assertTrue(j.insertJoinInfo(join, 0));
        assertSame(join, j.getJoinInfos()[0]);
        QueryQBEInfo e = new QueryQBEInfo();
        QBEInfo qbe = new QBEInfo();
        e.addQBEInfo(qbe);
        // With one entry, index 2 lies past the size 1 and is refused.
        assertFalse(e.insertQBEInfo(qbe, 2));
        assertArrayEquals(new QBEInfo[] {qbe}, e.getQBEInfos());
    }
}
