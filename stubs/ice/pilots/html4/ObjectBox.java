// Stand-in for the browser's HTML4 pilot, ice.pilots.html4.ObjectBox (not rebuilt here):
// a box of the layout in document coordinates: a word of text, or a replaced element's painter.
package ice.pilots.html4;

import java.awt.Point;

public class ObjectBox {

  CSSLayout layout;

  DNode node;

  String word;

  ObjectPainter painter;

  int x, y, w, h;

  ObjectBox(CSSLayout layout, DNode node) {
    this.layout = layout;
    this.node = node;
  }

  public Point findAbsolutePosition(Point p) {
    p.translate(x, y);
    return p;
  }

  /** The painter's size changed: the layout reads it again at every layout. */
  public void invalidate() {
  }

  public void reqReflow() {
    layout.reqReflow();
  }

  public void reqRepaint() {
    for (int i = 0; i < layout.listeners.size(); i++) {
      ((CSSLayoutListener) layout.listeners.get(i)).reqRepaint(x, y, w, h);
    }
  }
}
