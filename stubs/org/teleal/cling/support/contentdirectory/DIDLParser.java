// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
// Reads the items of DIDL-Lite metadata: each <item>'s dc:title and its <res> elements with
// their protocolInfo attributes.
package org.teleal.cling.support.contentdirectory;

import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.ProtocolInfo;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.item.Item;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

public class DIDLParser {

    public DIDLContent parse(String xml) throws Exception {
        if (xml == null || xml.trim().isEmpty()) {
            throw new IllegalArgumentException("empty DIDL content");
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        DIDLContent content = new DIDLContent();
        NodeList items = doc.getElementsByTagNameNS("*", "item");
        for (int i = 0; i < items.getLength(); i++) {
            Element e = (Element) items.item(i);
            Item item = new Item();
            NodeList children = e.getChildNodes();
            for (int j = 0; j < children.getLength(); j++) {
                Node n = children.item(j);
                if (n.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                String name = n.getLocalName();
                if ("title".equals(name)) {
                    item.setTitle(n.getTextContent());
                } else if ("res".equals(name)) {
                    String info = ((Element) n).getAttribute("protocolInfo");
                    item.getResources().add(new Res(info.isEmpty() ? null : new ProtocolInfo(info),
                            n.getTextContent().trim()));
                }
            }
            content.addItem(item);
        }
        return content;
    }
}
