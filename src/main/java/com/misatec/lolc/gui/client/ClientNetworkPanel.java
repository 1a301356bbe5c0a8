/*
 * Provides the single network window where the user enters a server address, user ID, optional
 * ghost IDs and a performer color, then connects or disconnects through toggleConnection(), which
 * the button and Enter in any of the three text fields all call. Connecting validates the fields,
 * opens a ClientCoder, registers it and the user name with the LocalEnvironment, starts a
 * clock-resync thread, waits briefly for the first sync, sends an init message and hides the
 * window. Disconnecting sends a quit message, shuts the coder down, relabels the button, clears
 * all variables and refreshes the visual panel.
 */
package com.misatec.lolc.gui.client;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.gui.client.textEdit.CommandWindow;
import com.misatec.lolc.gui.client.textEdit.action.KillAction;
import com.misatec.lolc.gui.client.textEdit.action.NewTextEditAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenCounterAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenNetworkAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenNotationAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenReferenceAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenTransposeAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenTutorialAction;
import com.misatec.lolc.gui.client.visualization.VisualPanel;
import com.misatec.lolc.gui.util.GUIConstants;
import com.misatec.lolc.gui.util.P5Color;
import com.misatec.lolc.network.client.ClientCoder;
import com.misatec.lolc.network.client.ClientNetwork;
import com.misatec.lolc.network.protocol.ActionMessage;
import com.misatec.lolc.network.protocol.InitMessage;
import com.misatec.lolc.network.protocol.MessageData;
import com.misatec.lolc.util.LolcLog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ClientNetworkPanel extends JFrame
{
    private static final long serialVersionUID = 1023160625354389911L;
    
    /**
     * Filled by getNetPanel() on first use, without locking.
     */
    private static ClientNetworkPanel netPanel = null;
    
    /**
     * Null until the first connect attempt and kept after a disconnect; its isConnected() state
     * decides which branch toggleConnection() takes.
     */
    private ClientCoder clientCoder;
    private JTextField ipAddrField;
    private JTextField nameField;
    private JTextField ghostField;
    private JButton connectButton;
    
    private static final String CONNECT = "connect";
    private static final String DISCONNECT = "disconnect";
    private static final String FONT_NAME = "American Typewriter";
   
    public ClientNetworkPanel()
    {
        super("Network");   
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        
        Box box = Box.createVerticalBox();
        box.add(createPanel(" Server IP Address:", createIPField()));
        box.add(createPanel(" User ID:                  ", createNameField()));
        box.add(createPanel(" Ghost User IDs(comma-separated):", createGhostField()));
        panel.add(box, BorderLayout.CENTER);
        
        JPanel subPanel = new JPanel();
        subPanel.setLayout(new BorderLayout());
        subPanel.add(createPanel(" Color:", createColorBox()), BorderLayout.WEST);
        
        createButton();
        subPanel.add(connectButton, BorderLayout.EAST);
        panel.add(subPanel, BorderLayout.SOUTH);
        
        add(panel);
        
        JMenuBar menuBar = new JMenuBar();
        createTab(menuBar);
        // As in the console window, the 0x0 size keeps the menu bar from taking visible space
        // while its actions stay attached.
        menuBar.setPreferredSize(new Dimension(0, 0));
        setJMenuBar(menuBar);
        
        setSize(GUIConstants.NETPANEL_WIDTH, GUIConstants.NETPANEL_HEIGHT);
        setLocation(GUIConstants.NETPANEL_LEFT, GUIConstants.NETPANEL_TOP);
        this.setResizable(false);
    }
    
    private JPanel createPanel(String name, Component comp)
    {
        JLabel label = new JLabel(name);
        label.setFont(new Font(FONT_NAME,
                               Font.PLAIN, 14));
        JPanel panel = new JPanel();              
        panel.setLayout(new BorderLayout());
        panel.add(label, BorderLayout.WEST);
        panel.add(comp, BorderLayout.CENTER);
        return panel;
    }
    
    private JTextField createIPField()
    {
        ipAddrField = new JTextField(15);
        ipAddrField.setText("localhost");
        ipAddrField.setFont(new Font(FONT_NAME, 
                                     Font.PLAIN, 14));
        ipAddrField.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                toggleConnection();
            }
        });
        return ipAddrField;
    }
    
    private JTextField createNameField()
    {
        // nextInt() % 100 lies in -99..99 and Math.abs folds it to 0..99, so a draw of -1234537
        // gives "default-37".
        nameField = new JTextField("default-" + Math.abs(new Random().nextInt() % 100));
        nameField.setFont(new Font(FONT_NAME, 
                                   Font.PLAIN, 14));
        nameField.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                toggleConnection();
            }
        });
        return nameField;
    }
    
    private JTextField createGhostField()
    {
        ghostField = new JTextField("");
        ghostField.setFont(new Font(FONT_NAME, 
                                   Font.PLAIN, 14));
        ghostField.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                toggleConnection();
            }
        });
        return ghostField;
    }
    
    private JComboBox createColorBox()
    {
        JComboBox colorBox = new JComboBox(P5Color.COLORS);
        colorBox.setFont(new Font(FONT_NAME, 
                                   Font.PLAIN, 14));
        colorBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                // The box was built from P5Color.COLORS, so its index maps straight back into that
                // array; the initial selection is not written until the user changes it.
                LocalEnvironment.getLocalEnv().setPerformerColor(P5Color.COLORS[colorBox.getSelectedIndex()]);
            }
        });
        return colorBox;
    }
    
    private void createButton()
    {
        connectButton = new JButton(CONNECT);
        connectButton.setFont(new Font(FONT_NAME, 
                                   Font.PLAIN, 14));
        connectButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                toggleConnection();
            }
        });
    }
    
    /**
     * Runs on whichever thread calls it, usually the event thread from the button or a field's
     * Enter key, so the pauses below freeze the window while they last.
     */
    public void toggleConnection()
    {
        if (clientCoder != null && clientCoder.isConnected())
        {
            // The QUIT message goes onto the outgoing queue, and the 200 ms pause gives it time to
            // be sent before shutdown() closes the coder.
            clientCoder.getOutQueue().push(new ActionMessage(LocalEnvironment.getLocalEnv().getUserName(),
                    MessageData.MsgType.QUIT));
            try
            {
                Thread.sleep(200);
            } catch (InterruptedException e)
            {
                LolcLog.javaErr(e);
            }
            clientCoder.shutdown();
            resetConnection();
            // Once the link is closed, all variables are dropped from the local environment and
            // the visual panel is redrawn to match.
            LocalEnvironment.getLocalEnv().removeAllVariables();
            VisualPanel.getVisualPanel().update();
        } 
        else
        {
            if ("".equals(ipAddrField.getText()) || ipAddrField.getText() == null)
            {
                LolcLog.err("IP Address field is empty");
                return;
            }
            if (!ipAddrField.getText().matches("^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
                    + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
                    + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
                    + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$")
                    && !ipAddrField.getText().equalsIgnoreCase("localhost"))
            {
                LolcLog.err("Invalid ip address");
                return;
            }
            if ("".equals(nameField.getText()) || nameField.getText() == null)
            {
                LolcLog.err("Name field is empty");
                return;
            }
            if (nameField.getText().indexOf(":") >= 0)
            {
                LolcLog.err("You can't use : in your user name");
                return;
            }
            
            // An empty ghost field leaves whatever ghost names were stored earlier unchanged.
            if (ghostField.getText() != null && ghostField.getText().length() > 0)
            {
                LocalEnvironment.getLocalEnv().setGhostNames(ghostField.getText());
            }
            
            clientCoder = new ClientCoder(ipAddrField.getText(),
            		ClientNetwork.getDefaultPortNum());
            
            // If the coder does not report a connection, the method ends here with no message, the
            // button still reading connect and nothing registered.
            if (clientCoder.isConnected())
            {
                clientCoder.start();
                LocalEnvironment.getLocalEnv().setClientNetwork(clientCoder);
                LocalEnvironment.getLocalEnv().setUserName(nameField.getText());
                connectButton.setText(DISCONNECT);
                
                // periodically resynchronises with the server clock while connected
                Thread t = new Thread() {
                    public void run() {
                        // The connection is checked only between 10 s sleeps, so the thread ends
                        // up to 10 s after a disconnect, and an interrupt only cuts the current
                        // sleep short.
                        while (clientCoder.isConnected())
                        {
                            // The counter is zeroed before each request, and the wait loop below
                            // compares the same counter against 25.
                            LocalEnvironment.getLocalEnv().setCountServerTime(0);
                            LocalEnvironment.getLocalEnv().requestServerTime();
                            try {
                                Thread.sleep(10000);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                };
                t.start();
                
                // Polls every 20 ms and blocks the caller, usually the event thread, until the
                // count reaches 25 or 5 s have passed; the sync thread above keeps asking after that.
                long syncDeadline = System.currentTimeMillis() + 5000;
                while (LocalEnvironment.getLocalEnv().getCountServerTime() < 25
                        && System.currentTimeMillis() < syncDeadline)
                {
                    try
                    {
                        Thread.sleep(20);
                    } catch (InterruptedException e)
                    {
                        LolcLog.javaErr(e);
                    }
                }
                if (LocalEnvironment.getLocalEnv().getCountServerTime() < 25)
                {
                    LolcLog.warn("The server did not answer the clock sync in time");
                }
                
                // Zeroes the counter once the wait ends, whether or not 25 was reached, before the
                // init message goes out.
                LocalEnvironment.getLocalEnv().setCountServerTime(0);
                // The init message carries the typed name and the color last chosen in the color
                // box, or the environment's existing color if the box was never changed.
                clientCoder.getOutQueue().push(new InitMessage(nameField.getText(), 
                		LocalEnvironment.getLocalEnv().getPerformerColor()));

                NotationViewer.killNotationViewer();
                
                CommandWindow.getCommandWindow().requestFocus();
                
                // The window hides only after a successful connect; every failed check above
                // leaves it visible.
                this.setVisible(false);
            }
        }
    }
    
    /**
     * Only relabels the button; the connection itself is closed by toggleConnection().
     */
    public void resetConnection()
    {
        // Only the label changes; the button keeps its listener, so the next click runs the
        // connect branch once the coder reports it is disconnected.
        connectButton.setText(CONNECT);
        connectButton.validate();
        connectButton.repaint();
    }
    
    public static ClientNetworkPanel getNetPanel()
    {
        if (netPanel == null)
        {
            netPanel = new ClientNetworkPanel();        
        }
        return netPanel;
    }
    
    public ClientCoder getClientCoder()
    {
        return clientCoder;
    }
    
    /**
     * This client menu lists a transpose action that the console window's menu does not, and
     * leaves out its clear, focus, chat, visual and log entries.
     */
    private void createTab(JMenuBar menuBar)
    {
        JMenu windowMenu;
        windowMenu = menuBar.add(new JMenu("Window"));
        windowMenu.add(new NewTextEditAction());
        windowMenu.add(new OpenCounterAction());
        windowMenu.add(new OpenNetworkAction());
        windowMenu.add(new OpenNotationAction());
        windowMenu.add(new OpenTransposeAction());
        windowMenu.add(new KillAction());
        windowMenu.add(new OpenReferenceAction());
        windowMenu.add(new OpenTutorialAction());
    }
    
    /**
     * Constructs a panel without making it visible or storing it in netPanel.
     */
    public static void main (String[] args)
    {   
       new ClientNetworkPanel();
    }
}
