/*
 * Shows a Swing window listing microcode update rows read from per-node files fetched through the
 * ESpace, and lets the user tick rows and start a download. The constructor builds the nested
 * table panel, whose model reads each file, keeps its first non-blank line as warning text and
 * turns each later line into a tab-separated table row. Ticking a row's checkbox adds or removes
 * that row's joined text in the frame's tabledata vector, which actionPerformed later splits into
 * fields. Download posts one entry per chosen file under the "Changed" list and signals the call
 * controller, and for the client destination a background thread then hands each unique package to
 * MicroDistribute1.
 */
package com.ibm.ecf.css.callcontroller;

import com.ibm.ecf.agent.GetFileDataAgent;
import com.ibm.ecf.entry.ECFService;
import com.ibm.ecf.entry.ECFServiceCmd;
import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxPanel;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.Name;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.util.URLParser;
import com.ibm.ecf.util.WindowUtils;
import com.ibm.sa.applets.manualmicrocode.MicroDistribute1;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.i18n.I18N;
import com.ibm.sa.vpd_microcode.HSC_MTMS;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class MicroCodeFrame extends JFrame implements ActionListener
{

	/**
	 * Number of rows whose Readme or Latest Available cell holds more than three characters,
	 * counted by the table model; isEmpty reports on it.
	 */
	private int countRows;

	private JButton download;

	private JButton cancel;

	private JComboBox binorhtml;

	private JComboBox gatewayorclient;

	/**
	 * Selected rows, each held as its columns 1 to 11 joined with a trailing tab after every cell;
	 * duplicates are never added.
	 */
	private Vector tabledata;

	String files[];

	/**
	 * One entry per file: its first non-blank line, or null if the file has none; filled by the
	 * table model before the panel reads it.
	 */
	String warning[];

	JLabel warningtext;

	JDialog infoDialog;

	ESpace espace;

	/**
	 * Background distribution thread for the client destination; replaced and interrupted on each
	 * new client download.
	 */
	private Thread mdownload;

	private JxPanel panel;

	/**
	 * Lets the anonymous and nested classes reach this window, for example as the owner of dialogs
	 * and of MicroDistribute1.
	 */
	JFrame frame = this;

	public MicroCodeFrame(final ESpace espace, String[] files, int filescount,
			JxPanel panel)
	{
		super("MicroCode");

		this.espace = espace;

		// Only the first filescount entries of the given array are copied, so the array may be
		// longer than the count.
		this.files = new String[filescount];

		tabledata = new Vector();

		this.panel = panel;

		for (int i = 0; i < filescount; i++)
		{
			this.files[i] = files[i];
		}

		// Builds the table model, and with it the warning array, before the buttons exist; the
		// panel reads that array while it is built.
		MicroCodeTablePanel newContentPane = new MicroCodeTablePanel(this);

		JPanel buttonPanel = new JPanel();

		download = new JButton("Download");

		cancel = new JButton("Cancel");

		String strings[] =
		{ "MicroCode and Readme", "Readme", "MicroCode" };

		binorhtml = new JComboBox(strings);

		// Index 1 is "Readme", the only choice the listener below accepts.
		binorhtml.setSelectedIndex(1);

		strings = new String[]
		{ "Destination-Gateway", "Destination-Client" };

		gatewayorclient = new JComboBox(strings);

		gatewayorclient.setSelectedIndex(0);

		binorhtml.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent arg0)
			{
				int index = binorhtml.getSelectedIndex();
				// Choices 0 and 2 both involve microcode; the user is told they are not
				// implemented and the choice snaps back to Readme, so the download only ever
				// queues readme files.
				if (index == 0 || index == 2)
				{
					JOptionPane.showMessageDialog(frame, I18N
							.getString("microcode.notimplemented"));
					binorhtml.setSelectedIndex(1);
				}

			}
		});

		buttonPanel.setLayout(new GridLayout(1, 4));
		buttonPanel.add(binorhtml);
		buttonPanel.add(gatewayorclient);
		buttonPanel.add(download);
		buttonPanel.add(cancel);

		getContentPane().setLayout(new BorderLayout());

		getContentPane().add(newContentPane, BorderLayout.CENTER);

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				JFrame jtablef = (JFrame) (e.getSource());
				jtablef.dispose();
			}
		});

		// Both buttons share actionPerformed, which tells them apart by their action command, the
		// button text.
		download.addActionListener(this);
		cancel.addActionListener(this);

	}

	public boolean isEmpty()
	{
		// Zero or a negative count both mean nothing downloadable was found.
		if (this.countRows <= 0)
			return true;
		return false;
	}

	/**
	 * Holds the info button and the scrolling table; building it also builds the model that parses
	 * the files and fills the frame's warning array.
	 */
	static class MicroCodeTablePanel extends JPanel
	{

		private boolean DEBUG;

		/**
		 * Set after the first showing of the info dialog so its contents are built only once.
		 */
		boolean infoFrameFiled;

		final MicroCodeFrame frame;

		public MicroCodeTablePanel(final MicroCodeFrame frame)
		{

			this.frame = frame;
			this.DEBUG = true;
			this.infoFrameFiled = false;
			this.setLayout(new BorderLayout());

			// Must run before the warning text is assembled below, because the model constructor
			// is what fills frame.warning.
			MyTableModel model = new MyTableModel(this);

			JTable myTable = new JTable(model);

			myTable.setPreferredScrollableViewportSize(new Dimension(750, 200));

			JScrollPane jsp = new JScrollPane(myTable);

			StringBuffer buff = new StringBuffer("");

			if (frame.warning != null)
			{
				for (int l = 0; l < frame.warning.length; l++)
				{
					// Warnings from all files are joined with no separator.
					buff.append(frame.warning[l]);
				}
			}

			try
			{

				// The warnings are wrapped in html tags so the label renders any markup they
				// contain.
				frame.warningtext = new JLabel("<html>" + buff.toString()
						+ "</html>");
			} catch (Exception exc)
			{
				frame.warningtext = new JLabel(buff.toString());
			}

			JButton infoButton = new JButton("Click here for Additional Information");
			// The dialog is created now but only laid out on the first click.
			frame.infoDialog = new JDialog(frame.frame,"Additional Information");
			frame.infoDialog.setModal(true);
			frame.infoDialog.setSize(750,550);

			infoButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					if (!infoFrameFiled)
					{
						frame.infoDialog.getContentPane().setLayout(
								new BorderLayout());

						// The shared warning label is placed inside a scroll pane because the
						// joined warnings can exceed the 750 by 550 dialog.
						JScrollPane sp = new JScrollPane(frame.warningtext);

						frame.infoDialog.getContentPane().add(sp,
								BorderLayout.CENTER);

						JButton closeButton = new JButton("Close");

						closeButton.addActionListener(new ActionListener()
						{
							public void actionPerformed(ActionEvent event)
							{
								frame.infoDialog.setVisible(false);
								frame.infoDialog.dispose();
							}
						});

						JPanel pl = new JPanel();
						pl.add(closeButton);
						frame.infoDialog.getContentPane().add(pl,
								BorderLayout.SOUTH);

						WindowUtils.setCenteredWindow(frame.infoDialog);
					}
					// The dialog is modal, so this call blocks until it is closed, and the flag
					// below is set only after the first viewing ends; a disposed dialog can be
					// shown again with its built contents.
					frame.infoDialog.setVisible(true);
					infoFrameFiled = true;
					return;
				}
			});

			this.add(infoButton, BorderLayout.NORTH);
			this.add(jsp, BorderLayout.CENTER);

		}

		/**
		 * Reads every file into a fixed array of rows: column 0 is a Boolean checkbox, columns 1
		 * to 9 come from a file line, column 10 is the HSC table-cell text and column 11 is the
		 * node name.
		 */
		static class MyTableModel extends AbstractTableModel
		{
			final String columnNames[];

			Object data[][];

			public boolean hasDownloadableMicroCode;

			private final MicroCodeTablePanel tablePanel;

			public MyTableModel(final MicroCodeTablePanel instance)
			{

				this.tablePanel = instance;

				columnNames = new String[]
				{ "Select", "Node", "Device/System", "Package", "Readme",
						"Latest Available", "Release Date", "Need to Update",
						"Impact", "Severity", "MTMS", "HSC" };

				data = null;
				Vector vecData = null;
				java.io.BufferedReader br = null;
				String line = null;
				String lineWarning = null;
				HSC_MTMS hsc = null;
				try
				{
					vecData = new Vector();

					// The data-read steps below all sit inside one try, so a failure in any file
					// stops reading the rest.
					System.out.println("Number of files "
							+ tablePanel.frame.files.length);

					tablePanel.frame.warning = new String[tablePanel.frame.files.length];

					for (int noOfFile = 0; noOfFile < tablePanel.frame.files.length; noOfFile++)
					{
						System.out.println(" -> "
								+ tablePanel.frame.files[noOfFile]);

						String filename = new String(
								tablePanel.frame.files[noOfFile].toString());

						String pattern1 = "/machines/";

						String pattern2 = "/microcode/";

						int index_filename1 = filename.indexOf(pattern1);

						int index_filename2 = filename.indexOf(pattern2,
								index_filename1);

						// The node name is the text between "/machines/" and the next
						// "/microcode/"; for "/var/svcagent/machines/node1/microcode/x" it is
						// "node1".
						String niName = filename.substring(index_filename1
								+ pattern1.length(), index_filename2);

						String fileInString = (String) tablePanel.frame.espace
								.execute(new GetFileDataAgent("",
										tablePanel.frame.files[noOfFile]
												.toString()));

						br = new BufferedReader(new StringReader(fileInString));

						// Skips leading blank lines; the loop stops on the first non-blank line,
						// which becomes this file's warning, or on end of file, leaving null.
						while (((lineWarning = br.readLine()) != null
								&& (lineWarning.equals("\n") || lineWarning
								.trim().equals(""))))
						{

						}

						hsc = HSC_MTMS.parseFileName(tablePanel.frame.files[noOfFile]
								.toString());

						tablePanel.frame.warning[noOfFile] = lineWarning;

						while ((line = br.readLine()) != null)
						{
							// Only lines longer than two characters become rows, so short stray
							// lines are dropped.
							if (line.trim() != null && !line.equals("\n")
									&& !line.equals(" ") && line.length() > 2)
							{
								// Each kept row is the file line plus two more tab-separated
								// fields, the HSC table-cell text and the node name.
								vecData.addElement((line.trim()) + "\t"
										+ hsc.toStringForTableCell() + "\t"
										+ niName);
							}
						}
					}

					int rIndex = 0;

					int cIndex = 0;

					data = new Object[vecData.size()][columnNames.length];

					StringTokenizer stringTokenizer = null;

					for (int j = 0; j < vecData.size(); j++)
					{
						// StringTokenizer merges adjacent tabs, so an empty field in a file line
						// takes no column and the later cells move left.
						stringTokenizer = new StringTokenizer(
								(String) vecData.elementAt(j), "\t");
						data[rIndex][cIndex] = new Boolean(false);
						while (stringTokenizer.hasMoreTokens())
						{
							// Incremented before storing, so the first token lands in column 1,
							// after the checkbox.
							cIndex++;
							data[rIndex][cIndex] = stringTokenizer
									.nextToken().trim();
						}
						rIndex++;
						cIndex = 0;
					}
					tablePanel.frame.countRows = 0;
					this.hasDownloadableMicroCode = false;
					for (int k = 0; k < vecData.size(); k++)
					{
						// A row counts when column 4 or 5 holds text other than a single space and
						// longer than three characters; "abc" does not count, "a.htm" does.
						if ((data[k][4] != null
								&& !data[k][4].toString().equals(" ") && data[k][4]
								.toString().length() > 3)
								|| (data[k][5] != null
										&& !data[k][5].toString().equals(" ") && data[k][5]
										.toString().length() > 3))
						{
							tablePanel.frame.countRows++;
							this.hasDownloadableMicroCode = true;
						}
						else
						{
							// Keeps the flag true once any earlier row counted, so after the loop
							// it is true exactly when countRows is above zero.
							this.hasDownloadableMicroCode = tablePanel.frame.countRows > 0;
						}
					}

				} catch (Exception e)
				{
					e.printStackTrace();
					// Guarantees a non-null array so getRowCount and the table still work after a
					// read failure; rows already allocated are kept.
					if (data == null)
					{
						data = new Object[0][columnNames.length];
					}
				}
			}

			public int getColumnCount()
			{
				return columnNames.length;
			}

			public int getRowCount()
			{
				return data.length;
			}

			public String getColumnName(int col)
			{
				return columnNames[col];
			}

			public Object getValueAt(int row, int col)
			{

				// Empty cells show as a single space instead of null.
				if (data[row][col] == null)
					return new String(" ");
				else
					return data[row][col];
			}

			public Class getColumnClass(int c)
			{
				// The class of row 0 decides each column's renderer, so column 0 shows as a
				// checkbox because it holds a Boolean.
				return getValueAt(0, c).getClass();
			}

			public boolean isCellEditable(int row, int col)
			{
				// Only Select and Node can be edited.
				if (col < 2)
				{
					return true;
				}
				else
				{
					return false;
				}
			}

			public void setValueAt(Object value, int row, int col)
			{
				// The debug branch is also the only caller of updateSelectedRows, so selections
				// reach tabledata only while DEBUG is true, which the panel constructor sets.
				if (tablePanel.DEBUG)
				{
					System.out.println("Setting value at " + row + "," + col
							+ " to " + value + " (an instance of "
							+ value.getClass() + ")");
				}

				if (data[0][col] instanceof Integer
						&& !(value instanceof Integer))
				{
					try
					{
						data[row][col] = new Integer(value.toString());
						fireTableCellUpdated(row, col);
					} catch (NumberFormatException e)
					{
						JOptionPane.showMessageDialog(tablePanel,
										"The \"" + getColumnName(col)
												+ "\" column accepts only "
												+ "integer values.");
					}
				}
				else
				{
					// A null edit is stored as a single space, matching what getValueAt shows for
					// empty cells.
					if (value == null)
						value = " ";
					data[row][col] = value;
					fireTableCellUpdated(row, col);
				}

				if (tablePanel.DEBUG)
				{
					System.out.println("New value of data:");
					updateSelectedRows(row);
				}
			}

			/**
			 * Records the row in the frame's selection list, keyed by the row's joined text, and
			 * warns when no downloadable microcode was found.
			 */
			private void updateSelectedRows(int row)
			{
				int numCols = getColumnCount();

				StringBuffer stringbuff = new StringBuffer();

				// Column 0 is left out, so the key does not change when the checkbox toggles; null
				// cells become the text "null", which actionPerformed checks for.
				for (int j = 1; j < numCols; j++)
				{
					System.out.print("  " + data[row][j]);
					stringbuff.append(data[row][j] + "\t");
				}

				String bool = ((Boolean) data[row][0]).toString();

				System.out.println(";;;;;" + bool);

				// Ticking adds the key once; unticking removes it, so re-ticking a row does not
				// duplicate it.
				if (bool != null && bool.equalsIgnoreCase("true"))
				{
					if (tablePanel.frame.tabledata != null
							&& !tablePanel.frame.tabledata.contains(stringbuff
									.toString()))
						tablePanel.frame.tabledata.addElement(stringbuff
								.toString());
				}
				else
				{
					if (tablePanel.frame.tabledata != null
							&& tablePanel.frame.tabledata.contains(stringbuff
									.toString()))
						tablePanel.frame.tabledata.removeElement(stringbuff
								.toString());
				}

				// A separate error window opens on every checkbox change while nothing
				// downloadable exists.
				if (!this.hasDownloadableMicroCode)
				{
					final JFrame frame = new JFrame("Error");
					final JLabel label = new JLabel(
							"No downloadable MicroCode detected");
					final JButton okBtn = new JButton("OK");
					okBtn.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent ae)
						{
							frame.dispose();
						}
					});
					frame.getContentPane().setLayout(new GridLayout(2, 1));
					frame.getContentPane().add(label);
					frame.getContentPane().add(okBtn);

					java.awt.Dimension screenSize = tablePanel.getToolkit()
							.getScreenSize();
					// Centres the 200 by 100 error window on the screen.
					frame.setLocation((screenSize.width - 200) / 2,
							(screenSize.height - 100) / 2);
					frame.setSize(200, 100);
					frame.setVisible(true);
					return;
				}
			}

		}

	}

	public void actionPerformed(ActionEvent actionevent)
	{
		if (actionevent.getActionCommand().equals("Download"))
		{
				// The factor of three only presizes the vectors; it does not limit them.
				Vector files = new Vector(this.tabledata.size() * 3);
				Vector machines = new Vector(this.tabledata.size() * 3);
				Vector mtms = new Vector(this.tabledata.size() * 3);
				Vector nis = new Vector(this.tabledata.size() * 3);
	
				System.out.println("Download");
	
				Vector packages = new Vector();
	
				int index = 0;
	
				if (this.tabledata != null)
				{
					for (int h = 0; h < this.tabledata.size(); h++)
					{
	
						System.out.println(this.tabledata.elementAt(h));
	
						// Fields are read by position from the key built in updateSelectedRows:
						// tokens 0, 2, 3, 4, 9 and 10 are table columns 1, 3, 4, 5, 10 and 11.
						StringTokenizer st = new StringTokenizer(
								(String) this.tabledata.elementAt(h), "\t");
	
						String node = st.nextToken();
	
						st.nextToken();
	
						String drt = st.nextToken();
	
						String readme = st.nextToken();
	
						String microcode = st.nextToken();
	
						// latest, release date, need to update and impact are not used
						st.nextToken();
	
						st.nextToken();
	
						st.nextToken();
	
						st.nextToken();
	
						String mtm = st.nextToken();
	
						String ni = st.nextToken();
	
						// A cell that was null in the table arrives as the text "null" and is
						// skipped here.
						if (readme != null && !readme.trim().equals("null"))
						{
							if (binorhtml.getSelectedIndex() == 0
									|| binorhtml.getSelectedIndex() == 1)
							{
								// The key mtm plus node plus file name queues each file once per
								// machine and node, even when several selected rows name it.
								if (!packages.contains(mtm + ni + readme.trim()))
								{
									// Index always equals the current size, so these inserts
									// append and the four vectors stay parallel.
									machines.insertElementAt(node.trim(),
											index);
									files.insertElementAt(readme.trim(), index);
									mtms.insertElementAt(mtm, index);
									nis.insertElementAt(ni, index);
									packages.insertElementAt(mtm + ni
											+ readme.trim(), index);
									index++;
								}
							}
							else
							{
								System.out.println("Not Selected " + readme);
							}
						}
	
						if (microcode != null
								&& !microcode.trim().equals("null"))
						{
							if (binorhtml.getSelectedIndex() == 0
									|| binorhtml.getSelectedIndex() == 2)
							{
								if (!packages.contains(mtm + ni + microcode.trim()))
								{
									machines.insertElementAt(node.trim(),
											index);
									files.insertElementAt(microcode.trim(), index);
									mtms.insertElementAt(mtm, index);
									nis.insertElementAt(ni, index);
									packages.insertElementAt(mtm + ni
											+ microcode.trim(), index);
									index++;
								}
							}
							else
							{
								System.out.println("Not Selected " + microcode);
							}
						}
	
						System.out.println(node + drt + readme + microcode);
					}
				}
	
				// Nothing to download, for example when no row is ticked or every selected row
				// lacked a usable file name.
				if (files.size() <= 0)
				{
					JOptionPane.showMessageDialog(this, I18N
							.getString("microcode.empty"));

					return;
				}
	
				try
				{
					// Takes the first list matching the "Changed" network entry; the file entries
					// are stored under its ID.
					EntryList el = (EntryList) this.espace
							.lookup(new Entry[]
							{ new Network("Changed") }).get(0);
					EID catcherEID = el.getID();
					System.out.println("Changed EID = " + catcherEID);
	
					for (int index1 = 0; index1 < files.size(); index1++)
					{
	
						String name = (String) machines.elementAt(index1);
	
						String file2down = (String) files.elementAt(index1);
	
						System.out.println(name + ":" + file2down);
	
						HSC_MTMS hsc_mtms = HSC_MTMS.parseTableCell((String) mtms
								.elementAt(index1));
	
						hsc_mtms.setNiName((String) nis.elementAt(index1));
	
						System.out.println("hsc_mtms = "
								+ hsc_mtms.toStringAll());
	
						// The entry name joins the file name and the full HSC and MTMS text, so
						// the same file for another machine gives a separate entry.
						EIDEntry app = new EIDEntry(
								"HSC:MicroCodeFile:" + file2down.trim() + "|"
										+ hsc_mtms.toStringAll(), null);
	
						// Adds the entry only when an identical one is not already under that
						// parent, so repeated downloads do not duplicate it.
						if (this.espace.lookup(new Entry[]
						{ new ParentContext(catcherEID), app }).size() <= 0)
						{
							this.espace.add(new Entry[]
							{ new ParentContext(catcherEID), app });
						}
	
					}
	
					System.out.println("To connect to catcher");
					/*
					 * after changing the content of the espace,
					 * then call with the signal test
					 */
					this.espace.add(
							new Entry[]
							{ new ECFServiceSignal(ECFService.CALLCTRL,
									ECFServiceCmd.TEST, null) },
							5 * 60 * 1000L);
					// Any failure while posting entries stops here with a message, so the client
					// copy is not started.
					ESpaceUtils.go2CallLogMsg(this, null, null);
				} catch (Exception e)
				{
					e.printStackTrace();
					JOptionPane.showMessageDialog(this,
							"Unable to prepare the MicroCode download: "
									+ e.getMessage());
					return;
				}
	
				// Index 1 is "Destination-Client"; the gateway choice stops after posting the
				// entries.
				if (this.gatewayorclient.getSelectedIndex() == 1)
				{
	
					System.out.println("Copy to Client");
	
					try
					{
						//get a list of files that are waiting
						List lsNames = this.espace.lookup(new Entry[]
						{ new Name("MICROCODEDOWNLOADED") });
						//delete all waiting files...
						for (int f = 0; f < lsNames.size(); f++)
						{
							// Removes leftover completion markers first so the new thread waits
							// for a marker from this download, not an older one.
							this.espace.remove(((EntryList) lsNames.get(f))
									.getID());
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
	
					//let se if the download thread is running...
					if (this.mdownload != null)
					{
						//if to stop it
						this.mdownload.interrupt();
						//and let GC do its work....
						this.mdownload = null;
					}
	
					Vector lsUniquePackages = new Vector();
					Vector lsUniqueMTMS = new Vector();
					Vector lsUniqueFiles = new Vector();
	
					//collect one entry per unique mtms
					HSC_MTMS tmp_mtms;
					// Keeps one package per distinct file-name form of the machine and node,
					// paired with the first file seen for it.
					for (int j = 0; j < mtms.size(); j++)
					{
						//parse temp mtms
						tmp_mtms = HSC_MTMS.parseTableCell((String) mtms
								.elementAt(j));
						tmp_mtms.setNiName((String) nis.elementAt(j));
						
						if(!lsUniquePackages.contains(tmp_mtms.toStringForFileName())){
							//add mtm
							lsUniqueMTMS.addElement(tmp_mtms);
							//add unique package name in order to check it
							lsUniquePackages.addElement(tmp_mtms.toStringForFileName());
							//add unique file
							lsUniqueFiles.addElement(files.elementAt(j));
						}
					}
					
					//create the distribution downlaod thread
					this.mdownload = new Thread()
					{
						public void run()
						{
							// retry from the start whenever an error occurs
							while (true)
							{
								try
								{
									List lsNames = null;
									while (true)
									{
										lsNames = espace
												.lookup(new Entry[]
												{ new Name("MICROCODEDOWNLOADED") });
										if (lsNames.size() > 0)
										{
											break;
										}
										System.out.println("Waiting...");
										// Polls every three seconds; an interrupt during the sleep
										// throws InterruptedException and ends the thread below.
										sleep(3 * 1000);
									}

									//remove the entry that this thread waits for
									//and let the next file be distributed...
									espace.remove(((EntryList) lsNames.get(0))
											.getID());
		
									// Only one marker is consumed per run, and every unique
									// package is distributed after it.
									for (int j = 0; j < lsUniqueMTMS.size(); j++)
									{
										//the hsc_mtms is parse only once...
										HSC_MTMS source_hsc_mtms = (HSC_MTMS) lsUniqueMTMS.elementAt(j);
										System.out.println("source hsc_mtms = "
												+ source_hsc_mtms.toStringAll());
		
										String originalSource = lsUniqueFiles.elementAt(j).toString();
		
										// Builds the download path on the node, for example
										// "/var/svcagent/machines/node1/microcode/download" plus
										// the package form, a slash and the file name.
										String sourceFileName = "/var/svcagent/machines/"
												+ source_hsc_mtms.getNiName()
												+ "/"  + "microcode/download"
												+ source_hsc_mtms.toStringForFileName() + "/" + originalSource;
		
										System.out.println("source File = "
												+ sourceFileName);
		
										// Finds the node's entry list by name and takes its
										// NodeInfo entry.
										EntryList el = (EntryList) espace
												.lookup(new Entry[]{
												new NodeInfo(source_hsc_mtms.getNiName()
												.trim(), null, null, null,
												null, null, null, null, null,
												null, null) }).get(0);
		
										NodeInfo ni_client = (NodeInfo) el
												.get(el
													.indexOf(new NodeInfo()));
		
										// A node whose name equals the host of its primary server
										// URL is the gateway itself, so nothing is copied to it.
										if (ni_client.name.trim().equals(
										new URLParser(ni_client.serverPrimary)
												.getHost()))
										{
											System.out
													.println("No distribution to the gateway");
										}
										else
										{
											MicroDistribute1 mcd = new MicroDistribute1(
													ni_client, espace, frame, Boolean.TRUE,
													source_hsc_mtms, sourceFileName);
											mcd.buildit();
										}
		
									}
									// Ends the thread after one full pass over the packages.
									return;
								} catch (Exception e)
								{
									if (e instanceof InterruptedException)
									{
										return;
									}
									// Any other error restarts from the waiting loop, which then
									// needs a new marker because the first one was already
									// removed.
									e.printStackTrace();
								}
							}
						}
					};
					this.mdownload.start();
					System.out.println("Started Thread...");
				}
			
		} else
		{
			System.out.println("Cancel");

			if (this.tabledata != null)
			{
				// The selection is dropped and replaced by an empty vector, so a later Download
				// from this window queues nothing.
				this.tabledata = null;
			}

			this.tabledata = new Vector();

			this.dispose();

			// The info dialog has its own window, so it is disposed separately from the frame.
			if (this.infoDialog != null)
			{
				this.infoDialog.dispose();
			}
		}
	}
}
