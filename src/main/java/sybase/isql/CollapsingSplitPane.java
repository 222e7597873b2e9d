/*
 * A split pane that can remove its left or top component and later restore it together with the
 * divider size and location it had before. Hiding zeroes the divider so the other component fills
 * the pane, and the visibility flag makes repeated hide or show calls do nothing.
 */
package sybase.isql;

import java.awt.Component;

import javax.swing.JSplitPane;

class CollapsingSplitPane extends JSplitPane {
  private int _dividerSize = -1;
  
  private int _dividerLocation = -1;
  
  private boolean _isLeftComponentVisible = true;
  
  private Component _savedLeftComponent = null;
  
  CollapsingSplitPane(int orientation, Component leftComponent, Component rightComponent) {
    super(orientation, leftComponent, rightComponent);
  }
  
  /**
   * Saves the divider location and size before zeroing them, because showLeftComponent restores
   * exactly these values.
   */
  void hideLeftComponent() {
    if (this._isLeftComponentVisible) {
      this._isLeftComponentVisible = false;
      this._dividerLocation = getDividerLocation();
      this._dividerSize = getDividerSize();
      this._savedLeftComponent = getLeftComponent();
      setLeftComponent(null);
      setDividerSize(0);
      setDividerLocation(0);
    } 
  }
  
  void showLeftComponent() {
    if (!this._isLeftComponentVisible) {
      setLeftComponent(this._savedLeftComponent);
      this._savedLeftComponent = null;
      this._isLeftComponentVisible = true;
      setDividerSize(this._dividerSize);
      setDividerLocation(this._dividerLocation);
    } 
  }
  
  boolean isLeftComponentVisible() {
    return this._isLeftComponentVisible;
  }
}
