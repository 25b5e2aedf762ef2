package ice.pilots.html4.swing;

import ice.pilots.html4.CSSLayout;
import ice.pilots.html4.DDocument;
import ice.pilots.html4.DElement;
import ice.pilots.html4.ObjectFactory;
import ice.pilots.html4.ObjectPainter;
import ice.pilots.html4.ThePilot;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/** The Swing view of the HTML4 pilot, as its host calls it: the document view,
 *  and the controls and embedded objects of the page
 */

public class TheFactory implements ObjectFactory {

  DDocument theDocument;

  CSSLayout cssLayout;

  DocView docView;

  private ThePilot thePilot;

  private DomEventAdapter adapter;

  // radio name -> its ButtonGroup, that also holds the group's hidden 'none' button
  private HashMap radioGroups = new HashMap();

  /** Constructor; scroll mode 2 means no scrollbars */

  public TheFactory(ThePilot thePilot, CSSLayout cssLayout, int scroll) {
    this.thePilot = thePilot;
    this.cssLayout = cssLayout;
    theDocument = thePilot.getDocument();
    docView = new DocView(thePilot, cssLayout, scroll);
    adapter = new DomEventAdapter(this);
    // The panel is listened to here and each control at creation, so input on both reaches the
    // DOM.
    adapter.listenTo(docView.docPanel);
    // This comes last, after the view and adapter exist, because the layout asks this factory for
    // painters while it lays out.
    cssLayout.setObjectFactory(this);
  }

  public Component getComponent() {
    return docView;
  }

  public ObjectPainter createObjectPainter(DElement elem) {
    String tag = elem.getTag();
    if (tag.equals("object")) {
      // Objects are neither added to the panel nor listened to here.
      return new EmbeddedObject(elem, thePilot, elem.getAttribute("data"), docView.docPanel);
    }
    String type = elem.getAttribute("type");
    // A missing type is taken as text, and any unknown type also falls back to a text field.
    if (type == null) type = "text";
    JComponent c;
    if (tag.equals("textarea")) {
      c = new FormTextArea(elem);
    }
    else if (type.equals("password")) {
      c = new FormInputPasswordText(elem);
    }
    else if (type.equals("checkbox")) {
      c = new FormInputCheckbox(elem);
    }
    else if (type.equals("radio")) {
      String name = elem.getAttribute("name");
      ButtonGroup group = (ButtonGroup) radioGroups.get(name);
      if (group == null) {
        group = new ButtonGroup();
        // This first button is never added to the panel. Each radio of the name gets it, and
        // selecting it is what unchecks all visible radios. HashMap accepts a null key, so radios
        // without a name share one group.
        group.add(new JRadioButton());
        radioGroups.put(name, group);
      }
      FormInputRadio radio = new FormInputRadio(elem, (JRadioButton) group.getElements().nextElement());
      group.add(radio);
      c = radio;
    }
    else if (type.equals("submit") || type.equals("reset") || type.equals("button")) {
      // the label that the type shows: Submit, Reset, Button
      c = new FormInputButton(elem, Character.toUpperCase(type.charAt(0)) + type.substring(1));
    }
    else if (type.equals("hidden")) {
      // A hidden input gets no painter, so the layout gives it no box space.
      return null;
    }
    else {
      c = new FormInputText(elem);
    }
    docView.docPanel.add(c);
    adapter.listenTo(c);
    return (ObjectPainter) c;
  }
}
