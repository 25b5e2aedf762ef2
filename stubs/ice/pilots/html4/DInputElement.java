// Stand-in for the browser's HTML4 pilot, ice.pilots.html4.DInputElement (not rebuilt here):
// an input or textarea element, its state kept in its attributes.
package ice.pilots.html4;

public class DInputElement extends DElement {

  DInputElement(String tag) {
    super(tag);
  }

  public String getValue() {
    return getAttribute("value");
  }

  public void setValue(String value) {
    setAttribute("value", value);
  }

  public boolean getChecked() {
    return getAttribute("checked") != null;
  }

  public void setChecked(boolean checked) {
    setAttribute("checked", checked ? "checked" : null);
  }

  public boolean getDisabled() {
    return getAttribute("disabled") != null;
  }

  public boolean getReadOnly() {
    return getAttribute("readonly") != null;
  }

  public void dispatchChange() {
    dispatchEvent(new DOMEvent(DOMEvent.CHANGE));
  }
}
