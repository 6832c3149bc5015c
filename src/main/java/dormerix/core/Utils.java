/*
 * Static helpers used across the program: reading length-prefixed strings from a stream, splitting
 * '$'-delimited responses, percent-encoding text for URLs, small 2D geometry tests, degree-indexed
 * sine and cosine lookups, time formatting, and splitting and width-wrapping text on the character
 * 255. The two trigonometry tables are the only shared state, and initTRIGONOMETRY must run before
 * COS or SIN. The font-based getEncodedTextLines cuts text into paragraphs and passes them to
 * fitWidth, which measures with ApplicationData fonts.
 */
package dormerix.core;

import java.io.DataInputStream;
import java.util.Vector;

public class Utils
{
	/**
	 * Indexed by whole degrees 0 to 359; every entry stays 0 until initTRIGONOMETRY fills it.
	 */
	private static float	cos_Table[]	= new float[360];
	private static float	sin_Table[]	= new float[360];

	/**
	 * Reads a 4-byte length, then that many single bytes, widening each to a char in 0..255, so
	 * the bytes 72 105 33 give "Hi!". Any failure, including a negative length or end of stream,
	 * returns null instead of throwing.
	 */
	public static String importString(DataInputStream inputStream)
	{
		try
		{
			// data length
			int dataLength = inputStream.readInt();
			// allocate data
			char[] detailedData = new char[dataLength];

			// read data from stream
			for (int j = 0; j < dataLength; j++)
			{
				detailedData[j] = (char) (inputStream.readByte() & 0xFF);
			}

			return new String(detailedData);

		}
		catch (Exception e)
		{
		}
		return null;
	}

	// Rectangle given as left, top, width and height
	public static boolean isPointInRect2(int _x, int _y, int _nLeft, int _nTop, int _nWidth, int _nHeight)
	{
		// Turns width and height into right and bottom edges, so the test stays strict on all four
		// sides.
		return isPointInRect(_x, _y, _nLeft, _nTop, _nLeft + _nWidth, _nTop + _nHeight);
	}

	/**
	 * Reads alternating name and value fields, each ended by '$'. "a$1$b$2$" gives names a and b,
	 * values 1 and 2, and returns true. "a$1$b$" adds name b, finds no '$' closing its value, and
	 * returns false. A trailing piece with no '$', as in "a$1$b", is dropped and the result is
	 * true.
	 */
	public static boolean parseNetResults(Vector vParamNames, Vector vParamValues, String sResponse)
	{
		int nFind = 0;
		int nNextFind = 0;

		while (true)
		{
			nNextFind = sResponse.indexOf('$', nFind);
			if (nNextFind == -1)
				return true;
			vParamNames.addElement(sResponse.substring(nFind, nNextFind));
			nFind = nNextFind + 1;
			nNextFind = sResponse.indexOf('$', nFind);
			if (nNextFind == -1)
				return false;

			vParamValues.addElement(sResponse.substring(nFind, nNextFind));
			nFind = nNextFind + 1;
		}

	}

	public static String urlEncoder(String sInput)
	{
		if (sInput == null)
		{
			return sInput;
		}

		StringBuffer buff = new StringBuffer(sInput.length() * 3);
		char chInputChar;

		try
		{
			for (int nIndex = 0; nIndex < sInput.length(); nIndex++)
			{
				chInputChar = sInput.charAt(nIndex);
				if (chInputChar == '&')
				{
					buff.append("&");
				}
				else if (chInputChar == ' ')
				{
					buff.append('+');
				}
				else if (((chInputChar >= 44) && (chInputChar <= 59)) || // ,-./0123456789:;
						((chInputChar >= 65) && (chInputChar <= 90)) || // A-Z
						((chInputChar >= 97) && (chInputChar <= 122)) || // a-z
						(chInputChar == '_') || (chInputChar == '?'))
				{
					buff.append(chInputChar);
				}
				else
				{
					// Escapes use lowercase hex of the char code, padded to two digits below 16,
					// so a newline (10) becomes %0a and '!' (33) becomes %21.
					int nValue = (int) chInputChar;
					buff.append('%');
					if (nValue > 15)
					{
						buff.append(Integer.toHexString((int) nValue));
					}
					else
					{
						buff.append("0" + Integer.toHexString((int) nValue));
					}
				}
			}
		}
		catch (Exception ex)
		{
			return null;
		}
		return buff.toString();
	}

