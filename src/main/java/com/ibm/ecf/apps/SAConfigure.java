package com.ibm.ecf.apps;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.PropertyLoader;

import java.util.List;

/**
 * Service Agent configuration of the eSpace.
 * For now only the members its callers need: {@link #lookupEID} (used by ESpaceUtils)
 * and {@link #addESpaceEntries} (used by SARestore), which so far only opens the eSpace;
 * creating the entries FillESpace does not create comes with a later issue.
 */
public class SAConfigure {

    /**
     * Looks up the first entry list matching the template (the same lookup as
     * AbstractBean.lookupEID).
     *
     * @param espace    eSpace to search
     * @param template  entries the list must match
     * @param condition entries the result must also hold (may be null)
     * @return the id of the first matching list, or null when none matches
     */
    public static EID lookupEID(ESpace espace, Entry[] template, Entry[] condition)
        throws Exception {

        List enums = espace.lookup(template, condition, 1);

        return enums.isEmpty() ? null : ((EntryList) enums.get(0)).getID();
    }

    /**
     * Adds the Service Agent entries to the eSpace (run after a restore, with ESS stopped).
     * For now it opens the eSpace the way FillESpace does (ecf.fill.url, ecf.url, default
     * espace:file:/var/svcagent/saspace/saspace) in a single attempt and adds nothing.
     */
    public static void addESpaceEntries() throws Exception {
        PropertyLoader.loadProperties();

        ESpace space = ESpaceManager.getESpaceSingleAttempt(
            System.getProperty("ecf.fill.url",
                System.getProperty("ecf.url", "espace:file:/var/svcagent/saspace/saspace")),
            System.getProperties());
    }
}
