/*
 * A Swing text field is bound to an HTML text input. Every document edit copies the whole text
 * into the element's value. Gaining focus records the text as startValue, and a permanent focus
 * loss dispatches a change only if the text differs, then clears startValue. attrModified events
 * rerun checkAttributes, which refreshes the editable and enabled states and copies the element's
 * value in only when it differs, so a redundant setText does not fire the document listener and
 * write the same value back. Focus and blur events from the element move Swing focus.
 */
package ice.pilots.html4.swing;

import ice.pilots.html4.DElement;
import ice.pilots.html4.DInputElement;
import ice.pilots.html4.ObjectBox;
import ice.pilots.html4.ObjectPainter;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

/** Object Impl for form input text box
 */

class FormInputText extends JTextField implements ObjectPainter,
                               DocumentListener,
                               FocusListener,
                               EventListener, Movable {

  private DInputElement element;
  private ObjectBox box;
  private String startValue;

  /** Constructor */

  FormInputText(DElement elem) {

    super();

    //... get element attributes
    this.element = (DInputElement)elem;

    // Runs before the document listener is added, so the initial value is not written back to the
    // element.
    checkAttributes();

    //... width in columns, 20 by default
    int size = elem.getAttributeAsInt("size");
    // Zero or negative falls back to 20; for example, size 5 gives 6 columns and the default gives
    // 21.
    if (size <= 0) size = 20;
    this.setColumns(size + 1);       // one extra column

    //... monospace font
    this.setFont(new Font("Monospaced", Font.PLAIN, 12));

    // The preferred width is columns times the current font's column width, computed when asked,
    // so the monospaced font set above is the one addNotify measures.
    this.setOpaque(true);

    //... listen for input
    this.getDocument().addDocumentListener(this);
    this.addFocusListener(this);

    //... listen for state changes
    element.addEventListener("attrModified", this, false);
    element.addEventListener("focus", this, false);
    element.addEventListener("blur", this, false);
  }

  private void checkAttributes() {
    //... enabled/readonly
    this.setEditable(!element.getReadOnly());
    this.setEnabled(!element.getDisabled());

    //... value from attributes
    String attrValue = element.getValue();
    if (attrValue != null && !attrValue.equals(this.getText())) {
      this.setText(attrValue);
    }
  }

  /** Document Listener */

  public void insertUpdate(DocumentEvent e) {
    element.setValue(this.getText());
  }

  public void removeUpdate(DocumentEvent e) {
    element.setValue(this.getText());
  }

  public void changedUpdate(DocumentEvent e) {
    element.setValue(this.getText());
  }

  /** FocusListener */

  public void focusGained(FocusEvent e) {
    // A regain after a temporary loss keeps the value recorded at the first gain.
    if (startValue == null) startValue = this.getText();
  }

  public void focusLost(FocusEvent e) {

    // A temporary loss leaves startValue in place so that the session continues.
    if (e.isTemporary()) return;

    // For example, with startValue "abc" and text "abd" on leaving, a change is dispatched; with
    // unchanged text, nothing is dispatched.
    if (!this.getText().equals(startValue))
      element.dispatchChange();
    startValue = null;
  }

  public void handleEvent(Event  evt) {
    if (evt.getType().equals("attrModified")) {
      checkAttributes();
    }
    else if (evt.getType().equals("focus")) {
      this.requestFocus();
    }
    else if (evt.getType().equals("blur")) {
      // A blur hands Swing focus to the parent container.
      this.getParent().requestFocus();
    }
  }

  /**
   * Only the element listeners are removed here; the field is then detached from its parent if it
   * has one.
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
    // The field sizes itself to its preferred size when added, because syncLocation only moves it.
    Dimension size = this.getPreferredSize();
    this.setSize(size.width, size.height);
  }

  public void draw(Graphics g) {
  }

  public void syncLocation(int xofs, int yofs) {
    // The location is the box's absolute position minus the offsets; with no box, the field is not
    // moved.
    if (box != null) {
      Point p = new Point(0,0);
      box.findAbsolutePosition(p);
      this.setLocation(p.x - xofs, p.y - yofs);
    }
  }
}
