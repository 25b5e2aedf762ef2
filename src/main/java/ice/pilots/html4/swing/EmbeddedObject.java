/*
 * Hosts a nested pilot inside an HTML document, either as a Swing component wrapped in a panel
 * placed on the document panel, or as a lightweight LPilot that paints straight into the
 * document's Graphics. setPilot chooses the path: an LPilot is stored directly, while any other
 * pilot goes through Viewport.setPilot and, once that yields a component, is wrapped in a
 * MyContainer added to docPanel. Size, width, height and drawing check the wrapper first and fall
 * back to the LPilot. The ObjectBox from setBox receives reflow and repaint requests and gives
 * MyContainer its position; dispose detaches the wrapper and clears the references.
 */
package ice.pilots.html4.swing;

import ice.pilots.html4.DElement;
import ice.pilots.html4.ObjectBox;
import ice.pilots.html4.ObjectPainter;
import ice.pilots.html4.ThePilot;
import ice.storm.LPilot;
import ice.storm.Pilot;
import ice.storm.Viewport;
import ice.storm.ViewportLayoutManager;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JPanel;

class EmbeddedObject extends Viewport implements ObjectPainter {

  private DElement element;
  private ThePilot parentPilot;
  ObjectBox box;
  private Container docPanel;
  /**
   * Zero until the first draw of a lightweight pilot that has a positive width, then 1, so that
   * draw asks for a reflow only once before painting.
   */
  private int reflowRequested;

  /** Constructor */

  EmbeddedObject(DElement element, ThePilot pilot,
                 String src, Container container) {

    super(src);

    this.element = element;
    this.parentPilot = pilot;
    this.docPanel = container;
    // The viewport is registered with the parent pilot's context as soon as it is built.
    pilot.getPilotContext().addViewportChild(this);
  }

  public void dispose() {

    // Detaches the wrapper panel that setPilot added to docPanel before the superclass dispose
    // runs.
    if (super.container != null) {
      super.container.getParent().remove(super.container);
    }
    this.parentPilot = null;
    this.element = null;
    this.box = null;

    super.dispose();
  }

  /**
   * Colours from the document are ignored here and in setBackground.
   */
  public void setForeground(Color c) {
  }

  public void setBackground(Color c) {
  }

  public void setBox(ObjectBox box) {
    this.box = box;
  }

  public ObjectBox getBox() {
    return box;
  }

  /**
   * With neither a wrapper nor a lightweight pilot, the size is dropped.
   */
  public void setSize(int w, int h) {
    if (super.container != null)
      super.container.setSize(w, h);
    else if (super.pilot instanceof LPilot) ((LPilot)super.pilot).setSize(w, h);
  }

  /**
   * Reports 0 with neither a wrapper nor a lightweight pilot, which keeps draw from requesting a
   * reflow.
   */
  public int getWidth() {
    if (super.container != null) return super.container.getSize().width;
    if (super.pilot instanceof LPilot) return ((LPilot)super.pilot).getWidth();
    return 0;
  }

  public int getHeight() {
    if (super.container != null) return super.container.getSize().height;
    if (super.pilot instanceof LPilot) return ((LPilot)super.pilot).getHeight();
    return 0;
  }

  /**
   * For a wrapped component this method paints nothing, whether the panel is visible or not,
   * because Swing paints the component itself.
   */
  public void draw(Graphics g) {
    if (super.container != null) {
      if (super.container.isVisible())
        return;
    }
    else if (super.pilot instanceof LPilot) {
      // first draw with a known width only requests a reflow
      if (reflowRequested == 0 && getWidth() > 0) {
        // The box must already be set by setBox here; the first paint is skipped so the layout can
        // account for the pilot's width first.
        box.reqReflow();
        box.reqRepaint();
        reflowRequested = 1;
        return;
      }
      ((LPilot)super.pilot).paint(g);
    }
  }

  public void setPilot(Pilot pilot) {

    // A lightweight pilot replaces any earlier pilot and skips the superclass, so no component or
    // wrapper is created for it.
    if (pilot instanceof LPilot) {

      if (super.pilot != null)
        this.removePilot();
      super.pilot = pilot;
      return;
    }

    super.setPilot(pilot);

    // The wrapper is built only the first time a component is available; 10x10 is a starting size
    // until ViewportLayoutManager lays it out for this viewport.
    if (super.pilotComponent != null && super.container == null) {
      MyContainer c = new MyContainer(this);
        c.setLayout(new ViewportLayoutManager(this));
        c.setSize(10,10);
        super.container = c;
      super.container.add(super.pilotComponent);
      docPanel.add(super.container);
      // Validation makes docPanel lay out the newly added wrapper.
      docPanel.validate();
    }
  }

  /**
   * Returns the parent pilot context's container, not the wrapper held in super.container.
   */
  public Container getContainer() {
    return parentPilot.getPilotContext().getContainer();
  }

  public static class MyContainer extends JPanel implements Movable {

    private EmbeddedObject owner;

    /**
     * Places the panel at the box's absolute position less the offsets; for example, a box at
     * (100, 250) with offsets (0, 200) lands at (100, 50), and with no box the panel goes to
     * (-xofs, -yofs).
     */
    public void syncLocation(int xofs, int yofs) {
      Point p = new Point(0,0);
      ObjectBox box = owner.box;
        if (box != null) box.findAbsolutePosition(p);
      this.setLocation(p.x - xofs, p.y - yofs);
    }

    public MyContainer(EmbeddedObject ob) {
      super();
      owner = ob;
    }
  }
}
