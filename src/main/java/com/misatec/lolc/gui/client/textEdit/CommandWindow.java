/*
 * Builds and shows the main LOLC frame: a left column holding the counter, the visual panel and
 * the log panel, and a right column with a coloured history list above an auto-complete command
 * line. Chat, assignment and scheduling messages arrive through the three post methods. Each
 * queues a runnable that formats the text as "user:code" and calls addItem, which colours the row
 * by message type and by whether the sender is the local user. Clicking a history row copies its
 * code part back into the command line for editing. Shift-sent commands go to the server's out
 * queue when connected, or straight into the local history when not.
 */
package com.misatec.lolc.gui.client.textEdit;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.gui.client.ClientNetworkPanel;
import com.misatec.lolc.gui.client.Counter;
import com.misatec.lolc.gui.client.NotationViewer;
import com.misatec.lolc.gui.client.textEdit.action.KillAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenCounterAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenMachineMusicianAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenNetworkAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenNotationAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenReferenceAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenTransposeAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenTutorialAction;
import com.misatec.lolc.gui.client.textEdit.action.RedoAction;
import com.misatec.lolc.gui.client.textEdit.action.UndoAction;
import com.misatec.lolc.gui.client.visualization.VisualPanel;
import com.misatec.lolc.gui.util.GUIConstants;
import com.misatec.lolc.gui.util.P5Color;
import com.misatec.lolc.gui.util.RealTimeSwing;
import com.misatec.lolc.network.protocol.ChatMessage;
import com.misatec.lolc.network.protocol.MessageData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

/**
 * Text Editor for Client I/O
 * 
 * 
 */
public class CommandWindow extends JFrame {
	/**
	 * Constant Serial Version ID
	 */
	private static final long serialVersionUID = -8657947872662094306L;

	/**
	 * addItem only tests for CHAT and SCHED, so any other type value, ASSIGN included, gets the
	 * assignment colours.
	 */
	private static final int CHAT = 0; // chat message
	private static final int ASSIGN = 1; // assignment message (causes visual
											// update)
	private static final int SCHED = 2; // scheduling message (schedule
										// statements)
	public static final String CHATSIGN = ":";

	/**
	 * Shared instance for getCommandWindow. Only that method and setCommandWindow store it; the
	 * constructor and main do not.
	 */
	private static CommandWindow commandWindow = null;

	private UndoManager undoManager;
	private Document doc;

	private AutoCompleteTextField commandLine;
	private JList commandChatStack;
	private DefaultListModel stackModel;
	/**
	 * Index of the newest history row. After construction it holds getLastVisibleIndex of the
	 * still-empty list, which is -1. addItem increments before inserting, so the first row goes to
	 * 0, the next to 1, and so on.
	 */
	private int currentIndex = 0;

	private VisualPanel visualPanel;
	private LogPanel logPanel;
	private Counter counter;

