package jet.web.dhtml.scene.main;

import java.util.Hashtable;

import jet.web.dhtml.DHTMLService;
import jet.web.dhtml.scene.Event;
import jet.web.dhtml.scene.Scene;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.UISceneContainer;
import jet.web.dhtml.scene.bcfilter.BCFilterScene;

/**
 * This class represents an entire session on the client. All other scenes are
 * registered with the SessionScene.
 */

public class SessionScene implements UISceneContainer {

	/**
	 * Scenes keyed by scene id. A second scene registered under the same id replaces the first.
	 * After destroy this is null, so register, rescind and lookups then throw.
	 */
	Hashtable scenes = new Hashtable();
	private String sessionId;

	public String getSessionId(){
		return sessionId;
	}

	/**
	 * The SessionScene constructor.
	 *
	 * @param sessionId sessionId
	 */
	public SessionScene(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Dispatch the XMLRequest event to the specified scene.
	 *
	 * @param event event
	 * @return Hashtable
	 * @throws Exception The exception
	 */
	public Hashtable DispatchMessage(Event event) throws Exception {
		try {
			Hashtable hashTable = null;

			// An empty source handle addresses the session itself. The scene lookup below still
			// runs, and a scene registered under the empty id would override this result.
			if (event.eventSrcHandle.equals("")) {
				hashTable = processEvent(event);
			}

			Object targetScene = scenes.get(event.eventSrcHandle);

			if (targetScene != null && targetScene instanceof UIScene) {
				hashTable = ((UIScene) targetScene).process(event);
			}

			// Callers always get a table. It is empty when no scene handled the event or the event
			// type was unknown.
			if (hashTable == null) {
				hashTable = new Hashtable();
			}

			return hashTable;
		}
			catch (Exception exception) {
				throw exception;
			}
			catch (Throwable e) {
				// Non-Exception throwables are wrapped so that callers only have to handle
				// Exception.
				throw new Exception(e);
			}
		}

		/**
		 * Get the new scene wrapper according to the parameters specified in the
		 * event object
		 *
		 * @param event event
		 * @return Hashtable that contains description of the scene to create
		 * @throws Exception means failure
		 */
		private Hashtable processEvent(Event event) throws Exception {
			String eventType = (String) event.getParameter("event_type");

			// A missing or unrecognised event type falls through to null.
			if (eventType != null && eventType.equals("activate_bcfilter")) {
				return activateBcFilter(event);
			} else if (eventType != null && eventType.equals("get_scene")) {
				String sceneIdStr = (String) event.getParameter("sceneid");
				// Hashtable rejects null keys, so a get_scene event without a sceneid parameter
				// throws here.
				Object targetScene = scenes.get(sceneIdStr);
				if (targetScene != null && targetScene instanceof UIScene) {
					return ((UIScene) targetScene).getUIScene(event);
				}
			}

			return null;
		}

		/**
		 * Get a new scene that will be used in the filter cell boundary condition.
		 *
		 * @param event event
		 * @return Hashtable that contains description of scene to create
		 * @throws Exception from "new BCFilterScene"
		 */
		private Hashtable activateBcFilter(Event event) throws Exception {
			BCFilterScene scene = new BCFilterScene(this, event);

			return scene.toHashtable();
		}

		/**
		 * Override of the Scene method. This does nothing since
		 * SessionScene is the top-most parent.
		 *
		 * @param scene scene
		 */
		public void addChild(Scene scene) {
		}

		/**
		 * Overrides the scene method.
		 */
		public void destroy() {
			scenes = null;
		}


		/**
		 * SessionScene has no parent.
		 *
		 * @return null
		 */
		public Scene getParent() {
			return null;
		}


		/**
		 * Add as a member of hashtable of scenes.
		 *
		 * @param scene scene
		 */
		public void register(UIScene scene) {
			// The scene id must not be null, because Hashtable.put throws on a null key.
			scenes.put(scene.getId(), scene);
		}

		/**
		 * Remove as a member of hashtable of scenes.
		 *
		 * @param scene scene
		 */
		public void rescind(UIScene scene) {
			scenes.remove(scene.getId());
		}

		/**
		 *
		 * @param id id
		 * @return UIScene
		 */
		public UIScene getUIScene(String id) {
			return (UIScene) scenes.get(id);
		}

		public String getImagePath(String fileName){
			return DHTMLService.getInstance().getDHTMLConfig().getDHTMLSkinImagePath(sessionId, fileName);
		}
	}
