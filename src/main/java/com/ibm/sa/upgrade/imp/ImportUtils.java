package com.ibm.sa.upgrade.imp;

import com.ibm.ecf.entry.Factory;
import com.ibm.ecf.entry.FactoryContext;
import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.InstallOrder;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.connectionmanager.ConnectionManager;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.igndialer.RHDialer;
import com.ibm.sa.util.Logger;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;

public class ImportUtils
{
	public static final String CONN_MAN_PARENT_OBJ = "CONN_MAN_PARENT_OBJ";
	public static final String CONN_MAN_OBJ = "CONN_MAN_OBJ";
	public static final String RH_DIALER_OBJ = "RH_DIALER_OBJ";
   private static Hashtable oldFormatConnInfo = new Hashtable();
	private static Logger logger = Logger.getLogger("ImportUtils");

public static EID addConnectionManager(EID parentCtx, ESpace newSpace, ConnectionManager newCM) throws RemoteException
{
	Entry[] objOrder = {
		newCM,
		new ParentContext(parentCtx),
		new InstallOrder(4, "CMHelp", Boolean.TRUE, Boolean.FALSE )
		};
	return newSpace.add(objOrder);
}
	
public static void addOldFormatConnInfo(String str, Object obj)
{
	oldFormatConnInfo.put(str,obj);
}

public static EntryList checkIfExists(	ESpace pESpace, 
										Entry pEntry,
										EID pParentEID )
{
	try
	{
		List searchList = pESpace.lookup( new Entry[]{pEntry, new ParentContext( pParentEID )} );
		if (  searchList.size() == 0 )
			return null;
		return( (EntryList)searchList.get( 0 ) );
	}
	catch (Exception e )
	{
		return null;
	}
}

public static void clear()
{
	oldFormatConnInfo.clear();
}

private static EntryList findTheCMEntryList(List lookupList)
{
	EntryList tmpList = null;
	
	if ( lookupList == null || lookupList.size() == 0 )
		return null;
		
	int x = 0;
	while ( x < lookupList.size() )
	{
		tmpList = (EntryList)lookupList.get(x++);
		//skip objects that contain Factory info,
		//as this will end up with duplicate connMan's 
		if ( tmpList.indexOf(new Factory()) >= 0 )
			continue;
		
		if ( tmpList.indexOf(new ConnectionManager()) != -1 )
			return tmpList;
	}
	return null;
}

public static ConnectionManager getConnManager( ESpace pESpace )
{
	List entryList;
	EntryList currentEntryList=null;
	int x=0;
	ConnectionManager currentConnMan=null;
	
	try
	{
		entryList =  pESpace.lookup( new Entry[]{ new ConnectionManager() } );
		if ( entryList == null || entryList.size() == 0 )
			return null;
		while ( x < entryList.size() ) //iterate through all objects in the entry list looking for CM info
		{
			currentEntryList = (EntryList)entryList.get(x++);
			if ( currentEntryList.indexOf(new com.ibm.ecf.entry.Factory()) >= 0 )
				continue; //skip the factory stuff (there should only be 1)
				
			int index = currentEntryList.indexOf( new ConnectionManager() );
			if ( index < 0 ) //some thing went wrong here.
				return null;
			currentConnMan = ((ConnectionManager)currentEntryList.get(index));
			if ( currentConnMan == null )
			{
				logger.warn("Null connManager found, skipping to next object in list.");
				continue;
			}
			else if ( validConnManager( currentConnMan ) == false )
				/*It is possible that the connManager.ipAddress was
				  never set correctly.  Force the correction on import*/
				currentConnMan.repair();
				
			return currentConnMan;
		}
	}
	catch ( Exception e )
	{
		logger.severe( "Exception retrieving CM in getConnManager():" +e );
		logger.printStackTrace( e );
	}
		
	return null;	
}

