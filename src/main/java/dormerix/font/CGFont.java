/*
 * Loads a bitmap font from a text descriptor plus a texture and draws strings, elapsed times and
 * point counts with it. Load parses the descriptor into CGFontChar entries in m_vector, and a
 * glyph's position there is the character code the render and width methods expect, so text goes
 * through encodeDynamicString before drawing and decodeDynamicString to get it back. The string
 * paths compute an aligned start, then walk the glyphs, map each quad to the screen with UIScreen
 * values or caller offsets and draw it through Graphic2D. SetSize turns a requested pixel size
 * into m_fScale from the loaded line height, so it belongs after Load and after SetExtScale.
 */
package dormerix.font;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.FileManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class CGFont
{
	/**
	 * Scratch buffer of glyph indices for drawTimeChars and drawPointsChars; each call overwrites
	 * it, so it carries nothing meaningful between calls.
	 */
	int characters[] = new int[8];
	/**
	 * Digit lookup indexed by a value 0..9; any other index throws.
	 */
	char numchar[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	/**
	 * Scratch buffer for the two time-string builders, overwritten by each call.
	 */
	char characters2[] = new char[8];

	/**
	 * Glyphs in descriptor order; a glyph's position here is the value a rendered string must
	 * contain to draw it. Load appends to it without clearing.
	 */
	protected Vector<CGFontChar> m_vector = new Vector<CGFontChar>();
	/**
	 * Unscaled line height: the descriptor value, raised to the tallest glyph's height plus y
	 * offset. It drives vertical alignment, SetSize and the space glyph's offset.
	 */
	protected int m_nLineHeight = 0;
	protected int m_nBaseLine = 0;			
	protected String m_szTextureName;

	protected int m_nTextureWidth = 0;
	protected int m_nTextureHeight = 0;
	protected CGTexture m_Texture = null;

	/**
	 * Last colour given to SetColor, 0..255 per channel, read back by GetR, GetG, GetB and GetA.
	 */
	protected int m_nColorR = 255;
	protected int m_nColorG = 255;
	protected int m_nColorB = 255;
	protected int m_nColorA = 255;

	/**
	 * Colour factors passed to Graphic2D.RenderColor by the UIScreen and window render paths.
	 */
	protected float m_fColorR = 1.0f;
	protected float m_fColorG = 1.0f;
	protected float m_fColorB = 1.0f;
	protected float m_fColorA = 1.0f;

	protected float m_fLineHeightPercent = 1.0f;
	/**
	 * Multiplier from font units to layout units; it stays 1 until SetSize recomputes it.
	 */
	protected float m_fScale = 1.0f;
	/**
	 * Extra factor folded into m_fScale only when SetSize runs.
	 */
	protected float m_fExtScale = 1.0f;
	protected float m_fSize = 30;

	/**
	 * Added to every glyph's x offset while Load builds it, so it must be set before Load to take
	 * effect.
	 */
	protected int m_nOffsetX = 0;

	protected Paint m_Paint = null;
	protected ColorMatrixColorFilter m_colorMatrixFilter = null;
	
	public CGFont()
	{
		m_Paint = new Paint();
	
		
		// The default filter halves red, green and blue and keeps alpha until SetColor is called;
		// the render paths draw with the SetColorRGBA factors, which start white.
		m_colorMatrixFilter = new ColorMatrixColorFilter
 		(new float[]{				 
 						0.5f, 0, 0, 0, 0,			 
 						0, 0.5f, 0, 0, 0,			 
 						0, 0, 0.5f, 0, 0, 
 						0, 0, 0, 1.0f, 0});
		m_Paint.setColorFilter(m_colorMatrixFilter);
	}

	/**
	 * Sets only the factors the UIScreen and window render paths pass to RenderColor; the 0..255
	 * values reported by the getters and the Paint filter stay unchanged.
	 */
	public void SetColorRGBA(float fR, float fG, float fB, float fA)
	{
		m_fColorR = fR;
		m_fColorG = fG;
		m_fColorB = fB;
		m_fColorA = fA;
	}

	/**
	 * The colour is kept for GetR, GetG, GetB and GetA, and each 0..255 channel divided by 255 (for
	 * example 128 becomes about 0.5) becomes the render paths' factors and the Paint filter.
	 */
	public void SetColor(int nR, int nG, int nB, int nA)
	{
		m_nColorR = nR;
		m_nColorG = nG;
		m_nColorB = nB;
		m_nColorA = nA;
		SetColorRGBA(nR/255.0f, nG/255.0f, nB/255.0f, nA/255.0f);
		m_colorMatrixFilter = new ColorMatrixColorFilter
 		(new float[]{				 
 						nR/255.0f, 0, 0, 0, 0,			 
 						0, nG/255.0f, 0, 0, 0,			 
 						0, 0, nB/255.0f, 0, 0, 
 						0, 0, 0, nA/255.0f, 0});
		m_Paint.setColorFilter(m_colorMatrixFilter);
	}
	
	/**
	 * Returns 1 when the descriptor and its texture loaded and 0 on any failure; glyphs parsed
	 * before a texture failure stay in m_vector.
	 */
	public int Load(String sFile)
	{
		InputStream m_InputStream = null;
		
		Vector<CharSequence> vectorLines = new Vector<CharSequence>(); 
		StringBuffer sbLine = new StringBuffer();
		StringBuffer sbTmpBuffer = new StringBuffer();

		try
		{ 
			// A local file is tried first, then the same name as a URL.
			m_InputStream = FileManager.OpenFile(sFile);
			if(m_InputStream == null)
			{
				m_InputStream = FileManager.OpenURLFile(sFile);
			}
			

			if(m_InputStream	== null)
			{
				return 0;
			}

			int i = -1;			
			// Each byte becomes one char, so the descriptor is read as single-byte text.
			while (( i = m_InputStream.read()) != -1)
			{				
			    sbTmpBuffer.append(( char )i);
			}
			
			int nLength = sbTmpBuffer.length();
			for(int j=0;j<nLength;j++)
			{
				char ch = sbTmpBuffer.charAt(j);
				// A line ends at CR or LF and the following character is skipped, so a CR LF pair
				// yields one line.
				if(ch == '\r' || ch == '\n')
				{
					CharSequence sTmp = sbLine.toString();
					vectorLines.addElement(sTmp);
					
					// delete clamps its end to the buffer length, so this empties sbLine whatever
					// its size.
					sbLine.delete(0, sbTmpBuffer.length());				
					j++;
				}
				else
				{
					sbLine.append(ch);
				}
			}
			
			// Keeps a last line that had no terminator.
			if(sbLine.length() > 0)
			{
				CharSequence sTmp = sbLine.toString();
				vectorLines.addElement(sTmp);
				
				sbLine.delete(0, sbTmpBuffer.length());
			}
		}
		catch (IOException e1)
		{
			System.out.println("Error1 FONT reading");
			e1.printStackTrace();
			return 0;
		}

		// Past this check lines are read by position: the first is ignored, then come the common,
		// page and count lines and one line per glyph; a shorter file makes elementAt throw.
		if(vectorLines.size() == 0 || vectorLines.elementAt(0).length() == 0)
		{
			System.out.println("Error2 FONT reading");
			return 0;
		}

		// Read common
		String sLine = vectorLines.elementAt(1).toString();
		// Each field is the digits after the next '=' up to the following space; the first four
		// are taken as line height, baseline, texture width and texture height, and a value with
		// no space after it throws.
		int nTmp = sLine.indexOf("=");
		if(nTmp >= 0)
		{
			sLine = sLine.substring(nTmp+1);
			int nSpace = sLine.indexOf(" ");
			m_nLineHeight = Integer.parseInt(sLine.substring(0, nSpace));
		}

		nTmp = sLine.indexOf("=");
		if(nTmp >= 0)
		{
			sLine = sLine.substring(nTmp+1);
			int nSpace = sLine.indexOf(" ");
			m_nBaseLine = Integer.parseInt(sLine.substring(0, nSpace));
		}

		nTmp = sLine.indexOf("=");
		if(nTmp >= 0)
		{
			sLine = sLine.substring(nTmp+1);
			int nSpace = sLine.indexOf(" ");
			m_nTextureWidth  = Integer.parseInt(sLine.substring(0, nSpace));
		}

		nTmp = sLine.indexOf("=");
		if(nTmp >= 0)
		{
			sLine = sLine.substring(nTmp+1);
			int nSpace = sLine.indexOf(" ");
			m_nTextureHeight = Integer.parseInt(sLine.substring(0, nSpace));
		}
		
		// Read file
		sLine = vectorLines.elementAt(2).toString();

		String szFile = null;

		nTmp = sLine.indexOf("file=");
		if(nTmp >= 0)
		{					
			// Skipping six characters steps over file= and its opening quote; the name then runs
			// to the closing quote, so file="font.png" gives font.png.
			szFile = sLine.substring(nTmp+6);
			nTmp = szFile.indexOf('\"');
			if(nTmp >= 0)
			{
				szFile = szFile.substring(0, nTmp);
			}
		}

		m_szTextureName = szFile;

		// Chars count
		sLine = vectorLines.elementAt(3).toString();

		int nCharsCount = 0;

		nTmp = sLine.indexOf("=");
		if(nTmp >= 0)
		{
			sLine = sLine.substring(nTmp+1);
			// The count runs to the end of the line, so any trailing characters after it make
			// parseInt throw.
			nCharsCount  = Integer.parseInt(sLine);
		}

		int nMaxHeight = 0;
		// The seven fields read from each glyph line are id, x, y, width, height, x offset and y
		// offset, each followed by a space; later fields are ignored.
		for(int i=4; i<nCharsCount+4; i++)
		{			
			sLine = vectorLines.elementAt(i).toString();
						
			// Read line
			int nChar	= -1;
			int nX		= -1;
			int nY		= -1;
			int nW		= -1;
			int nH		= -1;
			int nOffsetX	= 0;
			int nOffsetY	= 0;

			nTmp = sLine.indexOf("=");
			if(nTmp >= 0)
			{
				sLine = sLine.substring(nTmp+1);
				int nSpace = sLine.indexOf(" ");
				nChar	= Integer.parseInt(sLine.substring(0, nSpace));
			}

			nTmp = sLine.indexOf("=");
			if(nTmp >= 0)
			{
				sLine = sLine.substring(nTmp+1);
				int nSpace = sLine.indexOf(" ");
				nX		= Integer.parseInt(sLine.substring(0, nSpace));
			}

			nTmp = sLine.indexOf("=");
			if(nTmp >= 0)
			{
				sLine = sLine.substring(nTmp+1);
				int nSpace = sLine.indexOf(" ");
				nY		= Integer.parseInt(sLine.substring(0, nSpace));
			}

			nTmp = sLine.indexOf("=");
			if(nTmp >= 0)
			{
				sLine = sLine.substring(nTmp+1);
				int nSpace = sLine.indexOf(" ");
				nW	= Integer.parseInt(sLine.substring(0, nSpace));
			}

			nTmp = sLine.indexOf("=");
			if(nTmp >= 0)
			{
				sLine = sLine.substring(nTmp+1);
				int nSpace = sLine.indexOf(" ");
				nH	= Integer.parseInt(sLine.substring(0, nSpace));
			}

			nTmp = sLine.indexOf("=");
			if(nTmp >= 0)
			{
				sLine = sLine.substring(nTmp+1);
				int nSpace = sLine.indexOf(" ");
				nOffsetX	= Integer.parseInt(sLine.substring(0, nSpace));
			}

			nTmp = sLine.indexOf("=");
			if(nTmp >= 0)
			{
				sLine = sLine.substring(nTmp+1);
				int nSpace = sLine.indexOf(" ");
				nOffsetY	= Integer.parseInt(sLine.substring(0, nSpace));
			}

			CGFontChar FontChar = new CGFontChar();

			FontChar.m_nChar = nChar;
			FontChar.m_nX = nX;
			FontChar.m_nY = nY;
			// The stored width is one pixel wider than the descriptor's and serves both as texture
			// span and as advance.
			FontChar.m_nW = nW+1;
			FontChar.m_nH = nH;
			FontChar.m_nOffsetX = nOffsetX + m_nOffsetX;

            FontChar.m_nOffsetY = nOffsetY;			
            // Texture coordinates are pixel edges over texture size: x 64 with stored width 16 on
            // a 256-wide texture gives fU1 0.25 and fU2 0.3125.
            FontChar.fU1 = (float) FontChar.m_nX / m_nTextureWidth;
            FontChar.fU2 = (float) (FontChar.m_nX + FontChar.m_nW) / m_nTextureWidth;
            FontChar.fV1 = (float) FontChar.m_nY / m_nTextureHeight;
            FontChar.fV2 = (float) (FontChar.m_nY + FontChar.m_nH) / m_nTextureHeight;

			m_vector.addElement(FontChar);

			// Tracks the lowest glyph bottom so the line height covers every glyph.
			nMaxHeight = Math.max(FontChar.m_nH + FontChar.m_nOffsetY, nMaxHeight);			
		}

		m_nLineHeight = Math.max(m_nLineHeight, nMaxHeight);

		// The global CGTexture.quality is forced to 1.0 only for this texture and then put back,
		// so later textures keep their setting.
		float fPom = CGTexture.quality;
		CGTexture.quality = 1.0f;		
		// The descriptor's file name is looked up with a leading slash.
		m_Texture = TextureManager.CreateFilteredTexture("/"+m_szTextureName);		
		CGTexture.quality = fPom;
		
		if(m_Texture == null)
		{
			return 0;
		}

		// The space glyph's x offset becomes a quarter of the line height in integer pixels, e.g.
		// 8 for a line height of 32.
		int nIndex = FindCharIndex(' ');
		if(nIndex >= 0)
		{
			m_vector.elementAt(nIndex).m_nOffsetX	= m_nLineHeight/4;
		}
		
		return 1;
	}


	/**
	 * Linear search for the glyph whose code is nChar; returns its position in m_vector, or -1
	 * when the font lacks it.
	 */
	protected int FindCharIndex(int nChar)
	{
		for(int i=0; i<m_vector.size(); i++)
		{
			if(m_vector.elementAt(i).m_nChar == nChar)
			{
				return i;
			}
		}

		return -1;
	}

	// Align flags: 1 = horizontal center, 8 = right, 2 = vertical center, 0x20 = bottom
	public void RenderString(String sLine, float fX, float fY, int nAlign)
	{
		// When both bits of a pair are set, centre wins over right and vertical centre over
		// bottom; width comes from GetStringWidth and height from the scaled line height.
		if( (nAlign & 1) != 0)
		{
			fX = fX - GetStringWidth(sLine)/2;
		}
		else
		if( (nAlign & 8) != 0)
		{
			fX = fX - GetStringWidth(sLine);
		}

		if( (nAlign & 2) != 0)
		{
			fY = fY - (m_nLineHeight*m_fScale)/2;
		}
		else
		if( (nAlign & 0x20) != 0)
		{
			fY = fY - (m_nLineHeight*m_fScale);
		}

		RenderStringInternal(fX, fY, sLine, null);
	}

	public void RenderString_gui(String sLine, float fX, float fY, int nAlign, float fWindowOffsetX, float fWindowOffsetY, int nMaxChars)
	{
		// With no characters allowed nothing is drawn.
		if(nMaxChars <= 0)
		{
			return;
		}

		float fDopisWidth = 0.f;

		// Alignment uses the width of the whole string even though only nMaxChars characters are
		// drawn, so partly revealed text keeps the position of the finished string.
		if( (nAlign & 1) != 0)
		{
			fDopisWidth = GetStringWidth(sLine)/2;
			fX = fX - fDopisWidth;
		}
		else
		if( (nAlign & 8) != 0)
		{
			fDopisWidth = GetStringWidth(sLine);
			fX = fX - fDopisWidth;
		}

		float fDopisHeight= 0.f;

		if( (nAlign & 2) != 0)
		{
			fDopisHeight = (m_nLineHeight*m_fScale)/2;
			fY = fY - fDopisHeight;
		}
		else
		if( (nAlign & 0x20) != 0)
		{
			fDopisHeight = (m_nLineHeight*m_fScale);
			fY = fY - fDopisHeight;
		}

		RenderStringInternal_gui(fX, fY, sLine, null, fWindowOffsetX, fWindowOffsetY, nMaxChars);
	}

	/**
	 * Same alignment as RenderString, but the caller's offset and scale replace the UIScreen ones
	 * and glyphs are drawn white at full opacity.
	 */
	public void RenderStringWithScreenParams(String sLine, float fX, float fY, int nAlign, float fScreenOffsetX, float fScreenOffsetY, float fScale)
	{
		if( (nAlign & 1) != 0)
		{
			fX = fX - GetStringWidth(sLine)/2;
		}
		else
		if( (nAlign & 8) != 0)
		{
			fX = fX - GetStringWidth(sLine);
		}

		if( (nAlign & 2) != 0)
		{
			fY = fY - (m_nLineHeight*m_fScale)/2;
		}
		else
		if( (nAlign & 0x20) != 0)
		{
			fY = fY - (m_nLineHeight*m_fScale);
		}

		RenderStringInternalWithParams(fX, fY, sLine, null, fScreenOffsetX, fScreenOffsetY, fScale);
	}	

	public void RenderStringColor(String sLine, float fX, float fY, int nAlign)
	{
		if( (nAlign & 1) != 0)
		{
			fX = fX - GetStringWidth(sLine)/2;
		}
		else
		if( (nAlign & 8) != 0)
		{
			fX = fX - GetStringWidth(sLine);
		}

		if( (nAlign & 2) != 0)
		{
			fY = fY - (m_nLineHeight*m_fScale)/2;
		}
		else
		if( (nAlign & 0x20) != 0)
		{
			fY = fY - (m_nLineHeight*m_fScale);
		}

		RenderStringInternal(fX, fY, sLine, m_Paint);
	}

	/**
	 * There is no early return here, but a non-positive nMaxChars still draws nothing because
	 * RenderStringInternal_gui's loop then has no iterations.
	 */
	public void RenderStringColor_gui(String sLine, float fX, float fY, int nAlign, float fWindowOffsetX, float fWindowOffsetY, int nMaxChars)
	{
		float fDopisWidth = 0.f;

		if( (nAlign & 1) != 0)
		{
			fDopisWidth = GetStringWidth(sLine)/2;
			fX = fX - fDopisWidth;
		}
		else
		if( (nAlign & 8) != 0)
		{
			fDopisWidth = GetStringWidth(sLine);
			fX = fX - fDopisWidth;
		}

		float fDopisHeight= 0.f;

		if( (nAlign & 2) != 0)
		{
			fDopisHeight = (m_nLineHeight*m_fScale)/2;
			fY = fY - fDopisHeight;
		}
		else
		if( (nAlign & 0x20) != 0)
		{
			fDopisHeight = (m_nLineHeight*m_fScale);
			fY = fY - fDopisHeight;
		}

		RenderStringInternal_gui(fX, fY, sLine, m_Paint, fWindowOffsetX, fWindowOffsetY, nMaxChars);
	}

	/**
	 * Expects text already encoded to glyph indices; a character whose value is not below the
	 * glyph count is skipped and does not move the pen.
	 */
	protected void RenderStringInternal(float fX, float fY, String szLine, Paint paint)
	{
		int nCountChars = szLine.length();
		for(int i=0; i<nCountChars; i++)
		{
			char ch = szLine.charAt(i);
			if(ch < 0 || ch >= m_vector.size())
			{
				continue;
			}
			
			CGFontChar FontChar = m_vector.elementAt(ch);

			float fX2, fY2, fX3, fY3;
			float fPom;

			// The first glyph starts exactly at fX with its x offset left out; later glyphs start
			// at the pen plus their offset. With scale 1, a first glyph of width 10 spans 0 to 10
			// and leaves the pen at 10; a second with offset 2 and width 8 spans 12 to 20 and
			// moves the pen to 20.
			if(i == 0)
			{
				fX2 = fX;
				fX3 = fX + m_fScale*FontChar.m_nW;
			}
			else
			{
				fX2 = fX + m_fScale*FontChar.m_nOffsetX;
				fX3 = fX + m_fScale*FontChar.m_nOffsetX + m_fScale*FontChar.m_nW;
			}

			fY2 = fY + m_fScale*FontChar.m_nOffsetY;
			fY3 = fY + m_fScale*(FontChar.m_nH+FontChar.m_nOffsetY);

			// Draw char
			int nCode = Graphic2D.CreateClippedGood
			(
				UIScreen.GetCurrentScreen().m_fScreenOffsetX + UIScreen.m_fScreenScale *		fX2, 
				UIScreen.GetCurrentScreen().m_fScreenOffsetY + UIScreen.m_fScreenScale *	fY2, 
				FontChar.fU1, 
				FontChar.fV1, 
				UIScreen.GetCurrentScreen().m_fScreenOffsetX + UIScreen.m_fScreenScale *	fX3,
				UIScreen.GetCurrentScreen().m_fScreenOffsetY + UIScreen.m_fScreenScale *	fY3, 
				FontChar.fU2, 
				FontChar.fV2
			);
			
			
			// A positive code from CreateClippedGood means the quad, placed at the current
			// screen's offset plus UIScreen.m_fScreenScale times the layout coordinates, survived
			// clipping; only then is it drawn with the m_fColor factors.
			if(nCode > 0)
			{
				Graphic2D.RenderColor(m_Texture, m_fColorR, m_fColorG, m_fColorB, m_fColorA);
			}

			// Next pos
			if(i == 0)
			{
				fPom = FontChar.m_nW * m_fScale;
				fX += fPom;
			}
			else
			{
				fPom = (FontChar.m_nW + FontChar.m_nOffsetX) * m_fScale;
				fX += fPom;
			}
		}
	}

	protected void RenderStringInternal_gui(float fX, float fY, String szLine, Paint paint, float fWindowOffsetX, float fWindowOffsetY, int nMaxChars)
	{
		int nCountChars = szLine.length();	

		// Only the first nMaxChars characters are considered, and skipped invalid characters still
		// count toward that limit.
		if(nCountChars > nMaxChars)
		{
			nCountChars = nMaxChars;
		}

		for(int i=0; i<nCountChars; i++)
		{
			char ch = szLine.charAt(i);
			if(ch < 0 || ch >= m_vector.size())
			{
				continue;
			}
			
			CGFontChar FontChar = m_vector.elementAt(ch);

			float fX2, fY2, fX3, fY3;
			float fPom;

			if(i == 0)
			{
				fX2 = fX;
				fX3 = fX + m_fScale*FontChar.m_nW;
			}
			else
			{
				fX2 = fX + m_fScale*FontChar.m_nOffsetX;
				fX3 = fX + m_fScale*FontChar.m_nOffsetX + m_fScale*FontChar.m_nW;
			}

			fY2 = fY + m_fScale*FontChar.m_nOffsetY;
			fY3 = fY + m_fScale*(FontChar.m_nH+FontChar.m_nOffsetY);

			// Draw char
			int nCode = Graphic2D.CreateClippedGood
			(
				fWindowOffsetX + UIScreen.m_fScreenScale * fX2, 
				fWindowOffsetY + UIScreen.m_fScreenScale * fY2, 
				FontChar.fU1, 
				FontChar.fV1, 
				fWindowOffsetX + UIScreen.m_fScreenScale * fX3,
				fWindowOffsetY + UIScreen.m_fScreenScale * fY3, 
				FontChar.fU2, 
				FontChar.fV2
			);
			
			
			// Here the caller's window offset replaces the current screen offset, while
			// UIScreen.m_fScreenScale still scales the layout coordinates.
			if(nCode > 0)
			{
				Graphic2D.RenderColor(m_Texture, m_fColorR, m_fColorG, m_fColorB, m_fColorA);
			}

			// Next pos
			if(i == 0)
			{
				fPom = FontChar.m_nW * m_fScale;
				fX += fPom;
			}
			else
			{
				fPom = (FontChar.m_nW + FontChar.m_nOffsetX) * m_fScale;
				fX += fPom;
			}
		}
	}

	protected void RenderStringInternalWithParams(float fX, float fY, String szLine, Paint paint, float fScreenOffsetX, float fScreenOffsetY, float fScale)
	{
		int nCountChars = szLine.length();
		for(int i=0; i<nCountChars; i++)
		{
			char ch = szLine.charAt(i);
			if(ch < 0 || ch >= m_vector.size())
			{
				continue;
			}
			
			CGFontChar FontChar = m_vector.elementAt(ch);

			float fX2, fY2, fX3, fY3;
			float fPom;

			if(i == 0)
			{
				fX2 = fX;
				fX3 = fX + m_fScale*FontChar.m_nW;
			}
			else
			{
				fX2 = fX + m_fScale*FontChar.m_nOffsetX;
				fX3 = fX + m_fScale*FontChar.m_nOffsetX + m_fScale*FontChar.m_nW;
			}

			fY2 = fY + m_fScale*FontChar.m_nOffsetY;
			fY3 = fY + m_fScale*(FontChar.m_nH+FontChar.m_nOffsetY);

			// Draw char
			int nCode = Graphic2D.CreateClippedGood
			(
				fScreenOffsetX + fX2*fScale, 
				fScreenOffsetY + fY2*fScale, 
				FontChar.fU1, 
				FontChar.fV1, 
				fScreenOffsetX + fX3*fScale, 
				fScreenOffsetY + fY3*fScale, 
				FontChar.fU2, 
				FontChar.fV2
			);		
			
			// The colour set by SetColor or SetColorRGBA is not applied on this path.
			if(nCode > 0)
			{
				Graphic2D.RenderColor(m_Texture, 1.0f, 1.0f, 1.0f, 1.0f);
			}

			// Next pos
			if(i == 0)
			{
				fPom = FontChar.m_nW * m_fScale;
				fX += fPom;
			}
			else
			{
				fPom = (FontChar.m_nW + FontChar.m_nOffsetX) * m_fScale;
				fX += fPom;
			}
		}
	}

	/**
	 * Sums (width + x offset) * m_fScale for each character that is a valid glyph index; an empty
	 * string gives 0.
	 */
	public float GetStringWidth(String szLine)
	{
		int nCountChars = szLine.length();
		float fLineWidth = 0.0f;

		for(int i=0; i<nCountChars; i++)
		{
			char ch = szLine.charAt(i);
			if(ch < 0 || ch >= m_vector.size())
			{
				continue;
			}
			
			CGFontChar FontChar = m_vector.elementAt(ch);	
			fLineWidth += (FontChar.m_nW + FontChar.m_nOffsetX) * m_fScale;
		}

		return fLineWidth;
	}
	
	public int GetR()
	{
		return m_nColorR;
	}

	public int GetG()
	{
		return m_nColorG;
	}

	public int GetB()
	{
		return m_nColorB;
	}

	public int GetA()
	{
		return m_nColorA;
	}

	/**
	 * Maps a requested pixel height onto the loaded line height: size 30 on a 60-unit line with
	 * ext scale 1 gives m_fScale 0.5. Before Load the line height is 0, and the division yields
	 * infinity or NaN.
	 */
	public void SetSize(float fSize)
	{
		m_fSize = fSize;
		m_fScale = m_fExtScale * (m_fSize/m_nLineHeight);
	}

	public float GetSize()
	{
		return m_fSize;
	}

	/**
	 * Scaled line height, unlike getFontHeight which returns the raw value.
	 */
	public float GetHeight()
	{
		return m_fScale*m_nLineHeight;
	}

	/**
	 * A glyph the font lacks yields -1 cast to char, value 0xFFFF, which is past the end of any
	 * smaller glyph table, so the render and width loops skip it.
	 */
	public char getDecodedCharIndex(int nChar)
	{
		return (char)FindCharIndex(nChar);
	}

	/**
	 * Converts text to glyph indices for the render methods; a non-breaking space (160) becomes
	 * 255 instead of its glyph index.
	 */
	public String encodeDynamicString(String sString)
	{
		// wymiana spacji
        String out = "";
        for (int i = 0; i < sString.length(); i++) 
        {
            if (sString.charAt(i) == 160) 
            {
                out += "" + (char) 255;
            }
            else
            {
				out += getDecodedCharIndex(sString.charAt(i));
            }
        }

        return out;
	}


	/**
	 * Reverses encodeDynamicString: an index below the glyph count becomes that glyph's code, 255
	 * becomes 160 only when the font has 255 or fewer glyphs, and any other value is dropped.
	 */
	public String decodeDynamicString(String sString)
	{
		String out = "";

        for (int i = 0; i < sString.length(); i++) 
		{
			if(sString.charAt(i) < m_vector.size())
			{
				out += (char)m_vector.elementAt(sString.charAt(i)).m_nChar;
			}
			else
			if (sString.charAt(i) == 255) 
			{
				out += "" + (char) 160;
			}
        }
		
        return out;
	}

	/**
	 * Works like RenderString but takes int coordinates and measures with stringWidth.
	 */
	public void drawString(String sReturnText, int nX, int nY, int nAlign)
	{
		float fX = nX;
		if( (nAlign & 1) != 0)
		{
			fX = fX - stringWidth(sReturnText)/2;
		}
		else
		if( (nAlign & 8) != 0)
		{
			fX = fX - stringWidth(sReturnText);
		}

		float fY = nY;
		if( (nAlign & 2) != 0)
		{
			fY = fY - (m_nLineHeight*m_fScale)/2;
		}
		else
		if( (nAlign & 0x20) != 0)
		{
			fY = fY - (m_nLineHeight*m_fScale);
		}

		RenderStringInternal(fX, fY, sReturnText, null);
	}

	public int getFontHeight()
	{
		return m_nLineHeight;
	}

	/**
	 * A third of the raw line height, rounded down by integer division.
	 */
	public int getFontSpacing()
	{
		return m_nLineHeight/3;
	}

	
	public void drawTimeString(long timeInMiliseconds, int nX, int nY, int nAlign)
	{
		drawTimeChars(timeInMiliseconds, 0, nX, nY, nAlign);
	}
	
	/**
	 * Draws elapsed time as MM:SS:hh, e.g. 83450 ms gives 01:23:45. The value is cast to int
	 * before dividing, and it must be non-negative and below 6,000,000 ms, since other values
	 * index numchar outside 0..9 and throw.
	 */
	public void drawTimeChars(long timeInMiliseconds, int usedColorScheme,
			int xPos, int yPos, int alignFlags)
	{
		int time = (int)timeInMiliseconds / 1000;
		int minutes = time / 60;
		int seconds = time % 60;
		int miliseconds = (int)(timeInMiliseconds % 1000) / 10;
		// Digits and ':' are looked up as glyphs; a font lacking any of them gives -1, and the
		// elementAt calls below then throw.
		characters[0] = FindCharIndex(numchar[minutes / 10]);
		characters[1] = FindCharIndex(numchar[minutes % 10]);
		characters[2] = FindCharIndex(':');
		characters[3] = FindCharIndex(numchar[seconds / 10]);
		characters[4] = FindCharIndex(numchar[seconds % 10]);
		characters[5] = FindCharIndex(':');
		characters[6] = FindCharIndex(numchar[miliseconds / 10]);
		characters[7] = FindCharIndex(numchar[miliseconds % 10]);

		float width = 0;
		int i;
	
		for (i = 0; i < 8; i++)
		{
			// The width is scaled to match the advance used by the drawing below.
			width += (m_vector.elementAt(characters[i]).m_nW + m_vector.elementAt(characters[i]).m_nOffsetX) * m_fScale;
		}
		
		// Right alignment is tested before centre here, the reverse of RenderString, and there is
		// no vertical alignment; subtracting from the int xPos truncates the width.
		if ((alignFlags & 8) != 0)
		{
			xPos -= width;
		}
		else if ((alignFlags & 1) != 0)
		{
			xPos -= width / 2;
		}
		

		// Glyphs go straight to DrawRegion in layout coordinates, without screen offset, screen
		// scale or clipping; each starts at the pen without its x offset, and the pen is truncated
		// to an int after every advance.
		for (i = 0; i < 8; ++i)
		{
			CGFontChar FontChar = m_vector.elementAt(characters[i]);
			
			float fX = (float)xPos;
			float fY = (float)yPos + FontChar.m_nOffsetY * m_fScale;
			float fX2 = fX + FontChar.m_nW * m_fScale;
			float fY2 = (float)yPos + m_fScale * (FontChar.m_nH + FontChar.m_nOffsetY);
			
			Graphic2D.DrawRegion(m_Texture,
					fX,
					fY,
					
					FontChar.fU1,
					FontChar.fV1,
					fX2,
					fY2,
					FontChar.fU2,
					FontChar.fV2
				);

			xPos = (int)(fX + (FontChar.m_nW + FontChar.m_nOffsetX) * m_fScale);
		}
	}
	
	/**
	 * Builds the same MM:SS:hh text as raw characters rather than glyph indices, so it needs
	 * encodeDynamicString before rendering; the same time range applies.
	 */
	public String makeTimeChars(long timeInMiliseconds)
	{
		int time = (int)timeInMiliseconds / 1000;
		int minutes = time / 60;
		int seconds = time % 60;
		int miliseconds = (int)(timeInMiliseconds % 1000) / 10;
		characters2[0] = numchar[minutes / 10];
		characters2[1] = numchar[minutes % 10];
		characters2[2] = ':';
		characters2[3] = numchar[seconds / 10];
		characters2[4] = numchar[seconds % 10];
		characters2[5] = ':';
		characters2[6] = numchar[miliseconds / 10];
		characters2[7] = numchar[miliseconds % 10];
		
		String szResult = new String();
		
		for (int i = 0; i < 8; i++)
		{
			szResult += characters2[i];
		}
		
		return szResult;
	}
	
	/**
	 * Returns only the MM:SS part of the same decomposition.
	 */
	public String makeTimeCharsShort(long timeInMiliseconds)
	{
		int time = (int)timeInMiliseconds / 1000;
		int minutes = time / 60;
		int seconds = time % 60;
		int miliseconds = (int)(timeInMiliseconds % 1000) / 10;
		characters2[0] = numchar[minutes / 10];
		characters2[1] = numchar[minutes % 10];
		characters2[2] = ':';
		characters2[3] = numchar[seconds / 10];
		characters2[4] = numchar[seconds % 10];
		characters2[5] = ':';
		characters2[6] = numchar[miliseconds / 10];
		characters2[7] = numchar[miliseconds % 10];
		
		String szResult = new String();
		
		for (int i = 0; i < 5; i++)
		{
			szResult += characters2[i];
		}
		
		return szResult;
	}
	
	/**
	 * Draws a non-negative score followed by '$' with leading zeros hidden, e.g. 507 gives 507$
	 * and 0 gives 0$. Only the lowest five decimal digits show, so 123456 gives 23456$.
	 */
	public void drawPointsChars(int points, int xPos, int yPos, int alignFlags)
	{	
		if (points < 0) points = 0;
		
		int tensOfThousands = points / 10000;
		int thousands = (points - tensOfThousands * 10000) / 1000;
		int hundreds = (points - tensOfThousands * 10000 - thousands * 1000) / 100;
		int rest = points - tensOfThousands * 10000 - thousands * 1000 - hundreds * 100;
		int tens = rest / 10;
		characters[0] = FindCharIndex(numchar[tensOfThousands % 10]);
		characters[1] = FindCharIndex(numchar[thousands % 10]);
		characters[2] = FindCharIndex(numchar[hundreds % 10]);
		characters[3] = FindCharIndex(numchar[tens % 10]);
		characters[4] = FindCharIndex(numchar[(rest - tens * 10) % 10]);
		characters[5] = FindCharIndex('$');
		
		int i;
		
		
		float width = 0;
		
		// firstDigit is the first non-zero position among the five digits, or the units position
		// when all are zero; both the width sum and the drawing start there.
		int firstDigit = 5;
		
		if (tensOfThousands > 0)
		{
			firstDigit = 0;
		}
		else
		{
			if (thousands > 0)
			{
				firstDigit = 1;
			}
			else
			{
				if (hundreds > 0)
				{
					firstDigit = 2;
				}
				else
				{
					if (tens > 0)
					{
						firstDigit = 3;
					}
					else
					{
						firstDigit = 4;
					}
				}
			}
		}
		
		for (i = firstDigit; i < 6; i++)
		{
			width += (m_vector.elementAt(characters[i]).m_nW + m_vector.elementAt(characters[i]).m_nOffsetX) * m_fScale;
		}
		
		// Alignment follows drawTimeChars: right before centre, truncated to int, no vertical
		// alignment.
		if ((alignFlags & 8) != 0)
		{
			xPos -= width;
		}
		else if ((alignFlags & 1) != 0)
		{
			xPos -= width / 2;
		}		
		
		for (i = firstDigit; i < 6; i++)
		{
			CGFontChar FontChar = m_vector.elementAt(characters[i]);

			float fX = (float)xPos;
			float fY = (float)yPos + FontChar.m_nOffsetY * m_fScale;
			float fX2 = fX + FontChar.m_nW * m_fScale;
			float fY2 = (float)yPos + m_fScale * (FontChar.m_nH + FontChar.m_nOffsetY);
			
			Graphic2D.DrawRegion(m_Texture,
					fX,
					fY,
					
					FontChar.fU1,
					FontChar.fV1,
					fX2,
					fY2,
					FontChar.fU2,
					FontChar.fV2
				);
			
			xPos = (int)(fX + (FontChar.m_nW + FontChar.m_nOffsetX) * m_fScale);
		}
	}
	
	
	/**
	 * Same sum as GetStringWidth.
	 */
	public float stringWidth(String sReturnText)
	{
		int nCountChars = sReturnText.length();
		float fLineWidth = 0.0f;

		for(int i=0; i<nCountChars; i++)
		{
			char ch = sReturnText.charAt(i);
			if(ch < 0 || ch >= m_vector.size())
			{
				continue;
			}
			
			CGFontChar FontChar = m_vector.elementAt(ch);	
			fLineWidth += (FontChar.m_nW + FontChar.m_nOffsetX) * m_fScale;
		}

		return fLineWidth;
	}
	
	public void Destroy()
	{
	}

	public void SetLineHeightPercent(float m_fLineHeightPercent)
	{
		this.m_fLineHeightPercent = m_fLineHeightPercent;
	}

	public float GetLineHeightPercent()
	{
		return m_fLineHeightPercent;
	}

	public void SetFontOffsetX(int nOffset)
	{
		m_nOffsetX = nOffset;
	}

	/**
	 * m_fScale is not recomputed here, so SetSize must run afterwards for the new factor to apply.
	 */
	public void SetExtScale(float fScale)
	{
		m_fExtScale = fScale;
	}

	public float GetExtScale()
	{
		return m_fExtScale;
	}
}
