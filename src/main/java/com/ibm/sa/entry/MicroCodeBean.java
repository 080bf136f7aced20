/*
 * Registers, once it is in an object data space and has a parent list, a listener for events
 * matching a microcode comment together with the parent's context. Each event runs an invscout
 * microcode command against the parent's node and writes the text result into the parent's
 * StandardTemplate entry. Control flows notify, then runmicro, then microCodeOutput. Failures
 * along that path store "Failed" instead of command output. parentList must be called before
 * addedToODS, or no listener is registered.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.event.UnknownEventException;
import com.ibm.ecf.komo.lookup.entry.Comment;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.sa.psa.MicroCodeCommandInvscout;
import com.ibm.sa.psa.VPD;
import com.ibm.sa.standard.StandardTemplate;

import java.rmi.RemoteException;

public class MicroCodeBean extends AbstractODSBean implements EntryBean, RemoteEventListener {
	/**
	 * Combined with a ParentContext for the parent list to form the template passed to the ESpace
	 * notify registration.
	 */
	public static final Entry MICROCODE_NOTIFY_ODS = new Comment("Microcode Notify-ODS");
	public static final String RUNMICROCODE = "runmicrocode";
	protected MicroCode assoc_;
	protected MicroCodeCommandInvscout command_;
	/**
	 * Set only by parentList. addedToODS checks it for null, but runmicro and microCodeOutput
	 * dereference it directly.
	 */
	protected EntryList parentlist;
	public MicroCodeBean()
	{
		makeLink(new MicroCode());
	}
	public void parentList(EntryList parentList)
	{
		System.out.println("Parentlist "+parentList);
		this.parentlist = parentList;
	}
	public void addedToODS(ODSContext ctx) {
		super.addedToODS(ctx);
		// The isListening check stops repeated additions from registering a second listener.
		// setListening(true) is reached only when the registration call returns without a
		// RemoteException.
		if (!isListening()) {
			System.out.println("MicroCodeBean - addedToODS...");
			try {
				if (parentlist != null) {
					 // The listener passed to the space is a RemoteEventListenerTieImpl wrapping
					 // this bean, so remote events arrive at notify below.
					 context_.getESpace().notify(
					 		new Entry[]{MICROCODE_NOTIFY_ODS, new ParentContext(parentlist.getID())},
							6,
							new RemoteEventListenerTieImpl(this),
							null,
							-1L);
					 setListening(true);
				}
			} catch (RemoteException rex) {
				rex.printStackTrace();
			}
		}
	}

	public void notify(RemoteEvent e) throws UnknownEventException, RemoteException {
		// Events are ignored while the bean has no ODS context, because runmicro needs context_ to
		// reach the ESpace.
		if (context_ == null) {
			return;
		}
		System.out.println("Remote MicroCode.notify("+e+")");
		try {
			runmicro();
		} catch (Exception rex) {
			rex.printStackTrace();
		}
		
	}
	public void removedFromODS() {
		super.removedFromODS();
	}
	public Boolean getRunmicrocode(){
		return assoc_.runmicrocode;
	}

	public void setRunmicrocode(Boolean runmicrocode) {
		System.out.println("setRunmicrocode"+runmicrocode);
		getRunmicrocode();
		assoc_.runmicrocode = runmicrocode;
	}
	/**
	 * The entry is cast before delegating, so the runmicrocode accessors use the same MicroCode
	 * the superclass links to. A non-MicroCode entry throws ClassCastException first.
	 */
	public void makeLink(Entry entry) {
		assoc_ = (MicroCode) entry;
		super.makeLink(entry);
	}
	public boolean can_delete() {
		return false;
	}
	public String _getDisplayName() {
		return "Process MicroCode";
	}
	public ECFIcon _getDisplayIcon(boolean expanded) {
		return getECFIcon("vpd", expanded);
	}
	public void runmicro()
	{
		System.out.println("In Run MicroCode ...");
		try{
			ESpace espace = context_.getESpace();
			// An empty NodeInfo is used as a template with indexOf, so the parent list's own
			// matching decides which node entry is used.
			NodeInfo ninfo = (NodeInfo)parentlist.get(parentlist.indexOf(new NodeInfo()));
			System.out.println("Node " +ninfo);
			command_ = new MicroCodeCommandInvscout(ninfo);
			command_.init(ninfo);
                	// The command runs with a null argument. A null result would throw on
                	// toString, and the outer handler would then write "Failed".
                	Object     result = command_.execute(null);
			String invoutput = result.toString();
			try{
				if(invoutput!=null)
				{
					microCodeOutput(espace,invoutput);
				}
				else
				{
					microCodeOutput(espace,"Failed");
				}
				
			}
			catch(Exception i){
				microCodeOutput(espace,"Failed");
			}
		}	
		catch(Exception r)
		{
			// Any failure before output is written is logged and replaced by a "Failed" result. If
			// writing that also fails, it is only logged.
			System.err.println(r);
			try{
				microCodeOutput(context_.getESpace(),"Failed");
			}
			catch(Exception f){
				System.err.println(f);
			}
		}

	}
	/**
	 * Looks up entry lists matching the parent context and a StandardTemplate, and takes the first
	 * one. It then replaces that list's StandardTemplate with one whose microCodeOutput holds the
	 * converted string and writes it back with set. Exceptions propagate to runmicro.
	 */
	public void microCodeOutput(ESpace espace,String invoutput)throws Exception{
		EntryList micro = (EntryList) espace.lookup(
					new Entry[]{new ParentContext(parentlist.getID())
							,new StandardTemplate()}).get(0);
		System.out.println("Micro "+micro);
		int i=micro.indexOf(new StandardTemplate());
		StandardTemplate st=(StandardTemplate)micro.get(i);
		st.microCodeOutput=VPD.stringToByteArray(invoutput);
		micro.set(i,st);

	}
	
}
