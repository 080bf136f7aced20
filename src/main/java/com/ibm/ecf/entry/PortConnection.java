package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * Name:  PortConnection  
 * Description:  This represents an actual connection in the system to be made 
 * between two ports of two objects.
 */
public class PortConnection  extends AbstractEntry {
  public String outputBeanName;
  public String outputPortName;
  public String inputBeanName;
  public String inputPortName;

  /**
   * Constructor
   */  
  public PortConnection() {super();}

  /**
   * Constructor
   * @param outputBeanName bean name of output port
   * @param outputPortName port name of output
   * @param inputBeanName bean name of input port
   * @param inputPortName port name of input
   */  
  public PortConnection(String outputBeanName, String outputPortName, String inputBeanName,
                         String inputPortName) {
    super();
    this.outputBeanName = outputBeanName;
    this.outputPortName = outputPortName;
    this.inputBeanName = inputBeanName;
    this.inputPortName = inputPortName;
  }
}
