/*
 * Base for single-thread installer jobs, holding the space, parent EID, host and status text that
 * a runner reads.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.jx.SpInstallerThreadRunner;
import com.ibm.ecf.jx.SpSingleThread;

public abstract class SpAbstractInstaller
	implements SpSingleThread
{
  protected ESpace espace_;
  protected EID eid_;
  protected String host_;
  /**
   * Static, so setRunner on any instance replaces the runner that every instance uses.
   */
  protected static SpInstallerThreadRunner runner_;
  protected String text_;

  public SpAbstractInstaller(ESpace espace,EID parentId,String host)
  {
	espace_		= espace;
	eid_		= parentId;
	host_		= host;
	text_		= "Starting";
  }

  public void setRunner(SpInstallerThreadRunner runner_)
  {
	SpAbstractInstaller.runner_ = runner_;
  }

  public String getRunnerText() {
	return text_;
  }
  
  public String getRunnerName() {
	return host_;
  }

}
