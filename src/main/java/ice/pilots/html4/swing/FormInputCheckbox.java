/*
 * A Swing checkbox is bound to an HTML checkbox input in both directions. A user toggle writes the
 * checked state into the element and dispatches a change, and attrModified events push the
 * element's disabled and checked state back into the checkbox. Focus and blur events from the
 * element move Swing focus. Because itemStateChanged writes only when the two states differ, the
 * setSelected call in handleEvent, which already matches the element, does not dispatch a second
 * change.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

/** Object Impl for form input checkbox
 */

class FormInputCheckbox extends JCheckBox implements ObjectPainter, ItemListener, Movable, EventListener {

  private DInputElement element;
  private ObjectBox box;

  /** Constructor */

  FormInputCheckbox(DElement elem) {

    super();  // no label

    //... get element attributes
    this.element = (DInputElement)elem;

    //... init state
    this.setSelected(element.getChecked());
    this.setEnabled(!element.getDisabled());

    // The listener is added after the initial setSelected, so the starting state never dispatches
    // a change.
    this.addItemListener(this);

    element.addEventListener("focus", this, false);
    element.addEventListener("blur", this, false);
    element.addEventListener("attrModified", this, false);

    //... transparent background
    this.setOpaque(false);
  }

  private void checkAttributes() {
    this.setEnabled(!element.getDisabled());
  }

  /** ItemListener */

  public void itemStateChanged(ItemEvent e) {
    // Prevents an echo: when handleEvent sets the checkbox from the element, both states already
    // match and nothing is written or dispatched.
    if (element.getChecked() != this.isSelected()) {
      element.setChecked(this.isSelected());
      // Dispatching after setChecked means change handlers see the new checked state.
      element.dispatchChange();
    }
  }

  public void handleEvent(Event   evt) {

    String type = evt.getType();

    if (type.equals("focus")) {
      this.requestFocus();
    }
    else if (type.equals("blur")) {
      this.getParent().requestFocus();
    }
    else if (type.equals("attrModified")) {
      // Both the enabled and checked states are reread from the element on any attribute change.
      this.setEnabled(!element.getDisabled());
      this.setSelected(element.getChecked());
    }
  }

  public  void  dispose() {
    element.removeEventListener("focus", this, false);
    element.removeEventListener("blur", this, false);
    element.removeEventListener("attrModified", this, false);

    Container parent = this.getParent();
    // Detaches the checkbox from its parent container after the element listeners have been
    // removed.
    if (parent != null) parent.remove(this);
  }

  public void setBox(ObjectBox box) {
    this.box = box;
  }

  public ObjectBox getBox() {
    return box;
  }

  public void addNotify() {
    // set initial size...
    super.addNotify();
    // The checkbox sizes itself to its preferred size when added, because syncLocation only moves
    // it.
    Dimension size = this.getPreferredSize();
    this.setSize(size.width, size.height);
  }

  public boolean isFocusTraversable() {
    return true;
  }

  public boolean isManagingFocus() {
    return true;   // always need focus
  }

  public void draw(Graphics g) {
  }

  //... Movable

  public void syncLocation(int xofs, int yofs) {
    // The location is the box's absolute position minus the offsets; with no box, the checkbox is
    // not moved.
    if (box != null) {
      Point p = new Point(0,0);
      box.findAbsolutePosition(p);
      this.setLocation(p.x - xofs, p.y - yofs);
    }
  }
}
