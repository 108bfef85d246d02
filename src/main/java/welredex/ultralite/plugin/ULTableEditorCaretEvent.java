/*
 * Event carrying a row, a column and a Swing CaretEvent, passed to
 * ULTableEditorCaretListener.caretUpdate; the getters return the constructor's arguments
 * unchanged.
 */
package welredex.ultralite.plugin;

import java.util.EventObject;

import javax.swing.event.CaretEvent;

public class ULTableEditorCaretEvent extends EventObject
{
	protected int _row;
	protected int _column;
	protected CaretEvent _caretEvent;

	public ULTableEditorCaretEvent(Object source, int row, int column, CaretEvent caretEvent)
	{
		super(source);
		_row = row;
		_column = column;
		_caretEvent = caretEvent;
	}

	public int getRow()
	{
		return _row;
	}

	public int getColumn()
	{
		return _column;
	}

	public CaretEvent getCaretEvent()
	{
		return _caretEvent;
	}
}
