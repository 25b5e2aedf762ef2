// Stand-in for the browser framework's ice.storm.ViewportLayoutManager (the host is not
// rebuilt here): fills a viewport's container with its pilot's component.
package ice.storm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

public class ViewportLayoutManager implements LayoutManager {

  private Viewport viewport;

  public ViewportLayoutManager(Viewport viewport) {
    this.viewport = viewport;
  }

  public void layoutContainer(Container parent) {
    Component c = viewport.pilotComponent;
    if (c != null) {
      c.setBounds(0, 0, parent.getWidth(), parent.getHeight());
    }
  }

  public Dimension preferredLayoutSize(Container parent) {
    return parent.getSize();
  }

  public Dimension minimumLayoutSize(Container parent) {
    return parent.getSize();
  }

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }
}
