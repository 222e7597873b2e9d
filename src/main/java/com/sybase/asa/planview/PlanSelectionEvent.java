package com.sybase.asa.planview;

import java.util.EventObject;

// ==========================================================================================
// Description:    PlanSelectionEvents are used to transmit information as to which
//                 PlanElement is currently selected in the Graphical Plan Viewer.
// ==========================================================================================
final class PlanSelectionEvent extends EventObject {
    private PlanElement _element;    // selected PlanElement

    // Constructor: sets the selected PlanElement; takes source as parameter
    public PlanSelectionEvent(PlanElement element, Object source) {
        super(source);
        _element = element;
    }

    // getSelectedElement: retrieves the selected PlanElement.
    public final PlanElement getSelectedElement() {
        return _element;
    }

} // end PlanSelectionEvent
