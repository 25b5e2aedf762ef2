// Stand-in for the browser framework's ice.storm.LPilot (the host is not rebuilt here):
// a lightweight pilot that its host paints; this one shows the lines of a text document.
package ice.storm;

import java.awt.Color;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public class LPilot extends Pilot {

  private ArrayList lines = new ArrayList();

  private int width, height;

  public LPilot(PilotContext context, URL url) throws IOException {
    super(context, null);
    BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
    try {
      String line;
      while ((line = in.readLine()) != null) {
        lines.add(line);
      }
    }
    finally {
      in.close();
    }
  }

  public void setSize(int w, int h) {
    width = w;
    height = h;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public void paint(Graphics g) {
    g.setColor(Color.gray);
    g.drawRect(0, 0, width - 1, height - 1);
    g.setColor(Color.black);
    int lh = g.getFontMetrics().getHeight();
    for (int i = 0; i < lines.size(); i++) {
      g.drawString((String) lines.get(i), 4, (i + 1) * lh);
    }
  }
}
