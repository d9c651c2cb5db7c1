/*
 * Runs a modal check-out dialog that lists element names and keeps a lock flag, a
 * version-dependency flag and a note for each element in parallel arrays that share the names'
 * indexes. Changing the list selection loads the controls from those arrays through
 * doDataExchange(false), and editing a control writes its value back to every selected element
 * through doDataExchange(true). The m_bLoading flag stops the loading pass from writing its own
 * values back. When several elements are selected and their values differ, the checkboxes go
 * tri-state and the note shows a placeholder. The caller constructs the dialog, shows it, and then
 * reads isCancelled() and the getters.
 */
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.repos.tools.cws.dialogs.CWMessageBox;
import oracle.repos.tools.cws.dialogs.CWTriState;
import oracle.repos.tools.cws.ui.CWUi;

//************************************************************************
public class ShellCODialog extends JDialog
{
   //***********************************************************************
   //***********************************************************************
   // Vars
   
   // strings to be globalized
   private static String  s_nlsMultiNote      = "..."   ;
   /**
    * Caption for the options box whenever the selection is not exactly one row, including when
    * nothing is selected.
    */
   private static String  s_nlsSelectedElems  = "selected elements" ;
   private static String  s_nlsOptionsFor     = "Options for ";
   private static String  s_nlsDialogTitle    = "Check Out"          ;
   /**
    * Copied into every element's note during construction, so a note is never null unless the
    * caller's names array is empty.
    */
   private static String  s_nlsDefaultNote    = "."      ;
   private static String  s_nlsOkLbl          = "Ok"     ;
   private static String  s_nlsCancelLbl      = "Cancel" ;
   private static String  s_nlsHelpLbl        = "Help"   ;
   private static String  s_nlsLock           = "Lock"   ;
   private static String  s_nlsVersionDeps    = "Version dependencies" ;
   private static String  s_nlsCaption1       = "Objects selected for check out:";
   private static String  s_nlsCaption2       = "Check out notes:";

   // trace and stream vars   
   public static boolean s_t = true;
   public static PrintStream s_trc = System.out;
   
   private JButton m_bntOK = null;
   private JButton m_bntCancel = null;
   private JButton m_bntHelp = null; 
   
   private JList      m_listElems  = null;
   private JTextArea  m_textArea   = null;                
                    
   private CWTriState m_cbLock     = null;
   private CWTriState m_cbVersDeps = null;
   
   private JPanel  m_lwGroupBox = null;          
   private JLabel     m_lbCaption1   = null;   
   private JLabel     m_lbCaption2   = null;          
                      
   /**
    * The caller's array, kept as is and returned by getNames(). Position i in the three arrays
    * below describes the element named at position i.
    */
   private String[]  m_arrNames = null;
   
   /**
    * Holds false for every element until a checkbox change is saved.
    */
   private boolean[] m_arrCoLocked = null;  // Lock or not indicators
   /**
    * Still loaded and saved even though its checkbox stays hidden.
    */
   private boolean[] m_arrVerDeps  = null;  // Version dependencies
   /**
    * Holds the notes for all elements. A note typed while several elements are selected goes to
    * each of them.
    */
   private String[]  m_arrNotes    = null;
   
   private Frame  m_frameParent = null; // Parent frame, used for help
   /**
    * Closing the window runs onCancel as well, so only the OK button leaves this false.
    */
   private boolean m_bCancelled = false; // True if dialog cancelled
   private boolean m_bLoading = false;   // True while the widgets are loaded, so nothing is saved
   
   private Vector m_vecElemsSelected    = null;
   private Vector m_vecElemsCheckedOut  = null;
   
   //***********************************************************************
   private Vector m_Elems = new Vector();

   //***********************************************************************
   //***********************************************************************
   // Constructors   
   
