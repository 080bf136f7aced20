/*
 * Base for table-row beans. Column headers come from bean properties named by one letter and an
 * index, such as "c3" for column 3. Headers are localised through the bean's resource bundle and
 * cached until the locale changes. The protected init binds the bean to a table collection and
 * fetches its rows. On the first call it also registers a remote listener in the ESpace for
 * entries that match the template. Each notify then fetches the collection again under its lock.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceAgent;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.jx.JxTableCollection;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.jx.JxiNode;
import com.ibm.ecf.jx.JxiTableBean;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.event.UnknownEventException;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * JxTableBean
 */
public class AbstractTableBean extends AbstractBean implements JxiTableBean, RemoteEventListener {

    // CLASS FIELDS

    private static final int MAX_COLS = 30;

    /**
     * Cached headers indexed by column number; null means they are rebuilt on the next request.
     */
    protected String[] cols_;

    // FIELDS

    protected JxTableCollection coll_;

    protected JxiNode node_;

    private Locale locale_;

    private Entry[] template_;

    // METHODS
    
    static Class AbstractTableBean_class;
    /**
     * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError; used to
     * fill AbstractTableBean_class lazily.
     */
    static Class class$(String name) {
       try { return Class.forName(name);
       } catch(ClassNotFoundException r) {
          throw new NoClassDefFoundError(r.getMessage());
       }
    }

    public void clearColumnIdentifiers() {
        cols_ = null;
    }

    public Object[] getColumnIdentifiers() {

        // The first call records the current locale.
        if (locale_ == null) {
            locale_ = JxUtils.getLocale();
        }
        // Locales are compared by identity, so even an equal but separate Locale object drops the
        // cache.
        if (locale_ != JxUtils.getLocale()) {
            cols_ = null;
        }
        if (cols_ == null) {
            try {
                // AbstractTableBean is the stop class, so only properties declared in subclasses
                // are examined.
                PropertyDescriptor[] descriptors = Introspector.getBeanInfo(
                    getClass(), 
                    AbstractTableBean_class != null ? 
                    AbstractTableBean_class : 
                    (AbstractTableBean_class = class$("com.ibm.ecf.entry.AbstractTableBean"))).
                    getPropertyDescriptors();
                String[] cols = new String[MAX_COLS];
                ResourceBundle resources = JxUtils.getResourceBundle(this);
                int maxColIdx = 0;

                // column properties are named by one prefix letter followed by their index
                for (int i = 0; i < descriptors.length; i++) {
                    String label = descriptors[i].getName();
                    try {
                        // Names whose text after the first letter is not an integer throw here and
                        // are skipped.
                        int colIdx = Integer.parseInt(label.substring(1));

                        if (colIdx > maxColIdx) {
                            maxColIdx = colIdx;
                        }
                        cols[colIdx] = JxUtils.lookupName(resources, label, label); 
                    }
                    catch (Exception e) {
                    }
                }
                // Trimmed to the highest index found, with gaps left null, e.g. properties c0 and
                // c2 give length 3 with index 1 null; no column properties gives a single null
                // entry.
                cols_ = new String[maxColIdx + 1];
                System.arraycopy(cols, 0, cols_, 0, maxColIdx + 1);
            }
            catch (Exception e) {
            }
        }
        // An empty array means introspection itself failed.
        return (cols_ == null ? new String[0] : cols_);
    }

    public java.util.List getValues() throws Exception {
        return (null);
    }

    public void init(JxTableCollection coll, JxiNode parent) {
        // Sink implementation.        
    }

    protected void init(
        JxTableCollection coll, 
        final Entry[] template, 
        JxiNode parent) {

        node_ = parent;
        coll_ = coll;
        // Rows are fetched on every init call; the subscription below happens only once.
        coll_.fetch(this);

        // template_ also marks "already subscribed"; it is reset to null on failure so a later
        // init tries again.
        if (template_ == null) {
            template_ = template;
            try {
                final RemoteEventListener listener = new RemoteEventListenerTieImpl(this);
                // Registration runs as an agent inside the ESpace, and events are routed through
                // an EventMerger wrapped around the tie listener for this bean.
                getESpace().execute(
                    new ESpaceAgent() {
                        public Object execute(ESpace espace) 
                            throws RemoteException, AgentException {
                            return espace.notify(
                                template,
                                7, 
                                new EventMerger(listener, 2000L, 3500L),
                                null,
                                -1L);
                        }});
            }
            catch(Exception e) {
                template_ = null;
            }
        }
    }

    public boolean leaf() {
        return (true);
    }

    public void notify(RemoteEvent e)
        throws UnknownEventException, RemoteException {

        // Locks the collection so a fetch started by a remote event does not overlap other code
        // that locks the same collection.
        synchronized(coll_) {
            coll_.fetch(this);
        }
    }
}
