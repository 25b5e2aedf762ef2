/*
 * Opens the HTML file named by the first argument in a Swing frame that carries that name as its
 * title. The pilot is built on the frame's content pane and the file's URL. Then, on the event
 * thread, the layout and the Swing factory are made, and the factory's component fills a 640 by
 * 480 frame that exits the program on close.
 */
import ice.pilots.html4.CSSLayout;
import ice.pilots.html4.ThePilot;
import ice.pilots.html4.swing.TheFactory;
import ice.storm.PilotContext;

import java.io.File;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** The host's part: shows a page in a frame. java ShowPage page.html [scroll] */

public class ShowPage {

  public static void main(final String[] args) throws Exception {
    URL url = new File(args[0]).toURI().toURL();
    final JFrame frame = new JFrame(args[0]);
    final ThePilot pilot = new ThePilot(new PilotContext(frame.getContentPane(), url), url);
    SwingUtilities.invokeLater(new Runnable() { public void run() {
      CSSLayout cssLayout = new CSSLayout(pilot);
      // The optional second argument is the factory's scroll mode, 0 when it is absent; a
      // non-numeric value makes parseInt throw.
      TheFactory factory = new TheFactory(pilot, cssLayout, args.length > 1 ? Integer.parseInt(args[1]) : 0);
      frame.getContentPane().add(factory.getComponent());
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.setSize(640, 480);
      frame.setVisible(true);
    }});
  }
}
