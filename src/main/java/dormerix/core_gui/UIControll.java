/*
 * Base for on-screen user interface controls: holds a control's rectangle, state flags, layout
 * bits and optional parent panel, and provides hit testing, visibility checks, keyframed animation
 * loading and particle effects tied to the control. Positions are in design units; checkTouch and
 * isOnScreen multiply them by UIScreen.m_fScreenScale and add the owning screen's layout offset,
 * and controls in a panel are shifted by the panel's current scroll offset. loadAnimations must
 * run before the GetTime methods, and setScreen must run before checkTouch or isOnScreen use the
 * screen. Particle handles are kept only while CGDynamicObj still lists them in its current
 * dynamics, and StepParticles drops finished touch and release effects and brings back the idle
 * effect once both are gone.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Log;
import dormerix.core.Utils;
import dormerix.particles.CGDynamicObj;

import java.io.DataInputStream;

public class UIControll {
	/**
	 * Control type; stays 0 until setType, and the eControllType values start at 1.
	 */
	protected int m_nType;
	public float top;  
	public float left;  
	public float width;  
	public float height;  
	protected int controllID;
	protected boolean isSelected;
	protected boolean isChecked;	  
	protected boolean isVisible;
	protected boolean isActive;
	/**
	 * Horizontal fraction of the control's width at the last hit, written by checkTouch; with the
	 * inclusive bounds there it runs from 0 to 1, and a hit at the middle gives 0.5.
	 */
	protected float m_fTouchWidthPercent;
	/**
	 * Distinct bit flags stored in m_nLayout and passed to the owning screen to pick the offset
	 * added in checkTouch and isOnScreen.
	 */
	public static final int eLayout_Left	= 0x0200;
	public static final int eLayout_Right	= 0x0400;
	public static final int eLayout_Top	= 0x0800;
	public static final int eLayout_Bottom	= 0x1000;
	protected int m_nLayout;
	/**
	 * When set, getLeft, getTop, checkTouch and isOnScreen work relative to this panel's current
	 * scroll offset.
	 */
	protected UIPanel m_ParentPanel;	
	
	/**
	 * Each array holds three animations indexed by animation type, filled by loadAnimations; null
	 * until then.
	 */
	protected Animation m_AnimationTranslateX[];
	protected Animation m_AnimationTranslateY[];
	protected Animation m_AnimationScaleX[];
	protected Animation m_AnimationScaleY[];
	protected Animation m_AnimationRotation[];
	/**
	 * -1 means no animation started; update only advances m_nStartAnimationTime once
	 * StartAnimation sets a type of zero or more.
	 */
	protected int		m_nStartAnimationType = -1;
	protected int		m_nStartAnimationTime = 0;
	protected int m_nAnimationStartFrame = 0;
	protected int m_nAnimationFrames = 0;
	protected String m_szParticleIdleName;
	protected CGDynamicObj m_pParticleIdle;
	protected String m_szParticleTouchName;
	protected CGDynamicObj m_pParticleTouch;
	protected String m_szParticleReleaseName;
	protected CGDynamicObj m_pParticleRelease;
	/**
	 * -1 is the value setSelect and setCheck restore when clearing touch tracking.
	 */
	protected int m_nLastTouchX = -1;
	protected float m_fTouchDX = 0.0f;
	protected int m_nLastTouchY = -1;
	protected float m_fTouchDY = 0.0f;
	protected float m_fScale = 1.0f;
	public boolean renderable = true;
	public boolean m_bAutoIdleParticle = true;
	protected UIScreen ownScreen = null;
	protected int m_nLifeTime = 0;
	/**
	 * Frame count of the longest idle animation, computed in loadAnimations.
	 */
	protected int m_nIdleMaxKeyIndex = 1;


	protected int m_nDelayIdleTime = 0;
	protected float m_fAlpha = 1.0f;
	protected float m_fChangeSizeOnSelect = 1.0f;
 
	//control types
	public static final int eControllType_Button       = 1;
	public static final int eControllType_CheckButton  = 2;
	public static final int eControllType_Slider       = 3;
	public static final int eControllType_StaticText   = 4;
	public static final int eControllType_Image        = 5;
	public static final int eControllType_Panel        = 6;
	public static final int eControllType_UserType1    = 7;
	public static final int eControllType_UserType2    = 8;
	public static final int eControllType_UserType3    = 9;
	public static final int eControllType_UserType4    = 10;
 
	//constructors
	public UIControll() {
		// The no-argument form leaves position, size, ID and type at zero, to be set later through
		// setPositionAndSize, setID and setType.
		isSelected = false;
		isChecked = false;	  	  	    
		isVisible = true;
		isActive = true;
		m_fTouchWidthPercent = 0.0f;
	}
	
	public UIControll(final int x, final int y, final int w, final int h, final int controllID) {
		this.top = y;
		this.left = x;
		this.width = w;
		this.height = h;
		this.controllID = controllID;
		isSelected = false;
		isChecked = false;	  	  	    
		isVisible = true;
		isActive = true;
		m_fTouchWidthPercent = 0.0f;
	}
	
	public void SetPanel(UIPanel panel) { m_ParentPanel = panel;	}
	public UIPanel getPanel() { return m_ParentPanel; }
	
	//virtual functions
	public void LoadTexture()   { }
	/**
	 * Base hooks draw nothing and loadFrom reports failure, so subclasses that load data override
	 * them.
	 */
	public void draw()          { }
	public boolean loadFrom(DataInputStream stream) { return false; }
	  
	public int getType()        { return m_nType;  }
	public void SetAlpha(float fAlpha) { m_fAlpha = fAlpha; }
	public float GetAlpha() { return m_fAlpha; }
	public float getHeight()    { return height;   }
	public float getWidth()     { return width;    }
	/**
	 * Returns the left edge minus the parent panel's current X offset, so a control at left 100 in
	 * a panel scrolled by 40 reports 60; without a panel left is returned unchanged.
	 */
	public float getLeft()   
	{
		if (m_ParentPanel != null)
			return left - m_ParentPanel.GetCurrentOffsetX();
		return left;	
	}
	public float getTop()   
	{
		if (m_ParentPanel != null)
			return top - m_ParentPanel.GetCurrentOffsetY();
		return top;	
	}	

	public void setScreen(UIScreen screen) { ownScreen = screen; } 

	public void SetChangeSizeOnSelect(float value) { m_fChangeSizeOnSelect = value; }
	public void SetScale(float value) { m_fScale = value; }

	public void SetTouchWidthPercent(float value) 
	{
	  	m_fTouchWidthPercent = value;
	}
	public float GetTouchWidthPercent() 
	{
	  	return m_fTouchWidthPercent;
	}
	public void setType(final int type) 
	{ 
	  	m_nType = type; 
	}

	public void setLayout(int nLayout) { m_nLayout = nLayout; }
	public int getLayout() { return m_nLayout; }
	
	public void setPositionAndSize(final int x, final int y, final int w, final int h) 
	{
	  	this.top = y ;
	  	this.left = x ;	  
	  	this.width = w ;
	  	this.height = h ;	  
	}
	  
	public void setPosition(final int x, final int y) 
	{
	  	this.top = y ;
	  	this.left = x ;	  
	}
	
	public void setID(final int id) { this.controllID = id;	}
	public int getID() { return this.controllID;	}
	// selection is never kept; the touch tracking is always reset
	public void setSelect(final boolean value) 
	{
	  	this.isSelected = value & false;
	  
	  	if (this.isSelected == false )
	  	{
	  		m_nLastTouchY = -1;
	  		m_fTouchDY = 0;
	  	}
	}	
	public boolean getSelect() { return isSelected; }
	// the touch tracking is reset when the checked state is cleared
	public void setCheck(final boolean value) 
	{
	  	this.isChecked = value;
	  
	  	if (this.isChecked == false )
	  	{
	  		m_nLastTouchY = -1;
	  		m_fTouchDY = 0;
	  	}
	}	
	public boolean getCheck() { return isChecked; }	
	/**
	 * Hiding stops all particle effects; showing again does not restart them here, StepParticles
	 * brings back the idle effect when m_bAutoIdleParticle is set.
	 */
	public void setVisible(final boolean value) 
	{ 
	  	this.isVisible = value;
	  	if (!value)
	  	{
	  		StopParticles();
	  	}
	}       
	public boolean getVisible() { return this.isVisible; }
	/**
	 * Deactivating stops particles the same way, and inactive controls also fail checkTouch.
	 */
	public void setActive(final boolean value) 
	{ 
	  	this.isActive = value; 
	  	if (!value)
	  	{
	  		StopParticles();
	  	}
	}
	public boolean getActive() { return this.isActive; }
	
	/**
	 * Only accumulates elapsed milliseconds for a started animation; with no animation started the
	 * time stays unchanged.
	 */
	public void update(final int millisPassed) 
	{ 
		if (m_nStartAnimationType >= 0)
		{
			m_nStartAnimationTime += millisPassed;
		}
	}
 
	/**
	 * nX and nY are screen pixels used for top-level controls, worldX and worldY are used for
	 * controls in a panel, and size is not read. Bounds are inclusive, so a touch exactly on the
	 * edge counts.
	 */
	public boolean checkTouch(int nX, int nY, int worldX, int worldY, int size) 
	{
		if (isVisible && isActive)
		{
			if (m_ParentPanel == null)
			{
				// ownScreen is dereferenced without a check, so setScreen must have been called
				// for top-level controls.
				float nOffsetX = ownScreen.GetOffsetXForLayout(m_nLayout),
					nOffsetY = ownScreen.GetOffsetYForLayout(m_nLayout);

				float fLeft = left * UIScreen.m_fScreenScale + nOffsetX;
				float fRight = (left + width) * UIScreen.m_fScreenScale + nOffsetX;
				float fTop = top * UIScreen.m_fScreenScale + nOffsetY;
				float fBottom = (top + height) * UIScreen.m_fScreenScale + nOffsetY;
				if ((nY >= fTop) && (nY <= fBottom)&&
					(nX >= fLeft) && (nX <= fRight))
				{
					// Example: left 100, width 200, scale 1.5 and offset 10 give fLeft 160 and
					// fRight 460; a touch at x 310 yields (310 - 160) / 300 = 0.5.
					m_fTouchWidthPercent = (nX - fLeft) / (width * UIScreen.m_fScreenScale);
					return true;
				}
			}
			else
			{
				// controls inside a panel are tested in world coordinates
				if (worldX >= (m_ParentPanel.left + m_ParentPanel.width)) return false;
				if (worldX <= m_ParentPanel.left) return false;
				if (worldY >= (m_ParentPanel.top + m_ParentPanel.height)) return false;
				if (worldY <= m_ParentPanel.top) return false;
				// The panel checks above are strict, so a touch exactly on a panel edge is
				// rejected; here the control rectangle is shifted by the panel scroll offset and
				// tested inclusively, with no screen scale applied.
				float fLeftLoc = left - m_ParentPanel.GetCurrentOffsetX(), fTopLoc = top - m_ParentPanel.GetCurrentOffsetY();
				if ((worldY >= fTopLoc) && (worldY <= (fTopLoc + height))&&
					(worldX >= fLeftLoc) && (worldX <= (fLeftLoc + width)))
				{
					// Fraction of the unscaled width, e.g. fLeftLoc 50, width 100 and worldX 75
					// give 0.25.
					m_fTouchWidthPercent = (worldX - fLeftLoc) / width;

					return true;
				}
			}
		}
		return false; 
	}	
 
	/**
	 * Controls outside a panel always count as on screen; otherwise the rectangle is shifted by
	 * the panel offset, scaled and offset as in checkTouch, and tested for any overlap with the
	 * screen.
	 */
	public boolean isOnScreen() 
	{
		if (m_ParentPanel == null)
			return true;
		
		boolean bRC = true;
		float nOffsetX = ownScreen.GetOffsetXForLayout(m_nLayout),
			nOffsetY = ownScreen.GetOffsetYForLayout(m_nLayout);

		// fLeft and fTop start at the centre and fRight and fBottom at the centre plus half the
		// size; subtracting half the size below turns fLeft and fTop into the left and top edges,
		// so the box spans left minus offset to left plus width minus offset.
		float	fOffsetX = m_ParentPanel.GetCurrentOffsetX(),
				fOffsetY = m_ParentPanel.GetCurrentOffsetY(),
				fLeft = left + width/2.0f - fOffsetX,
		        fTop = top + height/2.0f - fOffsetY,
				fRight = fLeft + width * 1.0f/2.0f,
		        fBottom = fTop + height * 1.0f/2.0f;

		fLeft-= width * 1.0f/2.0f;
		fTop-= height * 1.0f/2.0f;
		
		fLeft = fLeft * UIScreen.m_fScreenScale + nOffsetX;
		fTop = fTop * UIScreen.m_fScreenScale + nOffsetY;
		fRight = fRight * UIScreen.m_fScreenScale + nOffsetX;
		fBottom = fBottom * UIScreen.m_fScreenScale + nOffsetY;

		// A box ending exactly at 0 or starting exactly at the screen width or height counts as
		// off screen.
		if ((fLeft >= ApplicationData.screenWidth) ||
			(fTop >= ApplicationData.screenHeight) ||
			(fRight <= 0) ||
			(fBottom <= 0)
			)
			bRC = false;
		
		return bRC;
	}
 
	/**
	 * Reads, in this fixed order, three animations each for translate X, translate Y, scale X,
	 * scale Y and rotation, then the idle, touch and release particle names, then the idle delay;
	 * the stream layout must match this order.
	 */
	public boolean loadAnimations(DataInputStream readStream)  
	{
		m_AnimationTranslateX = new Animation[3];
		m_AnimationTranslateX[0] = new Animation();
		m_AnimationTranslateX[1] = new Animation();
		m_AnimationTranslateX[2] = new Animation();
		m_AnimationTranslateY = new Animation[3];
		m_AnimationTranslateY[0] = new Animation();
		m_AnimationTranslateY[1] = new Animation();
		m_AnimationTranslateY[2] = new Animation();
		m_AnimationScaleX = new Animation[3];
		m_AnimationScaleX[0] = new Animation();
		m_AnimationScaleX[1] = new Animation();
		m_AnimationScaleX[2] = new Animation();
		m_AnimationScaleY = new Animation[3];
		m_AnimationScaleY[0] = new Animation();
		m_AnimationScaleY[1] = new Animation();
		m_AnimationScaleY[2] = new Animation();
		m_AnimationRotation = new Animation[3];
		m_AnimationRotation[0] = new Animation();
		m_AnimationRotation[1] = new Animation();
		m_AnimationRotation[2] = new Animation();
 
		m_AnimationTranslateX[0].loadFrom(readStream);
		m_AnimationTranslateX[1].loadFrom(readStream);
		m_AnimationTranslateX[2].loadFrom(readStream);
		m_AnimationTranslateY[0].loadFrom(readStream);
		m_AnimationTranslateY[1].loadFrom(readStream);
		m_AnimationTranslateY[2].loadFrom(readStream);
		m_AnimationScaleX[0].loadFrom(readStream);
		m_AnimationScaleX[1].loadFrom(readStream);
		m_AnimationScaleX[2].loadFrom(readStream);
		m_AnimationScaleY[0].loadFrom(readStream);
		m_AnimationScaleY[1].loadFrom(readStream);
		m_AnimationScaleY[2].loadFrom(readStream);
		m_AnimationRotation[0].loadFrom(readStream);
		m_AnimationRotation[1].loadFrom(readStream);
		m_AnimationRotation[2].loadFrom(readStream);
		m_szParticleIdleName = Utils.importString(readStream);
		m_szParticleTouchName = Utils.importString(readStream);
		m_szParticleReleaseName = Utils.importString(readStream);

		// Converts the last idle keyframe time into 33.33 ms steps plus one, e.g. 1000 ms gives 30
		// + 1 = 31, and keeps the largest over all five tracks.
		int k = (int)(m_AnimationTranslateX[UIScreen.eAnimation_Idle].m_nLastKeyTimeInMs / 33.33f) + 1;
		k = Math.max(k,(int)(m_AnimationTranslateY[UIScreen.eAnimation_Idle].m_nLastKeyTimeInMs / 33.33f) + 1);
		k = Math.max(k,(int)(m_AnimationScaleX[UIScreen.eAnimation_Idle].m_nLastKeyTimeInMs / 33.33f) + 1);
		k = Math.max(k,(int)(m_AnimationScaleY[UIScreen.eAnimation_Idle].m_nLastKeyTimeInMs / 33.33f) + 1);
		k = Math.max(k,(int)(m_AnimationRotation[UIScreen.eAnimation_Idle].m_nLastKeyTimeInMs / 33.33f) + 1);
		m_nIdleMaxKeyIndex = k;

		// A failed read of the delay is logged and treated as 0, and loading still reports
		// success.
		try
		{
			m_nDelayIdleTime = readStream.readInt();
		}
		catch (Exception e)
		{
			Log.DEBUG_LOG(16, "m_nDelayIdleTime loading error!!!");
			m_nDelayIdleTime = 0;
		}
		return true;
	}
	
	/**
	 * Returns the last key time in milliseconds; needs loadAnimations first and a type from 0 to
	 * 2.
	 */
	public int GetTimeTranslateXAnimation(int nAnimationType) {
		return m_AnimationTranslateX[nAnimationType].m_nLastKeyTimeInMs;
	}

	public int GetTimeTranslateYAnimation(int nAnimationType) {
		return m_AnimationTranslateY[nAnimationType].m_nLastKeyTimeInMs;
	}
	public int GetTimeScaleXAnimation(int nAnimationType) {
		return m_AnimationScaleX[nAnimationType].m_nLastKeyTimeInMs;
	}
	public int GetTimeScaleYAnimation(int nAnimationType) {
		return m_AnimationScaleY[nAnimationType].m_nLastKeyTimeInMs;
	}
	public int GetTimeRotationAnimation(int nAnimationType) {
		return m_AnimationRotation[nAnimationType].m_nLastKeyTimeInMs;
	}

	/**
	 * Delay and duration are scaled by 1.5 and truncated, e.g. nTime 333 gives 499 frames; the
	 * elapsed time restarts at 0.
	 */
	public void StartAnimation(int nAnimationType, int nDelay, int nTime) 
	{
		m_nStartAnimationType = nAnimationType;
		m_nStartAnimationTime = 0;
		m_nAnimationStartFrame = (int)(nDelay * 1.5f);
		m_nAnimationFrames = (int)(nTime * 1.5f);
	}

	/**
	 * Does nothing without a particle name; a missing handle, or one no longer listed in the
	 * current dynamics, is replaced by a new effect at the control centre, which uses raw left and
	 * top without the panel offset.
	 */
	public void StartParticleIdle() 
	{
		if ((m_szParticleIdleName != null)&&
			(m_szParticleIdleName.length() > 0))
		{
			if ((m_pParticleIdle == null)||
				(!CGDynamicObj.FindInCurrentDynamics(m_pParticleIdle)))
			{
				m_pParticleIdle = CGDynamicObj.AddToCurrentDynamics(m_szParticleIdleName, left+width /2.0f, top + height /2.0f, 0.0f, 1);
			}
		}
	}
	public void StartParticleTouch()
	{
		if ((m_szParticleTouchName != null)&&
			(m_szParticleTouchName.length() > 0))
		{
			if ((m_pParticleTouch == null)||
				(!CGDynamicObj.FindInCurrentDynamics(m_pParticleTouch)))
			{
				// The touch effect first stops every running effect, the idle one included, so
				// only one effect plays.
				StopParticles();
				m_pParticleTouch = CGDynamicObj.AddToCurrentDynamics(m_szParticleTouchName, left+width /2.0f, top + height /2.0f, 0.0f, 1);
			}
		}
	}
	public void StartParticleRelease()
	{
		if ((m_szParticleReleaseName != null)&&
			(m_szParticleReleaseName.length() > 0))
		{
			if ((m_pParticleRelease == null)||
				(!CGDynamicObj.FindInCurrentDynamics(m_pParticleRelease)))
			{
				StopParticles();
				m_pParticleRelease = CGDynamicObj.AddToCurrentDynamics(m_szParticleReleaseName, left+width /2.0f, top + height /2.0f, 0.0f, 1);
			}
		}
	}
	/**
	 * Forgets finished touch and release effects; once neither remains, restarts the idle effect
	 * if auto idle is on, then moves the idle effect to the control centre.
	 */
	public void StepParticles()
	{
		if (m_pParticleTouch != null)
		{
			if (!CGDynamicObj.FindInCurrentDynamics(m_pParticleTouch))
				m_pParticleTouch = null;
		}
		if (m_pParticleRelease != null)
		{
			if (!CGDynamicObj.FindInCurrentDynamics(m_pParticleRelease))
				m_pParticleRelease = null;
		}
		if ((m_pParticleTouch == null)&&
			(m_pParticleRelease == null))
		{
			if ((((m_pParticleIdle == null)||
				  (!CGDynamicObj.FindInCurrentDynamics(m_pParticleIdle)))&&
					 (m_bAutoIdleParticle)))
			{
				StartParticleIdle();
			}
		}

		if (m_pParticleIdle != null)
		{
			if (CGDynamicObj.FindInCurrentDynamics(m_pParticleIdle))
			{
				m_pParticleIdle.SetPosition(left+width /2.0f, top + height /2.0f, 0.0f);
				System.out.println("m_pParticleIdle.SetPosition" + m_szParticleIdleName+ " X="+(left+width /2.0f)+"  Y="+(top + height /2.0f));
			}
		}
	}

	/**
	 * Handles whose effect is no longer in the current dynamics are left set here; the Start
	 * methods check FindInCurrentDynamics, so such stale handles are replaced later.
	 */
	public void StopParticles()
	{
		if (m_pParticleIdle != null)
		{
			if (CGDynamicObj.FindInCurrentDynamics(m_pParticleIdle))
			{
				m_pParticleIdle.Stop();
				CGDynamicObj.RemoveFromCurrentDynamics(m_pParticleIdle,(char)0);
				m_pParticleIdle = null;
			}
		}
		if (m_pParticleTouch != null)
		{
			if (CGDynamicObj.FindInCurrentDynamics(m_pParticleTouch))
			{
				m_pParticleTouch.Stop();
				CGDynamicObj.RemoveFromCurrentDynamics(m_pParticleTouch,(char)0);
				m_pParticleTouch = null;
			}
		}
		if (m_pParticleRelease != null)
		{
			if (CGDynamicObj.FindInCurrentDynamics(m_pParticleRelease))
			{
				m_pParticleRelease.Stop();
				CGDynamicObj.RemoveFromCurrentDynamics(m_pParticleRelease,(char)0);
				m_pParticleRelease = null;
			}
		}
	}

}
