package com.elvilix.client;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Detail panel for a build type, with five pages that share one set of controls. setDetailGUI
 * picks which controls a page shows, where they sit, and whether they accept input.
 */
public class BuildTypeDetail extends OMAbstractPanel implements OMDialogInterface, OMTreeProcessInterface, OMTableTabInterface{
	/**
	 * Read only when setDetailGUI runs. Changing it does not update controls that are already
	 * shown until the page is set again. While it is left false, every control shown is disabled.
	 */
	boolean canWrite;

	JSeparator VertLine= new JSeparator();					
	JLabel OperatingSystemLBL= new JLabel();				
	JComboBox OperatingSystemCB= new JComboBox();
	JLabel FinalTargetLBL= new JLabel();
	JComboBox FinalTargetCB= new JComboBox();
	JLabel SortStatusLBL= new JLabel();
	JButton SortBT= new JButton();
	
	JLabel DefinedTasksLBL= new JLabel();
	JLabel DefinedRulesLBL= new JLabel();
	JLabel SortStatus= new JLabel();						
	JLabel DefinedTasks= new JLabel();						
	JLabel DefinedRulesValue= new JLabel();
	
	JScrollPane depExtScroll= new JScrollPane();			
	JTextArea DependencyExtensionsMLE= new JTextArea();

	JTextField TargetFileExtensionEF= new JTextField();
	JLabel CommandScriptLBL= new JLabel();					
	JComboBox CommandScriptToExecuteCB= new JComboBox();
	JComboBox TargetNamedBasedOnCB= new JComboBox();
	JComboBox TargetCreatedInCB= new JComboBox();
	JComboBox ViewWithCB= new JComboBox();
	JLabel DepTopLBL= new JLabel();							
	JLabel DepExtLBL= new JLabel();							
	JLabel TgtTopLBL= new JLabel();							
	JLabel TgtExtLBL= new JLabel();							
	JLabel ScriptTopLBL= new JLabel();							
	JLabel TgtNameBasedOnLBL= new JLabel();
	JLabel TgtCreatedInLBL= new JLabel();
	JLabel ViewWithOGroupLBL= new JLabel();
	JLabel ViewWithRightLBL= new JLabel();
	 
	JLabel DescriptionLBL= new JLabel();
	JScrollPane descriptionScroll= new JScrollPane();
	JTextArea DescriptionMLE= new JTextArea();

	JPanel optionsPane= new JPanel();						
	JScrollPane optionsScroll= new JScrollPane();			
	/**
	 * One table is shared by pages 2, 3 and 4. Each of those pages sets its own bounds and
	 * reattaches it to the scroll viewport.
	 */
	OMTable optionsTBL= new OMTable(this, 4);	

	JComboBox AvailableOptionCB= new JComboBox();
	JLabel AvailableOptionLBL= new JLabel();
	JLabel CustomOptionLBL= new JLabel();
	JTextField CustomOptionEF= new JTextField();

	JButton AddFlagBT= new JButton();
	JButton DeleteFlagBT= new JButton();
	OMButton UpBT= new OMButton();
	OMButton DownBT= new OMButton();

