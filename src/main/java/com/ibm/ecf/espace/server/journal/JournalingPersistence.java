/*
 * Keeps an in-memory TransientPersistence as the live state and makes it durable with a snapshot
 * image plus a journal of serialized JournalEntry records. Each mutating call builds a record;
 * journal applies it to transient_ and then writes it, and once limit_ records have been written,
 * sync saves a fresh image and starts an empty journal. init must run before any other call,
 * because it loads the image, replays the journal over it and opens the journal for writing.
 * Lookups and notify registrations go straight to transient_ and write no journal record.
 */
package com.ibm.ecf.espace.server.journal;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.UnknownIDException;
import com.ibm.ecf.espace.server.EventManager;
import com.ibm.ecf.espace.server.PersistenceSPI;
import com.ibm.ecf.espace.server.ServerEntryList;
import com.ibm.ecf.espace.server.trans.TransientPersistence;
import com.ibm.ecf.komo.compat.MarshalledObject;
import com.ibm.ecf.komo.entry.AbstractEntry;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.EventRegistration;
import com.ibm.ecf.komo.event.RemoteEventListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.StreamCorruptedException;
import java.rmi.RemoteException;

public class JournalingPersistence implements PersistenceSPI {

    /**
     * The three suffixes are appended to filename_: one for the snapshot image, one for the
     * temporary image written during sync, and one for the journal.
     */
    public static final String IMG_EXT = ".img";
    public static final String BAK_EXT = ".ibk";
    public static final String JRL_EXT = ".jrl";

    protected String filename_;
    /**
     * Counts records written since the last sync; with limit_ 500, the 500th record triggers a
     * snapshot, and a limit of zero or less snapshots after every record.
     */
    protected int count_ = 0;
    protected int limit_;
    protected ObjectOutputStream journalOut_;
    /**
     * Used only by init while the journal is replayed.
     */
    protected ObjectInputStream journalIn_;
    /**
     * Null until init loads or creates it, so every other method depends on init having run.
     */
    protected TransientPersistence transient_;
    protected RW rw_;
    
    public JournalingPersistence(String filename, int limit) throws RemoteException {
	filename_ = filename;
	limit_ = limit;
	rw_ = new RW();
    }

    public void addEntry(final EID elEID, final EID entryEID, final long startTime, final long[] modifieds, final Entry entry, final boolean updating) throws UnknownIDException {
	try {
	    ((AbstractEntry)entry).elEID = elEID;
	    journal(new JournalingPersistence$3(startTime, entryEID, elEID, entry, updating, modifieds));
	} catch (LinkageError le) {
	    System.err.println("Fatal Error: Unable to update journal!");
	    System.err.println(entry);
	    System.err.println(entry.getClass());
	    le.printStackTrace();
	    System.exit(1);
	}
    }
    
    public void addEntryList(final EID entryListEID, 
				    final long startTime,
				    final long modified) {
        try{
            journal(new JournalingPersistence$1(startTime, entryListEID, modified));
        } catch(UnknownIDException e){ // can't happen
        }
    }

    public void deleteEntry(final EID elEID, final EID entryEID, final long now) throws UnknownIDException {
	journal(new JournalingPersistence$4(entryEID, elEID, now));
    }

    public void deleteEntryList(final EID entryListEID, final long now) {
        try{
            journal(new JournalingPersistence$2(entryListEID, now));
        } catch(UnknownIDException e){ // can't happen
        }
    }

