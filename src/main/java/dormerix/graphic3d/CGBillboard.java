/*
 * Draws a textured square that faces the camera, using premultiplied-alpha blending and shared
 * static buffers. Init allocates the buffers, Create fills in the square's size, and Render places
 * it using the rotation that CGCamera.SetupCamera leaves in m_BillboardMatrix. The calls must come
 * in that order.
 */
package dormerix.graphic3d;

import dormerix.graphic2d.CGTexture;
import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CGBillboard {
	private static float[] 		m_GlobalMatrix;
	private static float[]			m_Position;
	private static float[]			m_UV;

	private static FloatBuffer		m_fVertexBuffer;
	private static FloatBuffer		m_fTexCoordBuffer;	
	
	public static void Init()
	{
		if(m_Position == null) m_Position = new float[12];
		if(m_UV == null) m_UV = new float[8];					
	    // Four bytes per float in direct, native-order storage for the GL pointer calls: four xyz
	    // corners and four uv pairs.
	    ByteBuffer vbb = ByteBuffer.allocateDirect(m_Position.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        m_fVertexBuffer = vbb.asFloatBuffer();

	    ByteBuffer tbb = ByteBuffer.allocateDirect(m_UV.length * 4);
	    tbb.order(ByteOrder.nativeOrder());
	    m_fTexCoordBuffer = tbb.asFloatBuffer();		
	    
	    if(m_GlobalMatrix == null) m_GlobalMatrix = new float[16];  
	}
	
	public static void Destroy()
	{
		m_Position = null;
		m_UV = null;
		m_GlobalMatrix = null;
		m_fVertexBuffer = null;
		m_fTexCoordBuffer = null;
	}
	
	public static void Create(float f)
	{
		// The corners run top-left, bottom-left, top-right, bottom-right, so the strip draws
		// triangles 0-1-2 and 1-2-3; f = 0.5 gives a 1 by 1 square in the z = 0 plane.
		m_Position[0] = -f;
		m_Position[1] = f;
		m_Position[2] = 0.0f;
		
		m_Position[3] = -f;
		m_Position[4] = -f;
		m_Position[5] = 0.0f;
		
		m_Position[6] = f;
		m_Position[7] = f;
		m_Position[8] = 0.0f;
		
		m_Position[9] = f;
		m_Position[10] = -f;
		m_Position[11] = 0.0f;
		m_fVertexBuffer.put(m_Position, 0, m_Position.length); 
	    // put leaves the position at the end, so it is reset for GL and for the next Create.
	    m_fVertexBuffer.position(0); 				
		
	    m_UV[0] = 0.0f;
		m_UV[1] = 0.0f;
		m_UV[2] = 0.0f;
		m_UV[3] = 1.0f;
		m_UV[4] = 1.0f;
		m_UV[5] = 0.0f;
		m_UV[6] = 1.0f;
		m_UV[7] = 1.0f;
	    m_fTexCoordBuffer.put(m_UV,0, m_UV.length); 
	    m_fTexCoordBuffer.position(0); 		
	}
	
	public static void Render(CGTexture texture, float x, float y, float z, float cR, float cG, float cB, float aleph)
	{
		if(aleph == 0.0f) return;
		
		OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);
		OpenGLRenderer.GL.glFrontFace (GL10.GL_CCW);		
		OpenGLRenderer.GL.glDisable( GL10.GL_DEPTH_TEST );

		OpenGLRenderer.GL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		OpenGLRenderer.GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		OpenGLRenderer.GL.glDisableClientState(GL10.GL_COLOR_ARRAY);		
		OpenGLRenderer.GL.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		
		MatrixF44.CopyMatrix(CGCamera.m_BillboardMatrix, m_GlobalMatrix);
		// In column-major layout these are the translation, so the camera rotation stays and the
		// square moves to (x, y, z).
		m_GlobalMatrix[12] = x;
		m_GlobalMatrix[13] = y;
		m_GlobalMatrix[14] = z;
		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();
		OpenGLRenderer.GL.glLoadMatrixf(m_GlobalMatrix,0);
			
		texture.Activate();
		
		// Premultiplied to match GL_ONE blending: white at aleph 0.5 gives (0.5, 0.5, 0.5, 0.5).
		OpenGLRenderer.GL.glColor4f(cR * aleph, cG * aleph, cB * aleph, aleph);

		OpenGLRenderer.GL.glVertexPointer(3, GL10.GL_FLOAT, 0, m_fVertexBuffer);		

		OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);
		
		OpenGLRenderer.GL.glDrawArrays (GL10.GL_TRIANGLE_STRIP, 0, 4);		
        
		// Afterwards these states are set to fixed values, not to what they were before.
		OpenGLRenderer.GL.glFrontFace(GL10.GL_CW);
	    OpenGLRenderer.GL.glDisable(GL10.GL_BLEND);			
	    OpenGLRenderer.GL.glEnable(GL10.GL_DEPTH_TEST);			
	    OpenGLRenderer.GL.glDepthFunc( GL10.GL_LEQUAL );
	}

}
