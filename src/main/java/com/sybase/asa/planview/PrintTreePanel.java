/*
 * Builds the print-options panel for a plan tree graph. The user picks which graph variant to
 * print (basic, detailed, or numbered/documented) and a print scale or a pages-tall by pages-wide
 * count, which are kept in step with the current page format. Every control change reaches a
 * handler through actionPerformed or a key-release listener. Each handler asks the selected graph
 * for setPrintScale in one of two directions: given a scale, the page counts are then refreshed
 * from the shared array; given page counts, it returns a scale. The scale, the two-element page
 * array and the page format are shared by all handlers and are read by the printing caller through
 * the getters, and init must run after createForm and after the page format is obtained.
 */
package com.sybase.asa.planview;

import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.SybRadioButton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.text.DecimalFormat;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The panel is its own ActionListener for the radio buttons and the two setup buttons; the three
 * text fields report through anonymous key listeners instead.
 */
public final class PrintTreePanel extends JPanel implements ActionListener {

  private TreeGraph _original_graph;
  private TreeGraph _detail_graph = null;
  private TreeGraph _documented_graph = null;

  private PageFormat  _page_format;
  private PrinterJob  _printer_job;

  private SybRadioButton _fit_to_pages;
  private SybRadioButton _print_to_scale;

  private JTextField _pages_tall;
  /**
   * Page counts passed to and read back from the graph: index 0 holds pages tall and index 1 pages
   * wide, both set to 1 by the constructor.
   */
  private int[]      _pages_int    = new int[2];
  private JTextField _pages_wide;

  private JTextField _scale;
  /**
   * Last accepted scale; it is kept when typed text fails to parse or is too small, see
   * scale_keyTyped.
   */
  private double     _scale_double = 0.5;

  private SybRadioButton _print_detail;
  private SybRadioButton _print_documented;
  private SybRadioButton _print_basic;

  private SybButton _page_setup;
  private SybButton _printer_setup;

  /**
   * Shows one to three integer digits and one or two decimals, e.g. 0.5 * 200 formats as 100.0 and
   * 0.61728 * 200 as 123.46.
   */
  private DecimalFormat _scale_format = new DecimalFormat("##0.0#");

  /**
   * The displayed scale is the internal scale times 200, so an internal 0.5 reads as 100 and a
   * typed 150 becomes 0.75.
   */
  private static final int PERCENT = 200;

  // == Public methods ==

  public PrintTreePanel(TreeGraph tree, JComponent button0, JComponent button1) {

    super();

    // The layout starts at one page by one page until the user or the graph changes it.
    _pages_int[0] = 1;
    _pages_int[1] = 1;

    // The components must exist before the selections and enabling below touch them; setSelected
    // fires no action event, so no handler runs here.
    createForm(button0, button1);
    ((AbstractButton)_print_detail).setSelected(true);
    ((AbstractButton)_print_to_scale).setSelected(true);
    // The page-count fields start disabled to match the print-to-scale mode selected above.
    _pages_tall.setEnabled(false);
    _pages_wide.setEnabled(false);

    // The job and its default page format must be set before init, which passes _page_format to
    // setPrintScale.
    _printer_job = PrinterJob.getPrinterJob();
    _page_format = _printer_job.defaultPage();
    
    init(tree);
  }
 
