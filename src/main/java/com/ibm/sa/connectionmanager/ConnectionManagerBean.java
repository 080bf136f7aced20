package com.ibm.sa.connectionmanager;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.EnrollUtils;
import com.ibm.sa.igndialer.IGNDialer;

import java.util.ArrayList;
import java.util.List;

/**
 * Bean for ConnectionManager.
 */
public class ConnectionManagerBean extends AbstractBean {

    private static final JxInfo CONNECTTYPE2SDR_INFO = new JxInfo(1);

    private static final JxInfo IPADDRESSSDR_INFO = new JxInfo(2, true);

    private static final JxInfo BACKUPIPADDRESSSDR_INFO = new JxInfo(3);

    private static final JxInfo CFGUPDATEPASSWORD_INFO = new JxInfo(4);

    private static final JxInfo PROXYTYPE_INFO = new JxInfo(5);

    private static final JxInfo PROXYIP2SDR_INFO = new JxInfo(6);

    private static final JxInfo PROXYPORT2SDR_INFO = new JxInfo(7);

    private static final JxInfo PROXYUSER_INFO = new JxInfo(8);

    private static final JxInfo PROXYPASSWORD_INFO = new JxInfo(9);

    private static final JxInfo SDRCONNECTTIMEOUT_INFO = new JxInfo(10);

    private static final JxInfo SDRREADTIMEOUT_INFO = new JxInfo(11);

    private static final JxInfo CHUNKTOSDR_INFO = new JxInfo(12);

    private static final JxInfo CHUNKDELAYTOSDR_INFO = new JxInfo(13);

    private static final JxInfo MONITORINTERVAL_INFO = new JxInfo(14);

    private static final JxInfo SACMLOGLIMIT_INFO = new JxInfo(15);

    private static final JxInfo CFGUPDATEINTERVAL_INFO = new JxInfo(16);

    private static final JxInfo DIALERKEEPALIVETIME_INFO = new JxInfo(17);

    private static final JxInfo MINGATEWAYALLOWED_INFO = new JxInfo(18);

    private static final JxInfo MAXGATEWAYALLOWED_INFO = new JxInfo(19);

    private static final JxInfo GATEWAYQUEUESIZE_INFO = new JxInfo(20);

    private static final JxInfo CHUNKFROMGATEWAY_INFO = new JxInfo(21);

    private static final JxInfo GATEWAYQUEUETIMEOUT_INFO = new JxInfo(22);

    private static final JxInfo GATEWAYREADTIMEOUT_INFO = new JxInfo(23);

    private static final JxInfo GATEWAYLIFELIMIT_INFO = new JxInfo(24);

    private static final JxInfo USESOCKS_INFO = new JxInfo(25);

    private static final JxInfo USEPRIMARY_INFO = new JxInfo(26);

    private static final JxInfo USEBACKUP_INFO = new JxInfo(27);