	/**
	 * Shows page 1 to 5 by setting visibility, enabled state and, where the layout differs, bounds
	 * for every control listed. A shown control follows canWrite and a hidden one is disabled, so
	 * the result does not depend on which page came before.
	 */
	public void setDetailGUI(int page) {

		setDetailTabOrder(page);

		// Any other page value leaves every control as the previous call left it; only
		// setDetailTabOrder has run.
		switch (page) {
			case 1:

				DescriptionLBL.setVisible(true);
				// Labels follow canWrite as well, so a read-only page greys out as a whole.
				DescriptionLBL.setEnabled(canWrite);					
				descriptionScroll.setVisible(true);
				descriptionScroll.setEnabled(canWrite);
				DescriptionMLE.setVisible(true);
				DescriptionMLE.setEnabled(canWrite);

				OperatingSystemLBL.setVisible(true);
				OperatingSystemLBL.setEnabled(canWrite);					
				OperatingSystemCB.setVisible(true);
				OperatingSystemCB.setEnabled(canWrite);
				FinalTargetLBL.setVisible(true);
				FinalTargetLBL.setEnabled(canWrite);
				FinalTargetCB.setVisible(true);
				FinalTargetCB.setEnabled(canWrite);
				SortStatusLBL.setVisible(true);				
				SortStatusLBL.setEnabled(canWrite);			
				SortStatus.setVisible(true);
				SortStatus.setEnabled(canWrite);				
				SortBT.setVisible(true);
				SortBT.setEnabled(canWrite);
				DefinedTasksLBL.setVisible(true);
				DefinedTasksLBL.setEnabled(canWrite);
				DefinedTasks.setVisible(true);
				DefinedTasks.setEnabled(canWrite);
				DefinedRulesLBL.setVisible(true);
				DefinedRulesLBL.setEnabled(canWrite);
				DefinedRulesValue.setVisible(true);
				DefinedRulesValue.setEnabled(canWrite);
				
				// A separator takes no input, so only its visibility is switched.
				VertLine.setVisible(true);
				
				// Page 1 has no options pane, so the description gets the tall area. The text area
				// is 3 px smaller each way than its scroll pane: 365x180 holds 362x177.
				descriptionScroll.setBounds(10, 25, 365, 180);
				DescriptionMLE.setBounds(0, 0, 362, 177);

				AvailableOptionLBL.setVisible(false);
				AvailableOptionLBL.setEnabled(false);
				AvailableOptionCB.setVisible(false);
				AvailableOptionCB.setEnabled(false);
				CustomOptionLBL.setVisible(false);
				CustomOptionLBL.setEnabled(false);					
				CustomOptionEF.setVisible(false);
				CustomOptionEF.setEnabled(false);					

				// Hiding the pane alone would hide its children. They are still set one by one so
				// their state stays right for the pages that show them.
				optionsPane.setVisible(false);
				AddFlagBT.setVisible(false);
				AddFlagBT.setEnabled(false);
				DeleteFlagBT.setVisible(false);
				DeleteFlagBT.setEnabled(false);
				UpBT.setVisible(false);
				UpBT.setEnabled(false);
				DownBT.setVisible(false);
				DownBT.setEnabled(false);				
				optionsScroll.setVisible(false);
				optionsScroll.setEnabled(false);
				optionsTBL.setVisible(false);	
				optionsTBL.setEnabled(false);

				DepTopLBL.setVisible(false);
				DepTopLBL.setEnabled(false);
				DepExtLBL.setVisible(false);						
				DepExtLBL.setEnabled(false);
				depExtScroll.setVisible(false);
				depExtScroll.setEnabled(false);
				DependencyExtensionsMLE.setVisible(false);
				DependencyExtensionsMLE.setEnabled(false);				
				
				TgtTopLBL.setVisible(false);
				TgtTopLBL.setEnabled(false);
				TgtExtLBL.setVisible(false);
				TgtExtLBL.setEnabled(false);
				TargetFileExtensionEF.setVisible(false);
				TargetFileExtensionEF.setEnabled(false);				
				ScriptTopLBL.setVisible(false);
				ScriptTopLBL.setEnabled(false);				
				
				CommandScriptLBL.setVisible(false);					
				CommandScriptLBL.setEnabled(false);
				CommandScriptToExecuteCB.setVisible(false);
				CommandScriptToExecuteCB.setEnabled(false);
				TgtNameBasedOnLBL.setVisible(false);					
				TgtNameBasedOnLBL.setEnabled(false);
				TargetNamedBasedOnCB.setVisible(false);
				TargetNamedBasedOnCB.setEnabled(false);
				TgtCreatedInLBL.setVisible(false);					
				TgtCreatedInLBL.setEnabled(false);
				TargetCreatedInCB.setVisible(false);
				TargetCreatedInCB.setEnabled(false);
				ViewWithOGroupLBL.setVisible(false);
				ViewWithOGroupLBL.setEnabled(false);
				ViewWithCB.setVisible(false);
				ViewWithCB.setEnabled(false);
				ViewWithRightLBL.setVisible(false);					
				ViewWithRightLBL.setEnabled(false);

				break;
				
													
			case 2:	

				DescriptionLBL.setVisible(true);
				DescriptionLBL.setEnabled(canWrite);					
				descriptionScroll.setVisible(true);
				descriptionScroll.setEnabled(canWrite);
				DescriptionMLE.setVisible(true);
				DescriptionMLE.setEnabled(canWrite);
				
				// The description is cut to 75 px so the options pane fits below it. It ends at 25
				// + 75 = 100, and the pane starts at 105.
				descriptionScroll.setBounds(10, 25, 365, 75);
				DescriptionMLE.setBounds(0, 0, 362, 72);
				
				// The pane ends at 105 + 230 = 335. Page 4 keeps the same bottom edge.
				optionsPane.setBounds(3, 105, 378, 230);
				optionsPane.setVisible(true);

				// The table scroll starts at 50, where the Up and Down buttons end (16 + 34). It
				// ends at 50 + 175 = 225, inside the pane's 230.
				optionsScroll.setBounds(7, 50, 365, 175);
				// Non-opaque, so the scroll pane's background shows through the table.
				optionsTBL.setOpaque(false);
				// A viewport holds a single view, so adding the table again on each page switch
				// replaces it rather than stacking copies.
				optionsScroll.getViewport().add(optionsTBL);				
				// The table is kept slightly inside the scroll pane, at 363x172 within 365x175, as
				// with the description area.
				optionsTBL.setBounds(0, 0, 363, 172);
				optionsScroll.setVisible(true);
				optionsTBL.setVisible(true);				
				optionsScroll.setEnabled(canWrite);
				optionsTBL.setEnabled(canWrite);
				
				// The Add and Delete buttons sit side by side, 7 to 72 and 72 to 142. Up and Down
				// are taller and start 6 px higher so their centres line up with them.
				AddFlagBT.setBounds(7, 22, 65, 24);
				DeleteFlagBT.setBounds(72, 22, 70, 24);
				UpBT.setBounds(150, 16, 60, 34);
				DownBT.setBounds(213, 16, 35, 34);

				AddFlagBT.setVisible(true);
				AddFlagBT.setEnabled(canWrite);
				DeleteFlagBT.setVisible(true);
				DeleteFlagBT.setEnabled(canWrite);
				UpBT.setVisible(true);
				UpBT.setEnabled(canWrite);
				DownBT.setVisible(true);		
				DownBT.setEnabled(canWrite);

				// Only visibility is set here for the custom option controls. Their enabled state
				// stays as the previous page left it.
				CustomOptionLBL.setVisible(true);
				CustomOptionEF.setVisible(true);				
				

				
			    // invisible stuff
				OperatingSystemLBL.setVisible(false);	
				OperatingSystemLBL.setEnabled(false);
				OperatingSystemCB.setVisible(false);
				OperatingSystemCB.setEnabled(false);
				FinalTargetLBL.setVisible(false);
				FinalTargetLBL.setEnabled(false);
				FinalTargetCB.setVisible(false);
				FinalTargetCB.setEnabled(false);
				SortStatusLBL.setVisible(false);			
				SortStatusLBL.setEnabled(false);		
				SortStatus.setVisible(false);
				SortStatus.setEnabled(false);		
				SortBT.setVisible(false);
				SortBT.setEnabled(false);
				DefinedTasksLBL.setVisible(false);
				DefinedTasksLBL.setEnabled(false);
				DefinedTasks.setVisible(false);
				DefinedTasks.setEnabled(false);
				DefinedRulesLBL.setVisible(false);
				DefinedRulesLBL.setEnabled(false);
				DefinedRulesValue.setVisible(false);
				DefinedRulesValue.setEnabled(false);
				VertLine.setVisible(false);
				
				AvailableOptionLBL.setVisible(false);		
				AvailableOptionLBL.setEnabled(false);
				AvailableOptionCB.setVisible(false);
				AvailableOptionCB.setEnabled(false);				
				
				DepTopLBL.setVisible(false);
				DepTopLBL.setEnabled(false);
				DepExtLBL.setVisible(false);						
				DepExtLBL.setEnabled(false);
				depExtScroll.setVisible(false);
				depExtScroll.setEnabled(false);
				DependencyExtensionsMLE.setVisible(false);
				DependencyExtensionsMLE.setEnabled(false);				
				
				TgtTopLBL.setVisible(false);
				TgtTopLBL.setEnabled(false);
				TgtExtLBL.setVisible(false);
				TgtExtLBL.setEnabled(false);
				TargetFileExtensionEF.setVisible(false);
				TargetFileExtensionEF.setEnabled(false);				
				ScriptTopLBL.setVisible(false);
				ScriptTopLBL.setEnabled(false);				
				
				CommandScriptLBL.setVisible(false);					
				CommandScriptLBL.setEnabled(false);
				CommandScriptToExecuteCB.setVisible(false);
				CommandScriptToExecuteCB.setEnabled(false);
				TgtNameBasedOnLBL.setVisible(false);					
				TgtNameBasedOnLBL.setEnabled(false);
				TargetNamedBasedOnCB.setVisible(false);
				TargetNamedBasedOnCB.setEnabled(false);
				TgtCreatedInLBL.setVisible(false);					
				TgtCreatedInLBL.setEnabled(false);
				TargetCreatedInCB.setVisible(false);
				TargetCreatedInCB.setEnabled(false);
				ViewWithOGroupLBL.setVisible(false);
				ViewWithOGroupLBL.setEnabled(false);
				ViewWithCB.setVisible(false);
				ViewWithCB.setEnabled(false);
				ViewWithRightLBL.setVisible(false);					
				ViewWithRightLBL.setEnabled(false);
				
				break;

			case 3:
				
				optionsPane.setBounds(3, 105, 378, 230);
				optionsPane.setVisible(true);

				optionsScroll.setBounds(7, 50, 365, 175);
				optionsTBL.setOpaque(false);
				optionsScroll.getViewport().add(optionsTBL);				
				optionsTBL.setBounds(0, 0, 363, 172);
				optionsScroll.setVisible(true);				
				optionsScroll.setEnabled(canWrite);				
				optionsTBL.setVisible(true);	
				optionsTBL.setEnabled(canWrite);				
				
				AddFlagBT.setBounds(7, 22, 65, 24);
				DeleteFlagBT.setBounds(72, 22, 70, 24);
				UpBT.setBounds(150, 16, 60, 34);
				DownBT.setBounds(213, 16, 35, 34);

				AddFlagBT.setVisible(true);
				AddFlagBT.setEnabled(canWrite);
				DeleteFlagBT.setVisible(true);
				DeleteFlagBT.setEnabled(canWrite);
				UpBT.setVisible(true);
				UpBT.setEnabled(canWrite);
				DownBT.setVisible(true);
				DownBT.setEnabled(canWrite);

				DescriptionLBL.setVisible(true);
				DescriptionLBL.setEnabled(canWrite);
				descriptionScroll.setVisible(true);
				descriptionScroll.setEnabled(canWrite);
				DescriptionMLE.setVisible(true);
				DescriptionMLE.setEnabled(canWrite);
				descriptionScroll.setBounds(10, 25, 365, 75);
				DescriptionMLE.setBounds(0, 0, 362, 72);				
				
				// Page 3 has the same layout as page 2. Here the custom option controls are also
				// enabled by canWrite.
				CustomOptionLBL.setVisible(true);
				CustomOptionLBL.setEnabled(canWrite);
				CustomOptionEF.setVisible(true);
				CustomOptionEF.setEnabled(canWrite);

				// invisible stuff
				OperatingSystemLBL.setVisible(false);	
				OperatingSystemLBL.setEnabled(false);
				OperatingSystemCB.setVisible(false);
				OperatingSystemCB.setEnabled(false);
				FinalTargetLBL.setVisible(false);
				FinalTargetLBL.setEnabled(false);
				FinalTargetCB.setVisible(false);
				FinalTargetCB.setEnabled(false);
				SortStatusLBL.setVisible(false);			
				SortStatusLBL.setEnabled(false);		
				SortStatus.setVisible(false);
				SortStatus.setEnabled(false);		
				SortBT.setVisible(false);
				SortBT.setEnabled(false);
				DefinedTasksLBL.setVisible(false);
				DefinedTasksLBL.setEnabled(false);
				DefinedTasks.setVisible(false);
				DefinedTasks.setEnabled(false);
				DefinedRulesLBL.setVisible(false);
				DefinedRulesLBL.setEnabled(false);
				DefinedRulesValue.setVisible(false);
				DefinedRulesValue.setEnabled(false);
				VertLine.setVisible(false);
				
				AvailableOptionLBL.setVisible(false);		
				AvailableOptionLBL.setEnabled(false);
				AvailableOptionCB.setVisible(false);
				AvailableOptionCB.setEnabled(false);				
				
				DepTopLBL.setVisible(false);
				DepTopLBL.setEnabled(false);
				DepExtLBL.setVisible(false);						
				DepExtLBL.setEnabled(false);
				depExtScroll.setVisible(false);
				depExtScroll.setEnabled(false);
				DependencyExtensionsMLE.setVisible(false);
				DependencyExtensionsMLE.setEnabled(false);				
				
				TgtTopLBL.setVisible(false);
				TgtTopLBL.setEnabled(false);
				TgtExtLBL.setVisible(false);
				TgtExtLBL.setEnabled(false);
				TargetFileExtensionEF.setVisible(false);
				TargetFileExtensionEF.setEnabled(false);				
				ScriptTopLBL.setVisible(false);
				ScriptTopLBL.setEnabled(false);				
				
				CommandScriptLBL.setVisible(false);					
				CommandScriptLBL.setEnabled(false);
				CommandScriptToExecuteCB.setVisible(false);
				CommandScriptToExecuteCB.setEnabled(false);
				TgtNameBasedOnLBL.setVisible(false);					
				TgtNameBasedOnLBL.setEnabled(false);
				TargetNamedBasedOnCB.setVisible(false);
				TargetNamedBasedOnCB.setEnabled(false);
				TgtCreatedInLBL.setVisible(false);					
				TgtCreatedInLBL.setEnabled(false);
				TargetCreatedInCB.setVisible(false);
				TargetCreatedInCB.setEnabled(false);
				ViewWithOGroupLBL.setVisible(false);
				ViewWithOGroupLBL.setEnabled(false);
				ViewWithCB.setVisible(false);
				ViewWithCB.setEnabled(false);
				ViewWithRightLBL.setVisible(false);					
				ViewWithRightLBL.setEnabled(false);
				
				break;

			case 4:
				
				// Page 4 has no description, but the pane starts 30 px lower at 135. It is 200
				// high so it ends at 335, as on pages 2 and 3.
				optionsPane.setBounds(3, 135, 378, 200);
				optionsPane.setVisible(true);

				// The table scroll starts at 70, where the shifted Up and Down buttons end (36 +
				// 34). It ends at 70 + 125 = 195, inside the pane's 200.
				optionsScroll.setBounds(7, 70, 365, 125);
				optionsTBL.setOpaque(false);
				optionsScroll.getViewport().add(optionsTBL);				
				optionsTBL.setBounds(0, 0, 363, 122);
				optionsScroll.setVisible(true);								
				optionsScroll.setEnabled(canWrite);
				optionsTBL.setVisible(true);
				optionsTBL.setEnabled(canWrite);				

				// The View With row takes the top of the pane (15 to 36) on this page only. No
				// other page sets these bounds, because every other page hides these controls.
				ViewWithOGroupLBL.setBounds(7, 21, 170, 14);
				ViewWithCB.setBounds(175, 15, 195, 21);
				
				// The button row moves 20 px down, from 22 to 42 and from 16 to 36, to clear the
				// View With row above it.
				AddFlagBT.setBounds(7, 42, 65, 24);
				DeleteFlagBT.setBounds(72, 42, 70, 24);
				UpBT.setBounds(150, 36, 60, 34);
				DownBT.setBounds(213, 36, 35, 34);

				AddFlagBT.setVisible(true);
				AddFlagBT.setEnabled(canWrite);
				DeleteFlagBT.setVisible(true);
				DeleteFlagBT.setEnabled(canWrite);
				UpBT.setVisible(true);
				UpBT.setEnabled(canWrite);
				DownBT.setVisible(true);
				DownBT.setEnabled(canWrite);

				// Page 4 offers the available-option chooser. The custom option field is hidden
				// here, the reverse of pages 2 and 3.
				AvailableOptionLBL.setVisible(true);
				AvailableOptionLBL.setEnabled(canWrite);
				AvailableOptionCB.setVisible(true);
				AvailableOptionCB.setEnabled(canWrite);

				DepTopLBL.setVisible(true);
				DepTopLBL.setEnabled(canWrite);
				DepExtLBL.setVisible(true);
				DepExtLBL.setEnabled(canWrite);
				depExtScroll.setVisible(true);
				depExtScroll.setEnabled(canWrite);
				DependencyExtensionsMLE.setVisible(true);
				DependencyExtensionsMLE.setEnabled(canWrite);				

				TgtTopLBL.setVisible(true);
				TgtTopLBL.setEnabled(canWrite);
				TgtExtLBL.setVisible(true);
				TgtExtLBL.setEnabled(canWrite);
				TargetFileExtensionEF.setVisible(true);
				TargetFileExtensionEF.setEnabled(canWrite);
				
				ScriptTopLBL.setVisible(true);
				ScriptTopLBL.setEnabled(canWrite);				
				
				CommandScriptLBL.setVisible(true);					
				CommandScriptLBL.setEnabled(canWrite);
				CommandScriptToExecuteCB.setVisible(true);
				CommandScriptToExecuteCB.setEnabled(canWrite);
				TgtNameBasedOnLBL.setVisible(true);
				TgtNameBasedOnLBL.setEnabled(canWrite);
				TargetNamedBasedOnCB.setVisible(true);
				TargetNamedBasedOnCB.setEnabled(canWrite);
				TgtCreatedInLBL.setVisible(true);
				TgtCreatedInLBL.setEnabled(canWrite);
				TargetCreatedInCB.setVisible(true);
				TargetCreatedInCB.setEnabled(canWrite);
				ViewWithOGroupLBL.setVisible(true);
				ViewWithOGroupLBL.setEnabled(canWrite);
				ViewWithCB.setVisible(true);
				ViewWithCB.setEnabled(canWrite);
				ViewWithRightLBL.setVisible(true);
				ViewWithRightLBL.setEnabled(canWrite);
					
				//reset what's invisible
				OperatingSystemLBL.setVisible(false);	
				OperatingSystemLBL.setEnabled(false);
				OperatingSystemCB.setVisible(false);
				OperatingSystemCB.setEnabled(false);
				FinalTargetLBL.setVisible(false);
				FinalTargetLBL.setEnabled(false);
				FinalTargetCB.setVisible(false);
				FinalTargetCB.setEnabled(false);
				SortStatusLBL.setVisible(false);			
				SortStatusLBL.setEnabled(false);		
				SortStatus.setVisible(false);
				SortStatus.setEnabled(false);		
				SortBT.setVisible(false);
				SortBT.setEnabled(false);
				DefinedTasksLBL.setVisible(false);
				DefinedTasksLBL.setEnabled(false);
				DefinedTasks.setVisible(false);
				DefinedTasks.setEnabled(false);
				DefinedRulesLBL.setVisible(false);
				DefinedRulesLBL.setEnabled(false);
				DefinedRulesValue.setVisible(false);
				DefinedRulesValue.setEnabled(false);
				VertLine.setVisible(false);		
				DescriptionLBL.setVisible(false);
				DescriptionLBL.setEnabled(false);					
				descriptionScroll.setVisible(false);
				descriptionScroll.setEnabled(false);
				DescriptionMLE.setVisible(false);
				DescriptionMLE.setEnabled(false);
				CustomOptionLBL.setVisible(false);
				CustomOptionLBL.setEnabled(false);					
				CustomOptionEF.setVisible(false);
				CustomOptionEF.setEnabled(false);
				// The description is hidden here but is still given the short layout. Pages 1 to 3
				// set their own bounds whenever they show it.
				descriptionScroll.setBounds(10, 25, 365, 75);
				DescriptionMLE.setBounds(0, 0, 362, 72);
				
				break;
												
			// Page 5 shows none of the controls handled here. Each one is hidden and disabled,
			// with bounds left as they were.
			case 5:
				
				// invisible stuff
				OperatingSystemLBL.setVisible(false);	
				OperatingSystemLBL.setEnabled(false);
				OperatingSystemCB.setVisible(false);
				OperatingSystemCB.setEnabled(false);
				FinalTargetLBL.setVisible(false);
				FinalTargetLBL.setEnabled(false);
				FinalTargetCB.setVisible(false);
				FinalTargetCB.setEnabled(false);
				SortStatusLBL.setVisible(false);			
				SortStatusLBL.setEnabled(false);		
				SortStatus.setVisible(false);
				SortStatus.setEnabled(false);		
				SortBT.setVisible(false);
				SortBT.setEnabled(false);
				DefinedTasksLBL.setVisible(false);
				DefinedTasksLBL.setEnabled(false);
				DefinedTasks.setVisible(false);
				DefinedTasks.setEnabled(false);
				DefinedRulesLBL.setVisible(false);
				DefinedRulesLBL.setEnabled(false);
				DefinedRulesValue.setVisible(false);
				DefinedRulesValue.setEnabled(false);
				VertLine.setVisible(false);		
				
				DescriptionLBL.setVisible(false);										
				DescriptionLBL.setEnabled(false);					
				descriptionScroll.setVisible(false);
				descriptionScroll.setEnabled(false);
				DescriptionMLE.setVisible(false);
				DescriptionMLE.setEnabled(false);
				
				CustomOptionLBL.setVisible(false);
				CustomOptionLBL.setEnabled(false);					
				CustomOptionEF.setVisible(false);
				CustomOptionEF.setEnabled(false);
				
				optionsPane.setVisible(false);
				AddFlagBT.setVisible(false);
				AddFlagBT.setEnabled(false);
				DeleteFlagBT.setVisible(false);
				DeleteFlagBT.setEnabled(false);
				
				UpBT.setVisible(false);
				UpBT.setEnabled(false);
				DownBT.setVisible(false);
				DownBT.setEnabled(false);				
				optionsScroll.setVisible(false);
				optionsScroll.setEnabled(false);
				optionsTBL.setVisible(false);	
				optionsTBL.setEnabled(false);
				
				AvailableOptionLBL.setVisible(false);
				AvailableOptionLBL.setEnabled(false);
				AvailableOptionCB.setVisible(false);
				AvailableOptionCB.setEnabled(false);				

				DepTopLBL.setVisible(false);
				DepTopLBL.setEnabled(false);
				DepExtLBL.setVisible(false);						
				DepExtLBL.setEnabled(false);
				depExtScroll.setVisible(false);
				depExtScroll.setEnabled(false);
				DependencyExtensionsMLE.setVisible(false);
				DependencyExtensionsMLE.setEnabled(false);				
				
				TgtTopLBL.setVisible(false);
				TgtTopLBL.setEnabled(false);
				TgtExtLBL.setVisible(false);
				TgtExtLBL.setEnabled(false);
				TargetFileExtensionEF.setVisible(false);
				TargetFileExtensionEF.setEnabled(false);				
				ScriptTopLBL.setVisible(false);
				ScriptTopLBL.setEnabled(false);				
				
				CommandScriptLBL.setVisible(false);					
				CommandScriptLBL.setEnabled(false);
				CommandScriptToExecuteCB.setVisible(false);
				CommandScriptToExecuteCB.setEnabled(false);
				TgtNameBasedOnLBL.setVisible(false);					
				TgtNameBasedOnLBL.setEnabled(false);
				TargetNamedBasedOnCB.setVisible(false);
				TargetNamedBasedOnCB.setEnabled(false);
				TgtCreatedInLBL.setVisible(false);					
				TgtCreatedInLBL.setEnabled(false);
				TargetCreatedInCB.setVisible(false);
				TargetCreatedInCB.setEnabled(false);
				ViewWithOGroupLBL.setVisible(false);
				ViewWithOGroupLBL.setEnabled(false);
				ViewWithCB.setVisible(false);
				ViewWithCB.setEnabled(false);
				ViewWithRightLBL.setVisible(false);					
				ViewWithRightLBL.setEnabled(false);
				
				break;
		}
		
	}
}
