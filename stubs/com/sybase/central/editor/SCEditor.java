// Stand-in for the outside SQL text editor component: a JTextArea with undo, change flag, line/column, indent and comment commands, find/replace, go-to-line, popup menu and printing.
package com.sybase.central.editor;

import com.sybase.customization.Customizable;
import com.sybase.customization.CustomizationPage;
import com.sybase.customization.CustomizerHost;
import com.sybase.util.PrintJobListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BoundedRangeModel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.undo.UndoManager;

/**
 * An SQL editor that colours the text by its parser's categories. It listens to its own document
 * to keep the changed flag and to feed its undo manager; both listeners move with the document
 * when it is replaced.
 */
public class SCEditor extends JTextArea
	implements Editor, Customizable, DocumentListener, UndoableEditListener
{
	private boolean _ready;
	private boolean _changed;
	private int _indentSize = 4;
	private UndoManager _undoManager;
	private Parser _parser;
	private byte[] _categories;		// category of each character; null until scanned again
	private CustomizerHost _customizerHost;
	private ArrayList<AsynchronousTaskListener> _taskListeners;
	private JPopupMenu _popup;
	private PrinterJob _printJob;
	private volatile boolean _printCancelled;
	private FindReplaceDialog _findDialog;
	private String _findText;
	private boolean _matchCase;

	public SCEditor()
	{
		super();
		_undoManager = new UndoManager();
		_taskListeners = new ArrayList<AsynchronousTaskListener>();
		_ready = true;
		setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		// Ctrl+H is the window's History, not delete-previous.
		getInputMap().put(KeyStroke.getKeyStroke("ctrl H"), "none");
		attach(getDocument());
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				showPopup(e);
			}
		});
	}

	private void showPopup(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			getPopupMenu().show(this, e.getX(), e.getY());
		}
	}

	public void setDocument(Document doc)
	{
		Document old = getDocument();
		if (old != null && _ready)
		{
			old.removeDocumentListener(this);
			old.removeUndoableEditListener(this);
		}
		super.setDocument(doc);
		if (_ready)
		{
			attach(doc);
		}
	}

	/**
	 * Registers the listeners on the document, gives it the tab size and a pass-through filter
	 * (so filters chained in front of it by the callers have one to hand on to) and starts a
	 * new undo history.
	 */
	private void attach(Document doc)
	{
		doc.addDocumentListener(this);
		doc.addUndoableEditListener(this);
		doc.putProperty(PlainDocument.tabSizeAttribute, Integer.valueOf(_indentSize));
		if (doc instanceof AbstractDocument && ((AbstractDocument) doc).getDocumentFilter() == null)
		{
			((AbstractDocument) doc).setDocumentFilter(new DocumentFilter());
		}
		_undoManager.discardAllEdits();
		_categories = null;
	}

	public void setEditorType(Parser parser)
	{
		_parser = parser;
		_categories = null;
	}

	/** Paints the text through a view that colours it by category. */
	public void updateUI()
	{
		setUI(new BasicTextAreaUI()
		{
			public View create(Element e)
			{
				return new CategoryView(e);
			}
		});
	}

	/** The colours of categories 0 to 5: plain, keyword, comment, string, number, operator. */
	private static final Color[] COLOURS = { null, Color.BLUE, new Color(0, 128, 0), new Color(160, 0, 0), Color.MAGENTA, null };

	/** The category of each character of the text, as the parser reports its tokens. */
	private byte[] categories()
	{
		if (_categories == null)
		{
			String text = getText();
			_categories = new byte[text.length()];
			if (_parser != null)
			{
				_parser.ReInit(new StringReader(text));
				for (Token t = _parser.getNextToken(); t.kind != 0; t = _parser.getNextToken())
				{
					Arrays.fill(_categories, t.beginOffset, t.endOffset, (byte) _parser.getCategory(t.kind));
				}
			}
		}
		return _categories;
	}

	/** Draws each run of characters of one category in its colour; plain text as before. */
	private class CategoryView extends PlainView
	{
		CategoryView(Element e)
		{
			super(e);
		}

		protected float drawUnselectedText(Graphics2D g, float x, float y, int p0, int p1) throws BadLocationException
		{
			for (int i = p0, j; i < p1; i = j)
			{
				Color colour = colour(i);
				for (j = i + 1; j < p1 && colour(j) == colour; j++)
				{
				}
				if (colour == null)
				{
					x = super.drawUnselectedText(g, x, y, i, j);
				}
				else
				{
					Segment s = new Segment();
					getDocument().getText(i, j - i, s);
					g.setColor(colour);
					x = Utilities.drawTabbedText(s, x, y, g, this, i);
				}
			}
			return x;
		}

		private Color colour(int offset)
		{
			byte[] c = categories();
			return offset < c.length ? COLOURS[c[offset]] : null;
		}
	}

	public boolean isChanged()
	{
		return _changed;
	}

	public void setChanged(boolean changed)
	{
		_changed = changed;
	}

	public UndoManager getUndoManager()
	{
		return _undoManager;
	}

	public void setCustomizerHost(CustomizerHost host)
	{
		_customizerHost = host;
	}

	public CustomizationPage[] getCustomizationPages()
	{
		return new CustomizationPage[0];
	}

	public void addAsynchronousTaskListener(AsynchronousTaskListener l)
	{
		_taskListeners.add(l);
	}

	public void removeAsynchronousTaskListener(AsynchronousTaskListener l)
	{
		_taskListeners.remove(l);
	}

	private void fireLoadFailed(Throwable t)
	{
		for (AsynchronousTaskListener l : new ArrayList<AsynchronousTaskListener>(_taskListeners))
		{
			l.loadFailed(t, this);
		}
	}

	/** Does nothing more here: the editor has no product-specific behaviour to switch on. */
	public void enableDBISQLSupport()
	{
	}

	/** Drops listeners and dialogs so the editor can be collected. */
	public void destroy()
	{
		if (_findDialog != null)
		{
			_findDialog.dispose();
			_findDialog = null;
		}
		_taskListeners.clear();
		_customizerHost = null;
		_undoManager.discardAllEdits();
	}

	// ---------------- document listening ----------------

	public void insertUpdate(DocumentEvent e)
	{
		_changed = true;
		_categories = null;
	}

	public void removeUpdate(DocumentEvent e)
	{
		_changed = true;
		_categories = null;
	}

	public void changedUpdate(DocumentEvent e)
	{
	}

	public void undoableEditHappened(UndoableEditEvent e)
	{
		_undoManager.addEdit(e.getEdit());
	}

	// ---------------- loading ----------------

	private static String readAll(Reader reader, BoundedRangeModel progress) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[16384];
		int n;
		while ((n = reader.read(buf)) > 0)
		{
			sb.append(buf, 0, n);
			if (progress != null)
			{
				progress.setValue(Math.min(sb.length(), progress.getMaximum()));
			}
		}
		return sb.toString();
	}

	/**
	 * Replaces the whole text with what the reader holds, in a new document, and puts the caret
	 * at the given offset. The reader is not closed.
	 */
	public void reload(Reader reader, int caretPosition) throws IOException
	{
		try
		{
			String text = readAll(reader, null);
			Document doc = createDefaultModel();
			doc.insertString(0, text, null);
			setDocument(doc);
			setCaretPosition(Math.max(0, Math.min(caretPosition, doc.getLength())));
			_changed = false;
		}
		catch (BadLocationException e)
		{
			throw new IOException(e.getMessage());
		}
		catch (OutOfMemoryError e)
		{
			fireLoadFailed(e);
		}
	}

	/**
	 * Inserts what the reader holds at the offset, reporting the characters read to the
	 * progress model, which is set to its maximum when done. The reader is not closed.
	 */
	public void insert(Reader reader, int offset, BoundedRangeModel progress) throws IOException
	{
		try
		{
			String text = readAll(reader, progress);
			getDocument().insertString(offset, text, null);
			setCaretPosition(Math.min(offset + text.length(), getDocument().getLength()));
		}
		catch (BadLocationException e)
		{
			throw new IOException(e.getMessage());
		}
		catch (OutOfMemoryError e)
		{
			fireLoadFailed(e);
		}
		finally
		{
			if (progress != null)
			{
				progress.setValue(progress.getMaximum());
			}
		}
	}

	// ---------------- lines and columns ----------------

	public int getIndentSize()
	{
		return _indentSize;
	}

	public Point getCaretLineAndColumn()
	{
		return getCaretLineAndColumn(getCaretPosition());
	}

	/**
	 * Returns the 1-based column (x) and line (y) of the offset; tabs advance the column to the
	 * next multiple of the indent size.
	 */
	public Point getCaretLineAndColumn(int offset)
	{
		Document doc = getDocument();
		offset = Math.max(0, Math.min(offset, doc.getLength()));
		Element root = doc.getDefaultRootElement();
		int line = root.getElementIndex(offset);
		int start = root.getElement(line).getStartOffset();
		int col = 1;
		try
		{
			String s = doc.getText(start, offset - start);
			for (int i = 0; i < s.length(); i++)
			{
				char c = s.charAt(i);
				if (c == '\t')
				{
					col += _indentSize - (col - 1) % _indentSize;
				}
				else if (c != '\r')
				{
					col++;
				}
			}
		}
		catch (BadLocationException e)
		{
		}
		return new Point(col, line + 1);
	}

	/** Puts the caret at the start of the 1-based line, or at the end past the last line. */
	public void goTo(int line)
	{
		Element root = getDocument().getDefaultRootElement();
		if (line > root.getElementCount())
		{
			setCaretPosition(getDocument().getLength());
		}
		else
		{
			setCaretPosition(root.getElement(Math.max(line, 1) - 1).getStartOffset());
		}
	}

	/** Returns the first and last line index (0-based) touched by the selection. */
	private int[] selectedLines()
	{
		Element root = getDocument().getDefaultRootElement();
		int start = getSelectionStart();
		int end = getSelectionEnd();
		int first = root.getElementIndex(start);
		int last = root.getElementIndex(end);
		if (end > start && last > first && root.getElement(last).getStartOffset() == end)
		{
			last--;
		}
		return new int[] { first, last };
	}

	private void selectLines(int first, int last)
	{
		Element root = getDocument().getDefaultRootElement();
		int start = root.getElement(first).getStartOffset();
		int end = Math.min(root.getElement(last).getEndOffset(), getDocument().getLength());
		setCaretPosition(start);
		moveCaretPosition(end);
	}

	/** Adds a tab in front of the selected lines, or takes one indent away. */
	public void indentText(boolean addIndent)
	{
		int[] lines = selectedLines();
		boolean hadSelection = getSelectionStart() != getSelectionEnd();
		Document doc = getDocument();
		Element root = doc.getDefaultRootElement();
		try
		{
			for (int i = lines[1]; i >= lines[0]; i--)
			{
				int start = root.getElement(i).getStartOffset();
				if (addIndent)
				{
					doc.insertString(start, "\t", null);
				}
				else
				{
					String s = doc.getText(start, root.getElement(i).getEndOffset() - start);
					int n = 0;
					if (s.startsWith("\t"))
					{
						n = 1;
					}
					else
					{
						while (n < _indentSize && n < s.length() && s.charAt(n) == ' ')
						{
							n++;
						}
					}
					if (n > 0)
					{
						doc.remove(start, n);
					}
				}
			}
		}
		catch (BadLocationException e)
		{
		}
		if (hadSelection)
		{
			selectLines(lines[0], lines[1]);
		}
	}

	/**
	 * Comments out the selected lines with the prefix, or, when every non-blank one already
	 * starts with it (after leading blanks), takes the prefix away.
	 */
	public void addRemoveComment(String prefix)
	{
		int[] lines = selectedLines();
		boolean hadSelection = getSelectionStart() != getSelectionEnd();
		Document doc = getDocument();
		Element root = doc.getDefaultRootElement();
		try
		{
			boolean remove = true;
			boolean anyText = false;
			for (int i = lines[0]; i <= lines[1]; i++)
			{
				String s = lineText(i).trim();
				if (s.length() > 0)
				{
					anyText = true;
					remove &= s.startsWith(prefix);
				}
			}
			remove &= anyText;
			for (int i = lines[1]; i >= lines[0]; i--)
			{
				String s = lineText(i);
				int start = root.getElement(i).getStartOffset();
				if (remove)
				{
					int at = s.indexOf(prefix);
					if (at >= 0 && s.substring(0, at).trim().length() == 0)
					{
						doc.remove(start + at, prefix.length());
					}
				}
				else if (s.trim().length() > 0 || !anyText)
				{
					doc.insertString(start, prefix, null);
				}
			}
		}
		catch (BadLocationException e)
		{
		}
		if (hadSelection)
		{
			selectLines(lines[0], lines[1]);
		}
	}

	private String lineText(int line) throws BadLocationException
	{
		Element e = getDocument().getDefaultRootElement().getElement(line);
		int end = Math.min(e.getEndOffset(), getDocument().getLength());
		return getDocument().getText(e.getStartOffset(), end - e.getStartOffset());
	}

	// ---------------- find, replace, go to line ----------------

	/** Opens the find/replace prompt, primed with the selected text. */
	public void findReplaceActionPerformed()
	{
		if (_findDialog == null)
		{
			_findDialog = new FindReplaceDialog(SwingUtilities.getWindowAncestor(this), this);
		}
		String sel = getSelectedText();
		_findDialog.showFor(sel != null && sel.indexOf('\n') < 0 ? sel : _findText, _matchCase);
	}

	/** Finds the next match of the last search, or opens the prompt when there was none. */
	public void findNextActionPerformed()
	{
		if (_findText == null || _findText.length() == 0)
		{
			findReplaceActionPerformed();
		}
		else if (!findNext(_findText, _matchCase))
		{
			Toolkit.getDefaultToolkit().beep();
		}
	}

	/** Asks for a line number and moves the caret there. */
	public void goToLineActionPerformed()
	{
		int count = getDocument().getDefaultRootElement().getElementCount();
		String answer = JOptionPane.showInputDialog(this, "Line number (1-" + count + "):",
			"Go To Line", JOptionPane.QUESTION_MESSAGE);
		if (answer == null)
		{
			return;
		}
		try
		{
			goTo(Integer.parseInt(answer.trim()));
			requestFocusInWindow();
		}
		catch (NumberFormatException e)
		{
			Toolkit.getDefaultToolkit().beep();
		}
	}

	private int indexOf(String text, String find, int from, boolean matchCase)
	{
		for (int i = Math.max(from, 0); i + find.length() <= text.length(); i++)
		{
			if (text.regionMatches(!matchCase, i, find, 0, find.length()))
			{
				return i;
			}
		}
		return -1;
	}

	/** Selects the next match after the selection, wrapping to the top; false if none. */
	boolean findNext(String find, boolean matchCase)
	{
		_findText = find;
		_matchCase = matchCase;
		if (find.length() == 0)
		{
			return false;
		}
		String text = getText();
		int at = indexOf(text, find, getSelectionEnd(), matchCase);
		if (at < 0)
		{
			at = indexOf(text, find, 0, matchCase);
		}
		if (at < 0)
		{
			return false;
		}
		setCaretPosition(at);
		moveCaretPosition(at + find.length());
		return true;
	}

	/** Replaces the selection when it is a match, then finds the next one. */
	boolean replace(String find, String with, boolean matchCase)
	{
		String sel = getSelectedText();
		if (sel != null && (matchCase ? sel.equals(find) : sel.equalsIgnoreCase(find)))
		{
			replaceSelection(with);
		}
		return findNext(find, matchCase);
	}

	/** Replaces every match and returns how many there were. */
	int replaceAll(String find, String with, boolean matchCase)
	{
		_findText = find;
		_matchCase = matchCase;
		int count = 0;
		int at = find.length() == 0 ? -1 : indexOf(getText(), find, 0, matchCase);
		try
		{
			while (at >= 0)
			{
				getDocument().remove(at, find.length());
				getDocument().insertString(at, with, null);
				count++;
				at = indexOf(getText(), find, at + with.length(), matchCase);
			}
		}
		catch (BadLocationException e)
		{
		}
		return count;
	}

	// ---------------- popup menu ----------------

	/** The context menu: cut, copy, paste and select all, enabled for the current state. */
	public JPopupMenu getPopupMenu()
	{
		if (_popup == null)
		{
			_popup = new JPopupMenu();
			addItem("Cut", () -> cut());
			addItem("Copy", () -> copy());
			addItem("Paste", () -> paste());
			_popup.addSeparator();
			addItem("Select All", () -> selectAll());
		}
		boolean selected = getSelectionStart() != getSelectionEnd();
		for (int i = 0; i < _popup.getComponentCount(); i++)
		{
			if (_popup.getComponent(i) instanceof CommandItem)
			{
				CommandItem item = (CommandItem) _popup.getComponent(i);
				String name = item.getText();
				item.setEnabled(name.equals("Copy") ? selected
					: name.equals("Cut") ? selected && isEditable()
					: name.equals("Paste") ? isEditable() : true);
			}
		}
		return _popup;
	}

	private void addItem(String text, Runnable command)
	{
		CommandItem item = new CommandItem(text);
		item.addActionListener(e -> command.run());
		_popup.add(item);
	}

	private static class CommandItem extends JMenuItem
	{
		CommandItem(String text)
		{
			super(text);
		}
	}

	// ---------------- printing ----------------

	/**
	 * Prints the text with the title as header and page numbers as footer, after the print
	 * dialog, on a background thread that reports its progress to the listener.
	 */
	public void print(String title, final PrintJobListener listener)
	{
		String header = title == null ? null : "'" + title.replace("'", "''") + "'";
		final Printable text = getPrintable(header == null ? null : new MessageFormat(header),
			new MessageFormat("- {0} -"));
		final PrinterJob job = PrinterJob.getPrinterJob();
		if (title != null)
		{
			job.setJobName(title);
		}
		_printCancelled = false;
		job.setPrintable(new Printable()
		{
			private int _lastPage = -1;

			public int print(java.awt.Graphics g, PageFormat pf, int pageIndex) throws PrinterException
			{
				if (_printCancelled)
				{
					throw new PrinterAbortException();
				}
				int result = text.print(g, pf, pageIndex);
				if (result == PAGE_EXISTS && pageIndex != _lastPage)
				{
					_lastPage = pageIndex;
					listener.printingPage(pageIndex + 1);
				}
				return result;
			}
		});
		if (!job.printDialog())
		{
			listener.printingStopped();
			return;
		}
		_printJob = job;
		Thread worker = new Thread(() -> {
			listener.printingStarted();
			try
			{
				job.print();
			}
			catch (PrinterAbortException e)
			{
				// Cancelled by cancelPrint.
			}
			catch (PrinterException e)
			{
				listener.printerException(e);
			}
			finally
			{
				_printJob = null;
				listener.printingStopped();
			}
		}, "Editor printing");
		worker.setDaemon(true);
		worker.start();
	}

	public void cancelPrint()
	{
		_printCancelled = true;
		PrinterJob job = _printJob;
		if (job != null)
		{
			job.cancel();
		}
	}
}
