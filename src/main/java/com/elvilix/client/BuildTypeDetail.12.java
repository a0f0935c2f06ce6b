package com.elvilix.client;
import com.idoox.soap.SOAPStubException;
import com.elvilix.generated.BuildType;
import com.elvilix.generated.CompilerFlag;
import com.elvilix.generated.CompilerGroup;
import com.elvilix.generated.CompilerLinker;
import com.elvilix.generated.CompilerLinkerManager;
import com.elvilix.generated.Rule;
import com.elvilix.integration.OMHashtable;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

public class BuildTypeDetail
        extends OMAbstractPanel
        implements OMDialogInterface, OMTreeProcessInterface,
               OMTableTabInterface
{
    CompilerLinkerManager clm;
    DefaultMutableTreeNode btNode;

    // Layout variables.
    JButton TargetCreatedInBT;
    JButton TargetNameBasedOnBT;
    JButton CommandScriptToExecuteBT;
    JButton ViewWithBT;
    JButton OperatingSystemBT;
    JButton FinalTargetBT;

    JComboBox OperatingSystemCB = new JComboBox();
    JComboBox FinalTargetCB = new JComboBox();

    JScrollPane                 depExtScroll = new JScrollPane();
    JTextArea                   DependencyExtensionsMLE = new JTextArea();

        JTextField TargetFileExtensionEF = new JTextField();
        JComboBox CommandScriptToExecuteCB = new JComboBox();
        JComboBox TargetNamedBasedOnCB = new JComboBox();
        JComboBox TargetCreatedInCB = new JComboBox();
        JComboBox ViewWithCB = new JComboBox();

    JScrollPane     descriptionScroll = new JScrollPane();
    JTextArea   DescriptionMLE = new JTextArea();

        // Compiler //////////////////////////////////////////////////////////
        JScrollPane         optionsScroll = new JScrollPane();
        OMTable  optionsTBL = new OMTable(this, 4);
        static class SymFocus extends FocusAdapter {
          private final BuildTypeDetail owner;
          SymFocus(BuildTypeDetail var_adaptee) {
            owner = var_adaptee;
          }

          public void focusGained(FocusEvent event) {
              // Temporary focus changes are ignored, so borders change only when focus moves for
              // good. focusLost has no such check.
              if(event.isTemporary()){
                  return;
              }
                        if ((owner.TargetFileExtensionEF.hasFocus()))
                        {
                            owner.TargetFileExtensionEF.setBorder(OMGUITheme.SOFT_BEVEL_BORDER);
                        }
                        if ((owner.DependencyExtensionsMLE.hasFocus())||(owner.depExtScroll.hasFocus()))
                        {
                            owner.depExtScroll.setViewportBorder(OMGUITheme.SOFT_BEVEL_BORDER);
                        }
                        if ((owner.DescriptionMLE.hasFocus())||(owner.descriptionScroll.hasFocus()))
                        {
                            owner.descriptionScroll.setViewportBorder(OMGUITheme.SOFT_BEVEL_BORDER);
                        }
                        // Each combo box is highlighted when either it or its paired button has
                        // focus. focusLost resets it only when neither has focus.
                        if ((owner.OperatingSystemBT.hasFocus()) ||
                                (owner.OperatingSystemCB.hasFocus()))
                        {
                            owner.OperatingSystemCB.setBorder(OMGUITheme.SOFT_BEVEL_BORDER);
                        }
                        if ((owner.FinalTargetBT.hasFocus()) ||
                                (owner.FinalTargetCB.hasFocus()))
                        {
                            owner.FinalTargetCB.setBorder(OMGUITheme.SOFT_BEVEL_BORDER);
                        }
                        if ((owner.TargetCreatedInBT.hasFocus()) ||
                                (owner.TargetCreatedInCB.hasFocus()))
                        {
                            owner.TargetCreatedInCB.setBorder(OMGUITheme.SOFT_BEVEL_BORDER);
                        }
                        if ((owner.TargetNameBasedOnBT.hasFocus()) ||
                                (owner.TargetNamedBasedOnCB.hasFocus()))
                        {
                            owner.TargetNamedBasedOnCB.setBorder(OMGUITheme.SOFT_BEVEL_BORDER);
                        }
                        if ((owner.CommandScriptToExecuteBT.hasFocus()) ||
                                (owner.CommandScriptToExecuteCB.hasFocus()))
                        {
                            owner.CommandScriptToExecuteCB.setBorder(OMGUITheme.SOFT_BEVEL_BORDER);
                        }
                        if ((owner.ViewWithBT.hasFocus()) ||
                                (owner.ViewWithCB.hasFocus()))
                        {
                            owner.ViewWithCB.setBorder(OMGUITheme.SOFT_BEVEL_BORDER);
                        }


            // An editing table still counts as focused, because the cell editor, not the table,
            // holds focus while editing.
            if ((owner.optionsTBL.hasFocus()) || (owner.optionsScroll.hasFocus())||(owner.optionsTBL.isEditing()))
             {
                owner.optionsScroll.setViewportBorder(OMGUITheme.SOFT_BEVEL_BORDER);
             }

              owner.repaint();
           }
        public void focusLost(FocusEvent event) {
                if((!owner.TargetFileExtensionEF.hasFocus()))
                {
                    owner.TargetFileExtensionEF.setBorder(OMGUITheme.LINE_BORDER);
                }
              // The scroll pane and its text area go back to empty borders, and the line border
              // sits on the viewport. This mirrors focusGained, which marks the viewport only.
              if ((!owner.DependencyExtensionsMLE.hasFocus()) &&
                       (!owner.depExtScroll.hasFocus()))
                {
                    owner.depExtScroll.setViewportBorder(OMGUITheme.LINE_BORDER);
                    owner.depExtScroll.setBorder(OMGUITheme.EMPTY_BORDER);
                    owner.DependencyExtensionsMLE.setBorder(OMGUITheme.EMPTY_BORDER);
                }
              if ((!owner.DescriptionMLE.hasFocus()) &&
                       (!owner.descriptionScroll.hasFocus()))
                {
                    owner.descriptionScroll.setViewportBorder(OMGUITheme.LINE_BORDER);
                    owner.descriptionScroll.setBorder(OMGUITheme.EMPTY_BORDER);
                    owner.DescriptionMLE.setBorder(OMGUITheme.EMPTY_BORDER);
                }
                if((!owner.optionsTBL.hasFocus())&&(!owner.optionsScroll.hasFocus())&&(!owner.optionsTBL.isEditing()))
                {
                    owner.optionsScroll.setViewportBorder(OMGUITheme.LINE_BORDER);
                    owner.optionsScroll.setBorder(OMGUITheme.EMPTY_BORDER);
                    owner.optionsTBL.setBorder(OMGUITheme.EMPTY_BORDER);
                }
                if ((!owner.OperatingSystemBT.hasFocus()) &&
                       (!owner.OperatingSystemCB.hasFocus()))
                {
                    owner.OperatingSystemCB.setBorder(OMGUITheme.LINE_BORDER);
                }
                if ((!owner.FinalTargetBT.hasFocus()) &&
                       (!owner.FinalTargetCB.hasFocus()))
                {
                    owner.FinalTargetCB.setBorder(OMGUITheme.LINE_BORDER);
                }
                if ((!owner.TargetCreatedInBT.hasFocus()) &&
                       (!owner.TargetCreatedInCB.hasFocus()))
                {
                    owner.TargetCreatedInCB.setBorder(OMGUITheme.LINE_BORDER);
                }
                if ((!owner.TargetNameBasedOnBT.hasFocus()) &&
                       (!owner.TargetNamedBasedOnCB.hasFocus()))
                {
                    owner.TargetNamedBasedOnCB.setBorder(OMGUITheme.LINE_BORDER);
                }
                if ((!owner.CommandScriptToExecuteBT.hasFocus()) &&
                       (!owner.CommandScriptToExecuteCB.hasFocus()))
                {
                    owner.CommandScriptToExecuteCB.setBorder(OMGUITheme.LINE_BORDER);
                }
                if ((!owner.ViewWithBT.hasFocus()) &&
                       (!owner.ViewWithCB.hasFocus()))
                {
                    owner.ViewWithCB.setBorder(OMGUITheme.LINE_BORDER);
                }
            owner.repaint();
          }
      }

      // The text area handlers are crossed: Tab moves focus on press and is consumed on release.
      static class SymKey extends KeyAdapter
      {
        private final BuildTypeDetail owner;
            SymKey(BuildTypeDetail var_adaptee){
                owner = var_adaptee;
              }

        public void keyReleased(KeyEvent event) {
            Object object = event.getSource();

              if (object == owner.optionsTBL)
                {
                  owner.optionsTBL_keyReleased(event);
              }
              // Tab is consumed here on release. Focus was already transferred when the key was
              // pressed.
              if (object == owner.DependencyExtensionsMLE){
                    owner.DependencyExtensionsMLE_keyPressed(event);
              }
              if (object == owner.DescriptionMLE)
                {
                  owner.DescriptionMLE_keyPressed(event);
              }
          }
      public void keyPressed(KeyEvent event) {
            Object object = event.getSource();

              if (object == owner.optionsTBL)
                {
                  owner.optionsTBL_keyPressed(event);
              }
              // Focus moves on the press, so Tab moves on to the next component and is not typed
              // into the text area.
              if (object == owner.DependencyExtensionsMLE)
                {
                  owner.DependencyExtensionsMLE_keyReleased(event);
              }
              if (object == owner.DescriptionMLE)
                {
                  owner.DescriptionMLE_keyReleased(event);
              }
          }
      }

      void optionsTBL_keyPressed(KeyEvent event) {
        if(optionsTBL.isEnabled()==false)
            return;
        // Tab is consumed on press so the table's own Tab handling does not move the selection.
        // Column stepping happens in optionsTBL_keyReleased.
        if(event.getKeyCode()==java.awt.event.KeyEvent.VK_TAB){
                                 event.consume();
                         }
         int col = optionsTBL.getSelectedColumn();
         // Enter opens the selected cell for editing instead of moving to the next row.
         if(event.getKeyCode()==java.awt.event.KeyEvent.VK_ENTER){
                         int row = optionsTBL.getSelectedRow();

                         optionsTBL.setAllowEdit(true);
                         optionsTBL.editCellAt(row,col);
                         event.consume();
                 }
      }
         void optionsTBL_keyReleased(KeyEvent event) {
                int row;
                int[] rows;
                if(optionsTBL.isEnabled()==false)
               return;
            if (event.getKeyCode() == KeyEvent.VK_TAB){
               rows = optionsTBL.getSelectedRows();
               int col = optionsTBL.getSelectedColumn();

               // With no rows, or no selected row, there is no cell to move to. The pending edit
               // is saved and focus moves out of the table.
               if((optionsTBL.getRowCount()<=0)||(rows.length<=0)){
                                               optionsTBL.stopEditSave(true);
                                               Component cmp =
                                                optionsTBL.getNextFocusableComponent();
                                               cmp.requestFocus();
                                               cmp.toString();
                                               event.consume();
                                               return;
               }
               row = optionsTBL.getSelectedRow();
               optionsTBL.setAllowEdit(true);
               // The current edit is saved before editCellAt starts a new one, so the value typed
               // in the cell being left is kept.
               optionsTBL.stopEditSave(true);
                  // Tab steps through the editable columns 3, 5 and 7 only. Any column below 3,
                  // including -1 when none is selected, jumps to 3; 3 or 4 goes to 5; 5 or 6 goes
                  // to 7.
                  if(col<3){
                          col = 3;
                      optionsTBL.editCellAt(row,col);
                  }else if(col>=3 && col<5){
                          col = 5;
                      optionsTBL.editCellAt(row,col);
                  }
                  else if(col>=5 && col<7){
                          col = 7;
                      optionsTBL.editCellAt(row,col);
                  }
                  else if(col==7){
                              if(row+1<optionsTBL.getRowCount()){
                                      row++;
                            col = 3;
                            optionsTBL.setRowSelectionInterval(row,row);
                            optionsTBL.editCellAt(row,col);
                              }else{
                                               Component cmp =
                                                optionsTBL.getNextFocusableComponent();
                                               cmp.requestFocus();
                                               cmp.toString();
                                                 event.consume();
                                                 return;
                                 }
                  }else{
                               Component cmp =
                                         optionsTBL.getNextFocusableComponent();
                                               cmp.requestFocus();
                                               cmp.toString();
                                               event.consume();
                                               return;
                }
                // Selection and scrolling follow the cell now being edited, so it stays selected
                // and visible.
                optionsTBL.setColumnSelectionInterval(col,col);
                optionsTBL.scrollRectToVisible(optionsTBL.getCellRect(row,col,true));
                event.consume();
                return;
            }
       }

        void DependencyExtensionsMLE_keyReleased(KeyEvent event) {
          if(DependencyExtensionsMLE.isEnabled()==false)
              return;
            if (event.getKeyCode() == KeyEvent.VK_TAB){
                              DependencyExtensionsMLE.transferFocus();
                              event.consume();
                              return;
            }
        }
              void DependencyExtensionsMLE_keyPressed(KeyEvent event) {
                if(DependencyExtensionsMLE.isEnabled()==false)
                        return;
                 if (event.getKeyCode() == KeyEvent.VK_TAB) event.consume();
             }
             void DescriptionMLE_keyReleased(KeyEvent event) {
                    if(DescriptionMLE.isEnabled()==false)
                        return;
                    if (event.getKeyCode() == KeyEvent.VK_TAB){
                                         DescriptionMLE.transferFocus();
                                    event.consume();
                            return;
                }
               }
            void DescriptionMLE_keyPressed(KeyEvent event) {
                               if(DescriptionMLE.isEnabled()==false)
                      return;
                if (event.getKeyCode() == KeyEvent.VK_TAB) event.consume();
             }

          /**
           * In-place editing is allowed for build type, build task and option group nodes, and for
           * the add-task and add-option-group message nodes. Every other node returns false.
           */
          public boolean CanInPlaceEdit(DefaultMutableTreeNode node){
              if(isAddOptionGroupMessage(node)==true||isOptionGroup(node)==true){
                  return true;
                }
              if(isAddTaskMessage(node)==true||isBuildTask(node)==true){
                  return true;
                }
              if(isBuildType(node)==true){
                  return true;
                }
                return false;
              }
        public void SetFocusBorder(){
        }

    static class EditCheckException extends Exception
    {
        String exMessage;
        String exTitle;
        DefaultMutableTreeNode exNode;
        int exCode;
        public static final int UNSPECIFIED = 0;
        private final BuildTypeDetail owner;

        /**
         * With no arguments, the code is UNSPECIFIED (0), the node is the owner's btNode and the
         * title stays null. The message is not passed to super, and getMessage returns the stored
         * one.
         */
        public EditCheckException(BuildTypeDetail var_adaptee)
        {
            owner = var_adaptee;
            exCode = UNSPECIFIED;
            exMessage = "An unspecified error occurred while performing an edit check.";
            // A default exception points at the owning build type node.
            exNode = var_adaptee.btNode;
        }

        public EditCheckException(BuildTypeDetail var_adaptee,
             String exTitle,
               String exMessage,
                DefaultMutableTreeNode exNode)
        {
            super(exMessage);
            owner = var_adaptee;
            this.exTitle = exTitle;
            this.exMessage = exMessage;
            this.exNode = exNode;
            // Exceptions built with a title and message carry code -1. This is how getExCode tells
            // them apart from the UNSPECIFIED default.
            exCode = -1;
        }

        /**
         * This overrides Throwable.getMessage so the default constructor's message is returned
         * even though super was given none.
         */
        public String getMessage()
        {
            return exMessage;
        }

        public String getTitle()
        {
            return exTitle;
        }

        public DefaultMutableTreeNode getNode()
        {
            return exNode;
        }

        public int getExCode()
        {
            return exCode;
        }
    }

    static class CompilerFlagsThread extends Thread
    {
        BuildType bt;
        OMHashtable flagHash;
        CompilerLinkerManager clm;
        private final BuildTypeDetail owner;
        public CompilerFlagsThread( BuildTypeDetail var_adaptee,
             BuildType bt,
               CompilerLinkerManager clm,
                OMHashtable flagHash)
        {
            owner = var_adaptee;
            this.bt = bt;
            this.clm = clm;
            this.flagHash = flagHash;
        }

        /**
         * run() is called directly, so the lookup runs on the caller's thread and finishes before
         * this returns. The returned table is the same flagHash passed to the constructor, now
         * filled in.
         */
        public OMHashtable RetrieveCompilerFlags()
        {
            this.run();
            return flagHash;
        }

        public void run()
        {
            // A missing build type or rule list leaves flagHash unchanged.
            if((bt == null) || (bt.getRules() == null)) return;

            Rule []rules = bt.getRules();

            for(int idx = 0; idx < rules.length; idx++)
            {
                // A fresh Vector is made for each rule, so no two compilers share a flag list.
                Vector vecFlag = new Vector();
                String compilerName = rules[idx].getCompilerName();
                // Rules with a null or empty compiler name add nothing to flagHash.
                if(compilerName == null) continue;
                if(compilerName.compareTo("") == 0) continue;
                // chop .sc if necessary...
                if(compilerName.endsWith(".sc"))
                {
                    // A trailing ".sc" is dropped, so "cl.sc" is stored under "cl".
                    compilerName = compilerName.substring(0, compilerName.length() - 3);
                }

                // if the compiler is already in the hash, do not make another call.
                if(flagHash.containsKey(compilerName.toLowerCase()) == false)
                {
                    try
                    {
                        CompilerLinker cl = clm.getCompilerLinker(compilerName);

                        // No entry is stored for an unknown compiler, so a later rule naming it
                        // queries clm again.
                        if(cl == null)
                        {
                            continue;
                        }

                        CompilerGroup []compilerGroup = cl.Groups;

                        // Flags from all groups go into one list, in group order and then flag
                        // order within each group.
                        for(int index = 0; index < compilerGroup.length; index++)
                        {
                            CompilerFlag []compilerFlag = compilerGroup[index].getFlags();

                            for(int idx2 = 0; idx2 < compilerFlag.length; idx2++)
                            {
                                vecFlag.addElement(compilerFlag[idx2]);
                            }
                        }
                        flagHash.put(compilerName, vecFlag);
                    }
                    catch (SOAPStubException ex)
                    {
                        // A failed remote call stores nothing. The compiler is retried if a later
                        // rule names it, and the loop goes on with the next rule.
                        continue;
                    }
                }
            }
            return;
        }

        /**
         * This only delegates to Thread.start, so run() then executes on a new thread. A Thread
         * may be started only once.
         */
        public synchronized void start()
        {
            super.start();
        }
    }
}
