/*
 * Looks up every entry list whose parent context is the given tree node. Each one is wrapped in an
 * EntryListWrapper, and a proxy is kept unless the wrapper's name bean is missing or marked
 * hidden. The proxies are returned sorted by their string form. The constructor's locale is
 * applied through JxUtils before the lookup, so text built while wrapping uses it. A
 * RemoteException is printed and rethrown unchanged; any other exception is wrapped in an
 * AgentException.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceAgent;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.jx.JxiNode;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.EntryListWrapper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class TreeNodeAgent implements ESpaceAgent 
{
    /**
     * The node whose children are listed; its ID must be an EID, because execute casts it to build
     * the lookup key.
     */
    JxiNode node_ = null;
    Locale locale_ = null;

    /**
     * Constructor for TreeNodeAgent.
     */
    public TreeNodeAgent(JxiNode node, Locale locale) 
    {
        this.node_ = node;
        this.locale_ = locale;

    }

    /**
     * 
     * @see com.ibm.ecf.espace.ESpaceAgent#execute(ESpace)
     */
    public Object execute(ESpace espace)
        throws RemoteException, AgentException 
    {
        JxUtils.setLocale(locale_);

        EntryListWrapper wrapper = null;
        /*
         * lookup all the entries whose parent is this node.
         */
        List list = null;
        try
        {
            // The lookup template holds a single ParentContext for this node's EID; a failed cast
            // lands in the generic catch and becomes an AgentException.
            Entry[] key = { new ParentContext( (EID) node_.getID()) };

            list = espace.lookup(key);

            ArrayList proxies = new ArrayList();

            for (Iterator i = list.iterator(); i.hasNext();)
            {
                EntryList entryList = (EntryList) i.next();
                wrapper = new EntryListWrapper(espace, entryList, node_);
                
                // The wrapper was just constructed, so the deciding tests are on the name bean:
                // lists without one, or whose bean reports hidden_node, are left out.
                if (wrapper != null && wrapper.getNameBean() != null && !wrapper.getNameBean().hidden_node())
                {
                    EntryListWrapper.Proxy proxy = new EntryListWrapper.Proxy(espace, wrapper);
                    proxies.add(proxy);
                }
            }
            
            // Ordering is a case-sensitive lexical comparison of toString values, so "Zeta" sorts
            // before "alpha"; an empty lookup gives an empty list, not null.
            Collections.sort(proxies, new Comparator()
            {
                public int compare(Object o1, Object o2)
                {
                    return o1.toString().compareTo(o2.toString());
                }
                
            });
            
            return proxies;
        }
        catch (RemoteException e)
        {
            // RemoteException is caught ahead of the generic handler so it reaches the caller as
            // itself rather than wrapped.
            e.printStackTrace();
            throw e;
        }
        catch (Exception e)
        {
            throw new AgentException(e.toString(), e);
        }
    }
}