    static {
        MINGATEWAYALLOWED_INFO.setEmptyValid(false);
        MINGATEWAYALLOWED_INFO.setRequired(true);

        MAXGATEWAYALLOWED_INFO.setEmptyValid(false);
        MAXGATEWAYALLOWED_INFO.setRequired(true);

        GATEWAYQUEUESIZE_INFO.setEmptyValid(false);
        GATEWAYQUEUESIZE_INFO.setRequired(true);

        GATEWAYQUEUETIMEOUT_INFO.setEmptyValid(false);
        GATEWAYQUEUETIMEOUT_INFO.setRequired(true);
        GATEWAYQUEUETIMEOUT_INFO.setMin(2);

        GATEWAYREADTIMEOUT_INFO.setEmptyValid(false);
        GATEWAYREADTIMEOUT_INFO.setRequired(true);
        GATEWAYREADTIMEOUT_INFO.setMin(2);

        GATEWAYLIFELIMIT_INFO.setEmptyValid(false);
        GATEWAYLIFELIMIT_INFO.setRequired(true);
        GATEWAYLIFELIMIT_INFO.setMin(1);

        IPADDRESSSDR_INFO.setEmptyValid(false);
        IPADDRESSSDR_INFO.setRequired(true);

        BACKUPIPADDRESSSDR_INFO.setRequired(false);

        CONNECTTYPE2SDR_INFO.setRequired(true);

        SDRCONNECTTIMEOUT_INFO.setEmptyValid(false);
        SDRCONNECTTIMEOUT_INFO.setRequired(true);
        SDRCONNECTTIMEOUT_INFO.setMin(2);

        SDRREADTIMEOUT_INFO.setEmptyValid(false);
        SDRREADTIMEOUT_INFO.setRequired(true);
        SDRREADTIMEOUT_INFO.setMin(2);

        CHUNKFROMGATEWAY_INFO.setEmptyValid(false);
        CHUNKFROMGATEWAY_INFO.setRequired(true);
        CHUNKFROMGATEWAY_INFO.setMin(3);

        CHUNKTOSDR_INFO.setEmptyValid(false);
        CHUNKTOSDR_INFO.setRequired(true);
        CHUNKTOSDR_INFO.setMin(3);

        CHUNKDELAYTOSDR_INFO.setEmptyValid(false);
        CHUNKDELAYTOSDR_INFO.setRequired(true);

        MONITORINTERVAL_INFO.setEmptyValid(false);
        MONITORINTERVAL_INFO.setRequired(true);
        MONITORINTERVAL_INFO.setMin(1);

        SACMLOGLIMIT_INFO.setEmptyValid(false);
        SACMLOGLIMIT_INFO.setRequired(true);
        SACMLOGLIMIT_INFO.setMin(3);

        CFGUPDATEINTERVAL_INFO.setEmptyValid(false);
        CFGUPDATEINTERVAL_INFO.setRequired(true);
        CFGUPDATEINTERVAL_INFO.setMin(1);

        DIALERKEEPALIVETIME_INFO.setEmptyValid(false);
        DIALERKEEPALIVETIME_INFO.setRequired(true);

        PROXYIP2SDR_INFO.setRequired(false);
        PROXYPORT2SDR_INFO.setRequired(false);
        PROXYUSER_INFO.setRequired(false);
        PROXYPASSWORD_INFO.setRequired(false);
        PROXYPASSWORD_INFO.setField(0);

        USESOCKS_INFO.setRequired(false);

        CFGUPDATEPASSWORD_INFO.setEmptyValid(false);
        CFGUPDATEPASSWORD_INFO.setRequired(true);
        CFGUPDATEPASSWORD_INFO.setField(0);

        USEPRIMARY_INFO.setEmptyValid(false);
        USEPRIMARY_INFO.setRequired(false);
        USEPRIMARY_INFO.setHidden(true);

        USEBACKUP_INFO.setRequired(false);
        USEBACKUP_INFO.setHidden(true);
        
        IPADDRESSSDR_INFO.setHidden(true);
        BACKUPIPADDRESSSDR_INFO.setHidden(true);
    }

    /**
     * The ConnectionManager object associated with this bean.
     */
    private transient ConnectionManager assoc_;

    /**
     * Constructor for ConnectionManagerBean.
     */
    public ConnectionManagerBean() {
        makeLink(new ConnectionManager(true));
    }

    
    /**
     * Gets proper icon corresponding to ConnectionManager.
     * @param selected True if current item is selected
     * @return Display icon
     */
    public ECFIcon _getDisplayIcon(boolean selected) {
        return getECFIcon("sacm", selected);
    }

    /**
     * Gets the displayed name of ConnectionManager object.
     * @return Display name
     */
    public String _getDisplayName() {
        return "ConnectionManager " + ((assoc_.isPrimary().booleanValue()) ? ""
                : "(Secondary)");
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.ecf.entry.AbstractBean#afterAddTo(
     * com.ibm.ecf.espace.EID, java.util.List)
     */
    public void afterAddTo(EID parentID, List membersEIDS) {
        List tmpList = new ArrayList();
        tmpList.add(assoc_);
        afterUpdate(parentID, tmpList);
    }

