/*
 * Builds the single console frame that holds the log panel, created lazily by getLogWindow(). On a
 * client it also installs a zero-sized Window menu bar of client actions, and server code can call
 * addServerMenuBar() to swap in an Action menu tied to a ServerNetwork. Closing goes through a
 * confirmation dialog instead of straight to disposal, and a close that is not refused ends the
 * whole process.
 */
package com.misatec.lolc.gui;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.gui.client.textEdit.LogPanel;
import com.misatec.lolc.gui.client.textEdit.action.ClearWindowAction;
import com.misatec.lolc.gui.client.textEdit.action.FocusTextEdit;
import com.misatec.lolc.gui.client.textEdit.action.KillAction;
import com.misatec.lolc.gui.client.textEdit.action.NewTextEditAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenChatAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenCounterAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenLogAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenNetworkAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenNotationAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenReferenceAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenTutorialAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenVisualFrameAction;
import com.misatec.lolc.gui.server.action.LogAction;
import com.misatec.lolc.gui.server.action.ReloadVarAction;
import com.misatec.lolc.gui.util.GUIConstants;
import com.misatec.lolc.network.server.ServerNetwork;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class LogWindow extends JFrame
{
    private static final long serialVersionUID = -8758766770127693165L;

    /**
     * Holds the shared instance, which getLogWindow() fills on its first call without any locking.
     */
    private static LogWindow logWindow = null;
    private LogPanel contentPanel;

    private LogWindow()
    {
        super("Console");
        
        // The frame does nothing by itself when its close button is pressed, so only the
        // windowClosing handler below decides whether the application ends.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        contentPanel = new LogPanel();
        setContentPane(contentPanel);

        if (!LocalEnvironment.getLocalEnv().isServer())
        {
            JMenuBar menuBar = new JMenuBar();
            createTab(menuBar);
            // A 0x0 preferred size keeps the bar from taking visible space while its menu and
            // actions stay attached to the frame.
            menuBar.setPreferredSize(new Dimension(0, 0));
            setJMenuBar(menuBar);
        }

        setSize(GUIConstants.LOG_WIDTH, GUIConstants.LOG_HEIGHT);

        setLocation(GUIConstants.LOG_LEFT, GUIConstants.LOG_TOP);
        
        addWindowListener(new WindowAdapter()
        {
           public void windowClosing(WindowEvent e)
           {
               int n = closingDialog();
             
               // showConfirmDialog returns 0 for Yes, 1 for No and -1 when the dialog itself is
               // closed, so both Yes and dismissing the dialog exit, and only No keeps the window
               // open.
               if (n != 1)
               {
                   LogWindow.getLogWindow().setVisible(false);
                   LogWindow.this.dispose();
                   // Ends the JVM with status 3 once the window is hidden and disposed.
                   System.exit(3);
               }
           }
        });
    }

    static public LogWindow getLogWindow()
    {
        if (logWindow == null)
            logWindow = new LogWindow();

        return logWindow;
    }

    private void createTab(JMenuBar menuBar)
    {
        JMenu windowMenu;

        windowMenu = menuBar.add(new JMenu("Window"));

        windowMenu.add(new ClearWindowAction());
        windowMenu.add(new NewTextEditAction());
        windowMenu.add(new FocusTextEdit());
        windowMenu.add(new OpenChatAction());
        windowMenu.add(new OpenVisualFrameAction());
        windowMenu.add(new OpenNetworkAction());
        windowMenu.add(new OpenLogAction());
        windowMenu.add(new OpenCounterAction());
        windowMenu.add(new OpenTutorialAction());
        windowMenu.add(new OpenReferenceAction());
        windowMenu.add(new KillAction());
        windowMenu.add(new OpenNotationAction());
    }

    /**
     * Builds a frame directly with new, so it is not stored in the singleton field.
     */
    public static void main(String[] arg)
    {
        new LogWindow().setVisible(true);
    }
    
    public int closingDialog()
    {
        final int n = JOptionPane.showConfirmDialog(this,
                "Are you sure you want to close LOLC? ", "LOLC", JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE);
        return n;
    }

    /**
     * Replaces any existing menu bar.
     */
    public void addServerMenuBar(ServerNetwork server)
    {
        JMenuBar menuBar = new JMenuBar();

        // Unlike the client bar, this one keeps its natural size, so the Action menu is visible,
        // and its reload action is bound to the given server.
        JMenu actionMenu = menuBar.add(new JMenu("Action"));
        actionMenu.setMnemonic('A');

        actionMenu.add(new ReloadVarAction(server));
        actionMenu.addSeparator();
        actionMenu.add(new LogAction());
        setJMenuBar(menuBar);
    }

    public LogPanel getLogPanel()
    {
        return contentPanel;
    }
}
