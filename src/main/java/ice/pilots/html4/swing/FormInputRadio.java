/*
 * A Swing radio button stands for an HTML radio input. Any selection change, including one made on
 * this button's behalf by its group, writes the checked state into the element through
 * itemStateChanged, and no change event is dispatched. attrModified events reread the disabled
 * flag and bring the selection in line with the element. To clear a selected button, the code
 * selects the none button that was passed in instead of deselecting this one directly.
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

import javax.swing.JRadioButton;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

/** Object Impl for form input radio button
 */

class FormInputRadio extends JRadioButton implements ObjectPainter, ItemListener, Movable, EventListener {

  private DInputElement element;
  private ObjectBox box;
  /**
   * A button that is selected instead of this one when the element becomes unchecked; it may be
   * null.
   */
  private JRadioButton none;

  /** Constructor */

  FormInputRadio(DElement elem, JRadioButton none) {

    super();  // no label

    //... get element attributes
    this.element = (DInputElement)elem;

    this.none = none;

    // The listener is added before the initial setSelected, so a checked attribute also writes
    // checked = true into the element during construction.
    this.addItemListener(this);

    //... init state
    if (element.getAttribute("checked") != null)
      this.setSelected(true);
    this.setEnabled(!element.getDisabled());

    element.addEventListener("focus", this, false);
    element.addEventListener("blur", this, false);
    element.addEventListener("attrModified", this, false);

    //... no borders
    this.setBorder(null);

    //... transparent background
    this.setOpaque(false);
  }

  private void checkAttributes() {
    this.setEnabled(!element.getDisabled());
  }

  public void itemStateChanged(ItemEvent e) {
    // Unlike the checkbox, only the element's checked state is updated, and no change event is
    // dispatched.
    element.setChecked(this.isSelected());
  }

  public void handleEvent(Event  evt) {

    String type = evt.getType();

    if (type.equals("focus")) {
      this.requestFocus();
    }
    else if (type.equals("blur")) {
      this.getParent().requestFocus();
    }
    else if (type.equals("attrModified")) {
      this.setEnabled(!element.getDisabled());
      // For example, if the element is unchecked but this button is selected, none is selected,
      // and the resulting deselection writes false back through itemStateChanged.
      if (this.isSelected() != element.getChecked()) {
        //... deselect this button by selecting the 'none' button
        if (this.isSelected() && none != null) {
          none.setSelected(true);
          // The return skips setSelected because the none selection is what clears this button;
          // without a none button, setSelected(false) is used.
          return;
        }
        this.setSelected(element.getChecked());
      }
    }
  }

  public  void  dispose() {
    element.removeEventListener("focus", this, false);
    element.removeEventListener("blur", this, false);
    element.removeEventListener("attrModified", this, false);

    // Detaches the button from its parent after the element listeners have been removed.
    Container parent = this.getParent();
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
    // The button sizes itself to its preferred size when added, because syncLocation only moves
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

  /**
   * The location is the box's absolute position minus the offsets; with no box, the button is not
   * moved.
   */
  public void syncLocation(int xofs, int yofs) {
    if (box != null) {
      Point p = new Point(0,0);
      box.findAbsolutePosition(p);
      this.setLocation(p.x - xofs, p.y - yofs);
    }
  }
}
