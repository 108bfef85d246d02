/*
 * Swing action for a help menu item in an editor frame. createAction splits the mnemonic out of
 * the label, the constructor stores the hint texts as action values, and actionPerformed opens the
 * help index at the stored help id, parented to the editor frame.
 */
package welredex.sa.plugin;

import com.sybase.central.editor.EditorFrame;
import com.sybase.util.EmbeddedMnemonic;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

//------------------------------------------------------------------------
//
//  Class HelpMenuItemAction
//
//  This class implements an action based class for EditorFrame menu items.
//
class HelpMenuItemAction extends AbstractAction {
   
   //  LOCALS
   //  ------
   EditorFrame   _editorFrame;
   String        _helpId;
   
   //  METHODS
   //  -------
   //
   //  HelpMenuItemAction
   //  STATIC
   //
   static HelpMenuItemAction createAction(EditorFrame editorFrame, String text, String statusBarText, String actionHint, String helpId) {
      // The label carries its mnemonic embedded; splitting it gives display text without the
      // marker plus the mnemonic character.
      EmbeddedMnemonic emnemonic = EmbeddedMnemonic.getEmbeddedMnemonic(text);
      return new HelpMenuItemAction(editorFrame, emnemonic.getTextWithoutMnemonic(), emnemonic.getMnemonic(), statusBarText, actionHint, helpId);
   }
   
   //  Class HelpMenuItemAction
   //  CONSTRUCTOR
   //
   HelpMenuItemAction(EditorFrame editorFrame, String text, char mnemonic, String statusBarHint, String actionHint, String helpId) {
      // The action is created without an icon.
      super(text, null);
      
      // The mnemonic character is stored as its int code, so 'H' becomes 72.
      putValue(Action.MNEMONIC_KEY, Integer.valueOf(mnemonic));
      putValue(Action.SHORT_DESCRIPTION, statusBarHint);
      putValue(Action.LONG_DESCRIPTION, actionHint);
      
      _editorFrame = editorFrame;
      _helpId = helpId;
   }
   
   //  Class HelpMenuItemAction
   //
   public void actionPerformed(ActionEvent e) {
      // The cast assumes the editor frame is a JFrame at run time.
      Support.showHelpIndex(_helpId, (JFrame)_editorFrame);
   }
   
   
}

// eof "welredex/sa/plugin/HelpMenuItemAction.java"