  /** Called to initialize the panel for a new graph. */
  public final void init(TreeGraph tree) {
    // Create a tree graph for printing.
    _original_graph = tree;
    // A non-empty tooltip on the first node is taken as the sign that full plan detail exists; the
    // graph needs at least one node or this indexing throws ArrayIndexOutOfBoundsException.
    String msg = _original_graph.getNodes()[0].getElement().getTooltip();
    if (msg != null && msg.length() > 0) {
      // The full plan detail information is available.
      PlanElementView[] original_views = _original_graph.getNodes();
      // Each original element gets a detail view and a basic view whose label is prefixed with its
      // one-based position, e.g. the third node is labelled "3. " followed by its name.
      PlanElementView[] detail_views   = new PlanElementView[original_views.length];
      PlanElementView[] doc_views      = new PlanElementView[original_views.length];
      for (int i = 0; i < original_views.length; i++) {
        detail_views[i] = new DetailPlanElementView(original_views[i].getElement());
        doc_views[i]    = new BasicPlanElementView(original_views[i].getElement(),
                                                       (i + 1) + ". " + 
                                                       original_views[i].getElement().getName());
      }
      // The detail and documented graphs are rebuilt on every init with the new tree's name, so
      // they follow the graph being shown.
      _detail_graph = new TreeGraph(detail_views, 4, 5, 20, 
                                    tree.getName(), null);
      _documented_graph = new DocumentedTreeGraph(doc_views, 4, 1, 20, 
                                                  tree.getName(), null);

      // In fit-to-pages mode the scale must be recomputed from the page counts for the new graph
      // before the common refresh below.
      if (_fit_to_pages.isSelected()) {
        fitToPages_clicked();
      }
      _print_detail.setEnabled(true);
      _print_documented.setEnabled(true);
    }
    else {
      ((AbstractButton)_print_basic).setSelected(true);
      _print_detail.setEnabled(false);
      _print_documented.setEnabled(false);
    }
    // Pushes the current scale and page counts into whichever graph is selected and mirrors them
    // in the three text fields.
    TreeGraph graph = getTreeGraph();
    graph.setPrintScale(_scale_double, _pages_int, _page_format);
    _scale.setText(_scale_format.format(_scale_double * PERCENT));
    _pages_tall.setText(_pages_int[0] + "");
    _pages_wide.setText(_pages_int[1] + "");
  }

