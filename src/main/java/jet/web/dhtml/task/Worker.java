package jet.web.dhtml.task;

import java.util.Hashtable;
import java.util.UUID;

/**
 * A thread with a task id. Workers that register themselves can be found again by that id
 * (DHTMLlet waits for them and removes them when they are done).
 */
public class Worker extends Thread {

	public static Hashtable workers = new Hashtable();

	private final String taskId;

	public Worker() {
		// Random, so that one user cannot collect another user's task by guessing its id.
		taskId = UUID.randomUUID().toString();
		setDaemon(true);
	}

	public String getTaskId() {
		return taskId;
	}

	protected void register() {
		workers.put(taskId, this);
	}

	/**
	 * The registered worker of that id, or null.
	 */
	public static Worker getWorker(String taskId) {
		return taskId == null ? null : (Worker) workers.get(taskId);
	}
}
