// Stand-in for the browser framework's ice.storm.Viewport (the host is not rebuilt here):
// a place in a context that shows one pilot.
package ice.storm;

import java.awt.Component;
import java.awt.Container;

public class Viewport {

  protected Container container;

  protected Pilot pilot;

  protected Component pilotComponent;

  String location;

  public Viewport(String location) {
    this.location = location;
  }

  public void setPilot(Pilot pilot) {
    this.pilot = pilot;
    pilotComponent = pilot.getComponent();
  }

  public void removePilot() {
    if (container != null && pilotComponent != null) {
      container.remove(pilotComponent);
    }
    pilot = null;
    pilotComponent = null;
  }

  public void dispose() {
    removePilot();
    container = null;
  }
}
