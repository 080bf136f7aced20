package com.ibm.sas.catcher;

import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;

import java.io.IOException;

/**
 * This interface provides the task objects for a catcher operation.
 * The whole operation is the result of executing a sequence of tasks,
 * managed by a CatcherTaskManager. Each task implementation MUST implement
 * the methods declared here.
 */
public interface CatcherTask {


	 /**
	  * Initializes a task right after its creation, so that it is
	  * ready to be executed.
	  * @param manager - the task manager that runs this task
	  * @param entryEList - the response entry list
	  * @param eidEntry - the EID entry
	  * @param entry - the entity entry
	  * @param last - the last task flag
	  * @param eidEntryEList - the response data entry list
	  */
	  abstract void init(final CatcherTaskManager manager, final EntryList entryEList, EIDEntry eidEntry, Entry entry, 
	  	boolean last, EntryList eidEntryEList);
	  /**
	   * Tells whether the task is to be removed from the queue.
	   */
	  abstract boolean removeFromQueue();

	  /**
	   * Executes the general task processing.
	   */
	  abstract boolean beginTask() throws IOException;
	  
	  abstract boolean doRetryTask() throws IOException;
	  
	  abstract boolean removeEIDEntryOnException();
	  abstract boolean removeEIDEntryOnCatcherResponse(); 
	  
	  /** 
	   * Executes task post setting behavior, like removing
	   * some "old" or not used entries etc
	   */
	  abstract boolean endTask();
	  
	  abstract String getTaskName();
	  
	  abstract void disposeTask();
	     
	   	}
