package jet.web.dhtml.scene;

import java.util.Hashtable;

/**
 * A scene the client addresses by its id.
 */
public interface UIScene extends Scene {

	public String getId();

	/**
	 * Handles an event sent to this scene and answers what the client shows next.
	 */
	public Hashtable process(Event event) throws Exception;

	/**
	 * Answers this scene's description again.
	 */
	public Hashtable getUIScene(Event event) throws Exception;
}
