/*
 * Owns a loaded mesh tree. CreateFromBinary builds the main mesh from a file, and while it loads,
 * each CGMeshNode adds itself to either the normal list or the alpha list. Render and
 * RenderNoTexture pass a position to the main mesh, then draw the normal list before the alpha
 * list, with different GL state for each pass. Drawing walks these flat lists rather than the
 * tree, and CGMeshSlot never adds itself to them.
 */
package dormerix.graphic3d;

import dormerix.graphic2d.CGTexture;
import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class CGMeshRoot
{
	protected String		m_szName;
	public float			m_GlobalMatrix[] = null;	// celkova matice

	protected CGMesh		m_pMainMesh;
	/**
	 * Filled only through AddToNormal and AddToAlpha. The Clear methods empty the lists without
	 * touching the meshes.
	 */
	protected Vector<CGMesh> m_arrNormalMeshes;
	protected Vector<CGMesh> m_arrAlphaMeshes;

	public CGMeshRoot()
	{
		m_pMainMesh = null;

		m_arrNormalMeshes = new Vector<CGMesh>();
		m_arrAlphaMeshes = new Vector<CGMesh>();

		m_GlobalMatrix = new float[16];
	}

	public CGMesh GetMainMesh()
	{
		return m_pMainMesh;
	}

	public void SetName(String szName)		// Zmena jmena meshe
	{
		m_szName = szName;
	}

	public String GetName()						// Ziska jmeno meshe
	{
		return m_szName;
	}


	public int GetAnimationSize()
	{
		if( m_pMainMesh!=null) return m_pMainMesh.GetAnimationSize();
		return 0;
	}

	public void SetMainTexture(CGTexture pTexture)
	{
		if(m_pMainMesh != null)
		m_pMainMesh.SetMainTexture(pTexture);
	}

	public void AddToNormal(CGMesh pMesh)
	{
		m_arrNormalMeshes.addElement(pMesh);
	}

	public void AddToAlpha(CGMesh pMesh)
	{
		m_arrAlphaMeshes.addElement(pMesh);
	}

	public void ClearNormal()
	{
		m_arrNormalMeshes.removeAllElements();
	}

	public void ClearAlpha()
	{
		m_arrAlphaMeshes.removeAllElements();
	}

	public void ClearNormalAndAlpha()
	{
		m_arrNormalMeshes.removeAllElements();
		m_arrAlphaMeshes.removeAllElements();
	}

	public void Render(int nPosition)	// render 3D objektu
	{
		// The position reaches the main mesh before any list is drawn.
		if(m_pMainMesh != null) m_pMainMesh.SetPosition(nPosition);

        // Opaque pass: back-face culling with clockwise front faces, blending off, and textures
        // bound per submesh.
        OpenGLRenderer.GL.glEnable(GL10.GL_CULL_FACE);
        OpenGLRenderer.GL.glFrontFace(GL10.GL_CW);
        OpenGLRenderer.GL.glDisable(GL10.GL_BLEND);

		int cyklo;
		int nSize = m_arrNormalMeshes.size();
        for(cyklo=0; cyklo<nSize; cyklo++)
		{
			CGMesh pMesh = m_arrNormalMeshes.elementAt(cyklo);
			pMesh.QuickRender(true);
		}

        OpenGLRenderer.GL.glDisable(GL10.GL_CULL_FACE);

		// Alpha pass: culling is off so both sides show, and fragments with alpha 0.1 or less are
		// dropped. Blending uses GL_ONE as the source factor, which expects colors already
		// multiplied by alpha.
		OpenGLRenderer.GL.glEnable(GL10.GL_ALPHA_TEST);
        OpenGLRenderer.GL.glAlphaFunc(GL10.GL_GREATER, 0.1f);
        OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);

		nSize = m_arrAlphaMeshes.size();
        for(cyklo=0; cyklo<nSize; cyklo++)
		{
			CGMesh pMesh = m_arrAlphaMeshes.elementAt(cyklo);
			pMesh.QuickRender(true);
		}

        // Alpha test goes off and culling goes back on, while blending stays enabled on return.
        OpenGLRenderer.GL.glDisable(GL10.GL_ALPHA_TEST);
        OpenGLRenderer.GL.glEnable(GL10.GL_CULL_FACE);
	}

	public void RenderNoTexture(int nPosition)
	{
		if(m_pMainMesh != null) m_pMainMesh.SetPosition(nPosition);

        // Counter-clockwise front faces, with no changes to culling or alpha test.
        // QuickRender(false) keeps the textures already bound, and the alpha list blends with
        // GL_SRC_ALPHA.
        OpenGLRenderer.GL.glFrontFace(GL10.GL_CCW);

        OpenGLRenderer.GL.glDisable(GL10.GL_BLEND);

		int cyklo;

		int nSize = m_arrNormalMeshes.size();
        for(cyklo=0; cyklo<nSize; cyklo++)
		{
			CGMesh pMesh = m_arrNormalMeshes.elementAt(cyklo);

			pMesh.QuickRender(false);
		}

        OpenGLRenderer.GL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);

		nSize = m_arrAlphaMeshes.size();
        for(cyklo=0; cyklo<nSize; cyklo++)
		{
			CGMesh pMesh = m_arrAlphaMeshes.elementAt(cyklo);
			pMesh.QuickRender(false);
		}
	}

	/**
	 * Prints the message and returns null if opening the file or reading the first int fails.
	 * Errors while loading the tree are thrown as IOException.
	 */
	public static CGMeshRoot CreateFromBinary(String szFileName) throws IOException // vytvori mesh objekt ze souboru
	{
		DataInputStream stream;
		CGMeshRoot pMeshRoot;
		int nType;

		try {
			InputStream open = FileManager.OpenFileUpper(szFileName);
			stream = new DataInputStream(open);
			
			pMeshRoot	= new CGMeshRoot();
			pMeshRoot.SetName(szFileName);
			pMeshRoot.m_pMainMesh	= null;

			nType			= CGDIS.readInt(stream);
		} catch (Exception e) {
			e.getMessage();
			System.out.println(e.getMessage());
			return null;
		}

		if(nType == 1)
		{

			pMeshRoot.m_pMainMesh = new CGMeshNode();
		}
		else if(nType == 3)
		{

			pMeshRoot.m_pMainMesh = new CGMeshSlot();
		}

		// The root must be set before LoadObject, because the main mesh is passed as pMain and
		// every node takes its root from it.
		pMeshRoot.m_pMainMesh.SetMeshRoot(pMeshRoot);
		pMeshRoot.m_pMainMesh.LoadObject(stream, null, pMeshRoot.m_pMainMesh);
		return pMeshRoot;
	}
}
