// Stand-in for the outside options dialog: a modal dialog with one tab per page of the Customizables
// added; OK lets every page apply its changes; Help shows the current page's help.
package com.sybase.customization;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

public class CustomizeDialog extends JDialog
{
	private final List<CustomizationPage> _pages = new ArrayList<CustomizationPage>();
	private final JTabbedPane _tabs = new JTabbedPane();
	private boolean _initialized = false;
	private boolean _okClicked = false;

	public CustomizeDialog(Frame owner)
	{
		super(owner, "Options", true);
		build();
	}

	public CustomizeDialog(Dialog owner)
	{
		super(owner, "Options", true);
		build();
	}

	private void build()
	{
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		JButton help = new JButton("Help");
		ok.addActionListener(e -> onOK());
		cancel.addActionListener(e -> setVisible(false));
		help.addActionListener(e -> {
			int i = _tabs.getSelectedIndex();
			if (i >= 0) {
				_pages.get(i).showHelp();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 0));
		buttons.add(ok);
		buttons.add(cancel);
		buttons.add(help);
		JPanel content = new JPanel(new BorderLayout(0, 10));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(_tabs, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		getRootPane().setDefaultButton(ok);
		getRootPane().registerKeyboardAction(e -> setVisible(false),
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		getRootPane().registerKeyboardAction(help.getActionListeners()[0],
			KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/** Adds a tab for each page of the given Customizable (none for null). */
	public void addCustomizationPages(Customizable customizable)
	{
		if (customizable == null) {
			return;
		}
		CustomizationPage[] pages = customizable.getCustomizationPages();
		if (pages == null) {
			return;
		}
		for (CustomizationPage page : pages) {
			if (page != null && page.getComponent() != null) {
				_pages.add(page);
				_tabs.addTab(page.getTitle(), page.getCustomizationGroupIcon(), page.getComponent());
			}
		}
	}

	/** Initializes the pages the first time, then shows the dialog (modal: returns when closed). */
	public void setVisible(boolean visible)
	{
		if (visible) {
			if (!_initialized) {
				_initialized = true;
				for (CustomizationPage page : _pages) {
					page.initialize();
				}
				pack();
				setLocationRelativeTo(getOwner());
			}
			_okClicked = false;
		}
		super.setVisible(visible);
	}

	private void onOK()
	{
		for (CustomizationPage page : _pages) {
			page.acceptChanges();
		}
		_okClicked = true;
		setVisible(false);
	}

	/** Whether the dialog was last closed with OK. */
	public boolean wasOKClicked()
	{
		return _okClicked;
	}

	/** Releases the pages and the window; wasOKClicked still answers afterwards. */
	public void destroy()
	{
		for (CustomizationPage page : _pages) {
			page.destroy();
		}
		_pages.clear();
		_tabs.removeAll();
		dispose();
	}
}
