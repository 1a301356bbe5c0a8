/*
 * Provides static startup entry points: launchConfig() builds and shows the audio dialog on the
 * event thread, and launchApp(), called from that dialog's OK button, hides it and opens the
 * command window, counter and network panel. launchApp() dereferences the stored dialog, so
 * launchConfig() has to have run first.
 */
package com.misatec.lolc.gui.client;

import com.misatec.lolc.gui.client.textEdit.CommandWindow;

import javax.swing.SwingUtilities;

public class ClientGUI
{
    private static AudioDialog dialog = null;
    private static boolean appLaunched = false;
    
    public static void launchConfig()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                dialog = new AudioDialog();
                dialog.setVisible(true);
            }
        });
    }
    
    public static void launchApp()
    {
        appLaunched = true;
        
        SwingUtilities.invokeLater(new Runnable(){
            public void run()
            {           
                dialog.setVisible(false);
                CommandWindow.setCommandWindow(new CommandWindow());
                
                CounterPanel.getCounterPanel().setVisible(true);
    
                ClientNetworkPanel.getNetPanel().setVisible(true);
            }
        });
    }
    
    public static boolean isAppLaunched()
    {
        return appLaunched;
    }
}
