/*
 * Draws one textured rectangle as a UI control, optionally cropped by padding fractions and cut to
 * one cell of a sprite-sheet grid. Inside a parent panel, draw offsets the image by the panel's
 * scroll position, loads or drops the texture depending on distance from the visible area, and
 * renders through the panel's clip. Without a panel it takes position, scale and rotation from
 * keyframe tables driven by the control's start animation or the owning screen's in, idle and out
 * animations. update eases the pulse scale toward its target and chooses the sprite frame from
 * accumulated lifetime, while loadFrom fills geometry and grid data from a stream but leaves the
 * texture unloaded.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Log;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;

public class UIImage extends UIControll 
{
	/**
	 * A null texture means draw renders nothing; inside a panel it is dropped when out of range
	 * and later reloaded through TextureManager.
	 */
	protected CGTexture		texture = null;

	/**
	 * Sprite-sheet layout: m_nSize frames stored row-major in a grid m_nGridSizeX wide, each shown
	 * for m_nFrameTime milliseconds of lifetime.
	 */
	protected AnimationData	animData = new AnimationData();
	
	/**
	 * Set by setTexture, setTexureName and loadFrom; LoadTexture prepends "/menu/" to it.
	 */
	protected String		szTextureName = "";
	
	protected float m_fExtTargetScale = 1;	// external target scale (used for pulse effects)
	protected float m_fExtCurrentScale = 1;	// external current scale (used for pulse effects)
	/**
	 * Rate in scale units per second: update moves the current scale by speed * dt / 1000, so
	 * speed 2 at dt 16 moves it 0.032.
	 */
	protected float m_fExtSpeedScale = 1;	// external speed scale (used for pulse effects)
	
	protected int m_nCurrentAnimationFrame = 0;	// The current frame we are playing from an animation
	// area to use from the original texture (e.g. used to display incomplete progress bar)
	protected float m_fPaddingLeft = 0;
	/**
	 * Right and bottom hold texture coordinates of the far edge, i.e. one minus the padding passed
	 * to setPadding; the defaults 0 and 1 show the whole texture.
	 */
	protected float m_fPaddingRight = 1;
	protected float m_fPaddingTop = 0;
	protected float m_fPaddingBottom = 1;

	// Position relative to the parent panel's scroll offset
	private float m_fStartX = 0;
	/**
	 * Recomputed on every draw inside a panel and used both for the load-range tests and for the
	 * clipped quad.
	 */
	private float m_fStartY = 0;

	/**
	 * When false the idle animation still drives scale and rotation but leaves left and top alone.
	 */
	public boolean m_bReadAnim = true;
	
	public UIImage() 
	{ 
		m_nType = 5;
	}

	/**
	 * The texture stays null until setTexture, LoadTexture or the panel's dynamic loading supplies
	 * one.
	 */
	public UIImage(int _left, int _top, int _width, int _height, int _id) 
	{
		m_nType = 5;
		controllID = _id;
		top = _top;
		left = _left;
		width = _width;
		height = _height;
	}

	public UIImage(int _left, int _top, int _width, int _height,
			CGTexture _texture, int _id) 
	{
		m_nType = 5;
		controllID = _id;
		top = _top;
		left = _left;
		width = _width;
		height = _height;
		texture = _texture;
		isSelected = false;
		isVisible = true;
		isActive = true;
	}

	/**
	 * The name is passed to TextureManager but not stored in szTextureName.
	 */
	public UIImage(int _left, int _top, int _width, int _height,
			String _szTextureName, int _id) 
	{
		m_nType = 5;
		
		texture = TextureManager.CreateFilteredTexture(_szTextureName);
		top = _top;
		left = _left;
		width = _width;
		height = _height;
		controllID = _id;
		isSelected = false;
		isChecked = false;
		isVisible = true;
		isActive = true;
	}

	public void SetExtTargetScale(float targetScale)
	{
		m_fExtTargetScale = targetScale;
	}
	
	public float GetExtTargetScale()
	{
		return m_fExtTargetScale;
	}
	
	public void SetExtCurrentScale(float currentScale)
	{
		m_fExtCurrentScale = currentScale;
	}

	public float GetExtCurrentScale()
	{
		return m_fExtCurrentScale;
	}
	
	public void SetExtScaleSpeedperSec(float speedScale)
	{
		m_fExtSpeedScale = speedScale;
	}
	
	/**
	 * The texture must be non-null because its name is read right away.
	 */
	public void setTexture(CGTexture _texture) 
	{
		texture = _texture;
		szTextureName = texture.GetName();
	}
	
	public void setTexture(String _textureName) 
	{
		szTextureName = _textureName;
		texture = TextureManager.CreateFilteredTexture(_textureName);
	}
	
	/**
	 * Each value is a fraction of the texture, and any value outside its range is ignored, keeping
	 * the old setting. Right and bottom are checked against the new left and top arguments.
	 * Example: setPadding(0.25, 0, 0.5, 0) stores left 0.25 and right 0.5, so only the texture
	 * span 0.25..0.5 is shown.
	 */
	public void setPadding( float left, float top, float right, float bottom)
	{
		if( left >= 0 && left <= 1)
		{
			m_fPaddingLeft = left;
		}
		
		if( top >= 0 && top <= 1)
		{
			m_fPaddingTop = top;
		}
		
		if( right >= 0 && left + right <= 1)
		{
			m_fPaddingRight = 1 - right;	// swap the parameter as orthogonal projection in opengl[0;1] means [left;right]
		}
		
		if( bottom >= 0 && top + bottom <= 1)
		{
			m_fPaddingBottom = 1 - bottom;	// swap the parameter as orthogonal projection in opengl[0;1] means [top;bottom]
		}
	}
	
	public AnimationData getAnimationData() {
		return animData;
	}
	
	public void LoadTexture()
	{
		texture = TextureManager.CreateFilteredTexture("/menu/" + szTextureName);
	}

	public void draw() {

		if (isVisible) 
		{
			if( m_ParentPanel != null)
			{
				// Load dynamically
				m_ParentPanel.Clip();
				
				// Subtracts the panel's scroll offset so the tests below work in the panel's
				// visible coordinates.
				m_fStartX = left - m_ParentPanel.GetCurrentOffsetX();
				m_fStartY = top - m_ParentPanel.GetCurrentOffsetY();
				
				// The load band is the visible area, which is the screen size divided by
				// m_fScreenScale, widened by m_nDynamicLoadSize on every side. With screen height
				// 800, scale 2 and load size 100, the vertical test passes for m_fStartY between
				// -100 - height and 500.
				if( texture == null)
				{
					// Must load
					if( m_fStartY + height >= -m_ParentPanel.m_nDynamicLoadSize && m_fStartY - m_ParentPanel.m_nDynamicLoadSize <= ApplicationData.screenHeight / UIScreen.m_fScreenScale && 
							m_fStartX + width >= -m_ParentPanel.m_nDynamicLoadSize && m_fStartX - m_ParentPanel.m_nDynamicLoadSize <= ApplicationData.screenWidth / UIScreen.m_fScreenScale)
					{
						TextureManager.AddDynamicTexture(this);
					}
					
					// A stricter test without the margin: LoadDynamicTexture is called in this
					// draw only once the image overlaps the visible area itself.
					if( m_fStartY + height >= 0 && m_fStartY <= ApplicationData.screenHeight / UIScreen.m_fScreenScale &&
							m_fStartX + width >= 0 && m_fStartX <= ApplicationData.screenWidth / UIScreen.m_fScreenScale)
					{
						TextureManager.LoadDynamicTexture();
					}
				}
				else
				{
					// Must release
					if( m_fStartY + height < -m_ParentPanel.m_nDynamicLoadSize || m_fStartY - m_ParentPanel.m_nDynamicLoadSize > ApplicationData.screenHeight / UIScreen.m_fScreenScale || 
							m_fStartX + width < -m_ParentPanel.m_nDynamicLoadSize || m_fStartX - m_ParentPanel.m_nDynamicLoadSize > ApplicationData.screenWidth / UIScreen.m_fScreenScale)
					{
						// Not in camera view. Release
						texture = null;
					}
				}
			}
			
			
			if (texture == null) {
				return;
			}

			// Layout offsets are added after the control coordinates are multiplied by
			// m_fScreenScale.
			float screenOffsetX = ownScreen.GetOffsetXForLayout(m_nLayout);
			float screenOffsetY = ownScreen.GetOffsetYForLayout(m_nLayout);

			// Use clipping
			if( m_ParentPanel != null)
			{
				
				float fScaledWidth = width * m_fScale;
				float fScaledHeight = height * m_fScale;
				// Padding becomes control units so the quad shrinks with the texture span.
				// Example: width 100, scale 1, left 0.25, right 0.5 gives offsets 25 and 50, so
				// the quad spans x from start+25 to start+50 and the image is not stretched.
				float fScaledOffsetXLeft = m_fPaddingLeft * fScaledWidth ;
				float fScaledOffsetXRight = fScaledWidth - m_fPaddingRight * fScaledWidth;
				float fScaledOffsetYTop = m_fPaddingTop * fScaledHeight;
				float fScaledOffsetYBottom = fScaledHeight - m_fPaddingBottom * fScaledHeight;
				
				// Now calculate the animation grid for this texture
				float fInverseFrameX = 0, fInverseFrameY = 0;		// The top left corner of the animation frame
				float fTexureAreaInverseFrameX = 0, fTexureAreaInverseFrameY = 0;		// The bottom right corner of the animation frame
				// Frames are indexed row-major. In a 4x2 grid, frame 5 is column 1, row 1, so with
				// default padding u runs 0.25..0.5 and v runs 0.5..1.0. The padding is scaled down
				// to the size of one cell.
				if ( animData.m_nSize > 1 ) 
				{
					int animationFrameX = m_nCurrentAnimationFrame % animData.m_nGridSizeX;
					int animationFrameY = m_nCurrentAnimationFrame / animData.m_nGridSizeX;
					
					fInverseFrameX = ((float)animationFrameX) / ((float)animData.m_nGridSizeX) + m_fPaddingLeft/animData.m_nGridSizeX;
					fInverseFrameY = ((float)animationFrameY) / ((float)animData.m_nGridSizeY) + m_fPaddingTop/animData.m_nGridSizeY;
					fTexureAreaInverseFrameX = ((float)animationFrameX) / ((float)animData.m_nGridSizeX) + m_fPaddingRight/animData.m_nGridSizeX;
					fTexureAreaInverseFrameY = ((float)animationFrameY) / ((float)animData.m_nGridSizeY) + m_fPaddingBottom/animData.m_nGridSizeY;					
				}
				else 
				{
					fInverseFrameX = m_fPaddingLeft;
					fInverseFrameY = m_fPaddingTop;
					fTexureAreaInverseFrameX = m_fPaddingRight;
					fTexureAreaInverseFrameY = m_fPaddingBottom;
				}
				
				// Render with clipping
				float centerX = m_fStartX + width/2.0f;
				float centerY = m_fStartY + height/2.0f;
				float currentHalfWidth = m_fScale * (width / 2.0f);
				float currentHalfHeight = m_fScale * (height / 2.0f);
				
				// Render is issued only when CreateClippedGood returns a positive value for this
				// quad.
				if( Graphic2D.CreateClippedGood( screenOffsetX + (centerX - currentHalfWidth + fScaledOffsetXLeft)* UIScreen.m_fScreenScale, 
										screenOffsetY + (centerY - currentHalfHeight + fScaledOffsetYTop)* UIScreen.m_fScreenScale, fInverseFrameX, fInverseFrameY, 
										screenOffsetX + (centerX + currentHalfWidth - fScaledOffsetXRight) * UIScreen.m_fScreenScale, 
										screenOffsetY + (centerY + currentHalfHeight - fScaledOffsetYBottom ) * UIScreen.m_fScreenScale, fTexureAreaInverseFrameX, fTexureAreaInverseFrameY) > 0)
				{
					Graphic2D.Render( texture);
				}

				// Pairs with the Clip call made at the start of the panel branch.
				m_ParentPanel.UnClip();
			}
			else
			{
				// Render directly
				// Check for in animation
				float fRotation = 0;
				float fScaleX = 1, fScaleY = 1;
				
				if( m_nStartAnimationType >= 0)
				{
					// Start animation
					int nTimeKey = m_nAnimationStartFrame + (int)(m_nStartAnimationTime / 33.33f);		// Current key frame
					
					if (nTimeKey < m_AnimationTranslateX[m_nStartAnimationType].m_arrValues.length && nTimeKey <= m_nAnimationStartFrame + m_nAnimationFrames)
					{
						left = m_AnimationTranslateX[m_nStartAnimationType].m_arrValues[nTimeKey];
						top = m_AnimationTranslateY[m_nStartAnimationType].m_arrValues[nTimeKey];
						fScaleX = m_AnimationScaleX[m_nStartAnimationType].m_arrValues[nTimeKey];
						fScaleY = m_AnimationScaleY[m_nStartAnimationType].m_arrValues[nTimeKey];
						fRotation = m_AnimationRotation[m_nStartAnimationType].m_arrValues[nTimeKey];
					}
					else
					{
						m_nStartAnimationType = -1;
					}
				}
				else
				{
					if ( ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_In ) 
					{
						// The key comes from the screen's own animation time, so every control on
						// the screen advances in step.
						int nTimeKey = (int)(ownScreen.m_nCurrentAnimationTime / 33.33f); 
						left = m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nTimeKey];
						top = m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nTimeKey];
						fScaleX = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[nTimeKey];
						fScaleY = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[nTimeKey];
						fRotation = m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[nTimeKey];
					}
					else if ( ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Idle ) 
					{
						// Position is taken from the idle animation only when m_bReadAnim is set
						int nTimeKey = (int)(ownScreen.m_nCurrentAnimationTime / 33.33f) % m_nIdleMaxKeyIndex;
						if( m_bReadAnim )
						{
							left = m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nTimeKey];
							top = m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nTimeKey];
						}
						fScaleX = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[nTimeKey];
						fScaleY = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[nTimeKey];
						fRotation = m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[nTimeKey];
					}
				}
				
				// And add the current animation if exists
				if( ownScreen.m_nCurrentAnimation == UIScreen. eAnimation_Out )
				{
					int nTimeKey = (int)(ownScreen.m_nCurrentAnimationTime / 33.33f); 
					left = m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nTimeKey];
					top = m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nTimeKey];
					fScaleX = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[nTimeKey];
					fScaleY = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[nTimeKey];
					fRotation = m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[nTimeKey];
				}
					
				// A keyframe scale of zero or below counts as 1 so the image does not collapse;
				// the pulse scale is then applied on top.
				if( fScaleX <= 0)
					fScaleX = 1;
				if( fScaleY <= 0)
					fScaleY = 1;
				// Scale according to external scale values
				fScaleX *= m_fExtCurrentScale;
				fScaleY *= m_fExtCurrentScale;
				
				
				// Render scaled and rotated
				float centerX = left + width/2.0f;
				float centerY = top + height/2.0f;
				float currentHalfWidth = m_fScale * (width / 2.0f);
				float currentHalfHeight = m_fScale * (height / 2.0f);
				
				float fScaledWidth = width * m_fScale;
				float fScaledHeight = height * m_fScale;
				float fScaledOffsetXLeft = m_fPaddingLeft * fScaledWidth ;
				float fScaledOffsetXRight = fScaledWidth - m_fPaddingRight * fScaledWidth;
				float fScaledOffsetYTop = m_fPaddingTop * fScaledHeight;
				float fScaledOffsetYBottom = fScaledHeight - m_fPaddingBottom * fScaledHeight;
				
				if (animData.m_nSize > 1) 
				{
					int animationFrameX = m_nCurrentAnimationFrame % animData.m_nGridSizeX;
					int animationFrameY = m_nCurrentAnimationFrame / animData.m_nGridSizeX;
					
					float _fInverseFrameX = ((float)animationFrameX) / ((float)animData.m_nGridSizeX) + m_fPaddingLeft/animData.m_nGridSizeX;
					float _fInverseFrameY = ((float)animationFrameY) / ((float)animData.m_nGridSizeY) + m_fPaddingTop/animData.m_nGridSizeY;
					float _fTexureAreaInverseFrameX = ((float)animationFrameX) / ((float)animData.m_nGridSizeX) + m_fPaddingRight/animData.m_nGridSizeX;
					float _fTexureAreaInverseFrameY = ((float)animationFrameY) / ((float)animData.m_nGridSizeY) + m_fPaddingBottom/animData.m_nGridSizeY;
					
					// Rotation keys are in degrees and are turned into radians with 3.1415, so 90
					// becomes about 1.5707.
					Graphic2D.DrawRegionScaleRotateAlpha(texture, screenOffsetX + (centerX - currentHalfWidth + fScaledOffsetXLeft)* UIScreen.m_fScreenScale, 
							screenOffsetY + (centerY - currentHalfHeight + fScaledOffsetYTop)* UIScreen.m_fScreenScale, _fInverseFrameX, _fInverseFrameY, screenOffsetX + (centerX + currentHalfWidth - fScaledOffsetXRight) * UIScreen.m_fScreenScale, 
							screenOffsetY + (centerY + currentHalfHeight - fScaledOffsetYBottom ) * UIScreen.m_fScreenScale, _fTexureAreaInverseFrameX, _fTexureAreaInverseFrameY, 3.1415f * fRotation / 180.0f, 
							fScaleX, fScaleY, m_fAlpha);
				} 
				else 
				{
					Graphic2D.DrawRegionScaleRotateAlpha( texture, screenOffsetX + (centerX - currentHalfWidth + fScaledOffsetXLeft)* UIScreen.m_fScreenScale, 
							screenOffsetY + (centerY - currentHalfHeight + fScaledOffsetYTop)* UIScreen.m_fScreenScale, m_fPaddingLeft, m_fPaddingTop, screenOffsetX + (centerX + currentHalfWidth - fScaledOffsetXRight) * UIScreen.m_fScreenScale, 
							screenOffsetY + (centerY + currentHalfHeight - fScaledOffsetYBottom) * UIScreen.m_fScreenScale, m_fPaddingRight, m_fPaddingBottom, 3.1415f * fRotation / 180.0f, 
							fScaleX, fScaleY, m_fAlpha);
				}
			}
		}
	}

	/**
	 * The pulse scale steps toward its target and is clamped so it never overshoots. Example:
	 * current 1.2, target 1, speed 2, dt 50 gives 1.1, and the next such step lands on exactly
	 * 1.0.
	 */
	public void update(int dt) 
	{
		super.update( dt);
		
		// First update the pulsing scale
		if( m_fExtCurrentScale > m_fExtTargetScale)
		{
			// Must scale down
			m_fExtCurrentScale -= m_fExtSpeedScale * dt / 1000.0f;
			
			if( m_fExtCurrentScale < m_fExtTargetScale)
				m_fExtCurrentScale = m_fExtTargetScale;
		}
		else
		{
			if( m_fExtCurrentScale  < m_fExtTargetScale)
			{
				m_fExtCurrentScale  += m_fExtSpeedScale * dt / 1000.0f;
				
				if (m_fExtCurrentScale  > m_fExtTargetScale)
					m_fExtCurrentScale  = m_fExtTargetScale;
			}
		}
		
		if (isVisible) 
		{
			
			StepParticles();
			
			m_nCurrentAnimationFrame = 0;
			
			m_nLifeTime += dt;
			// Example: lifetime 450 ms with frame time 100 and 4 frames gives frame 4, which wraps
			// to 0.
			int frame = m_nLifeTime / animData.m_nFrameTime;
			m_nCurrentAnimationFrame = frame % animData.m_nSize;
		}				
	}

	/**
	 * Read order: int id, four floats truncated to int for left, top, width and height, the
	 * texture name, four ints of grid data, then the animation tables. Any exception logs and
	 * returns false, and fields already read keep their new values. No texture is loaded here.
	 */
	public boolean loadFrom(DataInputStream dis) {

		try {
			controllID = dis.readInt();
			left = (int) dis.readFloat();
			top = (int) dis.readFloat();
			width = (int) dis.readFloat();
			height = (int) dis.readFloat();

			String szTmpTextureName = Utils.importString(dis);

			szTextureName = szTmpTextureName;

			animData.m_nSize = dis.readInt();
			animData.m_nGridSizeX = dis.readInt();
			animData.m_nGridSizeY = dis.readInt();
			animData.m_nFrameTime = dis.readInt();

			loadAnimations(dis);

		} catch (Exception e) {
			Log.DEBUG_LOG(16, "UIImage loading error!!!");
			return false;
		}

		return true;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getTop() {
		return top;
	}

	public float getLeft() {
		return left;
	}
	
	public String getTextureName()
	{
		return szTextureName;
	}
	
	public void setTexureName( String name)
	{
		szTextureName = name;
	}

	/**
	 * Always returns false, so images never consume touches.
	 */
	public boolean checkTouch(int px, int py, int id, int eventType,
			int totalTouchByDirection) {
		return false;
	}

}
