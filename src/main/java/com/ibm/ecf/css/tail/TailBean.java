package com.ibm.ecf.css.tail;

import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.Comment;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.ecf.ods.ODSEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * <p>This bean is used to send a file's text to an output port (specified by {@link #OUT_PORT}). The
 * contents of the file are sent line by line; when no line is available the
 * file is polled again after the interval specified by {@link #DELAY}.
 * </p>
 * 
 */
public class TailBean
    extends AbstractODSBean
    implements EntryBean, Runnable {
    public static final String OUT_PORT="LASTLINE";

    private final static int DELAY=4000;
    protected transient Tail assoc_;
    protected transient Thread thread_;    
    
    /**
     * Creates a new <code>TailBean</code> instance.
     */
    public TailBean() {
        makeLink(new Tail());
    }

    /** 
     * Accessor for file name
     * @return <code>String</code> value
     */
    public String getFileName() {
        return assoc_.fileName;
    }    

    /** 
     * Changes the file name. 
     *
     * @param _fileName a <code>String</code> value
     * @exception Exception if an error occurs
     */
    public void setFileName(String _fileName) throws Exception {
        final String old_name=assoc_.fileName;
        assoc_.fileName=_fileName;        
        firePropertyChange("fileName", old_name, _fileName);
    }    
        
    /** 
     * Over loaded method to start the polling thread
     *
     * @param _ods a <code>ODSContext</code> value
     */
    public void addedToODS(ODSContext _ods) {
        System.out.println("TailBean - addedToODS...");
        if (thread_ == null) {
            super.addedToODS(_ods);
            thread_ = new Thread(this);
            thread_.start();
        }
    }

    /** 
     * Stops the polling thread when this bean is removed from an ODS 
     */
    public void removedFromODS() {
        if (thread_!=null) {
            thread_.stop();
            thread_=null;
            super.removedFromODS();
        }
    }

    /** 
     * Starts a new thread when the link is re-established.
     *
     * @param _ntry the <code>Entry</code>
     */
    public void makeLink(final Entry _ntry) {
        assoc_=(Tail)_ntry;
        super.makeLink(_ntry);
        if (thread_!=null) {
            thread_.stop();
            thread_ = new Thread(this);
            thread_.start();
        }
    }

    /**
     * This method reads the contents of the file specified by this
     * bean's associated entry, {@link Tail#fileName} and sends the
     * contents to out port {@link #OUT_PORT} with this bean as source
     * and a {@link Comment} entry containing the line's text.  If a
     * line is not available, then the thread sleeps
     * for a specified time before trying the action again. If the
     * file cannot be read, the error is printed and the thread ends.
     */
    public void run() {
        BufferedReader buff=null;
        try {
            File file=new File(assoc_.fileName);
            buff=new BufferedReader(new FileReader(file));
            for(;;) {
                while (!buff.ready()) {
                    Thread.currentThread().sleep(DELAY);
                }
                String line = buff.readLine();
                context_.notify(new ODSEvent(this, OUT_PORT,new Comment(line)));
            }
        }
        catch (Exception _ex){
            _ex.printStackTrace();
        }
        finally {
            if (buff!=null) {
                try {
                    buff.close();
                }
                catch (Exception _ex) {
                    _ex.printStackTrace();
                }
            }
        }
    }
}
