/*
 * Caches textures by name so each name is loaded once and later requests get the same CGTexture.
 * Init must run before any lookup, because the registry starts null. Init also creates
 * emptyTexture, which the Create methods return when loading fails, and emptyLMTexture. A separate
 * queue collects UI controls whose textures LoadDynamicTexture loads in one pass.
 */
package dormerix.graphic2d;

import dormerix.core_gui.UIControll;

import java.util.Vector;

public class TextureManager 
{
	/**
	 * Stays null until Init, so any lookup before Init throws NullPointerException.
	 */
	static private Vector<CGTexture> m_array = null;
	private static Vector<UIControll> m_arrDynamicTexture = new Vector<UIControll>();
	
	/**
	 * Returned by the Create methods when no loader succeeds; the failed name is not registered,
	 * so a later request for it tries the load again.
	 */
	public static CGTexture emptyTexture = null;
	public static CGTexture emptyLMTexture = null;

	
	
	public static CGTexture Find(String szTex)
	{
		CGTexture tx = null;
		int size = m_array.size();
		for(int i = 0;i < size;++i)
		{
			CGTexture tx1 = m_array.elementAt(i);
			// Comparing interned strings by reference matches equals, so this is an exact,
			// case-sensitive match, and the first match wins.
			if(tx1.GetName().intern() == szTex.intern())
			{
				tx = tx1;
				break;
			}
		}
		return tx;
	}
	
	public static CGTexture AddTexture( String szTex, int a, int b, int[] nResolution, int[] nAddFile )
	{
		// The leading slash is dropped, so "/x.png" and "x.png" share one entry here; an empty
		// name throws from charAt(0), and a failed load returns null instead of emptyTexture.
		String str = new String(szTex);
		if( str.charAt(0)=='/')
			str=str.substring(1);
		CGTexture tex = Find(str);
		if(tex!=null)
			return tex;
		System.out.println("TRY ADD TEXTURE: "+str+" ...");
		tex=new CGTexture();
		if(tex.LoadTexture(str) > 0)
		{
			System.out.println("ADD TEXTURE: "+str+"   ...OK");
			m_array.addElement(tex);
		}
		else
		{
			System.out.println("Brak tekstury "+szTex);
			return null;
		}
		return tex;
	}
	
	/**
	 * No name check here, so a duplicate name becomes a second entry that name lookups never
	 * reach.
	 */
	public static void AddTexture(CGTexture tex )
	{
		m_array.addElement(tex);
	}
	
	public static void Init() 
	{
		// A later call keeps every entry but clears each one, and the fallback names are then
		// found in the cache rather than loaded again.
		if( m_array==null )
			m_array = new Vector<CGTexture>();
		else
		{
			int size=m_array.size();
			for(int i=0;i<size;++i)
				(m_array.elementAt(i)).Clear();
		}
		emptyTexture=CreateTexture("/EMPTY.png");
		emptyLMTexture=CreateTexture("/EMPTY_LMAP.png");		
	}
	
	public static CGTexture FindTexture(String szTex)
	{
		CGTexture tx = null;
		int size = m_array.size();
		for(int i = 0; i < size; ++i)
		{
			CGTexture tx1 = m_array.elementAt(i);
			if(tx1.GetName().intern() == szTex.intern())
			{
				tx = tx1;
				break;
			}
		}
		return tx;
	}
	public static void ClearTextures()
	{
		System.out.println("TEXTURE MANAGER : CLEAR ALL TEXTURES !!!");
		// Entries stay registered after Clear, so lookups still return the same objects; only
		// Destroy empties the list, and it does not call Clear.
		for(int i=m_array.size()-1;i>=0;--i)
				((CGTexture)m_array.elementAt(i)).Clear();
	}
	public static CGTexture CreateWrapTexture(String szTex)
	{
		CGTexture tex = FindTexture(szTex);
		// A cached entry that does not repeat is not reused; the repeating copy under the same
		// name is, and only when there is none yet is one loaded and added.
		for(int i = 0; tex != null && tex.m_bRepeat == false && i < m_array.size(); ++i)
		{
			CGTexture tx1 = m_array.elementAt(i);
			if(tx1.m_bRepeat && tx1.GetName().intern() == szTex.intern())
				tex = tx1;
		}
		// A non-repeating tex reaches this branch only when no repeating copy exists; the new
		// entry sits beside the old one, and FindTexture keeps returning the old one.
		if(tex==null || (tex!=null && tex.m_bRepeat==false ) )
		{
    		tex=new CGTexture();
    		tex.m_bRepeat=true;		
    		if(tex.LoadTexture(szTex) > 0)
    		{
    			tex.m_bNotDelete=false;
    			m_array.addElement(tex);
    		}
    		else
    			tex=emptyTexture;
		}
		return tex;
	}	
	
