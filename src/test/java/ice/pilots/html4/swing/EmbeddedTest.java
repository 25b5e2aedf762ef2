/*
 * Checks embedded object elements in a page. An HTML object shows in a heavyweight container that
 * holds a JEditorPane, is sized from its width and height attributes, and moves with the scroll. A
 * text object gets a lightweight painter that draws into a graphics. The class listens to the
 * layout to count reflow requests, and drawn counts the pixels a painter paints.
 */
package ice.pilots.html4.swing;

import ice.pilots.html4.Boxes;
import ice.pilots.html4.CSSLayoutListener;
import ice.pilots.html4.ObjectPainter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JEditorPane;

/** Embedded objects, heavyweight and lightweight
 */

public class EmbeddedTest extends Pages implements CSSLayoutListener {

  /**
   * Counts reqReflow calls once the test registers with the layout; the repaint and cursor calls
   * are ignored.
   */
  int reflows;

  public void reqReflow() {
    reflows++;
  }

  public void reqRepaint() {
  }

  public void reqRepaint(int x, int y, int w, int h) {
  }

  public void setCursor(int cursorType) {
  }

  /** How many pixels the painter draws on white. */
  static int drawn(ObjectPainter painter) {
    // A 100 by 40 image, the size given to the text object, filled white so that any pixel the
    // painter changes is counted.
    BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 100, 40);
    painter.draw(g);
    int n = 0;
    for (int x = 0; x < 100; x++) {
      for (int y = 0; y < 40; y++) {
        if (img.getRGB(x, y) != Color.white.getRGB()) n++;
      }
    }
    return n;
  }

  public void testHeavyAndLightweightPilotsInThePage() throws Exception {
    File dir = new File(System.getProperty("java.io.tmpdir"));
    write(new File(dir, "inner-test.html"), "<html><body>inner</body></html>");
    write(new File(dir, "note-test.txt"), "a note");
    TheFactory f = open("<object data=inner-test.html width=120 height=50></object>"
      + "<object data=note-test.txt width=100 height=40></object>" + ViewTest.longPage(), 0);
    DocPanel p = f.docView.docPanel;
    // The panel's first child is the container of the HTML object, holding an editor pane at the
    // object's 120 by 50 size.
    Component heavy = p.getComponent(0);
    assertTrue(((Container) heavy).getComponent(0) instanceof JEditorPane);
    assertEquals(new Dimension(120, 50), heavy.getSize());
    f.docView.setScrollPosition(0, 30);
    assertEquals(-30, heavy.getY());

    ObjectPainter light = Boxes.painter(f.cssLayout, 1);
    assertTrue(drawn(light) > 0);
    // A second painter for the same element, given the existing box and size, to see what it draws
    // before and after its first reflow request.
    ObjectPainter again = f.createObjectPainter(Boxes.element(light));
    again.setBox(light.getBox());
    again.setSize(100, 40);
    f.cssLayout.addCSSLayoutListener(this);
    assertEquals(0, drawn(again));
    assertEquals(1, reflows);
    assertTrue(drawn(again) > 0);

    // Disposing the first painter is expected to take its container off the panel.
    Boxes.painter(f.cssLayout, 0).dispose();
    assertNull(heavy.getParent());
  }
}
