package com.ibm.ecf.entry;

import com.ibm.ecf.komo.lookup.entry.Name;

public class DialAccounts extends Name {
    public String code;
    public String account;
    public String userid;
    public String password;
    public String ipaddress;
    public String secondaryIpaddress;
    public String dns1;
    public String dns2;

    public DialAccounts() {}

    public DialAccounts(String id, String account, String userid, String password,
        String ipaddr, String ipaddr2, String dns1, String dns2) 
    {
        super(id);
        this.code = id;
        this.account = account;
        this.userid = userid;
        this.password = password;
        this.ipaddress = ipaddr;
        this.secondaryIpaddress = ipaddr2;
        this.dns1 = dns1;
        this.dns2 = dns2; 
    }

    /**
     * Returns the account.
     * @return String
     */
    public String getAccount() {
        return account;
    }

    /**
     * Returns the code.
     * @return String
     */
    public String getCode() {
        return code;
    }

    /**
     * Returns the dns1.
     * @return String
     */
    public String getDns1() {
        return dns1;
    }

    /**
     * Returns the dns2.
     * @return String
     */
    public String getDns2() {
        return dns2;
    }

    /**
     * Returns the ipaddress.
     * @return String
     */
    public String getIpaddress() {
        return ipaddress;
    }

    /**
     * Returns the password.
     * @return String
     */
    public String getPassword() {
        return password;
    }

    /**
     * Returns the secondaryIpaddress.
     * @return String
     */
    public String getSecondaryIpaddress() {
        return secondaryIpaddress;
    }

    /**
     * Returns the userid.
     * @return String
     */
    public String getUserid() {
        return userid;
    }

    /**
     * Sets the account.
     * @param account The account to set
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Sets the code.
     * @param code The code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Sets the dns1.
     * @param dns1 The dns1 to set
     */
    public void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    /**
     * Sets the dns2.
     * @param dns2 The dns2 to set
     */
    public void setDns2(String dns2) {
        this.dns2 = dns2;
    }

    /**
     * Sets the ipaddress.
     * @param ipaddress The ipaddress to set
     */
    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    /**
     * Sets the password.
     * @param password The password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Sets the secondaryIpaddress.
     * @param secondaryIpaddress The secondaryIpaddress to set
     */
    public void setSecondaryIpaddress(String secondaryIpaddress) {
        this.secondaryIpaddress = secondaryIpaddress;
    }

    /**
     * Sets the userid.
     * @param userid The userid to set
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

}
