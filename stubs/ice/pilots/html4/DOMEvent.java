// Stand-in for the browser's HTML4 pilot, ice.pilots.html4.DOMEvent (not rebuilt here):
// a DOM event known by its type id.
package ice.pilots.html4;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventTarget;

public class DOMEvent implements Event {

  static final int FOCUS = 21, BLUR = 22, CHANGE = 23, ATTR_MODIFIED = 24;

  private static final String[] TYPES = {
    null, "click", "dblclick", "mousedown", "mouseup", "mouseover", "mousemove", "mouseout",
    "keypress", "keydown", "keyup", null, null, null, null, null, null, null, null, null, null,
    "focus", "blur", "change", "attrModified"
  };

  private int typeId;

  private boolean cancelled;

  private long timeStamp = System.currentTimeMillis();

  boolean stopped;

  EventTarget target, currentTarget;

  DOMEvent(int typeId) {
    this.typeId = typeId;
  }

  public int getTypeId() {
    return typeId;
  }

  public String getType() {
    return TYPES[typeId];
  }

  public EventTarget getTarget() {
    return target;
  }

  public EventTarget getCurrentTarget() {
    return currentTarget;
  }

  public short getEventPhase() {
    return currentTarget == target ? AT_TARGET : BUBBLING_PHASE;
  }

  public boolean getBubbles() {
    return true;
  }

  public boolean getCancelable() {
    return true;
  }

  public long getTimeStamp() {
    return timeStamp;
  }

  public void stopPropagation() {
    stopped = true;
  }

  public void preventDefault() {
    cancelled = true;
  }

  public boolean isDefaultCancelled() {
    return cancelled;
  }

  /**
   * initEvent ignores canBubble and cancelable, unlike the DOM Level 2 Event contract, which
   * records them for getBubbles and getCancelable; an unknown type keeps the old type id.
   */
  public void initEvent(String type, boolean canBubble, boolean cancelable) {
    for (int i = 0; i < TYPES.length; i++) {
      if (type.equals(TYPES[i])) {
        typeId = i;
      }
    }
  }
}
