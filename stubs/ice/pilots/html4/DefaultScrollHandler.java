// Stand-in for the browser's HTML4 pilot, ice.pilots.html4.DefaultScrollHandler (not rebuilt
// here): scrolls its view at once; the view keeps the position inside the document.
package ice.pilots.html4;

import java.awt.Dimension;
import java.awt.Point;

public class DefaultScrollHandler implements ScrollHandler {

  protected DocumentView view;

  public DefaultScrollHandler(DocumentView view) {
    this.view = view;
  }

  public void scrollRequest(int code) {
    Point p = view.getScrollPosition(new Point());
    Dimension v = view.getViewDimension(new Dimension());
    int x = p.x, y = p.y;
    switch (code) {
      case 1: y -= 20; break;
      case 2: y += 20; break;
      case 3: x -= 20; break;
      case 4: x += 20; break;
      case 5: y -= v.height; break;
      case 6: y += v.height; break;
      case 7: y = 0; break;
      case 8: y = view.getDocumentDimension(new Dimension()).height - v.height; break;
      default: return;
    }
    scrollTo(x, y);
  }

  /**
   * Brings the document point into view: a point out of view comes to the middle, so that
   * what starts there (a focused control) shows; a point in view does not move.
   */
  public void scrollRequest(int x, int y) {
    Point p = view.getScrollPosition(new Point());
    Dimension v = view.getViewDimension(new Dimension());
    int nx = p.x, ny = p.y;
    if (x < p.x || x > p.x + v.width) nx = x - v.width / 2;
    if (y < p.y || y > p.y + v.height) ny = y - v.height / 2;
    scrollTo(nx, ny);
  }

  protected void scrollTo(int x, int y) {
    view.setScrollPosition(x, y);
  }

  public void dispose() {
  }
}
