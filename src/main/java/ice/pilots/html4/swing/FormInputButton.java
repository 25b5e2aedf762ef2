/*
 * A Swing button stands for an HTML input button element and is kept in step with it through
 * focus, blur and attrModified listeners. The label starts from the constructor argument and is
 * replaced by the element's value when that value is present, and the enabled state mirrors the
 * element's disabled flag. When the value changes, the button resizes itself and asks its
 * ObjectBox to invalidate and reflow, so setBox must come before such an event. syncLocation
 * places it at the box's position, and dispose removes the listeners and detaches it.
 */
package ice.pilots.html4.swing;

import ice.pilots.html4.DElement;
import ice.pilots.html4.DInputElement;
import ice.pilots.html4.ObjectBox;
import ice.pilots.html4.ObjectPainter;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JButton;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

/** Object Impl for form input button
 */

class FormInputButton extends JButton implements ObjectPainter, Movable, EventListener {

  private DInputElement element;
  private ObjectBox box;

  /** Constructor */

  FormInputButton(DElement elem, String label) {

    super(label);  // button label

    //... get element attributes
    element = (DInputElement)elem;

    String value =element.getValue();
    // A non-null element value overrides the label passed in.
    if (value != null) this.setText(value);
    this.setEnabled(!element.getDisabled());

    //... listen for state changes
    element.addEventListener("focus", this, false);
    element.addEventListener("blur", this, false);
    element.addEventListener("attrModified", this, false);
  }

  private void checkAttributes() {
    this.setEnabled(!element.getDisabled());
  }

  public void handleEvent(Event  evt) {

    // A changed value resizes the button to its new preferred size and reflows so the layout makes
    // room for the new label; otherwise only the disabled flag is reread, so one event does not
    // update both.
    if (evt.getType().equals("attrModified")) {
      String value = element.getValue();
      if (value != null && !value.equals(this.getText())) {
        this.setText(value);
        Dimension size = this.getPreferredSize();
        this.setSize(size.width, size.height);
        box.invalidate();
        box.reqReflow();
      }
      else
        this.setEnabled(!element.getDisabled());
    }
    else if (evt.getType().equals("focus")) {
      // A DOM focus moves Swing focus to the button, while a blur hands focus to the parent
      // container.
      this.requestFocus();
    }
    else if (evt.getType().equals("blur")) {
      this.getParent().requestFocus();
    }
  }

  /**
   * The three listeners added in the constructor are removed so that the element no longer calls
   * back into a disposed button.
   */
  public  void  dispose() {
    element.removeEventListener("focus", this, false);
    element.removeEventListener("blur", this, false);
    element.removeEventListener("attrModified", this, false);

    Container parent = this.getParent();
    if (parent != null) parent.remove(this);
  }

  public void setBox(ObjectBox box) {
    this.box = box;
  }

  public ObjectBox getBox() {
    return box;
  }

  public boolean isFocusTraversable() {
    return true;
  }

  public boolean isManagingFocus() {
    return true;   // always need focus
  }

  public void addNotify() {
    // set initial size...
    super.addNotify();
    // The button sizes itself to its preferred size when added, because syncLocation only moves
    // it.
    Dimension size = this.getPreferredSize();
    this.setSize(size.width, size.height);
  }

  /**
   * Drawing is left to Swing, which paints the component.
   */
  public void draw(Graphics g) {
  }

  /**
   * The location is the box's absolute position minus the offsets; the button stays where it is
   * until a box is set.
   */
  public void syncLocation(int xofs, int yofs) {
    if (box != null) {
      Point p = new Point(0,0);
      box.findAbsolutePosition(p);
      this.setLocation(p.x - xofs, p.y - yofs);
    }
  }
}
