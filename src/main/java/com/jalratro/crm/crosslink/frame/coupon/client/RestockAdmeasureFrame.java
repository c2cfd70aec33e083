/*
 * Lets a user pick a warehouse, a document kind (SLC or IBC) with its business type, and a list of
 * vendee customers, then asks the remote AdmeasurePlan service to generate a plan for the current
 * owner unit. Two client-side StorageDataSets hold the edit state: adpDataSet carries the master
 * row bound to the toolbar combo and header fields, and adpVdeDataSet carries the vendee rows
 * shown in the table. On first open a VisibleWireWorker fetches lookup record sets in the
 * background, and prepared() fills the combos and picklist datasets; a failure there closes the
 * frame. Column listeners turn typed or chosen numbers into IDs and names through remote lookups,
 * edit listeners raise isModified, and showStatus() derives the editing actions' enabled state
 * from that flag and the vendee row count.
 */
package com.jalratro.crm.crosslink.frame.coupon.client;

import com.borland.dbswing.JdbButton;
import com.borland.dbswing.JdbComboBox;
import com.borland.dbswing.JdbTable;
import com.borland.dbswing.JdbTextField;
import com.borland.dbswing.TableScrollPane;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.ColumnCustomEditListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.EditAdapter;
import com.borland.dx.dataset.ExceptionEvent;
import com.borland.dx.dataset.PickListDescriptor;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.jalratro.crosslink.config.client.BusinessTypeHelper;
import com.jalratro.crosslink.customer.document.client.CustomerSelectDialog;
import com.jalratro.crosslink.customer.document.intf.Customer;
import com.jalratro.crosslink.internalbusiness.config.intf.IbcType;
import com.jalratro.crosslink.logistics.admeasure.intf.AdmeasurePlan;
import com.jalratro.crosslink.product.config.client.BrandHelper;
import com.jalratro.crosslink.product.config.client.ColorHelper;
import com.jalratro.crosslink.product.config.client.SpecHelper;
import com.jalratro.crosslink.sales.config.intf.SlcType;
import com.jalratro.econnect.DataModel;
import com.jalratro.econnect.client.Consumer;
import com.jalratro.econnect.client.WireWorker;
import com.jalratro.econnect.condutil.ConditionJointNode;
import com.jalratro.econnect.condutil.ConditionLeafNode;
import com.jalratro.econnect.condutil.ConditionTree;
import com.jalratro.econnect.dataformat.CodeValue;
import com.jalratro.econnect.dataformat.Record;
import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.dataformat.TransientRecordSet;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.rmi.RMIProxy;
import com.jalratro.econnect.session.RemoteException;
import com.jalratro.econnect.util.ExceptionFormat;
import com.jalratro.econnect.util.StringUtilities;
import com.jalratro.workbench.clientdataset.ColumnRequiredException;
import com.jalratro.workbench.clientdataset.DataAwareException;
import com.jalratro.workbench.clientdataset.DataSetHelper;
import com.jalratro.workbench.clientutil.ContainerHelper;
import com.jalratro.workbench.clientutil.VisibleWireWorker;
import com.jalratro.workbench.config.client.SysCodeHelper;
import com.jalratro.workbench.document.client.SysOwnerUnitSelectDialog;
import com.jalratro.workbench.document.client.SysUnitHelper;
import com.jalratro.workbench.document.client.SysUnitHierarchyHelper;
import com.jalratro.workbench.framebase.FunctionFrame;
import com.jalratro.workbench.swing.JOptionPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Beans;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class RestockAdmeasureFrame extends FunctionFrame {
	
	/**
	 * Picks the contract type a filter is built for; the constant names are the same strings used
	 * as codes in the document type combo.
	 */
	private enum ContractType {
		SLC_TYPE, IBC_TYPE
	}
	
	private JToolBar mainToolBar;

	private JButton closeButton;

	private JButton newButton;

	private JButton saveButton;

	private JButton cancelButton;

	private JButton generateButton;

	private JPanel adpPanel;

	private JPanel adpPaddingPanel;

	private JdbComboBox unitHierCombo;

	private JLabel unitHierLabel;

	private JSplitPane mainPane;

	private JPanel masterPanel;

	private JTabbedPane detailPane;

	private JLabel warehNumLabel;

	private JPanel warehNumPanel;

	private JdbTextField warehNumField;

	private JdbButton warehNumButton;

	private JLabel warehNameLabel;

	private JdbTextField warehNameField;

	private JLabel docUnitTypeLabel;

	private JComboBox docUnitTypeCombo;

	private CardLayout rcvrPanelLayout;

	private JPanel rcvUnitPanel;

	private JPanel vendeePanel;

	private JToolBar vendeeToolBar;

	private JButton vendeeNewButton;

	private JButton vendeeDeleteButton;

	private JButton vendeeClearButton;

	private TableScrollPane vendeePane;

	private JdbTable vendeeTable;

	private JPanel contentPaddingPanel;

	private JPanel progressPanel;

	private JPanel adpDtlPanel;

	private JdbTable adpDtlTable;

	private TableScrollPane adpDtlPane;

	private StorageDataSet adpDataSet;

	private StorageDataSet adpVdeDataSet;

	private StorageDataSet unitHierDataSet;
	
	private StorageDataSet slcTypeDataSet;
	
	private StorageDataSet ibcTypeDataSet;

	/**
	 * Maps each toolbar to the container that held it right after construction, so that on close a
	 * toolbar whose parent has changed can be recognised as floated into its own window.
	 */
	private HashMap<JToolBar, Container> toolBars = new HashMap<JToolBar, Container>();

	/**
	 * Runs both the initial lookup load and generation; the worker and callbacks set for one job
	 * replace those left by the previous one.
	 */
	private VisibleWireWorker worker = new VisibleWireWorker();

	/**
	 * Stays true until the initial load's hook has run; after that internalFrameOpened does
	 * nothing.
	 */
	private boolean firstOpened = true;

	/**
	 * Unsaved-changes flag raised by New, vendee edits and the master edit listener, and cleared
	 * by Cancel and by a successful generate; showStatus and the close prompt read it.
	 */
	private boolean isModified = false;

	/**
	 * Unit record chosen in the warehouse dialog, kept so that the validate call which follows can
	 * reuse it instead of a server lookup; validate clears it after copying the ID and name.
	 */
	private Record adpMasterRecord = null;

	/**
	 * Compared with the literal values WAREHOUSE and VENDEE AND WAREHOUSE to decide whether the
	 * warehouse dialog is restricted by the RESTOCK_ADMEASURE privilege.
	 */
	private String privilegeField = "";
	
	/**
	 * True while the document type combo shows the SLC entry; it decides the visible receiver card
	 * and which type column is cleared on a new row.
	 */
	private boolean isSlc;
	
	/**
	 * While true, most of the column, edit and combo listeners return early, so programmatic value
	 * changes are not taken as user edits or looked up on the server.
	 */
	private boolean loading = false;

	/**
	 * Loaded once per class from a bundle named after this package plus ".Res"; if that bundle is
	 * missing, class initialisation fails with MissingResourceException.
	 */
	private static ResourceBundle res = ResourceBundle
			.getBundle(RestockAdmeasureFrame.class.getPackage().getName()
					+ ".Res");

	/**
	 * Builds the components through initialize(), whose exceptions are only printed, so the frame
	 * is still created even if part of the UI failed to build.
	 */
	public RestockAdmeasureFrame() {

		super();

		setBounds(0, 0, 720, 540);

		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

		addInternalFrameListener(new ThisInternalFrameListener());

		try {

			initialize();

		} catch (Exception e) {

			e.printStackTrace();

		}

		// Must run after initialize(): the map then holds each toolbar's docked parent, which
		// internalFrameClosed compares against to find floated toolbars.
		ArrayList<Component> list = new ArrayList<Component>();

		ContainerHelper.listComponents(getRootPane(), list, JToolBar.class);

		for (Component c : list) {

			toolBars.put((JToolBar) c, c.getParent());

		}

		pack();

	}

	/**
	 * Drives the frame's life cycle: a one-time background load on open, an unsaved-changes prompt
	 * on close, and disposal of floated toolbar windows once closed.
	 */
	private class ThisInternalFrameListener extends InternalFrameAdapter {

		@Override
		public void internalFrameOpened(InternalFrameEvent e) {

			if (!firstOpened) {

				return;

			}

			// Attaches the worker to progressPanel, with mainPane in its component array, before
			// any callbacks for the load are set.
			worker.attachDesktop(getTitle(), 3,
					progressPanel, new Component[] { mainPane });

			worker.setWorker(new WireWorker.Worker() {

				public Object work() throws Throwable {

					// Runs as the worker's job; the array it returns is passed as value to the
					// hook below.
					return prepareData();

				}

			});

			worker.setHook(new WireWorker.Hook() {

				public void hook(Object value) {

					// Each callback first unregisters all three, so a later job such as Generate
					// does not inherit them.
					worker.setHook(null);
					worker.setCorrector(null);
					worker.setResumer(null);

					// Cleared before prepared runs, so the load is not attempted again even when
					// preparing fails.
					firstOpened = false;

					boolean success = true;

					try {

						// Any exception from prepared, such as a remote type list failure, is
						// reported in a dialog and then the frame is closed.
						prepared(value);

					} catch (Exception e) {

						success = false;

						JOptionPane.showMessageDialog(RestockAdmeasureFrame.this,

						ExceptionFormat.format(e),

						getTitle(), JOptionPane.ERROR_MESSAGE);

					}

					if (!success) {

						// Fires the same closing event as the Close button, so
						// internalFrameClosing decides between disposing and prompting.
						fireInternalFrameEvent(InternalFrameEvent.INTERNAL_FRAME_CLOSING);

						return;

					}

					showStatus();

				}

			});

			// Receives the job's Throwable when the load fails and closes the frame without
			// showing a message from this code.
			worker.setCorrector(new WireWorker.Corrector() {

				public void correct(Throwable ex) {

					worker.setHook(null);
					worker.setCorrector(null);
					worker.setResumer(null);

					fireInternalFrameEvent(InternalFrameEvent.INTERNAL_FRAME_CLOSING);

				}

			});

			// The resumer callback also unregisters the callbacks and closes the frame.
			worker.setResumer(new WireWorker.Resumer() {

				public void resume() {

					worker.setHook(null);
					worker.setCorrector(null);
					worker.setResumer(null);

					fireInternalFrameEvent(InternalFrameEvent.INTERNAL_FRAME_CLOSING);

				}

			});

			worker.start();

		}

		@Override
		public void internalFrameClosing(InternalFrameEvent e) {

			// Events without a source are ignored.
			if (e.getSource() == null) {

				return;

			}

			if (isModified()) {

				switch (JOptionPane
						.showConfirmDialog(
								RestockAdmeasureFrame.this,
								DataModel
										.getDefault()
										.getSentence(
												"MSG_EXIT_WITHOUT_SAVING_PROMPT"),
								getTitle(), JOptionPane.YES_NO_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE)) {

				case JOptionPane.YES_OPTION:

					// YES runs the save action directly and does not dispose, so the frame stays
					// open on this path.
					saveAction.actionPerformed(new ActionEvent(saveAction,
							0,
							(String) saveAction.getValue(AbstractAction.ACTION_COMMAND_KEY)));

					break;

				case JOptionPane.NO_OPTION:

					// NO stops any running background job and disposes without saving.
					worker.interrupt();

					dispose();

					break;

				case JOptionPane.CANCEL_OPTION:

					break;

				// Any other answer, such as closing the dialog with no choice (CLOSED_OPTION), is
				// handled like NO.
				default:

					worker.interrupt();

					dispose();

				}

			} else {

				// Without pending edits the frame closes at once.
				worker.interrupt();

				dispose();

			}

		}

		@Override
		public void internalFrameClosed(InternalFrameEvent e) {

			for (JToolBar toolBar : toolBars.keySet()) {

				// A toolbar whose parent differs from the recorded container has been dragged into
				// a floating window of its own, which is not disposed with this frame, so that
				// window is disposed here.
				if (toolBar.getParent() != toolBars.get(toolBar)) {

					Container container = toolBar.getTopLevelAncestor();

					if (container instanceof Window) {

						((Window) container).dispose();

					}

				}

			}

		}

	}

	private CloseAction closeAction = new CloseAction();

	/**
	 * Close button action; going through the closing event means the unsaved-changes prompt
	 * applies to it as well.
	 */
	private class CloseAction extends AbstractAction {

		public CloseAction() {

			super(DataModel.getDefault().getCaption("CLOSE"), null);

			// Icons are loaded from the class path only at run time; in a design-time environment
			// the action keeps just its caption and tooltip.
			if (!Beans.isDesignTime()) {

				putValue(Action.SMALL_ICON, new ImageIcon(this.getClass()
						.getClassLoader().getResource(
								"com/jalratro/workbench/resources/buttons/"
										+ "close.png")));

			}

			putValue(Action.SHORT_DESCRIPTION, DataModel.getDefault()
					.getCaption("CLOSE"));

		}

		public void actionPerformed(ActionEvent e) {

			fireInternalFrameEvent(InternalFrameEvent.INTERNAL_FRAME_CLOSING);

		}

	}

	/**
	 * Only flags the frame as modified and refreshes the actions while the master dataset is open;
	 * it does not insert a row.
	 */
	private class NewAction extends AbstractAction {

		public NewAction() {

			super(DataModel.getDefault().getCaption("NEW"), null);

			if (!Beans.isDesignTime()) {

				putValue(Action.SMALL_ICON, new ImageIcon(this.getClass()
						.getClassLoader()
						.getResource(
								"com/jalratro/workbench/resources/buttons/"
										+ "add.png")));

			}

			putValue(Action.SHORT_DESCRIPTION, DataModel.getDefault()
					.getCaption("NEW"));

		}

		public void actionPerformed(ActionEvent e) {

			if (!adpDataSet.isOpen()) {

				return;

			}
			
			isModified = true;

			showStatus();

		}

	}

	private NewAction newAction = new NewAction();

	private class SaveAction extends AbstractAction {

		public SaveAction() {

			super(DataModel.getDefault().getCaption("SAVE"), null);

			if (!Beans.isDesignTime()) {

				putValue(Action.SMALL_ICON, new ImageIcon(this.getClass()
						.getClassLoader()
						.getResource(
								"com/jalratro/workbench/resources/buttons/"
										+ "save.png")));

			}

			putValue(Action.SHORT_DESCRIPTION, DataModel.getDefault()
					.getCaption("SAVE"));

		}

		public void actionPerformed(ActionEvent e) {

		}

	}

	private SaveAction saveAction = new SaveAction();

	private class CancelAction extends AbstractAction {

		public CancelAction() {

			super(DataModel.getDefault().getCaption("CANCEL"), null);

			if (!Beans.isDesignTime()) {

				putValue(Action.SMALL_ICON, new ImageIcon(this.getClass()
						.getClassLoader()
						.getResource(
								"com/jalratro/workbench/resources/buttons/"
										+ "cancel.png")));

			}

			putValue(Action.SHORT_DESCRIPTION, DataModel.getDefault()
					.getCaption("CANCEL"));

		}

		public void actionPerformed(ActionEvent e) {

			// Any row still being edited is cancelled before each dataset is reset, first the
			// master and then the vendees, and isModified is then cleared so New and Generate are
			// enabled again.
			adpDataSet.cancel();

			adpDataSet.reset();
			
			adpVdeDataSet.cancel();
			
			adpVdeDataSet.reset();
			
			isModified = false;

			showStatus();

		}

	}

	private CancelAction cancelAction = new CancelAction();
	
	private GenerateAction generateAction = new GenerateAction();
	
	private class GenerateAction extends AbstractAction {
		
		public GenerateAction() {
			
			super(DataModel.getDefault().getCaption("GENERATE"), null);
			
			if (!Beans.isDesignTime()) {
				
				putValue(Action.SMALL_ICON, new ImageIcon(this.getClass().getClassLoader()
					.getResource("com/jalratro/workbench/resources/"
							+ "buttons/generate.png")));
				
			}
			
			putValue(Action.SHORT_DESCRIPTION, DataModel.getDefault().getCaption("GENERATE"));
			
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			
			// Calls AdmeasurePlan through a stub built on the session: generate with key [unitId,
			// ""] and an empty options map, then remove with a new key of the same content. A
			// false result from either throws RemoteException carrying the server message, so
			// remove is not reached when generate fails.
			class Worker implements WireWorker.Worker {
				
				public Object work() throws Throwable {
					
					HashMap<String, Object> options = new HashMap<String, Object>();
					
					VariantHolder<String> errMsg = new VariantHolder<String>();
					
					AdmeasurePlan admeasurePlan = (AdmeasurePlan) new RMIProxy(Consumer
							.getDefaultConsumer().getSession()).newStub(AdmeasurePlan.class);
					
					Object key = new Object[] {unitId, ""};
					
					if (!admeasurePlan.generate(key, options, errMsg)) {
						
						throw new RemoteException(errMsg.value);
						
					}
					
					key = new Object[] {unitId, ""};
					
					if (!admeasurePlan.remove(key, errMsg)) {
						
						throw new RemoteException(errMsg.value);
						
					}
					
					return null;
					
				}
				
			}
			
			// Only a worker and a hook are installed; the corrector and resumer remain as the
			// previous job left them.
			worker.setWorker(new Worker());
			
			class Hook implements WireWorker.Hook {
				
				public void hook(Object value) {
					
					worker.setHook(null);
					worker.setCorrector(null);
					worker.setResumer(null);
					
					// A successful generate clears the modified flag, which enables New and
					// Generate and disables Save and Cancel.
					isModified = false;
					
					showStatus();
					
				}
				
			}
			
			worker.setHook(new Hook());
			
			worker.start();
			
		}
		
	}

	private VendeeNewAction vendeeNewAction = new VendeeNewAction();

	private class VendeeNewAction extends AbstractAction {

		public VendeeNewAction() {

			super(DataModel.getDefault().getCaption("NEW_LINE"), null);

			if (!Beans.isDesignTime()) {

				putValue(Action.SMALL_ICON, new ImageIcon(this.getClass()
						.getClassLoader().getResource(
								"com/jalratro/workbench/resources/buttons/"
										+ "addDetail.png")));

			}

			putValue(Action.SHORT_DESCRIPTION, DataModel.getDefault()
					.getCaption("NEW_LINE"));

		}

		public void actionPerformed(ActionEvent e) {

			if (!adpVdeDataSet.isOpen()) {

				return;

			}

			try {

				// Inserts a row after the current one; DataSetException goes to the registered
				// DataSetException listeners with the vendee table as the component, and is
				// rethrown when none are registered.
				adpVdeDataSet.insertRow(false);
				
				isModified = true;

				showStatus();

			} catch (DataSetException ex) {

				if (DataSetException.getExceptionListeners() != null) {

					DataSetException.getExceptionListeners().dispatch(
							new ExceptionEvent(adpVdeDataSet, vendeeTable, ex));

				} else {

					throw ex;

				}

			}

		}

	}

	private VendeeDeleteAction vendeeDeleteAction = new VendeeDeleteAction();

	private class VendeeDeleteAction extends AbstractAction {

		public VendeeDeleteAction() {

			super(

					DataModel.getDefault().getCaption("DELETE_LINE"),
					null);

			if (!Beans.isDesignTime()) {

				putValue(Action.SMALL_ICON, new ImageIcon(this.getClass()
						.getClassLoader().getResource(
								"com/jalratro/workbench/resources/buttons/"
										+ "deleteDetail.png")));

			}

			putValue(Action.SHORT_DESCRIPTION, DataModel.getDefault()
					.getCaption("DELETE_LINE"));

		}

		public void actionPerformed(ActionEvent e) {

			// Nothing is deleted when the dataset is closed, or when it is empty and no new row is
			// pending; a pending inserted row can still be deleted.
			if (!adpVdeDataSet.isOpen()
					|| (adpVdeDataSet.isEmpty() && !adpVdeDataSet
							.isEditingNewRow())) {

				return;

			}

			adpVdeDataSet.deleteRow();

			isModified = true;

			showStatus();

		}

	}

	private VendeeClearAction vendeeClearAction = new VendeeClearAction();

	private class VendeeClearAction extends AbstractAction {

		public VendeeClearAction() {

			super(

					DataModel.getDefault().getCaption("CLEAR_LINES"),
					null);

			if (!Beans.isDesignTime()) {

				putValue(Action.SMALL_ICON, new ImageIcon(this.getClass()
						.getClassLoader().getResource(
								"com/jalratro/workbench/resources/buttons/"
										+ "clearDetail.png")));

			}

			putValue(Action.SHORT_DESCRIPTION, DataModel.getDefault()
					.getCaption("CLEAR_LINES"));

		}

		public void actionPerformed(ActionEvent e) {

			// Same guard as Delete line; a pending new row on an otherwise empty list still allows
			// clearing.
			if (!adpVdeDataSet.isOpen()
					|| (adpVdeDataSet.isEmpty() && !adpVdeDataSet
							.isEditingNewRow())) {

				return;

			}

			vendeeClear();

			isModified = true;

			showStatus();
 
		}

	}

	/**
	 * A unit hierarchy change only refreshes the action states.
	 */
	private class AdpDataSetUnitHierIdColumnChangeListener extends
			ColumnChangeAdapter {

		public void changed(DataSet dataSet, Column column, Variant value) {

			showStatus();

		}

	}

	/**
	 * Customer chosen in the selection dialog, handed to the CUST_NUM validate call that follows
	 * and cleared there after use.
	 */
	private Record custRecord;

	private class DataSetCustNumColumnCustomEditListener implements
			ColumnCustomEditListener {

		/**
		 * Opens the customer dialog filtered to the session's OWNER_ID. The first selected record
		 * is kept in custRecord, its owner is written to CUST_OWNER_ID right away, and its
		 * CUST_NUM is returned as the new value, which then goes through validate. A cancelled
		 * dialog returns null and the cell is left as it was.
		 */
		public Variant customEdit(DataSet dataSet, Column column) {

			BigDecimal ownerId = (BigDecimal) Consumer.getDefaultConsumer()
					.getEnv("OWNER_ID");

			ConditionTree filterTree = new ConditionTree();

			ConditionLeafNode node = new ConditionLeafNode("OWNER_ID",
					1, "=");

			node.setNumber(ownerId);

			filterTree.setRoot(node);

			RecordSet rs = null;

			if ((rs = CustomerSelectDialog.select(RestockAdmeasureFrame.this,
					filterTree, false, false)) != null) {

				custRecord = rs.getRecord(0);

				Variant v = new Variant(Variant.STRING);

				v.setString(RestockAdmeasureFrame.this.custRecord.getField(
						"CUST_NUM").getString());

				dataSet.setBigDecimal("CUST_OWNER_ID",
						RestockAdmeasureFrame.this.custRecord.getField(
								"OWNER_ID").getNumber());

				return v;

			}

			return null;

		}

	}
	
	private Record cardRecord = null;

	private class DataSetCustNumColumnChangeListener extends
			ColumnChangeAdapter {

		/**
		 * Fills CUST_ID and CUST_NAME for an entered customer number. Picking "C001" in the dialog
		 * leaves custRecord with CUST_NUM "C001", so the numbers match, no server call is made and
		 * the record's fields are copied. Typing "C002" by hand finds custRecord null or
		 * different, so Customer.get is called with key ["C002", ownerId].
		 */
		public void validate(DataSet dataSet, Column column, Variant value) {

			if (loading){
				
				return;
				
			}

			// An empty entry stores null and clears the dependent customer columns.
			if (value.getString().length() == 0) {

				value.setNull(1);

				dataSet.setAssignedNull("CUST_ID");

				dataSet.setAssignedNull("CUST_OWNER_ID");

				dataSet.setAssignedNull("CUST_NAME");

			} else {

				if (custRecord == null
						|| !custRecord.getField("CUST_NUM").getString().equals(
								value.getString())) {

					BigDecimal ownerId = (BigDecimal) Consumer
							.getDefaultConsumer().getEnv("OWNER_ID");

					Customer customer = (Customer) new RMIProxy(Consumer
							.getDefaultConsumer().getSession())
							.newStub(Customer.class);

					VariantHolder<Object> data = new VariantHolder<Object>();

					RecordSet[] sets = new RecordSet[4];

					sets[0] = new TransientRecordSet();

					data.value = sets;

					VariantHolder<String> errMsg = new VariantHolder<String>();

					try {

						// Only the first of the four record sets is given a TransientRecordSet,
						// and the customer is read from its first record.
						if (!customer.get(new Object[] { value.getString(),
								ownerId }, data, errMsg)) {

							throw new Exception(errMsg.value);

						}

						custRecord = ((RecordSet[]) data.value)[0].getRecord(0);
						
					} catch (Exception e) {

						// A lookup failure becomes DataAwareException 1004 tied to this column,
						// which rejects the entered value.
						throw new DataAwareException(1004,
								e.getMessage(), column, null);

					}

					// Manual entries take their owner from the session environment; dialog picks
					// already set it in customEdit.
					dataSet.setBigDecimal("CUST_OWNER_ID", ownerId);

				}

				dataSet.setBigDecimal("CUST_ID", custRecord.getField("CUST_ID")
						.getNumber());

				dataSet.setString("CUST_NAME", custRecord.getField("CUST_NAME")
						.getString());

				// Cleared so that the next edit of this column is looked up again unless the
				// dialog supplies a new record.
				custRecord = null;

			}

		}
		
	}

	private class DocTypeComboItemListener implements ItemListener {

		public void itemStateChanged(ItemEvent e) {
			
			// Called for both the deselect and the select event of a change; each call reads the
			// current selection, so both end in the same state.
			String type = ((CodeValue) docUnitTypeCombo.getSelectedItem()).code.toString(); 
			
			isSlc = type.equals("SLC_TYPE");
			
			// The card names must match those given when the cards are added to rcvUnitPanel.
			rcvrPanelLayout.show(rcvUnitPanel, isSlc ? "vendeePanel" : "shopPanel");
			
			dtlComponentControl();
			
			if (loading) {
				
				return;
				
			}
			
			// On a new master row only the type column matching the chosen kind keeps a value:
			// choosing SLC clears IBC_TYPE and choosing IBC clears SLC_TYPE.
			if (adpDataSet.isEditingNewRow() && !adpDataSet.isNull(isSlc ? "IBC_TYPE" : "SLC_TYPE")) {
				
				adpDataSet.setAssignedNull(isSlc ? "IBC_TYPE" : "SLC_TYPE");
				
			}

		}

	}
	
	/**
	 * Owner unit read from the session environment when the frame is built; it is the parent unit
	 * for warehouse lookups and the first element of the plan key.
	 */
	private final BigDecimal unitId = (BigDecimal) Consumer.getDefaultConsumer().getEnv("OWNER_ID");

	private class AdpDataSetWarehNumColumnCustomEditListener implements
			ColumnCustomEditListener {

		/**
		 * Opens the owner-unit dialog for units of type code WH under unitId, privilege-restricted
		 * when privilegeField asks for it. The chosen record is kept for validate and its UNIT_NUM
		 * is returned as the new value.
		 */
		public Variant customEdit(DataSet dataSet, Column column) {

			RecordSet rs = null;

			boolean privilegeFieldControl = false;

			if (privilegeField.equals("WAREHOUSE")
					|| privilegeField.equals("VENDEE AND WAREHOUSE")) {

				privilegeFieldControl = true;

			}

			if ((rs = SysOwnerUnitSelectDialog.select(
					RestockAdmeasureFrame.this, unitId, "WH",
					null, false, true, (privilegeFieldControl ? "RESTOCK_ADMEASURE"
							: null))) != null) {

				adpMasterRecord = rs.getRecord(0);

				Variant v = new Variant(Variant.STRING);

				v.setString(adpMasterRecord.getField("UNIT_NUM").getString());

				return v;

			}

			return null;

		}

	}

	private class AdpDataSetWarehNumColumnChangeListener extends
			ColumnChangeAdapter {

		/**
		 * Typing "W01" with no earlier dialog pick calls SysUnitHelper.get(unitId, "W01", "WH",
		 * ...), which supplies the unit record; a dialog pick whose UNIT_NUM matches skips that
		 * call. Either way WAREH_ID and WAREH_NAME are then copied from the record.
		 */
		public void validate(DataSet dataSet, Column column, Variant value)
				throws Exception, DataSetException {
			
			if (loading) {
				
				return;
				
			}

			// An empty entry stores null and clears the warehouse ID and name.
			if (value.getString().length() == 0) {

				value.setNull(1);

				dataSet.setAssignedNull("WAREH_ID");

				dataSet.setAssignedNull("WAREH_NAME");

			} else {

				if (adpMasterRecord == null
						|| !adpMasterRecord.getField("UNIT_NUM").getString()
								.equals(value.getString())) {

					VariantHolder<Object> data = new VariantHolder<Object>();

					data.value = new TransientRecordSet();

					VariantHolder<String> errMsg = new VariantHolder<String>();

					try {

						if (!SysUnitHelper.get(unitId,
								value.toString(), "WH", true,
								RestockAdmeasureFrame.this, data, errMsg)) {

							throw new Exception(errMsg.value);

						}

						adpMasterRecord = ((RecordSet) data.value).getRecord(0);

						// The entered value is replaced by the number stored on the server, so the
						// column holds the server's form of it.
						value.setString(adpMasterRecord.getField("UNIT_NUM")
								.getString());

					} catch (Exception e) {

						// Lookup failures become DataAwareException 1004 on this column, rejecting
						// the value.
						throw new DataAwareException(1004,

						e.getMessage(),

						column);

					}

				}

				// Writes through the adpDataSet field; this listener sits on that dataset's
				// column, so it is the same row as dataSet.
				adpDataSet.setBigDecimal("WAREH_ID", adpMasterRecord.getField(
						"UNIT_ID").getNumber());

				adpDataSet.setString("WAREH_NAME", adpMasterRecord.getField(
						"UNIT_NAME").getString());

				adpMasterRecord = null;

			}

		}

		public void changed(DataSet dataSet, Column column, Variant value) {

			value.isNull();

		}

	}
	
	private class AdpDataSetIbcTypeColumnChangeListener extends ColumnChangeAdapter {
		
		public void changed(DataSet dataSet, Column column, Variant value) {
			
			if (loading) {
				
				return;
				
			}
			
		}
		
	}
	
	private class AdpDataSetSlcTypeColumnChangeListener extends ColumnChangeAdapter {
		
		public void changed(DataSet dataSet, Column column, Variant value) {
			
			if (loading) {
				
				return;
				
			}
			
			// Clears the vendee list by clicking the Clear button; doClick fires nothing while
			// that button's action is disabled, which showStatus does whenever the list has no
			// rows.
			vendeeClearButton.doClick();
			
		}
		
	}

	/**
	 * Enables the receiver tab and brings it to the front; called after every document type
	 * change.
	 */
	private void dtlComponentControl() {

		String unitType = ((CodeValue) docUnitTypeCombo.getSelectedItem()).code
				.toString();

		detailPane.setEnabledAt(detailPane.indexOfComponent(rcvUnitPanel), true);

		detailPane.setSelectedComponent(rcvUnitPanel);

	}

	/**
	 * Master inserts and edits mark the frame modified and refresh the actions, except while
	 * loading.
	 */
	private class AdpDataSetEditListener extends EditAdapter {

		public void inserting(DataSet dataSet) throws Exception {

			if (loading) {

				return;

			}

			isModified = true;

			showStatus();

		}

		public void modifying(DataSet dataSet) {

			if (loading) {

				return;

			}

			isModified = true;

			showStatus();

		}

		public void adding(DataSet dataSet, ReadWriteRow newRow)
				throws Exception {

			if (loading) {

				return;

			}

		}

		public void updating(DataSet dataSet, ReadWriteRow newRow,
				ReadRow oldRow) throws Exception {

			if (loading) {

				return;

			}

		}

	}

	private class AdpVdeDataSetEditListener extends EditAdapter {

		public void adding(DataSet dataSet, ReadWriteRow newRow)
				throws Exception {

			if (loading) {

				return;

			}

		}

		public void updating(DataSet dataSet, ReadWriteRow newRow,
				ReadRow oldRow) throws Exception {

			if (loading) {

				return;

			}

		}

		/**
		 * Vendee edits mark the frame modified even while loading, as this method does not check
		 * the flag.
		 */
		public void modifying(DataSet dataSet) throws Exception {

			isModified = true;

			showStatus();

		}

	}

	/**
	 * Runs on the worker thread and fetches eight lookup record sets in a fixed order; prepared
	 * reads them by position, with index 7 the joined unit hierarchy set, so any reordering must
	 * be matched there.
	 */
	private Object prepareData() throws Exception {

		Object[] lookupSets = { BusinessTypeHelper
				.getByUserDocType(null, "SLC"),
				BusinessTypeHelper.getByUserDocType(null, "IBC"),

				BrandHelper.getValidRecordSet(), ColorHelper.getRecordSet(),
				
				SysCodeHelper.getRecordSet("EDITION"),

				SpecHelper.getRecordSet(),

				SysCodeHelper.getRecordSet("SEASON"),

				SysUnitHierarchyHelper.getJoinedRecordSet() };

		return lookupSets;

	}

	/**
	 * Fills the SLC and IBC type picklist datasets through remote calls first, then the unit
	 * hierarchy and document type combos; any exception propagates to the open hook, which closes
	 * the frame.
	 */
	private void prepared(Object value) throws Exception {
		
		loadSlcTypeData();
		
		loadIbcTypeData();

		Object[] lookupSets = (Object[]) value;

		// Load unit hier data

		Vector<CodeValue> unitHierCt = new Vector<CodeValue>();

		// Rows with an empty UNIT_HIER_ID are skipped; rows with ids "", "10" and "20" give two
		// combo entries.
		for (int i = 0; i < ((RecordSet) lookupSets[7]).recordCount(); i++) {

			String unitHierId = ((RecordSet) lookupSets[7]).getRecord(i)
					.getField("UNIT_HIER_ID").getString();

			if (unitHierId.length() > 0) {

				unitHierCt.add(new CodeValue(unitHierId, ((RecordSet) lookupSets[7])
						.getRecord(i).getField("UNIT_HIER_NAME").getString()));

			}

		}

		unitHierCombo.setModel(new DefaultComboBoxModel<CodeValue>(unitHierCt));

		// Throws IllegalArgumentException when no hierarchy entries were found, since index 0 is
		// then out of range.
		unitHierCombo.setSelectedIndex(0);

		// Load doc unit type data

		Vector<CodeValue> ctDocType = new Vector<CodeValue>();

		// Two fixed entries; their codes are what DocTypeComboItemListener compares with
		// "SLC_TYPE".
		ctDocType.add(new CodeValue("SLC_TYPE", DataModel.getDefault()
				.getCaption("SLC")));

		ctDocType.add(new CodeValue("IBC_TYPE", DataModel.getDefault()
				.getCaption("IBC")));

		docUnitTypeCombo.setModel(new DefaultComboBoxModel<CodeValue>(ctDocType));

		docUnitTypeCombo.setSelectedIndex(0);

		detailPane.setEnabledAt(detailPane.indexOfComponent(rcvUnitPanel), true);

	}

	private boolean isModified() {

		return isModified;

	}

	/**
	 * Returns at once off the event dispatch thread. Each action is first flipped and then set, so
	 * the final setEnabled always changes the value and its property change reaches the bound
	 * buttons. With isModified true: New and Generate disabled, Save and Cancel enabled.
	 */
	private void showStatus() {

		if (!SwingUtilities.isEventDispatchThread()) {

			return;

		}

		newAction.setEnabled(!newAction.isEnabled());

		newAction.setEnabled(!isModified);

		saveAction.setEnabled(!saveAction.isEnabled());

		saveAction.setEnabled(isModified);

		cancelAction.setEnabled(!cancelAction.isEnabled());

		cancelAction.setEnabled(isModified);
		
		generateAction.setEnabled(!isModified);

		// New line is available only while the vendee list has no rows; Delete line and Clear
		// lines only while it has some.
		vendeeNewAction.setEnabled(adpVdeDataSet.rowCount() == 0);

		if (adpVdeDataSet.rowCount() > 0) {

			vendeeDeleteAction.setEnabled(true);

			vendeeClearAction.setEnabled(true);

		} else {

			vendeeDeleteAction.setEnabled(false);

			vendeeClearAction.setEnabled(false);

		}

	}

	private void validateMaster(ReadWriteRow newRow, ReadRow oldRow)
			throws Exception {

		if (warehNumField.getText().trim().length() == 0) {

			throw new ColumnRequiredException(
					adpDataSet.getColumn("WAREH_NUM"), warehNumField);

		}

	}

	/**
	 * Creates the datasets with their columns and listeners, then the Swing layout. Each
	 * Column.setModel names the table and field the column maps to, and both datasets are opened
	 * here so bound components and actions see open datasets.
	 */
	private void initialize() throws Exception {

		slcTypeDataSet = new StorageDataSet();
		
		ibcTypeDataSet = new StorageDataSet();
		
		adpDataSet = new StorageDataSet();

		unitHierDataSet = new StorageDataSet();

		Column adpDataSetUnitId = new Column();
		adpDataSetUnitId.setModel("ADP.UNIT_ID");

		Column adpDataSetAdpNum = new Column();
		adpDataSetAdpNum.setModel("ADP.ADP_NUM");

		Column adpDataSetAdpKind = new Column();
		adpDataSetAdpKind.setModel("ADP.ADP_KIND");

		Column adpDataSetUnitHierId = new Column();
		adpDataSetUnitHierId
				.addColumnChangeListener(new AdpDataSetUnitHierIdColumnChangeListener());
		adpDataSetUnitHierId.setVisible(0);
		adpDataSetUnitHierId.setModel("TFP.UNIT_HIER_ID");

		Column masterDataSetUnitHierName = new Column();
		// Picklist over unitHierDataSet: choosing a name copies the matching UNIT_HIER_ID into
		// this row, which fires the unit hierarchy change listener.
		masterDataSetUnitHierName.setPickList(new PickListDescriptor(
				unitHierDataSet, new String[] { "UNIT_HIER_ID" },
				new String[] { "UNIT_HIER_NAME" },

				new String[] { "UNIT_HIER_ID" }, "UNIT_HIER_NAME", true));
		masterDataSetUnitHierName.setModel("SYS_UNIT_HIER.UNIT_HIER_NAME");

		Column adpDataSetWarehId = new Column();
		adpDataSetWarehId.setModel("WAREH.WAREH_ID");

		Column adpDataSetWarehNum = new Column();
		adpDataSetWarehNum.setModel("WAREH.WAREH_NUM");
		adpDataSetWarehNum
				.addColumnCustomEditListener(new AdpDataSetWarehNumColumnCustomEditListener());
		adpDataSetWarehNum
				.addColumnChangeListener(new AdpDataSetWarehNumColumnChangeListener());

		Column adpDataSetWarehName = new Column();
		adpDataSetWarehName.setModel("WAREH.WAREH_NAME");
		
		Column adpDataSetSlcType = new Column();
		adpDataSetSlcType.setModel("ADP.SLC_TYPE");
		adpDataSetSlcType.addColumnChangeListener(new AdpDataSetSlcTypeColumnChangeListener());
		
		Column adpDataSetSlcTypeDesc = new Column();
		adpDataSetSlcTypeDesc.setModel("SLC_TYPE.SLC_TYPE_DESC");
		// Picklist over slcTypeDataSet: choosing a description copies its SLC_TYPE into this row,
		// and that column's change listener clears the vendee list.
		adpDataSetSlcTypeDesc.setPickList(new PickListDescriptor(slcTypeDataSet, 
				new String[] {"SLC_TYPE"}, new String[] {"DESCRIPTION"}, new String[] {"SLC_TYPE"}, "DESCRIPTION", true));
		
		Column adpDataSetIbcType = new Column();
		adpDataSetIbcType.setModel("ADP.IBC_TYPE");
		adpDataSetIbcType.addColumnChangeListener(new AdpDataSetIbcTypeColumnChangeListener());
		
		Column adpDataSetIbcTypeDesc = new Column();
		adpDataSetIbcTypeDesc.setModel("IBC_TYPE.IBC_TYPE_DESC");
		// Picklist over ibcTypeDataSet, filling IBC_TYPE from the chosen description.
		adpDataSetIbcTypeDesc.setPickList(new PickListDescriptor(ibcTypeDataSet, 
				new String[] {"IBC_TYPE"}, new String[] {"DESCRIPTION"}, new String[] {"IBC_TYPE"}, "DESCRIPTION", true));

		adpDataSet.setColumns(new Column[] {

		adpDataSetUnitId,

		adpDataSetAdpNum,

		adpDataSetAdpKind,

		adpDataSetUnitHierId,

		masterDataSetUnitHierName,

		adpDataSetWarehId,

		adpDataSetWarehNum,

		adpDataSetWarehName,
		
		adpDataSetSlcType,
		
		adpDataSetSlcTypeDesc,
		
		adpDataSetIbcType,
		
		adpDataSetIbcTypeDesc});

		adpDataSet.open();

		adpDataSet.setPostUnmodifiedRow(true);

		adpDataSet.addEditListener(new AdpDataSetEditListener());

		adpVdeDataSet = new StorageDataSet();

		Column dataSetCustId = new Column();
		dataSetCustId.setVisible(0);
		dataSetCustId.setModel("BPB_DTL.CUST_ID");

		Column dataSetCustNum = new Column();
		// CUST_NUM can be filled from the customer dialog as well as by typing; both routes end in
		// the column's validate.
		dataSetCustNum.setCustomEditable(true);
		dataSetCustNum
				.addColumnCustomEditListener(new DataSetCustNumColumnCustomEditListener());
		dataSetCustNum
				.addColumnChangeListener(new DataSetCustNumColumnChangeListener());
		dataSetCustNum.setModel("CUST.CUST_NUM");

		Column dataSetCustName = new Column();
		// Read-only; it is filled only by the CUST_NUM validation.
		dataSetCustName.setEditable(false);
		dataSetCustName.setModel("CUST.CUST_NAME");

		Column dataSetCustOwnerId = new Column();
		dataSetCustOwnerId.setVisible(0);
		dataSetCustOwnerId.setModel("BPB_DTL.CUST_OWNER_ID");

		adpVdeDataSet.setColumns(new Column[] {

		dataSetCustId,

		dataSetCustNum,

		dataSetCustName,

		dataSetCustOwnerId });

		adpVdeDataSet.addEditListener(new AdpVdeDataSetEditListener());

		adpVdeDataSet.open();

		setTitle(DataModel.getDefault().getCaption("RESTOCK_ADMEASURE"));

		setIconifiable(true);

		setResizable(true);

		setMaximizable(true);

		setClosable(true);

		mainToolBar = new JToolBar(DataModel.getDefault().getCaption(
				"TOOL_BAR"));

		getContentPane().add(mainToolBar, java.awt.BorderLayout.NORTH);

		closeButton = new JButton();
		closeButton.setAction(closeAction);
		closeButton.setText("");
		mainToolBar.add(closeButton);

		mainToolBar.addSeparator();

		mainToolBar.addSeparator();

		newButton = new JButton();

		newButton.setAction(newAction);

		newButton.setText("");

		mainToolBar.add(newButton);

		saveButton = new JButton();

		saveButton.setAction(saveAction);

		saveButton.setText("");

		mainToolBar.add(saveButton);

		cancelButton = new JButton();

		cancelButton.setAction(cancelAction);

		cancelButton.setText("");

		mainToolBar.add(cancelButton);
		
		mainToolBar.addSeparator();

		generateButton = new JButton();
		generateButton.setAction(generateAction);
		generateButton.setText("");
		mainToolBar.add(generateButton);
		
		mainToolBar.addSeparator();

		unitHierLabel = new JLabel();
		mainToolBar.add(unitHierLabel);
		unitHierLabel.setText(DataModel.getDefault().getLabel(
				"SYS_UNIT_HIER"));

		unitHierCombo = new JdbComboBox();
		unitHierCombo.setDataSet(adpDataSet);
		unitHierCombo.setColumnName("UNIT_HIER_NAME");

		// A prototype of 12 characters fixes the combo width regardless of the loaded names.
		unitHierCombo.setPrototypeDisplayValue(StringUtilities.stringOfChar(
				'A', 12));

		mainToolBar.add(unitHierCombo);

		adpPanel = new JPanel();
		GridBagLayout adpPaneLayout = new GridBagLayout();
		adpPaneLayout.rowWeights = new double[] { 1.0 };
		adpPaneLayout.columnWeights = new double[] { 0.0, 0.0, 0.0 };
		adpPaneLayout.columnWidths = new int[] { 5, 0, 0 };
		adpPanel.setLayout(adpPaneLayout);
		mainToolBar.add(adpPanel);

		adpPaddingPanel = new JPanel();
		adpPanel.add(adpPaddingPanel, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 5), 0, 0));
		adpPaddingPanel.setLayout(new BorderLayout(0, 0));

		mainPane = new JSplitPane();
		mainPane.setOneTouchExpandable(true);
		mainPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

		getContentPane().add(mainPane, BorderLayout.CENTER);

		masterPanel = new JPanel();
		masterPanel.setBorder(new TitledBorder(null, DataModel.getDefault()
				.getCaption("CONTENT"), TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null));
		GridBagLayout masterPanelLayout = new GridBagLayout();
		masterPanelLayout.rowHeights = new int[] { 0, 0, 0, 5 };
		// Width-5 spacer columns separate the label/field pairs placed at columns 1-2, 4-5 and
		// 7-8.
		masterPanelLayout.columnWidths = new int[] { 5, 0, 0, 5, 0, 0, 5, 0, 0,
				5, 0, 0, 5, 0, 5 };
		masterPanel.setLayout(masterPanelLayout);
		mainPane.setTopComponent(masterPanel);

		warehNumLabel = new JLabel();
		warehNumLabel.setForeground(SystemColor.activeCaption);
		warehNumLabel.setText(DataModel.getDefault().getLabel(
				"WAREH.WAREH_NUM"));
		masterPanel.add(warehNumLabel, new GridBagConstraints(1, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		warehNumPanel = new JPanel();
		warehNumPanel.setLayout(new BorderLayout());
		masterPanel.add(warehNumPanel, new GridBagConstraints(2, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		warehNumField = new JdbTextField();
		warehNumField.setColumns(8);
		warehNumPanel.add(warehNumField);
		warehNumField.setDataSet(adpDataSet);
		warehNumField.setColumnName("WAREH_NUM");

		warehNumButton = new JdbButton();
		warehNumButton.setDataSet(adpDataSet);
		warehNumButton.setColumnName("WAREH_NUM");
		warehNumButton.setMargin(new Insets(0, 0, 0, 0));
		warehNumButton
				.setIcon(new ImageIcon(this.getClass().getClassLoader()
						.getResource(
								"com/jalratro/workbench/resources/buttons/find.png")));
		warehNumPanel.add(warehNumButton, BorderLayout.EAST);

		warehNameLabel = new JLabel();
		warehNameLabel.setText(DataModel.getDefault().getLabel(
				"WAREH.WAREH_NAME"));
		masterPanel.add(warehNameLabel, new GridBagConstraints(4, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		warehNameField = new JdbTextField();
		warehNameField.setColumns(16);
		warehNameField.setEditable(false);
		warehNameField.setDataSet(adpDataSet);
		warehNameField.setColumnName("WAREH_NAME");
		masterPanel.add(warehNameField, new GridBagConstraints(5, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		docUnitTypeLabel = new JLabel();
		docUnitTypeLabel.setText(MessageFormat.format(DataModel.getDefault()
				.getLabel("TYPE_OF"), DataModel.getDefault()
				.getCaption("DOCUMENT")));
		masterPanel.add(docUnitTypeLabel, new GridBagConstraints(7, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		docUnitTypeCombo = new JComboBox<CodeValue>();
		docUnitTypeCombo.setPrototypeDisplayValue(StringUtilities.stringOfChar(
				'A', 10));
		docUnitTypeCombo.addItemListener(new DocTypeComboItemListener());
		masterPanel.add(docUnitTypeCombo, new GridBagConstraints(8, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		contentPaddingPanel = new JPanel();
		contentPaddingPanel.setLayout(new BorderLayout());
		// Placed at row 4 with vertical weight 1.0 so that it takes up the spare height below the
		// header fields.
		masterPanel.add(contentPaddingPanel, new GridBagConstraints(1, 4, 1, 1,
				0.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 5), 0, 0));

		detailPane = new JTabbedPane();
		mainPane.setBottomComponent(detailPane);

		// 加入单据接收单位画面
		rcvrPanelLayout = new CardLayout();
		rcvUnitPanel = new JPanel();
		rcvUnitPanel.setLayout(rcvrPanelLayout);
		detailPane.addTab(DataModel.getDefault().getCaption("RCV_UNIT"),
				null, rcvUnitPanel, null);

		vendeePanel = new JPanel();
		vendeePanel.setLayout(new BorderLayout());
		// The card name "vendeePanel" is the one DocTypeComboItemListener shows for SLC documents.
		rcvUnitPanel.add(vendeePanel, "vendeePanel");

		vendeeToolBar = new JToolBar(DataModel.getDefault().getCaption(
				"VENDEE"));
		vendeePanel.add(vendeeToolBar, java.awt.BorderLayout.NORTH);

		vendeeNewButton = new JButton();

		vendeeNewButton.setAction(vendeeNewAction);

		vendeeNewButton.setText("");

		vendeeToolBar.add(vendeeNewButton);

		vendeeDeleteButton = new JButton();

		vendeeDeleteButton.setAction(vendeeDeleteAction);

		vendeeDeleteButton.setText("");

		vendeeToolBar.add(vendeeDeleteButton);

		vendeeClearButton = new JButton();

		vendeeClearButton.setAction(vendeeClearAction);

		vendeeClearButton.setText("");

		vendeeToolBar.add(vendeeClearButton);

		vendeePane = new TableScrollPane();
		vendeePanel.add(vendeePane);

		vendeeTable = new JdbTable();
		vendeeTable.setName("vendeeTable");

		// Sized in row heights; a row height of 16 gives a preferred size of 560 by 400.
		vendeePane.setPreferredSize(new Dimension(vendeeTable.getRowHeight()
				* 35, vendeeTable.getRowHeight() * 25));

		vendeePane.setViewportView(vendeeTable);

		vendeeTable.setDataSet(adpVdeDataSet);

		adpDtlPanel = new JPanel();
		adpDtlPanel.setLayout(new BorderLayout());

		adpDtlPane = new TableScrollPane();
		adpDtlPanel.add(adpDtlPane);

		adpDtlTable = new JdbTable();
		adpDtlTable.setName("adpDtlTable");

		adpDtlPane.setViewportView(adpDtlTable);

		progressPanel = new JPanel();

		progressPanel.setLayout(new java.awt.BorderLayout());

		// The worker shows its progress in this panel, which is attached when the frame first
		// opens.
		getContentPane().add(progressPanel, java.awt.BorderLayout.SOUTH);

	}

	/**
	 * Lists IBC types through the remote IbcType service with the contract type filter and copies
	 * them into ibcTypeDataSet, which backs the IBC_TYPE_DESC picklist; a false result throws
	 * RemoteException with the server message.
	 */
	private void loadIbcTypeData() throws Exception {
		
		HashMap<String, Object> filter = new HashMap<String, Object>();
		
		buildContractTypeFilter(filter, ContractType.SLC_TYPE);
		
		VariantHolder<String> errMsg = new VariantHolder<String>();
		
		VariantHolder<Object> list = new VariantHolder<Object>();
		
		list.value = new TransientRecordSet();
		
		IbcType ibcType = (IbcType) new RMIProxy(Consumer.getDefaultConsumer()
				.getSession()).newStub(IbcType.class);
		
		if (!ibcType.list(filter, list, errMsg)) {
			
			throw new RemoteException(errMsg.value);
			
		}
		
		RecordSet ibcTypeRs = (RecordSet) list.value;
		
		DataSetHelper.loadFromRecordSet(ibcTypeDataSet, ibcTypeRs);
		
	}
	
	/**
	 * Lists SLC types through the remote SlcType service and copies them into slcTypeDataSet for
	 * the SLC_TYPE_DESC picklist; a false result throws RemoteException with the server message.
	 */
	private void loadSlcTypeData() throws Exception {
		
		HashMap<String, Object> filter = new HashMap<String, Object>();
		
		buildContractTypeFilter(filter, ContractType.IBC_TYPE);
		
		VariantHolder<String> errMsg = new VariantHolder<String>();
		
		VariantHolder<Object> list = new VariantHolder<Object>();
		
		list.value = new TransientRecordSet();
		
		SlcType slcType = (SlcType) new RMIProxy(Consumer.getDefaultConsumer()
				.getSession()).newStub(SlcType.class);
		
		if (!slcType.list(filter, list, errMsg)) {
			
			throw new RemoteException(errMsg.value);
			
		}
		
		RecordSet slcTypeRs = (RecordSet) list.value;
		
		DataSetHelper.loadFromRecordSet(slcTypeDataSet, slcTypeRs);
		
	}

	private void validateAdpVdeDataSet(ReadWriteRow newRow, ReadRow oldRow)
			throws Exception {

		if (warehNumField.getText().trim().length() == 0) {

			throw new ColumnRequiredException(
					adpDataSet.getColumn("WAREH_NUM"), warehNumField);

		}

		newRow.setBigDecimal("RCV_UNIT_ID",
				newRow.getBigDecimal("VENDEE_ID"));

	}

	/**
	 * Puts under the key "filter" an AND tree holding one leaf that requires BXI_ENABLED to equal
	 * "F".
	 */
	private void buildContractTypeFilter(HashMap<String, Object> filter, ContractType contractType)
			throws Exception {

		ConditionTree filterTree = new ConditionTree();

		filterTree.setRoot(new ConditionJointNode("AND"));

		ConditionLeafNode node;
		
		node = new ConditionLeafNode("BXI_ENABLED", 22, "=");

		node.setString("F");

		filterTree.addChildLast(filterTree.getRoot(), node);

		filter.put("filter", filterTree);

	}

	/**
	 * Deletes every vendee row; callers mark the frame modified and refresh the actions
	 * themselves.
	 */
	private void vendeeClear() {

		adpVdeDataSet.deleteAllRows();

	}

}
