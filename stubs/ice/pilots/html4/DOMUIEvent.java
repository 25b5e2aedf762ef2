// Stand-in for the browser's HTML4 pilot, ice.pilots.html4.DOMUIEvent (not rebuilt here):
// a mouse, key or focus event with its keys, button and positions.
package ice.pilots.html4;

public class DOMUIEvent extends DOMEvent {

  private boolean altKey, ctrlKey, shiftKey;

  private short button;

  private int keyCode, charCode;

  private int posX, posY, scrollX, scrollY, deltaX, deltaY;

  private int clientX, clientY, screenX, screenY;

  private ObjectPainter objectPainter;

  DOMUIEvent(int typeId) {
    super(typeId);
  }

  public void setAltKey(boolean b) {
    altKey = b;
  }

  public boolean getAltKey() {
    return altKey;
  }

  public void setCtrlKey(boolean b) {
    ctrlKey = b;
  }

  public boolean getCtrlKey() {
    return ctrlKey;
  }

  public void setShiftKey(boolean b) {
    shiftKey = b;
  }

  public boolean getShiftKey() {
    return shiftKey;
  }

  public void setButton(short b) {
    button = b;
  }

  public short getButton() {
    return button;
  }

  public void setKeyCode(int c) {
    keyCode = c;
  }

  public int getKeyCode() {
    return keyCode;
  }

  public void setCharCode(int c) {
    charCode = c;
  }

  public int getCharCode() {
    return charCode;
  }

  public void setPosX(int x) {
    posX = x;
  }

  public int getPosX() {
    return posX;
  }

  public void setPosY(int y) {
    posY = y;
  }

  public int getPosY() {
    return posY;
  }

  public void setScrollX(int x) {
    scrollX = x;
  }

  public int getScrollX() {
    return scrollX;
  }

  public void setScrollY(int y) {
    scrollY = y;
  }

  public int getScrollY() {
    return scrollY;
  }

  public void setDeltaX(int x) {
    deltaX = x;
  }

  public int getDeltaX() {
    return deltaX;
  }

  public void setDeltaY(int y) {
    deltaY = y;
  }

  public int getDeltaY() {
    return deltaY;
  }

  public void setClientCoords(int x, int y) {
    clientX = x;
    clientY = y;
  }

  public int getClientX() {
    return clientX;
  }

  public int getClientY() {
    return clientY;
  }

  public void setScreenCoords(int x, int y) {
    screenX = x;
    screenY = y;
  }

  public int getScreenX() {
    return screenX;
  }

  public int getScreenY() {
    return screenY;
  }

  /** The control the event came from, if any. */
  public void setObjectPainter(ObjectPainter p) {
    objectPainter = p;
  }

  public ObjectPainter getObjectPainter() {
    return objectPainter;
  }
}
