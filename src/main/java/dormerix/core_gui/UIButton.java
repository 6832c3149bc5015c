/*
 * A UIControll that shows one of three textures for the normal, selected and inactive states,
 * optionally as a sprite-sheet animation, and follows the owning screen's In, Idle and Out motion
 * curves. update accumulates m_nLifeTime and derives m_nCurrentAnimationFrame for the current
 * state. draw reads that frame, the state index and the screen's animation clock to place and
 * render the texture. loadFrom fills position, textures and per-state sheet data from a stream
 * before the animation curves.
 */
package dormerix.core_gui;

import dormerix.core.Log;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;

public class UIButton extends UIControll
{
	// Attributes
	// array of button's textures: normal, selected and disabled
	protected CGTexture		textures[]			= new CGTexture[3];
	// AnimationData arrays
	protected AnimationData	animData[]			= { new AnimationData(), new AnimationData(), new AnimationData() };
	// Current animation frame
	protected int			m_nCurrentAnimationFrame	= 0;
	/**
	 * Selects texture slot 0 or 1 while the button is active. It becomes 1 on selection and stays
	 * 1 after deselection until update has played the selected animation once through.
	 */
	protected int			m_nAnimIndex;

	// Constructors
	public UIButton()
	{
		// Only the type is set; the texture slots stay null, and draw skips a null slot.
		m_nType = 1;
	}

	public UIButton(int l, int t, int w, int h, int ID)
	{
		m_nType = 1;
		controllID = ID;
		top = t;
		left = l;
		width = w;
		height = h;
	}

	public UIButton(int _mLeft, int _mTop, int _mWidth, int _mHeight, CGTexture _pTexture_normal, CGTexture _pTexture_sel, CGTexture _pTexture_disable, int _mControllID)
	{
		m_nType = 1;
		controllID = _mControllID;
		top = _mTop;
		left = _mLeft;
		width = _mWidth;
		height = _mHeight;

		textures = new CGTexture[] { _pTexture_normal, _pTexture_sel, _pTexture_disable };

		isSelected = false;
		isChecked = false;
		isVisible = true;
		isActive = true;
		m_nAnimIndex = 0;
	}

	public UIButton(int _mLeft, int _mTop, int _mWidth, int _mHeight, String _pTexture_normal, String _pTexture_sel, String _pTexture_disable, int _mControllID)
	{
		m_nType = 1;
		textures = new CGTexture[3];
		textures[0] = TextureManager.CreateFilteredTexture(_pTexture_normal);
		textures[1] = TextureManager.CreateFilteredTexture(_pTexture_sel);
		textures[2] = TextureManager.CreateFilteredTexture(_pTexture_disable);

		top = _mTop;
		left = _mLeft;
		width = _mWidth;
		height = _mHeight;
		controllID = _mControllID;

		isSelected = false;
		isChecked = false;
		isVisible = true;
		isActive = true;
		m_nAnimIndex = 0;
	}

	// Public Methods
	public void changeNormalTextures(CGTexture _pTexture_normal)
	{
		textures[0] = _pTexture_normal;
	}

	public void changeSelectedTextures(CGTexture _pTexture_sel)
	{
		textures[1] = _pTexture_sel;
	}

	public void changeInactiveTextures(CGTexture _pTexture_disable)
	{
		textures[2] = _pTexture_disable;
	}

	public void setTextures(CGTexture _pTexture_normal, CGTexture _pTexture_sel, CGTexture _pTexture_disable)
	{
		textures[0] = _pTexture_normal;
		textures[1] = _pTexture_sel;
		textures[2] = _pTexture_disable;
	}

	public void setTextures(String _pTexture_normal, String _pTexture_sel, String _pTexture_disable)
	{
		textures[0] = TextureManager.CreateFilteredTexture(_pTexture_normal);
		textures[1] = TextureManager.CreateFilteredTexture(_pTexture_sel);
		textures[2] = TextureManager.CreateFilteredTexture(_pTexture_disable);
	}

	public AnimationData getAnimationData(int animState)
	{
		// animState uses the same 0..2 slots as textures; any other value throws
		// ArrayIndexOutOfBoundsException.
		return animData[animState];
	}

	@Override
	public void setSelect(boolean set)
	{
		isSelected = set;
		// Only selecting resets the clock. Deselecting leaves m_nAnimIndex at 1, so update
		// finishes the selected animation before returning to 0.
		if (set)
		{
			m_nAnimIndex = 1;
			m_nLifeTime = 0;
		}

	}

