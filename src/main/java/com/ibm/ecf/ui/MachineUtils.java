/*
 * Registers a machine node in the ESpace and gives it a copy of the structure defined for node
 * entries. addMachine adds the node entries under a parent. It then finds the Factory whose
 * classes are NodeInfoBean and NodeInfo, that factory's FactoryContext, and every entry list
 * parented to that context, and re-adds each folder or instance under the new node. The string
 * overloads only build a NodeInfo and delegate. The two class fields cache the loaded classes
 * across calls.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.entry.Factory;
import com.ibm.ecf.entry.FactoryContext;
import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.InstallationTypeEnum;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.Cluster;
import com.ibm.sa.entry.NodeInfo;

import java.util.List;

public class MachineUtils {

    /**
     * @param espace
     * @param pID
     * @param nInfo
     * @param cluster
     * @return ID of the added node
     */
    public static EID addMachine(ESpace espace, EID pID, NodeInfo nInfo, Cluster cluster) throws Exception{

    	// Exceptions are printed and rethrown; entries added before a failure stay in the space.
    	EID control=null;

    	try{
    		// With a cluster, a new Cluster with the same type, serial and model and Boolean.FALSE
    		// as its last field is added beside the node, not the caller's instance.
    		if(cluster==null){ 
    			control = espace.add(
    					new Entry[]{nInfo, new ParentContext(pID)});
        	}else{
        	    control = espace.add(
        	            new Entry[]{
        	                    nInfo,
        	                    new Cluster(cluster.type, cluster.serial, cluster.model, Boolean.FALSE),
        	                    new ParentContext(pID)
        	            });
        	}

            // copy the folders and instances of the node factory to the node
            EID factoryID = ((EntryList) espace.lookup(
                new Entry[]{
                    new Factory(null,null,
                            nodeInfoBeanClass==null?
                            nodeInfoBeanClass=loadClass("com.ibm.sa.entry.NodeInfoBean"):
                                nodeInfoBeanClass,
                            nodeInfoClass==null?
                            nodeInfoClass=loadClass("com.ibm.sa.entry.NodeInfo"):
                                nodeInfoClass
                        )
                }).get(0)).getID();

            // The factory lookup uses a template with null first two fields and the two classes,
            // each loaded once and kept in the static fields. Only the first match of that lookup
            // and of this one is used, and an empty result makes get(0) throw.
            EID contextID = ((EntryList) espace.lookup(
                new Entry[]{new FactoryContext(factoryID)}
             ).get(0)).getID();

            // Each element is an EntryList holding the entries of one child of the factory
            // context.
            List folders = espace.lookup(
                new Entry[]{
                    new ParentContext(contextID)
                    });

            for (int i=0; i<folders.size(); i++){
                EntryList folderList = (EntryList)folders.get(i);
                // A child holding a Folder is copied as a folder directly under the new node.
                int idx = folderList.indexOf(new Folder());
                if ( idx != -1){
                    Folder folder =  (Folder)folderList.get(idx);
                    espace.add(
                         new Entry[]{
                             folder,
                            new ParentContext(control)});
                }else{ //tree node
                    // Otherwise the child is an instance whose FactoryContext points, via
                    // parentID, to the factory that defines it. A new object from that factory's
                    // entryFactory is the probe that picks the matching entry from the factory's
                    // list.
                    idx = folderList.indexOf(new FactoryContext());
                    FactoryContext context = (FactoryContext)folderList.get(idx);
                    EntryList factoryList =  espace.lookup(context.parentID);
                    idx = factoryList.indexOf(new Factory());
                    Factory factory = (Factory)factoryList.get(idx);
                    Entry factoryEntry = (Entry)factoryList.get(factoryList.indexOf(factory.entryFactory.newInstance()));
                    Instance instance = (Instance)folderList.get(folderList.indexOf(new Instance()));
                    // The instance is re-added with its original context and the factory entry,
                    // now parented to the new node.
                    espace.add(new Entry[]{
                             instance,
                             context,
                             new ParentContext(control),
                             factoryEntry
                    });
                }
            }

    	}

    	catch(Exception e){
    		e.printStackTrace();
    		throw e;
    	}
    	return control;  
    }


    /**
     * @param name
     * @param description
     * @param hostname
     * @param hwMgmt
     * @param nodeUID
     * @param password
     * @param domain
     * @param rack
     * @param slot
     * @param cluster
     * @return ID of the added node
     */
	public static EID addMachine(ESpace espace, EID pID, 
    		String name, String description, String hostname, 
    		String hwMgmt, String nodeUID, String password, 
    		String domain, String rack, String slot, String cluster, InstallationTypeEnum instType,
    		Cluster clstr)
	throws Exception{    	
		return addMachine(espace, pID, new NodeInfo(name, description, hostname, hwMgmt, nodeUID, password, domain, rack, slot, cluster, instType),clstr);
	}
       
	public static EID addMachine(ESpace espace, EID pID, 
    		String name, String description, String hostname, 
    		String hwMgmt, String nodeUID, String password, 
    		String domain, String rack, String slot, String cluster, InstallationTypeEnum instType)
	throws Exception{    	
		// Delegates with a null Cluster, so no Cluster entry is added.
		return addMachine(espace, pID, name,description,hostname,hwMgmt,nodeUID,password,domain,rack,slot,cluster,instType,null);
	}


   static Class nodeInfoClass;
   static Class nodeInfoBeanClass;

   /**
    * Converts ClassNotFoundException to NoClassDefFoundError, an Error that passes through the
    * catch of Exception in addMachine.
    */
   static Class loadClass(String className){
       try {
           return Class.forName(className);
       } catch (ClassNotFoundException cnfe) {
           throw new NoClassDefFoundError(cnfe.getMessage());
       } 
   }
	
}
