/*
 * Represents one node of a mesh hierarchy: each node holds a local matrix per animation frame, an
 * initial matrix, a current world matrix, child nodes and bit flags. SetPosition walks the tree
 * from the calling node down, combining each node's local matrix with its parent's current matrix,
 * or the root's global matrix at the top, so within a call parents are updated before their
 * children. Flag, destroy, search and animation-length methods also recurse over the children.
 * Several of them read m_arrChildMeshes without a null check, so it must be set before they run.
 */
package dormerix.graphic3d;

import dormerix.graphic2d.CGTexture;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class CGMesh
{
	public static final int EMesh_Render = 0x0001;
	public static final int EMesh_Shadow = 0x0002;
	public static final int EMesh_Billboard = 0x0004;
	public static final int EMesh_Skin = 0x0008;

	// Масштаб размеров модели.
	static public float SCALE_SIZE = 1;
	//////////////////////////////////////////////////////////////////////////////
	public float[] m_InitMatrix = null;
	public float[]	m_CurrentMatrix = null;
	/**
	 * Scratch matrix shared by all meshes; SetPosition finishes using it before recursing into
	 * children, so one buffer serves the whole tree.
	 */
	protected static float[] currMatrix = new float[16];
	protected CGMeshRoot		m_pMeshRoot;
	public Vector<CGMesh> 			m_arrChildMeshes = null;
	protected CGMesh			m_pParentMesh;
	public Vector<SAnimation> 		m_arrAnimation = null;
	protected String			m_szName;
	protected int				m_nMeshType;
	protected int				m_dwFlags;
	protected float				m_fAlfa = 1;


	static public final int eType_Node = 0x0001;
	static public final int eType_Joint = 0x0002;
	static public final int eType_Slot = 0x0003;
	static public final int eType_Camera = 0x0004;

	// невидима
	static public final int eFlag_Unvisible = 0x1000;

	/**
	 * Reads the translation from the current world matrix, which is all zeros until SetPosition
	 * has run.
	 */
	public float getXPosition()
	{
		return m_CurrentMatrix[12];//[3][0];
	}

	public float getYPosition()
	{
		return m_CurrentMatrix[13];//[3][1];
	}

	public float getZPosition()
	{
		return m_CurrentMatrix[14];//[3][2];
	}

	public CGMesh()
	{
		m_CurrentMatrix = new float[16];
	}

	/**
	 * Holds one frame's local 4x4 matrix; m_arrAnimation is indexed by frame number.
	 */
	public class SAnimation      // One frame
	{
		float[] 	matrix = null;

		public SAnimation()
		{
			matrix = new float[16];
		}
	};

	/**
	 * Tears down the whole subtree; both vectors must be non-null.
	 */
	public void Destroy()
	{
		int i, size;
		size = m_arrChildMeshes.size();
		for(i =0; i<size; i++)
		{
			m_arrChildMeshes.elementAt(i).Destroy();
		}
		m_arrChildMeshes.removeAllElements();
		m_arrAnimation.removeAllElements();
		m_pParentMesh = null;
		m_pMeshRoot = null;
	}

	//{ Set/Get
	void SetName(String name)
	{
		m_szName = name;
	}

	String GetName()
	{
		return m_szName;
	}

	public int GetType()
	{
		return m_nMeshType;
	}

	public void SetVisible(boolean bVisible) {
		if ( bVisible ){
			ClearFlags( eFlag_Unvisible );
		}else{
			SetFlags( eFlag_Unvisible );
		}
	}
	public void SetFlags(int dwFlags)
	{
		m_dwFlags |= dwFlags;
	}
	public void ClearFlags(int dwFlags)
	{
		m_dwFlags &= ~dwFlags;
	}
	/**
	 * Sets the bits on this mesh and every descendant.
	 */
	public void SetFlagsChild(int dwFlags)
	{
		m_dwFlags |= dwFlags;

		int i, size;
		size = m_arrChildMeshes.size();
		for(i =0; i<size; i++)
		{
			m_arrChildMeshes.elementAt(i).SetFlagsChild(dwFlags);
		}
	}
	public void ClearFlagsChild(int dwFlags) {
		m_dwFlags &= ~dwFlags;

		int i, size;
		size = m_arrChildMeshes.size();
		for(i =0; i<size; i++)
		{
			m_arrChildMeshes.elementAt(i).ClearFlagsChild(dwFlags);
		}
	}
	public int GetFlags()
	{
		return m_dwFlags;
	}

	public void SetAlfa(float fAlfa)
	{
		m_fAlfa = fAlfa;
	}
	//}

	public CGMeshRoot GetMeshRoot() {return m_pMeshRoot;};
	public void SetMeshRoot(CGMeshRoot pMeshRoot) {m_pMeshRoot = pMeshRoot;};

	public CGMesh GetParent() {return m_pParentMesh;};
	public void SetParent(CGMesh pParent) {m_pParentMesh = pParent;};

	public int QuickRender(boolean qe)
	{
		return 0;
	};

	public int SetPosition(int nFrame)
	{
		// кадр ограничивается только для этого меша, дочерние получают исходный
		int nMyFrame = nFrame;
		// Frames past the end hold the last frame: with 5 frames, frame 10 becomes 4. With no
		// frames the index becomes -1 and m_InitMatrix is used instead.
		if(nMyFrame >= GetMyAnimationSize())
			nMyFrame = GetMyAnimationSize()-1;

		if(nMyFrame < 0)
			MatrixF44.CopyMatrix(m_InitMatrix, currMatrix);
		else
			MatrixF44.CopyMatrix(m_arrAnimation.elementAt(nMyFrame).matrix, currMatrix);

		// Top-level meshes take the root's global matrix in place of a parent's, so m_pMeshRoot
		// must be set on them.
		if(m_pParentMesh != null)
			MatrixF44.MultiplyMatrixes(currMatrix, m_pParentMesh.m_CurrentMatrix, m_CurrentMatrix);
		else
			MatrixF44.MultiplyMatrixes(currMatrix, m_pMeshRoot.m_GlobalMatrix, m_CurrentMatrix);

		if(m_arrChildMeshes != null)
		{
			int i, size;
			size = m_arrChildMeshes.size();

			for(i = 0; i < size; i++)
			{
				m_arrChildMeshes.elementAt(i).SetPosition(nFrame);
			}
		}

		return 1;
	}

	// поиск вутри меша по имени.
	public CGMesh FindInsideByName(String szName, int nMeshType)
	{
		// корневой меш с суффиксом вида ".x" сравнивается без последних трёх символов
		if(m_pParentMesh == null && m_szName.length() > 2)
		{
			if(m_szName.charAt(m_szName.length() -2) == '.')
			{
				if(m_szName.substring(0, m_szName.length()-3).intern() == szName.intern())
				{
					return this;
				}
			}
		}

		// intern() makes == compare string contents.
		if(m_szName.intern() == szName.intern())
			return this;

		CGMesh pFind = null;

		if(m_arrChildMeshes != null)
		{
			int i, size;
			size = m_arrChildMeshes.size();
			// Depth-first search in child order; the first match wins, and null is returned when
			// nothing matches.
			for(i = 0; i < size; i++)
			{
				pFind = m_arrChildMeshes.elementAt(i).FindInsideByName(szName, nMeshType);
				if(pFind != null)
					return pFind;
			}

		}

		return pFind;
	}

	public int LoadObject(DataInputStream dis, CGMesh pParent, CGMesh pMeshRoot) throws IOException
	{
		return 0;
	}

	public int GetMyAnimationSize()
	{
		return m_arrAnimation==null?0:m_arrAnimation.size();
	}

	public int GetAnimationSize()
	{
		int i, nMax = 0, nChildMax, nSize;

		nSize = m_arrChildMeshes.size();

		for(i = 0; i<nSize; i++)
		{
			nChildMax = m_arrChildMeshes.elementAt(i).GetAnimationSize();
			if(nChildMax> nMax)
				nMax = nChildMax;
		}

		// Longest animation in the subtree: own 3 frames with children of 5 and 2 gives 5.
		return Math.max(GetMyAnimationSize(), nMax);
	}

	/**
	 * Only forwards the texture to the children; the node itself is left unchanged here.
	 */
	public void SetMainTexture(CGTexture pTexture)
	{
		int i, size;
		size = m_arrChildMeshes.size();
		for(i = 0; i<size; i++)
		{
			m_arrChildMeshes.elementAt(i).SetMainTexture(pTexture);
		}
	}

	public void SetMainTextureNoChild(CGTexture pTexture)
	{

	}

}