   //***********************************************************************
   // ------------------------------------------------------------------------
   public ShellCODialog(Frame frameParent, String[] arrNames )
   {
      // Modal, so show() blocks the caller until onOk or onCancel hides the dialog.
      super(frameParent,s_nlsDialogTitle, true);
      
      try
      {
        // A look-and-feel failure is printed and construction continues with the current look.
        CWUi.setReposLookAndFeel();
      }
      catch (Exception exc)
      {
        exc.printStackTrace();
      }
      
      m_bntOK       = new JButton(s_nlsOkLbl); 
      m_bntCancel   = new JButton(s_nlsCancelLbl); 
      m_bntHelp     = new JButton(s_nlsHelpLbl);
      
      m_listElems = new JList();
      m_textArea  = new JTextArea();
      
      m_cbLock      = new CWTriState(s_nlsLock);
      m_cbVersDeps  = new CWTriState(s_nlsVersionDeps);
      
      m_lwGroupBox  = new JPanel();
      m_lbCaption1     = new JLabel(s_nlsCaption1);
      m_lbCaption2     = new JLabel(s_nlsCaption2);
      
      //CUSTOM CODE BEGINS HERE ===================================      
      
      
      setSize(460, 365);
      // With a null layout every widget is placed by the absolute bounds below, inside the 460 by
      // 365 dialog.
      getContentPane().setLayout(null);
      
      m_bntOK.setBounds(20, 325, 80, 25);
      getContentPane().add(m_bntOK);
      
      m_bntCancel.setBounds(190, 325, 80, 25);
      getContentPane().add(m_bntCancel);
      
      m_bntHelp.setBounds(365, 325, 80, 25);
      getContentPane().add(m_bntHelp);
      
      m_textArea.setBounds(20, 205, 425, 100); 
      getContentPane().add(m_textArea);
      
      // Elements List
      m_listElems.setBounds(20, 50, 160, 130); 
      getContentPane().add(m_listElems);
      
      m_lwGroupBox.setBounds(200, 27, 225, 153); 
      getContentPane().add(m_lwGroupBox);
      // Placeholder caption. The onListSelChanged call at the end of the constructor replaces it
      // right away.
      setSelectedElemName( "<Elem>");           // Inital caption
      m_lwGroupBox.setLayout(null);
      
      m_lbCaption1.setBounds(20, 27, 180, 20);
      getContentPane().add(m_lbCaption1);
      
      m_lbCaption2.setBounds(20, 185, 180, 20);
      getContentPane().add(m_lbCaption2); 
      
      m_cbLock.setBounds(10, 38, 160, 20);
      m_lwGroupBox.add(m_cbLock);
      
      // The hidden checkbox still gets a listener and is set on every load.
      m_cbVersDeps.setVisible(false);  // Hidden
      m_cbVersDeps.setBounds(10, 88, 160, 20);
      m_lwGroupBox.add(m_cbVersDeps);
      
      //CUSTOM CODE ENDS HERE =====================================
      
      // Center this dialog over the primary screen
      
      Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
      Rectangle rectThis = getBounds();
      // Centers the dialog on the screen. For example, on a 1920 by 1080 screen the 460 by 365
      // dialog goes to x = 960 - 230 = 730 and y = 540 - 182 = 358.
      setLocation( dimScreen.width/2 - rectThis.width/2, dimScreen.height/2 - rectThis.height/2 );

      // Set listeners
      addWindowListener(new WindowAdapter()
                        {
                          // Closing the window counts as a cancel.
                          public void windowClosing(WindowEvent e) { onCancel(); }
                        });
 
      m_bntOK.addActionListener(new ActionListener()
                                  { 
                                    public void actionPerformed(ActionEvent e) { onOk(); } 
                                  });                                                    
  
      m_bntCancel.addActionListener(new ActionListener()
                                       { 
                                          public void actionPerformed(ActionEvent e) { onCancel(); } 
                                       });                                                   
 
      m_bntHelp.addActionListener(new ActionListener()
                                     { 
                                        public void actionPerformed(ActionEvent e) { onHelp(); } 
                                     });   
                                     
                                  
      m_listElems .addListSelectionListener(new ListSelectionListener()
                                             {
                                                public void valueChanged(ListSelectionEvent e) { onListSelChanged(); }
                                             });    
                                              
      // Every state change saves the checkbox value to all selected elements, unless a load is in
      // progress.
      m_cbLock.addItemListener(new ItemListener()
                                 {
                                    public void itemStateChanged(ItemEvent e) { doDataExchange(true); }
                                 });                                                   
                                     
      m_cbVersDeps.addItemListener(new ItemListener()
                                     {
                                        public void itemStateChanged(ItemEvent e) { doDataExchange(true); }
                                     });   

      // Each insert or remove saves the full text of the note area to all selected elements, so
      // notes stay current while the user types.
      m_textArea.getDocument().addDocumentListener(new DocumentListener()
                                                     {
                                                        public void changedUpdate(DocumentEvent e) { doDataExchange(true); }
                                                        public void insertUpdate(DocumentEvent e) { doDataExchange(true); }
                                                        public void removeUpdate(DocumentEvent e) { doDataExchange(true); }
                                                     });   
                                                                                          
      // End set listeners
    
      // Initialization
      m_arrNames = arrNames;
      m_frameParent = frameParent;
      
      // Reading arrNames.length throws NullPointerException if the caller passes null. New boolean
      // arrays start at false.
      m_arrCoLocked = new boolean[m_arrNames.length];  // Default - false
      m_arrVerDeps  = new boolean[m_arrNames.length];
      m_arrNotes    = new String[m_arrNames.length];
      // Multiple selection lets one edit apply to many elements at once.
      m_listElems.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
   
      for( int nIdx = 0; nIdx < m_arrNames.length; nIdx++)
      {
         m_Elems.add( m_arrNames[nIdx]);
      }
      // The list rows follow the order of arrNames, so a list index is also an index into every
      // parallel array.
      m_listElems.setListData(m_Elems);
      
      // Initialize notes
      for( int nIdx = 0; nIdx < m_arrNames.length; nIdx++)
      {
         m_arrNotes[nIdx] = new String(s_nlsDefaultNote);
      }

      // Initialize dialog      
      onListSelChanged();
   }
   
   
   //***********************************************************************
   //***********************************************************************
   // Methods
   
