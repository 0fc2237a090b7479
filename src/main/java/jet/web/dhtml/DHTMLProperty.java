/*
 * Loads queueing settings for DHTML actions from dhtml.properties in the server's bin directory
 * when the object is constructed. A positive maximum-concurrency value enables queueing. Only then
 * are the action entries set to true collected as restricted action ids. Callers then read the
 * limits through the getters and ask isRestrictAction whether a given action id should be queued.
 */
package jet.web.dhtml;

import com.jinfonet.util.JDLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import jet.server.ServerEnv;

public class DHTMLProperty {

	private Properties properties = new Properties();
	private String fileName = "dhtml.properties";
	
	
	private final String maxConcurrentKey = "queue.actions.max.concurrent";
	
	private final String maxPendingKey = "queue.actions.max.pending";
	
	private boolean enabled = false;

	private boolean loaded = false;

	/**
	 * Stays -1 when the key is absent, unparsable, or the file could not be read.
	 */
	private int maxConcurrent = -1;
	
	private int queueSize = -1;
	
	private ArrayList restrictedActions = new ArrayList();
	
	// property key -> action id
	private String[][] actionSettings = {
			{"queue.actions.init", String.valueOf(DHTMLConstant.OP_INIT)},
			{"queue.actions.undo", String.valueOf(84)},
			{"queue.actions.redo", String.valueOf(85)},
			{"queue.actions.refresh", String.valueOf(DHTMLConstant.OP_REFRESH)},
			{"queue.actions.search", String.valueOf(34)}
											};
	
	
	public DHTMLProperty() {
		load();
	}

	/**
	 * A missing or unreadable file is only logged; loaded stays false, so every value keeps its
	 * default and isRestrictAction always answers false.
	 */
	public void load() {
		try {
			String path = ServerEnv.homePath + File.separator + "bin";
			FileInputStream in = new FileInputStream(new File(path, fileName));
			try {
				properties.load(in);
			} finally {
				in.close();
			}
			loaded = true;
		} catch (FileNotFoundException e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
		} catch (IOException e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
		}

		if (loaded) {
			String value = getValue(maxConcurrentKey);
			if (value != null)
				try {
					maxConcurrent = Integer.parseInt(value);
					// Zero or a negative number parses fine but leaves queueing disabled, so no
					// actions are collected below.
					enabled = maxConcurrent > 0;
				} catch (NumberFormatException e) {
					if (JDLog.isError(2))
						JDLog.error(2, e);
				} 
			value = getValue(maxPendingKey);
			if (value != null)
				try {
					queueSize = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					if (JDLog.isError(2))
						JDLog.error(2, e);
				} 
			// Restricted actions are gathered only when enabled, so a bad or non-positive
			// concurrency value also empties this list.
			if (enabled)
				collectRestrictedActions();			
		}
	}	

	private String getValue(String key) {
		String tmp = properties.getProperty(key);
		// Trimming lets " 5 " parse as 5 and " true" pass the startsWith test.
		return tmp ==  null ? null : tmp.trim();
	}
	
	
	private void collectRestrictedActions() {
		String value;
		for (int i = 0; i < actionSettings.length; i++){
			value =  getValue(actionSettings[i][0]);
			// The match is case-sensitive and by prefix, so "true" and "trueX" both qualify but
			// "TRUE" does not.
			if (value != null && value.startsWith("true"))
				restrictedActions.add(new Integer(actionSettings[i][1]));
		}
	}
	

	/**
	 * A linear scan over the few collected ids; the enabled check repeats the guard from load in
	 * case nothing was collected.
	 */
	public boolean isRestrictAction(int actionId) {
		if (!enabled)
			return false;
		Integer tmp;
		for (int i = 0; i < restrictedActions.size(); i++){
			tmp = (Integer) restrictedActions.get(i);
			if (actionId == tmp.intValue())
				return true;
		}
		return false;
	}
	
	
	public int getMaxConcurrent() {
		return maxConcurrent;
	}
	
	public int getQueueSize() {
		return queueSize;
	}

}
