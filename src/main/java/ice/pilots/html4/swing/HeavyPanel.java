package ice.pilots.html4.swing;

import java.awt.Panel;

/** Heavyweight panel that holds the document panel
 *  (ice.pilots.html4.swing.heavy=true)
 */

class HeavyPanel extends Panel {
}
