/*
 * Builds a settings panel for the plan viewer's colors, node shapes, name truncation and
 * performance line thickness, and moves values between its controls and the static
 * PlanViewProperties accessors. The constructor first builds every control in createUI and then
 * loads the current property values into them in setControlValues, so the fields exist before they
 * are filled. store writes the controls back and destroy releases them; both rely on the same
 * fields, so destroy must come after any store. The panel listens to its own short-names checkbox
 * to enable or disable the truncation-length row, which applies only when short names are shown.
 */
package com.sybase.asa.planview;

import com.sybase.util.NumericTextField;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Registers itself as an ItemListener on the short-names checkbox only, so its own controls drive
 * which fields are enabled.
 */
class PlanViewCustomizer extends JPanel implements ItemListener {
    private ColorChoiceComboBox textColor;
    private ColorChoiceComboBox fastColor;
    private ColorChoiceComboBox slowColor;
    private ColorChoiceComboBox bgColor;
    private ColorChoiceComboBox lineColor;
    private ColorChoiceComboBox selectedTextColor;
    private ColorChoiceComboBox selectedBgColor;

    private ShapeChoiceComboBox defaultShape;
    private ShapeChoiceComboBox scanShape;
    private ShapeChoiceComboBox indScanShape;
    private ShapeChoiceComboBox materializedShape;

    /**
     * Checked means short names are shown; the stored property is the inverse, long names.
     */
    private SybCheckBox showShortNames;
    private SybLabel truncatedLength_label;
    /**
     * Declared as JTextField but holds a NumericTextField; store parses its text with
     * Integer.valueOf.
     */
    private JTextField truncatedLength;

    private SybCheckBox showKeyPerformance;
    private JTextField maxLineThickness;


    PlanViewCustomizer() {
        createUI();
        setControlValues();
    }


    /**
     * Copies every control value into PlanViewProperties and always returns true. Colors, shapes
     * and checkboxes are written unconditionally, while each numeric field is written only if its
     * text parses: empty or non-numeric text such as "12a" throws NumberFormatException, which is
     * swallowed, so the old property value is kept.
     */
    boolean store() {
        PlanViewProperties.setTextColor(textColor.getColor());
        PlanViewProperties.setFastColor(fastColor.getColor());
        PlanViewProperties.setSlowColor(slowColor.getColor());
        PlanViewProperties.setBgColor(bgColor.getColor());
        PlanViewProperties.setLineColor(lineColor.getColor());
        PlanViewProperties.setSelectedTextColor(selectedTextColor.getColor());
        PlanViewProperties.setSelectedBgColor(selectedBgColor.getColor());

        PlanViewProperties.setDefaultShape(defaultShape.getShape());
        PlanViewProperties.setScanShape(scanShape.getShape());
        PlanViewProperties.setIndScanShape(indScanShape.getShape());
        PlanViewProperties.setMaterializedShape(materializedShape.getShape());

        // Inverted because the checkbox asks for short names while the property stores long names:
        // a checked box stores false.
        PlanViewProperties.setShowLongNames(!showShortNames.isSelected());
        PlanViewProperties.setShowKeyPerformance(showKeyPerformance.isSelected());
        try {
            // Parsed even when the field is disabled, so a length typed before unchecking short
            // names is still stored.
            PlanViewProperties.setTruncatedLength(Integer.valueOf(truncatedLength.getText()));
        } catch (NumberFormatException e) {}
        try {
            PlanViewProperties.setMaxLineThickness(Integer.valueOf(maxLineThickness.getText()));
        } catch (NumberFormatException e) {}

        return true;
    }


