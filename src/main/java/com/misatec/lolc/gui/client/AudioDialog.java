/*
 * Shows the startup window where the user picks an audio device, the main and preview output
 * channels, stereo flags and a latency value. Channel, stereo and latency controls write into the
 * LocalEnvironment as soon as they change, while the device index is stored only when OK is
 * pressed. OK then checks that the device reports enough outputs for the higher of the two chosen
 * channels. If it does, the client windows are launched through ClientGUI and the sound server is
 * booted; otherwise a message is shown and the dialog stays open for another try.
 */
package com.misatec.lolc.gui.client;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.sound.SoundEngine;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AudioDialog extends JFrame
{
    private static final long serialVersionUID = 4639515389301402046L;

    public AudioDialog()
    {
        JPanel content = (JPanel) getContentPane();
        content.setBackground(Color.white);
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));

        JLabel label = new JLabel(new ImageIcon("lib/image/LolcClient2.png"));
        label.setAlignmentX(Component.CENTER_ALIGNMENT);
        content.add(label);
        JPanel panel = new JPanel();
        panel.setBackground(Color.white);
        String labelText = " Select Your Audio Output:";

        int numAudioDevice = SoundEngine.getSoundEngine().getAudioDeviceNum();

        String[] audioDeviceNames = new String[numAudioDevice];

        for (int i = 0; i < numAudioDevice; i++)
        {
            // The string concatenation turns whatever the engine returns for device i into text,
            // and list position i is later used as the device ID.
            audioDeviceNames[i] = "" + SoundEngine.getSoundEngine().getAudioDeviceName(i);

        }

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        // With no devices the list is empty and the index below works out to -1, which leaves
        // nothing selected.
        final JComboBox audioDeviceBox = new JComboBox(audioDeviceNames);
        // Preselects the second device, or the only one when there is just one.
        audioDeviceBox.setSelectedIndex(Math.min(1, numAudioDevice - 1));

        final JButton okButton = new JButton("OK");
        final JFrame frame = this;

        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The combo index is stored as the device ID, relying on the list order matching
                // the engine's device numbering.
                LocalEnvironment.getLocalEnv().setAudioDeviceID(audioDeviceBox.getSelectedIndex());
                int outChan = LocalEnvironment.getLocalEnv().getOutChan();
                int previewOutChan = LocalEnvironment.getLocalEnv().getPreviewChan();
                int maxChan = outChan;
                if (previewOutChan > maxChan)
                    maxChan = previewOutChan;
                // maxChan is the number of outputs needed, one more than the highest channel
                // index: for example main channel 2 and preview 5 give 6, so a device reporting 6
                // outputs passes and one reporting 5 is refused.
                maxChan++;

                int reportMaxChan = SoundEngine.getSoundEngine().getMaxOuts(
                        LocalEnvironment.getLocalEnv().getAudioDeviceID());
                if (reportMaxChan >= maxChan)
                {
                    // Both steps run on the event thread and launchApp only queues its window
                    // changes, so bootSoundServer() finishes before the dialog is hidden.
                    ClientGUI.launchApp();
                    bootSoundServer();
                } else
                {
                    String msg = "Your selected audio driver does not support the output and preview\n"
                            + "channels you've selected (and may possibly not support\n"
                            + "output at all). Please update your driver and/or channel selections.";
                    JOptionPane.showMessageDialog(frame, msg);
                }
            }
        });

        JPanel devicePanel = new JPanel();
        devicePanel.setLayout(new BorderLayout());
        devicePanel.add(new JLabel(labelText), BorderLayout.WEST);
        devicePanel.add(audioDeviceBox, BorderLayout.EAST);

        // Choices are the strings 0 to 23, so a combo index equals its channel number, and a
        // stored channel outside that range makes setSelectedIndex throw IllegalArgumentException.
        final String[] chanNums = new String[24];

        for (int i = 0; i < 24; i++)
        {
            chanNums[i] = i + "";
        }

        label = new JLabel("Main output channel:");
        final JComboBox mainOutBox = new JComboBox(chanNums);
        mainOutBox.setSelectedIndex(LocalEnvironment.getLocalEnv().getOutChan());
        mainOutBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                LocalEnvironment.getLocalEnv().setOutChan(mainOutBox.getSelectedIndex());
            }
        });

        final JCheckBox mainStereo = new JCheckBox("Stereo");
        mainStereo.setSelected(LocalEnvironment.getLocalEnv().isStereoPlayback());
        mainStereo.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent arg0)
            {
                LocalEnvironment.getLocalEnv().setStereoPlayback(mainStereo.isSelected());
            }
        });

        panel.add(label, BorderLayout.WEST);
        panel.add(mainOutBox, BorderLayout.CENTER);

        add(panel, BorderLayout.NORTH);

        JPanel channelPanel = new JPanel();
        channelPanel.setLayout(new BorderLayout());
        // A Swing component has only one parent, so adding label and mainOutBox here takes them
        // out of panel and channelPanel is where they end up.
        channelPanel.add(label, BorderLayout.WEST);
        channelPanel.add(mainOutBox, BorderLayout.EAST);
        channelPanel.add(mainStereo, BorderLayout.CENTER);

        label = new JLabel(" Preview output channel:");
        final JComboBox previewBox = new JComboBox(chanNums);
        previewBox.setSelectedIndex(LocalEnvironment.getLocalEnv().getPreviewChan());
        previewBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                LocalEnvironment.getLocalEnv().setPreviewChan(previewBox.getSelectedIndex());
            }
        });

        final JCheckBox previewStereo = new JCheckBox("Stereo");
        previewStereo.setSelected(LocalEnvironment.getLocalEnv().isStereoPreview());
        previewStereo.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent arg0)
            {
                LocalEnvironment.getLocalEnv().setStereoPreview(previewStereo.isSelected());
            }
        });

        JPanel previewPanel = new JPanel();
        previewPanel.setLayout(new BorderLayout());
        previewPanel.add(label, BorderLayout.WEST);
        previewPanel.add(previewStereo, BorderLayout.CENTER);
        previewPanel.add(previewBox, BorderLayout.EAST);

        label = new JLabel(" Driver/OS Latency Ms:");
        final JSpinner latency = new JSpinner();
        // The field starts at 0 and nothing is written to the environment for it; only on Windows
        // is 240 both shown and stored, and any later edit is written through the listener.
        latency.setValue(0);
        ((JSpinner.DefaultEditor) latency.getEditor()).getTextField().setColumns(5);
        if (System.getProperty("os.name").contains("Windows"))
        {
            latency.setValue(240);
            LocalEnvironment.getLocalEnv().setLatencyOverrideMs(240);
        }

        latency.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                // The default spinner model holds Integer values, which is what makes this cast
                // hold.
                LocalEnvironment.getLocalEnv().setLatencyOverrideMs((Integer) latency.getValue());
            }
        });

        JPanel latencyPanel = new JPanel();
        latencyPanel.setLayout(new BorderLayout());
        latencyPanel.add(label, BorderLayout.WEST);
        latencyPanel.add(latency, BorderLayout.EAST);

        panel.add(Box.createRigidArea(new Dimension(1, 10)));
        panel.add(devicePanel);
        panel.add(Box.createRigidArea(new Dimension(1, 10)));
        panel.add(channelPanel);
        panel.add(Box.createRigidArea(new Dimension(1, 10)));
        panel.add(previewPanel);
        panel.add(Box.createRigidArea(new Dimension(1, 10)));
        panel.add(latencyPanel);
        panel.add(Box.createRigidArea(new Dimension(1, 10)));
        panel.add(okButton);
        content.add(panel);

        pack();
        // ClientGUI.launchConfig() also calls setVisible(true) after construction, which has no
        // further effect on a frame that is already visible.
        setVisible(true);
    }

    private void bootSoundServer()
    {
        // An IOException is only printed; the client windows have already been queued by then, so
        // they still open when booting fails.
        try
        {
            SoundEngine.getSoundEngine().bootServer();
        } catch (IOException e1)
        {
            e1.printStackTrace();
        }
    }

}
