/*
 * Guards edits to a SQL editor's document for a materialized view. Each insert, remove or replace
 * first asks _isChangeAllowed and is then forwarded to the filter the document had before this
 * one. Edits made while the editor panel or frame is populating pass without a prompt. Otherwise a
 * confirmation is shown until the user accepts once, and a declined change is silently dropped.
 */
package welredex.sa.plugin;

import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;

import java.awt.Window;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
    This filter filters ANY document change, checking to see if the same should be allowed or not.
    It brings up a question dialog with a Do Not Show Again checkbox.
  **/
public class SQLEditorDocumentFilter
    extends DocumentFilter
{
    /////////////////////////////
    //	Instance members      ##
    /////////////////////////////

    protected Window _parent;
    /**
     * Each constructor sets only one of _editorPanel and _editorFrame, so the other stays null.
     */
    protected SQLEditorPanel _editorPanel;
    protected SQLEditorFrame _editorFrame;

    /**
     * Captured from the document at construction, so it is the filter that was installed before
     * this one; every accepted edit is delegated to it.
     */
    protected DocumentFilter _editorDocumentFilter;

    /**
     * Starts from the caller's earlier answer. Once true it stays true, and no further prompts are
     * shown.
     */
    protected boolean _hasAnsweredYes;

    ///////////////////////////////
    //	Constructors            ##
    ///////////////////////////////
    public SQLEditorDocumentFilter(Window parent, SQLEditorPanel	editorPanel,  boolean hasAnsweredYesToMVChange)
    {
	_parent 	    = parent;
	_editorPanel 	    = editorPanel;
	// Reads the current filter from the panel's editor document before this filter is installed
	// there.
	_editorDocumentFilter = ((AbstractDocument) _editorPanel.getEditor().getDocument()).getDocumentFilter();
	_hasAnsweredYes	    = hasAnsweredYesToMVChange;
    }



    public SQLEditorDocumentFilter(Window parent, SQLEditorFrame	editorFrame,  boolean hasAnsweredYesToMVChange)
    {
	_parent 	    = parent;
	_editorFrame	    = editorFrame;
	_editorDocumentFilter = ((AbstractDocument) _editorFrame.getEditor().getDocument()).getDocumentFilter();
	_hasAnsweredYes	    = hasAnsweredYesToMVChange;
    }



    /////////////////////////
    //	Public Instance Methods   ###
    /////////////////////////
    public void destroy()
    {
	// Clears the references; filter methods called after this have no delegate.
	_parent		      = null;
	_editorPanel	      = null;
	_editorFrame	      = null;
	_editorDocumentFilter = null;
    }


    //
    //	Filter Methods
    //
    @Override
    public void insertString
	(   DocumentFilter.FilterBypass 	fb
	, 		  int				offset
	,  		  String			string
	, 		  AttributeSet			attributes
	)
    	throws BadLocationException
    {
	// A rejected insert returns without touching the document.
	if (! _isChangeAllowed())
	{
	    return;
	}

	_editorDocumentFilter.insertString(fb, offset, string, attributes);

    }



    @Override
    public void remove
	(   DocumentFilter.FilterBypass fb
	,  		     int 	offset
	, 		     int 	length
	)
	throws BadLocationException
    {
	if (! _isChangeAllowed())
	{
	    return;
	}

	_editorDocumentFilter.remove(fb, offset, length );

    }



    @Override
    public void replace
	(   DocumentFilter.FilterBypass fb
	,  		     int 	offset
	, 		     int 	length
	,   		     String	string
	, 		     AttributeSet 	attributes
	)
	throws BadLocationException
    {
	if (! _isChangeAllowed())
	{
	    return;
	}

	_editorDocumentFilter.replace(fb, offset, length, string, attributes);

    }



    protected boolean _isChangeAllowed()
    {
	// Programmatic loading of either editor sets _isPopulating, so filling in the SQL never asks
	// the user.
	if	(	 (	_editorPanel != null
			&&	_editorPanel._isPopulating
		    )
			||	(	_editorFrame != null
				&&	_editorFrame._isPopulating
			    )
	    )
	{
	    return(true);
	}
	else if (_hasAnsweredYes)
	{
	    return(true);
	}
	else
	{
	    // Shown again on every edit until accepted. A cancelled answer rejects only the current
	    // change, and the profile key lets the dialog's do-not-show-again choice persist.
	    _hasAnsweredYes = DoNotShowAgainDialog.showWarningOkCancelDialog(_parent, Support.getString("SQLEDIT_WARN_MODIFYING_MATVIEW_SQL"), Support.getProfile(), "WarnWhenModifyingMaterializedViewSQL", true);
	    return(_hasAnsweredYes);
	}
    }
}