   //***********************************************************************
   // ------------------------------------------------------------------------
   // setSelectedElemName() 
   //
   private void setSelectedElemName(String strName)
   {
      // For example, a selected element named EMP gives the caption "Options for EMP".
      String strCaption = s_nlsOptionsFor + strName;
      TitledBorder title1 = BorderFactory.createTitledBorder(strCaption);
      m_lwGroupBox.setBorder(title1);
   }
   

   //***********************************************************************
   // ------------------------------------------------------------------------
   // getSelectedIndexes() 
   //
   public int[] getSelectedIndexes()
   {
      // Indexes come back in ascending order and point into the arrays returned by the getters
      // below.
      return m_listElems.getSelectedIndices();
   }
   

   //***********************************************************************
   // ------------------------------------------------------------------------
   // getNames() 
   //
   public String[] getNames()
   {
      // Returns the internal array itself rather than a copy, as the other getters also do.
      return m_arrNames;
   }


   //***********************************************************************
   // ------------------------------------------------------------------------
   // getNotes() 
   //
   public String[] getNotes()
   {
      // Elements that were never selected keep the default note.
      return m_arrNotes;
   }


   //***********************************************************************
   // ------------------------------------------------------------------------
   // getCoLockedIndicators() 
   //
   public boolean[] getCoLockedIndicators()
   {
      // Position i is true when the lock option was set for element i.
      return m_arrCoLocked;
   }
   

   //***********************************************************************
   // ------------------------------------------------------------------------
   // onOk()
   // 
   private void onOk()
   {
      // Hiding the modal dialog lets show() return to the caller, which then reads the flag.
      m_bCancelled = false;
      setVisible(false);
   }   
   
   //***********************************************************************
   // ------------------------------------------------------------------------
   // onCancel()
   // 
   final void onCancel()
   {
      // The flag is set after hiding. A caller reading it right after show() returns still gets
      // the value, because this runs on the same event thread.
      setVisible(false);
      m_bCancelled = true;
   }   
   
