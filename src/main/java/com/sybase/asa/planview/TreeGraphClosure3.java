package com.sybase.asa.planview;

import java.awt.event.ActionEvent;

import javax.swing.text.TextAction;

final class TreeGraphClosure3 extends TextAction {


    /**
     *  Creates a new TreeGraphClosure3
     *
     *  @param  treeGraph
     */
    TreeGraphClosure3(final TreeGraph treeGraph, final String name) {

        super(name);

        m_treeGraph = treeGraph;
    }


    /**
     *  Forwards the action to the owning TreeGraph's help handler.
     *
     *  @param  ae  the action event
     */
    public final void actionPerformed(final ActionEvent ae) {

        m_treeGraph.helpActionPerformed();
    }


    /** TreeGraph which owns this TreeGraphClosure3. This is used when the action listener receives an event. */
    private final TreeGraph m_treeGraph;
}
