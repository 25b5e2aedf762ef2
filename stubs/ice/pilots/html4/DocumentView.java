// Stand-in for the browser's HTML4 pilot, ice.pilots.html4.DocumentView (not rebuilt here):
// the view's scroll position and sizes, in document coordinates.
package ice.pilots.html4;

import java.awt.Dimension;
import java.awt.Point;

public interface DocumentView {

  void setScrollPosition(int x, int y);

  Point getScrollPosition(Point p);

  Dimension getViewDimension(Dimension d);

  Dimension getDocumentDimension(Dimension d);

  boolean isVisibleOnScreen(int x, int y);
}
