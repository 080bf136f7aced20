/*
 * Carries the machine collection and the seven action listeners that the UI binds its controls to,
 * plus one fixed JxInfo descriptor for each control; Machines passes itself as every listener.
 */
package com.ibm.sa.applets.machines;

import com.ibm.ecf.jx.JxCollection;
import com.ibm.ecf.jx.JxInfo;

import java.awt.event.ActionListener;

public class MachinesBean {

    /**
     * Each control has one static descriptor shared by all bean instances and returned by the
     * matching getter.
     */
    private static final JxInfo MACHINES_INFO = new JxInfo(1);
    private static final JxInfo ADD_INFO = new JxInfo(2);
    private static final JxInfo REMOVE_INFO = new JxInfo(3);
    private static final JxInfo INPUTFILE_INFO = new JxInfo(4);
    private static final JxInfo OUTPUTFILE_INFO = new JxInfo(5);
    private static final JxInfo IMPORT_INFO = new JxInfo(6);
    private static final JxInfo EXPORT_INFO = new JxInfo(8);
    private static final JxInfo CONTINUE_INFO = new JxInfo(9);

    public JxInfo getMachines_info() {
        return MACHINES_INFO;
    }
    public JxInfo getAdd_info() {
        return ADD_INFO;
    }
    public JxInfo getRemove_info() {
        return REMOVE_INFO;
    }
    public JxInfo getInputfile_info() {
        return INPUTFILE_INFO;
   }
    public JxInfo getOutputfile_info() {
        return OUTPUTFILE_INFO;
   }

    public JxInfo getContinue_info() {
        return CONTINUE_INFO;
    }
    public JxInfo getExport_info() {
        return EXPORT_INFO;
   }

    public JxInfo getImport_info() {
        return IMPORT_INFO;
    }

    // Data Members
    private JxCollection machines_;
    private ActionListener inputfile_;
    private ActionListener outputfile_;
    private ActionListener add_;
    private ActionListener remove_;
    private ActionListener continue_;
    private ActionListener import_;
    private ActionListener export_;

    /**
     * Leaves every listener and the collection null.
     */
    public MachinesBean() {
    }

    /**
     * The arguments come in the order input file, add, remove, continue, output file, import,
     * export, which differs from the field order, so callers passing distinct listeners must
     * follow it.
     */
    public MachinesBean(
        ActionListener inputfile, ActionListener add,
        ActionListener remove, ActionListener continu, ActionListener ofile, ActionListener iport, ActionListener eport) {
        inputfile_ = inputfile;
        add_ = add;
        remove_ = remove;
        continue_ = continu;
        outputfile_ = ofile;
        import_ = iport;
        export_ = eport;
    }

    public JxCollection getMachines() {
        // Null until setMachines is called; Machines checks for this before every use.
        return machines_;
    }

    public void setMachines(JxCollection machines) {
        machines_ = machines;
    }

    public ActionListener getInputfile() {
        return inputfile_;
    }

    public ActionListener getAdd() {
        return add_;
    }

    public ActionListener getRemove() {
        return remove_;
    }

    public ActionListener getContinue() {
        return continue_;
    }

    public ActionListener getOutputfile() {
        return outputfile_;
    }

    public ActionListener getImport() {
        return import_;
    }

    public ActionListener getExport() {
        return export_;
    }
    
}
