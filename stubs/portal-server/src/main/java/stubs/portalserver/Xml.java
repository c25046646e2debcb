// Stand-in for the patient portal's web server (which can't be had here): XML helpers for the
// legacy calls, read and written the way the portal library's XmlRequestBuilder / XmlPullParser
// code writes and reads them (element names matched case-insensitively, namespaces ignored).
package stubs.portalserver;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class Xml {
    static final String DEFAULT_NS = "urn:Epic-com:MyChartMobile.2010.Services";

    private Xml() {}

    /** Parses a request body; null when it is not XML. */
    static Document parse(String body) {
        if (body == null || body.trim().isEmpty() || body.trim().charAt(0) != '<') {
            return null;
        }
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return f.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    static String name(Node n) {
        String local = n.getLocalName();
        return local != null ? local : n.getNodeName().replaceFirst("^.*:", "");
    }

    /** All elements (document order) whose local name equals one of the names, ignoring case. */
    static List<Element> all(Node root, String... names) {
        List<Element> out = new ArrayList<>();
        collect(root, names, out);
        return out;
    }

    private static void collect(Node node, String[] names, List<Element> out) {
        NodeList kids = node.getChildNodes();
        for (int i = 0; i < kids.getLength(); i++) {
            Node k = kids.item(i);
            if (k.getNodeType() == Node.ELEMENT_NODE) {
                for (String n : names) {
                    if (n.equalsIgnoreCase(name(k))) {
                        out.add((Element) k);
                        break;
                    }
                }
                collect(k, names, out);
            }
        }
    }

    /** Text of the first element with one of the names, or null. */
    static String text(Node root, String... names) {
        if (root == null) {
            return null;
        }
        List<Element> found = all(root, names);
        return found.isEmpty() ? null : found.get(0).getTextContent().trim();
    }

    static String rootNamespace(Document d) {
        if (d == null || d.getDocumentElement() == null) {
            return DEFAULT_NS;
        }
        Element root = d.getDocumentElement();
        if (root.getNamespaceURI() != null) {
            return root.getNamespaceURI();
        }
        // A wrapper element may hold the namespaced request.
        for (Element e : all(root, "*")) {
            if (e.getNamespaceURI() != null) {
                return e.getNamespaceURI();
            }
        }
        return DEFAULT_NS;
    }

    static String esc(Object v) {
        String s = v == null ? "" : String.valueOf(v);
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Small writer: open/close keep a stack, el writes one text element. */
    static final class B {
        private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        private final Deque<String> open = new ArrayDeque<>();
        private String ns;

        B(String namespace) {
            ns = namespace;
        }

        B open(String tag) {
            sb.append('<').append(tag);
            if (ns != null) {
                sb.append(" xmlns=\"").append(esc(ns)).append('"');
                ns = null;
            }
            sb.append('>');
            open.push(tag);
            return this;
        }

        B close() {
            sb.append("</").append(open.pop()).append('>');
            return this;
        }

        B el(String tag, Object value) {
            sb.append('<').append(tag).append('>').append(esc(value)).append("</").append(tag).append('>');
            return this;
        }

        B strings(String tag, Iterable<?> values) {
            open(tag);
            for (Object v : values) {
                el("string", v);
            }
            return close();
        }

        @Override
        public String toString() {
            while (!open.isEmpty()) {
                close();
            }
            return sb.toString();
        }
    }
}
