package oracle.repos.tools.shellex;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.version.VersionService;
import oracle.repos.tools.cws.dialogs.CWMessageBox;
import oracle.repos.tools.cws.dialogs.CWTriState;
import oracle.repos.tools.cws.ui.CWUi;

/**
 * ShellCIDialog displays a dialog box used to check in selected objects
 * include their names, selected branch, check in notes, check in options.
 * The user can also choose to use the same options to the objects as they
 * are checked out or not.
 */
public class ShellCIDialog extends JDialog {

	// NLS support - static
	private static String s_nlsMultiBranch			= "####";
	private static String s_nlsMultiNote				= "...";
	private static String s_nlsSelectedElems		= "selected elements";
	private static String s_nlsOptionsFor 			= "Options for ";
	private static String s_nlsDialogTitle			= "Check In";
	private static String s_nlsBranchLbl				= "Current check in branch: ";
	private static String s_nlsCurrentBranch		= "<Current Checkin Branch>";
	private static String s_nlsDefaultNote			= ".";
	private static String s_nlsOkLbl						= "Ok";			
	private static String s_nlsCancelLbl				= "Cancel";		
	private static String s_nlsHelpLbl					= "Help";
	private static String s_nlsUseCoNotesLbl		= "Use check out notes";		
	private static String s_nlsCoAfterCiLbl			= "Check out after check in";
	private static String s_nlsCaption1					= "Objects selected for check in:";
	private static String s_nlsCaption2					= "Check in notes:";
	private static String s_nlsCaption3					= "Use branch:";
	private static String s_nlsCaption4					= "Version label:";
	private static String s_nlsBranch						= "Current check in branch:";	
	private static String s_nlsAutoGen					= "Automatic generation";

	// Trace support
   public static boolean s_t = true;
   public static PrintStream s_trc = System.out;

	// Gui elements
	private JButton 			m_bntOK 			= null;
	private JButton 			m_bntCancel 		= null;
	private JButton 			m_bntHelp 		= null;
	private JList				m_listElems 	= null;
	private JTextArea	 		m_textArea 		= null;
	private CWTriState     	m_cbUseNotes 	= null;
	private CWTriState     	m_cbCoAfterCi	= null;
	private JPanel			m_lwGroupBox	= null; //assume lwGroupBox is container
	private JLabel		 		m_lbCaption1	= null;
	private JLabel		 		m_lbCaption2	= null;
	private JLabel		 		m_lbCaption3	= null;
	private JLabel		 		m_lbCaption4 	= null;
	private JLabel				m_lbBranch    	= null;
	private JComboBox			m_chBranch 	 	= null;
	private JComboBox	 		m_chBranchMul 	= null;
	private JTextField  		m_tfLabel		= null;
	
	// Data members
	private RepositoryConnection m_reposConn = null;
	private RID[]	m_arrRIDs 							= null; 	
	private String[] m_arrNames 						= null;  
	private boolean[] m_arrUseCheckOutNotes		= null;	
	private boolean[] m_arrCoAfterCi					= null;
	private String[] m_arrNotes 						= null;	
	private String[] m_arrCheckOutNotes				= null;
	private Frame m_frameParent						= null;
	private GID[] m_arrOldBranchGIDs 				= null;
	private GID[] m_arrNewBranchGIDs 				= null;	
		
	// Vectors for branch combo options
	private Vector m_vecBranchNames	= new Vector();
	private Vector m_vecBranchGIDs	= new Vector();
	private Vector m_Elems 				= new Vector();
	private Vector m_Branch 			= new Vector();
	private Vector m_BranchMul			= new Vector();
	
	private boolean m_bCancelled = false;	
	// Set while the widgets are loaded from the data members, so their listeners save nothing.
	private boolean m_bLoading = false;
	private Vector m_vecElemsSelected = null;	 
	private Vector m_vecElemsCheckedIn = null;
	
	private GID m_nullBranchGID = new GID(0L);