	/**
	 * Returns the perpendicular distance, not squared, from (vx, vy) to the infinite line through
	 * the two points: the cross product divided by the segment length. For the line through (0,0)
	 * and (4,0) and the point (1,3), this is 12 / 4 = 3.
	 */
	public static float sqrDist(float vx, float vy, float px0, float py0, float px1, float py1)
	{
		float a = px1 - px0;
		float b = py1 - py0;
		return Math.abs(b * (px0 - vx) - a * (py0 - vy)) / (float) Math.sqrt(a * a + b * b);
	}

	public static void initTRIGONOMETRY()
	{
		for (int i = 0; i < 360; i++)
		{
			cos_Table[i] = (float) Math.cos(Math.toRadians(i));
			sin_Table[i] = (float) Math.sin(Math.toRadians(i));
		}
	}

	public static float COS(float _fVal)
	{
		// The cast truncates toward zero before the modulo, and a negative remainder is shifted up
		// by 360, so -30.7 reads index 330 and 725.9 reads index 5.
		int nVal = (int) _fVal % 360;
		if (nVal < 0)
		{
			nVal = 360 + nVal;
		}
		return cos_Table[nVal];
	}

	public static float SIN(float _fVal)
	{
		int nVal = (int) _fVal % 360;
		if (nVal < 0)
		{
			nVal = 360 + nVal;
		}
		return sin_Table[nVal];

	}

	public static String formatTimeAsc(long time)
	{
		StringBuffer sb = new StringBuffer();
		// Milliseconds become minutes, seconds and hundredths, each padded to two digits, so
		// 125430 gives "02:05:43"; minutes are not wrapped at 60.
		long sec = time / 1000;
		long min = sec / 60;
		sec %= 60;
		long ms = (time % 1000) / 10;
		if (min < 10)
		{
			sb.append(0);
		}
		sb.append(min).append(":");
		if (sec < 10)
		{
			sb.append(0);
		}
		sb.append(sec).append(":");
		if (ms < 10)
		{
			sb.append(0);
		}
		sb.append(ms);
		return sb.toString();
	}

	/**
	 * After each character 255 the piece before it is stored, the text is cut to the remainder,
	 * and i is reset to -1 so the scan restarts at 0. The count is one plus the number of
	 * separators, so "ab", 255, "c" adds "ab" and "c" and returns 2.
	 */
	public static int getEncodedTextLines(String _sText, Vector<String> _vResult)
	{
		int nNumber = 1;
		for (int i = 0; i < _sText.length(); i++)
		{
			if (_sText.charAt(i) == '\u00ff')
			{

				if (i == 0)
				{
					_vResult.addElement(new String(""));
					// The substring keeps all of the remaining text after the separator.
					_sText = _sText.substring(1);
				}
				else
				{
					_vResult.addElement(_sText.substring(0, i));
					_sText = _sText.substring(i + 1);
				}

				i = -1;
				nNumber++;

			}
			else
			{
				if (i == _sText.length() - 1)
					_vResult.addElement(_sText);
			}

		}

		return nNumber;
	}

	/**
	 * The font's size is set to _maxWidth only while wrapping and is restored afterwards. An empty
	 * message still yields one empty paragraph. The returned count is the size of _lines, so it
	 * includes lines the vector already held.
	 */
	public static int getEncodedTextLines(int _nFontID, String _message, Vector<String> _lines, float _maxWidth, float _realWidth)
	{
		float fOldSize = ApplicationData.getFontByID(_nFontID).GetSize();
		ApplicationData.getFontByID(_nFontID).SetSize(_maxWidth);

		String sLongString = null;
		Vector sBuffer = new Vector();

		int nEOLIndex = -1;
		int nLastEOLIndex = 0;
		while ((nEOLIndex = _message.indexOf(255, nLastEOLIndex)) != -1)
		{
			sLongString = _message.substring(nLastEOLIndex, nEOLIndex);
			sBuffer.addElement(sLongString);
			nLastEOLIndex = nEOLIndex + 1;
		}

		if (nLastEOLIndex < _message.length())
		{
			sLongString = _message.substring(nLastEOLIndex, _message.length());
			sBuffer.addElement(sLongString);
		}

		if (sBuffer.size() == 0)
		{
			sBuffer.addElement(_message);
		}

		fitWidth(sBuffer, _lines, _realWidth, _nFontID);
		ApplicationData.getFontByID(_nFontID).SetSize(fOldSize);
		return _lines.size();
	}

