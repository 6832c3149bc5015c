package dormerix.font;

/**
 * One glyph of a bitmap font: its character, its place on the font texture in texels and as
 * texture coordinates, and its drawing offsets.
 */
class CGFontChar
{
	int m_nChar;
	int m_nX, m_nY;
	int m_nW, m_nH;
	int m_nOffsetX, m_nOffsetY;
	/**
	 * The same glyph rectangle as m_nX..m_nH, given as texture coordinates.
	 */
	float fU1, fV1, fU2, fV2;
}
