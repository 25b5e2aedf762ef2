/*
 * Drives the Swing form controls with synthetic AWT input and checks what reaches the DOM. The
 * test registers itself on the document for each type in TYPES, records every event, and cancels
 * those whose type is held in cancel. types() turns the record into a space-separated list and
 * clears it. Controls are the document panel's children in creation order, and element(i) reaches
 * the DOM element of control i through its layout box.
 */
package ice.pilots.html4.swing;

import ice.pilots.html4.Boxes;
import ice.pilots.html4.DInputElement;
import ice.pilots.html4.DOMUIEvent;
import ice.pilots.html4.ObjectPainter;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

/** DOM events, the form controls and the focus
 */

public class FormTest extends Pages implements EventListener {

  /**
   * Event types recorded; blur is not among them, so focus leaving a control shows only as a
   * change.
   */
  static final String[] TYPES = { "click", "dblclick", "mousedown", "mouseup", "mouseover",
    "mousemove", "mouseout", "keypress", "keydown", "keyup", "focus", "change" };

  ArrayList events = new ArrayList();

  /**
   * Type whose events handleEvent cancels; null cancels none.
   */
  String cancel;

  TheFactory f;

  public void handleEvent(Event e) {
    events.add(e);
    if (e.getType().equals(cancel)) e.preventDefault();
  }

  void page(String body) throws Exception {
    f = open(body, 0);
    for (int i = 0; i < TYPES.length; i++) {
      f.theDocument.addEventListener(TYPES[i], this, false);
    }
  }

  Component control(int i) {
    return f.docView.docPanel.getComponent(i);
  }

  DInputElement element(int i) {
    return (DInputElement) Boxes.element((ObjectPainter) control(i));
  }

  /**
   * Joins the recorded types, for example "keydown keypress keyup", and clears the record for the
   * next check.
   */
  String types() {
    String s = "";
    for (int i = 0; i < events.size(); i++) s += ((Event) events.get(i)).getType() + " ";
    events.clear();
    return s.trim();
  }

