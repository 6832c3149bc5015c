package dormerix.graphic3d;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CGShadowPlanar {

    // Planar Shadow: quad corner positions and texture coordinates
    private static float[] m_Position;
    private static float[] m_UV;
    private static FloatBuffer  m_fVertexBuffer;
    private static FloatBuffer  m_fTexCoordBuffer;

    public static CGTexture m_Texture;  // used texture

    public static void Init()
    {
        // The arrays are kept across repeated Init calls, but the direct buffers are reallocated
        // every time.
        if (m_Position == null)
            m_Position = new float[4 * 3];
        if (m_UV == null)
            m_UV = new float[4 * 2];

        // initialize Buffer
        ByteBuffer bb = ByteBuffer.allocateDirect(m_Position.length * 4);
        bb.order(ByteOrder.nativeOrder());
        m_fVertexBuffer = bb.asFloatBuffer();
        ByteBuffer tb = ByteBuffer.allocateDirect(m_UV.length * 4);
        tb.order(ByteOrder.nativeOrder());
        m_fTexCoordBuffer = tb.asFloatBuffer();
    }

    public static void Destroy()
    {
        m_Position = null;
        m_UV = null;
        m_fVertexBuffer = null;
        m_fTexCoordBuffer = null;
    }

    ///create and initialize values
    public static void Create(float _fXLength, float _fZLength, String _pTexName)
    {

        // setting shadow coordinates
        m_Position[0] = -_fXLength;
        m_Position[1] = 0.0f;
        m_Position[2] = -_fZLength;
        m_Position[3] = -_fXLength;
        m_Position[4] = 0.0f;
        m_Position[5] = _fZLength;
        m_Position[6] = _fXLength;
        m_Position[7] = 0.0f;
        m_Position[8] = -_fZLength;
        m_Position[9] = _fXLength;
        m_Position[10] = 0.0f;
        m_Position[11] = _fZLength;
        // Init must run first, or the buffers are null. position(0) rewinds so GL reads from the
        // start.
        m_fVertexBuffer.put(m_Position, 0, m_Position.length);
        m_fVertexBuffer.position(0);

        // setting texture coordinates
        m_UV[0] = 0.0f;
        m_UV[1] = 0.0f;
        m_UV[2] = 0.0f;
        m_UV[3] = 1.0f;
        m_UV[4] = 1.0f;
        m_UV[5] = 0.0f;
        m_UV[6] = 1.0f;
        m_UV[7] = 1.0f;
        m_fTexCoordBuffer.put(m_UV, 0, m_UV.length);
        m_fTexCoordBuffer.position(0);

        // load Texture for shadow
        m_Texture = TextureManager.CreateFilteredTexture(_pTexName);
    }

    ///Render the shadow
    public static void Render(CGTexture texture, float[] _pMatParent)
    {
        // setting blending methode
        OpenGLRenderer.GL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);

        // Depth test and depth writes are off, so the shadow neither hides geometry nor is hidden
        // by it. Both are re-enabled at the end.
        OpenGLRenderer.GL.glDisable(GL10.GL_DEPTH_TEST);  // disable Depth Buffer
        OpenGLRenderer.GL.glDepthMask(false);  // disable Depth Buffer

        // switch glCullFace to the other side to get a 2-sided polygon
        OpenGLRenderer.GL.glFrontFace(GL10.GL_CCW);

        OpenGLRenderer.GL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        OpenGLRenderer.GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        // we don't need normals - for primitives the color will be used
        OpenGLRenderer.GL.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        OpenGLRenderer.GL.glDisableClientState(GL10.GL_COLOR_ARRAY);

        // set projection and view Matrix to parent value
        OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
        OpenGLRenderer.GL.glLoadIdentity();
        OpenGLRenderer.GL.glLoadMatrixf(_pMatParent, 0);

        texture.Activate();
        // *** set color of the polygon ***
        // the texture will be modulated with the following color
        OpenGLRenderer.GL.glColor4f(1.0f,  1.0f, 1.0f, 1.0f);

        // load position and texture-coordinates
        OpenGLRenderer.GL.glVertexPointer(3, GL10.GL_FLOAT, 0, m_fVertexBuffer);
        OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);

        // render Quad
        OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        // Restores the clockwise winding and the blend and depth state that the rest of the
        // renderer relies on.
        OpenGLRenderer.GL.glFrontFace(GL10.GL_CW);

        OpenGLRenderer.GL.glDisable(GL10.GL_BLEND); // blending off
        OpenGLRenderer.GL.glEnable(GL10.GL_DEPTH_TEST);  // enable Depth Buffer
        OpenGLRenderer.GL.glDepthMask(true);  // enable Depth Buffer
    }

}
