/*
 * Keeps live splatters in m_Vector and recycles spent ones through the m_TmpVector pool, which
 * starts with 20 objects.
 */
package dormerix.project_gameplay;

import java.util.Vector;

public class SplatterManager
{
	static Vector m_Vector;
	static Vector m_TmpVector;

	public static void Init()
	{
		m_TmpVector = new Vector();
		for(int ii = 0; ii < 20; ii++)
		{
			Splatter s = new Splatter();
			m_TmpVector.addElement(s);
		}
		m_Vector = new Vector();
	}
	
	public static void Update(int time)
	{
		// Iterates backward so removing an element does not skip the next one; spent splatters go
		// back to the pool only while it holds fewer than 10.
		for(int ii = m_Vector.size() - 1; ii >= 0; ii--)
		{
			Splatter p = (Splatter)m_Vector.elementAt(ii);
			if(p.m_bDestroyed == true)
			{
				if(m_TmpVector.size() < 10) m_TmpVector.addElement(p);
				m_Vector.removeElementAt(ii);
			}
			else p.Update(time);
		}
	}
	
	public static void Render()
	{
		int s = m_Vector.size();
		int ii;
		// Every first-pass draw finishes before any second-pass draw.
		for(ii = 0; ii < s; ii++)
		{
			Splatter p = (Splatter)m_Vector.elementAt(ii);
			p.Render1();
		}
		for(ii = 0; ii < s; ii++)
		{
			Splatter p = (Splatter)m_Vector.elementAt(ii);
			p.Render2();
		}
	}
	
	static Splatter NewSplatter() 
	{
		if(m_TmpVector.size() > 0) 
		{
			Splatter p = (Splatter)m_TmpVector.elementAt(0);
			m_TmpVector.removeElementAt(0);
			return p;
		}
		else return new Splatter();
	}
}
