/*
 * Draws and animates a horizontal slider made of a track texture and a thumb texture, whose
 * position along the track follows a 0-to-1 value kept through the inherited touch-width percent.
 * Bounds and textures come from a constructor or from loadFrom, which reads them, two slots of
 * sprite-grid animation data and then the screen animations from one stream. update advances the
 * sprite frame from accumulated lifetime, and draw uses the frame set by the last update, the
 * owning screen's animation state and the screen scale to place both textures.
 */
package dormerix.core_gui;

import dormerix.core.Log;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;

public class UISlider extends UIControll
{
	/**
	 * Slot 0 is the track and slot 1 the thumb; either may be null, and draw skips a null slot.
	 */
	protected CGTexture[] textures = new CGTexture[2];
	/**
	 * Sprite-grid data for slot 0 (unselected) and slot 1 (selected); update picks a slot by
	 * isSelected, but draw always reads slot 0's grid.
	 */
	protected AnimationData[] animData = { new AnimationData(), new AnimationData() };

	/**
	 * Cell index into the sprite grid, reset to 0 on each update and advanced only while the
	 * control is visible and active and the chosen slot has more than one frame.
	 */
	protected int m_nCurrentAnimationFrame;
	
	/**
	 * Insets in unscaled units that shorten the thumb's travel at each end of the track.
	 */
	protected float m_fLeftOffset;
	protected float m_fRightOffset;

	public UISlider() {
		m_nType = 3;
	}

	public UISlider(int reqX, int reqY, int reqWidth, int reqHeight, int reqID) {
		m_nType = 3;
		m_nCurrentAnimationFrame = 0;

		top = reqY;
		left = reqX;
		width = reqWidth;
		height = reqHeight;

		controllID = reqID;
	}
	
	public UISlider(int reqX, int reqY, int reqWidth, int reqHeight, String normalT, String selectedT, int reqID) {
		m_nType = 3;
		m_nCurrentAnimationFrame = 0;

		textures[0] = TextureManager.CreateFilteredTexture(normalT);
		textures[1] = TextureManager.CreateFilteredTexture(selectedT);
		
		top = reqY;
		left = reqX;
		width = reqWidth;
		height = reqHeight;

		controllID = reqID;

		isSelected = false;
		isChecked = false;
		isVisible = true;
		isActive = true;
	}
	
	public UISlider(int reqX, int reqY, int reqWidth, int reqHeight, CGTexture normalT, CGTexture selectedT, int reqID) {
		m_nType = 3;
		m_nCurrentAnimationFrame = 0;

		controllID = reqID;
		
		top = reqY;
		left = reqX;
		width = reqWidth;
		height = reqHeight;
		
		// A fresh array, so a null argument leaves its slot null instead of keeping an earlier
		// texture.
		textures = new CGTexture[2];

		if (normalT != null) {
			textures[0] = normalT;
		}
		
		if (selectedT != null) {
			textures[1] = selectedT;
		}
		
		isSelected = false;
		isVisible = true;
		isActive = true;
	}
	
	public void setLeftRightOffsets(float offsetLeft, float offsetRight) {
		m_fLeftOffset = offsetLeft;
		m_fRightOffset = offsetRight;
	}
	public void changeNormalTextures(CGTexture newT) {
		textures[0] = newT;
	}
	
	public void changeSelectedTextures(CGTexture newT) {
		textures[1] = newT;
	}
	
	public void setTextures(CGTexture normalT, CGTexture selectedT) {
		textures[0] = normalT;
		textures[1] = selectedT;
	}

	public void setTextures(String normalT, String selectedT) {
		textures[0] = TextureManager.CreateFilteredTexture(normalT);
		textures[1] = TextureManager.CreateFilteredTexture(selectedT);
	}

	public AnimationData getAnimationData(int index) {
		return animData[index];
	}
	
	/**
	 * Stored through the inherited touch-width percent, so getValue returns what this sets; draw
	 * treats it as the fraction of the travel, with 0 at the left inset and 1 at the right.
	 */
	public void setValue(float value) {
		SetTouchWidthPercent(value);
	}
	
	public float getValue() {
		return GetTouchWidthPercent();
	}

