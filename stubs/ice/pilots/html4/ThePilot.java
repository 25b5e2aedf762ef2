// Stand-in for the browser's HTML4 pilot, ice.pilots.html4.ThePilot (not rebuilt here):
// parses a page with the JDK's HTML parser into a DDocument.
package ice.pilots.html4;

import ice.storm.Pilot;
import ice.storm.PilotContext;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import org.w3c.dom.events.EventListener;

public class ThePilot extends Pilot {

  private DDocument document = new DDocument();

  CSSLayout layout;

  public ThePilot(PilotContext context, URL url) throws IOException {
    super(context, null);
    Reader in = new InputStreamReader(url.openStream(), "UTF-8");
    try {
      new ParserDelegator().parse(in, new Builder(), true);
    }
    finally {
      in.close();
    }
  }

  public DDocument getDocument() {
    return document;
  }

  /** Listens on the document, where every event of the page bubbles to. */
  public void addPersistentDOMEventListener(String type, EventListener l, boolean useCapture) {
    document.addEventListener(type, l, useCapture);
  }

  public String getSelectedText() {
    return layout == null ? null : layout.getSelectedText();
  }

  private class Builder extends HTMLEditorKit.ParserCallback {

    private DNode current = document;

    public void handleText(char[] data, int pos) {
      if (current instanceof DInputElement) {
        // the text of a textarea is its value
        ((DInputElement) current).setValue(new String(data));
      }
      else {
        DNode t = new DNode();
        t.text = new String(data);
        current.appendChild(t);
      }
    }

    public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
      DElement e = element(t, a);
      current.appendChild(e);
      current = e;
    }

    public void handleEndTag(HTML.Tag t, int pos) {
      for (DNode n = current; n instanceof DElement; n = n.parent) {
        if (((DElement) n).getTag().equals(t.toString())) {
          current = n.parent;
          return;
        }
      }
    }

    public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos) {
      if (a.isDefined(HTML.Attribute.ENDTAG)) {
        handleEndTag(t, pos);
      }
      else {
        current.appendChild(element(t, a));
      }
    }

    private DElement element(HTML.Tag t, MutableAttributeSet a) {
      String tag = t.toString();
      DElement e = tag.equals("input") || tag.equals("textarea")
        ? new DInputElement(tag) : new DElement(tag);
      for (Enumeration names = a.getAttributeNames(); names.hasMoreElements(); ) {
        Object name = names.nextElement();
        e.setAttribute(name.toString(), a.getAttribute(name).toString());
      }
      return e;
    }
  }
}