	public static void fitWidth(Vector _sBuffer, Vector<String> _sLines, float _realWidth, int _nFontID)
	{
		String tempWord;
		String tempLine;
		String space = ApplicationData.defaultFont.encodeDynamicString(" ");

		int nStart, nEnd;
		String c = new String();
		nStart = nEnd = 0;
		for (int nSentence = 0; nSentence < _sBuffer.size(); nSentence++)
		{
			tempWord = (String) _sBuffer.elementAt(nSentence);
			tempLine = new String();
			nStart = nEnd = 0;
			int nFindedIndex = 0;

			// Greedy wrap: each chunk runs from nStart through one character past the found
			// separator. If the line plus that chunk would reach _realWidth, the current line is
			// emitted and the chunk starts a new line.
			while ((nFindedIndex = tempWord.indexOf(space, nEnd)) != -1)
			{
				nEnd = nFindedIndex + 1;
				c = tempLine + tempWord.substring(nStart, nEnd);

				if (ApplicationData.getFontByID(_nFontID).GetStringWidth(c) >= _realWidth)
				{
					_sLines.addElement(tempLine);
					tempLine = tempWord.substring(nStart, nEnd);
				}
				else
				{
					tempLine = tempLine + tempWord.substring(nStart, nEnd);
				}
				nStart = nEnd;
			}
			//ostatni wyraz
			c = tempLine + tempWord.substring(nEnd);

			// When the last piece does not fit, the pending line is emitted only if it is
			// non-empty, and the tail goes on its own line.
			if (ApplicationData.getFontByID(_nFontID).GetStringWidth(c) >= _realWidth)
			{
				if (!tempLine.equals(""))
				{
					_sLines.addElement(tempLine);
				}
				tempLine = tempWord.substring(nEnd);
				_sLines.addElement(tempLine);
			}
			else
			{
				_sLines.addElement(c);
			}
		}
	}

	static public int CLAMP_INT(int x, int min, int max)
	{
		if (x < min)
			return min;
		else if (x > max)
			return max;
		else
			return x;

	}

	static public float Lerp(float a, float b, float t)
	{
		// t = 0 gives a and t = 1 gives b, so a = 0, b = 8, t = 0.25 gives 2; t outside 0..1
		// extrapolates.
		return (a * ((1.0f) - t) + b * t);
	}

	/**
	 * Checks whether segment (x1, y1)-(x2, y2) strictly crosses segment (x3, y3)-(x4, y4).
	 * Parallel segments never intersect.
	 */

	static public boolean intersection(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4)
	{
		float m, s, t;

		m = (y4 - y3) * (x2 - x1) - (x4 - x3) * (y2 - y1);
		s = (x4 - x3) * (y1 - y3) - (y4 - y3) * (x1 - x3);
		t = (x2 - x1) * (y1 - y3) - (y2 - y1) * (x1 - x3);

		// Float division by a zero m gives infinity or NaN rather than an exception, and the m ==
		// 0 test below rejects that case.
		s /= m;
		t /= m;

		if ((m == 0.0f) || (s <= 0.0f) || (s >= 1.0f) || (t <= 0.0f) || (t >= 1.0f))
			return false;
		else
			return true;
	}

	public static boolean isPointInRect(int _x, int _y, int _nLeft, int _nTop, int _nRight, int _nBottom)
	{
		// we assume that _nRight > _nLeft, _nBottom > _nTop
		if ((_x > _nLeft) && (_x < _nRight))
		{
			if ((_y > _nTop) && (_y < _nBottom))
			{
				return true;
			}
		}

		return false;
	}
}
