package jet.web.dhtml.scene;

import java.util.Hashtable;

/**
 * Holds the UI scenes of a session by id and routes events to them.
 */
public interface UISceneContainer extends Scene {

	public String getSessionId();

	public Hashtable DispatchMessage(Event event) throws Exception;

	public void register(UIScene scene);

	public void rescind(UIScene scene);

	public UIScene getUIScene(String id);

	public String getImagePath(String fileName);
}