	@Override
	public void draw()
	{
		if (isVisible)
		{
			// An inactive button always shows slot 2, whatever m_nAnimIndex holds.
			int index = !isActive ? 2 : m_nAnimIndex;
			float scale = 1.0f;
			// When the normal and selected slots hold the same texture object, selection is shown
			// by scaling with m_fChangeSizeOnSelect instead.
			if (textures[0] == textures[1] && index == 1)
			{
				scale = m_fChangeSizeOnSelect;
			}
			float fOffsetX = ownScreen.GetOffsetXForLayout(m_nLayout);
			float fOffsetY = ownScreen.GetOffsetYForLayout(m_nLayout);
			if (textures[index] != null)
			{
				// Inside a panel, no screen animation is applied. The button is centred at its
				// position minus the panel's scroll offset and clipped to the panel. It renders
				// only on a positive CreateClippedGood result, and the clip is undone either way.
				if (m_ParentPanel != null)
				{
					m_ParentPanel.Clip();
					float fX1 = left + width / 2.0f - m_ParentPanel.GetCurrentOffsetX();
					float fY1 = top + height / 2.0f - m_ParentPanel.GetCurrentOffsetY();

					if (Graphic2D.CreateClippedGood(fOffsetX + (fX1 - width * scale / 2.0f) * UIScreen.m_fScreenScale,
							fOffsetY + (fY1 - height * scale / 2.0f) * UIScreen.m_fScreenScale, 0.0f, 0.0f, fOffsetX
									+ (fX1 + width * scale / 2.0f) * UIScreen.m_fScreenScale, fOffsetY + (fY1 + height
									* scale / 2.0f)
									* UIScreen.m_fScreenScale, 1.0f, 1.0f) > 0)
					{
						Graphic2D.Render(textures[index]);
					}
					
					m_ParentPanel.UnClip();
				}
				else
				{
					float fScaleX, fScaleY, fAngle;
					if (ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_In)
					{
						// Keys are sampled every 33.33 ms, the same step
						// Animation.PrepareRealTimeAnim uses to fill m_arrValues, so 500 ms into
						// In reads key 15.
						int nCurrentKey = (int) (ownScreen.m_nCurrentAnimationTime / 33.33f);
						left = m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nCurrentKey];
						top = m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nCurrentKey];
						fScaleX = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[nCurrentKey];
						fScaleY = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[nCurrentKey];
						fAngle = m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[nCurrentKey];
					}
					else if (ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Idle)
					{
						// Idle loops by wrapping the key index at m_nIdleMaxKeyIndex.
						int nCurrentKey = (int) (ownScreen.m_nCurrentAnimationTime / 33.33f) % m_nIdleMaxKeyIndex;
						left = m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nCurrentKey];
						top = m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nCurrentKey];
						fScaleX = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[nCurrentKey];
						fScaleY = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[nCurrentKey];
						fAngle = m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[nCurrentKey];
					}
					else
					{
						fScaleX = 1.0f;
						fScaleY = 1.0f;
						fAngle = 0.0f;
					}

