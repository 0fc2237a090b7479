package jet.web.dhtml.scene;

/**
 * A part of the client's state kept on the server; scenes form a tree under the session.
 */
public interface Scene {

	public void addChild(Scene scene);

	public void destroy();
}
