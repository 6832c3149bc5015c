/*
 * Holds one indexed triangle list with its textures and lighting factors, and turns the indexed
 * vertices into flat, unindexed arrays for drawing. A loader fills m_pIndexes and m_arrVert.
 * CreateBuffers then copies each face's three vertices into direct native-order FloatBuffers for
 * position, normal and two texture coordinate sets, and drops the index and vertex arrays. After
 * that call only the buffers remain, so the source arrays cannot be read again.
 */
package dormerix.graphic3d;

import dormerix.graphic2d.CGTexture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class CGSubMeshNode{

    // index triangle list of the SubMeshNode
    public int			 		m_iFaceNr = 0;       // number of faces
    public int			 		m_iVertNr = 0;       // number of vertices
    /**
     * Three entries per face, each an index into m_arrVert; CreateBuffers clears it.
     */
    public short[]			 		m_pIndexes = null;       // indexes

    // Mesh data:
    // VERTEXBUFFER contains only one Vertex position
    // NORMALBUFFER contains only one of the Vertex-Normale
    // UVBUFFER contains only one TextureKoordinate

    public CGTexture 			  		m_pTexture1 = null;
    CGTexture 			  		m_pTexture3 = null;
    protected  float    			m_fSpecularColorR = 1.0f;
    protected  float    			m_fSpecularColorG = 1.0f;
    protected  float    			m_fSpecularColorB = 1.0f;
    protected  float    			m_fSpecularScale = 0.0f;
    protected  float    			m_fSpecularExpon = 0.0f;
    protected  float	     	    m_fLightScale = 0.0f;
    protected  float	            m_fBumpScale = 0.0f;
    protected  float	            m_fGlossyScale = 0.0f;

    /**
     * After CreateBuffers each buffer holds three entries per face in face order, with no vertex
     * shared between faces.
     */
    public FloatBuffer     				m_fVertexBuffer = null;
    public FloatBuffer		 			m_fNormalBuffer = null;
    public FloatBuffer				    m_fTexCoordBuffer = null;
    public FloatBuffer				    m_fTex2CoordBuffer = null;


    public ShortBuffer				    m_fIndexesBuffer;

    // temporary data for easier loading
    public CUSTOMVERTEX[] 			    m_arrVert = null;

    /// creates four generic buffers from the index- and vertex array
    public void CreateBuffers(int _iTotalFaces)
    {
        // The buffers and source arrays are left untouched in this case.
        if(_iTotalFaces == 0) // nothing to build without faces
            return;
        // Caps the face count at the given total, so 120 faces with a total of 100 builds only the
        // first 100.
        if(m_iFaceNr > _iTotalFaces)
            m_iFaceNr = _iTotalFaces;

        // Each face adds 3 vertices of 3 floats for positions and normals and 2 floats per UV set,
        // so 100 faces need 900 floats for positions and 600 for each UV set.
        float[] fVertices = new float[m_iFaceNr * 3 * 3];
        float[] fNormales = new float[m_iFaceNr * 3 * 3];
        float[] fTexCoords = new float[m_iFaceNr * 3 * 2];
        float[] fTexCoords2 = new float[m_iFaceNr * 3 * 2];


        for(int i = 0; i < m_iFaceNr; i++)
        {
            // The indices of face i sit at 3i, 3i+1 and 3i+2 and must lie within m_arrVert. The
            // outputs start at 9i for positions and normals and at 6i for UVs.
            int i1 = (int)m_pIndexes[i * 3];
            int i2 = (int)m_pIndexes[i * 3 + 1];
            int i3 = (int)m_pIndexes[i * 3 + 2];

            fVertices[9 * i] = m_arrVert[i1].position[0];
            fVertices[9 * i + 1] = m_arrVert[i1].position[1];
            fVertices[9 * i + 2] = m_arrVert[i1].position[2];

            fVertices[9 * i + 3] = m_arrVert[i2].position[0];
            fVertices[9 * i + 4] = m_arrVert[i2].position[1];
            fVertices[9 * i + 5] = m_arrVert[i2].position[2];

            fVertices[9 * i + 6] = m_arrVert[i3].position[0];
            fVertices[9 * i + 7] = m_arrVert[i3].position[1];
            fVertices[9 * i + 8] = m_arrVert[i3].position[2];

            fNormales[9 * i] = m_arrVert[i1].normal[0];
            fNormales[9 * i + 1] = m_arrVert[i1].normal[1];
            fNormales[9 * i + 2] = m_arrVert[i1].normal[2];

            fNormales[9 * i + 3] = m_arrVert[i2].normal[0];
            fNormales[9 * i + 4] = m_arrVert[i2].normal[1];
            fNormales[9 * i + 5] = m_arrVert[i2].normal[2];

            fNormales[9 * i + 6] = m_arrVert[i3].normal[0];
            fNormales[9 * i + 7] = m_arrVert[i3].normal[1];
            fNormales[9 * i + 8] = m_arrVert[i3].normal[2];

            fTexCoords[6 * i] = m_arrVert[i1].tu;
            // V is flipped as 1 - tv, so tv 0.25 becomes 0.75. The second UV set is flipped the
            // same way.
            fTexCoords[6 * i + 1] = 1 - m_arrVert[i1].tv;
            fTexCoords[6 * i + 2] = m_arrVert[i2].tu;
            fTexCoords[6 * i + 3] = 1 - m_arrVert[i2].tv;
            fTexCoords[6 * i + 4] = m_arrVert[i3].tu;
            fTexCoords[6 * i + 5] = 1 - m_arrVert[i3].tv;

            fTexCoords2[6 * i] = m_arrVert[i1].tu2;
            fTexCoords2[6 * i + 1] = 1 - m_arrVert[i1].tv2;
            fTexCoords2[6 * i + 2] = m_arrVert[i2].tu2;
            fTexCoords2[6 * i + 3] = 1 - m_arrVert[i2].tv2;
            fTexCoords2[6 * i + 4] = m_arrVert[i3].tu2;
            fTexCoords2[6 * i + 5] = 1 - m_arrVert[i3].tv2;
        }

        // delete vertices
        m_arrVert = null;

        // store vertex, normal and texture infos in vertex-, normal- and texture-buffer
        // a float is 4 bytes in java therefore sizeof[float] = 4.
        ByteBuffer bb = ByteBuffer.allocateDirect(fVertices.length * 4);
        // Direct buffers in native byte order with 4 bytes per float, as OpenGL ES needs. The
        // position is reset to 0 after each put so reading starts at the first element.
        bb.order(ByteOrder.nativeOrder());
        m_fVertexBuffer = bb.asFloatBuffer();
        m_fVertexBuffer.put(fVertices);

        m_fVertexBuffer.position(0);

        bb = ByteBuffer.allocateDirect(fNormales.length * 4);
        bb.order(ByteOrder.nativeOrder());
        m_fNormalBuffer = bb.asFloatBuffer();
        m_fNormalBuffer.put(fNormales);
        m_fNormalBuffer.position(0);

        bb = ByteBuffer.allocateDirect(fTexCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        m_fTexCoordBuffer = bb.asFloatBuffer();
        m_fTexCoordBuffer.put(fTexCoords);
        m_fTexCoordBuffer.position(0);

        bb = ByteBuffer.allocateDirect(fTexCoords2.length * 4);
        bb.order(ByteOrder.nativeOrder());
        m_fTex2CoordBuffer = bb.asFloatBuffer();
        m_fTex2CoordBuffer.put(fTexCoords2);
        m_fTex2CoordBuffer.position(0);

        // delete indices
        m_pIndexes = null;
    }

}
