// Stand-in for the browser's HTML4 pilot, ice.pilots.html4.FocusManager (not rebuilt here):
// moves the DOM focus through the document's controls on Tab, on a press and to a control
// that takes the view's focus.
package ice.pilots.html4;

import java.awt.event.KeyEvent;
import java.util.ArrayList;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

public class FocusManager implements EventListener {

  private DDocument doc;

  private CSSLayout layout;

  DElement focused;

  public FocusManager(DDocument doc, CSSLayout layout) {
    this.doc = doc;
    this.layout = layout;
  }

  public void handleEvent(Event evt) {
    DOMUIEvent e = (DOMUIEvent) evt;
    if (e.getTypeId() == 9 && e.getKeyCode() == KeyEvent.VK_TAB) {
      ArrayList controls = new ArrayList();
      collect(doc, controls);
      if (controls.isEmpty()) return;
      int n = controls.size();
      int i = controls.indexOf(focused);
      if (e.getShiftKey()) {
        i = i <= 0 ? n - 1 : i - 1;
      }
      else {
        i = (i + 1) % n;
      }
      setFocus((DElement) controls.get(i));
      e.preventDefault();
    }
    else if (e.getTypeId() == 3) {
      Object t = e.getTarget();
      setFocus(t instanceof DInputElement ? (DElement) t : null);
    }
  }

  /** The enabled input elements, in document order. */
  private void collect(DNode n, ArrayList controls) {
    if (n instanceof DInputElement) {
      DInputElement in = (DInputElement) n;
      if (!in.getDisabled() && !"hidden".equals(in.getAttribute("type"))) {
        controls.add(in);
      }
    }
    for (int i = 0; i < n.children.size(); i++) {
      collect((DNode) n.children.get(i), controls);
    }
  }

  /** Blur on the old element, then focus (at its box) on the new one. */
  void setFocus(DElement elem) {
    if (elem == focused) return;
    DElement old = focused;
    focused = elem;
    if (old != null) {
      old.dispatchEvent(doc.createDOMEvent(DOMEvent.BLUR));
    }
    if (elem != null) {
      DOMUIEvent f = (DOMUIEvent) doc.createDOMEvent(DOMEvent.FOCUS);
      ObjectBox box = layout.boxOf(elem);
      if (box != null) {
        f.setPosX(box.x);
        f.setPosY(box.y);
      }
      elem.dispatchEvent(f);
    }
  }
}
