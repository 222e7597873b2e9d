/*
 * Lays out a one-row status strip of four bordered sections: cursor line and column,
 * source-control state, a free status message, and elapsed execution time. Package-private setters
 * update the text or icon of each section's label. The constructor sizes the source-control and
 * execution-time labels against their widest expected text, so later updates do not shift
 * neighbouring sections. A progress bar can take the cursor section's place: addProgressBar hides
 * that panel and appends the bar, and removeProgressBar undoes it, so calls should pair up with
 * the same bar.
 */
package sybase.isql;

import com.sybase.util.SybLabel;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;

class StatusBar extends JPanel
{
    /**
     * State codes accepted by setSourceControlIndicator; any other int passed there throws
     * IllegalArgumentException.
     */
    public static final int NOT_CONTROLLED = 0;
    public static final int CHECKED_IN     = 1;
    public static final int CHECKED_OUT    = 2;

    StatusBar()
    {
        // The components in the StatusBar are arranged in a horizontal box layout:
        // cursor position, source code control status, the main status message
        // and the execution time.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // Padding around the whole row: 2 pixels top and bottom, 4 left and right.
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));

        // This single border instance is shared by all four section panels: a lowered bevel with 2
        // pixels of inner padding on each side.
        CompoundBorder borderComponent = BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.LOWERED),
								BorderFactory.createEmptyBorder(0, 2, 0, 2));

        // Create a panel for display the cursor's position on the screen.
        _cursorPositionPanel = new JPanel();
        _cursorPositionPanel.setLayout(new BoxLayout(_cursorPositionPanel, BoxLayout.X_AXIS));
        _cursorPositionPanel.setBorder(borderComponent);
        // Caption text comes from the resource bundle under the key "Line"; the number itself goes
        // in _line.
        _lineLabel = new SybLabel(ISQLResource.getISQLString(GeneralResources.getName(), "Line"));
        _cursorPositionPanel.add(_lineLabel);
        _cursorPositionPanel.add(Box.createHorizontalStrut(4));

        _line = new SybLabel();
        _cursorPositionPanel.add(_line);
        _cursorPositionPanel.add(Box.createHorizontalStrut(10));        
        _columnLabel = new SybLabel(ISQLResource.getISQLString(GeneralResources.getName(), "Column"));
        _cursorPositionPanel.add(_columnLabel);
        _cursorPositionPanel.add(Box.createHorizontalStrut(4));
        _column = new SybLabel();
        _cursorPositionPanel.add(_column);
        add(_cursorPositionPanel);

        add(Box.createHorizontalStrut(4));

        // Create a panel for the source code 
        _sourceControlPanel = new JPanel();
        _sourceControlPanel.setBorder(borderComponent);
        _sourceControlPanel.setLayout(new BoxLayout(_sourceControlPanel, BoxLayout.X_AXIS));

        // A single space rather than empty text keeps the label's text height from collapsing
        // before any state is set.
        _sourceControlMessage = new SybLabel(" ");
        _sourceControlMessage.setIconTextGap(4);
        _sourceControlPanel.add(_sourceControlMessage);

        // Determine the max size of the source control panel.  In this case we are interested 
        // in the width, which should be set to the max of all of the possible label sizes when 
        // using icons.
        int maxWidth = -1;
        // Each icon state is set in turn so its label width can be measured, which needs
        // _sourceControlMessage to exist already. NOT_CONTROLLED is set last, so the section
        // starts blank.
        setSourceControlIndicator(CHECKED_IN);
        maxWidth = Math.max(_sourceControlMessage.getPreferredSize().width, maxWidth);

        setSourceControlIndicator(CHECKED_OUT);
        maxWidth = Math.max(_sourceControlMessage.getPreferredSize().width, maxWidth);
        setSourceControlIndicator(NOT_CONTROLLED);

        // The height comes from the blank NOT_CONTROLLED state and the width from the wider
        // checked state. Pinning minimum, preferred and maximum to this size stops BoxLayout
        // resizing the section when the state changes.
        Dimension size = _sourceControlMessage.getPreferredSize();
        size.width = maxWidth;
        _sourceControlMessage.setPreferredSize(size);
        _sourceControlMessage.setMinimumSize(size);
        _sourceControlMessage.setMaximumSize(size);
        
        add(_sourceControlPanel);
        add(Box.createHorizontalStrut(4));

        // Create a panel for the main status message 
        _statusPanel = new JPanel();
        _statusPanel.setBorder(borderComponent);
        _statusPanel.setLayout(new BoxLayout(_statusPanel, BoxLayout.X_AXIS));

        _statusMsg = new SybLabel(" ");
        _statusMsg.setIconTextGap(4);
        _statusPanel.add(_statusMsg);            

        // The glue takes up spare width, so the message and icon stay at the left edge of the
        // status section.
        _statusPanel.add(Box.createHorizontalGlue());

        add(_statusPanel);
        add(Box.createHorizontalStrut(4));

        // Add a status panel that displays the total execution time.
        _executionTimePanel = new JPanel();
        _executionTimePanel.setBorder(borderComponent);
        _executionTimePanel.setLayout(new BoxLayout(_executionTimePanel, BoxLayout.X_AXIS));

        String message        = ISQLResource.getISQLString(GeneralResources.getName(), "ELAPSED_EXECUTION_TIME");
        // The label is measured with a three-digit hour and two-digit minutes and seconds (888,
        // 88, 88) formatted through the same resource pattern that setExecutionTimeMessage uses.
        int    exampleTime    = 888;
        String longestMessage = String.format(message, Integer.valueOf(exampleTime), 
			Integer.valueOf(88), Integer.valueOf(88));
        _executionTime        = new SybLabel(longestMessage);
        
        Dimension d = _executionTime.getPreferredSize();
        // Minimum and preferred size are fixed from the sample text before it is replaced by a
        // blank, so the panel keeps that width while it shows nothing.
        _executionTime.setMinimumSize(d);
        _executionTime.setPreferredSize(d);
        _executionTime.setText(" ");
        _executionTimePanel.add(_executionTime);
        
        add(_executionTimePanel);
        
    }

    /**
     * Drops references to the child components. No method that touches these fields may be called
     * afterwards, since each dereferences them.
     */
    void destroy()
    {
        _lineLabel = null;
        _line = null;
        _columnLabel = null;
        _column = null;
        _statusMsg = null;
        _cursorPositionPanel = null;
        _statusPanel = null;
        
        _sourceControlPanel = null;
        _sourceControlMessage = null;
        _executionTime = null;
        _executionTimePanel = null;
    }

    /**
     * The values are shown exactly as passed, with no offset applied; for example, (12, 5)
     * displays "12" and "5".
     */
    void setCursorLocation(int line, int column)
    {
        _line.setText(Integer.toString(line));
        _column.setText(Integer.toString(column));
    }

    void setSourceControlIndicatorVisible(boolean visible)
    {
        _sourceControlPanel.setVisible(visible);
    }

    /**
     * Switches the source-control label between blank and an icon with its caption. The
     * constructor calls this with every state to measure widths, so a new state needs a new case
     * here too.
     */
    void setSourceControlIndicator(int state)
    {
        switch (state)
        {
          case NOT_CONTROLLED:
              _sourceControlMessage.setIcon(null);
              _sourceControlMessage.setText(" ");
              break;

          case CHECKED_IN:
              // Each icon is built once and cached, so the image filtering runs at most once per
              // icon for each StatusBar.
              if (_checkedInIcon == null)
              {
                  _checkedInIcon = createIcon(ISQLImages.getImage("checkedin"));
              }

              _sourceControlMessage.setIcon(_checkedInIcon);
              _sourceControlMessage.setText(GeneralResources.getISQLString(GeneralResources.getName(), "CheckedIn"));
              break;

          case CHECKED_OUT:
              if (_checkedOutIcon == null)
              {
                  _checkedOutIcon = createIcon(ISQLImages.getImage("checkedout"));
              }
              
              _sourceControlMessage.setIcon(_checkedOutIcon);
              _sourceControlMessage.setText(GeneralResources.getISQLString(GeneralResources.getName(), "CheckedOut"));
              break;

          default:
              throw new IllegalArgumentException("Illegal state:" + state);
        }
    }

    /**
     * Returns an icon built by passing the source image through the monochrome filter. The
     * filtered image is produced by the default Toolkit from the filtered image source.
     */
    private Icon createIcon(Image image)
    {
        // Create the icon by filtering the image.
        MonochromeImageFilter filter = new MonochromeImageFilter();
        image = Toolkit.getDefaultToolkit().createImage(
                new FilteredImageSource(image.getSource(), filter));
        return new ImageIcon(image);
    }

    private static class MonochromeImageFilter extends RGBImageFilter
    {
        MonochromeImageFilter()
        {
            // The colour depends on no pixel position, so RGBImageFilter may filter an indexed
            // image's palette instead of every pixel.
            canFilterIndexColorModel = true;
        }

        // Every pixel is painted in the control text color.
        public int filterRGB(int x, int y, int rgb)
        {
            return SystemColor.controlText.getRGB();
        }
    }

    /**
     * A null message becomes a single space so the label keeps its height. A null icon clears any
     * icon shown.
     */
    void setStatusMessage(Icon icon, String message)
    {
        if (message == null)
        {
              message = " ";
        }

        _statusMsg.setIcon(icon);
        _statusMsg.setText(message);
    }

    /**
     * Gives the progress bar the cursor panel's preferred size as its fixed size, hides the cursor
     * panel, and appends the bar as the last component of the row.
     */
    void addProgressBar(JProgressBar pb, String message, Icon icon)
    {                                   
        Dimension cursorSize = _cursorPositionPanel.getPreferredSize();
        pb.setPreferredSize(cursorSize);
        pb.setMaximumSize(cursorSize);
        pb.setMinimumSize(cursorSize);

        _cursorPositionPanel.setVisible(false);
        add(pb);
        
        // A null message leaves the current status text as it is, unlike removeProgressBar, which
        // blanks it.
        if (message != null)
        {
            _statusMsg.setText(message);
        }
        
        _statusMsg.setIcon(icon);
        // Revalidation is needed because a component was added and another hidden.
        revalidate();
    }

    /**
     * Undoes addProgressBar: it removes the bar, shows the cursor panel again, and sets the status
     * text and icon.
     */
    void removeProgressBar(JProgressBar pb, String message, Icon icon)
    {                                   
        remove(pb);
        _cursorPositionPanel.setVisible(true);
        
        if (message == null)
        {
            message = " ";
        }
        
        _statusMsg.setText(message);
        _statusMsg.setIcon(icon);
        revalidate();
    }

    /**
     * The format pattern is read from the resources on every call and given Integer hour, minute
     * and second, in that order; for example, (1, 2, 3) passes 1, 2 and 3.
     */
    void setExecutionTimeMessage(int hour, int min, int sec)
    {
        String message = ISQLResource.getISQLString(GeneralResources.getName(), "ELAPSED_EXECUTION_TIME");
        _executionTime.setText(String.format(message, Integer.valueOf(hour), Integer.valueOf(min), Integer.valueOf(sec)));
        revalidate();           
    }

    /**
     * Blanks with a single space rather than empty text, matching the constructor's initial state.
     */
    void clearExecutionTimeMessage()
    {
        _executionTime.setText(" ");
        revalidate();
    }
    
    // 
    // PRIVATE MEMBERS
    //

	private SybLabel   _lineLabel;
    private SybLabel   _line;
    private SybLabel   _columnLabel;        
    private SybLabel   _column;
    private SybLabel   _statusMsg;
    private JPanel     _cursorPositionPanel;
    private JPanel     _statusPanel;
    private JPanel     _sourceControlPanel;
    private SybLabel   _sourceControlMessage;
    /**
     * Filtered icons are created lazily by setSourceControlIndicator and then reused; null means
     * not yet built.
     */
    private Icon       _checkedInIcon  = null;
    private Icon       _checkedOutIcon = null;
    private JPanel     _executionTimePanel; 
    private SybLabel   _executionTime;
}
