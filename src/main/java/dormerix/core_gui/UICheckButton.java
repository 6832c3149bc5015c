/*
 * A three-state check button control: texture slots 0, 1 and 2 hold the normal, checked and
 * inactive images, and each slot has an AnimationData entry that describes a sprite-sheet grid.
 * Constructors, setTextures or loadFrom fill the slots; loadFrom also reads position, size and
 * grid data from a stream and then calls loadAnimations. update advances m_nLifeTime and derives
 * m_nCurrentAnimationFrame, which draw later reads to pick the sprite cell. draw picks the slot
 * from isActive and isChecked and renders it either clipped inside a parent panel or driven by the
 * owning screen's in, idle and out animation keys.
 */
package dormerix.core_gui;

import dormerix.core.Log;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;

public class UICheckButton extends UIControll {

	/**
	 * Indexed by state: 0 normal, 1 checked or selected, 2 inactive; a null entry makes draw skip
	 * rendering.
	 */
	protected CGTexture[] textures;
	/**
	 * One entry per texture slot; an m_nSize above 1 marks the texture as a sprite sheet of
	 * m_nGridSizeX by m_nGridSizeY cells.
	 */
	protected AnimationData[] animData;
	/**
	 * Written by update each tick and read by draw to locate the sprite cell, so update must run
	 * before draw for the frame to advance.
	 */
	protected int m_nCurrentAnimationFrame;

	public UICheckButton() {
		m_nCurrentAnimationFrame = 0;
		// All constructors create three default entries, so update and draw can read m_nSize
		// without hitting a null entry.
		animData = new AnimationData[] { new AnimationData(), new AnimationData(), new AnimationData() };
		textures = new CGTexture[3];
		this.m_nType = 2;
	}

	public UICheckButton(int left, int top, int width, int height, int controllID) {
		m_nCurrentAnimationFrame = 0;
		animData = new AnimationData[] { new AnimationData(), new AnimationData(), new AnimationData() };
		textures = new CGTexture[3];
		this.m_nType = 2;
		this.controllID = controllID;

		this.top = top;
		this.left = left;
		this.width = width;
		this.height = height;
	}

	/**
	 * A null texture argument leaves its slot empty, and draw then shows nothing in that state.
	 */
	public UICheckButton(int left, int top, int width, int height, CGTexture normaltexture, CGTexture selectedtexture, CGTexture inactivetexture, int controllID) {
		m_nCurrentAnimationFrame = 0;
		animData = new AnimationData[] { new AnimationData(), new AnimationData(), new AnimationData() };
		this.m_nType = 2;
		this.controllID = controllID;

		this.top = top;
		this.left = left;
		this.width = width;
		this.height = height;

		textures = new CGTexture[3];

		if (null != normaltexture) {
			textures[0] = normaltexture;
		}
		if (null != selectedtexture) {
			textures[1] = selectedtexture;
		}
		if (null != inactivetexture) {
			textures[2] = inactivetexture;
		}
		isSelected = false;
		isVisible = true;
		isActive = true;
	}

	/**
	 * Each path is loaded through TextureManager.CreateFilteredTexture, so three textures are
	 * created per button.
	 */
	public UICheckButton(int left, int top, int width, int height, String normaltexture, String selectedtexture, String inactivetexture, int controllID) {
		m_nCurrentAnimationFrame = 0;
		animData = new AnimationData[] { new AnimationData(), new AnimationData(), new AnimationData() };
		textures = new CGTexture[3];
		this.m_nType = 2;

		textures[0] = TextureManager.CreateFilteredTexture(normaltexture);
		textures[1] = TextureManager.CreateFilteredTexture(selectedtexture);
		textures[2] = TextureManager.CreateFilteredTexture(inactivetexture);
		this.top = top;
		this.left = left;
		this.width = width;
		this.height = height;
		this.controllID = controllID;

		isSelected = false;
		isChecked = false;
		isVisible = true;
		isActive = true;
	}

	public void changeNormalTextures(CGTexture t) {
		textures[0] = t;
	}

	public void changeSelectedTextures(CGTexture t) {
		textures[1] = t;
	}

	public void changeInactiveTextures(CGTexture t) {
		textures[2] = t;
	}

	public void setTextures(CGTexture normaltexture, CGTexture selectedtexture, CGTexture inactivetexture) {
		textures[0] = normaltexture;
		textures[1] = selectedtexture;
		textures[2] = inactivetexture;
	}

