package jet.web.dhtml.scene;

/**
 * Holds the UI scenes of a session by id.
 */
public interface UISceneContainer extends Scene {

	public void register(UIScene scene);

	public void rescind(UIScene scene);
}
