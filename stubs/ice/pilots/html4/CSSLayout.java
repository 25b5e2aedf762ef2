// Stand-in for the browser's HTML4 pilot, ice.pilots.html4.CSSLayout (not rebuilt here):
// a plain renderer that flows the words and the replaced elements of the page in lines,
// paints them with the selection, and sends the view's input to the DOM.
package ice.pilots.html4;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class CSSLayout {

  private static final String BLOCKS = ",p,div,br,h1,h2,h3,h4,h5,h6,ul,ol,li,form,hr,table,tr,pre,blockquote,";

  private static final String HIDDEN = ",head,title,script,style,";

  private ThePilot pilot;

  ArrayList listeners = new ArrayList();

  private ObjectFactory factory;

  private FocusManager focusManager;

  private HashMap boxes = new HashMap();

  ArrayList items = new ArrayList();

  private Font font;

  private FontMetrics fm;

  private int zoom = 100;

  private int width, height;

  private int maxWidth, x, y, lineHeight, lineStart;

  private int selStart = -1, selEnd = -1;

  private boolean laying;

  public CSSLayout(ThePilot pilot) {
    this.pilot = pilot;
    pilot.layout = this;
  }

  public void setObjectFactory(ObjectFactory factory) {
    this.factory = factory;
  }

  public void addCSSLayoutListener(CSSLayoutListener l) {
    listeners.add(l);
  }

  public void setFocusManager(FocusManager fm) {
    focusManager = fm;
  }

  public int getZoom() {
    return zoom;
  }

  public void setZoom(int zoom) {
    this.zoom = zoom;
    reqReflow();
  }

  void reqReflow() {
    for (int i = 0; i < listeners.size(); i++) {
      ((CSSLayoutListener) listeners.get(i)).reqReflow();
    }
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  ObjectBox boxOf(DElement elem) {
    return (ObjectBox) boxes.get(elem);
  }

  /** Flows the document in lines no wider than w. */
  public void layout(int w, int h) {
    // a painter made or sized here may validate the view again: that layout waits for this one
    if (laying) return;
    laying = true;
    font = new Font("SansSerif", Font.PLAIN, 14 * zoom / 100);
    fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
    maxWidth = w;
    items = new ArrayList();
    x = y = width = lineHeight = lineStart = 0;
    flow(pilot.getDocument());
    newLine();
    height = y;
    laying = false;
  }

  private void flow(DNode n) {
    if (n.text != null) {
      StringTokenizer st = new StringTokenizer(n.text);
      while (st.hasMoreTokens()) {
        ObjectBox b = new ObjectBox(this, n);
        b.word = st.nextToken();
        b.w = fm.stringWidth(b.word);
        b.h = fm.getHeight();
        place(b);
      }
      return;
    }
    String tag = n instanceof DElement ? "," + ((DElement) n).getTag() + "," : ",,";
    if (HIDDEN.indexOf(tag) >= 0) return;
    if (n instanceof DInputElement || tag.equals(",object,")) {
      replaced((DElement) n);
      return;
    }
    boolean block = BLOCKS.indexOf(tag) >= 0;
    if (block) newLine();
    for (int i = 0; i < n.children.size(); i++) {
      flow((DNode) n.children.get(i));
    }
    if (block) newLine();
  }

  /** A box for the element's painter, asked of the factory once. */
  private void replaced(DElement e) {
    ObjectBox b = (ObjectBox) boxes.get(e);
    if (b == null) {
      if (factory == null) return;
      b = new ObjectBox(this, e);
      b.painter = factory.createObjectPainter(e);
      if (b.painter != null) b.painter.setBox(b);
      boxes.put(e, b);
    }
    if (b.painter == null) return;
    int ow = e.getAttributeAsInt("width"), oh = e.getAttributeAsInt("height");
    if (e.getTag().equals("object") && ow >= 0 && oh >= 0) {
      b.painter.setSize(ow, oh);
    }
    b.w = b.painter.getWidth();
    b.h = b.painter.getHeight();
    place(b);
  }

  private void place(ObjectBox b) {
    if (x > 0 && x + b.w > maxWidth) newLine();
    b.x = x;
    x += b.w + fm.charWidth(' ');
    if (b.h > lineHeight) lineHeight = b.h;
    if (b.x + b.w > width) width = b.x + b.w;
    items.add(b);
  }

  /** Ends the line: its boxes sit on its bottom. */
  private void newLine() {
    if (x == 0) return;
    for (int i = lineStart; i < items.size(); i++) {
      ObjectBox b = (ObjectBox) items.get(i);
      b.y = y + lineHeight - b.h;
    }
    y += lineHeight;
    x = lineHeight = 0;
    lineStart = items.size();
  }

  public void postLayout() {
  }

  public void paint(Graphics g) {
    Rectangle clip = g.getClipBounds();
    g.setColor(Color.white);
    g.fillRect(clip.x, clip.y, clip.width, clip.height);
    g.setFont(font);
    for (int i = 0; i < items.size(); i++) {
      ObjectBox b = (ObjectBox) items.get(i);
      if (b.word == null) {
        Graphics bg = g.create(b.x, b.y, b.w, b.h);
        b.painter.draw(bg);
        bg.dispose();
        continue;
      }
      if (i >= selStart && i <= selEnd) {
        g.setColor(Color.cyan);
        g.fillRect(b.x, b.y, b.w, b.h);
      }
      g.setColor(linkOf(b.node) != null ? Color.blue : Color.black);
      g.drawString(b.word, b.x, b.y + fm.getAscent());
    }
  }

  /** Nothing is fixed on the screen in this renderer. */
  public void paintFixed(Graphics g) {
  }

  /** Selects the words from one point to the other, in reading order. */
  public void setSelection(int x1, int y1, int x2, int y2, int sx, int sy) {
    int a = indexAt(x1 + sx, y1 + sy), b = indexAt(x2 + sx, y2 + sy);
    selStart = Math.max(0, Math.min(a, b));
    selEnd = Math.max(a, b);
    repaint();
  }

  public void clearSelection() {
    selStart = selEnd = -1;
    repaint();
  }

  /** The last box that starts at or before the point, in reading order. */
  private int indexAt(int px, int py) {
    int found = -1;
    for (int i = 0; i < items.size(); i++) {
      ObjectBox b = (ObjectBox) items.get(i);
      if (b.y <= py && (b.y + b.h <= py || b.x <= px)) found = i;
    }
    return found;
  }

  String getSelectedText() {
    StringBuffer sb = new StringBuffer();
    for (int i = Math.max(selStart, 0); i <= selEnd && i < items.size(); i++) {
      ObjectBox b = (ObjectBox) items.get(i);
      if (b.word != null) {
        if (sb.length() > 0) sb.append(' ');
        sb.append(b.word);
      }
    }
    return sb.toString();
  }

  private void repaint() {
    for (int i = 0; i < listeners.size(); i++) {
      ((CSSLayoutListener) listeners.get(i)).reqRepaint();
    }
  }

  private DElement linkOf(DNode n) {
    for (; n != null; n = n.parent) {
      if (n instanceof DElement && ((DElement) n).getTag().equals("a")
          && ((DElement) n).getAttribute("href") != null) {
        return (DElement) n;
      }
    }
    return null;
  }

  /**
   * Dispatches the view's event: at the control it came from, else for keys at the focused
   * element, else at the node under the point. A move sets the pointer: a hand over a link.
   */
  public void handleEvent(DOMUIEvent e) {
    int type = e.getTypeId();
    DNode target = null;
    if (e.getObjectPainter() != null && e.getObjectPainter().getBox() != null) {
      target = e.getObjectPainter().getBox().node;
    }
    else if (type >= 8 && type <= 10 && focusManager != null) {
      target = focusManager.focused;
    }
    if (type == DOMEvent.FOCUS || type == DOMEvent.BLUR) {
      // the view's focus moved: a control that gained it takes the DOM focus
      if (type == DOMEvent.FOCUS && target instanceof DInputElement && focusManager != null) {
        focusManager.setFocus((DElement) target);
      }
      return;
    }
    if (target == null) {
      // a move carries where it started and how far it went
      int px = e.getPosX() + e.getScrollX() + (type == 6 ? e.getDeltaX() : 0);
      int py = e.getPosY() + e.getScrollY() + (type == 6 ? e.getDeltaY() : 0);
      target = pilot.getDocument();
      for (int i = 0; i < items.size(); i++) {
        ObjectBox b = (ObjectBox) items.get(i);
        if (px >= b.x && px < b.x + b.w && py >= b.y && py < b.y + b.h) target = b.node;
      }
    }
    target.dispatchEvent(e);
    if (type == 5 || type == 6) {
      int cursor = linkOf(target) != null ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR;
      for (int i = 0; i < listeners.size(); i++) {
        ((CSSLayoutListener) listeners.get(i)).setCursor(cursor);
      }
    }
  }
}
