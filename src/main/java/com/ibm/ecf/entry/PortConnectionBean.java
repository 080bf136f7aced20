package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

/**
 * Name:  PortConnectionBean  
 * Description:  This represents an actual connection in the system to be made 
 * between two ports of two objects.
 */
public class PortConnectionBean extends AbstractBean {
  
  protected PortConnection assoc_;

  /**
   * Constructor
   */  
  public PortConnectionBean() {
    makeLink(new PortConnection());
  }

  /**
   * Return the output bean name
   * @return String output bean name
   */
  public String getOutputBeanName() {
    return assoc_.outputBeanName;
  }
  /**
   * Set the output bean name
   * @param outputBeanName new output bean name
   */
  public void setOutputBeanName(String outputBeanName) {
    assoc_.outputBeanName = outputBeanName;
  }
  
  /**
   * Return the output port name
   * @return String output port name
   */
  public String getOutputPortName() {
    return assoc_.outputPortName;
  }
  /**
   * Set the output port name
   * @param outputPortName new output port name
   */
  public void setOutputPortName(String outputPortName) {
    assoc_.outputPortName = outputPortName;
  }
  
  /**
   * Return the input bean name
   * @return String input bean name
   */
  public String getInputBeanName() {
    return assoc_.inputBeanName;
  }
  /**
   * Set the input bean name
   * @param inputBeanName new inputBean name
   */
  public void setInputBeanName(String inputBeanName) {
    assoc_.inputBeanName = inputBeanName;
  }
  
  /**
   * Return the input port name
   * @return String input port name
   */
  public String getInputPortName() {
    return assoc_.inputPortName;
  }
  /**
   * Set the input port name
   * @param inputPortName new input port name
   */
  public void setInputPortName(String inputPortName) {
    assoc_.inputPortName = inputPortName;
  }
  
  /**
   * This method registers the required bean for events from this instance.
   * @param obj Entry for which this instance is a bean.
   */
	public void makeLink(Entry obj) {
		assoc_ = (PortConnection)obj;
		super.makeLink(obj);
	}

  /**
   * Return the displayed name
   * @return String displayed name
   */
	public String _getDisplayName() {
	  StringBuffer dispName = new StringBuffer();
	  dispName.append(this.getOutputBeanName());
	  dispName.append('.');
	  dispName.append(this.getOutputPortName());
	  dispName.append(" -> ");
	  dispName.append(this.getInputBeanName());
	  dispName.append('.');
	  dispName.append(this.getInputPortName());
	  return dispName.toString();
	}
  
  /**
   * Return the displayed icon
   * @return ECFIcon icon
   */
	public ECFIcon _getDisplayIcon(boolean leaf) {
	  return getECFIcon( "connector",  leaf );
	}
  
  /**
   * Return whether this a leaf node in the Komodo tree
   * @return true
   */
	public boolean leaf() {
	  return true;
	}
}
