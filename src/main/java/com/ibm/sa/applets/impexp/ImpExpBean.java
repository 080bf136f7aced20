package com.ibm.sa.applets.impexp;

import com.ibm.ecf.jx.JxInfo;

import java.awt.event.ActionListener;

public class ImpExpBean
{

    private static final JxInfo INPUTMACHINELIST_INFO;
    private static final JxInfo OUTPUTMACHINELIST_INFO;
    private static final JxInfo EXPORT_INFO;
    private static final JxInfo IMPORT_INFO;

    public JxInfo getInputmachinelist_info() 
    { 
        return INPUTMACHINELIST_INFO; 
    }

    public JxInfo getOutputmachinelist_info() 
    { 
        return OUTPUTMACHINELIST_INFO; 
    }
    
    public JxInfo getExport_info() 
    { 
        return EXPORT_INFO; 
    }

    public JxInfo getImport_info() 
    { 
        return IMPORT_INFO; 
    }

    /**
     * Default constructor.
     */
	public ImpExpBean () {}

    /**
     * Constructor for the bean.
     *
     * The applet using this bean passes itself as each listener and
     * performs the work when the corresponding action is triggered.
     *
     * @param inputmachinelist Action listener used to import a machine list.
     * @param outputmachinelist Action listener used to export the machine list.
     * @param export Action listener used to export the SA database.
     * @param imp Action listener used to import the SA database.
     */
	public ImpExpBean (ActionListener inputmachinelist, ActionListener outputmachinelist, ActionListener export, ActionListener imp)
	{		
		inputmachinelist_ = inputmachinelist;
        outputmachinelist_ = outputmachinelist;
        export_ = export;
        import_ = imp;
	}

    /**
     * Returns the event listener tied to the button on this applet.
     *
     */
    public ActionListener getInputmachinelist()
    {
        return inputmachinelist_;
    }

    /**
     * Returns the event listener tied to the button on this applet.
     *
     */
    public ActionListener getOutputmachinelist()
    {
        return outputmachinelist_;
    }
    /**
     * Returns the event listener tied to the button on this applet.
     *
     */
    public ActionListener getExport()
    {
    	return export_;
    }

	/**
	 * Returns the event listener tied to the button on this applet.
	 *
	 */
	public ActionListener getImport()
	{
		return import_;
	}
        
	static
	{
		INPUTMACHINELIST_INFO = new JxInfo(1);
		OUTPUTMACHINELIST_INFO = new JxInfo(2);
	    	EXPORT_INFO = new JxInfo(3);
		IMPORT_INFO = new JxInfo(5);
	}
   
    private ActionListener inputmachinelist_;
    private ActionListener outputmachinelist_;
    private ActionListener export_;
    private ActionListener import_;
}
