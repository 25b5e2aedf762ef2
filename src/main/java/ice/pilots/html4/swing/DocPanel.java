/*
 * Paints and scrolls a laid-out document inside a Swing panel owned by a DocView. doLayout records
 * the panel width on the view and runs reflowImpl, which lays out the CSSLayout, clamps the scroll
 * offset and sizes the view's scroll bars to the content. The offset sx, sy is also read by
 * DocView and DomEventAdapter to convert between panel and document coordinates.
 */
package ice.pilots.html4.swing;

import ice.pilots.html4.CSSLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

class DocPanel extends JPanel {

  DocView docView; 

  /**
   * Current scroll offset in document pixels; painting shifts by its negation and movable children
   * are placed relative to it.
   */
  int sx, sy;

  int nsx, nsy;

  int auto_delay_counter;

  int max_auto_delay = 2;

  DocPanel(DocView docView) {
    this.docView = docView;
    setLayout(null);
  }

  public boolean isFocusTraversable() {
    return true;
  }

  public boolean isManagingFocus() {
    return true;
  }

  /**
   * Re-places each Movable child for the current offset and shows any hidden JComponent child;
   * other children are left alone.
   */
  private void scrollLightweightChildren() {
    int ccount = getComponentCount();
    for (int i=0 ; i < ccount; ++i) {
      Component c = getComponent(i);
      if (c != null && c instanceof JComponent) {
        if (c instanceof Movable) {
          ((Movable)c).syncLocation(sx, sy);
        }
        if (!c.isVisible()) {
          c.setVisible(true);
        }
      }
    }
  }

  public void doLayout() {
    int width = getSize().width;
    docView.layoutWidth = width;
    reflowImpl(docView.layoutWidth);
  }

  void scroll(int nsx, int nsy) {
    if (nsx == sx && nsy == sy) {
      return;
    }
    this.nsx = nsx;
    this.nsy = nsy;
    sx = this.nsx;
    sy = this.nsy;
    scrollLightweightChildren();
    repaint();
  }

  void reflowImpl(int max_width) {
    CSSLayout cssLayout = docView.cssLayout;
    cssLayout.layout(max_width, getSize().height);
    JScrollBar vbar = docView.vbar;
    JScrollBar hbar = docView.hbar;
    if (vbar != null && isVisible()) {
      boolean revalidate = false;
      int cury = vbar.getValue();
      int ch = cssLayout.getHeight();
      int vheight = getSize().height;
      if (vheight >= ch) vheight = ch;
      // Pulls the offset back so the viewport does not run past the content end: cury 500,
      // viewport 300 and content 700 give 800 >= 700, so cury becomes 400. Content of 200 in a 300
      // viewport first caps vheight at 200, then cury at 0, and that cap also makes ch <= vheight
      // below hide the bar exactly when the content fits.
      if (cury + vheight >= ch) {
        cury = ch - vheight;
        nsy = cury;
        sy = cury;
      }
      vbar.setValues(cury, vheight, 0, ch);
      vbar.setBlockIncrement(vheight);
      vbar.setUnitIncrement(20);

      int curx = hbar.getValue();
      int cw = cssLayout.getWidth();
      int hwidth = getSize().width;
      if (hwidth >= cw) hwidth = cw;
      if (curx + hwidth >= cw) {
        curx = cw - hwidth;
        nsx = curx;
        sx = curx;
      }
      
      hbar.setValues(curx, hwidth, 0, cw);
      hbar.setBlockIncrement(hwidth);
      hbar.setUnitIncrement(20);

      if (ch <= vheight) {
        if (vbar.isVisible()) { 
          vbar.setVisible(false);
          revalidate = true;
        }
      } else {
        if (!vbar.isVisible()) {
          vbar.setVisible(true);
          revalidate = true;
        }
      }
      if (cw <= hwidth) {
        if (hbar.isVisible()) { 
          hbar.setVisible(false);
          revalidate = true;
        }
      } else {
        if (!hbar.isVisible()) {
          hbar.setVisible(true);
          revalidate = true;
        }
      }
      // Revalidation is queued with invokeLater rather than done here, inside a pass started from
      // doLayout.
      if (revalidate) {
        SwingUtilities.invokeLater(
          new Runnable() { public void run () {
            DocPanel.this.revalidate();
          }}
        );
      }
    }
    cssLayout.postLayout();

    scrollLightweightChildren();
    repaint();
  }

  public void paintComponent(Graphics g) {
    Rectangle clip = g.getClipBounds();
    if (clip == null) {
      g.setClip(0, 0, getSize().width, getSize().height);
      clip = g.getClipBounds();
    }
    paintInto(g, clip);
  }

  private void paintInto(Graphics g, Rectangle clip) {

    CSSLayout cssLayout = docView.cssLayout;
    // Content is drawn in document coordinates, so the origin moves by the offset and the clip
    // moves the opposite way to keep the same screen area; fixed content is painted after the
    // origin is restored, so it does not scroll.
    g.translate(-sx, -sy);
    g.setClip(clip.x+sx, clip.y+sy, clip.width, clip.height);
    cssLayout.paint(g);
    g.translate(sx, sy);
    cssLayout.paintFixed(g);
    g.setColor(Color.blue);
    int x = docView.layoutWidth;
    g.drawLine(x, 0, x, getSize().height);
  }
}
