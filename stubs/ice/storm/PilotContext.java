// Stand-in for the browser framework's ice.storm.PilotContext (the host is not rebuilt here):
// the place a pilot lives in, that opens the documents of its viewports.
package ice.storm;

import java.awt.Container;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;

public class PilotContext {

  static PilotContext active;

  private Container container;

  private URL base;

  public PilotContext(Container container, URL base) {
    this.container = container;
    this.base = base;
  }

  public Container getContainer() {
    return container;
  }

  /** This context is now the active one. */
  public void becameActive() {
    active = this;
  }

  /** Opens the viewport's location against the base and hands it the pilot. */
  public void addViewportChild(Viewport viewport) {
    try {
      URL url = new URL(base, viewport.location);
      if (url.getPath().endsWith(".txt")) {
        viewport.setPilot(new LPilot(this, url));
      }
      else {
        viewport.setPilot(new Pilot(this, new JEditorPane(url)));
      }
    }
    catch (IOException e) {
      System.err.println("cannot open " + viewport.location + ": " + e);
    }
  }
}
