/*
 * A wizard's final page that shows the generated SQL script or command line read-only, with a
 * button that copies it to the system clipboard and a finish message beneath. Each time the page
 * is activated, it deploys every earlier page controller in array order, then fills the editor
 * from the semantic object's script. releaseResources detaches the listener, destroys the editor
 * and clears every reference.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.central.editor.PlainParser;
import com.sybase.central.editor.WsqlParser;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybButton;

import welredex.sa.SAException;
import welredex.sa.SAObject;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;

public class WizardSummaryPage extends SQLAnyBaseWizardPageController implements ActionListener {


    /**
     * Earlier wizard pages; onSetActive casts each one to SQLAnyBaseWizardPageController, so every
     * element must be of that type.
     */
    protected SCPageController[] _pageControllers;
    protected SAObject _semanticObject;
    protected SQLAnyLabel _sqlTextLabel;
    protected SQLAnyEditor _sqlEditor;
    protected SybButton _copyToClipboardButton;
    protected SQLAnyMultiLineLabel _finishTextMultiLineLabel;

    
    public WizardSummaryPage(SCDialogSupport dialogSupport,
			     Icon icon,
			     SCPageController[] pageControllers,
			     String finishText,
			     SAObject semanticObject) {
	this(dialogSupport, icon, pageControllers, finishText, semanticObject, false);
    }


    public WizardSummaryPage(SCDialogSupport dialogSupport,
			     Icon icon,
			     SCPageController[] pageControllers,
			     String finishText,
			     boolean commandLine) {
	this(dialogSupport, icon, pageControllers, finishText, null, commandLine);
    }


    protected WizardSummaryPage(SCDialogSupport dialogSupport,
				Icon icon,
				SCPageController[] pageControllers,
				String finishText,
				SAObject semanticObject,
				boolean commandLine) {
	// The commandLine flag picks the title and description strings; the numeric flag is the same
	// value onSetActive later uses to fetch the standard button it focuses.
	super(dialogSupport, icon, Support.getString("WIZARDSUMMARY_WIZ_WIZT_SUMMARY"), Support.getString(commandLine ? "WIZARDSUMMARY_WIZ_WIZD_SUMMARY_COMMAND_LINE" : "WIZARDSUMMARY_WIZ_WIZD_SUMMARY_SQL"), 16777280);

	_pageControllers = pageControllers;
	_semanticObject = semanticObject;

	_sqlEditor = new SQLAnyEditor();
	// The plain parser is used for command-line text and the WSQL parser for SQL.
	_sqlEditor.setEditorType(commandLine ? PlainParser.getInstance() : WsqlParser.getInstance());
	_sqlEditor.setEditable(false);
	_sqlEditor.setLineWrap(true);
	_sqlEditor.setWrapStyleWord(true);
	_sqlEditor.getScrollPane().setPreferredSize(new Dimension(500, 100));

	_sqlTextLabel = new SQLAnyLabel(Support.getString(commandLine ? "WIZARDSUMMARY_WIZ_SNCM_COMMAND_LINE" : "WIZARDSUMMARY_WIZ_SNCM_SQL"));
	_sqlTextLabel.setLabelFor(_sqlEditor);
	// Grid rows 0 to 3 hold the label, the editor (weights 1,1, so it takes all spare space), the
	// right-aligned copy button and the finish text, which stretches horizontally.
	_panel.add(_sqlTextLabel,
		   0, 0, 0, 1,
		   0, 0,
		   GridBagConstraints.WEST, GridBagConstraints.NONE,
		   SQLAnyPanelConstants.INSETS);

	_panel.add(_sqlEditor.getScrollPane(),
		   0, 1, 0, 1,
		   1, 1,
		   GridBagConstraints.WEST, GridBagConstraints.BOTH,
		   SQLAnyPanelConstants.INSETS);

	_copyToClipboardButton = new SybButton(Support.getString("WIZARDSUMMARY_WIZ_BTTN_COPY_TO_CLIPBOARD"));
	_panel.add(_copyToClipboardButton,
		   0, 2, 0, 1,
		   0, 0,
		   GridBagConstraints.EAST, GridBagConstraints.NONE,
		   SQLAnyPanelConstants.INSETS);

	_finishTextMultiLineLabel = new SQLAnyMultiLineLabel(finishText);
	_panel.add(_finishTextMultiLineLabel,
		   0, 3, 0, 1,
		   1, 0,
		   GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
		   SQLAnyPanelConstants.INSETS);

	// The listener is removed again in releaseResources.
	_copyToClipboardButton.addActionListener(this);
    }


    /**
     * SAException and runtime exceptions propagate unchanged; any other exception is shown in an
     * error dialog and null is returned, so the editor is then given null text.
     */
    public String getSQL() throws SAException {
	try {
	    return _semanticObject.getScript();
	} catch (SAException saex) {
	    throw saex;
	} catch (RuntimeException rte) {
	    throw rte;
	} catch (Exception ex) {
            Support.showDetailsError(getJDialog(), ex, Support.getString("ERRM_UNKNOWN_ERROR"));
	    return null;
	}
    }


    public boolean onSetActive() {
	// The first deploy that returns false aborts activation, so later pages are not deployed and
	// the editor keeps its old text.
	for (SCPageController _pageController : _pageControllers) {
	    if (!((SQLAnyBaseWizardPageController) _pageController).deploy()) {
		return false;
	    }
	}
	try {
	    _sqlEditor.setText(getSQL());
	} catch (SAException saex) {
	    // A script error is reported to the user and the page refuses to become active.
	    Support.showSAException(getJDialog(), saex);
	    return false;
	}
	if (!super.onSetActive()) {
	    return false;
	}
	// Runs only after the base activation succeeds.
	_dialogSupport.getStandardButtonById(16777280).requestFocusInWindow();
	return true;
    }


    public void releaseResources() {
	_copyToClipboardButton.removeActionListener(this);
	if (_sqlEditor != null) {
	    // The editor is destroyed before its reference is dropped below.
	    _sqlEditor.destroy();
	}
	_pageControllers = null;
	_semanticObject = null;
	_sqlTextLabel = null;
	_sqlEditor = null;
	_copyToClipboardButton = null;
	_finishTextMultiLineLabel = null;
	super.releaseResources();
    }


    public void actionPerformed(ActionEvent ae) {
	if (ae.getSource() == _copyToClipboardButton) {
	    // Copies whatever the editor currently holds, which is the text set at the last successful
	    // activation.
	    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(_sqlEditor.getText()), null);
	}
    }


}