    /* 
     * (non-Javadoc)
     * @see com.ibm.ecf.entry.AbstractBean#afterDeleteFrom(
     * com.ibm.ecf.espace.EID, com.ibm.ecf.komo.entry.Entry)
     */
    public void afterDeleteFrom(EID parentID, Entry childEntry) {
        List list = new ArrayList();
        list.add(assoc_);
        afterUpdate(parentID, list);
        try {
            List dialerLists = getESpace().lookup(
                    new Entry[]{new IGNDialer(),
                            new ParentContext(parentID)});

            if (dialerLists != null && dialerLists.size() > 0) {
                for (int i = 0; i < dialerLists.size(); i++) {
                    EntryList entryList = (EntryList) dialerLists.get(i);
                    getESpace().remove(entryList.getID());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 
     * (non-Javadoc)
     * @see com.ibm.ecf.entry.AbstractBean#afterUpdate(
     * com.ibm.ecf.espace.EID, java.util.List)
     */
    public void afterUpdate(EID parentID, List memberEIDs) {
        try {
            EnrollUtils.addTransaction(getESpace(), parentID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Return true if the entry can be deleted.
     *
     * @return boolean
     */
    public boolean can_delete() {
        return true;
    }

    /** 
     * Get "backupIPAddressSdr".
     * @return String value of attribute
     */
    public String getBackupIpAddressSdr() {
        return assoc_.getBackupIpAddressSdr();
    }

    /** 
    * Get JxInfo information on the attribute "backupIPAddressSdr".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getBackupIpAddressSdr_info() {
        return BACKUPIPADDRESSSDR_INFO;
    }

    /** 
     * Get "cfgUpdateInterval".
     * @return Integer value of attribute
     */
    public Integer getCfgUpdateInterval() {
        return assoc_.getCfgUpdateInterval();
    }

    /** 
    * Get JxInfo information on the attribute "cfgUpdateInterval".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getCfgUpdateInterval_info() {
        return CFGUPDATEINTERVAL_INFO;
    }

    /** 
     * Get "cfgUpdatePassword".
     * @return String value of attribute
     */
    public String getCfgUpdatePassword() {
        return assoc_.getCfgUpdatePassword();
    }

    /** 
    * Get JxInfo information on the attribute "cfgUpdatePassword".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getCfgUpdatePassword_info() {
        return CFGUPDATEPASSWORD_INFO;
    }

    /** 
     * Get "chunkDelayToSdr".
     * @return Integer value of attribute
     */
    public Integer getChunkDelayToSdr() {
        return assoc_.getChunkDelayToSdr();
    }

    /** 
    * Get JxInfo information on the attribute "chunkDelayToSdr".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getChunkDelayToSdr_info() {
        return CHUNKDELAYTOSDR_INFO;
    }

    /** 
     * Get "chunkFromGateway".
     * @return Integer value of attribute
     */
    public Integer getChunkFromGateway() {
        return assoc_.getChunkFromGateway();
    }

    /** 
    * Get JxInfo information on the attribute "chunkFromGateway".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getChunkFromGateway_info() {
        return CHUNKFROMGATEWAY_INFO;
    }

    /** 
     * Get "chunkToSdr".
     * @return Integer value of attribute
     */
    public Integer getChunkToSdr() {
        return assoc_.getChunkToSdr();
    }

    /** 
    * Get JxInfo information on the attribute "chunkToSdr".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getChunkToSdr_info() {
        return CHUNKTOSDR_INFO;
    }

    /** 
     * Get "connectType2Sdr".
     * @return Boolean value of attribute
     */
    public Boolean getConnectType2Sdr() {
        return assoc_.getConnectType2Sdr();
    }

    /** 
    * Get JxInfo information on the attribute "connectType2Sdr".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getConnectType2Sdr_info() {
        return CONNECTTYPE2SDR_INFO;
    }

    /** 
     * Get "dialerKeepAliveTime".
     * @return Integer value of attribute
     */
    public Integer getDialerKeepAliveTime() {
        return assoc_.getDialerKeepAliveTime();
    }

    /** 
    * Get JxInfo information on the attribute "dialerKeepAliveTime".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getDialerKeepAliveTime_info() {
        return DIALERKEEPALIVETIME_INFO;
    }

    /** 
     * Get "gatewayLifeLimit".
     * @return Integer value of attribute
     */
    public Integer getGatewayLifeLimit() {
        return assoc_.getGatewayLifeLimit();
    }

    /** 
    * Get JxInfo information on the attribute "gatewayLifeLimit".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getGatewayLifeLimit_info() {
        return GATEWAYLIFELIMIT_INFO;
    }

    /** 
     * Get "gatewayQueueSize".
     * @return Integer value of attribute
     */
    public Integer getGatewayQueueSize() {
        return assoc_.getGatewayQueueSize();
    }

    /** 
    * Get JxInfo information on the attribute "gatewayQueueSize".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getGatewayQueueSize_info() {
        return GATEWAYQUEUESIZE_INFO;
    }

    /** 
     * Get "gatewayQueueTimeout".
     * @return Integer value of attribute
     */
    public Integer getGatewayQueueTimeout() {
        return assoc_.getGatewayQueueTimeout();
    }

    /** 
    * Get JxInfo information on the attribute "gatewayQueueTimeout".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getGatewayQueueTimeout_info() {
        return GATEWAYQUEUETIMEOUT_INFO;
    }

    /** 
     * Get "gatewayReadTimeout".
     * @return Integer value of attribute
     */
    public Integer getGatewayReadTimeout() {
        return assoc_.getGatewayReadTimeout();
    }

    /** 
    * Get JxInfo information on the attribute "gatewayReadTimeout".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getGatewayReadTimeout_info() {
        return GATEWAYREADTIMEOUT_INFO;
    }

    /** 
     * Get "ipAddressSdr".
     * @return String value of attribute
     */
    public String getIpAddressSdr() {
        return assoc_.getIpAddressSdr();
    }

    /** 
    * Get JxInfo information on the attribute "ipAddressSdr".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getIpAddressSdr_info() {
        return IPADDRESSSDR_INFO;
    }

    /** 
     * Get "maxGatewayAllowed".
     * @return Integer value of attribute
     */
    public Integer getMaxGatewayAllowed() {
        return assoc_.getMaxGatewayAllowed();
    }

    /** 
    * Get JxInfo information on the attribute "maxGatewayAllowed".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getMaxGatewayAllowed_info() {
        return MAXGATEWAYALLOWED_INFO;
    }

    /** 
     * Get "minGatewayAllowed".
     * @return Integer value of attribute
     */
    public Integer getMinGatewayAllowed() {
        return assoc_.getMinGatewayAllowed();
    }

    /** 
    * Get JxInfo information on the attribute "minGatewayAllowed".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getMinGatewayAllowed_info() {
        return MINGATEWAYALLOWED_INFO;
    }

    /** 
     * Get "monitorInterval".
     * @return Integer value of attribute
     */
    public Integer getMonitorInterval() {
        return assoc_.getMonitorInterval();
    }

    /** 
    * Get JxInfo information on the attribute "monitorInterval".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getMonitorInterval_info() {
        return MONITORINTERVAL_INFO;
    }

    /** 
     * Get "proxyIp2Sdr".
     * @return String value of attribute
     */
    public String getProxyIp2Sdr() {
        return assoc_.getProxyIp2Sdr();
    }

    /** 
    * Get JxInfo information on the attribute "proxyIp2Sdr".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getProxyIp2Sdr_info() {
        return PROXYIP2SDR_INFO;
    }

    /** 
     * Get "proxyPassword".
     * @return String value of attribute
     */
    public String getProxyPassword() {
        return assoc_.getProxyPassword();
    }

    /** 
    * Get JxInfo information on the attribute "proxyPassword".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getProxyPassword_info() {
        return PROXYPASSWORD_INFO;
    }

    /** 
     * Get "proxyPort2Sdr".
     * @return Integer value of attribute
     */
    public Integer getProxyPort2Sdr() {
        return assoc_.getProxyPort2Sdr();
    }

    /** 
    * Get JxInfo information on the attribute "proxyPort2Sdr".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getProxyPort2Sdr_info() {
        return PROXYPORT2SDR_INFO;
    }

    /** 
     * Get "proxyUser".
     * @return String value of attribute
     */
    public String getProxyUser() {
        return assoc_.getProxyUser();
    }

    /** 
    * Get JxInfo information on the attribute "proxyUser".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getProxyUser_info() {
        return PROXYUSER_INFO;
    }

    /** 
     * Get "sacmLogLimit".
     * @return Integer value of attribute
     */
    public Integer getSacmLogLimit() {
        return assoc_.getSacmLogLimit();
    }

    /** 
    * Get JxInfo information on the attribute "sacmLogLimit".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getSacmLogLimit_info() {
        return SACMLOGLIMIT_INFO;
    }

    /** 
     * Get "sdrConnectTimeout".
     * @return Integer value of attribute
     */
    public Integer getSdrConnectTimeout() {
        return assoc_.getSdrConnectTimeout();
    }

    /** 
    * Get JxInfo information on the attribute "sdrConnectTimeout".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getSdrConnectTimeout_info() {
        return SDRCONNECTTIMEOUT_INFO;
    }

    /** 
     * Get "sdrReadTimeout".
     * @return Integer value of attribute
     */
    public Integer getSdrReadTimeout() {
        return assoc_.getSdrReadTimeout();
    }

    /** 
    * Get JxInfo information on the attribute "sdrReadTimeout".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getSdrReadTimeout_info() {
        return SDRREADTIMEOUT_INFO;
    }

    /** 
     * Get "useBackup".
     * @return Boolean value of attribute
     */
    public Boolean getUseBackup() {
        return assoc_.getUseBackup();
    }

    /** 
    * Get JxInfo information on the attribute "useBackup".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getUseBackup_info() {
        return USEBACKUP_INFO;
    }

    /** 
     * Get "usePrimary".
     * @return Boolean value of attribute
     */
    public Boolean getUsePrimary() {
        return assoc_.getUsePrimary();
    }

    /** 
    * Get JxInfo information on the attribute "usePrimary".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getUsePrimary_info() {
        return USEPRIMARY_INFO;
    }

    /** 
     * Get "useSocks".
     * @return Boolean value of attribute
     */
    public Boolean getUseSocks() {
        return assoc_.getUseSocks();
    }

    /** 
    * Get JxInfo information on the attribute "useSocks".
    * @return JxInfo, explaining the attribute
    */
    public JxInfo getUseSocks_info() {
        return USESOCKS_INFO;
    }

    /**
     * Returns true if the entry cannot have children.
     *
     * @return boolean
     */
    public boolean leaf() {
        return false;
    }

    /**
     * Make link between the bean and its associated ConnectionManager.
     * @param entry The entry to link to.
     */
    public void makeLink(Entry entry) {
        assoc_ = (ConnectionManager) entry;
        super.makeLink(entry);
    }

    /** 
     * Set "backupIPAddressSdr".
     * @param backupIpAddressSdr String value of attribute
     */
    public void setBackupIpAddressSdr(String backupIpAddressSdr) {
        assoc_.setBackupIpAddressSdr(backupIpAddressSdr);
    }

    /** 
     * Set "cfgUpdateInterval".
     * @param cfgUpdateInterval Integer value of attribute
     */
    public void setCfgUpdateInterval(Integer cfgUpdateInterval) {
        assoc_.setCfgUpdateInterval(cfgUpdateInterval);
    }

    /** 
     * Set "cfgUpdatePassword".
     * @param cfgUpdatePassword String value of attribute
     */
    public void setCfgUpdatePassword(String cfgUpdatePassword) {
        assoc_.setCfgUpdatePassword(cfgUpdatePassword);
    }

    /** 
     * Set "chunkDelayToSdr".
     * @param chunkDelayToSdr Integer value of attribute
     */
    public void setChunkDelayToSdr(Integer chunkDelayToSdr) {
        assoc_.setChunkDelayToSdr(chunkDelayToSdr);
    }

    /** 
     * Set "chunkFromGateway".
     * @param chunkFromGateway Integer value of attribute
     */
    public void setChunkFromGateway(Integer chunkFromGateway) {
        assoc_.setChunkFromGateway(chunkFromGateway);
    }

    /** 
     * Set "chunkToSdr".
     * @param chunkToSdr Integer value of attribute
     */
    public void setChunkToSdr(Integer chunkToSdr) {
        assoc_.setChunkToSdr(chunkToSdr);
    }

    /** 
     * Set "connectType2Sdr".
     * @param connectType2Sdr Boolean value of attribute
     */
    public void setConnectType2Sdr(Boolean connectType2Sdr) {
        assoc_.setConnectType2Sdr(connectType2Sdr);
    }

    /** 
     * Set "dialerKeepAliveTime".
     * @param dialerKeepAliveTime Integer value of attribute
     */
    public void setDialerKeepAliveTime(Integer dialerKeepAliveTime) {
        assoc_.setDialerKeepAliveTime(dialerKeepAliveTime);
    }

    /** 
     * Set "gatewayLifeLimit".
     * @param gatewayLifeLimit Integer value of attribute
     */
    public void setGatewayLifeLimit(Integer gatewayLifeLimit) {
        assoc_.setGatewayLifeLimit(gatewayLifeLimit);
    }

    /** 
     * Set "gatewayQueueSize".
     * @param gatewayQueueSize Integer value of attribute
     */
    public void setGatewayQueueSize(Integer gatewayQueueSize) {
        assoc_.setGatewayQueueSize(gatewayQueueSize);
    }

    /** 
     * Set "gatewayQueueTimeout".
     * @param gatewayQueueTimeout Integer value of attribute
     */
    public void setGatewayQueueTimeout(Integer gatewayQueueTimeout) {
        assoc_.setGatewayQueueTimeout(gatewayQueueTimeout);
    }

    /** 
     * Set "gatewayReadTimeout".
     * @param gatewayReadTimeout Integer value of attribute
     */
    public void setGatewayReadTimeout(Integer gatewayReadTimeout) {
        assoc_.setGatewayReadTimeout(gatewayReadTimeout);
    }

    /** 
     * Set "ipAddressSdr".
     * @param ipAddressSdr String value of attribute
     */
    public void setIpAddressSdr(String ipAddressSdr) {
        assoc_.setIpAddressSdr(ipAddressSdr);
    }

    /** 
     * Set "maxGatewayAllowed".
     * @param maxGatewayAllowed Integer value of attribute
     */
    public void setMaxGatewayAllowed(Integer maxGatewayAllowed) {
        assoc_.setMaxGatewayAllowed(maxGatewayAllowed);
    }

    /** 
     * Set "minGatewayAllowed".
     * @param minGatewayAllowed Integer value of attribute
     */
    public void setMinGatewayAllowed(Integer minGatewayAllowed) {
        assoc_.setMinGatewayAllowed(minGatewayAllowed);
    }

    /** 
     * Set "monitorInterval".
     * @param monitorInterval Integer value of attribute
     */
    public void setMonitorInterval(Integer monitorInterval) {
        assoc_.setMonitorInterval(monitorInterval);
    }

    /** 
     * Set "proxyIp2Sdr".
     * @param proxyIp2Sdr String value of attribute
     */
    public void setProxyIp2Sdr(String proxyIp2Sdr) {
        assoc_.setProxyIp2Sdr(proxyIp2Sdr);
    }

    /** 
     * Set "proxyPassword".
     * @param proxyPassword String value of attribute
     */
    public void setProxyPassword(String proxyPassword) {
        assoc_.setProxyPassword(proxyPassword);
    }

    /** 
     * Set "proxyPort2Sdr".
     * @param proxyPort2Sdr Integer value of attribute
     */
    public void setProxyPort2Sdr(Integer proxyPort2Sdr) {
        assoc_.setProxyPort2Sdr(proxyPort2Sdr);
    }

    /** 
     * Set "proxyUser".
     * @param proxyUser String value of attribute
     */
    public void setProxyUser(String proxyUser) {
        assoc_.setProxyUser(proxyUser);
    }

    /** 
     * Set "sacmLogLimit".
     * @param sacmLogLimit Integer value of attribute
     */
    public void setSacmLogLimit(Integer sacmLogLimit) {
        assoc_.setSacmLogLimit(sacmLogLimit);
    }

    /** 
     * Set "sdrConnectTimeout".
     * @param sdrConnectTimeout Integer value of attribute
     */
    public void setSdrConnectTimeout(Integer sdrConnectTimeout) {
        assoc_.setSdrConnectTimeout(sdrConnectTimeout);
    }

    /** 
     * Set "sdrReadTimeout".
     * @param sdrReadTimeout Integer value of attribute
     */
    public void setSdrReadTimeout(Integer sdrReadTimeout) {
        assoc_.setSdrReadTimeout(sdrReadTimeout);
    }

    /** 
     * Set "useBackup".
     * @param useBackup Boolean value of attribute
     */
    public void setUseBackup(Boolean useBackup) {
        assoc_.setUseBackup(useBackup);
    }

    /** 
     * Set "usePrimary".
     * @param usePrimary Boolean value of attribute
     */
    public void setUsePrimary(Boolean usePrimary) {
        assoc_.setUsePrimary(usePrimary);
    }

    /** 
     * Set "useSocks".
     * @param useSocks Boolean value of attribute
     */
    public void setUseSocks(Boolean useSocks) {
        assoc_.setUseSocks(useSocks);
    }

}
