/*
 * Displays three read-only text panes for chat, variable assignments and schedule entries side by
 * side, with a banner above them and a chat input row below. Enter in the field or the post button
 * calls sendServerMessage(). With no connected client network it echoes the text locally through
 * postChatMsg; otherwise it pushes a ChatMessage onto the network out queue. Incoming posts are
 * queued for the Swing event thread, by invokeLater for chat and by RealTimeSwing.invokeOnce for
 * the other two panes. All three end in append(), which writes coloured text at the end of a pane.
 * A chat post also turns the banner red until a timer resets it two seconds later.
 */
package com.misatec.lolc.gui.client;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.gui.client.textEdit.action.KillAction;
import com.misatec.lolc.gui.client.textEdit.action.NewTextEditAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenCounterAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenNetworkAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenNotationAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenReferenceAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenTransposeAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenTutorialAction;
import com.misatec.lolc.gui.util.GUIConstants;
import com.misatec.lolc.gui.util.RealTimeSwing;
import com.misatec.lolc.network.protocol.ChatMessage;
import com.misatec.lolc.network.protocol.MessageData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class  InfoWindow extends JFrame
{

	private JTextPane chatText ;
	private JTextPane varText ;
	private JTextPane schedText ;
	private JTextField textField ;
	
	private JButton postButton ;
	
	private static final long serialVersionUID = -5710923662193406656L ;
	
	private static InfoWindow chatWindow = null ;
	
	public InfoWindow()
	{
		super("Info") ;	
		
		chatText = createTextPane() ;	
		varText = createTextPane() ;	
		schedText = createTextPane() ;	
		// Resize weight 0.8 gives the chat pane 80% of any extra width and the assignment pane
		// 20%.
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
			createPanel(createScrollPane(chatText), "Chat"), 
			createPanel(createScrollPane(varText), "Variable Assignment")) ;
		splitPane.setResizeWeight(0.8);	
		splitPane.setBorder(null);
			
		JSplitPane threeSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, 
			splitPane, 
			createPanel(createScrollPane(schedText), "Schedule")) ;
		// This pair then takes 65% of any extra width and the schedule pane 35%. Of 100 extra
		// pixels, chat gets 52, assignments 13 and schedule 35.
		threeSplitPane.setResizeWeight(0.65);	
				
		Container c = getContentPane() ;
		c.setLayout(new BorderLayout()) ;
		
		indicatePanel = new JPanel() ;
		// A single space, not an empty string, keeps the label's height, so the banner does not
		// shrink when it is reset.
		indicateLabel = new JLabel(" ") ;
		indicateLabel.setFont(new Font("American TypeWriter", Font.PLAIN, 18));
		// White text stays readable on the red background that postChatMsg sets.
		indicateLabel.setForeground(Color.WHITE) ;
		indicatePanel.add(indicateLabel) ;
		
		c.add(indicatePanel, BorderLayout.NORTH);
		c.add(threeSplitPane, BorderLayout.CENTER) ;
		
		createTextField() ;
		createPostButton() ;
		Box hBox = Box.createHorizontalBox() ;
		hBox.add(textField) ;
		hBox.add(postButton) ;
		c.add(hBox, BorderLayout.SOUTH) ;
		
		JMenuBar menuBar = new JMenuBar();
		createTab(menuBar);
		menuBar.setPreferredSize(new Dimension(0,0));
		setJMenuBar(menuBar);
		
		setSize(new Dimension(GUIConstants.CHAT_WIDTH, GUIConstants.CHAT_HEIGHT) ) ;
		setLocation(GUIConstants.CHAT_LEFT, GUIConstants.CHAT_TOP) ;	
		// Unlike CounterPanel, building this window also shows it.
		setVisible(true) ;
	}
	
	
	private JTextPane createTextPane()
	{
		JTextPane textPane = new JTextPane() ;
		textPane.setBorder(BorderFactory.createEmptyBorder(2,2,2,2)) ;
		textPane.setFont(new Font("American Typewriter", Font.PLAIN, 15));
		// Panes are read-only, so each append path makes the pane editable only while it writes,
		// because JTextPane.replaceSelection does nothing on a non-editable component.
		textPane.setEditable(false) ;
		return textPane ;
	}
	
	
	private JScrollPane createScrollPane(JComponent component) 
	{
		JScrollPane scrollPane = new JScrollPane(component);
		// With the horizontal scrollbar off, the pane never scrolls sideways.
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		return scrollPane ;
	}	

	
	private Box createPanel(JScrollPane scrollPane, String description)
	{		
		Box vBox = Box.createVerticalBox() ;
		JLabel label = new JLabel(description) ;
		label.setFont(new Font("American Typewriter", Font.PLAIN, 14));
		vBox.add(label) ;
		vBox.add(scrollPane) ;
		return vBox ;
	}
	
	
	private void createTextField()
	{
		textField = new JTextField(50) ;		
		textField.setFont(new Font("American Typewriter", Font.PLAIN, 14));
		textField.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e) 
				{
					// An empty field sends nothing and stays as it is.
					if (textField.getText() == null || 
						textField.getText().equalsIgnoreCase(""))
					{
						return ;
					}
					sendServerMessage() ;
					// Clearing must come after sending, because sendServerMessage() reads the text
					// from the field itself.
					textField.setText("");
				}	
			}
		) ;
		
	}
	
	private void createPostButton()
	{
		postButton = new JButton() ;
		postButton.setText("post") ;
		postButton.setFont(new Font("American Typewriter", Font.PLAIN, 14));
		postButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e) 
				{
					if (textField.getText() == null || 
						textField.getText().equalsIgnoreCase(""))
					{
						return ;
					}
					sendServerMessage() ;
					textField.setText("");
				}	
			}
		) ;
	}
	
	/**
	 * Callers may be on any thread; all pane and banner changes run later on the Swing event
	 * thread.
	 */
	public void postChatMsg(final String userID, final String code)
	{
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					chatText.setEditable(true);
					append(chatText,Color.RED,userID + " : ");
					append(chatText,Color.DARK_GRAY,code);
					append(chatText,Color.BLACK,"\n");
					chatText.setEditable(false);
					indicatePanel.setBackground(Color.RED) ;
					indicateLabel.setText("New Chat Message!!!") ;
					InfoWindow.this.repaint() ;
					Timer t = new Timer() ;
					// Each message starts its own timer. For two messages one second apart, the
					// first timer clears the banner one second after the second message arrives.
					t.schedule(new ResetIndicator(), 2000);
				}	
			}
		) ;
		
	}
	
	
	private JPanel indicatePanel ;
	private JLabel indicateLabel ;
	
	/**
	 * Puts the banner back to its neutral grey with blank text, on the event thread.
	 */
	private class ResetIndicator extends TimerTask 
	{		
		public void run()
		{
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						indicatePanel.setBackground(new Color(232, 232, 232));
						indicateLabel.setText(" ") ;
						InfoWindow.this.repaint() ;
					}
				}
			) ;
		}
		
	}
	
	
	/**
	 * Unlike chat posts, assignment posts go through RealTimeSwing.invokeOnce under the key
	 * "PostAssign" with 200 as its argument, and they do not flash the banner.
	 */
	public void postAssignMsg(final String userID, final String code)
	{
		RealTimeSwing.invokeOnce("PostAssign", 200, null, 
			new Runnable()
			{		
				public void run()
				{				
					varText.setEditable(true);
					append(varText,Color.RED,userID + " : ");
					append(varText,Color.DARK_GRAY,code);
					append(varText,Color.BLACK,"\n");
					varText.setEditable(false);				
				}	
			}
		) ;

	}
	
	/**
	 * This is the same path as postAssignMsg, but it writes to the schedule pane under the key
	 * "PostSched".
	 */
	public void postSchedMsg(final String userID, final String code)
	{
		RealTimeSwing.invokeOnce("PostSched", 200, null, 
			new Runnable()
			{
				public void run()
				{			
					schedText.setEditable(true);
					append(schedText,Color.RED,userID + " : ");
					append(schedText,Color.DARK_GRAY,code);
					append(schedText,Color.BLACK,"\n");
					schedText.setEditable(false);			
				}	
			}
		) ;
	}
	
	
	/**
	 * Moving the caret to the end leaves no selection, so setCharacterAttributes only sets the
	 * input colour and replaceSelection inserts s at the end in colour c. Passing false merges the
	 * colour into the existing attributes instead of replacing them. Callers must be on the event
	 * thread and make the pane editable first. For example, "bob : " in red, then the code in dark
	 * grey, then a black newline makes one line with a red name.
	 */
	public void append(JTextPane textPane, Color c, String s)
	{ 
		StyleContext sc = StyleContext.getDefaultStyleContext();
		AttributeSet aset = sc.addAttribute(SimpleAttributeSet.EMPTY, StyleConstants.Foreground, c);

		int len = textPane.getDocument().getLength();
		textPane.setCaretPosition(len);
		textPane.setCharacterAttributes(aset, false);
		textPane.replaceSelection(s);
	} 
	
	
	private void sendServerMessage()
	{
		// When the client is offline, the message goes straight to the local chat pane under the
		// local user name. When it is online, this method writes nothing to the pane itself.
		if (LocalEnvironment.getLocalEnv().getClientNetwork() == null || 
			!LocalEnvironment.getLocalEnv().getClientNetwork().isConnected())
		{
			postChatMsg(LocalEnvironment.getLocalEnv().getUserName(), textField.getText()) ;
			return ;
		}
		
		MessageData data = new ChatMessage(LocalEnvironment.getLocalEnv().getUserName(), textField.getText()) ;
		LocalEnvironment.getLocalEnv().getClientNetwork().getOutQueue().push(data);
	}
	
	/**
	 * The first call builds the window, and building it also shows it.
	 */
	public static InfoWindow getInfoWindow()
	{
		if (chatWindow == null)
			chatWindow = new InfoWindow() ;
		return chatWindow ;
	}		
	private void createTab(JMenuBar menuBar)
	{
		JMenu windowMenu = menuBar.add(new JMenu("Window")) ;
		windowMenu.add(new NewTextEditAction()) ;
		windowMenu.add(new OpenCounterAction()) ;
		windowMenu.add(new OpenNetworkAction()) ;
		windowMenu.add(new OpenNotationAction());
		windowMenu.add(new OpenTransposeAction());
		windowMenu.add(new KillAction());
		windowMenu.add(new OpenReferenceAction()) ;
		windowMenu.add(new OpenTutorialAction()) ;
	}

	
	/**
	 * Opens the window on its own, without a network connection.
	 */
	public static void main(String[] args)
	{
		new InfoWindow() ;
	}

}
