package jet.web.dhtml;

import jet.report.JetRptObject;

public class RptToolkit {

	/**
	 * The nearest report object, starting with obj itself and going up its parents, that is an
	 * instance of one of the types; null when there is none.
	 */
	public static JetRptObject getCrosstabLevelComponentBySubObject(JetRptObject obj, Class[] types) {
		Object cur = obj;
		while (cur instanceof JetRptObject) {
			for (int i = 0; types != null && i < types.length; i++) {
				if (types[i].isInstance(cur))
					return (JetRptObject) cur;
			}
			cur = ((JetRptObject) cur).getParent();
		}
		return null;
	}
}