   public static EID lookupEID( ESpace pESpace, 
                               Entry[] pEntries, 
                               Entry[] pFilters )
      throws RemoteException
   {
      java.util.List searchList = pESpace.lookup( pEntries, pFilters, 1 );
      
      return ( searchList.isEmpty() ? null : ((EntryList)searchList.get( 0 )).getID( ) );
   }

public static void updateConnManagerData( ESpace pESpace )
//To be called when importing 
{
	
	updateConnManagerData( pESpace, oldFormatConnInfo);
}

public static void updateConnManagerData( ESpace pESpace, Hashtable pConnManInfo )
{
	EID primaryConnManParent = null;
	ConnectionManager primaryConnMan = (ConnectionManager)pConnManInfo.get(CONN_MAN_OBJ);
	RHDialer rhDialer = (com.ibm.sa.igndialer.RHDialer)pConnManInfo.get(RH_DIALER_OBJ);
	
	primaryConnManParent = updatePrimaryConnManager( pESpace, primaryConnMan, pConnManInfo);
		
	if ( primaryConnManParent != null && rhDialer != null )
		updateDialer(pESpace, rhDialer, primaryConnManParent);	
}

public static void updateDialer( ESpace pESpace, RHDialer rhDialer, EID primaryConnManParent)
{
	EntryList el=null;
	try
	{
		EID folderEID = null, dialerFactoryEID = null; 
		//get the TopLevel Factories FolderEID
		folderEID = lookupEID( pESpace,
							   new Entry[]{ new Folder( "Factories" ) },
							   new Entry[]{ new Folder( )} );
							   
		//get the Dialer Factory EID
		dialerFactoryEID = lookupEID( pESpace,
									  new Entry[]{ new Factory( "Dialer", null, null, null ), new ParentContext( folderEID ) },
									  new Entry[]{ new Factory() } );

		//Look for the existence of
		//  a) RH Dialer
		el = checkIfExists(pESpace, new RHDialer(), primaryConnManParent );
		if ( el == null )
		{
			//none found. add one to the primary connMan parent
			pESpace.add(new Entry[] {
				new Instance( "Dialer" ),
				new FactoryContext( dialerFactoryEID ),
				new ParentContext( primaryConnManParent ),
				rhDialer} );
		}
		else
		{	//found the current RH Dialer, update it with our import data
			el.set(el.indexOf(new RHDialer()), rhDialer);
		}
		
	}
	catch (Exception e)
	{
		logger.severe( "Cannot update dialer: " );
		logger.printStackTrace(e);
	}
	
}

private static EID updatePrimaryConnManager(ESpace pESpace, ConnectionManager primaryConnMan, Hashtable pConnManInfo )
{
	EntryList el = null;
	EID primConnManParentEID;
	if ( pConnManInfo.isEmpty() == true )
		return null;
		
	try
	{		
		//get the Parent of the primary connMan
        NodeInfo primConnManParent = (NodeInfo)pConnManInfo.get(CONN_MAN_PARENT_OBJ);
		primConnManParentEID = 
			((EntryList)pESpace.lookup( new Entry[]{primConnManParent} ).get( 0 )).getID();
	
		//while connMan objects exist in the current Registry
		//	get the ParentEID of the one that is NOT a Factory  
		el =  findTheCMEntryList(pESpace.lookup( 
				new Entry[] {
					new ConnectionManager(),
					new ParentContext( primConnManParentEID )
				})); 
			
		if ( el == null )
		{	//if no connMan object sub element is found**, make a new one
			//**including any Factory elements
			//	a new object at the primary connMan parent
			return addConnectionManager(primConnManParentEID, pESpace, primaryConnMan );
		}
		else
		{	//if one is found, get it, and update the primary connMan with our import data
			int tmpIndex = el.indexOf( new ConnectionManager() );
			if ( primaryConnMan != null )
			{
				el.set(tmpIndex, primaryConnMan);
				
				return el.getID();
			}
		}
	}		
	catch (Exception e)
	{
		logger.severe( "Cannot update primary ConnectionManager" );
		logger.printStackTrace(e);
	}
	return null;
}

public static boolean validConnManager( ConnectionManager cm )
{
	return ( ConnectionManager.isValid( cm.getIpAddressSdr() ) ||
			 ConnectionManager.isValid( cm.getBackupIpAddressSdr() ) );
}
}