					// Out is not part of the chain above, so for Out the defaults are set first
					// and then overwritten here.
					if (ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Out)
					{
						int nCurrentKey = (int) (ownScreen.m_nCurrentAnimationTime / 33.33f);
						left = m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nCurrentKey];
						top = m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nCurrentKey];
						fScaleX = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[nCurrentKey];
						fScaleY = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[nCurrentKey];
						fAngle = m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[nCurrentKey];
					}
					
					// A zero or negative scale from a curve is treated as unscaled.
					if (fScaleX <= 0)
						fScaleX = 1.0f;
					if (fScaleY <= 0)
						fScaleY = 1.0f;
					if (animData[index].m_nSize > 1)
					{
						// Frames run row by row across the grid. With a 4 by 2 grid, frame 5 is
						// column 1, row 1, so u spans 0.25 to 0.5 and v spans 0.5 to 1.0.
						int curr_x = m_nCurrentAnimationFrame % animData[index].m_nGridSizeX;
						int curr_y = m_nCurrentAnimationFrame / animData[index].m_nGridSizeX;
	
						float ulx = (float) curr_x / (float) (animData[index].m_nGridSizeX);
						float uly = (float) curr_y / (float) (animData[index].m_nGridSizeY);
						float urx = ulx + 1.0f / (float) (animData[index].m_nGridSizeX);
						float ury = uly + 1.0f / (float) (animData[index].m_nGridSizeY);
	
						float fX = this.left + this.width/2.0f;
						float fY = this.top + this.height/2.0f;
	
						// The rotation curve is in degrees and is converted to radians with 3.1415
						// here.
						Graphic2D.DrawRegionScaleRotate(textures[index], fOffsetX + (fX - width * scale / 2.0f)
								* UIScreen.m_fScreenScale, fOffsetY + (fY - height * scale / 2.0f)
								* UIScreen.m_fScreenScale, ulx, uly, fOffsetX + (fX + width * scale / 2.0f)
								* UIScreen.m_fScreenScale,
								fOffsetY + (fY + height * scale / 2.0f) * UIScreen.m_fScreenScale, urx, ury, fAngle
										* 3.1415f / 180.0f,fScaleX, fScaleY);
					}
					else
					{
						float fX = (this.left) + this.width/2.0f;
						float fY = (this.top) + this.height/2.0f;
						Graphic2D.DrawRegionScaleRotate(textures[index], fOffsetX + (fX - width * scale / 2.0f)
								* UIScreen.m_fScreenScale, fOffsetY + (fY - height * scale / 2.0f)
								* UIScreen.m_fScreenScale, 0.0f, 0.0f, fOffsetX + (fX + width * scale / 2.0f)
								* UIScreen.m_fScreenScale, fOffsetY + (fY + height * scale / 2.0f)
								* UIScreen.m_fScreenScale, 1.0f, 1.0f, fAngle * 3.1415f / 180.0f, fScaleX, fScaleY);
					}
				}
			}
		}
	}

	@Override
	public void update(int _nElapsedTime)
	{
		if (isVisible)
		{
			// The frame is reset on each tick and recomputed from the accumulated lifetime. With a
			// 100 ms frame time and 4 frames, 450 ms gives frame 4 % 4 = 0.
			m_nCurrentAnimationFrame = 0;
			m_nLifeTime += _nElapsedTime;
			if (!isActive)
			{
				// A sheet of one frame or fewer stays on frame 0.
				if (animData[2].m_nSize > 1)
				{
					m_nCurrentAnimationFrame = m_nLifeTime / animData[2].m_nFrameTime;
					m_nCurrentAnimationFrame = m_nCurrentAnimationFrame % animData[2].m_nSize;
				}
			}
			else
			{
				StepParticles();
				if (isSelected)
				{
					if (animData[1].m_nSize > 1)
					{
						m_nCurrentAnimationFrame = m_nLifeTime / animData[1].m_nFrameTime;
						m_nCurrentAnimationFrame = m_nCurrentAnimationFrame % animData[1].m_nSize;
					}
				}
				else if (m_nAnimIndex == 1)
				{
					// After deselection, the selected sheet plays once without wrapping. When the
					// frame reaches its size, the button returns to the normal slot with a fresh
					// clock.
					m_nCurrentAnimationFrame = m_nLifeTime / animData[1].m_nFrameTime;
					if (m_nCurrentAnimationFrame >= animData[1].m_nSize)
					{
						m_nAnimIndex = 0;
						m_nLifeTime = 0;
					}
				}
				else
				{
					if (animData[0].m_nSize > 1)
					{
						m_nCurrentAnimationFrame = m_nLifeTime / animData[0].m_nFrameTime;
						m_nCurrentAnimationFrame = m_nCurrentAnimationFrame % animData[0].m_nSize;
					}
				}

			}

		}
	}
	
	@Override
	public boolean loadFrom(DataInputStream in)
	{
		try
		{
			// read controll ID
			controllID = in.readInt();
			// read position and dimension
			left = (int) in.readFloat();
			// Position and size are stored as floats and truncated to whole pixels.
			top = (int) in.readFloat();
			width = (int) in.readFloat();
			height = (int) in.readFloat();

			// For each slot in the order normal, selected, inactive: a length-prefixed texture
			// name, then size, grid width, grid height and frame time as ints.
			for (int i = 0; i < 3; i++)
			{
				String tmp = Utils.importString(in);
				// An empty name keeps the slot's current texture. A null name from a failed read
				// throws inside the try and ends in the catch, which returns false.
				if (tmp.length() > 0)
				{
					textures[i] = TextureManager.CreateFilteredTexture("/menu/" + tmp);
				}
				animData[i] = new AnimationData();
				animData[i].m_nSize = in.readInt();
				animData[i].m_nGridSizeX = in.readInt();
				animData[i].m_nGridSizeY = in.readInt();
				animData[i].m_nFrameTime = in.readInt();
			}

			// loadAnimations continues from where the three state records end, so the reads above
			// must match the stream's order.
			loadAnimations(in);
		}
		catch (Exception e)
		{
			// A failure partway leaves the fields read so far in place.
			Log.DEBUG_LOG(16, "UIButton loading error!!!");
			return false;
		}

		return true;
	}
}