	/**
	 * Turns a click on a history row into an editable command by moving that row's code into the
	 * command line.
	 */
	private class HistorySelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent event) {
			// Dragging across rows sends a run of adjusting events; only the final, settled one is
			// handled.
			if (!event.getValueIsAdjusting()) {
				// The deselect at the end of this block fires a further event with index -1, and
				// this check makes that event do nothing.
				if (commandChatStack.getSelectedIndex() >= 0) {
					String selectedText = ((ListItem) commandChatStack.getModel().getElementAt(
							commandChatStack.getSelectedIndex())).getValue();
					// Keeps the text after the first CHATSIGN. For example, "alice:x = 3" becomes
					// "x = 3". Text with no ":" is kept whole, because indexOf gives -1 and the
					// start index becomes 0.
					selectedText = selectedText.substring(
							selectedText.indexOf(CommandWindow.CHATSIGN) + CommandWindow.CHATSIGN.length(),
							selectedText.length());
					commandLine.setText(selectedText);
					commandLine.requestFocus();
					// Clearing the selection means a click on the same row changes the selection
					// again, so it fires a new event.
					commandChatStack.removeSelectionInterval(0, commandChatStack.getMaxSelectionIndex());
				}

			}
		}
	}

	public CommandWindow() {
		super("LOLC");
		P5Color.initColorTable();

		stackModel = new DefaultListModel();

		// Both panels are shared instances from static getters. The log panel is the one LogWindow
		// holds, not a new one.
		visualPanel = VisualPanel.getVisualPanel();
		logPanel = LogPanel.getLogPanel();

		commandChatStack = new JList(stackModel);
		commandChatStack.setFont(new Font("Helvetica", Font.PLAIN, 20));
		commandChatStack.addListSelectionListener(new HistorySelectionListener());

		commandChatStack.setCellRenderer(new ListItemRenderer());

		commandLine = new AutoCompleteTextField();
		// With focus traversal keys off, Tab and Shift+Tab reach the field's key listeners as key
		// events instead of moving focus.
		commandLine.setFocusTraversalKeysEnabled(false);
		commandLine.setFont(new Font("Monaco", Font.PLAIN, 20));

		// Enter handling and sending live in CommandKeyListener, which gets this window and the
		// network panel's client coder.
		commandLine.addKeyListener(new CommandKeyListener(this, commandLine, ClientNetworkPanel.getNetPanel()
				.getClientCoder()));
		JScrollPane scrollPane = new JScrollPane(commandChatStack);

		// Must run after commandLine exists, because it listens on that field's document. It must
		// also run before createEditTab, which passes undoManager to the undo and redo actions.
		addKeyCommands();

		JPanel chattingPanel = new JPanel();
		JPanel libraryCounterPanel = new JPanel();
		GridBagConstraints c = new GridBagConstraints();

		chattingPanel.setLayout(new GridBagLayout());
		chattingPanel.setPreferredSize(new Dimension(100, 200));
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		chattingPanel.add(scrollPane, c);
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		chattingPanel.add(commandLine, c);

		libraryCounterPanel.setLayout(new GridBagLayout());
		counter = new Counter();
		counter.init();
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		// Extra height in the left column is shared in the ratio 0.06 : 1.0 : 0.7 between counter,
		// visual panel and log panel.
		c.weighty = 0.06;
		libraryCounterPanel.add(counter, c);
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		libraryCounterPanel.add(visualPanel, c);
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy = 2;
		c.weightx = 1.0;
		c.weighty = 0.7;
		libraryCounterPanel.add(logPanel, c);

		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.5;
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 1;
		c.gridy = 0;
		c.ipadx = 390;
		c.weightx = 0.5;

		// The counter, visual and log column is the left side and the chat column is the right.
		JSplitPane contentPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, libraryCounterPanel, chattingPanel);
		contentPanel.setOneTouchExpandable(true);
		contentPanel.setDividerLocation(GUIConstants.DIVIDE_LOCATION);
		Dimension minimumSize = new Dimension(300, 50);
		// The 300-pixel minimum widths stop the divider from squeezing either side below that,
		// except through the one-touch expand buttons.
		libraryCounterPanel.setMinimumSize(minimumSize);
		chattingPanel.setMinimumSize(minimumSize);
		JMenuBar menuBar = new JMenuBar();

		createFileTab(menuBar);
		createEditTab(menuBar);
		createWindowTab(menuBar);
		createHelpTab(menuBar);

		setContentPane(contentPanel);
		setJMenuBar(menuBar);
		// pack lays out the components first; the setSize that follows replaces the packed size
		// with the fixed window size.
		pack();
		setLocation(GUIConstants.COMMANDWINDOW_LEFT, GUIConstants.COMMANDWINDOW_TOP);
		setSize(GUIConstants.COMMANDWINDOW_WIDTH, GUIConstants.COMMANDWINDOW_HEIGHT);
		setVisible(true);
		currentIndex = commandChatStack.getLastVisibleIndex();
	}

	/**
	 * One history row: the displayed "user:code" text and the background colour chosen by addItem.
	 */
	private class ListItem {
		private Color color;
		private String value;

		public ListItem(String value, int red, int green, int blue) {
			color = new Color(red, green, blue);
			this.value = value;
		}

		public Color getColor() {
			return color;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Reuses a single JLabel for every row, resetting its text, background and border on each
	 * call.
	 */
	class ListItemRenderer extends JLabel implements ListCellRenderer {

		private static final long serialVersionUID = 6742385815733719252L;

		public ListItemRenderer() {
			// JLabel is not opaque by default, and without this the row's background colour would
			// not be painted.
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			setText(((ListItem) value).getValue());
			setBackground(((ListItem) value).getColor());
			if (isSelected) {
				setBorder(BorderFactory.createLineBorder(Color.blue, 2));
			} else {
				// Unselected rows get a 2-pixel border in the list's own background colour, so
				// text does not shift when the blue selection border appears.
				setBorder(BorderFactory.createLineBorder(list.getBackground(), 2));
			}
			return this;
		}
	}

	/**
	 * Appends a history row and scrolls to it. The post methods call it from their queued
	 * runnables rather than directly.
	 */
	public void addItem(String command, int addType, boolean isMe) {
		ListItem item;
		currentIndex++;
		// Own messages get neutral tones, and others get a tint: pink for chat, blue for
		// scheduling, green for assignments.
		if (addType == CHAT) {
			if (isMe)
				item = new ListItem(command, 255, 255, 255);
			else
				item = new ListItem(command, 255, 150, 180);
		} else if (addType == SCHED) {
			if (isMe)
				item = new ListItem(command, 230, 230, 230);
			else
				item = new ListItem(command, 230, 230, 255);
		} else {
			if (isMe)
				item = new ListItem(command, 210, 210, 210);
			else
				item = new ListItem(command, 230, 255, 230);
		}
		// Inserts at currentIndex, so that index must equal the model's size for the row to land
		// at the end.
		stackModel.add(currentIndex, item);
		commandChatStack.ensureIndexIsVisible(currentIndex);
	}

	public void postChatMsg(final String userID, final String code) {
		// The list model is changed on the event dispatch thread, so this can be called from the
		// network side.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				String chatText = userID + CHATSIGN + code;
				// The row counts as one's own when the sender equals the local user name.
				addItem(chatText, CHAT, userID.equals(LocalEnvironment.getLocalEnv().getUserName()));
				// The chat line is also forwarded to the notation viewer, but only when
				// NotationViewer.instantiated() returns true.
				if (NotationViewer.instantiated()) {
					NotationViewer.getNotationViewer().broadcastChat(chatText);
				}
			}
		});
	}

	public void postAssignMsg(final String userID, final String code) {
		// Unlike chat, this goes through RealTimeSwing.invokeOnce under the key "PostAssign" with
		// the value 200.
		RealTimeSwing.invokeOnce("PostAssign", 200, null, new Runnable() {
			public void run() {
				String varText = userID + CHATSIGN + code;
				addItem(varText, ASSIGN, userID.equals(LocalEnvironment.getLocalEnv().getUserName()));
			}
		});
	}

	public void postSchedMsg(final String userID, final String code) {
		RealTimeSwing.invokeOnce("PostSched", 200, null, new Runnable() {
			public void run() {
				String schedText = userID + CHATSIGN + code;
				addItem(schedText, SCHED, userID.equals(LocalEnvironment.getLocalEnv().getUserName()));
			}
		});
	}

	/**
	 * Does nothing unless shiftDown is true. With a non-null, connected client network, it queues
	 * a ChatMessage from the local user; otherwise it posts the command as a local chat row.
	 */
	void sendServerMessage(String command, boolean shiftDown) {
		if ((LocalEnvironment.getLocalEnv().getClientNetwork() != null)
				&& (LocalEnvironment.getLocalEnv().getClientNetwork().isConnected()) && shiftDown) {
			MessageData data = new ChatMessage(LocalEnvironment.getLocalEnv().getUserName(), command);
			LocalEnvironment.getLocalEnv().getClientNetwork().getOutQueue().push(data);
		} else if (shiftDown) {
			postChatMsg(LocalEnvironment.getLocalEnv().getUserName(), command);
		}
	}

	/**
	 * Helper to set up undo tracking for the command line.
	 */
	private void addKeyCommands() {
		// Set up undo tracking
		undoManager = new UndoManager();
		doc = commandLine.getDocument();
		// Every undoable edit on the command line's document, typed or set through setText, is
		// recorded for the Edit menu.
		doc.addUndoableEditListener(new UndoableEditListener() {
			public void undoableEditHappened(UndoableEditEvent e) {
				undoManager.addEdit(e.getEdit());
			}
		});
	}

	private void createFileTab(JMenuBar menuBar) {
		JMenu fileMenu = menuBar.add(new JMenu("File"));
		fileMenu.setMnemonic('F');
	}

	private void createEditTab(JMenuBar menuBar) {
		JMenu editMenu = menuBar.add(new JMenu("Edit"));
		editMenu.setMnemonic('E');
		editMenu.add(new UndoAction(undoManager));
		editMenu.add(new RedoAction(undoManager));
		editMenu.addSeparator();
		editMenu.add(new KillAction());
	}

	private void createWindowTab(JMenuBar menuBar) {
		JMenu windowMenu = menuBar.add(new JMenu("Window"));
		windowMenu.add(new OpenCounterAction());
		windowMenu.add(new OpenNetworkAction());
		windowMenu.add(new OpenNotationAction());
		windowMenu.add(new OpenTransposeAction());
		windowMenu.add(new OpenMachineMusicianAction());
	}

	private void createHelpTab(JMenuBar menuBar) {
		JMenu helpMenu = menuBar.add(new JMenu("Help"));
		helpMenu.add(new OpenReferenceAction());
		helpMenu.add(new OpenTutorialAction());
	}

	public JList getList() {
		return commandChatStack;
	}

	public void setList(JList list) {
		this.commandChatStack = list;
	}

	public static void main(String[] args) {
		new CommandWindow();
	}

	/**
	 * Creates the window on first use, which also shows it because the constructor calls
	 * setVisible.
	 */
	public static CommandWindow getCommandWindow() {
		if (commandWindow == null) {
			commandWindow = new CommandWindow();
		}
		return commandWindow;
	}

	public static void setCommandWindow(CommandWindow editor) {
		CommandWindow.commandWindow = editor;
	}
}
