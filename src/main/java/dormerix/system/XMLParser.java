package dormerix.system;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the game's XML assets.
 */
public class XMLParser
{
	/** The parsed asset, or null when it can't be opened or parsed. */
	public Document OpenXML(String fileName)
	{
		InputStream is = FileManager.OpenFile(fileName);
		if (is == null)
			return null;
		try
		{
			// Any parse or configuration error returns null, just as a missing file does.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			// The stream closes on every path, and a failing close cannot replace the result.
			try { is.close(); } catch (Exception e) { }
		}
	}

	/** The text of parent's first child element named key, or null when there is none. */
	public String getValue(Element parent, String key)
	{
		// Only direct children are searched, in document order, and the first match wins.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			// getTextContent joins all descendant text, so an empty element gives "", not null.
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(key))
				return n.getTextContent();
		}
		return null;
	}
}