    /**
     * Recovery runs in this order: delete a temporary image left by an interrupted sync, load the
     * image (or start empty when there is none), replay the journal, snapshot if any records were
     * replayed, then open an empty journal for new writes.
     */
    public void init(EventManager eventMgr) {
	rw_.beforeWrite(); // guard against read of image/journal
	int entries = 0;
	try {
	    (new File(filename_ + BAK_EXT)).delete();

	    try {
		readSpace(filename_ + IMG_EXT);
		System.err.println(new StringBuffer("Loaded ").append(transient_.size()).append(" EntryLists from Image").toString());
	    } catch (FileNotFoundException fnfe) {
		System.err.println("New ESpace.");
		transient_ = new TransientPersistence();
	    }

	    BufferedInputStream journalIn = null;
	    try {
		journalIn = new BufferedInputStream(
		    new FileInputStream(filename_ + JRL_EXT), 4096);
		journalIn_ = new ObjectInputStream(journalIn);

	 	System.err.print("Loading Journal...");
		// The ObjectInputStream constructor has already consumed the stream header, so the loop
		// reads records until no bytes remain or an EOFException ends a record that was cut short.
		while (journalIn.available() > 0) {
		    JournalEntry je = null;

		    // a truncated journal can hit EOF although bytes are still available
		    try {  
			je = (JournalEntry) journalIn_.readObject();
		    }
		    catch (EOFException eof)
		    {
			System.out.println("/var was Full While Running ");
			break;
		    }
		    if (entries % 200 == 0) System.err.print(".");
		    try {
			// A record whose ids are not found is reported with an asterisk and skipped; it still
			// counts toward entries, and replay goes on with the next record.
			je.doUpdate(transient_);
		    } catch (UnknownIDException uide) {
			System.err.println("*");
		    }

		    entries++;
		}
		journalIn.close();
	    } catch (FileNotFoundException fnfe) {
		System.err.println("No Journal.");
		// With no journal file present, an empty one is created here; it is closed and replaced at
		// the end of init anyway.
		journalOut_ = new ObjectOutputStream(new FileOutputStream(filename_ + JRL_EXT, false));
	    } catch (EOFException eofe) {
		System.err.println("Warning: Bad Journal File");
	    } finally {
		if (journalIn != null) journalIn.close();
	    }
	} 
	catch (StreamCorruptedException eofe) 
		{
		// A corrupt stream while transient_ is still null means the image itself failed, so
		// startup stops; otherwise only the journal's tail is lost, and the records already
		// replayed are kept.
		if (transient_ == null) {
		    System.err.println("\nCorrupt Image!");
		    System.exit(1);
		}
		System.err.println("Warning: Incomplete Journal!");
		} catch (Exception e) {
	    System.err.println("On Load: ");
	    e.printStackTrace();
	    System.err.println("\nCorrupt Image!");
		System.exit(1);
	}

	rw_.afterWrite();

	rw_.beforeRead();
	// Replayed records are folded into a new image so the journal can be emptied; when none were
	// replayed, the existing image already holds the state.
	if (entries > 0) sync();

	try {
	    if (journalOut_ != null) journalOut_.close();
	    // Opening with append set to false truncates the journal and writes a fresh object-stream
	    // header, which replay needs at the start of the file.
	    journalOut_ = new ObjectOutputStream(new FileOutputStream(filename_ + JRL_EXT, false));
	} catch (java.io.IOException ioe) {
	    ioe.printStackTrace();
	}
	// The event manager is handed to transient_ only after replay and the snapshot have finished.
	transient_.init(eventMgr);
	rw_.afterRead();
    }

    /**
     * Applies the record to transient_ first and writes it only if that succeeds, so an
     * UnknownIDException reaches the caller without this record being added to the journal.
     */
    protected void journal(JournalEntry je) throws UnknownIDException {
	rw_.beforeWrite();
	try {
	    je.doUpdate(transient_);
	    journalOut_.writeObject(je);
	    // Flushing after each record passes it to the file before the call returns, rather than
	    // leaving it in the stream's buffer.
	    journalOut_.flush();
	    count_++;
	} catch(UnknownIDException ue){
	    throw ue;
	} catch(Exception e){
	    try {
		RandomAccessFile r = new RandomAccessFile("/var/svcagent/logs/stat.ess", "rw");
 	    if(r != null)
  	    	    {
                    	r.seek(r.length());
                    }
             if(r != null)
		    {
                    r.writeBytes("\n/var FileSystem is Full * ESS Exiting\n ");
 		    }
 		    r.close();
		} catch (Exception e1){}

	    System.err.println("Fatal Error: Unable to update journal!");
	    e.printStackTrace();
	    System.exit(1);
	} finally {
	    rw_.afterWrite();
	}
	// The snapshot check runs after afterWrite, outside the write bracket, and sync then takes the
	// read-side bracket itself.
	if (count_ >= limit_) sync();
    }

