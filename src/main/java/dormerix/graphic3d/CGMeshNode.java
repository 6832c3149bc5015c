/*
 * Loads a mesh node and its submeshes from a binary stream and draws them with OpenGL ES 1.0
 * fixed-function calls. LoadObject reads the node record and registers the node in its root's
 * normal or alpha list according to its name. It then builds each submesh's textures, vertices and
 * indices, and recursively loads child nodes and slots under the same root. The root later calls
 * QuickRender on each registered node. QuickRender chooses single or multitexture drawing from the
 * first submesh and draws every submesh as plain triangles under m_CurrentMatrix. SetMainTexture
 * and SetMainTextureNoChild swap the base texture, with or without children.
 */
package dormerix.graphic3d;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.system.OpenGLRenderer;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class CGMeshNode extends CGMesh
{
	/**
	 * LoadObject fills this in stream order. The element at index 0 decides the render path, and
	 * Destroy empties it.
	 */
	protected Vector<CGSubMeshNode> m_arrSubMeshes;
	/**
	 * LoadObject sets both totals by summing every submesh's m_iVertNr and m_iFaceNr, and Destroy
	 * zeroes them.
	 */
	protected int			m_nVertexesCount;
	protected int			m_nFacesCount;

	/**
	 * LoadObject sets this to match the root list, alpha or normal, that the node was added to.
	 */
	protected boolean		m_bAlphaEnabled;

	public CGMeshNode()
	{
		m_arrSubMeshes	= null;

		// Type 1 is the code that the loaders read to create a CGMeshNode child.
		m_nMeshType		= 1;
		m_dwFlags		= 3;

		m_arrSubMeshes	= new Vector<CGSubMeshNode>();
		m_nVertexesCount= 0;
		m_nFacesCount	= 0;

		// Full opacity. QuickRender passes this value as the alpha of glColor4f for every submesh.
		m_fAlfa			= 1.0f;
}

	public int GetSubMeshesCount()
	{
		return m_arrSubMeshes.size();
	}

	public CGSubMeshNode GetSubMesh(int nIndex)
	{
		return m_arrSubMeshes.elementAt(nIndex);
	}

	public int GetVertexesCount()
	{
		return m_nVertexesCount;
	}

	public int GetFacesCount()
	{
		return m_nFacesCount;
	}

	/**
	 * Replaces only m_pTexture1 in each submesh, then recurses into every child, so the whole
	 * subtree shares the texture. m_pTexture3 is kept, so a submesh with a lightmap still takes
	 * the multitexture path.
	 */
	@Override
	public void SetMainTexture(CGTexture pTexture)
	{
		int i;
		int nSize = m_arrSubMeshes.size();

		for (i = 0; i < nSize; i++)
		{
			CGSubMeshNode pSubMesh = m_arrSubMeshes.elementAt(i);

			pSubMesh.m_pTexture1 = pTexture;
		}

		nSize = m_arrChildMeshes.size();
		for (i = 0; i < nSize; i++)
		{
			CGMesh pMesh = m_arrChildMeshes.elementAt(i);
			pMesh.SetMainTexture(pTexture);
		}
	}

	/**
	 * Does the same replacement, but only for this node's own submeshes; children keep their
	 * textures.
	 */
	@Override
	public void SetMainTextureNoChild(CGTexture pTexture)
	{
		int i;
		int nSize = m_arrSubMeshes.size();

		for (i = 0; i < nSize; i++)
		{
			CGSubMeshNode pSubMesh = m_arrSubMeshes.elementAt(i);

			pSubMesh.m_pTexture1 = pTexture;
		}
	}

	/**
	 * Returns 1 on every path. When bAllowChangeBlend is false, no texture is bound, so each
	 * submesh draws with whatever unit 0 already holds.
	 */
	@Override
	public int QuickRender(boolean bAllowChangeBlend)	// rychly render mesh objektu
	{
		// Only the first submesh decides the path. If it has texture 3, every submesh is drawn
		// multitextured, and a later submesh with a null texture 3 is drawn with unit 1 disabled.
		if( m_arrSubMeshes.size() > 0 && m_arrSubMeshes.elementAt(0).m_pTexture3 != null)
		{
			return QuickRenderMultiTex(bAllowChangeBlend);
		}
			// Re-enables the texture coordinate array, because QuickRenderMultiTex turns it off
			// before returning.
			OpenGLRenderer.GL.glEnableClientState( GL10.GL_VERTEX_ARRAY ); // enabling vertex array GL_VERTEX_ARRAY
            OpenGLRenderer.GL.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
            OpenGLRenderer.GL.glDisableClientState( GL10.GL_COLOR_ARRAY );

			OpenGLRenderer.GL.glMatrixMode( GL10.GL_MODELVIEW ) ;
			OpenGLRenderer.GL.glLoadIdentity();
			OpenGLRenderer.GL.glLoadMatrixf( m_CurrentMatrix, 0 );


		if((m_dwFlags & 0x1000) == 0)	// pokud je objekt viditelny...
		{	
			int nSize = m_arrSubMeshes.size();
            for (int i = 0; i < nSize; i++)
			{
				CGSubMeshNode pSubMesh = m_arrSubMeshes.elementAt(i);

				if(bAllowChangeBlend)
				{
					OpenGLRenderer.GL.glActiveTexture ( GL10.GL_TEXTURE0 );
					pSubMesh.m_pTexture1.Activate();
				}

                OpenGLRenderer.GL.glColor4f(1.0f, 1.0f, 1.0f, this.m_fAlfa) ;

                OpenGLRenderer.GL.glVertexPointer( 3, GL10.GL_FLOAT, 0, pSubMesh.m_fVertexBuffer );
                OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, pSubMesh.m_fTexCoordBuffer );
                // This is a non-indexed draw: m_iFaceNr*3 vertices are read in order, so 20 faces
                // draw 60 vertices and the buffer must hold three vertices per face.
                OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLES, 0, pSubMesh.m_iFaceNr*3);
			}
		}

		return 1;
	}

	/**
	 * Draws each submesh with unit 0 holding m_pTexture1 in replace mode and unit 1 holding
	 * m_pTexture3, which reads the second UV set.
	 */
	public int QuickRenderMultiTex(boolean bAllowChangeBlend)	// rychly render mesh objektu
	{
			OpenGLRenderer.GL.glEnableClientState( GL10.GL_VERTEX_ARRAY ); // enabling vertex array GL_VERTEX_ARRAY
            OpenGLRenderer.GL.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
            OpenGLRenderer.GL.glDisableClientState( GL10.GL_COLOR_ARRAY );

			OpenGLRenderer.GL.glMatrixMode( GL10.GL_MODELVIEW ) ;
			OpenGLRenderer.GL.glLoadIdentity();
			OpenGLRenderer.GL.glLoadMatrixf( m_CurrentMatrix, 0 );


		if((m_dwFlags & 0x1000) == 0)	// pokud je objekt viditelny...
		{	
			int nSize = m_arrSubMeshes.size();
            for (int i = 0; i < nSize; i++)
			{
				CGSubMeshNode pSubMesh = m_arrSubMeshes.elementAt(i);

				if(bAllowChangeBlend)
				{

					OpenGLRenderer.GL.glActiveTexture ( GL10.GL_TEXTURE0 );
					pSubMesh.m_pTexture1.Activate();
					OpenGLRenderer.GL.glTexEnvi( GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE );
					OpenGLRenderer.GL.glEnable(GL10.GL_TEXTURE_2D);

					OpenGLRenderer.GL.glActiveTexture ( GL10.GL_TEXTURE1 );
					if(pSubMesh.m_pTexture3 == null)
						OpenGLRenderer.GL.glDisable(GL10.GL_TEXTURE_2D);
					else
					{
					pSubMesh.m_pTexture3.Activate();
					OpenGLRenderer.GL.glTexEnvi(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, 0x8570);	// color.
					OpenGLRenderer.GL.glTexEnvi(GL10.GL_TEXTURE_ENV, 0x8571, GL10.GL_MODULATE);	
					OpenGLRenderer.GL.glTexEnvi(GL10.GL_TEXTURE_ENV, 0x8580, 0x8578 );
					OpenGLRenderer.GL.glTexEnvi(GL10.GL_TEXTURE_ENV, 0x8581, GL10.GL_TEXTURE );
					OpenGLRenderer.GL.glTexEnvi(GL10.GL_TEXTURE_ENV, 0x8590, GL10.GL_SRC_COLOR );
					OpenGLRenderer.GL.glTexEnvi(GL10.GL_TEXTURE_ENV, 0x8591, GL10.GL_SRC_COLOR );
					OpenGLRenderer.GL.glTexEnvi(GL10.GL_TEXTURE_ENV, 0x8572, GL10.GL_MODULATE);	
					OpenGLRenderer.GL.glTexEnvi(GL10.GL_TEXTURE_ENV, 0x8588, 0x8578 );
					OpenGLRenderer.GL.glTexEnvi(GL10.GL_TEXTURE_ENV, 0x8589, GL10.GL_TEXTURE );
					OpenGLRenderer.GL.glTexEnvi(GL10.GL_TEXTURE_ENV, 0x8598, GL10.GL_SRC_ALPHA );
					OpenGLRenderer.GL.glTexEnvi(GL10.GL_TEXTURE_ENV, 0x8599, GL10.GL_SRC_ALPHA );
					
					OpenGLRenderer.GL.glEnable(GL10.GL_TEXTURE_2D);
					}
					
				}

                OpenGLRenderer.GL.glColor4f(1.0f, 1.0f, 1.0f, this.m_fAlfa) ;

                OpenGLRenderer.GL.glVertexPointer( 3, GL10.GL_FLOAT, 0, pSubMesh.m_fVertexBuffer );
				// glTexCoordPointer applies to the client-active unit, so each pointer must follow
				// its glClientActiveTexture call. Unit 0 reads m_fTexCoordBuffer and unit 1 reads
				// m_fTex2CoordBuffer.
				OpenGLRenderer.GL.glClientActiveTexture(GL10.GL_TEXTURE0);
                OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, pSubMesh.m_fTexCoordBuffer );
                OpenGLRenderer.GL.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );

				OpenGLRenderer.GL.glClientActiveTexture(GL10.GL_TEXTURE1);
				OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, pSubMesh.m_fTex2CoordBuffer);
				OpenGLRenderer.GL.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );


                OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLES, 0, pSubMesh.m_iFaceNr*3);
			}
		}
			
		// Leaves both coordinate arrays off, unit 1 texturing off and unit 0 active, so a
		// following single-texture draw starts from unit 0 alone.
		OpenGLRenderer.GL.glClientActiveTexture(GL10.GL_TEXTURE1);
		OpenGLRenderer.GL.glDisableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
		OpenGLRenderer.GL.glClientActiveTexture(GL10.GL_TEXTURE0);
		OpenGLRenderer.GL.glDisableClientState( GL10.GL_TEXTURE_COORD_ARRAY );	
		
		OpenGLRenderer.GL.glActiveTexture ( GL10.GL_TEXTURE1 );
		OpenGLRenderer.GL.glDisable( GL10.GL_TEXTURE_2D );
		OpenGLRenderer.GL.glActiveTexture ( GL10.GL_TEXTURE0 );
		
		return 1;
	}

    /**
     * Clears only this node's submeshes and totals; the node's entry in the root's normal or alpha
     * list is not removed here.
     */
    @Override
	public void Destroy()
	{
		super.Destroy();

		m_arrSubMeshes.removeAllElements();
		m_nVertexesCount	= 0;
		m_nFacesCount		= 0;
	}

    /**
     * Reads one node record and then its children, in this order: 5 skipped bytes, name, flags,
     * 16-float matrix, submeshes, animation frames, child records. The stream must be positioned
     * just after the type int, which the caller has already read.
     */
    @Override
	public int LoadObject(DataInputStream FileRead, CGMesh pParent, CGMesh pMain) throws IOException
	{
		m_dwFlags |= 1;
		m_dwFlags |= 2;

		m_pParentMesh = pParent;
		// pMain must already have its root set, because every node in the tree takes its root from
		// pMain.
		SetMeshRoot(pMain.GetMeshRoot());

        FileRead.readByte();
		FileRead.readByte();
        FileRead.readByte();
        FileRead.readByte();
        FileRead.readByte();

		int nNameSize	= CGDIS.readInt(FileRead);
		char []szName = new char[nNameSize];
		for(int i=0;i<nNameSize;i++)
		{
			// Each byte is widened to one char through & 0xFF, so byte 0xE9 becomes char 233
			// rather than a negative value.
			szName[i] = (char)(FileRead.readByte() & 0xFF);
		}
		m_szName = new String(szName);

		//alfa mesh
  		if( m_szName.length() > 8 && m_szName.getBytes()[3] == 'A' && m_szName.getBytes()[4] == 'L' && m_szName.getBytes()[5] == 'F' && m_szName.getBytes()[6] == 'A')
		{
			// A name longer than 8 characters with ALFA at indexes 3 to 6, such as objALFA_1, goes
			// to the alpha list; objWALL_1 goes to the normal list. A parent registers before its
			// children load, so each list follows stream order.
			pMain.GetMeshRoot().AddToAlpha(this);
			m_bAlphaEnabled = true;
		}
		else
		{
			pMain.GetMeshRoot().AddToNormal(this);
			m_bAlphaEnabled = false;
		}

		// Replaces the whole flags word. Bit 0x1000 of this value makes both render methods skip
		// drawing.
		m_dwFlags	= CGDIS.readInt(FileRead);

		//********************** pocatecni zmena matice

		m_InitMatrix = new float[16];
		for (int i = 0; i<16; i++)
		{
			m_InitMatrix[i] = CGDIS.readFloat(FileRead);
		}


		//********************* submeshe

		int nCount = CGDIS.readInt(FileRead);
		if( nCount > 0 )
		{
			// Each submesh record holds, in order: two name strings, two lightmap strings, a color
			// map string, eight material floats, a skipped block, vertices and faces.
			for(int i=0; i<nCount; i++)
			{
				CGSubMeshNode pSubMesh = new CGSubMeshNode();
				m_arrSubMeshes.addElement(pSubMesh);

				int nSize;
				// Only this second length-prefixed string, szTemp2, names the texture.
				nSize = CGDIS.readInt(FileRead);
				char[] szTemp1 = new char [nSize];
				for(int k=0; k<nSize; k++)
				{
					szTemp1[k] = (char)(FileRead.readByte() & 0xFF);
				}

				nSize = CGDIS.readInt(FileRead);
				char[] szTemp2 = new char[nSize];

				for(int k=0; k<nSize; k++)
				{
					szTemp2[k] = (char)(FileRead.readByte() & 0xFF);
				}

				// force the .png extension
				szTemp2[nSize-3] = 'p';
				szTemp2[nSize-2] = 'n';
				szTemp2[nSize-1] = 'g';

				// The last three characters are overwritten, so wall.tga becomes wall.png.
				String szTemp = new String(szTemp2);

				// A texture name starting with lm_ is treated as a lightmap and goes to
				// m_pTexture3 instead of m_pTexture1. Every path gets a leading slash.
				if(szTemp2[0] == 'l' && szTemp2[1] == 'm'  && szTemp2[2] == '_')
					pSubMesh.m_pTexture3 = TextureManager.CreateFilteredTexture("/" + szTemp.intern());
				else
					pSubMesh.m_pTexture1 = TextureManager.CreateFilteredTexture("/" + szTemp.intern());

				int nLightMapSize = 0 ;
				nLightMapSize = CGDIS.readInt(FileRead);
				char[] szLightMapName = new char[nLightMapSize+1];
				for(int k=0; k<nLightMapSize; k++)
				{
					szLightMapName[k] = (char)(FileRead.readByte() & 0xFF);
				}
				szLightMapName[nLightMapSize] = '\0';

				int nLightMapSizeString = 0;
				// The second lightmap string is the name that is resolved into a texture; the same
				// .png forcing is applied to it.
				nLightMapSizeString = CGDIS.readInt(FileRead);
				char[] szLightMapNameString = new char[nLightMapSizeString];
				for(int k=0; k<nLightMapSizeString; k++)
					szLightMapNameString[k] = (char)(FileRead.readByte() & 0xFF);

				// force the .png extension
				szLightMapNameString[nLightMapSizeString-3] = 'p';
				szLightMapNameString[nLightMapSizeString-2] = 'n';
				szLightMapNameString[nLightMapSizeString-1] = 'g';

				String szTemp3 = new String(szLightMapNameString);


				// If the texture name was not a lightmap, this name becomes m_pTexture3 unless it
				// equals EMPTY_LMAP.png, ignoring case. Otherwise it fills m_pTexture1, so
				// lm_room.png followed by brick.png gives texture 3 lm_room.png and texture 1
				// brick.png.
				if(pSubMesh.m_pTexture3 == null)
				{
					if(!szTemp3.equalsIgnoreCase("EMPTY_LMAP.png"))
						pSubMesh.m_pTexture3 = TextureManager.CreateFilteredTexture("/" + szTemp3.intern());
				}
				else
				{
					if(pSubMesh.m_pTexture1 == null)
						pSubMesh.m_pTexture1 = TextureManager.CreateFilteredTexture("/" + szTemp3.intern());
				}

				int ColorMapSizeLen = 0;
				ColorMapSizeLen = CGDIS.readInt(FileRead);
				char[] szColorMap = new char[ColorMapSizeLen+1];
				for(int k=0; k<ColorMapSizeLen; k++)
				{
					szColorMap[k] = (char)(FileRead.readByte() & 0xFF);
				}
				szColorMap[ColorMapSizeLen] = '\0';

				// Eight material floats in fixed order, stored on the submesh as read.
				pSubMesh.m_fBumpScale			= CGDIS.readFloat(FileRead);
				pSubMesh.m_fGlossyScale			= CGDIS.readFloat(FileRead);
				pSubMesh.m_fSpecularScale		= CGDIS.readFloat(FileRead);
				pSubMesh.m_fSpecularExpon		= CGDIS.readFloat(FileRead);
				pSubMesh.m_fLightScale			= CGDIS.readFloat(FileRead);
				pSubMesh.m_fSpecularColorR		= CGDIS.readFloat(FileRead);
				pSubMesh.m_fSpecularColorG		= CGDIS.readFloat(FileRead);
				pSubMesh.m_fSpecularColorB		= CGDIS.readFloat(FileRead);
 
				// A length-prefixed block, skipped by reading and discarding each byte.
				int temp = CGDIS.readInt(FileRead);
				for(int k=0; k<temp; k++)
					FileRead.readByte();	  

				//****************** vertexy

				pSubMesh.m_iVertNr	= CGDIS.readInt(FileRead);
				pSubMesh.m_arrVert	= new CUSTOMVERTEX[pSubMesh.m_iVertNr];
				for(int k=0; k<pSubMesh.m_iVertNr; k++)
				{
					pSubMesh.m_arrVert[k] = new CUSTOMVERTEX();
					pSubMesh.m_arrVert[k].position[0] = CGDIS.readFloat(FileRead);
					pSubMesh.m_arrVert[k].position[1] = CGDIS.readFloat(FileRead);
					pSubMesh.m_arrVert[k].position[2] = CGDIS.readFloat(FileRead);

					pSubMesh.m_arrVert[k].normal[0] = CGDIS.readFloat(FileRead);
					pSubMesh.m_arrVert[k].normal[1] = CGDIS.readFloat(FileRead);
					pSubMesh.m_arrVert[k].normal[2] = CGDIS.readFloat(FileRead);

					pSubMesh.m_arrVert[k].tu = CGDIS.readFloat(FileRead);
					pSubMesh.m_arrVert[k].tv = CGDIS.readFloat(FileRead);

					pSubMesh.m_arrVert[k].tu2 = CGDIS.readFloat(FileRead);
					pSubMesh.m_arrVert[k].tv2 = CGDIS.readFloat(FileRead);

					pSubMesh.m_arrVert[k].index_weight_12[0] = CGDIS.readFloat(FileRead);
					pSubMesh.m_arrVert[k].index_weight_12[1] = CGDIS.readFloat(FileRead);
					pSubMesh.m_arrVert[k].index_weight_12[2] = CGDIS.readFloat(FileRead);
					pSubMesh.m_arrVert[k].index_weight_12[3] = CGDIS.readFloat(FileRead);

					pSubMesh.m_arrVert[k].index_weight_34[0] = CGDIS.readFloat(FileRead);
					pSubMesh.m_arrVert[k].index_weight_34[1] = CGDIS.readFloat(FileRead);
					pSubMesh.m_arrVert[k].index_weight_34[2] = CGDIS.readFloat(FileRead);
					pSubMesh.m_arrVert[k].index_weight_34[3] = CGDIS.readFloat(FileRead);
				}

				//****************** facy

				pSubMesh.m_iFaceNr = CGDIS.readInt(FileRead);
				pSubMesh.m_pIndexes = new short [3*pSubMesh.m_iFaceNr];
				for(int k=0; k<3*pSubMesh.m_iFaceNr; k++)
				{
					int z = CGDIS.readInt(FileRead);
					pSubMesh.m_pIndexes[k] = (short)z;
				}
				// Called only once both the vertex and index arrays of this submesh are filled.
				pSubMesh.CreateBuffers(5000);
			}
		}
		
		// The totals are rebuilt from zero, so submeshes of 100 and 50 vertices give 150.
		m_nVertexesCount	= 0;
		m_nFacesCount		= 0;
		int nSize = m_arrSubMeshes.size();
		for (int i = 0; i<nSize; i++)
		{
			CGSubMeshNode pSubMesh = m_arrSubMeshes.elementAt(i);

			m_nVertexesCount	+= pSubMesh.m_iVertNr;
			m_nFacesCount		+= pSubMesh.m_iFaceNr;
		}

		// Each animation frame is a 16-float matrix. The vector is created only when the count is
		// positive.
		int nAnimCount = CGDIS.readInt(FileRead);
			
		if( nAnimCount > 0 )
		{
			m_arrAnimation = new Vector<SAnimation>();

			for (int i = 0 ;i<nAnimCount; i++)
			{
				SAnimation pAnim = new SAnimation();
				for(int k=0;k<16;k++)
				{
					pAnim.matrix[k] = CGDIS.readFloat(FileRead);
				}

				m_arrAnimation.addElement(pAnim);
			}
		}

		nCount = CGDIS.readInt(FileRead);// podrizene objekty

		if( nCount > 0 )
		{
			m_arrChildMeshes = new Vector<CGMesh>();
			for(int i=0; i<nCount; i++)
			{
				CGMesh pChild = null;

				// Uses the same type codes as the constructors: 1 for CGMeshNode and 3 for
				// CGMeshSlot. Children load depth-first with this node as parent and the same
				// pMain, so the tree shares one root.
				int nType = CGDIS.readInt(FileRead);

				if(nType == 1)
				{
					pChild = new CGMeshNode();
				}
				else if(nType == 3)
				{
					pChild = new CGMeshSlot();
				}

				pChild.LoadObject(FileRead, this, pMain);
				m_arrChildMeshes.addElement(pChild);	// vlozeni child submesshe
			}
		}

		return 1;
	}

	/**
	 * Returns the field itself, so changes made through it reach rendering, but the totals are not
	 * recomputed.
	 */
	public Vector<CGSubMeshNode> getArrSubMeshes() {
		return m_arrSubMeshes;
	}
}
