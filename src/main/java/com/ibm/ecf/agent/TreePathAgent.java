/*
 * Resolves a single entry list in the space and returns it wrapped in an EntryListWrapper.Proxy,
 * or null when the lookup yields nothing. The entry list is found either by EID or by an entry
 * path. Each constructor sets only one of the two fields, and execute picks the lookup by whether
 * eid_ is null. Any exception is printed and rethrown as an AgentException.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceAgent;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.EntryListWrapper;

import java.rmi.RemoteException;

public class TreePathAgent implements ESpaceAgent
{
    Entry[] path_ = null;
    EID eid_ = null;

    /**
     * Constructor for TreePathAgent.
     */
    public TreePathAgent(EID eid)
    {
        this.eid_ = eid;
    }

    /**
     * Constructor for TreePathAgent.
     */
    public TreePathAgent(Entry[] path)
    {
        this.path_ = path;
    }

    /**
     * @see com.ibm.ecf.espace.ESpaceAgent#execute(ESpace)
     */
    public Object execute(ESpace espace)
        throws RemoteException, AgentException
    {
        EntryListWrapper.Proxy proxy = null;
        EntryList entryList = null;
        try
        {
            // Only the path constructor leaves eid_ null, so this branch uses path_.
            if (eid_ == null)
            {
                entryList = espace.pathLookup(path_);
            }
            else
            {
                entryList = espace.lookup(eid_);
            }

            // A null lookup result skips wrapping and makes execute return null. Unlike
            // TreeNodeAgent, the wrapper here is built without a parent node.
            if (entryList != null)
            {
                proxy =
                    new EntryListWrapper.Proxy(
                        espace,
                        new EntryListWrapper(espace, entryList));
            }

            return proxy;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new AgentException(e.toString(), e);
        }
    }
}