    public ServerEntryList lookup(final EID entryListEID,  final Entry[] template) {
        rw_.beforeRead();
        try {
            return transient_.lookup(entryListEID, template);
        } finally {
            rw_.afterRead();
        }
    }
    
    public ServerEntryList[] lookup(final Entry[] template, final Entry[] excl, final int maxLists) {
        rw_.beforeRead();
        try {
            return transient_.lookup(template, excl, maxLists);
        } finally {
            rw_.afterRead();
        }
    }

    public void modifyEntryField(final EID entryListEID, final EID entryEID, final int field, final Object value, final long lastUpdate) throws UnknownIDException {
        journal(new JournalingPersistence$5(entryEID, entryListEID, field, lastUpdate, value));
    }

    /**
     * Registration uses the write-side bracket but writes no journal record.
     */
    public EventRegistration notify(EID entryListEID, Entry[] template, int trigger, RemoteEventListener callback, MarshalledObject handback, long lease) {
	rw_.beforeWrite();
	try {
            return transient_.notify(entryListEID, template, trigger, callback, handback, lease);
        } finally {
            rw_.afterWrite();
        }
    }

    public EventRegistration notify(Entry[] template, Entry[] excl, int trigger, RemoteEventListener callback, MarshalledObject handback, long lease) {
	rw_.beforeWrite();
	try {
	    return transient_.notify(template, excl, trigger, callback, handback, lease);
	} finally {
	    rw_.afterWrite();
	}
    }

    /**
     * Replaces transient_ only once the whole image has been deserialized; a missing file throws
     * FileNotFoundException, which init treats as a new space.
     */
    protected synchronized void readSpace(String filename) throws IOException, FileNotFoundException, StreamCorruptedException, ClassNotFoundException {
	BufferedInputStream in = new BufferedInputStream(new FileInputStream(filename), 4096);
	try {
	    transient_ = (TransientPersistence) new ObjectInputStream(in).readObject();
	} finally {
	    in.close();
	}
    }

    protected void startup() {
    }
  
    /**
     * Writes the image to the temporary file first and renames it over the image only after the
     * write completes, so if that write throws, the process exits with the old image and journal
     * still in place. count_ is reset before the write starts.
     */
    protected void sync() {
	rw_.beforeRead(); 	// protect the image

	System.err.println(new StringBuffer("Saving ").append(transient_.size()).append(" journal entries...").toString());
	try {
	    count_ = 0;

	    try {
		writeSpace(filename_ + BAK_EXT);
	    } catch (IOException ef) {
		try {
		    RandomAccessFile r = new RandomAccessFile("/var/svcagent/logs/stat.ess", "rw");
		    if(r != null)
		    {
		    	r.seek(r.length());
		    }
		    if(r != null)
		    {	
			 r.writeBytes("\n Cannot Restart ESS. No Space in /var ");
		    } 
                    			 	       
	   	    r.close(); 
		}catch(Exception e1){}
	        System.err.println("Fatal Error: ThereMayNot BeSpace in the /var FileSystem!");
	        ef.printStackTrace();
	        System.exit(1);
            }

            (new File(filename_ + BAK_EXT)).renameTo(new File(filename_ + IMG_EXT));

	    // The journal is deleted and recreated only after the rename, because until then its
	    // records are still needed together with the old image.
	    if (journalOut_ != null) journalOut_.close();
	    (new File(filename_ + JRL_EXT)).delete();
	    journalOut_ = new ObjectOutputStream(new FileOutputStream(filename_ + JRL_EXT, false));

	} catch (Exception e) {
	    System.err.println("Fatal Error: Unable to sync() ESpace!");
	    e.printStackTrace();
	    System.exit(1);
	} finally {
	    rw_.afterRead();
	}

	System.err.println("done.");
    }

    /**
     * Serializes the whole transient_ object graph into one object stream; closing the buffered
     * stream also closes the underlying file.
     */
    protected synchronized void writeSpace(String filename) throws IOException {
	BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(filename), 4096);
	ObjectOutputStream out = new ObjectOutputStream(bout);
	out.writeObject(transient_);
	out.flush();
	bout.close();
    }
}
