// Stands in for the NeuroSpeech WSClient runtime (com.neurospeech.wsclient, not available from a registry):
// writes the objects' fields into the request document and reads reply elements by local name.
package com.neurospeech.wsclient;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WSHelper {

	/** Namespace of the "ns4:" names the objects write. */
	public static final String NAMESPACE = "http://tempuri.org/";
	private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

	private final Document document;

	public WSHelper(Document document) {
		this.document = document;
	}

	public Element createElement(String name) {
		return document.createElementNS(NAMESPACE, name);
	}

	/** asAttribute is false at every call site: value goes into a new child element. */
	public void addChild(Element parent, String name, String value, boolean asAttribute) {
		Element child = createElement(name);
		child.setTextContent(value);
		parent.appendChild(child);
	}

	/** child is null at every call site: a new element named name is filled from obj. */
	public void addChildNode(Element parent, String name, Element child, WSObject obj) {
		Element e = createElement(name);
		obj.fillXML(this, e);
		parent.appendChild(e);
	}

	/** One element per item, straight under parent (no wrapper). */
	public void addChildArrayInline(Element parent, String name, String type, Vector<? extends WSObject> list) {
		for (WSObject item : list) {
			addChildNode(parent, name, null, item);
		}
	}

	public static boolean isNull(Element e) {
		return e == null || "true".equals(e.getAttributeNS(XSI_NS, "nil"));
	}

	/**
	 * Text of the first child element called name, or null when there is none (isAttribute is
	 * false at every call site).
	 */
	public static String getString(Element parent, String name, boolean isAttribute) {
		Element e = getElement(parent, name);
		return e == null ? null : e.getTextContent();
	}

	public static Element getElement(Element parent, String name) {
		NodeList list = getChildren(parent, name);
		return list.getLength() == 0 ? null : (Element) list.item(0);
	}

	/** The child elements whose local name is name, whatever their prefix. */
	public static NodeList getChildren(Element parent, String name) {
		final List<Node> found = new ArrayList<Node>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE
					&& name.equals(n.getNodeName().substring(n.getNodeName().indexOf(':') + 1))) {
				found.add(n);
			}
		}
		return new NodeList() {
			public Node item(int index) {
				return index < found.size() ? found.get(index) : null;
			}

			public int getLength() {
				return found.size();
			}
		};
	}
}
