package dormerix.particles;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGEngineRenderer;
import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The quad every particle is drawn through. Its corners come in the order top-left, top-right,
 * bottom-left, bottom-right of the particle, which is a triangle strip as it stands. Positions come in the 800x480 game
 * space and are mapped to the screen as the engine maps its own drawing.
 */
public class CGParticlePlanarObject
{
	static int m_nActive = 0;

	private float[] m_Position = new float[12];
	private float[] m_UV = new float[8];
	private FloatBuffer m_fVertexBuffer;
	private FloatBuffer m_fTexCoordBuffer;
	private float m_fR = 1.0f, m_fG = 1.0f, m_fB = 1.0f, m_fA = 1.0f;
	private int m_nBillboard = 0;

	public CGParticlePlanarObject()
	{
		// GL10 client arrays need direct native-order buffers. The 12 floats are four xyz corners,
		// the 8 are four uv pairs, at 4 bytes each.
		ByteBuffer vbb = ByteBuffer.allocateDirect(m_Position.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		m_fVertexBuffer = vbb.asFloatBuffer();
		ByteBuffer tbb = ByteBuffer.allocateDirect(m_UV.length * 4);
		tbb.order(ByteOrder.nativeOrder());
		m_fTexCoordBuffer = tbb.asFloatBuffer();
	}

	void SetBillboard(int billboard)
	{
		m_nBillboard = billboard;
	}

	CGTexture LoadTexture(String name)
	{
		return TextureManager.AddTexture("/Particles/" + name);
	}

	void PrepareToDisplay(CGTexture tex, int additive)
	{
		GL10 gl = OpenGLRenderer.GL;
		tex.Activate();
		// Particles neither test nor write depth, and both windings draw; RestoreAfterDisplay
		// undoes this.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDepthMask(false);
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glEnable(GL10.GL_BLEND);
		// Additive mode adds alpha-weighted color. Otherwise the color must be premultiplied,
		// which Display supplies.
		if (additive != 0)
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		else
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	void SetPos(int vertex, float x, float y, float z)
	{
		// vertex runs from 0 to 3. Example: x 400 at scale 1.5 and offset 0 gives 600.
		m_Position[vertex * 3] = CGEngineRenderer.m_fScreenOffsetX + x * CGEngine.m_fEngineScale;
		m_Position[vertex * 3 + 1] = CGEngineRenderer.m_fScreenOffsetY + y * CGEngine.m_fEngineScale;
		m_Position[vertex * 3 + 2] = z;
	}

	/**
	 * The corners' offsets come y-up while the screen is y-down, so the top corners (0, 1) land
	 * below the bottom ones (2, 3): each corner takes the UV of the corner above or below it.
	 */
	void SetUV(int vertex, float u, float v)
	{
		// Swaps 0 with 2 and 1 with 3, so vertex 1 writes slot 3.
		int c = vertex ^ 2;
		m_UV[c * 2] = u;
		m_UV[c * 2 + 1] = v;
	}

	void SetColor(float r, float g, float b, float a)
	{
		m_fR = r;
		m_fG = g;
		m_fB = b;
		m_fA = a;
	}

	/** The bytes are unsigned: 1.0 was stored as 255, which reads as -1. */
	void SetColor(byte r, byte g, byte b, byte a)
	{
		// Example: byte 128 reads as -128; & 0xFF restores 128, about 0.502.
		SetColor((r & 0xFF) / 255.0f, (g & 0xFF) / 255.0f, (b & 0xFF) / 255.0f, (a & 0xFF) / 255.0f);
	}

	void Display()
	{
		GL10 gl = OpenGLRenderer.GL;
		m_fVertexBuffer.put(m_Position, 0, m_Position.length);
		// put leaves the position at the end. GL reads from the position, and the next put must
		// start at 0.
		m_fVertexBuffer.position(0);
		m_fTexCoordBuffer.put(m_UV, 0, m_UV.length);
		m_fTexCoordBuffer.position(0);
		// Premultiplied by alpha: r 1 with a 0.5 gives 0.5.
		gl.glColor4f(m_fR * m_fA, m_fG * m_fA, m_fB * m_fA, m_fA);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, m_fVertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);
		// Corners 0,1,2 and 1,2,3 form the two triangles.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	void RestoreAfterDisplay()
	{
		GL10 gl = OpenGLRenderer.GL;
		// Call this after PrepareToDisplay. Depth comes back on with LEQUAL, and front faces are
		// CW.
		gl.glDepthMask(true);
		gl.glFrontFace(GL10.GL_CW);
		gl.glDisable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
	}
}
