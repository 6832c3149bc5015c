package dormerix.core;

import dormerix.system.FileManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The game's texts, read from a UTF-8 file with one entry a line: the text id, a tab, the text.
 * Texts are handed out encoded for ApplicationData.defaultFont. Every language reads the same
 * texts.
 */
public class LanguagePack
{
	/**
	 * Ids map to raw text; the font encoding is applied on each lookup.
	 */
	private Hashtable<String, String> m_Texts = new Hashtable<String, String>();

	public static LanguagePack create(String fileName, int languageId)
	{
		LanguagePack pack = new LanguagePack();
		// A missing file gives an empty pack, so every lookup returns its id.
		InputStream is = FileManager.OpenFile(fileName);
		if (is == null)
			return pack;
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
			{
				int tab = line.indexOf('\t');
				// tab > 0 skips lines with no tab or an empty id. A repeated id keeps its last
				// text, and later tabs stay in the text.
				if (tab > 0)
					pack.m_Texts.put(line.substring(0, tab), line.substring(tab + 1));
			}
			reader.close();
		}
		catch (Exception e)
		{
			// A failed read keeps the entries read before it.
			Log.DEBUG_LOG(4, "Reading texts from " + fileName + " failed!");
		}
		return pack;
	}

	/** The text of textId, encoded for the default font; the id itself when it has no text. */
	public String getTranslatedString(int languageId, String textId)
	{
		// textId must not be null, because Hashtable.get throws on a null key.
		String text = m_Texts.get(textId);
		if (text == null)
			text = textId;
		return ApplicationData.defaultFont.encodeDynamicString(text);
	}
}
