// Stand-in for the browser's HTML4 pilot, ice.pilots.html4.SmoothScrollHandler (not rebuilt
// here): reaches the place the default handler would in steps, halving the way each tick.
package ice.pilots.html4;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class SmoothScrollHandler extends DefaultScrollHandler implements ActionListener {

  private Timer timer = new Timer(20, this);

  private int tx, ty;

  public SmoothScrollHandler(DocumentView view) {
    super(view);
  }

  protected void scrollTo(int x, int y) {
    tx = x;
    ty = y;
    timer.start();
  }

  public void actionPerformed(ActionEvent evt) {
    Point p = view.getScrollPosition(new Point());
    view.setScrollPosition(p.x + step(tx - p.x), p.y + step(ty - p.y));
    // stop where it arrived, or where the view keeps it
    if (p.equals(view.getScrollPosition(new Point()))) {
      timer.stop();
    }
  }

  private int step(int d) {
    return d / 2 != 0 ? d / 2 : d;
  }

  public void dispose() {
    timer.stop();
  }
}
