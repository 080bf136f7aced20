/*
 * Gathers node details by running shell commands and reading their first output lines. getNodes
 * first checks through checkCWS that the node number command prints 0. It then lists node host
 * names with SDRGetObjects, resolves each address with host, and reads each processor id by
 * running uname -m through rsh to MName and dsh. Results build up in the spnodes field, so
 * printTest needs a prior getNodes call that returned a list. addRhostsEntries runs a remote echo
 * on each listed node that appends MName and svcagent to /.rhosts.
 */
package com.ibm.sa.psa;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

public class SPNodeInfo	 
{

	
	Vector spnodes;
	SPNode spn;
	
	public String DSHDIR = new String("/usr/lpp/ssp/bin/");

	String MName = null;

    public SPNodeInfo(String mName) 
    {
		// The trimmed name is the rsh target for every remote command and the text written by
		// addRhostsEntries.
		MName = mName.trim();
	}

	/**
	 * Any failure, such as no output or a command that could not start, is caught and gives false.
	 */
	public boolean checkCWS ()
	{
		try	
		{
			String command="/usr/lpp/ssp/install/bin/node_number";
			Process p = execute(command);
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String temp = br.readLine();
			temp=temp.trim();
			/* node number 0 means this is the control workstation */
			if (!temp.equals("0"))
			{
				return false;
			}
		}catch(Exception e) {return false;}
	return true;
	}

	/**
	 * Returns one untrimmed string per output line, or null when running or reading the command
	 * throws.
	 */
	public Vector getNodeNames()
	{
		Process p=null;
		BufferedReader br=null;
		String temp1=null;
        Vector ll = new Vector(0);
		String	command = "/usr/lpp/ssp/bin/SDRGetObjects -x -G Node initial_hostname";
		try 
		{


            p = execute(command);
			br = new BufferedReader (new InputStreamReader (p.getInputStream()));
			
			while ((temp1 = br.readLine ()) != null) {
				ll.addElement(temp1);
			}
			
		}catch (Exception e){e.printStackTrace(); return null;}
		return ll;
	}
	
	public Vector getNodes()
	{
		if (checkCWS())
		{
			return getNodes(getNodeNames());
		}
		else
		{
			System.out.println(" This is not a CWS");
			return null;
		}
	}
	
	/**
	 * Returns null for an empty name list; otherwise spnodes is replaced with a new vector on each
	 * call.
	 */
	public Vector getNodes(Vector ll)
	{
		System.out.println("The NodeNames Are: " + ll);
		if (ll.size() == 0)
		{
			return null;
		}
		spnodes=new Vector(10);
		for (int i=0;i<ll.size();i++)
		{
			spn = new SPNode();

			//To Get Ip Address...
			String hname = (String)ll.elementAt(i);
			spn.hostName=hname.trim();
		    Process p= execute("host "+hname.trim());
			try
			{
				BufferedReader br = new BufferedReader (new InputStreamReader (p.getInputStream()));
				String temp2 = br.readLine();
				int startindex = temp2.indexOf(" is ");
				int endindex = temp2.indexOf(",");
				String ipaddress = null;
				if(startindex !=-1 && endindex !=-1)
				{
					ipaddress = temp2.substring(startindex+4,endindex);
				}
				else if(startindex !=-1)
				{
					ipaddress = temp2.substring(startindex+4);
				}
				else
				{
					ipaddress = "0.0.0.0"; 
				}
				spn.ipAddress = ipaddress.trim(); 
				br.close();
			    br = null;

			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
			p.destroy();


			//To Get ProcessorId...

			p = execute("rsh "+MName+" -l root "+DSHDIR+"dsh -w "+ hname +" uname -m");
			try 
			{
				BufferedReader br = new BufferedReader (new InputStreamReader (p.getInputStream()));
				String temp = br.readLine();
				// Keeps the text after the first colon, so "n1: 0001" gives "0001"; with no colon,
				// indexOf returns -1 and the whole line is kept.
				spn.processorId = temp.substring(temp.indexOf(":")+1).trim();
			}
			catch (IOException e )
			{
				e.printStackTrace();
			}
			spnodes.addElement(spn);
		}

        return spnodes;
	}
	
	public Process execute(String s)
	{
		try 
		{
			// Returns null when exec throws, after printing the command.
			return Runtime.getRuntime().exec(s);
		}catch (Exception  e) {System.out.println("Failed to execute the Command "+ s); } 
		return null;
	}	
	
	public void printTest()
	{
		for (int i=0;i<spnodes.size();i++)
		{
			System.out.println ("&&&&&&&&&"+((SPNode)spnodes.elementAt(i)).hostName+((SPNode)spnodes.elementAt(i)).ipAddress+"&&&&&&&");
		}
	}
		
	public void addRhostsEntries()
	{
 		Process p=null;
        Vector ll = getNodeNames();
		if (ll.size() == 0)
		{
			return;
		}
		for (int i=0;i<ll.size();i++)
		{	
			 try
			 {
			 			p=execute("rsh "+MName+" -l root "+ DSHDIR+"dsh -w  " + ll.elementAt(i) + "' echo "+MName+" svcagent >> /.rhosts'");
				// Waiting on each process makes the nodes run one after another.
				p.waitFor();
			 }catch(Exception e){e.printStackTrace();}
		}
	}
}