	public static CGTexture CreateTexture(String szTex)
	{
		CGTexture tex = FindTexture(szTex);
		if(tex == null)
		{
			tex=new CGTexture();
			// The same object tries the standard loader and then the DDS loader; only a successful
			// load is registered.
			if(tex.LoadTexture(szTex) > 0)
			{
				tex.m_bNotDelete=false;
				m_array.addElement(tex);
			}
			else if(tex.LoadDDSTexture(szTex) > 0)
			{
				tex.m_bNotDelete=false;
				m_array.addElement(tex);
			}
			else
			{
				tex=emptyTexture;
			}
		}
		return tex;
	}

	public static CGTexture CreateTexture(String szTex, boolean bNotDelete)
	{
		// On a cache hit, bNotDelete is ignored and the existing entry keeps its flag.
		CGTexture tex = FindTexture(szTex);
		if(tex == null)
		{
			tex=new CGTexture();
			if(tex.LoadTexture(szTex) > 0)
			{
				tex.m_bNotDelete=bNotDelete;
				m_array.addElement(tex);
				
			}
			else if(tex.LoadDDSTexture(szTex) > 0)
			{
				tex.m_bNotDelete=bNotDelete;
				m_array.addElement(tex);
			}								
			else
			{				
				tex=emptyTexture;
			}
		}
		return tex;
	}
	
	public static CGTexture CreateFilteredTexture(String szTex)
	{
		CGTexture tex = FindTexture(szTex);
		if(tex == null)
		{
			tex=new CGTexture();
			if(tex.LoadFilteredTexture(szTex) > 0)
			{
				tex.m_bNotDelete=false;
				m_array.addElement(tex);
				
			}
			else if(tex.LoadDDSTexture(szTex) > 0)
			{
				tex.m_bNotDelete=false;
				m_array.addElement(tex);
			}								
			else
			{				
				tex=emptyTexture;
			}
		}
		return tex;
	}	
	public static CGTexture CreateFilteredTexture(String szTex, boolean bNotDelete)
	{
		CGTexture tex = FindTexture(szTex);
		if(tex == null)
		{
			tex=new CGTexture();
			if(tex.LoadFilteredTexture(szTex) > 0)
			{
				tex.m_bNotDelete=bNotDelete;
				m_array.addElement(tex);				
			}
			else if(tex.LoadDDSTexture(szTex) > 0)
			{
				tex.m_bNotDelete=bNotDelete;
				m_array.addElement(tex);
			}								
			else
			{				
				tex=emptyTexture;
			}
		}
		return tex;
	}
	public static CGTexture AddTexture( String tex )
	{
		// Restore also runs for a cached entry whose m_TextureID is null.
		CGTexture newTex = CreateFilteredTexture(tex);
		if( newTex.m_TextureID==null )
			newTex.Restore();
		return newTex;
	}	
	public static CGTexture CreateTexture3D(String szTex)
	{
		CGTexture tex = FindTexture(szTex);
		if(tex == null)
		{
			tex=new CGTexture();
			if(tex.LoadTexture3D(szTex) > 0)
			{
				tex.m_bNotDelete=false;
				m_array.addElement(tex);
			}
			else
			{				
				tex=emptyTexture;
			}
		}
		return tex;
	}
	
	public static CGTexture CreateFilteredTexture3D(String szTex)
	{
		CGTexture tex = FindTexture(szTex);
		if(tex == null)
		{
			tex=new CGTexture();
			if(tex.LoadFilteredTexture3D(szTex) > 0)
			{
				tex.m_bNotDelete=false;
				m_array.addElement(tex);
			}
			else
			{				
				tex=emptyTexture;
			}
		}
		return tex;
	}	
	
	static public void DeleteTexture(CGTexture tex)
	{
		int size = m_array.size();
		for(int i = 0;i < size;++i)
		{
			// Matches by reference rather than by name, and removes only the first occurrence.
			if(m_array.elementAt(i) == tex)
			{
				tex.Clear();
				m_array.remove(i);
				break;
			}
		}
	}
	
	static public void Destroy()
	{
		m_array.removeAllElements();
	}

	public static void AddDynamicTexture(UIControll tex) 
	{
		for( int i = 0;i<m_arrDynamicTexture.size();++i)
		{
			// A control that equals one already queued is not added again.
			if(m_arrDynamicTexture.get(i).equals(tex))
				return;
		}
		m_arrDynamicTexture.add(tex);
	}

	public static void LoadDynamicTexture() 
	{
		for(int i = 0;i<m_arrDynamicTexture.size();++i)
			m_arrDynamicTexture.elementAt(i).LoadTexture();
		
		// Each queued control loads once, and must be queued again to reload.
		m_arrDynamicTexture.removeAllElements();
		m_arrDynamicTexture.clear();
	}
}
