// Stand-in for the browser's HTML4 pilot, ice.pilots.html4.ObjectPainter (not rebuilt here):
// what shows a replaced element (a control or an embedded object) in its box.
package ice.pilots.html4;

import java.awt.Graphics;

public interface ObjectPainter {

  void setBox(ObjectBox box);

  ObjectBox getBox();

  /** Paints into g, whose origin is the box's corner. */
  void draw(Graphics g);

  void dispose();

  void setSize(int w, int h);

  int getWidth();

  int getHeight();
}