  // == Initialize interface ==
  private final void createForm(JComponent button0, JComponent button1) {
    // Create all the components.
    JPanel pnlScale = new JPanel();
    // One row of cells for up to four buttons: the two optional caller buttons, then printer setup
    // and page setup.
    JPanel pnlButtons = new JPanel(new GridLayout(1, 4, 5, 0));
    Box boxFormat = new Box(BoxLayout.Y_AXIS);
    Box boxScale = new Box(BoxLayout.X_AXIS);
    Box boxFitTo = new Box(BoxLayout.X_AXIS);
       SybLabel label1 = new SybLabel();
         label1.setText(AccessPlanViewer.getI18NMessage("print.scale_to_1"));
      boxScale.add(label1);
      _scale = new JTextField(7);
        // keyReleased is used because by then the field's text already includes the keystroke,
        // whereas in keyTyped the document has not yet changed.
        _scale.addKeyListener(new KeyListener() {
          public void keyPressed(KeyEvent keyEvent) {}
          public void keyTyped(KeyEvent keyEvent) {}
          public void keyReleased(KeyEvent keyEvent) {
            scale_keyTyped();
          }
        });
      boxScale.add(_scale);
      SybLabel label2 = new SybLabel();
        label2.setText(AccessPlanViewer.getI18NMessage("print.scale_to_2"));
      boxScale.add(label2);
    SybLabel label3 = new SybLabel();
      label3.setText(AccessPlanViewer.getI18NMessage("print.fit_to_1"));
    boxFitTo.add(label3);
      _pages_tall = new JTextField(7);
       _pages_tall.addKeyListener(new KeyListener() {
          public void keyPressed(KeyEvent keyEvent) {}
          public void keyTyped(KeyEvent keyEvent) {}
          public void keyReleased(KeyEvent keyEvent) {
            pagesTall_keyTyped();
          }
        });
     boxFitTo.add(_pages_tall);
       SybLabel label4 = new SybLabel();
        label4.setText(AccessPlanViewer.getI18NMessage("print.fit_to_2"));
        label4.setLabelFor(_pages_tall);
        // Each mnemonic is the first character of its message, so these messages must be non-empty
        // or charAt(0) throws.
        label4.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage("print.fit_to_2_mnemonic").charAt(0));
     boxFitTo.add(label4);
       _pages_wide = new JTextField(7);
       _pages_wide.addKeyListener(new KeyListener() {
          public void keyPressed(KeyEvent keyEvent) {}
          public void keyTyped(KeyEvent keyEvent) {}
          public void keyReleased(KeyEvent keyEvent) {
            pagesWide_keyTyped();
          }
        });
     boxFitTo.add(_pages_wide);  
     SybLabel label5 = new SybLabel();
       label5.setText(AccessPlanViewer.getI18NMessage("print.fit_to_3"));
       label5.setLabelFor(_pages_wide);
       label5.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage("print.fit_to_3_mnemonic").charAt(0));
     boxFitTo.add(label5);
    // This group makes scale and fit-to-pages mutually exclusive; the three format buttons get
    // their own group below.
    ButtonGroup bgScale = new ButtonGroup();
    _print_to_scale = new SybRadioButton();
      _print_to_scale.setText(AccessPlanViewer.getI18NMessage("print.scale_to_0"));
      _print_to_scale.setMnemonic(AccessPlanViewer.getI18NMessage("print.scale_to_mnemonic").charAt(0));
      _print_to_scale.addActionListener(this);
    bgScale.add(_print_to_scale);
    _fit_to_pages   = new SybRadioButton();
      _fit_to_pages.setText(AccessPlanViewer.getI18NMessage("print.fit_to_0"));
      _fit_to_pages.setMnemonic(AccessPlanViewer.getI18NMessage("print.fit_to_mnemonic").charAt(0));
      _fit_to_pages.addActionListener(this);
    bgScale.add(_fit_to_pages);

    ButtonGroup bgFormat = new ButtonGroup();
    _print_basic = new SybRadioButton();
       _print_basic.setText(AccessPlanViewer.getI18NMessage("print.print_basic"));
       _print_basic.setMnemonic(AccessPlanViewer.getI18NMessage("print.print_basic_mnemonic").charAt(0));
      _print_basic.addActionListener(this);
    bgFormat.add(_print_basic);
    boxFormat.add(_print_basic);
    _print_detail = new SybRadioButton();
      _print_detail.setText(AccessPlanViewer.getI18NMessage("print.print_details"));
      _print_detail.setMnemonic(AccessPlanViewer.getI18NMessage("print.print_details_mnemonic").charAt(0));
      _print_detail.addActionListener(this);
    bgFormat.add(_print_detail);
    boxFormat.add(_print_detail);    
    _print_documented = new SybRadioButton();
      _print_documented.setText(AccessPlanViewer.getI18NMessage("print.print_documented"));
      _print_documented.setMnemonic(AccessPlanViewer.getI18NMessage("print.print_documented_mnemonic").charAt(0));
      _print_documented.addActionListener(this);
    bgFormat.add(_print_documented);
    boxFormat.add(_print_documented);

    // The caller buttons are optional; a null one is skipped and the setup buttons move into its
    // place.
    if (button0 != null) {
      pnlButtons.add(button0);
    }
    if (button1 != null) {
      pnlButtons.add(button1);
    }
    _printer_setup = new SybButton();
      _printer_setup.setText(AccessPlanViewer.getI18NMessage("print.printer_setup"));
      _printer_setup.setMnemonic(AccessPlanViewer.getI18NMessage("print.printer_setup_mnemonic").charAt(0));
      _printer_setup.addActionListener(this);
      pnlButtons.add(_printer_setup);
    _page_setup = new SybButton();
      _page_setup.setText(AccessPlanViewer.getI18NMessage("print.page_setup"));
      _page_setup.setMnemonic(AccessPlanViewer.getI18NMessage("print.page_setup_mnemonic").charAt(0));
      _page_setup.addActionListener(this);
      pnlButtons.add(_page_setup);

    // Layout the components.
    GridBagLayout gbL = new GridBagLayout();
    GridBagConstraints gbC = new GridBagConstraints();

    pnlScale.setLayout(gbL);
    pnlScale.setBorder(new TitledBorder(new EtchedBorder(),
                         AccessPlanViewer.getI18NMessage("print.scale")));
      // The scale panel is a two-row grid with each radio button in column 0 beside its input box
      // in column 1.
      gbC.gridx = 0;
      gbC.gridy = 0;
      gbC.fill = GridBagConstraints.NONE;
      gbC.insets = new Insets(5, 5, 0, 0);
      gbC.anchor = GridBagConstraints.WEST;
      gbL.setConstraints(_print_to_scale, gbC);
      pnlScale.add(_print_to_scale);
      gbC.gridy = 1;
      gbC.insets = new Insets(5, 5, 5, 0);
      gbL.setConstraints(_fit_to_pages, gbC);
      pnlScale.add(_fit_to_pages);
      gbC.gridx = 1;
      gbC.gridy = 0;
      gbC.insets = new Insets(5, 0, 0, 5);
      gbL.setConstraints(boxScale, gbC);
      pnlScale.add(boxScale); 
      gbC.gridx = 1;
      gbC.gridy = 1;
      gbC.insets = new Insets(5, 0, 5, 5);
      gbL.setConstraints(boxFitTo, gbC);
      pnlScale.add(boxFitTo);
   
    // The outer layout stacks the scale panel, the format choices and the button row in rows 0 to
    // 2, with the buttons anchored bottom right.
    gbL = new GridBagLayout();
    gbC = new GridBagConstraints();
    setLayout(gbL);
    setBorder(new EmptyBorder(5, 5, 5, 5));
      gbC.fill = GridBagConstraints.BOTH;
      gbC.gridx = 0;
      gbC.gridy = 0;
      gbL.setConstraints(pnlScale, gbC);
      add(pnlScale);
      gbC.fill = GridBagConstraints.NONE;
      gbC.gridy = 1;
      gbC.insets = new Insets(5,0,0,0);
      gbC.anchor = GridBagConstraints.WEST;
      gbL.setConstraints(boxFormat, gbC);
      add(boxFormat);
      gbC.gridy = 2;
      gbC.anchor = GridBagConstraints.SOUTHEAST;
      gbL.setConstraints(pnlButtons, gbC);
      add(pnlButtons);
  }

  // == Event handlers ==
  public final void actionPerformed(ActionEvent evt) {
    // Dispatch compares the source by identity; events from any other component are ignored.
    Object src = evt.getSource();
    if (src == _printer_setup) {
      printerSetup_clicked();
    }
    else if (src == _page_setup) {
      pageFormat_clicked();
    }
    else if (src == _print_detail || src == _print_documented || src == _print_basic) {
      printFormat_selected();
    }
    else if (src == _print_to_scale) {
      printToScale_clicked();
    }
    else if (src == _fit_to_pages) {
      fitToPages_clicked();
    }
  }
 
  private final void printerSetup_clicked() {
    // The dialog's boolean result is not used; any printer the user picks is kept in the job
    // itself.
    _printer_job.printDialog();
  }
  
  private final void pageFormat_clicked() {
    // pageDialog returns the original format when cancelled and a new one when accepted, and the
    // figures for the active mode are then recomputed for the possibly different page size.
    _page_format = _printer_job.pageDialog(_page_format);
    if (_fit_to_pages.isSelected()) {
      // The argument order is pages wide first, then pages tall, while the array stores tall at
      // index 0.
      _scale_double = getTreeGraph().setPrintScale(_pages_int[1],
                                                   _pages_int[0], 
                                                   _page_format);
      _scale.setText(_scale_format.format(_scale_double * PERCENT)); 
    }
    else {
      getTreeGraph().setPrintScale(_scale_double, _pages_int, _page_format);
      _pages_tall.setText(_pages_int[0] + "");
      _pages_wide.setText(_pages_int[1] + "");
    }
  }

  /**
   * Switching the format switches to a different graph, which can have a different size, so the
   * same refresh as after a page change is needed.
   */
  private final void printFormat_selected() {
    if (_fit_to_pages.isSelected()) {
      _scale_double = getTreeGraph().setPrintScale(_pages_int[1], 
                                                   _pages_int[0], 
                                                   _page_format);
      _scale.setText(_scale_format.format(_scale_double * PERCENT)); 
    }
    else {
      getTreeGraph().setPrintScale(_scale_double, _pages_int, _page_format);
      _pages_tall.setText(_pages_int[0] + "");
      _pages_wide.setText(_pages_int[1] + "");
    }
  }

  final void scale_keyTyped() {
    try {
      // A typed 150 gives 150 / 200 = 0.75; an empty or partial entry that fails to parse throws
      // and is ignored, keeping the previous scale.
      double scale =  Double.parseDouble(_scale.getText()) / PERCENT;
      // Entries of 0.2 or less (0.001 or less internally) are also ignored; a partial entry such
      // as 1 passes, giving 0.005.
      if (scale > 0.001) {
        _scale_double = scale;
        getTreeGraph().setPrintScale(_scale_double, _pages_int, _page_format);
        _pages_tall.setText(_pages_int[0] + "");
        _pages_wide.setText(_pages_int[1] + "");
      }
    }
    catch (NumberFormatException exc) {
      // Incomplete or invalid input is ignored.
    }
  }

  final void pagesWide_keyTyped() {
    try {
      // Zero, negative or unparsable widths leave the previous count; a valid one produces a new
      // scale computed from both counts.
      int wide =  Integer.parseInt(_pages_wide.getText());
      if (wide > 0) {
        _pages_int[1] = wide;
        _scale_double = getTreeGraph().setPrintScale(_pages_int[1], 
                                                     _pages_int[0], 
                                                     _page_format);
        _scale.setText(_scale_format.format(_scale_double * PERCENT)); 
      }
    }
    catch (NumberFormatException exc) {
    }
  }
  
  final void pagesTall_keyTyped() {
    try {
      // Same as pagesWide_keyTyped, but for the tall count at index 0.
      int tall                      =  Integer.parseInt(_pages_tall.getText());
      if (tall > 0) {
        _pages_int[0] = tall;
        _scale_double = getTreeGraph().setPrintScale(_pages_int[1], 
                                                     _pages_int[0], 
                                                     _page_format);
        _scale.setText(_scale_format.format(_scale_double * PERCENT)); 
      }
    }
    catch (NumberFormatException exc) {
    }
  }
  
  private final void fitToPages_clicked() {
    // Entering fit mode makes the page counts the input: the scale is computed from them and its
    // field is disabled.
    _scale_double = getTreeGraph().setPrintScale(_pages_int[1], 
                                                 _pages_int[0], 
                                                 _page_format);
    _scale.setText(_scale_format.format(_scale_double * PERCENT)); 
    _pages_tall.setEnabled(true);
    _pages_wide.setEnabled(true);
    _scale.setEnabled(false);
    _pages_tall.requestFocus();
  }

  private final void printToScale_clicked() {
    // Entering scale mode makes the scale the input: the page counts are derived from it and their
    // fields are disabled.
    getTreeGraph().setPrintScale(_scale_double, _pages_int, _page_format);
    _pages_tall.setText(_pages_int[0] + "");
    _pages_wide.setText(_pages_int[1] + "");
    _pages_tall.setEnabled(false);
    _pages_wide.setEnabled(false);
    _scale.setEnabled(true);
    _scale.requestFocus();
  }

  /**
   * The selected button decides which graph every handler and the printing caller use; when
   * neither the detail nor the documented button is selected, the original graph is returned.
   */
  public final TreeGraph getTreeGraph() {
    if (_print_detail.isSelected()) {
      return _detail_graph;
    }
    else if (_print_documented.isSelected()) {
      return _documented_graph;
    }
    return _original_graph;
  }
  /**
   * The caller prints with this format and job, so both carry any changes made in the two dialogs.
   */
  public final PageFormat getPageFormat() { return _page_format; }
  public final PrinterJob getPrinterJob() { return _printer_job; }

}
