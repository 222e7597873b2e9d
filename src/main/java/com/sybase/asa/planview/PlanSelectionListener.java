package com.sybase.asa.planview;

import java.util.EventListener;

// ==========================================================================================
// Description:    Told by a TreeGraph which PlanElement the user selected.
// ==========================================================================================
interface PlanSelectionListener extends EventListener {

    // elementSelected: a PlanElement was selected; the event names it.
    void elementSelected(PlanSelectionEvent e);

} // end PlanSelectionListener
