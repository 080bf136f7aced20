/*
 * Connects to an ESpace, finds its network entry lists, and writes every named EID queue entry
 * under them to a dump file, echoing each queue name to standard output. main builds an instance,
 * calls connect to fill the space field, then calls dump; the two-argument constructor takes an
 * already connected ESpace and dumps at once. dump needs space set first, opens the writer held in
 * pw and closes it in its finally block.
 */
package com.ibm.sa.util;

import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.util.PropertyLoader;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.upgrade.export.writeEntryList;
import com.ibm.sa.upgrade.export.writeGeneric;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ShowESpaceQueue {
	public ESpace space;
	PrintWriter pw;
	public static final String SAGENT_SENDQUEUE = "/tmp/sagent_send_queue.xml" ;
	private List listEIDEntries;

	public	ShowESpaceQueue() {	}

	public ShowESpaceQueue(ESpace espace, File dumpfile ) throws Exception
	{
		this.space = espace;
		dump( dumpfile );
	}

	private void dump( File dumpFile  ) throws Exception 
	{
		OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(dumpFile), "UTF-8");
		BufferedWriter bw = new BufferedWriter(osw);
		 pw = new PrintWriter(bw);

		// Get the System Agents Network ESpace EntryLists
		List networkLists = null;
		networkLists = space.lookup(new Entry[] { new Network() });
		// Only the first network list is used here, as the parent context for the NodeInfo lookup
		// that follows.
		EntryList networkEntryList =
			(EntryList) (space.lookup(new Entry[] { new Network() })).get(0);

		space.lookup(
				new Entry[] {
					new NodeInfo(),
					new ParentContext(networkEntryList.getID())});

		try
		{
			// Found one or more networks
			for (int i = 0; i < networkLists.size(); i++) {
			// get the next one
			EntryList saNetworkEntryList = (EntryList)networkLists.get(i);
			// look for the current list in the network entry table
			listEIDEntries = space.lookup(
				new Entry[] {
					new EIDEntry(),
					new ParentContext(saNetworkEntryList.getID())
				} );
				for	( Iterator it = listEIDEntries.iterator(); it.hasNext();)
				{
					EntryList eidlist = (EntryList)it.next() ;
					// The EIDEntry is picked out of the matched list by its position; entries with
					// a null name are skipped.
					EIDEntry ee = (EIDEntry) eidlist.get	(eidlist.indexOf(new EIDEntry()))	;
					if (  ee.name == null )
							continue;
					System.out.println("\t\tQueue entry  = " + ee.name);

					// When the entry's key resolves to a list, that whole list is written;
					// otherwise only the EIDEntry itself is written.
					EntryList saServiceQueueEntryList =
							space.lookup (ee.e );
					if ( saServiceQueueEntryList != null ){
						new writeEntryList (
							 saServiceQueueEntryList, pw ).process();
					} else {
						new writeGeneric (ee, pw).process();
					}
				}
				// Output is flushed once per network list, after all its queue entries.
				pw.flush();
			}
		} finally { 
			System.out.println("** For detail look into " +  SAGENT_SENDQUEUE);
			// Closing pw also closes the buffered writer and the file stream under it.
			if ( pw != null) pw.close();
		}
	}
	public void connect() throws Exception 
	{
		PropertyLoader.loadProperties();
		// ecf.test.url wins over ecf.url, and the file URL is used only when neither property is
		// set.
		String url = System.getProperty("ecf.test.url",
					System.getProperty("ecf.url",
					"espace:file:/tmp/espace"));
		System.out.println( "Please wait - Connecting to " + url + " (" + new Date().toString() + ")");
		// With the rethrow at i > 9, attempts i=0..9 each fail and wait 10 s, and the failure at
		// i=10 is thrown, so at most 11 attempts and about 100 s of waiting.
		for ( int i=0; i < 20 ; i++)
		{
			try {
				space = ESpaceManager.getESpaceSingleAttempt(url, System.getProperties() );
				// Set ESpace in ESpaceUtils
				ESpaceUtils.setESpace(space);
				break ;
			} catch (Exception e) {
				// give up after the tenth failed retry
				if ( i > 9 )
					throw e;
				System.out.print("*");
				Thread.sleep(1000*10);
			}
		}
	} // connect

	public static void main(String args[] ) throws Exception {
		
		try	{
			ShowESpaceQueue sp = new ShowESpaceQueue() ;
			sp.connect();
			System.out.println("Connected to ESpace" ) ;
			sp.dump ( new File (SAGENT_SENDQUEUE ));
		}	catch(Exception e) { e.printStackTrace();  System.exit(1); }
	}

} // ShowESpaceQueue
