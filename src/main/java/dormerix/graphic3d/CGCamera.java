/*
 * Holds one static camera and builds its OpenGL projection with the look-at transform folded into
 * the projection matrix. Either setup method sets the viewport and projection and derives a
 * camera-facing rotation into m_BillboardMatrix for CGBillboard. It also reads the combined matrix
 * back into m_ProjectionMatrix. World2Screen projects with that stored matrix and an identity
 * modelview, so a setup call must come first, and again after any camera field changes.
 */
package dormerix.graphic3d;

import android.opengl.GLU;

import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CGCamera
{
	// KAMERA
	static public float m_fCameraX;
	static public float m_fCameraY;
	static public float m_fCameraZ;
	static public float m_fTargetX;
	static public float m_fTargetY;
	static public float m_fTargetZ;
	static public float m_fAspect;
	/**
	 * Half the vertical field of view in degrees, since both setups pass twice this value to
	 * gluPerspective.
	 */
	static public float m_fFOV;
	static public float m_fNearPlane;
	static public float m_fFarPlane;
	
	/**
	 * Scratch basis rewritten by each setup: dir_z points from the target toward the camera, and
	 * dir_x and dir_up complete the frame.
	 */
	protected static VectorF3 dir_z = new VectorF3();
	protected static VectorF3 dir_up = new VectorF3();
	protected static VectorF3 dir_x = new VectorF3();
	
    public static void SetupCamera (GL10 gl)
    {
        // The aspect below comes from this same size: 320 by 480 gives 0.6667.
        OpenGLRenderer.GL.glViewport(0, 0, m_nViewDX, m_nViewDY);		

		OpenGLRenderer.GL.glMatrixMode (GL10.GL_PROJECTION);
    	OpenGLRenderer.GL.glLoadIdentity ();          
        GLU.gluPerspective (OpenGLRenderer.GL, m_fFOV*2.0f, ((float) m_nViewDX / (float) m_nViewDY), m_fNearPlane, m_fFarPlane);
        // Applied while the projection stack is current, so the stored projection includes the
        // view transform and the modelview is left for objects.
        GLU.gluLookAt (OpenGLRenderer.GL, m_fCameraX, m_fCameraY, m_fCameraZ, m_fTargetX, m_fTargetY, m_fTargetZ, 0, 1, 0);                

        dir_z.x = m_fCameraX-m_fTargetX;
        dir_z.y = m_fCameraY-m_fTargetY;
        dir_z.z = m_fCameraZ-m_fTargetZ;
        
        VectorF3.VectorF3_Normalize(dir_z,dir_z);
                
        dir_up.x = 0; dir_up.y = 1; dir_up.z = 0;        
        // up × z gives the right axis, and z × x rebuilds an up axis perpendicular to both;
        // looking straight up or down makes up × z zero, so the result then depends on
        // VectorF3_Normalize.
        VectorF3.VectorF3_CrossProduct(dir_up, dir_z, dir_x);        
        VectorF3.VectorF3_Normalize(dir_x,dir_x);        

        VectorF3.VectorF3_CrossProduct(dir_z, dir_x, dir_up);        
        VectorF3.VectorF3_Normalize(dir_up,dir_up);  
        
        // The axes fill the columns of the column-major matrix, so a quad in the XY plane gets its
        // normal pointing toward the camera.
        m_BillboardMatrix[0] = dir_x.x;
        m_BillboardMatrix[1] = dir_x.y;
        m_BillboardMatrix[2] = dir_x.z;
        m_BillboardMatrix[3] = 0.0f;
                
        m_BillboardMatrix[4] = dir_up.x;
        m_BillboardMatrix[5] = dir_up.y;
        m_BillboardMatrix[6] = dir_up.z;
        m_BillboardMatrix[7] = 0.0f;
        
        m_BillboardMatrix[8] = dir_z.x;
        m_BillboardMatrix[9] = dir_z.y;
        m_BillboardMatrix[10] = dir_z.z;
        m_BillboardMatrix[11] = 0.0f;      
        
        m_BillboardMatrix[12] = 0.0f;
        m_BillboardMatrix[13] = 0.0f;
        m_BillboardMatrix[14] = 0.0f;
        m_BillboardMatrix[15] = 1.0f;
        
        // Only this setup mirrors the rotation into m_BillboardMtx; after SetupMenuCamera it still
        // holds the last SetupCamera result.
        for(int i=0; i<16; i++)
        {
        	m_BillboardMtx.a[i] = m_BillboardMatrix[i];
        }        
        
        OpenGLRenderer.GL.glMatrixMode (GL10.GL_MODELVIEW);
        // The 64 bytes hold 16 values, and both views share them, so values written through
        // vpBuffer are read as floats through proBuffer.
        ByteBuffer bb = ByteBuffer.allocateDirect(64);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer proBuffer = bb.asFloatBuffer();
        IntBuffer vpBuffer = bb.asIntBuffer();
        // projection matrix read back as raw float bits (OES query)
        OpenGLRenderer.GL.glGetIntegerv(35214, vpBuffer );
        for(int i = 0;i<16;++i)
        	m_ProjectionMatrix[i] = proBuffer.get(i);
    }
    
    public static void SetupMenuCamera(GL10 gl, int iTopOffset)
    {
    	System.out.println("OffsetY="+iTopOffset);
    	
        // The lower edge rises by iTopOffset and the height shrinks by the same amount: 320 by 480
        // with offset 80 gives viewport (0, 80, 320, 400) and aspect 0.8.
        OpenGLRenderer.GL.glViewport(0, iTopOffset, m_nViewDX, m_nViewDY-iTopOffset);		        

		OpenGLRenderer.GL.glMatrixMode (GL10.GL_PROJECTION);
    	OpenGLRenderer.GL.glLoadIdentity ();          
        GLU.gluPerspective (OpenGLRenderer.GL, m_fFOV*2.0f, ((float) m_nViewDX / (float) (m_nViewDY-iTopOffset)), m_fNearPlane, m_fFarPlane);
        GLU.gluLookAt (OpenGLRenderer.GL, m_fCameraX, m_fCameraY, m_fCameraZ, m_fTargetX, m_fTargetY, m_fTargetZ, 0, 1, 0);                

        dir_z.x = m_fCameraX-m_fTargetX;
        dir_z.y = m_fCameraY-m_fTargetY;
        dir_z.z = m_fCameraZ-m_fTargetZ;
        
        VectorF3.VectorF3_Normalize(dir_z,dir_z);
                
        dir_up.x = 0; dir_up.y = 1; dir_up.z = 0;        
        VectorF3.VectorF3_CrossProduct(dir_up, dir_z, dir_x);        
        VectorF3.VectorF3_Normalize(dir_x,dir_x);        

        VectorF3.VectorF3_CrossProduct(dir_z, dir_x, dir_up);        
        VectorF3.VectorF3_Normalize(dir_up,dir_up);  
        
        m_BillboardMatrix[0] = dir_x.x;
        m_BillboardMatrix[1] = dir_x.y;
        m_BillboardMatrix[2] = dir_x.z;
        m_BillboardMatrix[3] = 0.0f;
                
        m_BillboardMatrix[4] = dir_up.x;
        m_BillboardMatrix[5] = dir_up.y;
        m_BillboardMatrix[6] = dir_up.z;
        m_BillboardMatrix[7] = 0.0f;
        
        m_BillboardMatrix[8] = dir_z.x;
        m_BillboardMatrix[9] = dir_z.y;
        m_BillboardMatrix[10] = dir_z.z;
        m_BillboardMatrix[11] = 0.0f;      
        
        m_BillboardMatrix[12] = 0.0f;
        m_BillboardMatrix[13] = 0.0f;
        m_BillboardMatrix[14] = 0.0f;
        m_BillboardMatrix[15] = 1.0f;
                
        OpenGLRenderer.GL.glMatrixMode (GL10.GL_MODELVIEW);
        ByteBuffer bb = ByteBuffer.allocateDirect(64);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer proBuffer = bb.asFloatBuffer();
        IntBuffer vpBuffer = bb.asIntBuffer();
        // projection matrix read back as raw float bits (OES query)
        OpenGLRenderer.GL.glGetIntegerv(35214, vpBuffer );
        for(int i = 0;i<16;++i)
        	m_ProjectionMatrix[i] = proBuffer.get(i);
    }    
    
    // WORLD 2 SCREEN POSITION
    
    protected static float []modelview       = new float [16];
    /**
     * Scratch for World2Screen; modelview stays identity because the view transform is already in
     * m_ProjectionMatrix.
     */
    protected static int [] view = new int [4];
    
    /**
     * World2Screen passes the Max values as gluProject's width and height, which equal the view
     * size only while the Min values are 0.
     */
    public static int m_nViewRectMinX = 0, m_nViewRectMinY = 0, m_nViewRectMaxX = 320, m_nViewRectMaxY = 480;
    public static int m_nViewDX = 320;
    public static int	m_nViewDY = 480;
    
    public static char m_bDefaultUpVector = 1;
    public static int m_nPortraitOrientation = 1;
    
    public static float [] m_View = new float[4];
    /**
     * Written only by the setup methods, from the matrix read back from GL.
     */
    static public float[] m_ProjectionMatrix = new float[16]; 
    
    // BILLBOARD
    public static float[]			m_BillboardMatrix = new float[16];
    /**
     * MatrixF44 copy of m_BillboardMatrix, refreshed only by SetupCamera.
     */
    public static MatrixF44 m_BillboardMtx = new MatrixF44();

    public static void SetupBillboardMatrix()
    {
    }
	
	/**
	 * nXY receives window x, y and depth, so it needs at least three elements; y counts up from
	 * the bottom of the view rectangle.
	 */
	public static void World2Screen (float worldX, float worldY, float worldZ, float[] nXY)
    {
        MatrixF44.IdentityMatrix(modelview);
        		
        view[0] =  m_nViewRectMinX;
        view[1] =  m_nViewRectMinY;
        view[2] =  m_nViewRectMaxX;
        view[3] =  m_nViewRectMaxY;

		GLU.gluProject(worldX, worldY, worldZ, modelview, 0, m_ProjectionMatrix, 0, view, 0, nXY, 0);            
    }	
	
	
	/**
	 * The setters only store values; the projection, the billboard rotation and World2Screen
	 * results change only at the next setup call.
	 */
	public static void SetCameraPos(float fX, float fY, float fZ)
	{
		m_fCameraX = fX;
		m_fCameraY = fY;
		m_fCameraZ = fZ;													
	}

	public static void SetCameraPosX(float fX)
	{
		m_fCameraX = fX;													
	}
	
	public static void SetCameraPosY(float fY)
	{
		m_fCameraY = fY;													
	}
	
	public static void SetCameraPosZ(float fZ)
	{
		m_fCameraZ = fZ;													
	}

	public static float GetCameraPosX()
	{
		return m_fCameraX;
	}
	
	public static float GetCameraPosY()
	{
		return m_fCameraY;
	}
	
	public static float GetCameraPosZ()
	{
		return m_fCameraZ;
	}
	
	public static void SetCameraTarget(float fX, float fY, float fZ)
	{
		m_fTargetX = fX;
		m_fTargetY = fY;
		m_fTargetZ = fZ;													
	}

	public static void SetCameraTargetX(float fX)
	{
		m_fTargetX = fX;													
	}
	
	public static void SetCameraTargetY(float fY)
	{
		m_fTargetY = fY;													
	}
	
	public static void SetCameraTargetZ(float fZ)
	{
		m_fTargetZ = fZ;													
	}

	public static float GetCameraTargetX()
	{
		return m_fTargetX;
	}
	
	public static float GetCameraTargetY()
	{
		return m_fTargetY;
	}
	
	public static float GetCameraTargetZ()
	{
		return m_fTargetZ;
	}
	
	public static void SetAspect(float fAspect)
	{
		m_fAspect = fAspect;
	}

	public static float GetAspect()
	{
		return m_fAspect;
	}

	public static void SetFOV(float fFOV)
	{
		m_fFOV = fFOV;
	}

	public static float GetFOV()
	{
		return m_fFOV;
	}

	public static void SetNearPlane(float fNearPlane)
	{
		m_fNearPlane = fNearPlane;
	}

	public static float GetNearPlane()
	{
		return m_fNearPlane;
	}

	public static void SetFarPlane(float fFarPlane)
	{
		m_fFarPlane = fFarPlane;
	}

	public static float GetFarPlane()
	{
		return m_fFarPlane;
	}

	

}
