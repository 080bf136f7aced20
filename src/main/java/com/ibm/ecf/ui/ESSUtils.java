package com.ibm.ecf.ui;

import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.sa.entry.IBMUser;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.SitePassword;
import com.ibm.sa.entry.alternateIPAddress;
import com.ibm.sa.security.ToolsSecurity;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * class with general purpose methods
 * 
 */
public class ESSUtils {
	private static ESpace espace_ = null;
	
	/**
	 * Method to update SitePassword entry for given site
	 * 
	 * @param site String name of site
	 * @param password String new password for given site
	 * @return String stored (MD5 hashed) password if modification succeeded, else null
	 */
	public static String changePassword(String site, String password) {
		return changePassword(site,password,true);
	}

	/**
	 * Method to update SitePassword entry for given site
	 * 
	 * @param site String name of site
	 * @param password String new password for given site
	 * @param hash whether to store the MD5 hash of the password
	 * @return String stored password if modification succeeded, else null
	 */
	public static String changePassword(String site, String password, boolean hash) {
		SitePassword sp = null;
		String psw = null;
		try {
			List lst = ESpaceUtils.getESpace().lookup(
					new Entry[] { new SitePassword(site) });
			if (lst == null || lst.size() == 0)
				return null;
			EntryList el = (EntryList) lst.get(0);
			// check key in list
			int j = el.indexOf(new SitePassword());
			sp = (SitePassword) el.get(j);
			sp.password = hash ? ToolsSecurity.getMD5(password) : password;
			el.set(j, sp);
			psw = sp.password;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return psw;
	}
	
	private static ESpace findESpace() {
		ESpace space = null;
		try {
			String url = System.getProperty("ecf.ods.url",System.getProperty("ecf.url","espace:remote:/ESpaceSrv"));
			space = ESpaceManager.getESpace(url, System.getProperties());
		} catch (Exception e) {
			throw new IllegalStateException("ESpace lookup failed", e);
		}

		return space;
	}
	
	public static List getAIPList(String ipaddr) {
		List lst = null;
		try {
			lst = getESpace().lookup(new Entry[] {new alternateIPAddress(ipaddr, null)});
		} catch (RemoteException e) {
			// lookup failure yields null
		}
	
		return lst;
	}
	
	/**
	 * Method to return a Vector of SA nodes with the alternate ipaddress
	 * supplied by the caller
	 * @param ipaddr String ip address to look up
	 * @return Vector of NodeInfo for alternate hosts for the SA node whose
	 *  ipaddress was supplied by caller
	 */
	public static Vector getAlternateHosts(String ipaddr) {
		List lst = getAIPList(ipaddr);
		Vector result = new Vector();
		if(lst == null)
			return result;

		EntryList el;
		for(Iterator it = lst.iterator(); it.hasNext();) {
			el = (EntryList)it.next();
			try {
				result.addElement((NodeInfo) ODSUtil.ancestorLookup(getESpace(), el.getID(), new NodeInfo()));
			} catch (Exception e) {
				continue;
			}
		}
		return result;
	}

	public static ESpace getESpace() {
		if (espace_ == null) {
			ESSUtils.setESpace(findESpace());
		}
		return espace_;
	}

	/**
	 * Method to determine if given password matches password in SitePassword
	 * or IBMUser entry in SA node status database
	 * 
	 * @param userid String
	 * @return String MD5 hash of password if match; else null
	 */
	public static String isPasswordCorrect(String userid, String password) {
		List lst = null;
		try {
			String md5 = ToolsSecurity.getMD5(password);
			if(userid.equals("saui") || userid.equals("inst")) {
				lst = ESpaceUtils.getESpace().lookup(
						new Entry[] { new SitePassword(md5) }, ESpace.EMPTY_TEMPLATE, 1);
			}
			else {
				lst = ESpaceUtils.getESpace().lookup(
						new Entry[] { new IBMUser(null,null,null,null,md5) }, ESpace.EMPTY_TEMPLATE, 1);
			}
			if (lst == null || lst.size() == 0)
				return null;
			return md5;
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Method to determine if given password matches password in SitePassword
	 * or IBMUser entry in SA node status database
	 * 
	 * @param password char[]
	 * @return String MD5 hash of password if match; else null
	 */
	public static String isPasswordCorrect(String userid, char[] password) {
		return isPasswordCorrect(userid, new String(password));
	}

	public static void setESpace(ESpace espace) {
		espace_ = espace;
	}

}
