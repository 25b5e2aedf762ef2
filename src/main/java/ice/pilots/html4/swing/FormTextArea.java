/*
 * Backs an HTML textarea element with a JTextArea inside a scroll pane and keeps the two in step
 * both ways. Each document edit writes the whole text into the element, and an attrModified event
 * from the element reads its value back into the text area. Gaining focus records the starting
 * text, and a permanent loss of focus with a different text makes the element dispatch a change.
 * The layout reads the component's size through the ObjectPainter methods, and syncLocation places
 * it on the panel at its box, less the scroll offsets.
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

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

/** Object Impl for form textarea
 */

class FormTextArea extends JScrollPane implements ObjectPainter,
                               DocumentListener,
                               FocusListener,
                               EventListener, Movable {

  private DInputElement element;
  private ObjectBox box;
  /**
   * Text when focus was first gained; it is null outside a focus span, so the next gain records it
   * afresh.
   */
  private String startValue;
  private JTextArea textArea;

  /** Constructor */

  FormTextArea(DElement elem) {

    super();

    //... get element attributes
    this.element = (DInputElement)elem;

    //... rows and columns, 2 by 20 by default
    int rows = elem.getAttributeAsInt("rows");
    // A non-positive attribute value falls back to the default, so rows=0 gives 2 rows.
    if (rows <= 0) rows = 2;
    int cols = elem.getAttributeAsInt("cols");
    if (cols <= 0) cols = 20;
    textArea = new JTextArea(rows, cols);
    this.setViewportView(textArea);

    //... monospace font
    textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));

    // Runs before the document listener is added, so setting the initial text does not write back
    // into the element.
    checkAttributes();

    //... listen for input
    textArea.getDocument().addDocumentListener(this);
    textArea.addFocusListener(this);

    //... listen for state changes
    element.addEventListener("attrModified", this, false);
    element.addEventListener("focus", this, false);
    element.addEventListener("blur", this, false);
  }

  private void checkAttributes() {
    //... enabled/readonly
    textArea.setEditable(!element.getReadOnly());
    textArea.setEnabled(!element.getDisabled());

    //... value from attributes
    String attrValue = element.getValue();
    // Skipping an equal value avoids a setText whose document events would write the same text
    // back into the element.
    if (attrValue != null && !attrValue.equals(textArea.getText())) {
      textArea.setText(attrValue);
    }
  }

  /** Document Listener */

  public void insertUpdate(DocumentEvent e) {
    element.setValue(textArea.getText());
  }

  public void removeUpdate(DocumentEvent e) {
    element.setValue(textArea.getText());
  }

  public void changedUpdate(DocumentEvent e) {
    element.setValue(textArea.getText());
  }

  /** FocusListener */

  public void focusGained(FocusEvent e) {
    if (startValue == null) startValue = textArea.getText();
  }

  public void focusLost(FocusEvent e) {

    // A temporary loss, as to another window, keeps startValue, so the edit still counts when
    // focus leaves for good.
    if (e.isTemporary()) return;

    // An unchanged text dispatches nothing; either way startValue is cleared for the next visit.
    if (!textArea.getText().equals(startValue))
      element.dispatchChange();
    startValue = null;
  }

  public void handleEvent(Event  evt) {
    if (evt.getType().equals("attrModified")) {
      checkAttributes();
    }
    else if (evt.getType().equals("focus")) {
      textArea.requestFocus();
    }
    else if (evt.getType().equals("blur")) {
      this.getParent().requestFocus();
    }
  }

  /**
   * Removes the same three listeners that the constructor added, then takes the component off its
   * parent if it has one.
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

  /**
   * The layout reads the painter's width and height, so the component takes its preferred size
   * here, once it joins a displayable hierarchy.
   */
  public void addNotify() {
    // set initial size...
    super.addNotify();
    Dimension size = this.getPreferredSize();
    this.setSize(size.width, size.height);
  }

  public void draw(Graphics g) {
  }

  /**
   * For example, a box at absolute y 200 with yofs 50 puts the area at y 150; without a box the
   * area stays where it is.
   */
  public void syncLocation(int xofs, int yofs) {
    if (box != null) {
      Point p = new Point(0,0);
      box.findAbsolutePosition(p);
      this.setLocation(p.x - xofs, p.y - yofs);
    }
  }
}
