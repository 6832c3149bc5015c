/*
 * Draws 2D sprites, texture regions, filled rectangles, triangles and lines with OpenGL ES 1.x
 * through the fixed-function pipeline and static shared state. Prepare2DView sets a pixel-space
 * orthographic view and allocates one pair of 8-float arrays with matching direct FloatBuffers;
 * the builders (Create, CreateClippedGood, CreateTriangle, Line2D, Line3D) overwrite them, and the
 * Render variants bind and draw them. Prepare2DView must therefore run before the first build, and
 * each build must be drawn before the next one overwrites the buffers. Blending uses premultiplied
 * alpha, so tinted draws scale RGB by alpha. A clip rectangle set through SetClip is consulted by
 * the line clipper, by CreateClippedGood and by the early-outs of most drawing methods.
 */
package dormerix.graphic2d;

import android.graphics.Canvas;

import dormerix.graphic3d.MatrixF44;
import dormerix.project_gameplay.CGEngine;
import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Graphic2D
{	
	/**
	 * Last color given to SetColor, kept whole and split into 0–255 channels that DrawLine and the
	 * four-argument FillRect divide by 255 to get GL's 0..1 range.
	 */
	private static int m_nActiveColor, m_nActiveColorR, m_nActiveColorG, m_nActiveColorB;
	
	/**
	 * Reads color as 0xRRGGBB and ignores the top byte; for example 0xFF8040 gives R=255, G=128,
	 * B=64, and later fills with it are opaque.
	 */
	public static void SetColor (int color)
	{
		m_nActiveColor = color;
		m_nActiveColorR = (color>>16) & 0xFF;
		m_nActiveColorG = (color>>8) & 0xFF;
		m_nActiveColorB = color & 0xFF;		
	}	
	public static void DrawDebugString(String str, int dX, int dY, int dFlags)
	{
		
	}
	public static void DrawLine(int x1, int y1, int x2, int y2)
	{
		// The alpha passed on to Line2D is fixed at 1.0.
		Line2D(x1, y1, x2, y2, (float) m_nActiveColorR/255.0f, (float) m_nActiveColorG/255.0f, (float) m_nActiveColorB/255.0f);
	}
	public static void FillRect(int x, int y, int width, int height)
	{
		// Turns width and height into an end corner, so (10, 20, 30, 40) fills from (10, 20) to
		// (40, 60), always at alpha 1.
		FillRect(x, y, x + width, y + height, 
				(float) m_nActiveColorR / 255.0f, 
				(float) m_nActiveColorG / 255.0f, 
				(float) m_nActiveColorB / 255.0f, 
				1.0f);
	}
	 
	public static void ClearScreen(int x, int y, int width, int height, long color)
	{
		// color is ARGB in the low 32 bits, so 0x80FF0000 gives r=255, g=0, b=0 and a=128, about
		// 0.502 after dividing by 255.
		long r = ((color & 0xFF0000L) >> 16);
		long g = ((color & 0xFF00L) >> 8);
		long b = ((color & 0xFFL));
		// a takes every bit above bit 23, which for a 32-bit ARGB value is the alpha byte; an
		// alpha of 0 makes FillRect return early, so nothing is drawn.
		long a = ((color & ~0xFFFFFFL) >> 24);
		
		FillRect(x, y, x + width, y + height, (float) r / 255.0f, (float) g / 255.0f, (float) b / 255.0f, (float) a / 255.0f);
	}

	public static void FlushGraphics()
	{
		
	}

	public static void SetDrawContext(Canvas inCanvas)
	{
		
	}
	
	//--------------------------------------------------------------------------------------------
	// Init rendera 2D
	//--------------------------------------------------------------------------------------------
	public static void Prepare2DView(int Width, int Height)
	{
		OpenGLRenderer.GL.glViewport(0, 0, Width, Height);

		OpenGLRenderer.GL.glMatrixMode(GL11.GL_PROJECTION);
		OpenGLRenderer.GL.glLoadIdentity();
		// Top is 0 and bottom is Height, so y grows downward from a top-left origin with one unit
		// per pixel, matching the clip rectangle's coordinates.
		OpenGLRenderer.GL.glOrthof(0, Width, Height, 0, -10, 10);
		
		// Premultiplied-alpha blending: the source is not scaled by its alpha here, which is why
		// the tinted Render methods multiply RGB by alpha themselves.
		OpenGLRenderer.GL.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLRenderer.GL.glEnable(GL11.GL_BLEND);

		OpenGLRenderer.GL.glDisable(GL11.GL_LIGHTING);

		OpenGLRenderer.GL.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		// Texture coordinates stay enabled by default; untextured draws such as FillRect and
		// Line2D turn them off and back on around their own draw.
		OpenGLRenderer.GL.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);

		OpenGLRenderer.GL.glDisableClientState(GL11.GL_NORMAL_ARRAY);
		OpenGLRenderer.GL.glDisableClientState(GL11.GL_COLOR_ARRAY);

		OpenGLRenderer.GL.glFrontFace(GL11.GL_CCW);

		// Depth testing and depth writes are off so 2D quads draw in call order over whatever is
		// already on screen.
		OpenGLRenderer.GL.glDisable(GL11.GL_DEPTH_TEST);
		OpenGLRenderer.GL.glDepthMask(false);
		OpenGLRenderer.GL.glDisable(GL11.GL_CULL_FACE);
		
		// Allocated once and reused: 8 floats hold 4 vertices of (x, y), and the direct
		// native-order buffer (8 × 4 = 32 bytes) is what glVertexPointer reads.
		if (m_Position == null)
		{
			m_Position = new float[8];
			ByteBuffer vbb = ByteBuffer.allocateDirect(m_Position.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			m_fVertexBuffer = vbb.asFloatBuffer();
		}
		
		if (m_UV == null)
		{
			m_UV = new float[8];
			ByteBuffer vbb = ByteBuffer.allocateDirect(m_UV.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			m_fTexCoordBuffer = vbb.asFloatBuffer();
		}
	}
	
	/**
	 * Scratch vertex and UV data shared by every builder and renderer; a build followed by its
	 * render must finish before another build, since each build overwrites all 8 slots.
	 */
	private static float [] 	m_Position, m_UV;
	private static FloatBuffer 	m_fVertexBuffer, m_fTexCoordBuffer;
	
	//--------------------------------------------------------------------------------------------
	// Budowanie wierzcholkow render 2D
	//--------------------------------------------------------------------------------------------
	public static void Create(float inX1, float inY1, float inU1, float inV1, 
														float inX2, float inY2, float inU2, float inV2)
	{
		// Vertex order (x1,y1), (x1,y2), (x2,y1), (x2,y2) lets a triangle strip of 4 cover the
		// rectangle as triangles 0-1-2 and 1-2-3; UVs below follow the same order.
		m_Position[0]	= inX1;
		m_Position[1]	= inY1;

		m_Position[2]	= inX1;
		m_Position[3]	= inY2;

		m_Position[4]	= inX2;
		m_Position[5]	= inY1;

		m_Position[6]	= inX2;
		m_Position[7]	= inY2;
		
		// put writes from position 0 only because the previous call reset it; position(0) then
		// makes GL read from the start and keeps the next put of 8 floats from overflowing the
		// 8-float buffer.
		m_fVertexBuffer.put(m_Position, 0, m_Position.length);
		m_fVertexBuffer.position(0);

		m_UV[0]	= inU1;
		m_UV[1]	= inV1;

		m_UV[2]	= inU1;
		m_UV[3]	= inV2;

		m_UV[4]	= inU2;
		m_UV[5]	= inV1;

		m_UV[6]	= inU2;
		m_UV[7]	= inV2;

		m_fTexCoordBuffer.put(m_UV, 0, m_UV.length);
		m_fTexCoordBuffer.position(0);
	} 
	
	//--------------------------------------------------------------------------------------------
	// Obsluga clippingu
	//--------------------------------------------------------------------------------------------
	private static int m_nClipLeft = 0, m_nClipTop = 0, m_nClipRight = 320, m_nClipBottom = 480;

	public static int CreateClipped(float inX1, float inY1, float inU1, float inV1, 
			float inX2, float inY2, float inU2, float inV2)
	{
		// Passes straight to Create without testing the clip rectangle and returns 1, so the "> 0"
		// checks of DrawRegion always lead to a draw.
		Create(inX1, inY1, inU1, inV1, inX2, inY2, inU2, inV2);
		return 1;
	} 

	public static int CreateClippedGood (float inX1, float inY1, float inU1, float inV1, 
									  float inX2, float inY2, float inU2, float inV2)
	{
		// Returns 0 when the rectangle lies wholly outside the clip; assumes inX1 ≤ inX2 and inY1
		// ≤ inY2, since only the first corner is compared with right/bottom and the second with
		// left/top.
		if (inX1 > m_nClipRight)
			return 0;
		if (inX2 < m_nClipLeft)
			return 0;

		if (inY1 > m_nClipBottom)
			return 0;
		if (inY2 < m_nClipTop)
			return 0;

		// Full unclipped extents, used to turn a clipped distance along an axis into a fraction of
		// the UV span.
		float dx = inX2 - inX1;
		float dy = inY2 - inY1;
		
		// Clipped start corner; the end corner is still interpolated from the unclipped start
		float fX1 = inX1;
		float fY1 = inY1;
		float fU1 = inU1;
		float fV1 = inV1;
		
		if (inX1 <= m_nClipLeft)
		{
			// Example: inX1 = -10, inX2 = 30, U from 0 to 1, clip left 0: dx = 40, so fU1 = 0 +
			// (10/40)·1 = 0.25 and fX1 = 0.
			fU1 = inU1 + ((m_nClipLeft - inX1) / dx) * (inU2 - inU1);
			fX1 =	m_nClipLeft;
		}
		if (inY1 <= m_nClipTop)
		{
			fV1 = inV1 + ((m_nClipTop - inY1) / dy) * (inV2 - inV1);
			fY1 =	m_nClipTop;
		}

		if (inX2 >= m_nClipRight)
		{
			// Example: inX1 = 300, inX2 = 340, U from 0 to 1, clip right 320: dx = 40, so inU2 = 0
			// + (20/40)·1 = 0.5 and inX2 = 320.
			inU2 = inU1 + ((m_nClipRight - (inX1)) / dx) * (inU2 - inU1);
			inX2 = m_nClipRight;
		}

		if (inY2 >= m_nClipBottom)
		{
			inV2 = inV1 + ((m_nClipBottom - (inY1)) / dy) * (inV2 - inV1);
			inY2 = m_nClipBottom;
		}
	
		// Same strip order as Create, using the clipped start corner and the clipped end values.
		m_Position[0]	= fX1;
		m_Position[1]	= fY1;

		m_Position[2]	= fX1;
		m_Position[3]	= inY2;

		m_Position[4]	= inX2;
		m_Position[5]	= fY1;

		m_Position[6]	= inX2;
		m_Position[7]	= inY2;
		
		m_fVertexBuffer.put(m_Position, 0, m_Position.length);
		m_fVertexBuffer.position(0);

		m_UV[0]	= fU1;
		m_UV[1]	= fV1;
		m_UV[2]	= fU1;
		m_UV[3]	= inV2;
		m_UV[4]	= inU2;
		m_UV[5]	= fV1;
		m_UV[6]	= inU2;
		m_UV[7]	= inV2;

		m_fTexCoordBuffer.put(m_UV, 0, m_UV.length);
		m_fTexCoordBuffer.position(0);
		
		return 1;
	} 
	//--------------------------------------------------------------------------------------------
	// Render aktywnej geometrii
	//--------------------------------------------------------------------------------------------
	public static void Render(CGTexture inTexture) 
	{
		// Identity modelview, so the quad's coordinates are taken directly as screen pixels under
		// the orthographic projection.
		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();

		inTexture.Activate();
		// Opaque white color, so the texture is drawn without tint or fade.
		OpenGLRenderer.GL.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		
		// Two floats per vertex with stride 0, matching the tightly packed (x, y) and (u, v) pairs
		// the builders write.
		OpenGLRenderer.GL.glVertexPointer(2, GL11.GL_FLOAT, 0, m_fVertexBuffer);	
		OpenGLRenderer.GL.glTexCoordPointer(2, GL11.GL_FLOAT, 0, m_fTexCoordBuffer);
		
		OpenGLRenderer.GL.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
	}

	public static void Render(CGTexture inTexture, float inX, float inY, float inRot)
	{
		// The quad is expected to be built around the origin, so the rotation turns it about that
		// point before the translation moves it to (inX, inY).
		OpenGLRenderer.GL.glFrontFace(GL10.GL_CCW);
		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();

		// Uses the shared MatrixF44.g_Matrix1 as scratch: MatrixF44_RotZ fills in the rotation,
		// then elements 12 and 13, the x and y translation in the column-major layout
		// glLoadMatrixf reads, are overwritten.
		MatrixF44 ModelMatrix = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_RotZ(ModelMatrix, inRot);
		
		ModelMatrix.a[12]	= inX;
		ModelMatrix.a[13]	= inY;

		OpenGLRenderer.GL.glLoadMatrixf(ModelMatrix.a, 0);
		
		inTexture.Activate();
		OpenGLRenderer.GL.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

		OpenGLRenderer.GL.glVertexPointer(2, GL11.GL_FLOAT, 0, m_fVertexBuffer);	
		OpenGLRenderer.GL.glTexCoordPointer(2, GL11.GL_FLOAT, 0, m_fTexCoordBuffer);
		
		OpenGLRenderer.GL.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
	}
	
	public static void RenderAlpha(CGTexture inTexture, float inX, float inY, float inRot, float inAlpha)
	{
		// An alpha of exactly 0 skips all GL calls, including the matrix and texture binding.
		if (inAlpha == 0.0f) return;
		
		OpenGLRenderer.GL.glFrontFace(GL10.GL_CCW);
		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();

		MatrixF44 ModelMatrix = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_RotZ(ModelMatrix, inRot);
		
		ModelMatrix.a[12]	= inX;
		ModelMatrix.a[13]	= inY;

		OpenGLRenderer.GL.glLoadMatrixf(ModelMatrix.a, 0);
		
		inTexture.Activate();

		// Premultiplied white: alpha 0.5 gives color (0.5, 0.5, 0.5, 0.5), which under the ONE /
		// ONE_MINUS_SRC_ALPHA blend fades the texture by half.
		float fColor = inAlpha * 1.0f;
		
		OpenGLRenderer.GL.glColor4f(fColor, fColor, fColor, inAlpha);

		OpenGLRenderer.GL.glVertexPointer(2, GL11.GL_FLOAT, 0, m_fVertexBuffer);	
		OpenGLRenderer.GL.glTexCoordPointer(2, GL11.GL_FLOAT, 0, m_fTexCoordBuffer);
		
		OpenGLRenderer.GL.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
	}
	
	public static void RenderColorAlpha(CGTexture inTexture, float inX, float inY, float inRot, float inR, float inG, float inB, float inAlpha)
	{
		if (inAlpha == 0.0f) return;
		
		OpenGLRenderer.GL.glFrontFace(GL10.GL_CCW);
		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();

		MatrixF44 ModelMatrix = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_RotZ(ModelMatrix, inRot);
		
		ModelMatrix.a[12]	= inX;
		ModelMatrix.a[13]	= inY;

		OpenGLRenderer.GL.glLoadMatrixf(ModelMatrix.a, 0);
		
		inTexture.Activate();

		// Tint premultiplied by alpha: R=1, G=0.5, B=0 at alpha 0.5 becomes (0.5, 0.25, 0, 0.5).
		OpenGLRenderer.GL.glColor4f(inR * inAlpha, inG * inAlpha, inB * inAlpha, inAlpha);

		OpenGLRenderer.GL.glVertexPointer(2, GL11.GL_FLOAT, 0, m_fVertexBuffer);	
		OpenGLRenderer.GL.glTexCoordPointer(2, GL11.GL_FLOAT, 0, m_fTexCoordBuffer);
		
		OpenGLRenderer.GL.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
	}
	
	public static void RenderColor(CGTexture inTexture, float inR, float inG, float inB, float inAlpha) 
	{
		// Draws the current quad unrotated at identity, like Render(CGTexture), but with a
		// premultiplied tint; alpha 0 returns before any GL call.
		if (inAlpha == 0.0f) return;

		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();

		inTexture.Activate();

		OpenGLRenderer.GL.glColor4f(inR * inAlpha, inG * inAlpha, inB * inAlpha, inAlpha);
		
		OpenGLRenderer.GL.glVertexPointer(2, GL11.GL_FLOAT, 0, m_fVertexBuffer);	
		OpenGLRenderer.GL.glTexCoordPointer(2, GL11.GL_FLOAT, 0, m_fTexCoordBuffer);
		
		OpenGLRenderer.GL.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
	}

	public static void FillRect(int inX, int inY, int inEndX, int inEndY, 
			float inR, float inG, float inB, float inAlpha) 
	{
		if (inAlpha == 0.0f) return;
		
		// inEndX and inEndY are corners, not sizes; the 0..1 UVs fill the buffer but are not read,
		// because the texture coordinate array is switched off below.
		Create((float) inX, (float) inY, 0.0f, 0.0f, (float) inEndX, (float) inEndY, 1.0f, 1.0f);
		
		// Texturing and the texcoord array are off so the quad is a flat color; both are switched
		// back on at the end whatever their state was before.
		OpenGLRenderer.GL.glDisable(GL10.GL_TEXTURE_2D);
		OpenGLRenderer.GL.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// The blend, cull and depth settings are set again here so the fill looks the same after
		// calls that changed them, such as Line2D.
		OpenGLRenderer.GL.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLRenderer.GL.glEnable(GL11.GL_BLEND);

		OpenGLRenderer.GL.glDisable(GL10.GL_CULL_FACE);

		OpenGLRenderer.GL.glDisable(GL10.GL_DEPTH_TEST);
		OpenGLRenderer.GL.glDepthMask(false);
		
		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();
		
		OpenGLRenderer.GL.glColor4f(inR * inAlpha, inG * inAlpha, inB * inAlpha, inAlpha);
		
		// Only the vertex pointer is bound, since no texture coordinates are read.
		OpenGLRenderer.GL.glVertexPointer(2, GL11.GL_FLOAT, 0, m_fVertexBuffer);
		OpenGLRenderer.GL.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);

		OpenGLRenderer.GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		OpenGLRenderer.GL.glEnable(GL10.GL_TEXTURE_2D);

	}

	//--------------------------------------------------------------------------------------------
	// Budowanie wierzcholkow render 2D - rysowanie z CLIPem
	//--------------------------------------------------------------------------------------------

	public static int computeOutCode(int x, int y, int clip_x1, int clip_y1, int clip_x2, int clip_y2)
	{
		// Cohen–Sutherland region code with y growing downward: 0x10 below, 0x20 above, 0x08
		// right, 0x04 left; points on an edge count as inside. Example: (-5, 500) with clip
		// 0,0,320,480 gives 0x10 | 0x04 = 0x14.
		int code = 0;
		
		if (y > clip_y2)
			code |= 0x10;
		else if (y < clip_y1)
			code |= 0x20;
		
		if (x > clip_x2)
			code |= 0x08;
		else if (x < clip_x1)
			code |= 0x04;
		 
		return code;
	}
	
	public static void Line2D(int inX1, int inY1, int inX2, int inY2, float inR, float inG, float inB)
	{
		// A zero-width or zero-height clip rectangle draws nothing.
		if (m_nClipLeft == m_nClipRight || m_nClipTop == m_nClipBottom)
			return;

		// Quick rejects that test the first point against the right and bottom edges and the
		// second against the left and top.
		if (inX1 > m_nClipRight)
			return;
		if (inX2 < m_nClipLeft)
			return;

		if (inY1 > m_nClipBottom)
			return;
		if (inY2 < m_nClipTop)
			return;
		
		int x1 = inX1;
		int y1 = inY1;
		int x2 = inX2;
		int y2 = inY2; 
		
		int clip_x1 = m_nClipLeft;
		int clip_y1 = m_nClipTop;
		int clip_x2 = m_nClipRight;
		int clip_y2 = m_nClipBottom;
		
		int x, y;
		
		int outcode0, outcode1, outcodeOut;
		
		boolean accept = false, done = false;
		
		outcode0 = computeOutCode(x1, y1, clip_x1, clip_y1, clip_x2, clip_y2);
		outcode1 = computeOutCode(x2, y2, clip_x1, clip_y1, clip_x2, clip_y2);
		
		int ii;
		
		// Each pass either accepts (both codes zero), rejects (both ends outside on a shared
		// side), or moves one outside end onto a clip edge; the 5000 cap bounds the loop.
		for(ii = 0; ii < 5000 && !done; ++ii)
		{
			if ((outcode0 | outcode1) == 0)
			{
				accept = true;
				done = true;
			}
			else if ((outcode0 & outcode1) > 0) 
				done = true; 
			else
			{
				// Failed both tests, so calculate the line segment to clip
				// from an outside point to an intersection with clip edge
				x = 0;
				y = 0;
				
				// At least one endpoint is outside the clip rectangle; pick it.
				outcodeOut = (outcode0 != 0) ? outcode0 : outcode1;
				
				// Now find the intersection point;
				// use formulas :
				//   slope = (y1 - y0) / (x1 - x0)
				//   x = x0 + (1 / slope) * (ym - y0), where ym is ymin or ymax
				//   y = y0 + slope * (xm - x0), where xm is xmin or xmax
				// No need to worry about divide-by-zero because, in each case, 
				// the outcode bit being tested guarantees the denominator is non-zero
				if ((outcodeOut & 0x10) > 0)		 // point is below the clip window
				{  
					// Integer arithmetic truncates toward zero. Example: (100,400)-(200,600) with
					// clip bottom 480 gives x = 100 + 100·80/200 = 140, y = 480.
					x = x1 + (x2 - x1) * (clip_y2 - y1) / (y2 - y1);
					y = clip_y2;
				}
				else if ((outcodeOut & 0x20) > 0)	 // point is above the clip window
				{
					x = x1 + (x2 - x1) * (clip_y1 - y1) / (y2 - y1);
					y = clip_y1;
				}
				else if ((outcodeOut & 0x08) > 0)	 // point is to the right of clip window
				{  
					y = y1 + (y2 - y1) * (clip_x2 - x1) / (x2 - x1);
					x = clip_x2;
				}
				else if ((outcodeOut & 0x04) > 0)	 // point is to the left of clip window
				{  
					y = y1 + (y2 - y1) * (clip_x1 - x1) / (x2 - x1);
					x = clip_x1;
				}
				
				// Now we move outside point to intersection point to clip
				// and get ready for next pass.
				if (outcodeOut == outcode0)
				{  
					// The moved end can still be outside on the other axis, so its code is
					// recomputed and the loop runs again.
					x1 = x;
					y1 = y;
					outcode0 = computeOutCode(x1, y1, clip_x1, clip_y1, clip_x2, clip_y2);
				}
				else
				{  
					x2 = x;
					y2 = y;
					outcode1 = computeOutCode(x2, y2, clip_x1, clip_y1, clip_x2, clip_y2);
				}
			}
		}
		
		// Rejected lines return before any GL state is changed.
		if (accept == false)
		{
			return;
		}
		
		// Only the first two vertices are read by the 2-vertex line draw; the rest of the buffer
		// is zeroed.
		m_Position[0]	= (float) x1;
		m_Position[1]	= (float) y1;

		m_Position[2]	= (float) x2;
		m_Position[3]	= (float) y2;

		m_Position[4]	= 0.0f;
		m_Position[5]	= 0.0f;

		m_Position[6]	= 0.0f;
		m_Position[7]	= 0.0f;
		
		m_fVertexBuffer.put(m_Position, 0, m_Position.length);
		m_fVertexBuffer.position(0);

		OpenGLRenderer.GL.glDisable(GL10.GL_TEXTURE_2D);

		OpenGLRenderer.GL.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		OpenGLRenderer.GL.glFrontFace(GL10.GL_CCW);

		OpenGLRenderer.GL.glDisable(GL10.GL_DEPTH_TEST);
		OpenGLRenderer.GL.glDepthMask(false);

		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();
		
		OpenGLRenderer.GL.glColor4f(inR, inG, inB, 1.0f);
		
		OpenGLRenderer.GL.glVertexPointer(2, GL11.GL_FLOAT, 0, m_fVertexBuffer);	
		
		// A 2-vertex line strip draws a single segment between the clipped ends.
		OpenGLRenderer.GL.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);

		// Leaves front face CW with depth test and depth writes on, which differ from the state
		// Prepare2DView sets; draws that follow see this state.
		OpenGLRenderer.GL.glFrontFace(GL10.GL_CW);
		OpenGLRenderer.GL.glEnable(GL10.GL_DEPTH_TEST);
		OpenGLRenderer.GL.glDepthMask(true);
		
		OpenGLRenderer.GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		OpenGLRenderer.GL.glEnable(GL10.GL_TEXTURE_2D);
	}

	public static void Line3D(float inX1, float inY1, float inZ1, 
			float inX2, float inY2, float inZ2,
			float inR, float inG, float inB)
	{
		// Returns when Prepare2DView has not yet allocated the buffers.
		if (m_Position == null) return;

		// Packs two (x, y, z) vertices into the first six floats, read with a size of 3 below; the
		// line is not clipped and uses whatever projection is loaded.
		m_Position[0]	= 	inX1;
		m_Position[1]	= 	inY1;
		m_Position[2]	= 	inZ1;

		m_Position[3]	= 	inX2;
		m_Position[4]	= 	inY2;
		m_Position[5]	= 	inZ2;

		m_Position[6]	= 	0.0f;
		m_Position[7]	= 	0.0f;
		
		
		m_fVertexBuffer.put(m_Position, 0, m_Position.length);
		m_fVertexBuffer.position(0);

		OpenGLRenderer.GL.glDisable(GL10.GL_TEXTURE_2D);

		OpenGLRenderer.GL.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();
		
		OpenGLRenderer.GL.glColor4f(inR, inG, inB, 1.0f);
		
		OpenGLRenderer.GL.glVertexPointer(3, GL11.GL_FLOAT, 0, m_fVertexBuffer);	
		
		OpenGLRenderer.GL.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);

		OpenGLRenderer.GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		OpenGLRenderer.GL.glEnable(GL10.GL_TEXTURE_2D);
	}
	
	//--------------------------------------------------------------------------------------------
	// Rysowanie prostych prostokatow
	//--------------------------------------------------------------------------------------------
	public static void DrawImage(CGTexture inTexture, int inX, int inY, int inAnchor)
	{
		if (m_nClipLeft == m_nClipRight || m_nClipTop == m_nClipBottom)
			return;
		
		// Size is the texture size times the engine scale, truncated: a 64-pixel texture at scale
		// 1.5 draws 96 pixels wide.
		int iWidth =	(int) (inTexture.GetWidth() * CGEngine.m_fEngineScale);
		int iHeight =	(int) (inTexture.GetHeight() * CGEngine.m_fEngineScale);

		// HCENTER takes precedence over RIGHT and VCENTER over BOTTOM; without them x and y stay
		// the top-left corner. Example: HCENTER | VCENTER (3) at x = 160 with width 96 shifts x to
		// 112.
		if ((inAnchor & HCENTER) == HCENTER)
		{
			inX -= (iWidth / 2);
		}
		else if ((inAnchor & RIGHT) == RIGHT)
		{
			inX -= iWidth;
		}

		if ((inAnchor & VCENTER) == VCENTER)
		{
			inY -= (iHeight / 2);
		}
		else if ((inAnchor & BOTTOM) == BOTTOM)
		{
			inY -= iHeight;
		}
		
		// The whole image is mapped, from UV 0 to the texture's GetU(1.0f) and GetV(1.0f).
		CreateClipped(inX, inY, 0.0f, 0.0f, inX + iWidth, inY + iHeight, inTexture.GetU(1.0f), inTexture.GetV(1.0f));
		
		Render(inTexture);
	}	

	public static void DrawImageAdd(CGTexture inTexture, int inX, int inY, int inAnchor)
	{
		// Additive blending for this one draw, then the premultiplied-alpha blend from
		// Prepare2DView is restored.
		OpenGLRenderer.GL.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE);

		DrawImage(inTexture, inX, inY, inAnchor);

		OpenGLRenderer.GL.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	public static void DrawImageColor(CGTexture inTexture, int inX, int inY, int inAnchor, float inR, float inG, float inB, float inA)
	{
		if (m_nClipLeft == m_nClipRight || m_nClipTop == m_nClipBottom)
			return;
		
		// Unlike DrawImage, the size is not multiplied by the engine scale.
		int iWidth =	inTexture.GetWidth();
		int iHeight =	inTexture.GetHeight();

		if ((inAnchor & HCENTER) == HCENTER)
		{
			inX -= (iWidth / 2);
		}
		else if ((inAnchor & RIGHT) == RIGHT)
		{
			inX -= iWidth;
		}

		if ((inAnchor & VCENTER) == VCENTER)
		{
			inY -= (iHeight / 2);
		}
		else if ((inAnchor & BOTTOM) == BOTTOM)
		{
			inY -= iHeight;
		}
		
		CreateClipped(inX, inY, 0.0f, 0.0f, inX + iWidth, inY + iHeight, inTexture.GetU(1.0f), inTexture.GetV(1.0f));
		
		RenderColor(inTexture, inR, inG, inB, inA);
		
	}
	
	public static void DrawImage(CGTexture inTexture, int inX1, int inY1, int inX2, int inY2)
	{
		// Stretches the whole image over the given corners; there is no zero-size clip check here.
		CreateClipped(inX1, inY1, 0.0f, 0.0f, inX2, inY2, inTexture.GetU(1.0f), inTexture.GetV(1.0f));
		
		Render(inTexture);
	}
	
	public static void DrawRegion(CGTexture inTexture, float inX1, float inY1, float inU1, float inV1, 
			float inX2, float inY2, float inU2, float inV2)
	{
		if (m_nClipLeft == m_nClipRight || m_nClipTop == m_nClipBottom)
			return;

		// inU1..inV2 are normalized 0..1 and pass through GetU/GetV before building the quad.
		if (CreateClipped(	inX1, inY1, inTexture.GetU(inU1), inTexture.GetV(inV1), 
							inX2, inY2, inTexture.GetU(inU2), inTexture.GetV(inV2)) > 0)
			Render(inTexture);
	}

	public static void DrawRegion(CGTexture inTexture, float inX1, float inY1, float inU1, float inV1, 
			float inX2, float inY2, float inU2, float inV2, float inR, float inG, float inB, float inA)
	{
		if (m_nClipLeft == m_nClipRight || m_nClipTop == m_nClipBottom)
			return;

		if (CreateClipped(	inX1, inY1, inTexture.GetU(inU1), inTexture.GetV(inV1), 
							inX2, inY2, inTexture.GetU(inU2), inTexture.GetV(inV2)) > 0)
			RenderColor(inTexture, inR, inG, inB, inA);
	}

	/** Rysuje wycinek tekstury
	* 
	* @param iSourceX	pozycja x na teksturze
	* @param iSourceY	pozycja y na teksturze
	* @param iSourceWidth szerokosc danego wycinka
	* @param iSourceHeight wysokosc danego wycinka
	* @param iTransform typ zmiany (obrot, lustro itp)
	* @param iTargetX	pozycja x w docelowym kontekscie
	* @param iTargetY	pozycja y w docelowym kontekscie
	* @param iAnchor	punkt zaczepienia elementu
	*/
	public static void DrawRegion(CGTexture inTexture, int iSourceX, int iSourceY, int iSourceWidth, 
			int iSourceHeight, int iTransform, int iTargetX, int iTargetY, int iAnchor)
	{
		// Anchor shifts use the source size, so the region is drawn at one texture pixel per
		// screen pixel.
		int iTextureWidth = 	inTexture.GetWidth();
		int iTextureHeight = 	inTexture.GetHeight();

		if ((iAnchor & HCENTER) == HCENTER)
		{
			iTargetX -= (iSourceWidth / 2);
		}
		else if ((iAnchor & RIGHT) == RIGHT)
		{
			iTargetX -= iSourceWidth;
		}

		if ((iAnchor & VCENTER) == VCENTER)
		{
			iTargetY -= (iSourceHeight / 2);
		}
		else if ((iAnchor & BOTTOM) == BOTTOM)
		{
			iTargetY -= iSourceHeight;
		}

		// Pixel source rectangle to normalized UVs: a 256-wide texture with source x 64 and width
		// 32 gives fU1 = 0.25 and fU2 = 0.375.
		float fU1 =	(float) iSourceX / (float) iTextureWidth;
		float fV1 =	(float) iSourceY / (float) iTextureHeight;

		float fU2 =	(float) (iSourceX + iSourceWidth) / (float) iTextureWidth;
		float fV2 =	(float) (iSourceY + iSourceHeight) / (float) iTextureHeight;
		
		// HMIRROR and VMIRROR share values with VCENTER and HCENTER but are read from iTransform,
		// not iAnchor; swapping the UV ends flips the image on that axis.
		if ((iTransform & HMIRROR) == HMIRROR)
		{
			float fT = fU1;
			fU1 = fU2;
			fU2 = fT;
		}
		
		if ((iTransform & VMIRROR) == VMIRROR)
		{
			float fT = fV1;
			fV1 = fV2;
			fV2 = fT;
		}

		if (CreateClipped((float) iTargetX, (float) iTargetY, inTexture.GetU(fU1),
							inTexture.GetV(fV1), (float) iTargetX + iSourceWidth, (float) iTargetY + iSourceHeight, 
							inTexture.GetU(fU2), inTexture.GetV(fV2)) > 0)
				Render(inTexture);
	}

	public static void DrawRegion(CGTexture inTexture, float inX1, float inY1, float inU1, float inV1, float inX2, float inY2,
			float inU2, float inV2, float inAngle)
	{
		if (m_nClipLeft == m_nClipRight || m_nClipTop == m_nClipBottom)
			return;
		
		// Half extents: the quad is built around the origin so the rotation turns it about its
		// centre. Example: (10,20)-(50,40) gives fW = 20, fH = 10 and centre (30, 30).
		float fW = (inX2-inX1)/2.0f;
		float fH = (inY2-inY1)/2.0f;
		
		Create(-fW, -fH, inTexture.GetU(inU1), inTexture.GetV(inV1), fW, fH, inTexture.GetU(inU2), inTexture.GetV(inV2));
		
		Render(inTexture, (inX1+inX2)/2, (inY1+inY2)/2, inAngle);
	}	

	public static void DrawRegion(CGTexture inTexture, float inX1, float inY1, float inU1, float inV1, float inX2, float inY2,
			float inU2, float inV2, float inX, float inY, float inAngle)
	{
		if (m_nClipLeft == m_nClipRight || m_nClipTop == m_nClipBottom)
			return;
		
		// Here the corners are offsets from the pivot (inX, inY), so the quad rotates about that
		// pivot instead of its own centre.
		Create(inX1, inY1, inTexture.GetU(inU1), inTexture.GetV(inV1), inX2, inY2, inTexture.GetU(inU2), inTexture.GetV(inV2));
		
		Render(inTexture, inX, inY, inAngle);
	}	
	
	public static void DrawRegionAlpha(CGTexture inTexture, float inX1, float inY1, float inU1, float inV1, float inX2, float inY2,
			float inU2, float inV2, float inAngle, int inAlpha)
	{
		if (m_nClipLeft == m_nClipRight || m_nClipTop == m_nClipBottom)
			return;
		
		// inAlpha is 0–255; 128 becomes about 0.502 for RenderColorAlpha, and 0 skips the draw.
		float fSizeX2 = (inX2-inX1)/2.0f;
		float fSizeY2 = (inY2-inY1)/2.0f;

		
		Create(-fSizeX2, -fSizeY2, inTexture.GetU(inU1), inTexture.GetV(inV1), fSizeX2, fSizeY2, inTexture.GetU(inU2), inTexture.GetV(inV2));
		
		RenderColorAlpha(inTexture, (inX1+inX2)/2.0f, (inY1+inY2)/2.0f, inAngle, 1.0f, 1.0f, 1.0f, (float) inAlpha/255.0f);
	}
	
	public static void DrawRegionScaleRotate(CGTexture inTexture, float inX1, float inY1, float inU1, float inV1, float inX2, float inY2,
			float inU2, float inV2, float inAngle, float inScaleX, float inScaleY)
	{
		if (m_nClipLeft == m_nClipRight || m_nClipTop == m_nClipBottom)
			return;
		
		// Scaling the half extents keeps the centre fixed: a 40-wide region at scale 1.5 gives fW
		// = 30, a 60-wide quad on the same centre.
		float fW = inScaleX * (inX2-inX1)/2.0f;
		float fH = inScaleY * (inY2-inY1)/2.0f;
		
		Create(-fW, -fH, inTexture.GetU(inU1), inTexture.GetV(inV1), fW, fH, inTexture.GetU(inU2), inTexture.GetV(inV2));
		
		Render(inTexture, (inX1+inX2)/2, (inY1+inY2)/2, inAngle);
	}	

	public static void DrawRegionScaleRotateAlpha(CGTexture inTexture, float inX1, float inY1, float inU1, float inV1, float inX2, float inY2,
			float inU2, float inV2, float inAngle, float inScaleX, float inScaleY, float inAlpha)
	{
		if (m_nClipLeft == m_nClipRight || m_nClipTop == m_nClipBottom)
			return;
		
		// Same as DrawRegionScaleRotate, with alpha given as 0..1 and passed to RenderAlpha, which
		// returns on 0.
		float fW = inScaleX * (inX2-inX1)/2.0f;
		float fH = inScaleY * (inY2-inY1)/2.0f;
		
		Create(-fW, -fH, inTexture.GetU(inU1), inTexture.GetV(inV1), fW, fH, inTexture.GetU(inU2), inTexture.GetV(inV2));
		
		RenderAlpha(inTexture, (inX1+inX2)/2, (inY1+inY2)/2, inAngle, inAlpha);
	}	

	
	//--------------------------------------------------------------------------------------------
	// Obsluga rysowania trojkatow
	//-------------------------------------------------------------------------------------------
	public static void CreateTriangle(float inX1, float inY1, float inU1, float inV1, 
			float inX2, float inY2, float inU2, float inV2,
			float inX3, float inY3, float inU3, float inV3 )
	{
		// Three vertices fill the first six slots; the zeroed fourth slot is not read by the
		// 3-vertex GL_TRIANGLES draw.
		m_Position[0]	= inX1;
		m_Position[1]	= inY1;

		m_Position[2]	= inX2;
		m_Position[3]	= inY2;

		m_Position[4]	= inX3;
		m_Position[5]	= inY3;

		m_Position[6]	= 0;
		m_Position[7]	= 0;
		
		m_fVertexBuffer.put(m_Position, 0, m_Position.length);
		m_fVertexBuffer.position(0);

		m_UV[0]	= inU1;
		m_UV[1]	= inV1;

		m_UV[2]	= inU2;
		m_UV[3]	= inV2;

		m_UV[4]	= inU3;
		m_UV[5]	= inV3;

		m_UV[6]	= 0;
		m_UV[7]	= 0;

		m_fTexCoordBuffer.put(m_UV, 0, m_UV.length);
		m_fTexCoordBuffer.position(0);
	}

	public static void RenderTriangleColor(CGTexture inTexture, 
			float inX1, float inY1, float inU1, float inV1, 
			float inX2, float inY2, float inU2, float inV2,
			float inX3, float inY3, float inU3, float inV3,
			float inR, float inG, float inB, float inAlpha,
			float inX, float inY, float inAngle)
	{
		if (inAlpha == 0.0f) return;
		
		CreateTriangle(inX1, inY1, inU1, inV1, inX2, inY2, inU2, inV2, inX3, inY3, inU3, inV3);
		
		// With a null texture the triangle is a flat color; texturing is turned back on after the
		// draw.
		if (inTexture == null)
			OpenGLRenderer.GL.glDisable(GL10.GL_TEXTURE_2D);

		// Culling is off, so either winding of the three points is drawn.
		OpenGLRenderer.GL.glFrontFace(GL10.GL_CW);
		OpenGLRenderer.GL.glDisable(GL10.GL_CULL_FACE);

		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();

		MatrixF44 ModelMatrix = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_RotZ(ModelMatrix, inAngle);
		
		ModelMatrix.a[12]	= inX;
		ModelMatrix.a[13]	= inY;

		OpenGLRenderer.GL.glLoadMatrixf(ModelMatrix.a, 0);
		
		if (inTexture != null)
			inTexture.Activate();

		// Premultiplied tint, as in RenderColorAlpha.
		OpenGLRenderer.GL.glColor4f(inAlpha * inR, inAlpha * inG, inAlpha * inB, inAlpha);
		
		OpenGLRenderer.GL.glVertexPointer(2, GL11.GL_FLOAT, 0, m_fVertexBuffer);	
		OpenGLRenderer.GL.glTexCoordPointer(2, GL11.GL_FLOAT, 0, m_fTexCoordBuffer);
		
		OpenGLRenderer.GL.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);

		if (inTexture == null)
			OpenGLRenderer.GL.glEnable(GL10.GL_TEXTURE_2D);
		
	}	
	
	//--------------------------------------------------------------------------------------------
	// Ustawianie / zwracanie wartosci obcinania
	//--------------------------------------------------------------------------------------------
	// Procedura ustawia "wirtualne" wartosci canvasa
	public static void SetClip(int iClipLeft, int iClipTop, int iClipWidth, int iClipHeight)
	{
	
		// Right and bottom are stored as left + width and top + height: (10, 20, 100, 50) gives
		// right 110 and bottom 70; a width or height of 0 makes the methods that test left ==
		// right or top == bottom return early.
		m_nClipLeft = 	iClipLeft;
		m_nClipTop = 	iClipTop;
		m_nClipRight =	m_nClipLeft + iClipWidth;
		m_nClipBottom =	m_nClipTop + iClipHeight;
		
	}
	
	// Procedury zwracaja wartosci virtualnego canvasa (klipowania zestawu)
	public static int GetClipX()
	{
		return m_nClipLeft;
	}
	
	public static int GetClipY()
	{
		return m_nClipTop;
	}
	
	public static int GetClipWidth()
	{
		// Width and height are recomputed from the stored edges.
		return m_nClipRight - m_nClipLeft;
	}
	
	public static int GetClipHeight()
	{
		return m_nClipBottom - m_nClipTop;
	}
	
	//transformowane do bazowej platformy
	public static final 	int TRANS_NONE  	=	0;
	public static final 	int TRANS_ROT270  	=	6;
	public static final 	int TRANS_MIRROR_ROT90  = 	7;
	public static final 	int TRANS_MIRROR_ROT270 	=	4;
	public static final 	int TRANS_ROT180  	=	3;
	
	/**
	 * Anchor bits for the iAnchor and inAnchor parameters; no method here tests LEFT or TOP,
	 * because the top-left corner needs no shift.
	 */
	public static final int BOTTOM = 32;
	public static final int HCENTER = 1;
	public static final int HMIRROR  =	2;
	public static final int LEFT = 4;	
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int VCENTER = 2;
	public static final int VMIRROR = 1;
}
