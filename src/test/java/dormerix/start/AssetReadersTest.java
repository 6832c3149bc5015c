/*
 * Checks the asset readers under Robolectric: the XML parser on a present and a missing file and
 * key, the language pack on a known and an unknown text id, and the texture cache on filtered and
 * repeating copies of one image.
 */
package dormerix.start;

import dormerix.core.ApplicationData;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.system.XMLParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AssetReadersTest
{
	@Before
	public void setUp()
	{
		Start.toMainMenu();
	}

	@Test
	public void xmlParserReadsAnAssetAndGivesNullForAMissingOneOrKey()
	{
		XMLParser parser = new XMLParser();
		Document doc = parser.OpenXML("powerup_params.xml");
		Element params = (Element) doc.getElementsByTagName("params").item(0);
		assertNotNull(parser.getValue(params, "Powerup_1_Level_0_DurationInMs"));
		// getValue returns null for a key that the params element lacks.
		assertNull(parser.getValue(params, "No_Such_Key"));
		assertNull(parser.OpenXML("no_such_file.xml"));
	}

	@Test
	public void languagePackGivesAKnownTextEncodedAndAnUnknownIdAsItself()
	{
		// getTranslatedString returns the default font's glyph indices, so both results are
		// decoded before comparing; an unknown id comes back as its own text.
		assertEquals("Loading...", ApplicationData.defaultFont.decodeDynamicString(ApplicationData.lp.getTranslatedString(0, "TID_LOADING")));
		assertEquals("TID_NO_SUCH_TEXT", ApplicationData.defaultFont.decodeDynamicString(ApplicationData.lp.getTranslatedString(0, "TID_NO_SUCH_TEXT")));
	}

	@Test
	public void aRepeatingCopyOfACachedTextureIsLoadedOnceThenReused()
	{
		CGTexture plain = TextureManager.CreateFilteredTexture("/menu/bg_menu.png");
		CGTexture repeating = TextureManager.CreateWrapTexture("/menu/bg_menu.png");
		// Filtered and repeating copies of one path are distinct objects, while a second repeating
		// request returns the first.
		assertNotSame(plain, repeating);
		assertSame(repeating, TextureManager.CreateWrapTexture("/menu/bg_menu.png"));
	}
}