  /** A press and a release, twice for a double click. */
  void click(Component c, int times) throws Exception {
    // Two events per click: a press with button 1 down and a release with no buttons, both at (2,
    // 2) in c; times 2 gives four events, sent in one batch.
    MouseEvent[] es = new MouseEvent[2 * times];
    for (int i = 0; i < es.length; i += 2) {
      es[i] = mouseEvent(c, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_DOWN_MASK, 2, 2, MouseEvent.BUTTON1);
      es[i + 1] = mouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 2, 2, MouseEvent.BUTTON1);
    }
    send(c, es);
  }

  void type(Component c, char ch) throws Exception {
    key(c, KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, ch);
  }

  public void testInputReachesDocumentListenersAsDomEvents() throws Exception {
    page("<p>some text</p><input type=text>");
    DocPanel p = f.docView.docPanel;
    key(p, KeyEvent.KEY_PRESSED, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_A, 'A');
    key(p, KeyEvent.KEY_TYPED, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_UNDEFINED, 'A');
    key(p, KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_A, 'a');
    // The first two records are the keydown and the keypress, checked for their modifiers, key
    // code and character.
    DOMUIEvent down = (DOMUIEvent) events.get(0), typed = (DOMUIEvent) events.get(1);
    assertTrue(down.getShiftKey());
    assertEquals(KeyEvent.VK_A, down.getKeyCode());
    assertEquals('A', typed.getCharCode());
    assertEquals("keydown keypress keyup", types());
    mouse(p, MouseEvent.MOUSE_MOVED, 0, 10, 5, 0);
    mouse(p, MouseEvent.MOUSE_MOVED, 0, 14, 6, 0);
    DOMUIEvent move = (DOMUIEvent) events.get(1);
    // The move from (10, 5) to (14, 6) carries a deltaX of 4, the difference of the two x
    // positions.
    assertEquals(4, move.getDeltaX());
    mouse(p, MouseEvent.MOUSE_EXITED, 0, 14, 6, 0);
    // The first move is reported as mouseover and the second as mousemove; leaving gives mouseout.
    assertEquals("mouseover mousemove mouseout", types());
    click(p, 2);
    DOMUIEvent down2 = (DOMUIEvent) events.get(0);
    // AWT button 1 arrives as DOM button 0, and the event keeps the press position, y 2.
    assertEquals(0, down2.getButton());
    assertEquals(2, down2.getPosY());
    assertEquals("mousedown mouseup click mousedown mouseup dblclick", types());
    // With keydown cancelled, the AWT key press is expected to be consumed.
    cancel = "keydown";
    assertTrue(press(p, KeyEvent.VK_B).isConsumed());
    events.clear();
    press(control(0), KeyEvent.VK_C);
    // A key pressed in a control targets that control's element, not the node under a point.
    assertSame(element(0), ((Event) events.get(0)).getTarget());
  }

  public void testTextAndPasswordValueBothWaysSizeReadonlyDisabled() throws Exception {
    page("<input type=text size=5 value=a><input type=password><input readonly><input disabled>");
    JTextComponent text = (JTextComponent) control(0);
    type(text, 'b');
    // Typing b after the initial value a gives ab; setting the value from the DOM replaces the
    // field's text.
    assertEquals("ab", element(0).getValue());
    element(0).setValue("xyz");
    assertEquals("xyz", text.getText());
    // A size of 5 is expected to give 6 columns.
    assertEquals(6, ((FormInputText) text).getColumns());
    type(control(1), 's');
    assertEquals("s", element(1).getValue());
    assertFalse(((JTextComponent) control(2)).isEditable());
    assertFalse(control(3).isEnabled());
  }

  public void testTextareaValueBothWaysInRows() throws Exception {
    page("<textarea rows=3 cols=10>hi</textarea>");
    // The text area is the scroll pane's view, not a child of the document panel.
    JTextArea area = (JTextArea) ((FormTextArea) control(0)).getViewport().getView();
    assertEquals(3, area.getRows());
    assertEquals("hi", area.getText());
    type(area, '!');
    assertEquals("hi!", element(0).getValue());
    element(0).setValue("new");
    assertEquals("new", area.getText());
  }

  public void testChangeWhenFocusLeavesAfterAnEdit() throws Exception {
    page("<input type=text><textarea></textarea>");
    JTextArea area = (JTextArea) ((FormTextArea) control(1)).getViewport().getView();
    Component[] fields = { control(0), area };
    DocPanel p = f.docView.docPanel;
    // For the text field and then the textarea, an edit followed by focus leaving dispatches one
    // change, and a second visit without an edit dispatches none.
    for (int i = 0; i < 2; i++) {
      fields[i].requestFocus();
      assertTrue(focused(fields[i]));
      type(fields[i], 'x');
      events.clear();
      p.requestFocus();
      assertTrue(focused(p));
      assertEquals("change", types());
      fields[i].requestFocus();
      assertTrue(focused(fields[i]));
      p.requestFocus();
      assertTrue(focused(p));
      assertEquals("", types());
    }
  }

  public void testCheckboxCheckedBothWaysChangeOnClick() throws Exception {
    page("<input type=checkbox>");
    AbstractButton box = (AbstractButton) control(0);
    // One click is expected to focus the box and to dispatch change between mousedown and mouseup.
    click(box, 1);
    assertTrue(element(0).getChecked());
    assertEquals("focus mousedown change mouseup click", types());
    // A script change updates the box without dispatching any event.
    element(0).setChecked(false);
    assertFalse(box.isSelected());
    assertEquals("", types());
  }

  public void testOneRadioCheckedPerNameAndScriptUnchecking() throws Exception {
    page("<input type=radio name=r><input type=radio name=r checked><input type=radio name=r>"
      + "<input type=radio name=other checked>");
    // Clicking the third radio of group r unchecks the second one, while the radio named other
    // keeps its own check.
    click(control(2), 1);
    assertFalse(element(1).getChecked());
    assertTrue(element(2).getChecked());
    assertTrue(element(3).getChecked());
    // Unchecking the checked radio from the DOM is expected to leave the whole of group r
    // unselected.
    element(2).setChecked(false);
    for (int i = 0; i < 3; i++) {
      assertFalse(((AbstractButton) control(i)).isSelected());
    }
    assertTrue(((AbstractButton) control(3)).isSelected());
  }

  public void testButtonLabelsAndRelabelReflows() throws Exception {
    page("<input type=submit><input type=reset><input type=button value=Go><input type=text size=2>");
    // Submit and reset buttons with no value show labels made from the type name with a capital
    // first letter.
    assertEquals("Submit", ((AbstractButton) control(0)).getText());
    assertEquals("Reset", ((AbstractButton) control(1)).getText());
    int x = control(3).getX();
    // A longer label widens the button, so after the reflow the field that follows it sits further
    // right.
    element(2).setValue("Longer label");
    settle();
    assertEquals("Longer label", ((AbstractButton) control(2)).getText());
    assertTrue(control(3).getX() > x);
  }

  public void testTabMovesFocusAndScrollsAClickFocuses() throws Exception {
    page("<input type=text><input type=text disabled><input type=checkbox>"
      + ViewTest.longPage());
    DocPanel p = f.docView.docPanel;
    // At the start the panel holds the focus, and the pilot's context has been told it became
    // active.
    assertTrue(focused(p) && activated > 0);
    press(p, KeyEvent.VK_TAB);
    assertTrue(focused(control(0)));
    // Tab skips the disabled field, control 1, and goes on to the checkbox.
    press(control(0), KeyEvent.VK_TAB);
    assertTrue(focused(control(2)));
    key(control(2), KeyEvent.KEY_PRESSED, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_TAB, KeyEvent.CHAR_UNDEFINED);
    assertTrue(focused(control(0)));
    assertEquals(0, p.sy);
    // Shift-Tab from the first control wraps to the last one, the text input at the end of the
    // long page, and the view scrolls so that its bottom edge is on screen.
    key(control(0), KeyEvent.KEY_PRESSED, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_TAB, KeyEvent.CHAR_UNDEFINED);
    assertTrue(focused(control(3)));
    Point last = ((ObjectPainter) control(3)).getBox().findAbsolutePosition(new Point());
    assertTrue(p.sy > 0 && f.docView.isVisibleOnScreen(last.x, last.y + control(3).getHeight()));
    assertTrue(activated > 0);
    events.clear();
    // A press on a field focuses it before the mousedown is dispatched, and both events target its
    // element.
    mouse(control(0), MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_DOWN_MASK, 2, 2, MouseEvent.BUTTON1);
    assertSame(element(0), ((Event) events.get(0)).getTarget());
    assertEquals("focus mousedown", types());
    assertTrue(focused(control(0)));
    // Focus moved by code also reaches the DOM, as a focus event at the element.
    control(2).requestFocus();
    assertTrue(focused(control(2)));
    assertSame(element(2), ((Event) events.get(0)).getTarget());
    assertEquals("focus", types());
  }
}
