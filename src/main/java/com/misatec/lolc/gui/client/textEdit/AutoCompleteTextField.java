package com.misatec.lolc.gui.client.textEdit;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.CustomBalloonTip;
import net.java.balloontip.positioners.BasicBalloonTipPositioner;
import net.java.balloontip.positioners.LeftAbovePositioner;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.EdgedBalloonStyle;

//////////////////////////
//! auto completetion
//////////////////////////
public class AutoCompleteTextField extends JTextField {
	
	private static final long serialVersionUID = 2457227090575402998L;

	private CustomBalloonTip myBalloonTip;
	private DefaultListModel balloonModel;
	private JList balloonList;
	/**
	 * Offset where an insert triggers completion; an insert anywhere else is passed through
	 * unchanged.
	 */
	private int triggerOffset = 0;
	private AutoCompleteTextField commandLine;
	/**
	 * Document index where the token being completed begins.
	 */
	private int startingPoint;
	/**
	 * Length of that token including the text just typed. It is cut off a chosen list entry to
	 * leave only the missing suffix.
	 */
	private int numTypedChars;
	/**
	 * True while completeTheWord inserts the chosen entry, which then goes in unchanged.
	 */
	private boolean isCompleting = false;
	
	private boolean isCaseSensitive = false;
	private boolean isStrict = false;

	/////////////////////////////
	//! Actual auto complete text field of command line
	/////////////////////////////
	class AutoDocument extends PlainDocument {

		private static final long serialVersionUID = 3085194342443115440L;

		/////////////////////////////////////
		//! Replace autocomplete word
		////////////////////////////////////
		public void replace(int i,int length,String completedText,AttributeSet textAttributes)throws BadLocationException{
			// remove text from previous insertion
			super.remove(i,length);
			// insert the new text
			insertString(i,completedText,textAttributes);
		}

		////////////////////////
		//! Check for auto completion and insert mathing word in the text field 
		/////////////////////////
		public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
			// hide balloon tip whenever text is inserted
			myBalloonTip.setVisible(false);
			
			// remember the position if inserted at end
			if (offset == getLength()) {
				triggerOffset = offset;
			}
			// plain insert if string inserted NOT at the remembered position, or if it is a chosen
			// balloon entry
			if ((offset != triggerOffset) || isCompleting) {
				super.insertString(offset, str, attr);
				// After a plain insert the trigger point goes back to the end of the text.
				triggerOffset = getLength();
				return;
			}
			if ((str == null || "".equals(str))) {	
				return;
			}

			////////////////////////////
			// Check which tokens were previously written
			///////////////////////////
			String text = getText(0, offset);
			// The token starts after the last "(", space, ":" or ",". With "play(sa" the highest
			// index is 4, so startingPoint is 5 and the prefix is "sa". With no delimiter, -1
			// becomes 0 and the whole text is the prefix.
			startingPoint = Math.max(Math.max(text.lastIndexOf("("),text.lastIndexOf(" ")), Math.max(text.lastIndexOf(":"), text.lastIndexOf(",")));
			startingPoint++;

			////////////////
			// Take only the last word as prefix if a delimiter exists
			////////////////
			String prefix = text;
			if (startingPoint > 0) {
				prefix = prefix.substring(startingPoint, offset);
			}
			
			///////////////
			// Add potential text
			///////////////
			String potentialCompletions = ACTTree.getTree().suggest(prefix+str);
			
			// is no suggested autocompletion pass the input on                                                      
			if ("".equals(potentialCompletions)) {
				super.insertString(offset, str, attr);
				triggerOffset = getLength();
				return;
			}

			//////////////////////////////
			// complete the the typed last word
			/////////////////////////////
			String[] result = potentialCompletions.split("\n");
			// Only the first suggestion is written into the field; the others appear only in the
			// balloon.
			String completion = result[0];


			///////////////////////////////////
			// Create list of words to select on balloon
			//////////////////////////////////
			Vector<String> list = new Vector<String>();
			// At most 20 entries, each the full word: typed token plus suffix.
			for(int x = 0;x < Math.min(result.length, 20); x++){
				list.add(prefix + str + result[x]);
			}
			numTypedChars = prefix.length() + str.length();

