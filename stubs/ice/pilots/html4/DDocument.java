// Stand-in for the browser's HTML4 pilot, ice.pilots.html4.DDocument (not rebuilt here):
// the root of the page's DOM, and the maker of its events.
package ice.pilots.html4;

public class DDocument extends DNode {

  /** A new event of that type id: a UI event for mouse, key, focus and blur. */
  public DOMEvent createDOMEvent(int typeId) {
    if (typeId <= DOMEvent.BLUR) {
      return new DOMUIEvent(typeId);
    }
    return new DOMEvent(typeId);
  }
}
