/*
 * Pools DeadFruit pieces. Init preallocates 20 pieces in a free list and creates an empty active
 * list, and it must run before any other method. NewFruit takes a piece from the free list, or
 * allocates one when the list is empty, but it does not add it to the active list. Update removes
 * finished pieces from the active list and returns them to the free list while it holds fewer than
 * 10, dropping the rest, and advances all the others. Recycled pieces keep their old fields until
 * Start is called on them.
 */
package dormerix.project_gameplay;

import java.util.Vector;

public class DeadFruitManager
{
	static Vector m_TmpVector;
	static Vector m_Vector;

/////////////////////////////////////////////////////////////////////////////

	public static void Init() 
	{
		DeadFruit ff;

		m_TmpVector = new Vector();
		for( int n = 0; n < 20; ++n )
		{
			ff = new DeadFruit();
			m_TmpVector.addElement( ff );
		}
		
		m_Vector = new Vector();
	}

/////////////////////////////////////////////////////////////////////////////

	public static void Update( int dt ) 
	{
		int s=m_Vector.size();
		DeadFruit ff;
		
		// Walking backward lets removeElementAt drop entries without skipping the next one.
		for( int n=s-1; n>=0; --n )
		{
			ff=(DeadFruit)m_Vector.elementAt( n );
			if( ff.m_bDestroyed )
			{
				// The free list stops taking returns at 10, although Init fills it with 20, so in
				// steady play it holds at most 10 spare pieces.
				if( m_TmpVector.size()<10 )
					m_TmpVector.addElement( (Object)ff );
				m_Vector.removeElementAt( n );
			}
			else if( ff.m_bDestroyed2 )
			{
				if( m_TmpVector.size()<10 )
					m_TmpVector.addElement( (Object)ff );
				m_Vector.removeElementAt( n );
			}
			else ff.Update( dt );
		}
	}
/////////////////////////////////////////////////////////////////////////////

public static void RenderShadow() 
{
	int s=m_Vector.size();

	for( int n=0; n<s; ++n )
		((DeadFruit)(m_Vector.elementAt( n ))).RenderShadow();
}


/////////////////////////////////////////////////////////////////////////////

	public static void Render() 
	{
		int s=m_Vector.size();

		for( int n=0; n<s; ++n )
			((DeadFruit)(m_Vector.elementAt( n ))).Render();
	}

/////////////////////////////////////////////////////////////////////////////

	public static DeadFruit NewFruit() 
	{
		DeadFruit f;
		if( m_TmpVector.size()>0 )
		{
			// Taking index 0 shifts the remaining entries; a piece returned here still carries its
			// state from the last throw.
			f=(DeadFruit)( m_TmpVector.elementAt( 0 ) );
			m_TmpVector.removeElementAt( 0 );
			return f;
		}
		else return new DeadFruit();
	}
}
