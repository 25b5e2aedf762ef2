// Stand-in for the browser's HTML4 pilot, ice.pilots.html4.DElement (not rebuilt here):
// an element of the page's DOM with its tag and attributes.
package ice.pilots.html4;

import java.util.HashMap;

public class DElement extends DNode {

  private String tag;

  private HashMap attributes = new HashMap();

  DElement(String tag) {
    this.tag = tag;
  }

  public String getTag() {
    return tag;
  }

  /** The attribute's value, null when absent. */
  public String getAttribute(String name) {
    return (String) attributes.get(name);
  }

  /** The attribute as a number, -1 when absent or not a number. */
  public int getAttributeAsInt(String name) {
    String s = getAttribute(name);
    if (s != null) {
      try {
        return Integer.parseInt(s.trim());
      }
      catch (NumberFormatException e) {
      }
    }
    return -1;
  }

  /** Sets the attribute, or removes it for null, and dispatches attrModified here. */
  public void setAttribute(String name, String value) {
    if (value == null) {
      attributes.remove(name);
    }
    else {
      attributes.put(name, value);
    }
    dispatchEvent(new DOMEvent(DOMEvent.ATTR_MODIFIED));
  }
}
