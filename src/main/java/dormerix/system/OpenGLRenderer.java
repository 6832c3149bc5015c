/*
 * Hosts the game on a GLSurfaceView that serves as its own renderer and touch listener. The GL
 * thread calls onSurfaceCreated to set fixed OpenGL state, and then onSurfaceChanged to record the
 * screen size, set up the camera and, once per process, start the application. It then calls
 * onDrawFrame for each frame, which clears the buffers and runs one ApplicationData step. The
 * static GL field shares the current context object with other classes, and touches are forwarded
 * to MsgManager with a type code.
 */
package dormerix.system;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import dormerix.core.ApplicationData;
import dormerix.core.MsgManager;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.graphic3d.CGBillboard;
import dormerix.graphic3d.CGCamera;
import dormerix.graphic3d.CGMeshManager;
import dormerix.graphic3d.CGShadowPlanar;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class OpenGLRenderer extends GLSurfaceView implements GLSurfaceView.Renderer, View.OnTouchListener {

	public static GL11 GL;
	/**
	 * Static, so it outlives a single view: a recreated renderer reuses the existing
	 * ApplicationData and only runs TextureManager.Init again on a surface change.
	 */
	private static boolean firstTimeInit = true;
	private long m_nLastRenderTime = 0;
	private long m_nStartRenderTime = 0;

	private int nLastTouchX;
	private int nLastTouchY;


	private Context context;

	public OpenGLRenderer(Context context) {

		super(context);
		setRenderer(this);
		requestFocus();
		setFocusableInTouchMode(true);
		setOnTouchListener(this);
		this.context = context;

		m_nStartRenderTime = 0;
		// Delare application-related data
		if (firstTimeInit) {
			ApplicationData.instance = new ApplicationData();
		}
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		// Published before any drawing so other classes can issue GL11 calls on the current
		// context.
		GL = (GL11) gl;
		gl.glClearColor(0, 0, 0, 0);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);

		gl.glFrontFace(GL10.GL_CW);
		gl.glDisable(GL10.GL_CULL_FACE);

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		if (Platform.m_bFilteredTexture) {
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		} else {
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);

		}
	}

	public void onDrawFrame(GL10 gl) {

		// Simple frame rate limiter
		if (Platform.STEP_DELTA_TIME_IN_MS > 0) {
			// With STEP_DELTA_TIME_IN_MS of 33 and 20 ms since the previous frame began, the
			// thread sleeps 13 ms, so frames start at least 33 ms apart. Its initial value in
			// Platform is 0, which skips this block.
			m_nLastRenderTime = System.currentTimeMillis();
			long currentFrame = m_nLastRenderTime - m_nStartRenderTime;

			if (currentFrame < Platform.STEP_DELTA_TIME_IN_MS) {
				try {
					Thread.sleep(Platform.STEP_DELTA_TIME_IN_MS - currentFrame);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			m_nStartRenderTime = System.currentTimeMillis();

		}
		long currentTimeMillis = System.currentTimeMillis();

		GL = (GL11) gl;

		// Depth test, depth writes, winding and culling are set again every frame, so each Step
		// starts from the same state whatever the previous frame changed.
		GL.glEnable(GL10.GL_DEPTH_TEST);
		GL.glFrontFace(GL10.GL_CW);
		GL.glDepthMask(true);

		GL.glEnable(GL10.GL_CULL_FACE);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		ApplicationData.instance.Step();

		m_nLastRenderTime = currentTimeMillis;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void onSurfaceChanged(GL10 gl, int w, int h) {

		CGCamera.m_nViewDX = w;
		CGCamera.m_nViewDY = h;
		CGCamera.m_nViewRectMaxX = CGCamera.m_nViewDX;
		CGCamera.m_nViewRectMaxY = CGCamera.m_nViewDY;

		ApplicationData.screenWidth = w;
		ApplicationData.screenHeight = h;

		Graphic2D.SetClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
		if (firstTimeInit) {
			Runtime runtime = Runtime.getRuntime();
			long maxMemory = runtime.maxMemory();
			Log.i("Memory usage", "Max memory:" + runtime.maxMemory());
			Log.i("Memory usage", "Free memory:" + runtime.freeMemory());
			// Textures use full quality only when the larger screen side is at least 800 and the
			// heap limit exceeds 48 MB. For example, 800x480 with a 64 MB heap gives 1.0, 480x320
			// gives 0.5, and exactly 48 MB also gives 0.5 because the test is strict.
			int maxScreenSize = ApplicationData.screenWidth > ApplicationData.screenHeight ? ApplicationData.screenWidth : ApplicationData.screenHeight;
			if (maxScreenSize >= 800 && maxMemory > 50331648) { // 48MB
				CGTexture.quality = 1.0f;
			} else {
				CGTexture.quality = 0.5f;
			}
			// Always use the 100% layout
			Platform.Set100Percent();


			// The managers are initialised before startApp, so the application finds them ready.
			TextureManager.Init();
			CGMeshManager.Init();
			CGBillboard.Init();
			CGShadowPlanar.Init();

			// User application initialization
			ApplicationData.instance.startApp();

			firstTimeInit = false;
		} else {
			TextureManager.Init();
		}

		// Each surface change puts the camera back at the origin, aimed toward (10, 0, 10).
		CGCamera.m_fCameraX = 0;
		CGCamera.m_fCameraY = 0;
		CGCamera.m_fCameraZ = 0;

		CGCamera.m_fTargetX = 10; // different than camera
		CGCamera.m_fTargetY = 0;
		CGCamera.m_fTargetZ = 10; // different than camera

		CGCamera.SetFOV(60);
		CGCamera.SetNearPlane(1.f);
		CGCamera.SetFarPlane(500.f);

		CGCamera.SetupCamera(gl);

	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * MsgManager gets type 1 on press, 0 on release and 2 on move. Moves are forwarded only while
	 * the last stored position is non-negative, and release clears it to -1. Other actions are
	 * ignored, and returning true consumes every event.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			nLastTouchX = (int) event.getX();
			nLastTouchY = (int) event.getY();
			MsgManager.onTouch((int) event.getX(), (int) event.getY(), 1);

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			nLastTouchX = -1;
			nLastTouchY = -1;
			MsgManager.onTouch((int) event.getX(), (int) event.getY(), 0);
		} else {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (nLastTouchX >= 0 && nLastTouchY >= 0) {
					MsgManager.onTouch((int) event.getX(), (int) event.getY(), 2);
				}
				nLastTouchX = (int) event.getX();
				nLastTouchY = (int) event.getY();
			}
		}
		return true;
	}

}