	public void setTextures(String normaltexture, String selectedtexture, String inactivetexture) {
		textures[0] = TextureManager.CreateFilteredTexture(normaltexture);
		textures[1] = TextureManager.CreateFilteredTexture(selectedtexture);
		textures[2] = TextureManager.CreateFilteredTexture(inactivetexture);
	}

	/**
	 * nAnimationType must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
	 */
	public AnimationData getAnimationData(int nAnimationType) {
		return animData[nAnimationType];
	}

	@Override
	public void setCheck(boolean check) {
		isChecked = check;
		// Resetting the lifetime restarts the frame count from 0 after a state change.
		m_nLifeTime = 0;
	}

	@Override
	public void draw() {
		if (isVisible) {
			int currenttexture = 0;

			float m_fOffsetX = 0;
			float m_fOffsetY = 0;

			// Inactive takes priority, so a checked but inactive button shows slot 2.
			if (!isActive) {
				currenttexture = 2;
			} else {
				if (isChecked) {
					currenttexture = 1;
				} else {
					currenttexture = 0;
				}
			}
			{
				// Layout offsets are added in screen pixels after scaling, not in layout units.
				m_fOffsetX = ownScreen.GetOffsetXForLayout(m_nLayout);
				m_fOffsetY = ownScreen.GetOffsetYForLayout(m_nLayout);
			}

			if (null != textures[currenttexture]) {

				// Inside a panel, the position is shifted by the panel's scroll offset and screen
				// animations are ignored; Clip and UnClip are paired around the render.
				if (null != m_ParentPanel) {
					m_ParentPanel.Clip();

					float fX = left - m_ParentPanel.GetCurrentOffsetX();
					float fY = top - m_ParentPanel.GetCurrentOffsetY();

					if (Graphic2D.CreateClippedGood(m_fOffsetX + fX * UIScreen.m_fScreenScale, m_fOffsetY + fY * UIScreen.m_fScreenScale, 0, 0, m_fOffsetX + (fX + width) * UIScreen.m_fScreenScale, m_fOffsetY + (fY + height) * UIScreen.m_fScreenScale, 1, 1) > 0) {
						{
							Graphic2D.Render(textures[currenttexture]);
						}
					}
					m_ParentPanel.UnClip();
				} else {

					float fAlpha = 0.f;
					float fScale = 1.f;
					float fAngle = 0.f;

					// The step is the elapsed time divided by 33.33 ms, about 30 keys per second;
					// 100 ms gives step 3. The in and out steps index the key arrays directly,
					// while idle wraps modulo m_nIdleMaxKeyIndex. The keys overwrite left and top,
					// so the control's stored position follows the animation.
					if (ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_In) {
						int nAnimStep = (int) (ownScreen.m_nCurrentAnimationTime / 33.33F);
						left = m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nAnimStep];
						top = m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nAnimStep];
						fAlpha = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[nAnimStep];
						fScale = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[nAnimStep];
						fAngle = m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[nAnimStep];
					} else if (ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Idle) {
						int nAnimStep = ((int) (ownScreen.m_nCurrentAnimationTime / 33.33F)) % m_nIdleMaxKeyIndex;
						left = m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nAnimStep];
						top = m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nAnimStep];
						fAlpha = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[nAnimStep];
						fScale = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[nAnimStep];
						fAngle = m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[nAnimStep];
					}