   //***********************************************************************
   // ------------------------------------------------------------------------
   // onHelp()
   //
   private void onHelp()
   {
      CWMessageBox alert = new CWMessageBox(m_frameParent, "ShellCODialog.onHelp() [UNIMPLEMENTED]",
         2, 1);
   
      alert.runDialog();
   }
   
   
   //***********************************************************************
   // ------------------------------------------------------------------------
   // isCancelled() 
   //
   public boolean isCancelled() 
   {
      return m_bCancelled;
   }
   
   
   //***********************************************************************
   // ------------------------------------------------------------------------
   // onListSelChanged()
   //
   private void onListSelChanged()   
   {
      // An empty selection gives an array of length 0. That length takes the caption branch below
      // and loads the controls with no indexes.
      int[] nSelIndexes = m_listElems.getSelectedIndices();
      
      if( nSelIndexes != null)
      {
         // Set selected elem name field
         if( nSelIndexes.length != 1) 
         {
            setSelectedElemName(s_nlsSelectedElems);
         }
         else
         {
            // Exactly one row is selected, so its own name labels the options box.
            setSelectedElemName(m_arrNames[nSelIndexes[0]]);
         }
         
         // Update dialog controls from data arrays 
         doDataExchange(false);
      }
   }
   
   
   //***********************************************************************
   // ------------------------------------------------------------------------
   // doDataExchange()
   //
   // Copies data from dialog to storage arrays or vice-versa
   // Control state is always based on selections in the list box
   //
   //  bSaving == true: Copying from dialog to array
   //  bSaving == false: Copying from arrays to dialog
   //       
   private void doDataExchange( boolean bSaving)
   {
      // Saves that arrive while controls are being loaded are dropped, so loaded values are not
      // written back over the arrays.
      if( bSaving && m_bLoading) return;
      int[] nSelIndexes = m_listElems.getSelectedIndices();
      
      if( bSaving)
      {
         if( nSelIndexes != null)
         {
            for( int nIdx = 0; nIdx < nSelIndexes.length; nIdx++)
            {
               // Use current dialog values for current selections
               if( m_cbLock.isTriState() == false)
               {
                  // A tri-state checkbox stands for mixed values. Skipping the save lets each
                  // selected element keep its own flag.
                  m_arrCoLocked[ nSelIndexes[nIdx]] = m_cbLock.isSelected();
               }
            
               if( m_cbVersDeps.isTriState() == false)
               {
                  m_arrVerDeps[ nSelIndexes[nIdx]] = m_cbVersDeps.isSelected();
               }
               
               // While the placeholder is shown, each element keeps its own note. For example,
               // with notes "a" and "b" selected, the area shows the placeholder and nothing is
               // saved until the text changes.
               if( m_textArea.getText().equals(s_nlsMultiNote) == false)
               {
                  m_arrNotes[ nSelIndexes[nIdx]] = m_textArea.getText();
               }
            }
         }
         
      } else {
         
         if( nSelIndexes != null)
         {
            // From here until the flag is cleared, events fired by setSelected and setText are
            // ignored by the saving branch.
            m_bLoading = true;
            // Update CoLock
            setCheckBoxState( m_cbLock, m_arrCoLocked, nSelIndexes);
            
            // Update VerDeps
            setCheckBoxState( m_cbVersDeps, m_arrVerDeps, nSelIndexes);
            
            // Update Note
            String strDst = null;
            
            // With several rows, the first note is the reference. Any later note that differs
            // switches to the placeholder and stops the scan. With no rows the loop never runs and
            // strDst stays null.
            if( nSelIndexes.length != 1)
            {
               String strSrc = null;
               
               for( int nIdx = 0; nIdx < nSelIndexes.length; nIdx++)
               {
                  strSrc = m_arrNotes[ nSelIndexes[nIdx]];
                  
                  if( strDst == null)
                  {
                     strDst = new String(strSrc);
                  }
                  else if( strDst.equals(strSrc) == false)
                  {
                     strDst = s_nlsMultiNote;
                     break;
                  }
               }
               
            } else {
              
               // A single row shows that element's note as is.
               strDst = m_arrNotes[ nSelIndexes[0]];
            }
            
            // setText() fires document events; while loading, doDataExchange(true) saves nothing.
            if( m_textArea.getText().equals(strDst) == false)
            {
               m_textArea.setText(strDst);   // only update when the text differs
            }
            // Cleared only after every control is loaded, so user edits made from here on are
            // saved again.
            m_bLoading = false;
         }
      }
   }
   
   
   //***********************************************************************
   // ------------------------------------------------------------------------
   // setCheckBoxState()
   //
   private void setCheckBoxState( CWTriState checkBox, boolean[] arrStates, int[] arrSelection)
   {

      boolean bStateNew = false;
      
      // Covers both the case of several rows and the case of no rows.
      if( arrSelection.length != 1)
      {
         boolean bAnyTrue  = false;
         boolean bAnyFalse = false;
         
         // Marks which values are present among the selected elements. For example, states {true,
         // false, true} with rows {0, 1} give both true and false, while rows {0, 2} give only
         // true.
         for( int nIdxState = 0; nIdxState < arrStates.length; nIdxState++)
         {
            for( int nIdxSeln = 0; nIdxSeln < arrSelection.length; nIdxSeln++)
            {
               if( arrSelection[nIdxSeln] == nIdxState)  // Should use binary searching here
               {
                  if( arrStates[nIdxState] == true) bAnyTrue = true;
                  if( arrStates[nIdxState] == false) bAnyFalse = true;
               }
            }
          }
         
         // If any selected element is true the box is checked. With no rows, both markers stay
         // false, so the box is unchecked and not tri-state.
         if( bAnyTrue == true) bStateNew = true;
         else bStateNew = false;
         
         // Multiple selections and both states present, or not
         checkBox.setTriState( bAnyTrue == true && bAnyFalse == true);
         
      } else {
         
         // A single selection always shows its exact value, never tri-state.
         bStateNew = arrStates[arrSelection[0]];
         checkBox.setTriState(false);
      }
      
      // A state change fires an item event; doDataExchange(true) writes it back to the selected
      // elements unless the widgets are being loaded.
      if( checkBox.isSelected() != bStateNew)
      {
         checkBox.setSelected(bStateNew);
      }
   }
   

   //***********************************************************************
   // ------------------------------------------------------------------------
   // MAIN 
   //
   public static void main( String[] args) 
   {
      // Test harness that shows the dialog with no elements, parented to a small frame.
      try
      {
        CWUi.setReposLookAndFeel();
      }
      catch (Exception exc)
      {
        exc.printStackTrace();
      }

      Frame frm = new Frame();
      frm.setBounds(100, 100, 100, 100);
      frm.show();
      frm.addWindowListener(new WindowAdapter()
         {
            // Closing the test frame ends the whole process.
            public void windowClosing(WindowEvent e) { System.exit(0); }
           });


      // An empty names array gives an empty list and zero-length data arrays.
      ShellCODialog dlg = new ShellCODialog( frm, new String[0]);
      dlg.show();
   }
}
