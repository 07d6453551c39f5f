// Stands in for the insurer's reply writer: element text of a SOAP reply body, XML-escaped.
package insurer;

import java.util.ArrayDeque;
import java.util.Deque;

/** Builds reply elements: add("IdNo", v), open("PolicyData") ... close() for repeated groups. */
public class Xml
{
	private final StringBuilder text = new StringBuilder();
	private final Deque<String> open = new ArrayDeque<>();

	/** One element with text; null is written as an empty element. */
	public Xml add(String name, String value)
	{
		text.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
		return this;
	}

	public Xml open(String name)
	{
		open.push(name);
		text.append('<').append(name).append('>');
		return this;
	}

	public Xml close()
	{
		text.append("</").append(open.pop()).append('>');
		return this;
	}

	Xml raw(String xml)
	{
		text.append(xml);
		return this;
	}

	@Override
	public String toString()
	{
		return text.toString();
	}

	static String escape(String value)
	{
		if (value == null)
			return "";
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
	}
}