    /**
     * Builds three stacked sections from top to bottom: a titled grid of color choices, a titled
     * grid of shape choices, and a GridBag panel for the names and performance options. Each row
     * pairs a label with the control it labels, and the label's mnemonic is the first character of
     * a localized message, so pressing the mnemonic moves focus to that control.
     */
    private void createUI() {
        // Shared inner padding, placed inside each titled border through a compound border.
        EmptyBorder border = new EmptyBorder(5, 5, 5, 5);

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // The outer panel gets no bottom padding, unlike the 5 pixels on its other sides.
        this.setBorder(new EmptyBorder(5,5,0,5));

        // Colors
        JPanel colorPanel = new JPanel(new GridLayout(7,2,5,5));
        // The grid above has 7 rows of 2 columns, one row per color; components fill it row by
        // row, so each label must be added immediately before its combo box.
        colorPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(AccessPlanViewer.getI18NMessage("customize.colors")),
                border));

        SybLabel colorLabel;
        colorLabel = new SybLabel(AccessPlanViewer.getI18NMessage("customize.text"));
        colorLabel.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage("customize.text_mnemonic").charAt(0));
        textColor = new ColorChoiceComboBox();
        colorLabel.setLabelFor(textColor);
        colorPanel.add(colorLabel);
        colorPanel.add(textColor);

        colorLabel = new SybLabel(AccessPlanViewer.getI18NMessage("customize.fast"));
        colorLabel.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage("customize.fast_mnemonic").charAt(0));
        fastColor = new ColorChoiceComboBox();
        colorLabel.setLabelFor(fastColor);
        colorPanel.add(colorLabel);
        colorPanel.add(fastColor);

        colorLabel = new SybLabel(AccessPlanViewer.getI18NMessage("customize.slow"));
        colorLabel.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage("customize.slow_mnemonic").charAt(0));
        slowColor = new ColorChoiceComboBox();
        colorLabel.setLabelFor(slowColor);
        colorPanel.add(colorLabel);
        colorPanel.add(slowColor);

        colorLabel = new SybLabel(AccessPlanViewer.getI18NMessage("customize.background"));
        colorLabel.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage("customize.background_mnemonic").charAt(0));
        bgColor = new ColorChoiceComboBox();
        colorLabel.setLabelFor(bgColor);
        colorPanel.add(colorLabel);
        colorPanel.add(bgColor);

        colorLabel = new SybLabel(AccessPlanViewer.getI18NMessage("customize.line"));
        colorLabel.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage("customize.line_mnemonic").charAt(0));
        lineColor = new ColorChoiceComboBox();
        colorLabel.setLabelFor(lineColor);
        colorPanel.add(colorLabel);
        colorPanel.add(lineColor);

        colorLabel = new SybLabel(AccessPlanViewer.getI18NMessage("customize.selected_text"));
        colorLabel.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage("customize.selected_text_mnemonic").charAt(0));
        selectedTextColor = new ColorChoiceComboBox();
        colorLabel.setLabelFor(selectedTextColor);
        colorPanel.add(colorLabel);
        colorPanel.add(selectedTextColor);

        colorLabel = new SybLabel(AccessPlanViewer.getI18NMessage("customize.selected_background"));
        colorLabel.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage("customize.selected_background_mnemonic").charAt(0));
        selectedBgColor = new ColorChoiceComboBox();
        colorLabel.setLabelFor(selectedBgColor);
        colorPanel.add(colorLabel);
        colorPanel.add(selectedBgColor);


        // Shapes
        JPanel shapePanel = new JPanel(new GridLayout(4,2,5,5));
        // Four rows, one per shape; rows appear in add order (default, materialized, scan, index
        // scan), not in the order the fields are declared.
        shapePanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(AccessPlanViewer.getI18NMessage("customize.shapes")),
                border));

        SybLabel shapeLabel;
        shapeLabel = new SybLabel(AccessPlanViewer.getI18NMessage("customize.default_shape"));
        shapeLabel.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage("customize.default_shape_mnemonic").charAt(0));
        defaultShape = new ShapeChoiceComboBox();
        shapeLabel.setLabelFor(defaultShape);
        shapePanel.add(shapeLabel);
        shapePanel.add(defaultShape);

        shapeLabel = new SybLabel(AccessPlanViewer.getI18NMessage("customize.materialized_shape"));
        shapeLabel.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage("customize.materialized_shape_mnemonic").charAt(0));
        materializedShape = new ShapeChoiceComboBox();
        shapeLabel.setLabelFor(materializedShape);
        shapePanel.add(shapeLabel);
        shapePanel.add(materializedShape);

        shapeLabel = new SybLabel(AccessPlanViewer.getI18NMessage("customize.scan_shape"));
        shapeLabel.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage("customize.scan_shape_mnemonic").charAt(0));
        scanShape = new ShapeChoiceComboBox();
        shapeLabel.setLabelFor(scanShape);
        shapePanel.add(shapeLabel);
        shapePanel.add(scanShape);

        shapeLabel = new SybLabel(AccessPlanViewer.getI18NMessage("customize.ind_scan_shape"));
        shapeLabel.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage("customize.ind_scan_shape_mnemonic").charAt(0));
        indScanShape = new ShapeChoiceComboBox();
        shapeLabel.setLabelFor(indScanShape);
        shapePanel.add(shapeLabel);
        shapePanel.add(indScanShape);


        // Names
        showShortNames = new SybCheckBox(AccessPlanViewer.getI18NMessage("customize.show_short_names"));
        showShortNames.setMnemonic(AccessPlanViewer.getI18NMessage("customize.show_short_names_mnemonic").charAt(0));
        // Toggling this box makes the panel re-evaluate whether the truncation length row is
        // enabled.
        showShortNames.addItemListener(this);
        truncatedLength = new NumericTextField();
        truncatedLength.setColumns(10);
        truncatedLength_label = new SybLabel(AccessPlanViewer.getI18NMessage("customize.truncated_length"));
        truncatedLength_label.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage("customize.truncated_length_mnemonic").charAt(0));
        truncatedLength_label.setLabelFor(truncatedLength);


        // Performance
        showKeyPerformance = new SybCheckBox(AccessPlanViewer.getI18NMessage("customize.performance_show"));
        showKeyPerformance.setMnemonic(AccessPlanViewer.getI18NMessage("customize.performance_show_mnemonic").charAt(0));
        maxLineThickness = new NumericTextField();
        maxLineThickness.setColumns(10);
        SybLabel maxLineThickness_label = new SybLabel(AccessPlanViewer.getI18NMessage("customize.performance_line"));
        maxLineThickness_label.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage("customize.performance_line_mnemonic").charAt(0));
        maxLineThickness_label.setLabelFor(maxLineThickness);


        // Bottom section
        JPanel bottomPanel = new JPanel(new GridBagLayout());
        bottomPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        // One constraints object is reused for every add, so any setting changed for an earlier
        // component (insets, weightx, gridwidth) carries over until it is reset.
        GridBagConstraints cons = new GridBagConstraints();
        cons.anchor = GridBagConstraints.LINE_START;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridx = 0;
        cons.gridy = 0;
        // The checkbox spans both columns of row 0.
        cons.gridwidth = GridBagConstraints.REMAINDER;
        bottomPanel.add(showShortNames, cons);
        cons.gridy = 1;
        cons.gridwidth = 1;
        // Indents the length label 20 pixels so it reads as subordinate to the short-names
        // checkbox.
        cons.insets = new Insets(0,20,0,0);
        bottomPanel.add(truncatedLength_label, cons);
        cons.gridx = 1;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        // Only the text field column takes extra horizontal space, which keeps the labels at their
        // preferred width.
        cons.weightx = 1.0;
        cons.insets = new Insets(0,5,0,0);
        bottomPanel.add(truncatedLength, cons);

        cons.gridx = 0;
        cons.gridy = 2;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        // Resets the weight and insets left over from the truncation row, so the performance
        // checkbox starts at the left edge without an indent.
        cons.weightx = 0.0;
        cons.insets = new Insets(0,0,0,0);
        bottomPanel.add(showKeyPerformance, cons);
        cons.gridy = 3;
        // The thickness label keeps the zero insets set for the checkbox, so unlike the truncation
        // label it is not indented.
        cons.gridwidth = 1;
        bottomPanel.add(maxLineThickness_label, cons);
        cons.gridx = 1;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.weightx = 1.0;
        cons.insets = new Insets(0,5,0,0);
        bottomPanel.add(maxLineThickness, cons);


        this.add(colorPanel);
        this.add(shapePanel);
        this.add(bottomPanel);
    }


    /**
     * Loads each control from PlanViewProperties; integers are shown as decimal text, so a length
     * of 20 becomes "20".
     */
    private void setControlValues() {
        textColor.setColor(PlanViewProperties.getTextColor());
        fastColor.setColor(PlanViewProperties.getFastColor());
        slowColor.setColor(PlanViewProperties.getSlowColor());
        bgColor.setColor(PlanViewProperties.getBgColor());
        lineColor.setColor(PlanViewProperties.getLineColor());
        selectedTextColor.setColor(PlanViewProperties.getSelectedTextColor());
        selectedBgColor.setColor(PlanViewProperties.getSelectedBgColor());

        defaultShape.setShape(PlanViewProperties.getDefaultShape());
        scanShape.setShape(PlanViewProperties.getScanShape());
        indScanShape.setShape(PlanViewProperties.getIndScanShape());
        materializedShape.setShape(PlanViewProperties.getMaterializedShape());

        showShortNames.setSelected(!PlanViewProperties.getShowLongNames());
        showKeyPerformance.setSelected(PlanViewProperties.getShowKeyPerformance());
        truncatedLength.setText(PlanViewProperties.getTruncatedLength()+"");
        maxLineThickness.setText(PlanViewProperties.getMaxLineThickness()+"");

        // Called directly because setSelected fires an item event only when the state actually
        // changes; if the box already matches the loaded value, the listener never runs and the
        // field's enabled state would not follow it.
        enableControls();
    }


    /**
     * Detaches the listener from showShortNames and drops references to the controls. Afterwards
     * store, setControlValues and enableControls would dereference cleared fields, so this must be
     * the last call made on the panel.
     */
    void destroy() {
        textColor=null;
        fastColor=null;
        slowColor=null;
        bgColor=null;
        lineColor=null;
        selectedTextColor=null;
        selectedBgColor=null;

        defaultShape=null;
        scanShape=null;
        indScanShape=null;
        materializedShape=null;

        if (null != showShortNames) {
            showShortNames.removeItemListener(this);
            showShortNames=null;
        }
        truncatedLength_label=null;
        showKeyPerformance=null;
    }


    /**
     * Only showShortNames has this listener, so any event means that box changed; both selection
     * and deselection re-evaluate the enabled state.
     */
    public void itemStateChanged(ItemEvent e) {
        enableControls();
    }

    private void enableControls() {
        // The truncation length matters only for short names, so its label and field are enabled
        // exactly when the box is checked.
        boolean enabled = showShortNames.isSelected();
        truncatedLength_label.setEnabled(enabled);
        truncatedLength.setEnabled(enabled);
    }
}