					if (ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Out) {
						int nAnimStep = (int) (ownScreen.m_nCurrentAnimationTime / 33.33F);
						left = m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nAnimStep];
						top = m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nAnimStep];
						fAlpha = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[nAnimStep];
						fScale = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[nAnimStep];
						fAngle = m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[nAnimStep];
					}
					// A key value of zero or less falls back to 1, so without animation keys the
					// button draws opaque at normal size.
					if ( fAlpha <= 0 )fAlpha = 1.f;
					if ( fScale <= 0 ) fScale = 1.f;

					// Texture coordinates for the cell: with a 4 by 2 grid and frame 5, the column
					// is 1 and the row is 1, giving u from 0.25 to 0.5 and v from 0.5 to 1.0.
					if (animData[currenttexture].m_nSize > 1) {
						int sourceleft = m_nCurrentAnimationFrame % animData[currenttexture].m_nGridSizeX;
						int sourcetop = m_nCurrentAnimationFrame / animData[currenttexture].m_nGridSizeX;

						float margsizesourceleft = (float) sourceleft / (float) animData[currenttexture].m_nGridSizeX;
						float margsizesourcetop = (float) sourcetop / (float) animData[currenttexture].m_nGridSizeY;
						float margsizesourcewidth = margsizesourceleft + 1.f / animData[currenttexture].m_nGridSizeX;
						float margsizesourceheight = margsizesourcetop + 1.f / animData[currenttexture].m_nGridSizeY;

						// The angle is converted from degrees to radians before drawing.
						Graphic2D.DrawRegionScaleRotate(textures[currenttexture],  (m_fOffsetX + left* UIScreen.m_fScreenScale), (m_fOffsetY + top* UIScreen.m_fScreenScale), margsizesourceleft, margsizesourcetop, (m_fOffsetX + (left + width)* UIScreen.m_fScreenScale), (m_fOffsetY + (top + height)* UIScreen.m_fScreenScale), margsizesourcewidth, margsizesourceheight, fAngle* 3.1415F/180.f, fAlpha, fScale);
					} else {
						// A single-image slot samples the whole texture, 0 to 1 on both axes.
						Graphic2D.DrawRegionScaleRotate(textures[currenttexture], (m_fOffsetX + left* UIScreen.m_fScreenScale), (m_fOffsetY + top* UIScreen.m_fScreenScale), 0, 0, (m_fOffsetX + (left + width)* UIScreen.m_fScreenScale), (m_fOffsetY + (top + height)* UIScreen.m_fScreenScale), 1.f, 1.f, fAngle* 3.1415F/180.f, fAlpha, fScale);
					}
				}
			}
		}
	}

	@Override
	public void update(int deltaTime) {
		if (isVisible) {
			{

				// Reset each tick, so slots with one frame always stay on frame 0.
				m_nCurrentAnimationFrame = 0;
				m_nLifeTime += deltaTime;
				if (!isActive) {
					if (animData[2].m_nSize > 1) {
						// The frame is the lifetime divided by the frame time, wrapped by the
						// frame count; 250 ms at 100 ms per frame with 2 frames gives 2 % 2 = 0.
						m_nCurrentAnimationFrame = m_nLifeTime / animData[2].m_nFrameTime;
						m_nCurrentAnimationFrame %= animData[2].m_nSize;
					}
				} else {
					// Particles only advance while the button is active.
					StepParticles();
					// This branch uses isSelected, while draw chooses the texture from isChecked.
					if (isSelected) {
						if (animData[1].m_nSize > 1) {
							m_nCurrentAnimationFrame = m_nLifeTime / animData[1].m_nFrameTime;
							m_nCurrentAnimationFrame %= animData[1].m_nSize;
						}
					} else {
						if (animData[0].m_nSize > 1) {
							m_nCurrentAnimationFrame = m_nLifeTime / animData[0].m_nFrameTime;
							m_nCurrentAnimationFrame %= animData[0].m_nSize;
						}
					}
				}
			}
		}
	}

	@Override
	public boolean loadFrom(DataInputStream is) {
		String buffer;

		try {
			// The stream layout is an int id, then four floats truncated to int, then for each
			// slot a string name and four ints: size, grid X, grid Y and frame time.
			controllID = (int) is.readInt();
			left = (int) is.readFloat();
			top = (int) is.readFloat();
			width = (int) is.readFloat();
			height = (int) is.readFloat();
			for (int i = 0; i < 3; i++) {

				buffer = Utils.importString(is);

				// An empty name keeps the slot's current texture; names are resolved under the
				// /menu/ folder.
				if (buffer.length() > 0) {
					textures[i] = TextureManager.CreateFilteredTexture("/menu/" + buffer);
				}

				// The fresh entry replaces any animation data set earlier.
				animData[i] = new AnimationData();
				animData[i].m_nSize = (int) is.readInt();
				animData[i].m_nGridSizeX = (int) is.readInt();
				animData[i].m_nGridSizeY = (int) is.readInt();
				animData[i].m_nFrameTime = (int) is.readInt();
			}
			loadAnimations(is);
		} catch (Exception e) {
			Log.DEBUG_LOG(16, ("UICheckButton loading error!!!"));
			return false;
		}

		return true;
	}

}
