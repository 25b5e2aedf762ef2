/*
 * Hosts the document panel, optional scroll bars and the mouse and keyboard handling for
 * scrolling, selection, zoom and copying. The constructor builds the DocPanel, wraps it in a
 * HeavyPanel when the ice.pilots.html4.swing.heavy property is true, adds bars unless scroll mode
 * is 2, reads button and cursor settings from system properties, and installs a FocusManager and a
 * scroll handler chosen by ice.browser.scroll. DOM key events become scroll handler requests,
 * while bar and drag input move the DocPanel offset through setScrollPosition or DocPanel.scroll.
 */
package ice.pilots.html4.swing;

import ice.pilots.html4.CSSLayout;
import ice.pilots.html4.CSSLayoutListener;
import ice.pilots.html4.DDocument;
import ice.pilots.html4.DOMUIEvent;
import ice.pilots.html4.DefaultScrollHandler;
import ice.pilots.html4.DocumentView;
import ice.pilots.html4.FocusManager;
import ice.pilots.html4.ScrollHandler;
import ice.pilots.html4.SmoothScrollHandler;
import ice.pilots.html4.ThePilot;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

class DocView extends JPanel
       implements EventListener, DocumentView, AdjustmentListener,
       MouseListener, MouseMotionListener, CSSLayoutListener {

  DDocument doc;

  CSSLayout cssLayout;

  JScrollBar vbar, hbar;

  DocPanel docPanel;

  ThePilot thePilot;

  // Heavyweight panel that will hold the document panel
  Panel heavyPanel;

  /**
   * Set by DocPanel.doLayout to the panel width before each reflow.
   */
  int layoutWidth=1;

  /**
   * Mouse button for drag selection: 0 left (the default here), 1 right, -1 none, as read by
   * isButtonDown.
   */
  private int selectButton;

  /**
   * Mouse button for drag scrolling, right by default, with the same codes as selectButton.
   */
  private int scrollButton = 1;

  /**
   * Drag anchors in panel coordinates, -1 when no drag is under way; only the X fields are tested
   * as the marker.
   */
  private int scrollMouseX = -1, scrollMouseY = -1;

  private int selectMouseX = -1, selectMouseY = -1;

  private FocusManager focusManager;

  private ScrollHandler scrollHandler;

  private boolean cursorChange = true;
  
  DocView(ThePilot thePilot, CSSLayout cssLayout, int scroll) {
    super();

    this.thePilot = thePilot;
    doc = thePilot.getDocument();
    this.cssLayout = cssLayout;

    thePilot.addPersistentDOMEventListener("focus", this, false);
    setLayout(new BorderLayout());
    setOpaque(true);
    docPanel = new DocPanel(this);

    // scroll mode 2 means no scrollbars
    if (scroll != 2) {
      // The bars are created together, so later code tests only vbar for null.
      vbar = new JScrollBar(JScrollBar.VERTICAL);
      hbar = new JScrollBar(JScrollBar.HORIZONTAL);
    }
    docPanel.addMouseMotionListener(this);
    docPanel.addMouseListener(this);

    boolean heavy = false;
    if (Boolean.getBoolean("ice.pilots.html4.swing.heavy"))  {
      heavy = true;
    }

    if (heavy) {
      heavyPanel = new HeavyPanel();
      heavyPanel.setLayout(new BorderLayout());
      add(heavyPanel, BorderLayout.CENTER);
      heavyPanel.add(docPanel);
    }
    else {
    add(docPanel, BorderLayout.CENTER);
    }

    if (vbar != null) {
      add(vbar, BorderLayout.EAST);
      add(hbar, BorderLayout.SOUTH);

      vbar.addAdjustmentListener(this);
      hbar.addAdjustmentListener(this);
    }

    cssLayout.addCSSLayoutListener(this);

    // System.getProperty can throw a SecurityException under a security manager; the defaults
    // above then stand.
    try {
      String s = System.getProperty("ice.pilots.html4.cssCursor");
      if (s != null && s.equalsIgnoreCase("false")) {
        cursorChange = false;
      }

      s = System.getProperty("ice.pilots.html4.selectButton");
      if (s != null) {
        // Values other than left, right and none leave the default.
        if (s.equals("left")) {
          selectButton = 0;
        }
        else if (s.equals("right")) {
          selectButton = 1;
        }
        else if (s.equals("none")) {
          selectButton = -1;
        }
      }

      s = System.getProperty("ice.pilots.html4.scrollButton");
      if (s != null) {
        if (s.equals("left")) {
          scrollButton = 0;
        }
        else if (s.equals("right")) {
          scrollButton = 1;
        }
        else if (s.equals("none")) {
          scrollButton = -1;
        }
      }
    }
    catch (Exception e) {
    }

    setFocusManager(new FocusManager(doc, cssLayout));
    thePilot.addPersistentDOMEventListener("keydown", getFocusManager(), false);
    thePilot.addPersistentDOMEventListener("mousedown", getFocusManager(), false);

    String scrollStyle = null;
    try {
      scrollStyle = System.getProperty("ice.browser.scroll");
    }
    catch (RuntimeException e) {
    } 
    if (scrollStyle != null && scrollStyle.equalsIgnoreCase("smooth"))  {
      setScrollHandler(new SmoothScrollHandler(this));
    } 
    else {
      setScrollHandler(new DefaultScrollHandler(this));
    }
    thePilot.addPersistentDOMEventListener("keydown", this, false);
  }

  public void setScrollHandler(ScrollHandler s) {
    // The replaced handler is disposed before the new one takes over.
    if (scrollHandler != null) {
      scrollHandler.dispose();
    }
    scrollHandler = s;
  }

  public ScrollHandler getScrollHandler() {
    return scrollHandler;
  }

  public void setFocusManager(FocusManager fm)  {
    focusManager = fm;
    // The layout is given the same FocusManager instance.
    this.cssLayout.setFocusManager(fm);
  }
  public FocusManager getFocusManager() {
    return focusManager;
  }

  public void handleEvent(Event evt) {
    DOMUIEvent e = (DOMUIEvent) evt;
    ScrollHandler sh = getScrollHandler();

    if (e.getTypeId() == 21) {
      // scroll request
      sh.scrollRequest(e.getPosX(), e.getPosY());
    }
    else if (e.getTypeId() == 9) {

      // A handler that cancelled the default keeps the key from scrolling or zooming the page.
      if (e.isDefaultCancelled()) return;

      if (e.getObjectPainter()!= null) {
        // this was generated by a control, not by us.
        return;
      }

      switch (e.getKeyCode()) {
        case KeyEvent.VK_HOME:
          // Home
          sh.scrollRequest(7);
          return;

        case KeyEvent.VK_END:
          // End
          sh.scrollRequest(8);
          return;

        case KeyEvent.VK_PAGE_UP:
          // Page up
          sh.scrollRequest(5);
          return;

        case KeyEvent.VK_PAGE_DOWN:
          // Page down
          sh.scrollRequest(6);
          return;

        case KeyEvent.VK_UP:
          // Up arrow
          sh.scrollRequest(1);
          return;

        case KeyEvent.VK_DOWN: 
          // Down arrow
          sh.scrollRequest(2);
          return;

        case KeyEvent.VK_LEFT:
          // Left arrow
          sh.scrollRequest(3);
          return;

        case KeyEvent.VK_RIGHT:
          // Right arrow
          sh.scrollRequest(4);
          return;

        // Each + or - key changes the zoom by 16.
        case KeyEvent.VK_ADD:
          // Zoom: '+'
          cssLayout.setZoom(cssLayout.getZoom() + 16);
          return;

        case KeyEvent.VK_SUBTRACT:
          // Zoom: '-'
          cssLayout.setZoom(cssLayout.getZoom() - 16);
          return;
  
        // Copy to clipboard
        case 'C':
        // Both Ctrl+C and Ctrl+X only copy; 'C' and 'X' match because VK_C and VK_X equal those
        // characters. Without Ctrl, or with no selected text, the break leaves the switch and the
        // key is ignored.
        case 'X':
           if (!e.getCtrlKey()) break;

          String text = thePilot.getSelectedText();
          if (text == null || text.length()<= 0) break;

          Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
          StringSelection sel = new StringSelection(text);
          // The selection object is also passed as its own clipboard owner.
          clip.setContents(sel, sel);
          return;

        default: 
          return;
      }
    }
  }

  public void setScrollPosition(int x, int y) {
    // JScrollBar.setValue clamps into the bar's range, so the scroll uses the values read back
    // from the bars.
    if (vbar != null) {
      hbar.setValue(x);
      vbar.setValue(y);
      docPanel.scroll(hbar.getValue(), vbar.getValue());
    }
    else {
      // Without bars the clamp is done here: content 1000 wide in a 400 panel gives max_x 600, so
      // x 700 becomes 600 and x -5 becomes 0; content narrower than the panel pins x at 0.
      int max_x = cssLayout.getWidth() - docPanel.getSize().width;
      if (max_x < 0) {
        max_x = 0;
      }
      int max_y = cssLayout.getHeight() - docPanel.getSize().height;
      if (max_y < 0) {
        max_y = 0;
      }

      if (x < 0) {
        x = 0;
      }
      else if (x >= max_x) {
        x = max_x;
      }

      if (y < 0) {
        y = 0;
      }
      else if (y >= max_y) {
        y = max_y;
      }
      docPanel.scroll(x, y);
    }
  }

  /**
   * Fills and returns the caller's object instead of allocating one, as getViewDimension and
   * getDocumentDimension also do.
   */
  public Point getScrollPosition(Point p) {
    p.x = docPanel.sx;
    p.y = docPanel.sy;
    return p;
  }

  public Dimension getViewDimension(Dimension d) {
    Dimension r = docPanel.getSize();
    d.width = r.width;
    d.height = r.height;
    return d;
  }

  public Dimension getDocumentDimension(Dimension d) {
    d.width = cssLayout.getWidth();
    d.height = cssLayout.getHeight();
    return d;
  }

  /**
   * Both edges count as visible: with offset 0 and a view 400 wide, x 400 is visible and x 401 is
   * not.
   */
  public boolean isVisibleOnScreen(int x, int y) {
    Point p = new Point();
    getScrollPosition(p);

    Dimension vd = new Dimension();
    getViewDimension(vd);

    if (x < p.x || x > (p.x + vd.width)) {
      return false;
    }
    if (y < p.y || y > (p.y + vd.height)) {
      return false;
    }
    return true;
  }

  public void setCursor(int cursorType) {
    // Setting the ice.pilots.html4.cssCursor property to false turns cursor changes off.
    if (!cursorChange) return;

    Cursor request = Cursor.getPredefinedCursor(cursorType);

    if (request != null) {
      Cursor current= docPanel.getCursor();

      if (current != request) {
        docPanel.setCursor(request);
      }
    }
  }

  public void reqReflow() {
    if (isVisible()) {
      docPanel.revalidate();
      docPanel.repaint();
    }
  }

  public void reqRepaint() {
    docPanel.repaint();
  }

  public void reqRepaint(int x, int y, int w, int h) {
    // Document coordinates become panel coordinates: a region at document y 500 with the view
    // scrolled to 400 repaints from panel y 100.
    docPanel.repaint(x-docPanel.sx, y-docPanel.sy, w, h);
  } 

  /**
   * Removes embedded components and returns the view to the document origin.
   */
  public void reqClear() {

    this.docPanel.removeAll();
    this.docPanel.sx = this.docPanel.sy = this.docPanel.nsx = this.docPanel.nsy = 0;
    if (vbar != null) {
      vbar.setValue(0);
      hbar.setValue(0);
    }
  }

  public void beginAutoLayout() {
    docPanel.max_auto_delay = 2;
    docPanel.auto_delay_counter = 2;
  }

  public void endAutoLayout() {
    docPanel.max_auto_delay = 0;
  }
  
  public void setAutoRepaint(boolean _on) {
  }

  public boolean doesAutoRepaint() {
    return true;
  }

  public void adjustmentValueChanged(AdjustmentEvent evt) {
    // A change on either bar scrolls both axes to the bars' current values.
    docPanel.scroll(hbar.getValue(), vbar.getValue());
  }

  public void mouseMoved(MouseEvent evt) {
  }

  /**
   * Scroll drags move the offset against the mouse so the content follows it: anchor x 100 and
   * current x 90 scroll right by 10. The first drag event only sets the anchor. The scroll button
   * is tested first, so if both settings name the same button, dragging scrolls.
   */
  public void mouseDragged(MouseEvent evt) {
    //scroll
    if (isButtonDown(scrollButton, evt)) {
      if (scrollMouseX >= 0) {
        setScrollPosition(docPanel.sx + scrollMouseX - evt.getX(), 
           docPanel.sy + scrollMouseY - evt.getY());
      }
      scrollMouseX = evt.getX();
      scrollMouseY = evt.getY();
    }
    else if (isButtonDown(selectButton, evt)) {
      // The first select drag only records the anchor; later ones select from the anchor to the
      // current point, with the offset passed so the layout can map panel coordinates.
      if (selectMouseX >= 0) {
        cssLayout.setSelection(selectMouseX, selectMouseY, evt.getX(), evt.getY(),
          docPanel.sx, docPanel.sy);
      }
      else {
        selectMouseX = evt.getX();
        selectMouseY = evt.getY();
      }
    }
  }

  public void mouseClicked(MouseEvent evt) {
  }

  public void mousePressed(MouseEvent evt) {
    docPanel.requestFocus();
    // Every press clears the selection before any new drag starts.
    cssLayout.clearSelection();
  }

  public void mouseReleased(MouseEvent evt) {
    scrollMouseX = -1;
    selectMouseX = -1;
  }

  public void mouseEntered(MouseEvent evt) {
  }
    
  public void mouseExited(MouseEvent evt) {
    // Leaving the panel drops only the scroll anchor; a selection drag keeps its anchor.
    scrollMouseX = -1;
  }

  /**
   * Negative codes never match; 0 matches button 1 or an event with no modifiers at all; 1 matches
   * button 3.
   */
  private boolean isButtonDown(int button, InputEvent evt) {
    if (button < 0) {
      return false;
    }

    int modifiers= evt.getModifiers();

    if ( (button == 0) &&
        ((modifiers == 0) || 
         ((modifiers & InputEvent.BUTTON1_MASK) != 0)
        )
       ) {
      return true;
  }

    if (button == 1 && ((modifiers & InputEvent.BUTTON3_MASK) != 0)) {
      return true;
    }

    return false;
  }

}
