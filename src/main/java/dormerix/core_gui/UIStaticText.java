/*
 * Draws a GUI control that shows a block of text, with an optional background texture that can
 * step through the frames of a sprite-sheet grid. setText wraps the text into lines through
 * Utils.getEncodedTextLines, measures the block with isScrollersNeeded and, with auto-size on,
 * shrinks the font until the text fits. draw places the text by alignment bits and
 * screen-animation keyframes, and picks one of three paths: a single line, a multi-line block that
 * fits, or a block that scrolls. update advances the sprite frame, counts down the auto-scroll
 * pause and applies touch drags recorded by checkTouch. The font is shared by id, so each
 * temporary SetSize is undone afterwards.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Log;
import dormerix.core.Utils;
import dormerix.font.CGFont;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;
import java.util.Locale;
import java.util.Vector;

public class UIStaticText extends UIControll {
	protected CGTexture texture = null;
	protected AnimationData animData = new AnimationData();
	protected String m_szText = new String("");
	/**
	 * Bit flags read by draw: 4 or 8 put a single line at the left or right edge, 1 or 8 centre or
	 * right-align wrapped lines, 0x10 or 0x20 pin text to the top or bottom, and 2 lifts a
	 * scrolling block up by half its height. The default 3 centres a single line in both axes.
	 */
	protected int m_nAlignment = 3;
	protected int m_nCurrentAnimationFrame = 0;
	protected float m_fFontSize = 30.0f;
	/**
	 * Wrapped lines built by setText or appended by addText; m_nLines is counted on its own, so
	 * addText and setText must keep the two in step.
	 */
	protected Vector<String> m_szLines = new Vector<String>();
	protected int m_nLines = 1;
	/**
	 * Height of all wrapped lines at m_fFontSize, refreshed by isScrollersNeeded and autoSize;
	 * scroll limits clamp against m_fLinesHeight minus height.
	 */
	protected float m_fLinesHeight = 0.0f;
	/**
	 * Scroll position subtracted from the y of every line in the scrolling branch of draw; 0 shows
	 * the first line at the top.
	 */
	protected float m_fMultiLineOffset = 0.0f;
	protected int m_nFontID = 0;
	/**
	 * The integer and float colour sets are kept in step by SetColor; draw tests the integers for
	 * opaque white to pick the plain render call.
	 */
	protected int m_nR = 255, m_nG=255, m_nB=255, m_nA=255;
	protected float m_fR = 1.0f, m_fG=1.0f, m_fB=1.0f, m_fA=1.0f;
	protected boolean m_bAutoSize = true;
	protected boolean m_bClipping = false;
	protected boolean m_bInteractive = false;
	
	/**
	 * Number of characters drawn before the text is cut off; the large default lets every
	 * character through.
	 */
	protected float m_fLetterToDraw = 1000000.0f;

	/**
	 * When false, idle animation keyframes stop moving the control.
	 */
	public boolean m_bReadAnim = true;
	
	protected float m_fAngle = 0.0f;
	protected float m_fPivotPointX = 0.0f;
	protected float m_fPivotPointY = 0.0f;
	
	/**
	 * Pause before automateScroll resumes, set to 500 after a touch drag and counted down by
	 * update.
	 */
	protected int autoScrollDelay = 0;

	public UIStaticText()
	{
		m_nType = 4;
	}
	
	public UIStaticText(int _left, int _top, int _width, int _height, int _controllID){
		m_nType = 4;
		controllID = _controllID;
		top = _top;
		left = _left;
		width = _width;
		height = _height;
	}
	public UIStaticText(int _left, int _top, int _width, int _height, CGTexture _texture, int _controllID){
		m_nType = 4;
		controllID = _controllID;
		top = _top;
		left = _left;
		width = _width;
		height = _height;
		texture = _texture;
		isSelected = false;
		isVisible = true;
		isActive = true;
		
	}
	public UIStaticText(int _left, int _top, int _width, int _height, String _textureFile, int _controllID){
		m_nType = 4;
		texture = TextureManager.CreateFilteredTexture(_textureFile);
		top = _top;
		left = _left;
		width = _width;
		height = _height;
		controllID = _controllID;
		isSelected = false;
		isChecked = false;
		isVisible = true;
		isActive = true;
		
	}
	
	public void SetLetterToDraw(float fLetterToDraw){
		this.m_fLetterToDraw = fLetterToDraw;
	}
	
	public float GetLetterToDraw(){
		return m_fLetterToDraw;
	}
	
	public void SetInteractive(boolean bInteractive){
		this.m_bInteractive = bInteractive;
	}
	
	public boolean GetInteractive(){
		return m_bInteractive;
	}
	
	public void SetColor(int r, int g, int b, int a){
		m_nR = r;
		m_nG = g;
		m_nB = b;
		m_nA = a;
		
		m_fR = (r)/255.0f;
		m_fG = (g)/255.0f;
		m_fB = (b)/255.0f;
		m_fA = (a)/255.0f;
	}
	
	public void SetClipping(boolean bClipping){
		m_bClipping = bClipping;
	}
	public void SetFontID(int id){
		m_nFontID = id;
	}
	/**
	 * Moves the scroll offset and clamps only in the direction of travel, so a scroll up stops at
	 * 0 and a scroll down stops at m_fLinesHeight minus height. With lines height 300, height 200
	 * and offset 90, a delta of 20 gives 110, clamped to 100.
	 */
	public void Scroll(float delta){
		m_fMultiLineOffset += delta;
		if (delta<0){
			if (m_fMultiLineOffset<0){
				m_fMultiLineOffset = 0;
			}
		}else if (delta>0){
			if (m_fMultiLineOffset>(m_fLinesHeight-height))
				m_fMultiLineOffset = m_fLinesHeight-height;
		}
	}
	public void setMultiLineScrollPos(float pos){
		m_fMultiLineOffset = pos;
	}
	
	/**
	 * Scrolls the text continuously: once the offset passes the full text height it wraps to
	 * -height, which places the block just below the box so it scrolls back in from the bottom.
	 */
	public void automateScroll(float delta){
		if (autoScrollDelay>0)
			return;
		m_fMultiLineOffset += delta;
		if (m_fMultiLineOffset>m_fLinesHeight){
			m_fMultiLineOffset = -height;
		}
	}
	
	public boolean isScrollMin(){
		if (m_fMultiLineOffset<=0){
			return true;
		}
		else return false;
	}
	
	public boolean isScrollMax(){
		if (this.m_fMultiLineOffset >= (m_fLinesHeight-height))
			return true;
		else return false;
	}
	/**
	 * Re-measures the block at the new size, but the lines are not rewrapped until the next
	 * setText.
	 */
	public void setFontSize(float size){
		m_fFontSize = size;
		isScrollersNeeded();
	}
	public void setAutoSize(boolean set){
		m_bAutoSize = set;
	}
	/**
	 * Shrinks m_fFontSize in steps of 1 until the wrapped block is no taller than the control,
	 * rewrapping at each step; a single line is then shrunk further until its width fits. For
	 * example, height 100 with four lines of 30 gives 120, so the size drops until the rewrapped
	 * block measures 100 or less. The final size stays in m_fFontSize, and the shared font's own
	 * size is restored at the end.
	 */
	private void autoSize(){
		CGFont m_Font = ApplicationData.getFontByID(m_nFontID);
		float oldSize = m_Font.GetSize();
		
		while(m_fLinesHeight > height){
			m_fFontSize -=1;
			m_szLines.clear();
			m_nLines = Utils.getEncodedTextLines(m_nFontID, m_szText, m_szLines, m_fFontSize, width);
			m_Font.SetSize(m_fFontSize);
			m_fLinesHeight = m_szLines.size() * ApplicationData.getFontByID(m_nFontID).GetHeight()*ApplicationData.getFontByID(m_nFontID).GetLineHeightPercent();
		}
		if (m_nLines==1){
			m_Font.SetSize(m_fFontSize);
			float m_fWidth = m_Font.GetStringWidth(m_szText);
			while(m_fWidth > width){
				// The compound assignment lowers the field as well, so the shrunk size is kept for
				// drawing.
				m_Font.SetSize(m_fFontSize -= 1);
				m_fWidth = m_Font.GetStringWidth(m_szText);
			}
		}
		
		
		m_Font.SetSize(oldSize);
	}
	/**
	 * Besides answering whether the text overflows, this recomputes m_fLinesHeight as lines times
	 * font height times the line-height percent, at m_fFontSize. With one line it returns at once
	 * and leaves m_fLinesHeight untouched.
	 */
	public boolean isScrollersNeeded(){
		if (m_nLines ==1) return false;
		float oldSize = ApplicationData.getFontByID(m_nFontID).GetSize();
		ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
		m_fLinesHeight = m_szLines.size() * ApplicationData.getFontByID(m_nFontID).GetHeight()*ApplicationData.getFontByID(m_nFontID).GetLineHeightPercent();
		if (m_fLinesHeight > height){
			ApplicationData.getFontByID(m_nFontID).SetSize(oldSize);
			return true;
		}else {
			ApplicationData.getFontByID(m_nFontID).SetSize(oldSize);
			return false;
		}
		
	}
	public String getText(){
		return m_szText;
	}
	/**
	 * Clears and rebuilds m_szLines for the current font, size and width; m_nLines takes the count
	 * returned by the wrapper.
	 */
	public void setText(String szText){
		//get number of lines		
		
		m_szLines.clear();
		m_szText = szText;
		m_nLines = Utils.getEncodedTextLines(m_nFontID,m_szText, m_szLines, m_fFontSize, width);
		isScrollersNeeded();
		if (m_bAutoSize){
			autoSize();
		}
	}
	/**
	 * With bAll set, the text is decoded to plain characters, upper-cased with the default locale
	 * and encoded again, so the case change happens on real characters rather than on the encoded
	 * form.
	 */
	public void setText(String szText, boolean bAll)
	{
		if (bAll)
		{
			String ff = ApplicationData.getFontByID(m_nFontID).decodeDynamicString(szText);		
			this.setText(ApplicationData.getFontByID(m_nFontID).encodeDynamicString(ff.toUpperCase(Locale.getDefault())));		
		}
		else
		{
			this.setText(szText);
		}
	}
	/**
	 * Appends a ready-made line without rewrapping it or changing m_szText.
	 */
	public void addText(String szText){
		m_szLines.addElement(szText);
		m_nLines++;
		isScrollersNeeded();
	}
	public void setTexture(CGTexture _texture){
		texture = _texture;
	}
	public void setTexture(String _textureFile){
		texture = TextureManager.CreateFilteredTexture(_textureFile);
	}
	public AnimationData getAnimationData(){
		return animData;
	}
	
	/**
	 * Pivots around the centre of the control's current bounds.
	 */
	public void setAngle(float angle)
	{
		this.setAngle(angle, left + width/2.0f, top + height/2.0f);
	}
	
	public void setAngle(float angle, float pivotX, float pivotY)
	{
		m_fAngle = angle;
		m_fPivotPointX = pivotX;
		m_fPivotPointY = pivotY;
	}
	
	@Override
	public void draw(){
		
		
		if (!isVisible) return;
		ApplicationData.getFontByID(m_nFontID).SetColorRGBA(m_fR, m_fG, m_fB, m_fA);
		// Layout offsets in screen pixels; they are added after the control's coordinates are
		// multiplied by the screen scale.
		float dx = ownScreen.GetOffsetXForLayout(m_nLayout);
    	float dy = ownScreen.GetOffsetYForLayout(m_nLayout);
    	
    	float offsetX = 0, offsetY = 0;
    	// Inside a panel the panel sets its clip, and its scroll offsets are subtracted from the
    	// text positions.
    	if(this.m_ParentPanel != null)
		{
			this.m_ParentPanel.Clip();
			offsetX = this.m_ParentPanel.GetCurrentOffsetX();
			offsetY = this.m_ParentPanel.GetCurrentOffsetY();
		}
		
		
		
		if (ownScreen.m_nCurrentAnimation==ownScreen.eAnimation_In){
		 	Animation m_TempAnimateTranslateX = this.m_AnimationTranslateX[ownScreen.m_nCurrentAnimation];
		 	// Keyframes are sampled at 33.33 ms steps, about 30 per second, so 500 ms of animation
		 	// time reads index 15.
		 	int i = (int)(ownScreen.m_nCurrentAnimationTime/33.33f);
		 	left = m_TempAnimateTranslateX.m_arrValues[i];
		 	Animation m_TempAnimateTranslateY = this.m_AnimationTranslateY[ownScreen.m_nCurrentAnimation];
		 	top = m_TempAnimateTranslateY.m_arrValues[i];
		 	Animation m_TempAnimateScaleX = this.m_AnimationScaleX[ownScreen.m_nCurrentAnimation];
		 	float ScaleX = m_TempAnimateScaleX.m_arrValues[i];
		 	Animation m_TempAnimateScaleY = this.m_AnimationScaleY[ownScreen.m_nCurrentAnimation];
		 	float ScaleY = m_TempAnimateScaleY.m_arrValues[i];
		 	Animation m_TempAnimationRotation = this.m_AnimationRotation[ownScreen.m_nCurrentAnimation];
		 	// The animation overwrites left, top and angle, and the pivot is moved to the centre
		 	// of the new bounds.
		 	m_fAngle = m_TempAnimationRotation.m_arrValues[i];
		 	m_fPivotPointX = left + width/2.0f;
		 	m_fPivotPointY = top + height/2.0f;
		}
		else if (ownScreen.m_nCurrentAnimation==ownScreen.eAnimation_Idle){
			// Idle animation loops over the keyframe count: a last key at 1000 ms gives 31 frames,
			// so 1500 ms maps to 45 % 31 = 14.
			int nPom = (int)(this.m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_nLastKeyTimeInMs/33.33f) + 1;
		 	int i = (int)(ownScreen.m_nCurrentAnimationTime/33.33f) % nPom;
		 	if (this.m_bReadAnim){
			 	left = this.m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[i];
			 	top = this.m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[i];
			 	float ScaleX = this.m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[i];
			 	float ScaleY = this.m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[i];
			 	m_fAngle = this.m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[i];
			 	m_fPivotPointX = left + width/2.0f;
			 	m_fPivotPointY = top + height/2.0f;
		 	}
		 	
		}
		if (ownScreen.m_nCurrentAnimation==ownScreen.eAnimation_Out){
		 	Animation m_TempAnimateTranslateX = this.m_AnimationTranslateX[ownScreen.m_nCurrentAnimation];
		 	int i = (int)(ownScreen.m_nCurrentAnimationTime/33.33f);
		 	left = m_TempAnimateTranslateX.m_arrValues[i];
		 	Animation m_TempAnimateTranslateY = this.m_AnimationTranslateY[ownScreen.m_nCurrentAnimation];
		 	top = m_TempAnimateTranslateY.m_arrValues[i];
		 	Animation m_TempAnimateScaleX = this.m_AnimationScaleX[ownScreen.m_nCurrentAnimation];
		 	float ScaleX = m_TempAnimateScaleX.m_arrValues[i];
		 	Animation m_TempAnimateScaleY = this.m_AnimationScaleY[ownScreen.m_nCurrentAnimation];
		 	float ScaleY = m_TempAnimateScaleY.m_arrValues[i];
		 	Animation m_TempAnimationRotation = this.m_AnimationRotation[ownScreen.m_nCurrentAnimation];
		 	m_fAngle = m_TempAnimationRotation.m_arrValues[i];
		 	m_fPivotPointX = left + width/2.0f;
		 	m_fPivotPointY = top + height/2.0f;
		}
		
		if(texture != null){		
			
			// Sprite-sheet frames are laid out row by row; on a 4 by 2 grid frame 5 is column 1,
			// row 1, giving u from 0.25 to 0.5 and v from 0.5 to 1.0.
			if (animData.m_nSize>1){				
				int col = m_nCurrentAnimationFrame%animData.m_nGridSizeX;
				int row = m_nCurrentAnimationFrame/animData.m_nGridSizeX;
				float u1 = (float)col/(float)animData.m_nGridSizeX;
				float v1 = (float)row/(float)animData.m_nGridSizeY;
				float u2 = (u1+(1.0f/(float)animData.m_nGridSizeX));
				float v2 = (v1+(1.0f/(float)animData.m_nGridSizeY));				
				
				Graphic2D.DrawRegion(texture,
						(dx + left*UIScreen.m_fScreenScale),
						(dy + top*UIScreen.m_fScreenScale),
						u1,v1,
						(dx + (left+width)*UIScreen.m_fScreenScale),
						(dy + (top+height)*UIScreen.m_fScreenScale),
						u2,v2);	
				
			}else{
				Graphic2D.DrawRegion(texture,
						(dx + left*UIScreen.m_fScreenScale),
						(dy + top*UIScreen.m_fScreenScale),
						0.0f,0.0f,
						(dx + (left+width)*UIScreen.m_fScreenScale),
						(dy + (top+height)*UIScreen.m_fScreenScale),
						1.0f,1.0f);
			}
		}//end of if texture !null
		
		// One line is drawn straight from m_szText with its anchor point chosen by the alignment
		// bits.
		if(m_nLines == 1)
		{
			float x = left + width/2.0f;
			if ((m_nAlignment&4)>0){
				x = left;
			}else if ((m_nAlignment&8)>0){
				x = left + width;
			}
			float y = top + height/2.0f;
			if ((m_nAlignment&0x10)>0){
				y = top;
			}else if ((m_nAlignment&0x20)>0){
				y = top + height;
			}
			
			// The shared font is set to this control's size only while rendering and restored
			// straight after, so other controls using the same font id are not affected.
			float oldSize = ApplicationData.getFontByID(m_nFontID).GetSize();
			ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
			if (m_nR==255&&m_nG==255&&m_nB==255&&m_nA==255){
				ApplicationData.getFontByID(m_nFontID).RenderString_gui(m_szText, x-offsetX, y-offsetY, m_nAlignment, dx, dy, (int)m_fLetterToDraw);
			}else{
				ApplicationData.getFontByID(m_nFontID).SetColor(m_nR, m_nG, m_nB, m_nA);
				ApplicationData.getFontByID(m_nFontID).RenderStringColor_gui(m_szText, x-offsetX, y-offsetY, m_nAlignment, dx, dy, (int)m_fLetterToDraw);
			}
			ApplicationData.getFontByID(m_nFontID).SetSize(oldSize);
		}else{
			
			/*Setup Clipping Region*/
			
			if (!isScrollersNeeded()){
				int x = Graphic2D.GetClipX();
				int y = Graphic2D.GetClipY();
				int w = Graphic2D.GetClipWidth();
				int h = Graphic2D.GetClipHeight();
				if (m_bClipping){
					Graphic2D.SetClip((int)(left*UIScreen.m_fScreenScale + dx), (int)(top*UIScreen.m_fScreenScale + dy), (int)(width*UIScreen.m_fScreenScale), (int)(height*UIScreen.m_fScreenScale));
				}
				
				float oldSize = ApplicationData.getFontByID(m_nFontID).GetSize();
				ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
				
				
				float xm = left;
				float ym = top + height/2.0f;
				if ((m_nAlignment&0x10)>0){
					ym = top;
				}else if ((m_nAlignment&0x20)>0){
					ym = top + height;
				}
				
				int alignment = m_nAlignment;
				float fh = ((ApplicationData.getFontByID(m_nFontID).GetHeight()*ApplicationData.getFontByID(m_nFontID).GetLineHeightPercent()));
				// Centres the block on ym. With top 0, height 200, line height 30 and three lines,
				// ym is 100 and y1 is 70, so the lines sit at 70, 100 and 130; y1 never goes above
				// top.
				float y1 = ym - (fh*(m_nLines-1))/2;
				if (y1<top)
					y1 = top;
				if ((alignment&1)!=0){
					xm += width/2.0f;
				}else if ((alignment&8)!=0){
					xm += width;
				}
				// letters still to be drawn, consumed line by line
				int na = (int)m_fLetterToDraw;
				if (m_nR==255&&m_nG==255&&m_nB==255&&m_nA==255){
					for (int c=0; c<m_szLines.size();++c){
						ApplicationData.getFontByID(m_nFontID).RenderString_gui(m_szLines.elementAt(c), xm-offsetX,(c*fh)+y1-offsetY, alignment, dx, dy, na);
						na -= m_szLines.elementAt(c).length();
					}
				}else{
					ApplicationData.getFontByID(m_nFontID).SetColor(m_nR, m_nG, m_nB, m_nA);
					for (int c=0; c<m_szLines.size();++c){
						ApplicationData.getFontByID(m_nFontID).RenderStringColor_gui(m_szLines.elementAt(c), xm-offsetX, (c*fh)+y1-offsetY, alignment, dx, dy, na);
						na -= m_szLines.elementAt(c).length();
					}
				}
				ApplicationData.getFontByID(m_nFontID).SetSize(oldSize);
				Graphic2D.SetClip(x, y, w, h);
			}else{
				
				int x = Graphic2D.GetClipX();
				int y = Graphic2D.GetClipY();
				int w = Graphic2D.GetClipWidth();
				int h = Graphic2D.GetClipHeight();
				if (m_bClipping){
					Graphic2D.SetClip((int)(left*UIScreen.m_fScreenScale + dx), (int)(top*UIScreen.m_fScreenScale + dy), (int)(width*UIScreen.m_fScreenScale), (int)(height*UIScreen.m_fScreenScale));
				}
				
				float oldSize = ApplicationData.getFontByID(m_nFontID).GetSize();
				ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
				
				
				float xm = left;
				int alignment = m_nAlignment;				
				float fh = ((ApplicationData.getFontByID(m_nFontID).GetHeight()*ApplicationData.getFontByID(m_nFontID).GetLineHeightPercent()));
				
				float ym = top + height/2.0f;
				if ((m_nAlignment&0x10)>0){
					ym = top;
				}else if ((m_nAlignment&0x20)>0){
					// Bottom alignment raises the start by half of one more line than there are
					// lines; bit 2 instead lifts a centred block by half its height.
					ym = top + height - ((m_nLines+1)*fh)/2;
				}else if ((m_nAlignment&2)>0){
					ym -= ((m_nLines-1)*fh)/2;
				}
				if (ym<top)
					ym = top;
				
				
				if ((alignment&1)!=0){
					xm += width/2.0f;
				}else if ((alignment&8)!=0){
					xm += width;
				}
				
				// The scroll offset is applied after the clamp to top, so scrolling can move lines
				// above the control's top edge.
				ym-=m_fMultiLineOffset;
				// letters still to be drawn, consumed line by line
				int na = (int)m_fLetterToDraw;
				if (m_nR==255&&m_nG==255&&m_nB==255&&m_nA==255){
					for (int c=0; c<m_szLines.size();++c){
						ApplicationData.getFontByID(m_nFontID).RenderString_gui(m_szLines.elementAt(c), xm-offsetX, ym+(c*fh)-offsetY, alignment, dx, dy, na);
						na -= m_szLines.elementAt(c).length();
					}
				}else{
					ApplicationData.getFontByID(m_nFontID).SetColor(m_nR, m_nG, m_nB, m_nA);
					for (int c=0; c<m_szLines.size();++c){
						ApplicationData.getFontByID(m_nFontID).RenderStringColor_gui(m_szLines.elementAt(c), xm-offsetX, ym+(c*fh)-offsetY, alignment, dx, dy, na);
						na -= m_szLines.elementAt(c).length();
					}
				}
				ApplicationData.getFontByID(m_nFontID).SetSize(oldSize);
				Graphic2D.SetClip(x, y, w, h);
			}
			
			
		}//else nLines !=1
	}

	/**
	 * Frame index is lifetime divided by frame time, wrapped by the frame count;
	 * animData.m_nFrameTime and m_nSize must be non-zero or the integer division and modulo throw
	 * ArithmeticException.
	 */
	@Override
	public void update(int deltaTime){
		super.update(deltaTime);
		if (!isVisible)
			return;
		m_nCurrentAnimationFrame = 0;
		m_nLifeTime += deltaTime;				
		m_nCurrentAnimationFrame = m_nLifeTime/animData.m_nFrameTime;
		m_nCurrentAnimationFrame = m_nCurrentAnimationFrame % animData.m_nSize;
		
		if (autoScrollDelay>0){
			autoScrollDelay -=deltaTime;
			autoScrollDelay = Math.max(0, autoScrollDelay);
		}
		
		if (!m_bInteractive)
			return;
		
		// A drag downwards (positive DY) lowers the offset and reveals earlier lines; any drag
		// pauses automateScroll for 500, in the same units as deltaTime, and the result is clamped
		// between 0 and the scrollable range.
		this.m_fMultiLineOffset -= this.m_fTouchDY;
		if (m_fTouchDY!=0)
			autoScrollDelay = 500;
		if (m_fMultiLineOffset<0){
			m_fMultiLineOffset = 0;
		}else if (m_fMultiLineOffset >= (m_fLinesHeight-height))
			m_fMultiLineOffset = m_fLinesHeight-height;
	}
	@Override
	public boolean checkTouch(int pointerID, int eventType, int x, int y, int index){
		
			if (!m_bInteractive)return false;
		if (isVisible && isActive){
			if (x >= left && x<=(left + width)){
				if (y >=top && y<=(top + height)){
					m_fTouchWidthPercent = (float)(x - left)/(float)(width);
					if (this.m_nLastTouchY>=0){
						this.m_fTouchDY = (y - m_nLastTouchY);
					}
					this.m_nLastTouchY = y;
					return true;
				}
			}
		}
		return false;
	}
	public void setAlignment(int _alignment){
		m_nAlignment = _alignment;
	}
	@Override
	public boolean loadFrom(DataInputStream reader) {
		try{

			controllID = reader.readInt();
			left = (int)reader.readFloat();
			top = (int)reader.readFloat();
			width = (int)reader.readFloat();
			height = (int)reader.readFloat();				
			String path = Utils.importString(reader);
			if(path.length()>0)
			{
				texture = TextureManager.CreateFilteredTexture("/menu/" + path);
		}
			animData.m_nSize = reader.readInt();
			animData.m_nGridSizeX = reader.readInt();
			animData.m_nGridSizeY = reader.readInt();
			animData.m_nFrameTime = reader.readInt();
			
			int alignX = reader.readInt();
			int alignY = reader.readInt();
			m_nAlignment = 0;
			// Horizontal code 1 maps to bit 4 and 2 to bit 2; any other value maps to bit 8.
			if (alignX==1){
				m_nAlignment = m_nAlignment|4;
			}
			else if (alignX==2){
				m_nAlignment = m_nAlignment|2;
			}else {
				m_nAlignment = m_nAlignment|8;
			}
			// Vertical code 1 maps to bit 0x10 and 2 to bit 1; any other value maps to bit 0x20.
			if (alignY==1){
				m_nAlignment = m_nAlignment|0x10;
	}
			else if (alignY==2){
				m_nAlignment = m_nAlignment|1;
			}else {
				m_nAlignment = m_nAlignment|0x20;
			}
			// The text is stored directly without calling setText, so m_szLines and m_nLines keep
			// their previous values.
			m_szText = Utils.importString(reader);
			this.loadAnimations(reader);
			
			return true;
		}catch(Exception e){
			Log.DEBUG_LOG(16, "UIImage loading error!!!");
			return false;
		}
	}
}
