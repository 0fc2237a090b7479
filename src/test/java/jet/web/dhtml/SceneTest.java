/*
 * Exercises the filter scene through DispatchTest's dispatcher with op 302. Activating a
 * business-component filter on a column returns scene XML with a generated id and the column's
 * distinct values, and get_scene returns the same XML for that id. Applying values through the id
 * filters the table. Closing the scene removes it from the session and leaves the filter in
 * effect.
 */
package jet.web.dhtml;

import static org.junit.Assert.*;


import org.junit.Test;

import jet.JDException;

public class SceneTest {

	/**
	 * Puts op=302 in front of the given key-value pairs and returns the xml entry of the dispatch
	 * result for report set rs in session sc.
	 */
	static String scene(String rs, Object... kv) throws JDException {
		Object[] all = new Object[kv.length + 2];
		all[0] = "op";
		all[1] = "302";
		System.arraycopy(kv, 0, all, 2, kv.length);
		return (String) DispatchTest.run(DispatchTest.req("sc", rs, all)).get("xml");
	}

	@Test
	public void filterSceneActivateGetApplyAndClose() throws Exception {
		String rs = DispatchTest.open("sc");
		String xml = scene(rs, "event_type", "activate_bcfilter", "component", "Table1", "column", "Region");
		// 16 is the length of the opening id entry tag, so the substring is the text between that
		// tag and the next closing entry tag.
		String id = xml.substring(xml.indexOf("<entry key=\"id\">") + 16, xml.indexOf("</entry>", xml.indexOf("key=\"id\"")));
		assertTrue(id.startsWith("bcfilter"));
		assertTrue(xml, xml.indexOf("<entry key=\"values\"><value>East</value><value>North</value><value>South</value><value>West</value></entry>") > 0);
		assertEquals(xml, scene(rs, "event_type", "get_scene", "sceneid", id));

		scene(rs, "eventSrcHandle", id, "action", "apply", "values", "East,West");
		// Only the East and West rows remain, 6 in all.
		assertEquals(6, DispatchTest.column(rs, "Region").size());

		xml = scene(rs, "eventSrcHandle", id, "action", "close");
		assertTrue(xml, xml.indexOf("<entry key=\"closed\">true</entry>") > 0);
		assertEquals(-1, scene(rs, "event_type", "get_scene", "sceneid", id).indexOf("entry"));
		assertNull(DHTMLService.getInstance().getDHTMLSession("sc").getSessionScene().getUIScene(id));
		assertEquals(6, DispatchTest.column(rs, "Region").size());

		try {
			// An unknown column fails with a JDException whose message names the column.
			scene(rs, "event_type", "activate_bcfilter", "component", "Table1", "column", "Nope");
			fail();
		} catch (JDException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("Nope") > 0);
		}
	}
}
