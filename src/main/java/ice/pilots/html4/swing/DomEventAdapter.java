/*
 * Converts AWT key, mouse and focus events from registered components into DOMUIEvents and hands
 * each to the factory's CSSLayout. Mouse positions are mapped into DocPanel coordinates and
 * stamped with its scroll offset. Moves carry deltas from the last known pointer position, and
 * clicks and double clicks are built from press and release pairs instead of AWT click events,
 * with the prevMouse and startClick fields keeping that state between events. When a DOM handler
 * cancels the default, the AWT event is consumed.
 */
package ice.pilots.html4.swing;

import ice.pilots.html4.DOMUIEvent;
import ice.pilots.html4.ObjectPainter;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JScrollPane;

public class DomEventAdapter
     implements
       KeyListener, FocusListener, 
       MouseListener, MouseMotionListener
{
  protected TheFactory myfactory;

  /**
   * Last pointer position in panel coordinates, -1 when unknown; only X is tested.
   */
  private int prevMouseX = -1;
  private int prevMouseY = -1;
  /**
   * Press position waiting for its release, -1 when none.
   */
  private int startClickX = -1;
  private int startClickY = -1;

  private int dx;
  private int dy;
  /**
   * Time of the last single click, reset to 0 after a double click.
   */
  private long clickTimeStamp;
  
  protected DomEventAdapter(TheFactory f) {
    myfactory = f;
  }

  void listenTo(Component c)
  {
    if (c==null) return;
    // Text areas get no key listener here. A scroll pane keeps the key listener itself, but mouse
    // and focus listeners go to the component inside its viewport.
    if(!(c instanceof FormTextArea))
       c.addKeyListener(this);

    if (c instanceof JScrollPane) c = ((JScrollPane)c).getViewport().getView();

    c.addMouseMotionListener(this);
    c.addMouseListener(this);
    c.addFocusListener(this);
  }

  protected void _uiEvent(DOMUIEvent e, InputEvent evt)
  {
    e.setAltKey(evt.isAltDown());
    e.setCtrlKey(evt.isControlDown());
    e.setShiftKey(evt.isShiftDown());
    int modifiers= evt.getModifiers();
    // The lowest-numbered pressed button wins: button 1 maps to 0, 2 to 1 and 3 to 2; with none
    // pressed no button is set.
    if ((modifiers & InputEvent.BUTTON1_MASK) != 0) e.setButton((short)0);
    else if((modifiers & InputEvent.BUTTON2_MASK)!=0) e.setButton((short)1);
    else if((modifiers & InputEvent.BUTTON3_MASK)!=0) e.setButton((short)2);
    // Tagging the event with its control lets DocView ignore keys that came from a control.
    if (evt.getComponent() instanceof ObjectPainter) {
      e.setObjectPainter((ObjectPainter)(evt.getComponent()));
    }
    myfactory.cssLayout.handleEvent(e);
  }

  private void _focusEvent(int type, FocusEvent evt)
  {
    DOMUIEvent e = (DOMUIEvent) myfactory.theDocument.createDOMEvent(type);
    if (evt.getComponent() instanceof ObjectPainter) {
      e.setObjectPainter((ObjectPainter)evt.getComponent());
    }
    myfactory.cssLayout.handleEvent(e);
  }

  public void focusGained(FocusEvent evt)
  {
    // The pilot context is told it became active before the focus event is dispatched.
    myfactory.docView.thePilot.getPilotContext().becameActive();
    _focusEvent(21, evt);
  }
  
  public void focusLost(FocusEvent evt)
  {
    _focusEvent(22, evt);
  }

  void _keyEvent(KeyEvent evt)
  {
    // KEY_TYPED keeps id 8, KEY_PRESSED gets 9 and KEY_RELEASED 10.
    int type= 8;

    if (evt.getID() == KeyEvent.KEY_PRESSED) {
      type = 9;
    }
    else if (evt.getID() == KeyEvent.KEY_RELEASED){
      type = 10;
    }
    DOMUIEvent e = (DOMUIEvent) myfactory.theDocument.createDOMEvent(type);
    e.setKeyCode(evt.getKeyCode());
    e.setCharCode(evt.getKeyChar());

    _uiEvent(e, evt);
    // A cancelled default marks the AWT event consumed.
    if (e.isDefaultCancelled()) {
      evt.consume();
    }
  }

  public void keyTyped(KeyEvent evt)
  {
    _keyEvent(evt);
  }
  
  public void keyPressed(KeyEvent evt)
  {
    _keyEvent(evt);
  }
  
  public void keyReleased(KeyEvent evt)
  {
    _keyEvent(evt);
  }

  private DOMUIEvent _translateMouseEvent(MouseEvent evt)
  {
    DOMUIEvent e = null;
    int x = _translateX(evt);
    int y = _translateY(evt);
    
    int evtType= -1;
    
    switch(evt.getID()) {
    case MouseEvent.MOUSE_MOVED:
    case MouseEvent.MOUSE_DRAGGED:  
      // The first move after the position was reset goes out like an enter. Later moves report the
      // delta at the previous point: previous (10,10) and now (14,12) give delta (4,2) at (10,10),
      // and handleMouseEvent then adds the delta so the previous point becomes (14,12).
      if (prevMouseX < 0) {
        evtType= 5;
      } 
      else {
        evtType= 6;
        dx= x - prevMouseX;
        dy= y - prevMouseY;
        x = prevMouseX;
        y = prevMouseY;

      }
      break;
    // No id is set here, so null is returned and nothing is dispatched.
    case MouseEvent.MOUSE_CLICKED:
      // clicks are synthesized from mouse releases in handleMouseEvent
      break;
    case MouseEvent.MOUSE_PRESSED:
      evtType= 3;
      startClickX = x;
      startClickY = y;
      break;
    case MouseEvent.MOUSE_RELEASED:
      evtType= 4;
      break;
    case MouseEvent.MOUSE_ENTERED:
      evtType= 5;
      break;
    // Exit is reported at the last known pointer position.
    case MouseEvent.MOUSE_EXITED:
      evtType= 7;
      x = prevMouseX;
      y = prevMouseY;
      break;
    }
  
    if (evtType >= 0) {
      e = (DOMUIEvent)myfactory.theDocument.createDOMEvent(evtType);

      e.setPosX(x);
      e.setPosY(y);
      e.setScrollX(myfactory.docView.docPanel.sx);
      e.setScrollY(myfactory.docView.docPanel.sy);
      e.setDeltaX(dx);
      e.setDeltaY(dy);

      e.setClientCoords(x, y);
      // getLocationOnScreen needs a showing component; any failure leaves the screen coordinates
      // unset.
      try {
        Component c= evt.getComponent();
        if (c.isShowing()) {
          Point p= c.getLocationOnScreen();
          e.setScreenCoords(p.x+evt.getX(), p.y+evt.getY());
        }
      }
      catch (Exception ex) {
      }
    }

    return e;
  }
  
  /**
   * Adds each component's location up the parent chain until the DocPanel: an event at (5,6) in a
   * child placed at (30,40) in the panel gives x 35.
   */
  private int _translateX(MouseEvent evt) {
    int x = 0;
    Component c = evt.getComponent();
    while (c != null && c != myfactory.docView.docPanel) {
      x += c.getLocation().x;
      c = c.getParent();
    }
    x += evt.getX();
    return x;
  }
  private int _translateY(MouseEvent evt) {
    int y = 0;
    Component c = evt.getComponent();
    while (c != null && c != myfactory.docView.docPanel) {
      y += c.getLocation().y;
      c = c.getParent();
    }
    y += evt.getY();
    return y;
  }
  
  private void handleMouseEvent(MouseEvent evt)
  {
    DOMUIEvent e = _translateMouseEvent(evt);
    // Null means an AWT click, which is not forwarded.
    if (e==null) {
      return;
    }
    int type= e.getTypeId();
    int x= e.getPosX();
    int y= e.getPosY();

    _uiEvent(e, evt);
    if (e.isDefaultCancelled()) {
      evt.consume();
    }
    if (type == 7) {
      prevMouseX= -1;
      startClickX= -1;
    } 
    else if (type == 4) {
      prevMouseX= x;
      prevMouseY= y;
      // A release counts as a click when each offset from the press is within 2 pixels: press
      // (100,100) and release (102,99) is a click, release (103,100) is not. A second click within
      // 300 ms becomes a double click, and clearing the timestamp makes a third one single again.
      if (startClickX >= 0) {
        dx= x - startClickX;
        dy= y - startClickY;
        startClickX= -1;
        // a release within 3 pixels of the press counts as a click
        if (((dx >= 0 && dx < 3) || (dx < 0 && dx > -3))
          && ((dy >= 0 && dy < 3) || (dy < 0 && dy > -3))) 
        {
          int ctype= 1;
          long l= System.currentTimeMillis();
          if (l - clickTimeStamp < 300) {
            clickTimeStamp= 0;
            ctype= 2;
          } else clickTimeStamp= l;
          
          DOMUIEvent ce= (DOMUIEvent) myfactory.theDocument.createDOMEvent(ctype);
          ce.setPosX(x); ce.setPosY(y);
          ce.setScrollX(myfactory.docView.docPanel.sx);
          ce.setScrollY(myfactory.docView.docPanel.sy);
          ce.setClientCoords(e.getClientX(), e.getClientY());
          ce.setScreenCoords(e.getScreenX(), e.getScreenY());

          _uiEvent(ce, evt);

          // Only clicks on the panel itself move focus to it; embedded components keep theirs.
          Object s = evt.getSource();
          if (s == myfactory.docView.docPanel) {
            myfactory.docView.docPanel.requestFocus();
          }
        }
      }
    } 
    else if (type == 6) {
      // Completes the move step, so the previous position becomes the current one.
      prevMouseX += dx;
      prevMouseY += dy;
    } 
    else {
      prevMouseX = x;
      prevMouseY = y;
    }
  }
  
  public void mouseMoved(MouseEvent evt)
  {
    handleMouseEvent(evt);
  }

  public void mouseDragged(MouseEvent evt)
  {
    handleMouseEvent(evt);
  }
 
  public void mouseClicked(MouseEvent evt)
  {
    handleMouseEvent(evt);
  }
   
  public void mouseEntered(MouseEvent evt)
  {
    handleMouseEvent(evt);
  }
 
  public void mouseExited(MouseEvent evt)
  {
    handleMouseEvent(evt);
  } 

  public void mousePressed(MouseEvent evt)
  {
    handleMouseEvent(evt);
  }
 
  public void mouseReleased(MouseEvent evt)
  {
    handleMouseEvent(evt);
  }
}
