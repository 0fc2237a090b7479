/*
 * Base for web actions that gives subclasses the DHTMLService singleton and, once init has run,
 * its actLogic.
 */
package jet.web.dhtml;

public class WebActionBase {

	protected DHTMLService service = DHTMLService.getInstance();
	protected DHTMLActLogic actLogic = null;
	
	public void init(){
		this.service = DHTMLService.getInstance();
		this.actLogic = service.actLogic;
	}
}
