// Stand-in for the browser's HTML4 pilot, ice.pilots.html4.DNode (not rebuilt here):
// a node of the page's DOM, a text node when it holds text; events bubble up to the document.
package ice.pilots.html4;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

public class DNode implements EventTarget {

  DNode parent;

  ArrayList children = new ArrayList();

  String text;

  private HashMap listeners = new HashMap();

  void appendChild(DNode child) {
    child.parent = this;
    children.add(child);
  }

  /**
   * Unlike a DOM EventTarget, this stub ignores useCapture and registers a repeated listener
   * twice.
   */
  public void addEventListener(String type, EventListener l, boolean useCapture) {
    ArrayList list = (ArrayList) listeners.get(type);
    if (list == null) {
      list = new ArrayList();
      listeners.put(type, list);
    }
    list.add(l);
  }

  public void removeEventListener(String type, EventListener l, boolean useCapture) {
    ArrayList list = (ArrayList) listeners.get(type);
    if (list != null) {
      list.remove(l);
    }
  }

  /** Calls the listeners of this node, then of each parent, until one stops it. */
  public boolean dispatchEvent(Event evt) {
    DOMEvent e = (DOMEvent) evt;
    e.target = this;
    for (DNode n = this; n != null && !e.stopped; n = n.parent) {
      ArrayList list = (ArrayList) n.listeners.get(e.getType());
      if (list != null) {
        e.currentTarget = n;
        Object[] ls = list.toArray();
        for (int i = 0; i < ls.length; i++) {
          ((EventListener) ls[i]).handleEvent(e);
        }
      }
    }
    return !e.isDefaultCancelled();
  }
}
