// Stand-in for the browser framework's ice.storm.Pilot (the host is not rebuilt here):
// a pilot shows one document in its context, through its own component or none.
package ice.storm;

import java.awt.Component;

public class Pilot {

  protected PilotContext context;

  private Component component;

  public Pilot(PilotContext context, Component component) {
    this.context = context;
    this.component = component;
  }

  public PilotContext getPilotContext() {
    return context;
  }

  /** The pilot's component, or null for a pilot its host paints. */
  public Component getComponent() {
    return component;
  }
}
