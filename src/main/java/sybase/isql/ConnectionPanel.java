package sybase.isql;

import javax.swing.JPanel;

/**
 * Panel of a window's connection. ParentFrame keeps a reference slot of this type; nothing
 * builds one.
 */
class ConnectionPanel extends JPanel
{
}
