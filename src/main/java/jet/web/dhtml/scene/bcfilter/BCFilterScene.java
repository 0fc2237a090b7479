package jet.web.dhtml.scene.bcfilter;

import java.util.Hashtable;
import java.util.Vector;

import jet.JDException;
import jet.rptservice.RptService;
import jet.web.dhtml.DHTMLConstant;
import jet.web.dhtml.DHTMLService;
import jet.web.dhtml.DataTools;
import jet.web.dhtml.scene.Event;
import jet.web.dhtml.scene.Scene;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.UISceneContainer;

/**
 * The filter of one column of a component: lists the column's values, applies the chosen ones as
 * the column's filter, or closes.
 */
public class BCFilterScene implements UIScene {

	private static int counter = 0;

	private final UISceneContainer container;
	private final String id;
	private final String rptSetId;
	private final String component;
	private final String column;

	/**
	 * Made from an activate_bcfilter event, which names the report set, the component and the
	 * column; registers itself with the container.
	 */
	public BCFilterScene(UISceneContainer container, Event event) throws Exception {
		this.container = container;
		this.rptSetId = (String) event.getParameter("rptsetid");
		this.component = (String) event.getParameter(DHTMLConstant.P_SCENE_COMPONENT);
		this.column = (String) event.getParameter(DHTMLConstant.P_SCENE_COLUMN);
		if (rptSetId == null || component == null || column == null)
			throw new JDException("activate_bcfilter needs rptsetid, "
					+ DHTMLConstant.P_SCENE_COMPONENT + " and " + DHTMLConstant.P_SCENE_COLUMN);
		// Fails on an unknown report set, component or column before anything is registered.
		ds().getColumnType(rptSetId, component, column);
		synchronized (BCFilterScene.class) {
			this.id = "bcfilter" + (++counter);
		}
		container.register(this);
	}

	private static RptService ds() {
		return DHTMLService.getInstance().ds;
	}

	public String getId() {
		return id;
	}

	/**
	 * id, component, column and the column's values (plain text, unfiltered).
	 */
	public Hashtable toHashtable() {
		Hashtable h = new Hashtable();
		h.put("id", id);
		h.put("component", component);
		h.put("column", column);
		Vector values = new Vector();
		Vector all = ds().getColumnValues(rptSetId, component, column);
		for (int i = 0; all != null && i < all.size(); i++)
			values.add(String.valueOf(all.get(i)));
		h.put("values", values);
		return h;
	}

	/**
	 * action=apply sets the chosen values (none clears the filter) and answers the scene;
	 * action=close rescinds the scene and answers its id with closed=true.
	 */
	public Hashtable process(Event event) throws Exception {
		String action = (String) event.getParameter(DHTMLConstant.P_SCENE_ACTION);
		if ("apply".equals(action)) {
			String text = (String) event.getParameter(DHTMLConstant.P_SCENE_VALUES);
			String[] values = null;
			if (text != null && !text.equals("")) {
				Vector words = DataTools.parseWord(text, ',', '\\');
				values = (String[]) words.toArray(new String[words.size()]);
			}
			ds().filter(rptSetId, component, column, values);
			return toHashtable();
		} else if ("close".equals(action)) {
			destroy();
			Hashtable h = new Hashtable();
			h.put("id", id);
			h.put("closed", "true");
			return h;
		}
		throw new JDException("unknown scene action: " + action);
	}

	public Hashtable getUIScene(Event event) throws Exception {
		return toHashtable();
	}

	public void addChild(Scene scene) {
	}

	public void destroy() {
		container.rescind(this);
	}
}
