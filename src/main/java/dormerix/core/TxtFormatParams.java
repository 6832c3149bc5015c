/*
 * Loads a text file into a table of string cells. The file is split into lines at CR, LF or CR LF,
 * and each line is split at tabs into a TxtFormatParamsRow. The first line's cell count fixes the
 * table width, and lines with any other count are logged and dropped. Rows are then read by index
 * through Get, FindColumn, GetRows and GetColumns.
 */
package dormerix.core;

import dormerix.system.FileManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class TxtFormatParams
{
	/**
	 * Holds one row per accepted line, in file order. The row indices taken by Get and FindColumn
	 * are positions in this vector.
	 */
	private Vector m_Vector = null;

	public TxtFormatParams()
	{
		m_Vector = new Vector();
	}

	/**
	 * After Destroy the vector is null, so any further call on this object throws
	 * NullPointerException.
	 */
	public void Destroy()
	{
		m_Vector.removeAllElements();
		m_Vector = null;
	}

	public int FindColumn(int nRow, String sId)
	{
		// Searches only the given row and returns -1 when sId is absent. An out-of-range nRow
		// throws ArrayIndexOutOfBoundsException.
		return ((TxtFormatParamsRow) m_Vector.elementAt(nRow)).Find(sId);
	}

	public String Get(int nRow, int nCol)
	{
		return ((TxtFormatParamsRow) m_Vector.elementAt(nRow)).GetColumn(nCol);
	}

	public int GetRows()
	{
		return m_Vector.size();
	}

	public int GetColumns()
	{
		// Reads the width from row 0, which LoadFromFile enforces for every kept row. On an empty
		// table this throws.
		return ((TxtFormatParamsRow) m_Vector.elementAt(0)).GetSize();
	}

	public boolean LoadFromFile(String sFileName)
	{
		StringBuffer sBuffer = new StringBuffer();
		InputStream inStream = FileManager.OpenFile(sFileName);
		int mChar;
		try
		{
			// Each byte read becomes one char with the same code 0..255, so multi-byte encodings
			// such as UTF-8 are not decoded. A read error keeps whatever was read up to that
			// point.
			while ((mChar = inStream.read()) != -1)
				sBuffer.append((char) mChar);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		try
		{
			inStream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		Vector vStrings = new Vector();
		StringBuffer sBuf = new StringBuffer();

		// podziel bufor na wiersze.
		// pozniejszy podzial lini na pozycje rozdzielone znakiem takabulacji
		// kompozycji zastosuje klase TxtFormatParamsRow
		final int nBufferLength = sBuffer.length();
		int i = 0;
		while (i < nBufferLength)
		{
			char ch = sBuffer.charAt(i);
			// A lone CR, a lone LF or a CR LF pair each ends one line, so "a", CR LF, "b" gives
			// the lines "a" and "b". Two breaks in a row give an empty line.
			if ((ch == '\r') || (ch == '\n'))
			{
				// pomin znak powrotu karetki i tez nowej lini
				if (ch == '\r' && i + 1 < nBufferLength && sBuffer.charAt(i + 1) == '\n')
					++i;
				vStrings.addElement(sBuf.toString());
				// Clears sBuf. The end index is the full buffer's length, which StringBuffer
				// clamps to sBuf's own length.
				sBuf.delete(0, sBuffer.length());
			}
			else
				sBuf.append(ch);

			++i;
		}

		// Keeps a final line that has no line break after it. A file that ends with a break adds
		// nothing here.
		if (sBuf.length() > 0)
		{
			vStrings.addElement(sBuf.toString());
			sBuf.delete(0, sBuffer.length());
		}

		// podziel linie, rozdzielajac pozycje znakiem tabulacji

		int nSize = vStrings.size();
		int nSize1 = 0;
		for (i = 0; i < nSize; ++i)
		{
			TxtFormatParamsRow aRow = new TxtFormatParamsRow();
			int n2 = aRow.CreateFromString((String) vStrings.elementAt(i));
			// CreateFromString always returns at least 1, so only the first line sets the width.
			// Example: if the first line has 3 cells, a blank line (1 cell) or a 4-cell line is
			// logged and skipped.
			if (nSize1 <= 0)
			{
				nSize1 = n2;
				m_Vector.addElement(aRow);
			}
			else if (n2 != nSize1)
			{
				Log
				.DEBUG_LOG(16, "ZLY ROZMIAR KOLUMN w pliku " + sFileName + " w linii " + (String) vStrings.elementAt(i));
			}
			else
			{
				// dodaj obiekt Row do (kolumnowego) vectora
				m_Vector.addElement(aRow);
			}
		}

		// Returns true even when reading failed or lines were dropped.
		return true;
	}
}