	/**
	 * Crate a dialog box used for collecting parameters required for checking in
	 * each of the supplied objects.
	 */
	public ShellCIDialog(
		Frame				frameParent, 
		RID[]				arrRIDs, 
		String[]			arrNames,
		RepositoryConnection	reposConn) {

		// Modal. show() blocks until onOk or onCancel hides the dialog. The caller then reads
		// isCancelled and the getters.
		super(frameParent, s_nlsDialogTitle, true);

		
		try
		{
			CWUi.setReposLookAndFeel();
		}
		catch ( Exception e)
		{
			e.printStackTrace();
		}		

		// GUI initialization
		m_bntOK 			= new JButton(s_nlsOkLbl);
		m_bntCancel 	= new JButton(s_nlsCancelLbl);
		m_bntHelp 		= new JButton(s_nlsHelpLbl);
		m_listElems 	= new JList();
		m_textArea 		= new JTextArea();
		m_cbUseNotes 	= new CWTriState(s_nlsUseCoNotesLbl);
		m_cbCoAfterCi	= new CWTriState(s_nlsCoAfterCiLbl);
		m_lwGroupBox 	= new JPanel();
		m_lbCaption1 	= new JLabel(s_nlsCaption1);
		m_lbCaption2 	= new JLabel(s_nlsCaption2);
		m_lbCaption3 	= new JLabel(s_nlsCaption3);
		m_lbCaption4 	= new JLabel(s_nlsCaption4);
		m_lbBranch    	= new JLabel(s_nlsBranch);
		m_tfLabel		= new JTextField(s_nlsAutoGen);
		// lwGroupBox is the only container
		
		// Dialog geometry
		setSize(460, 365);
		// Null layout: every component below is placed by absolute bounds.
		getContentPane().setLayout(null);
		m_bntOK.setBounds(20, 325, 80, 25);
		getContentPane().add(m_bntOK);
		m_bntCancel.setBounds(190, 325, 80, 25);
		getContentPane().add(m_bntCancel);
		m_bntHelp.setBounds(365, 325, 80, 25);
		getContentPane().add(m_bntHelp);
		m_textArea.setBounds(20, 205, 425, 100);
		getContentPane().add(m_textArea);
		m_listElems.setBounds(20, 50, 160, 130);
		getContentPane().add(m_listElems);
		m_lbCaption1.setBounds(20, 27, 180, 20);
		getContentPane().add(m_lbCaption1);
		m_lbCaption2.setBounds(20, 185, 180, 20);
		getContentPane().add(m_lbCaption2);
		m_lwGroupBox.setBounds(200, 27, 225, 153);
		getContentPane().add(m_lwGroupBox);
		
		// Initial option text
		setSelectedElemName("<Elem>");

		// LW group box
		m_lwGroupBox.setLayout(null);
		m_lbCaption3.setBounds(10, 43, 70, 20);
		m_lwGroupBox.add(m_lbCaption3);
		m_lbCaption4.setBounds(10, 68, 75, 20);
		m_lwGroupBox.add(m_lbCaption4);
		m_lbBranch.setBounds(10, 18, 205, 20);
		m_lwGroupBox.add(m_lbBranch);
		m_cbUseNotes.setBounds(10, 98, 160, 20);
		m_lwGroupBox.add(m_cbUseNotes);
		m_cbCoAfterCi.setBounds(10, 123, 160, 20);
		m_lwGroupBox.add(m_cbCoAfterCi);
		m_tfLabel.setBounds(90, 68, 125, 20);
		m_lwGroupBox.add(m_tfLabel);
		// Disabled, so the field only shows the automatic generation text.
		m_tfLabel.setEnabled(false);
        
		// Center the window on the screen
		Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle rectThis = getBounds();
		// Centers the dialog. On a 1024x768 screen a 460x365 dialog goes to (512-230, 384-182) =
		// (282, 202).
		setLocation(
			dimScreen.width / 2 - rectThis.width / 2,
			dimScreen.height / 2 - rectThis.height / 2);

		// Basic listeners
		addWindowListener(new WindowAdapter() {
			// Closing the window counts as cancelling.
			public void windowClosing(WindowEvent e) {
				onCancel();
			}
		});

		m_bntOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onOk();
			}
		});

		m_bntCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		});

		m_bntHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onHelp();
			}
		});

		m_listElems.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				onListSelChanged();
			}
		});

		m_cbUseNotes.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				onUseCINotes();
			}
		});
		
		m_cbCoAfterCi.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				doDataExchange(true);
			}
		});

		m_textArea.getDocument().addDocumentListener(new DocumentListener() {
 			public void changedUpdate(DocumentEvent e) {
 				onTextEvent(e);
 			}
 			public void insertUpdate(DocumentEvent e) {
 				onTextEvent(e);
 			}
 			public void removeUpdate(DocumentEvent e) {
 				onTextEvent(e);
 			}		
		});
		
		// Save caller supplied data (provide some input validation)
		m_reposConn = reposConn;
		m_arrRIDs = arrRIDs; 
		m_arrNames = arrNames; 
		m_frameParent = frameParent;
		// main passes all nulls, so construction stops here before any array is sized from
		// m_arrNames and before the branch combos exist.
		if (m_reposConn == (RepositoryConnection)null)
		{
			// Just return for now
			return;
		}
		
		// Allocate other internal data structures
		m_arrUseCheckOutNotes = new boolean[m_arrNames.length];
		m_arrCoAfterCi = new boolean[m_arrNames.length];
		m_arrNotes = new String[m_arrNames.length];
		m_arrCheckOutNotes = new String[m_arrNames.length];
		m_arrOldBranchGIDs = new GID[m_arrNames.length];
		m_arrNewBranchGIDs = new GID[m_arrNames.length];
		
		// List box initialization
		m_listElems.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Populate list box
		for (int nIdx = 0; nIdx < m_arrNames.length; nIdx++)
			m_Elems.add(m_arrNames[nIdx]);
		m_listElems.setListData(m_Elems);

		// Cache old and new branches as well as init out checkin notes 
		for (int nIdx = 0; nIdx < m_arrNames.length; nIdx++)
		{
			GID gidElem = m_arrRIDs[nIdx].getIRID();
			// An element the version service fails for keeps empty notes and no branch.
			m_arrCheckOutNotes[nIdx] = "";
			m_arrOldBranchGIDs[nIdx] = m_arrNewBranchGIDs[nIdx] = m_nullBranchGID;
			try 
			{
				VersionService vs = ((RepositoryConnection)m_reposConn).getVersionService();
				m_arrCheckOutNotes[nIdx] = vs.getNotes(gidElem, null);
				m_arrOldBranchGIDs[nIdx] = vs.getCurrentBranch(gidElem, null);
				// The target branch starts as a copy of the checked-out branch. getCiBranchNames
				// matches getCoBranchNames until the user picks another.
				m_arrNewBranchGIDs[nIdx] = new GID(m_arrOldBranchGIDs[nIdx]);
			}
			catch (ReposServiceException rse)
			{
			  // On failure the alert is shown and the loop goes on. This element keeps the empty
			  // notes and no branch set above.
			  rse.showAlert (m_frameParent);
			}

			// Use the default check in note
			m_arrNotes[nIdx] = new String(s_nlsDefaultNote);
		}

		// Retrieve available branch names and initialize combo boxes
		// (save branch GIDs internally for future reference)
		try
		{
			loadAllBranches();
		} 
		catch (ReposServiceException rse)
		{
		  rse.showAlert (m_frameParent);
		  // The combos then hold the branches read before the failure.
		  m_chBranchMul = new JComboBox(m_BranchMul);
		  m_chBranch = new JComboBox(m_Branch);
		}
		// Both combos are created inside loadAllBranches, so their bounds and listeners can only
		// be set after it.
		m_chBranch.setBounds(90, 43, 125, 20);
		m_lwGroupBox.add(m_chBranch);
		
		m_chBranchMul.setBounds(90, 43, 125, 20);
		m_chBranchMul.setVisible(false);
		m_lwGroupBox.add(m_chBranchMul);
		
		
		m_chBranchMul.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				doDataExchange(true);
			}
		});

		m_chBranch.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				doDataExchange(true);
			}
		});
		
		// Sets captions, check boxes, notes and combos for the initial empty selection.
		onListSelChanged();
	}
	 
	private void setSelectedElemName(String strName)
	{
		String strCaption = s_nlsOptionsFor + strName;

		 TitledBorder title1 = BorderFactory.createTitledBorder(strCaption);
		 m_lwGroupBox.setBorder(title1);
	}
	 
	/**
	 * onOk handles <em>Ok</em> button event
	 */
	private void onOk() {
		
		setVisible(false);
		m_bCancelled = false;
	}

	/**
	 * Obtain list of selected indexes for selected objects.
	 */
	public int[] getSelectedIndexes() {
		
		return m_listElems.getSelectedIndices();	
	}
	
	/**
	 * Obtain list of object names.
	 */
	public String[] getNames() {
		
		return m_arrNames;		
	}
		
	/**
	 * Obtain list of check in notes for specified objects.
	 */
	public String[] getNotes() {
		
		return m_arrNotes;	
	}

	/**
	 * Obtain list of indicators for specified objects.
	 */
	public boolean[] getCoAfterCiIndicators() {
		
		return m_arrCoAfterCi;	
	}
	
	/**
	 * Obtain list of target branches for specified objects.
	 */
	public String[] getCiBranchNames() {

      // Names come from the target branches chosen in the dialog.
      String[] arrCiBranchNames = new String[m_arrNewBranchGIDs.length];
      for (int nIdx = 0; nIdx < m_arrNewBranchGIDs.length; nIdx++)
      {
			arrCiBranchNames[nIdx] = getBranchName(m_arrNewBranchGIDs[nIdx]);
      }
      
      return arrCiBranchNames;   
	}

	/**
	 * Obtain list of objects' original branches.
	 */
	public String[] getCoBranchNames() {

      String[] arrCoBranchNames = new String[m_arrOldBranchGIDs.length];
      for (int nIdx = 0; nIdx < m_arrOldBranchGIDs.length; nIdx++)
      {
			arrCoBranchNames[nIdx] = getBranchName(m_arrOldBranchGIDs[nIdx]);
      }
		
      return arrCoBranchNames;   		
	}

	/**
	 * onCancel handles <em>Cancel</em> event
	 */
	final void onCancel() {		
	
		setVisible(false);	
		m_bCancelled = true;		
	}
	
	/**
	 * onHelp handles online help event
	 */
	private void onHelp() {
		
		CWMessageBox alert = new CWMessageBox(m_frameParent, "ShellCIDialog.onHelp() [UNIMPLEMENTED]", 
											           2, 
											           1);
		alert.runDialog();
	}

	/**
	 * Determines whether the dialog was cancelled.
	 */
	public boolean isCancelled() {
		
		return m_bCancelled;		
	}
		
	/**
	 * Handle Use Check-in Notes event
	 */
	private void onUseCINotes() {
		
		if (m_bLoading) return;
		if (m_cbUseNotes.isSelected())
		{
			m_bLoading = true;
			int[] nSelIndexes = m_listElems.getSelectedIndices();
			if (nSelIndexes != null)
			{
		      // Zero or several selected elements take their own check-out notes. With nothing
		      // selected the loop does nothing.
		      if (nSelIndexes.length != 1)
		      {
		      	// Set per-object notes for each selected object
		      	for (int nIdx = 0; nIdx < nSelIndexes.length; nIdx++)
		      	{
		      		// Assign check out notes to the selected elem
		      		m_arrNotes[nSelIndexes[nIdx]] = new String(m_arrCheckOutNotes[nSelIndexes[nIdx]]);
      	      	// With the placeholder in the text area, the doDataExchange(true) below leaves the
      	      	// check-out notes just copied into m_arrNotes as they are.
      	      	m_textArea.setText(s_nlsMultiNote);
		      	}
		      }
		      else
		      {
		      	// Assign per-object notes to the dialog (for the current element) 
		      	// for later retrieval
		      	m_textArea.setText(m_arrCheckOutNotes[nSelIndexes[0]]);
		      } 
			}
			m_bLoading = false;
		}
			
		doDataExchange(true);
	}
	

	/**
	 * Handle text event
	 */
	private void onTextEvent(DocumentEvent e) {

		if (m_bLoading) return;
		if (m_cbUseNotes.isSelected())
		{
			// Typing means the note no longer is the check-out note, so the box is unchecked.
			m_cbUseNotes.setSelected(false);
		}	

		doDataExchange(true);	
	}

	/**
	 * Handle list box selection change event
	 */
	private void onListSelChanged() {

		int[] nSelIndexes = m_listElems.getSelectedIndices();
		if (nSelIndexes != null)
		{
	      if (nSelIndexes.length != 1)
	      {
	      	// None or more than one element selected
	      	setSelectedElemName(s_nlsSelectedElems);
	      	setBranchLabel(s_nlsMultiBranch);
	      }
	      else
	      {
				setSelectedElemName(m_arrNames[nSelIndexes[0]]);
				
				GID gidCurrBranch = m_arrNewBranchGIDs[nSelIndexes[0]];
				String strCurrBranchName = getBranchName( gidCurrBranch);
				setBranchLabel(strCurrBranchName);
	      } 

			// After a selection change, widgets are refilled from the per-element data rather than
			// saving the old widget state onto the new selection.
			doDataExchange(false);
		}
	}

	/**
	 * Perform dialog box data exchange.
	 * @param bSaving Indicates whether the data is to be used to update GUI (false) 
	 * 	or is to be saved into internal data members (true)
	 */
	private void doDataExchange(boolean bSaving) {

		if (bSaving && m_bLoading) return;
		int[] nSelIndexes = m_listElems.getSelectedIndices();
		if (bSaving)
		{
			// GUI --> data members
			if (nSelIndexes != null)
			{
				// One selected element reads the normal combo. Zero or several read the
				// multi-selection combo, whose first entry is the placeholder.
				String strBranch = (nSelIndexes.length == 1)
												? ((String)m_chBranch.getSelectedItem())
												 : ((String)m_chBranchMul.getSelectedItem());
				GID gidBranch = getBranchId(strBranch);
		      	for (int nIdx = 0; nIdx < nSelIndexes.length; nIdx++)
		      	{
		      		// Elements whose target branch equals m_nullBranchGID are never given a new
		      		// branch here. The single-selection combo is also disabled for them.
		      		if (!m_arrNewBranchGIDs[nSelIndexes[nIdx]].equals(m_nullBranchGID))
		      			{
		      				// A name not found among the loaded branches gives null. This includes
		      				// the s_nlsCurrentBranch placeholder in the multi-selection combo.
		      				// Each element then reverts to the branch it was checked out on.
		      				m_arrNewBranchGIDs[nSelIndexes[nIdx]] = (gidBranch == null) 
		      													? m_arrOldBranchGIDs[nSelIndexes[nIdx]]
		      													: gidBranch;
		      			}
		      		
		      		// If tri-state is on, do not save state to data member because
		      		// it is assumed that we could not possibly have captured the we 
		      		// were in tri-state unless the states within the selection were 
		      		// NOT all of the same type
		      		if (!m_cbUseNotes.isTriState())
		      		{
		      			m_arrUseCheckOutNotes[nSelIndexes[nIdx]] = m_cbUseNotes.isSelected();
		      		}

		      		// If tri-state is on, do not save state to data member because
		      		// it is assumed that we could not possibly have captured the we 
		      		// were in tri-state unless the states within the selection were 
		      		// NOT all of the same type
		      		if (!m_cbCoAfterCi.isTriState())
		      		{
		      			m_arrCoAfterCi[nSelIndexes[nIdx]] = m_cbCoAfterCi.isSelected();
		      		}
		      		
		      		// The s_nlsMultiNote placeholder shown for mixed notes is never saved. This
		      		// keeps each object's own note intact.
		      		if (!m_textArea.getText().equals(s_nlsMultiNote))
		      		{				
		      			m_arrNotes[nSelIndexes[nIdx]] = m_textArea.getText();
		      		}
		      	}
			}
		}
		else
		{
			// data members --> GUI
			if (nSelIndexes != null)
			{
				m_bLoading = true;
				// Check boxes updated based on what exists inside data members
				setCheckBoxState(m_cbUseNotes, m_arrUseCheckOutNotes, nSelIndexes);
				setCheckBoxState(m_cbCoAfterCi, m_arrCoAfterCi, nSelIndexes);

				String strDst = null;
		      if (nSelIndexes.length != 1)
		      {
		      	// Check the notes for uniformity
		      	String strSrc = null;
		      	
		      	// Equal notes across the selection are shown as is. The first difference shows
		      	// s_nlsMultiNote. With nothing selected strDst stays null.
		      	for (int nIdx = 0; nIdx < nSelIndexes.length; nIdx++)
		      	{
		      		strSrc = m_arrNotes[nSelIndexes[nIdx]];
		      		if (strDst == null)
		      		{
		      			strDst = new String(strSrc);
		      		}
		      		else if (!strDst.equals(strSrc))
		      		{
		      			strDst = s_nlsMultiNote;
		      			break;
		      		}
		      	}
		      }
		      else
		      {
		      	strDst = m_arrNotes[nSelIndexes[0]];
		      }

	      	// setText fires document events that reach onTextEvent, which does nothing while the
	      	// widgets are loaded; the text is only replaced when it differs.
	      	if (!m_textArea.getText().equals(strDst))
		      		m_textArea.setText(strDst);

		      if (nSelIndexes.length != 1)
		      {
		      	// Unless previous combo setting is the same, turn on multi-selection
		      	// combo box an hide normal combo box
		      	if (m_chBranch.isVisible())
		         	m_chBranch.setVisible(false);
		        
		      	if (!m_chBranchMul.isVisible())
		         	m_chBranchMul.setVisible(true);
		         	
	      		String strBranchName = null;
	      		GID gidElemBranch = null;
	      		for (int nIdx = 0; nIdx < nSelIndexes.length; nIdx++)
	      		{
	      			gidElemBranch = m_arrNewBranchGIDs[nSelIndexes[nIdx]];
		      		if (nIdx == 0)
		      		{
		      			strBranchName = getBranchName(gidElemBranch);
		      		}
		      		else if (!strBranchName.equals(getBranchName(gidElemBranch)))
		      		{
		      			strBranchName = s_nlsCurrentBranch;
		      			break;
		      		}
	      		}
	      		m_chBranchMul.setSelectedItem( strBranchName);
		      }
		      else
		      {

		      	// Unless previous combo setting is the same, turn off 
		      	// multi-selection combo box and show normal combo box
		      	if (m_chBranchMul.isVisible())
		         	m_chBranchMul.setVisible(false);
		        
		      	if (!m_chBranch.isVisible())
		         	m_chBranch.setVisible(true);

				// Set current branch name of the object in the combo box
				// and enable the combo accordingly
				GID gidCurrBranch = m_arrNewBranchGIDs[nSelIndexes[0]];
				String strCurrBranchName = getBranchName( gidCurrBranch);
				m_chBranch.setSelectedItem(strCurrBranchName);
		      	if (!m_arrNewBranchGIDs[nSelIndexes[0]].equals(m_nullBranchGID))
		      	{
		      		m_chBranch.setEnabled(true);
		      	} else {
		      		m_chBranch.setEnabled(false);
		      	}
		      } 
				m_bLoading = false;
			}
		}
	}
	
	private void setBranchLabel(String strLabel)
	{
		m_lbBranch.setText(s_nlsBranchLbl + strLabel);
	}

	private void setCheckBoxState(CWTriState checkBox, boolean[] arrStates, int[] arrSelection)
	{
		boolean bStateNew = false;
		
		// Zero or several selected elements are merged into one state. Any checked element checks
		// the box, and a mix turns on tri-state. With nothing selected both flags stay false, so
		// the box is unchecked.
		if (arrSelection.length != 1)
		{
			// First, determine and set the right check state
			// If at least one selected item is checked, set checkbox
			// state to true; if the selected items are mixed, also
			// set the tri-state to true
			boolean bAnyTrue = false;
			boolean bAnyFalse = false; 
			
			// Each state index is matched against every selected index, so the cost is states
			// times selections.
			for (int nIdxState = 0; nIdxState < arrStates.length; nIdxState++)
			{
				for (int nIdxSeln = 0; nIdxSeln < arrSelection.length; nIdxSeln++)
				{
					if (arrSelection[nIdxSeln] == nIdxState)
					{
						if (arrStates[nIdxState])
						{
							bAnyTrue = true;
						}
						
						if (!arrStates[nIdxState])
						{
							bAnyFalse = true;
						}
					}
				}
			}
			
			// If at least one is true, set to true else set to false
			if (bAnyTrue)
			{
				bStateNew = true;
			}
			else
			{
				bStateNew = false;
			}

			// If mixed, turn on tri-state, else off
			checkBox.setTriState(bAnyTrue && bAnyFalse);

		}
		else
		{
			// Checkbox is not in tri-state
			bStateNew = arrStates[arrSelection[0]];
			checkBox.setTriState(false);
		}
			  		
		// Both boxes' item listeners write the GUI state back into the data members, so the state
		// is only set when it changes.
		if (checkBox.isSelected() != bStateNew)
	  		checkBox.setSelected(bStateNew);			
	}

	private void loadAllBranches() 
		throws ReposServiceException
	{
	   m_vecBranchNames = new Vector();
	   m_vecBranchGIDs = new Vector();
	  
	   RepositoryCursor cur = new RepositoryCursor(m_reposConn);
	   // Column 1 is read as the branch name and column 2 as its GID. The two vectors stay
	   // index-aligned.
	   cur.doQuery("select name, branch_id from i$sdd_branches");
	   
	   while (cur.fetch())
	   {
	      String strBranchName = (String) cur.getQueryString(1);
	      GID gidBranchGID = (GID) cur.getQueryGID(2);
	      
	      m_vecBranchNames.addElement(strBranchName);
	      m_vecBranchGIDs.addElement(gidBranchGID);
	   }
	   cur.close();
	   
	   // Only the multi-selection combo gets the placeholder as its first entry. It maps to no
	   // branch GID.
	   m_BranchMul.add(s_nlsCurrentBranch);
	   Enumeration e = m_vecBranchNames.elements();
		while (e.hasMoreElements())
		{
			String strBranchName = (String) e.nextElement();
			m_Branch.add(strBranchName);
			m_BranchMul.add(strBranchName);
		}
		m_chBranchMul = new JComboBox(m_BranchMul);
		m_chBranch = new JComboBox(m_Branch);
	}

	/**
	 * Obtain the name of a given branch.
	 */
	private String getBranchName(GID gidBranchId)
	{
      // Linear search. A GID not among the loaded branches is shown as "<Unknown Branch>".
      for (int nIdx = 0; nIdx < m_vecBranchGIDs.size(); nIdx++)
      {
         if (gidBranchId.equals((GID)m_vecBranchGIDs.elementAt(nIdx)))
            return (String) m_vecBranchNames.elementAt(nIdx);
      }

      return "<Unknown Branch>";
	}

	/**
	 * Obtain the branch GID associated with the specified branch name.
	 */
	private GID getBranchId(String strBranchName)
	{

      // The first matching name wins, so duplicate branch names resolve to the first loaded GID.
      for (int nIdx = 0; nIdx < m_vecBranchNames.size(); nIdx++)
      {
         if (((String) m_vecBranchNames.elementAt(nIdx)).equals(strBranchName))
            return (GID)m_vecBranchGIDs.elementAt(nIdx);
      }

      return (GID)null;
	}

	// Unit test only
	public static void main(String[] args) 
	{
		try
		{
			CWUi.setReposLookAndFeel();
		}
		catch ( Exception e)
		{
			e.printStackTrace();
		}
		Frame frm = new Frame();
		frm.setBounds(100, 100, 100, 100);
		frm.show();
		frm.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
	
		ShellCIDialog dlg = new ShellCIDialog(frm, null, null, null);
		dlg.show();
	}
	
}