	@Override
	public void draw()
	{
		if (isVisible == false)
			return;

		float tmpYOffset = ownScreen.GetOffsetYForLayout(m_nLayout);
		float tmpXOffset = ownScreen.GetOffsetXForLayout(m_nLayout);

		if (textures[0] != null) {

			//get positions
			if (ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_In) {
				// Animation curves are sampled at 33.33 ms steps, so 100 ms into the in-animation
				// reads sample 3.
				int index = (int)((float)ownScreen.m_nCurrentAnimationTime / 33.33f) ;
				left = m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[index];
				top = m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[index];
			}
			else if (ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Idle) {
				// Idle loops: a last key at 1000 ms gives 31 samples, and the time wraps modulo
				// that count.
				int last = (int)((float)m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_nLastKeyTimeInMs / 33.33f) + 1;
				int index = (int)((float)ownScreen.m_nCurrentAnimationTime / 33.33f) % last;
				left = m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[index];
				top = m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[index];
			}
			if (ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Out) {
				int index = (int)((float)ownScreen.m_nCurrentAnimationTime / 33.33f);
				left = m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[index];
				top = m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[index];
			}

			if (animData[0].m_nSize > 1) {
				// Frames run row by row across the grid; frame 5 in a 4 by 2 grid gives column 1,
				// row 1, so UVs 0.25,0.5 to 0.5,1.0.
				float xo = (float)(m_nCurrentAnimationFrame % animData[0].m_nGridSizeX);
				float yo = (float)(m_nCurrentAnimationFrame / animData[0].m_nGridSizeX);

				float resx = (float)xo / (float)animData[0].m_nGridSizeX;
				float resy = (float)yo / (float)animData[0].m_nGridSizeY;
				float resx2 = resx + 1.0f / (float)animData[0].m_nGridSizeX;
				float resy2 = resy + 1.0f / (float)animData[0].m_nGridSizeY;

				Graphic2D.DrawRegion(textures[0], tmpXOffset + (left * UIScreen.m_fScreenScale ), tmpYOffset + (top * UIScreen.m_fScreenScale ), resx, resy,   tmpXOffset + ((left + width) * UIScreen.m_fScreenScale ), tmpYOffset + ((top + height) * UIScreen.m_fScreenScale ), resx2, resy2);
			} else {
				Graphic2D.DrawRegion(textures[0], tmpXOffset + (left * UIScreen.m_fScreenScale ), tmpYOffset + (top * UIScreen.m_fScreenScale ), 0.0f, 0.0f,   tmpXOffset + ((left + width) * UIScreen.m_fScreenScale ), tmpYOffset + ((top + height) * UIScreen.m_fScreenScale ), 1.0f, 1.0f);
			}
		}

		if (textures[1] != null) {
			// The thumb is a square whose side is the track texture's height times the screen
			// scale.
			float heightTile = UIScreen.m_fScreenScale * textures[0].GetHeight();
			
			// Thumb centre: with width 200, insets 10 and 10 and value 0.5, it sits at left + 10 +
			// 180 * 0.5 = left + 100, before the layout offset and scale are applied.
			float regVX = tmpXOffset + (left + m_fLeftOffset + ((width - m_fLeftOffset - m_fRightOffset) * getValue())  ) * UIScreen.m_fScreenScale;
			float regVY = tmpYOffset + (top +(height/2.0f))  * UIScreen.m_fScreenScale;
			
			Graphic2D.DrawRegion(textures[1], regVX - (heightTile/2), regVY - (heightTile/2), 0.0f, 0.0f,   regVX + (heightTile/2), regVY + (heightTile/2), 1.0f, 1.0f);
		}
	}

	@Override
	public void update(int dt)
	{
		super.update(dt);
		
		if (isVisible == false)
			return;

		// Lifetime keeps accumulating while inactive, so the frame keeps time with it once the
		// control is active again.
		m_nCurrentAnimationFrame = 0;
		m_nLifeTime += dt;

		if (!isActive)
			return;
			
		if (isSelected)
		{
			if (animData[1].m_nSize > 1) {
				// A lifetime of 250 ms with 100 ms frames over 2 frames gives 2 % 2 = frame 0.
				m_nCurrentAnimationFrame = (m_nLifeTime / animData[1].m_nFrameTime);
				m_nCurrentAnimationFrame = m_nCurrentAnimationFrame % animData[1].m_nSize;
			}
		} else {
			if (animData[0].m_nSize > 1) {
				m_nCurrentAnimationFrame = (m_nLifeTime / animData[0].m_nFrameTime);
				m_nCurrentAnimationFrame = m_nCurrentAnimationFrame % animData[0].m_nSize;
			}
		}

	}
	
	@Override
	public boolean loadFrom(DataInputStream is) {
		
		try {
			//pozycja
			controllID = is.readInt();
			left = (int)is.readFloat();
			top = (int)is.readFloat();
			width = (int)is.readFloat();
			height = (int)is.readFloat();

			for (int i = 0; i < 2; i++) {
				//texture
				String textureName = Utils.importString(is);
				// An empty name leaves the slot's texture as it was; a non-empty name is looked up
				// under /menu/.
				if (textureName.length() > 0) {
					textures[i] = TextureManager.CreateFilteredTexture("/menu/" + textureName);
				}
				
				animData[i] = new AnimationData();
				animData[i].m_nSize = is.readInt();
				animData[i].m_nGridSizeX = is.readInt();
				animData[i].m_nGridSizeY = is.readInt();
				animData[i].m_nFrameTime = is.readInt();
			}
			
			loadAnimations(is);
			return true;
		} catch (Exception e)	{
			Log.DEBUG_LOG(16, "UICheckButton loading error!!!");
		}
		return false;

	}
	
}
