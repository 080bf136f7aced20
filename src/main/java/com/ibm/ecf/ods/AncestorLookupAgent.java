package com.ibm.ecf.ods;

import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceAgent;
import com.ibm.ecf.komo.entry.Entry;

import java.rmi.RemoteException;
import java.util.List;

class AncestorLookupAgent implements ESpaceAgent {

	Entry template_;
	EID eid_;

    /**
     * 
     * @param   eid         EID
     * @param   template    Template of the entry to match
     */
	public AncestorLookupAgent(EID eid, Entry template) {
		eid_ = eid;
		template_ = template;
	}

    /**
     * 
     * @param   espace      Espace to execute the agent
     * @return  the matching list, or null if none found
     * @throws  RemoteException
     * @throws  AgentException
     */    
	public Object execute(ESpace espace) throws RemoteException, AgentException {

		Entry[] pattern = { template_, new ParentContext()};

		while (true) {

			List result = espace.lookup(eid_, pattern);

			if (result == null) {
				return null;
			} else {
				if (result.indexOf(template_) != -1) {
					return result;
				} else {
					// moving up the hierarchy
					int index = result.indexOf(pattern[1]);
					if (index != -1) {
						ParentContext parentContext = (ParentContext) result.get(index);
						// next iteration will lookup the parent chain
						eid_ = parentContext.parentID;
					} else {
						return null;
					}	
				}
			}
		}
	}
}
