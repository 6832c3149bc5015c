/*
 * Holds one line of a tab-separated file as an ordered list of string cells, built by
 * CreateFromString and read back by index or by exact value.
 */
package dormerix.core;

import java.util.Vector;

class TxtFormatParamsRow
{
	private Vector m_Row = null;

	public TxtFormatParamsRow()
	{
		m_Row = new Vector();
	}

	public void Destroy()
	{
		m_Row.removeAllElements();
		m_Row = null;
	}

	public int AddColumn(String sValue)
	{
		m_Row.addElement(sValue);
		return m_Row.size() - 1;
	}

	public String GetColumn(int nCol)
	{
		// An index at or past the end yields an empty string instead of throwing; a negative index
		// still throws.
		if (nCol >= m_Row.size())
			return new String("");

		return (String) m_Row.elementAt(nCol);
	}

	public int Find(String sId)
	{
		int nSize = m_Row.size();
		int i;
		for (i = 0; i < nSize; ++i)
		{
			String sValue = GetColumn(i);
			// Interned strings are the same object exactly when their contents are equal, so this
			// is a case-sensitive match on content, and the first matching cell wins.
			if (sValue.intern() == sId.intern())
				return i;
		}
		return -1;
	}

	public int CreateFromString(String sLine)
	{
		int len = sLine.length();
		StringBuffer sb = new StringBuffer();

		// Each tab closes a cell, so "a", tab, tab, "b" gives "a", "" and "b". A trailing tab
		// gives an empty last cell, and an empty line gives one empty cell.
		for (int i = 0; i < len; ++i)
		{
			char ch = sLine.charAt(i);

			if (ch == '\t')
			{
				String sVal = sb.toString();
				m_Row.addElement(sVal);
				sb.delete(0, sb.length());
			}
			else
				sb.append(ch);
		}

		// i na koniec
		String sVal = sb.toString();
		m_Row.addElement(sVal);
		// Returns the total cell count, which includes cells added by any earlier call on the same
		// row.
		return m_Row.size();
	}

	public int GetSize()
	{
		return m_Row.size();
	}
}