			// set the starting character
			int lastTyped = offset + str.length() - 1;

			// give the text list to balloontip 
			balloonList.setListData(list);
			myBalloonTip.setContents(balloonList);

			// clear current field and then write text, so that completed text can go along with array
			super.remove(0, getLength());
			// These edits go through super, so they skip this method's completion logic and the
			// overridden remove, which would reset triggerOffset. The field becomes the text before
			// offset, then str, then the first suffix.
			super.insertString(0, text + str + completion, attr);

			// highlight the completed text
			setSelectionStart(lastTyped+1);
			setSelectionEnd(getLength());
			
			// save the number of previously typed characters
			triggerOffset = lastTyped+1;

			// display balloon
			myBalloonTip.setVisible(true);

			// move balloon so that its respect the text typed length
			myBalloonTip.setOffset(new Rectangle(Math.min(triggerOffset * 12 , 450), 0, 100, 100));
			// The offset set above moves the balloon 12 px per char of triggerOffset, capped at 450:
			// 10 chars give 120, and 40 give 450.
			myBalloonTip.refreshLocation();
		}

		public void remove(int offs, int len) throws BadLocationException {
			// Any deletion moves the completion trigger back to the end of the text.
			super.remove(offs, len);
			// update the position on which string is searched everytime a key is presed
			// removing/putting from textfield is no selection of auto completed text detected
			triggerOffset = getLength();
		}
	}

	////////////////////////////////
	//! Constructor
	///////////////////////////////
	public AutoCompleteTextField() {
		// Create the balloon tip
		LeftAbovePositioner positioner = new LeftAbovePositioner(10, 20);
		positioner.enableOffsetCorrection(true);
		positioner.enableFixedAttachLocation(false);
		BalloonTipStyle edgedLook = new EdgedBalloonStyle(Color.WHITE, Color.BLUE);
		balloonModel = new DefaultListModel();
		balloonList = new JList(balloonModel);
		balloonList.addKeyListener(new BalloonKeyListener());
		balloonList.addMouseListener(new BalloonMouseListener());
		myBalloonTip = new CustomBalloonTip(this, balloonList, new Rectangle(0,0,100,100), edgedLook, BalloonTip.Orientation.LEFT_ABOVE, BalloonTip.AttachLocation.ALIGNED, 10, 20, false);
		myBalloonTip.refreshLocation();
		myBalloonTip.setVisible(false);
		// This runs after the balloon and list exist, since AutoDocument.insertString uses both.
		init();
		commandLine = this;
	}
	
	/////////////////////
	//! Mouse listener to handle mouse click on balloon tip
	/////////////////////
	private class BalloonMouseListener implements MouseListener{
		@Override
		public void mouseClicked(MouseEvent e) {
			// Left mouse click 
			if(e.getButton() == MouseEvent.BUTTON1) {
				commandLine.grabFocus();
				// startingPoint + numTypedChars is where the proposed suffix begins. Selecting
				// from there to the end lets completeTheWord clear it first.
				commandLine.setCaretPosition(startingPoint + numTypedChars);
				commandLine.setSelectionEnd((commandLine.getDocument()).getLength());
				try {
					commandLine.completeTheWord(balloonList.getSelectedIndex());
				} catch (BadLocationException e1) {
					e1.printStackTrace();
				}
				balloonList.clearSelection();
				myBalloonTip.setVisible(false);
			}
		}

		@Override
		public void mouseEntered(MouseEvent arg0) {
		}
		@Override
		public void mouseExited(MouseEvent arg0) {
		}
		@Override
		public void mousePressed(MouseEvent arg0) {
		}
		@Override
		public void mouseReleased(MouseEvent arg0) {	
		}
	}
	
	/////////////////
	//! Listener for arrow key movement down, RIGHT and ENTER
	////////////////
	private class BalloonKeyListener implements KeyListener {
		private int previousSelectedIndex;

		public void keyPressed(KeyEvent e) {}
		public void keyTyped(KeyEvent e) {}
		public void keyReleased(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_DOWN) {

				// End of balloon jump over to the commandLine
				if (balloonList.getLastVisibleIndex() == previousSelectedIndex &&
						balloonList.getSelectedIndex() == previousSelectedIndex) {

					// Reached only on a second DOWN release at the last visible entry.
					// previousSelectedIndex is updated at the end of each release, so the release
					// that lands on the last entry does not jump.
					commandLine.grabFocus();
					commandLine.setCaretPosition(startingPoint + numTypedChars);
					commandLine.setSelectionEnd(commandLine.getDocument().getLength());

					// clear selection and close balloon
					balloonList.clearSelection();
					myBalloonTip.setVisible(false);
				}
			} else  if(e.getKeyCode() == KeyEvent.VK_ENTER  || e.getKeyCode() == KeyEvent.VK_RIGHT) {	
				commandLine.grabFocus();
				commandLine.setCaretPosition(startingPoint + numTypedChars);
				commandLine.setSelectionEnd((commandLine.getDocument()).getLength());
				try {
					commandLine.completeTheWord(balloonList.getSelectedIndex());
				} catch (BadLocationException e1) {
					e1.printStackTrace();
				}
				balloonList.clearSelection();
				myBalloonTip.setVisible(false);	
			}
			// Recorded after the checks above, so they compare against the selection from the
			// previous release.
			previousSelectedIndex = balloonList.getSelectedIndex();
		}	
	}
	
	
	////////////////////
	//! move command to command line to auto completed word
	/////////////////////
	public void completeTheWord(int selectedIndex) throws BadLocationException {
		// remove text shown in believe of being autocompleted word
		replaceSelection("");
		// get the one selected from ballon tip
		String selectedText = balloonList.getSelectedValue().toString();
		// complete the command line text
		selectedText = selectedText.substring(numTypedChars,selectedText.length());
		// This is the entry minus its first numTypedChars chars: with "sa" typed and "sample"
		// chosen, "mple" is inserted, and not completed again to a longer word such as "samples".
		isCompleting = true;
		replaceSelection(selectedText);
		isCompleting = false;
		// update previous index
		triggerOffset = getDocument().getLength();
		commandLine.grabFocus();
		// add space for next command
		commandLine.getDocument().insertString(commandLine.getDocument().getLength(), " ", null);
		// move the caret just before space
		commandLine.setCaretPosition(commandLine.getDocument().getLength()-1);
		commandLine.setSelectionEnd(getDocument().getLength());
	}

	private void init() {
		// The field's document must be AutoDocument, because replaceSelection casts to it.
		setDocument(new AutoDocument());
	}

	/////////////////////
	//! Define what happens, when text is replaced
	/////////////////////
	public void replaceSelection(String content) {
		// Typed or pasted text goes through AutoDocument.replace, so it reaches the completion
		// logic in insertString.
		AutoDocument doc = (AutoDocument) getDocument();
		if (doc != null) {
			try {
				// Dot and mark can come in either order; min and max give the selected range,
				// which is empty when they match.
				int start = Math.min(getCaret().getDot(),getCaret().getMark());
				int end = Math.max(getCaret().getDot(),getCaret().getMark());
				doc.replace(start, end - start,content,null);
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
	}

	public boolean isCaseSensitive() {
		return isCaseSensitive;
	}

	///////////////////
	//! Set case sensitivity
	///////////////////
	public void setCaseSensitive(boolean caseSensitive) {
		isCaseSensitive = caseSensitive;
	}

	public boolean isStrict() {
		return isStrict;
	}

	///////////////
	//! Strict set true for strict autocompletion
	//////////////
	public void setStrict(boolean strictMode) {
		isStrict = strictMode;
	}

	///////////////
	//! Remove balloon
	/////////////////
	public void killAutoCompletion(){
		myBalloonTip.setVisible(false);
	}

	//////////////////
	//! Show if balloon list is visible
	///////////////////
	public boolean isBalloonTipVisible() {
		return myBalloonTip.isVisible();
	}

	public void grabBalloon() {
		// Focus moves into the list with its last visible entry selected, so BalloonKeyListener
		// handles the following keys.
		balloonList.grabFocus();
		balloonList.setSelectedIndex(balloonList.getLastVisibleIndex());
	}
}
