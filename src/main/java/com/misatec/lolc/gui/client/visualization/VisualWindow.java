/*
 * Builds the frame that shows the pattern list beside the data modeling pane, and hands out one
 * shared instance of it. The constructor starts the pattern list pane on its own thread, passes it
 * to the data pane, lays both side by side and installs a Window menu of actions. Callers reach
 * the frame through getVisualWindow, then use update and clearPlayList to refresh or reset the
 * panes it holds.
 */
package com.misatec.lolc.gui.client.visualization;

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

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class VisualWindow extends JFrame 
{

    private static final long serialVersionUID = 2860869567053911768L;
    /**
     * Created on the first call to getVisualWindow and returned by every later call.
     */
    private static VisualWindow visualWindow = null;
    private PatternListPane pListPane;
    private DataModelingPane dataPane;
    
    public VisualWindow() 
    {
        super("Pattern Library");
        pListPane = new PatternListPane(false);
        // the pattern list pane runs on its own thread
        Thread t = new Thread(pListPane);
        t.start();
        // The data pane is given a reference to the list pane, so the list pane must be built
        // first.
        dataPane = new DataModelingPane(pListPane);
        
        Box box = Box.createHorizontalBox();
        box.add(pListPane);
        box.add(dataPane);
        
        add(box);
        
        JMenuBar menuBar = new JMenuBar();
        
        createTab(menuBar);
        
        // A zero preferred size keeps the menu bar from taking visible space, while its Window
        // actions stay installed on the frame.
        menuBar.setPreferredSize(new Dimension(0,0));
        setJMenuBar(menuBar);  
        
        setSize(900, 510);
        
        // x, y of the top-left corner; (0, 0) is the top-left of the screen
        setLocation(0, 280);
        setResizable(false);
    }
    
    /**
     * Refreshes the data pane's variable organization view, then rebuilds its file name list.
     */
    public void update()
    {
        updateVarOrg();
        updateFileName();
    }
    
    private void updateVarOrg()
    {
        dataPane.getVarOrgPane().update();
    }
    
    private void updateFileName()
    {
        // The list is cleared first, so displayFileNames starts from an empty list.
        dataPane.getFileNamePane().clearList();
        dataPane.getFileNamePane().displayFileNames();
    }
    
    public static VisualWindow getVisualWindow () 
    {
        if (visualWindow == null)
        {
            visualWindow = new VisualWindow();
        }
        return visualWindow;
    }

    public DataModelingPane getDataPane() 
    {
        return dataPane;
    }

    /**
     * Only replaces the field that update and clearPlayList use; the box built in the constructor
     * keeps showing the original pane.
     */
    public void setDataPane(DataModelingPane dataPane) 
    {
        this.dataPane = dataPane;
    }

    public PatternListPane getpListPane() 
    {
        return pListPane;
    }

    /**
     * As with setDataPane, the list pane on screen and the thread started for it are left as they
     * were.
     */
    public void setpListPane(PatternListPane pListPane) 
    {
        this.pListPane = pListPane;
    }
    
    /**
     * Clears the play list in both the data pane and the pattern list pane.
     */
    public void clearPlayList()
    {
        dataPane.getPlayListPane().clearPlayList();
        pListPane.clearPlayList();
   }
    
    private void createTab(JMenuBar menuBar) 
    {
        JMenu windowMenu = menuBar.add(new JMenu("Window"));
        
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

}
