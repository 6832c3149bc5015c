/*
 * A scrollable rectangle that keeps a scroll offset into content larger than its on-screen bounds.
 * checkTouch turns drag samples inside the bounds into per-axis velocities in
 * m_fTouchDX/m_fTouchDY. Each update slows those velocities while getSelect reports false,
 * subtracts them from the offsets and clamps the offsets to the content range, so a flick keeps
 * scrolling and then slows down. Clip and UnClip wrap content drawing in the panel's scaled
 * rectangle. loadFrom reads the bounds and content size from a stream and resets scrolling.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Log;
import dormerix.core.MathExt;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;

import java.io.DataInputStream;

public class UIPanel extends UIControll {

    protected CGTexture texture = null;
    protected AnimationData animData = new AnimationData();
    protected int contentwidth = 0;
    protected int contentheight = 0;

    protected int m_nCurrentAnimationFrame = 0;
    float m_fCurrentOffsetX;
    float m_fCurrentOffsetY;

    /**
     * Scroll limits: a non-negative limit keeps the offset in [0, limit minus width or height],
     * and a negative limit keeps it in [limit, 0].
     */
    float m_fMaxOffsetX;
    float m_fMaxOffsetY;
    public int m_nDynamicLoadSize=2000; //default 2000
    /**
     * Set true only when checkTouch accepts a drag sample inside the bounds, and cleared at the
     * start of every checkTouch call.
     */
    public boolean isTouch;

    public UIPanel(int x, int y, int w, int h,
            int contentwidth, int contentheight,
            int controllID) {
        m_nType = 6;
        top = y;
        left = x;
        width = w;
        height = h;
        this.contentwidth = contentwidth;
        this.contentheight = contentheight;
        this.controllID = controllID;
        isSelected = false;
        isChecked = false;
        isVisible = true;
        isActive = true;
        m_fCurrentOffsetX = 0;
        m_fCurrentOffsetY = 0;
        // The limits start equal to the content size, with both offsets at zero.
        m_fMaxOffsetX = this.contentwidth;
        m_fMaxOffsetY = this.contentheight;
    }

    public UIPanel() {
        m_nType = 6;
    }

    /**
     * The current offset is not re-clamped here; the next SetOffsetX or update does that.
     */
    public void setContentWidth(int contentwidth) {
        this.contentwidth = contentwidth;
        m_fMaxOffsetX = contentwidth;
    }

    public void setContentHeight(int contentheight) {
        this.contentheight = contentheight;
        m_fMaxOffsetY = contentheight;
    }

    public AnimationData getAnimationData() {
        return animData;
    }

    @Override
    public void draw() {
        if (!isVisible) {
            return;
        }
    }

    @Override
    public void setSelect(boolean value) {
        isSelected = false;
        if (!isSelected) {
            m_nLastTouchX = -1;
            m_nLastTouchY = -1;
        }
    }

    @Override
    public void setCheck(boolean value) {
        isChecked = false;
        if (!isChecked) {
            m_nLastTouchX = -1;
            m_nLastTouchY = -1;
        }
    }

    /**
     * With height 100 and content 300, an offset of 250 becomes 200 and -10 becomes 0.
     */
    public void SetOffsetY(float a_fOffset) {
        m_fCurrentOffsetY = a_fOffset;
        if (m_fMaxOffsetY >= 0) {
            if (a_fOffset < 0) {
                m_fCurrentOffsetY = 0;
            } else if (a_fOffset >= m_fMaxOffsetY - height) {
                m_fCurrentOffsetY = m_fMaxOffsetY - height;
            }
        } else {
            // With a negative limit such as -300, the offset stays between -300 and 0.
            if (a_fOffset <= m_fMaxOffsetY) {
                m_fCurrentOffsetY = m_fMaxOffsetY;
            } else if (a_fOffset > 0) {
                m_fCurrentOffsetY = 0;
            }
        }
    }

    /**
     * Same clamping as SetOffsetY, using width and the horizontal limit.
     */
    public void SetOffsetX(float a_fOffset) {
        m_fCurrentOffsetX = a_fOffset;
        if (m_fMaxOffsetX >= 0) {
            if (a_fOffset < 0) {
                m_fCurrentOffsetX = 0;
            } else if (a_fOffset >= m_fMaxOffsetX - width) {
                m_fCurrentOffsetX = m_fMaxOffsetX - width;
            }
        } else {
            if (a_fOffset <= m_fMaxOffsetX) {
                m_fCurrentOffsetX = m_fMaxOffsetX;
            } else if (a_fOffset > 0) {
                m_fCurrentOffsetX = 0;
            }
        }
    }

    @Override
    public void update(int deltattime) {
        super.update(deltattime);
        if (!isVisible) {
            return;
        }
        m_nLifeTime += deltattime;
        if (getSelect() == false) {
            // wyraznie wytracanie predkosci
            m_fTouchDX = MathExt.Lerp(m_fTouchDX, 0.0f, (deltattime / 1000.0f) * 50);
            m_fTouchDY = MathExt.Lerp(m_fTouchDY, 0.0f, (deltattime / 1000.0f) * 50);
        }

        // Subtracting the finger delta makes the content follow the finger: a drag of +10 px
        // lowers the offset by 10 before the same clamping as SetOffsetY.
        m_fCurrentOffsetY -= m_fTouchDY;
        if (m_fMaxOffsetY >= 0) {
            if (m_fCurrentOffsetY < 0) {
                m_fCurrentOffsetY = 0;
            } else if (m_fCurrentOffsetY >= m_fMaxOffsetY - height) {
                m_fCurrentOffsetY = m_fMaxOffsetY - height;
            }
        } else {
            if (m_fCurrentOffsetY <= m_fMaxOffsetY) {
                m_fCurrentOffsetY = m_fMaxOffsetY;
            } else if (m_fCurrentOffsetY > 0) {
                m_fCurrentOffsetY = 0;
            }
        }

        m_fCurrentOffsetX -= m_fTouchDX;
        if (m_fMaxOffsetX >= 0) {
            if (m_fCurrentOffsetX < 0) {
                m_fCurrentOffsetX = 0;
            } else if (m_fCurrentOffsetX >= m_fMaxOffsetX - width) {
                m_fCurrentOffsetX = m_fMaxOffsetX - width;
            }
        } else {
            if (m_fCurrentOffsetX <= m_fMaxOffsetX) {
                m_fCurrentOffsetX = m_fMaxOffsetX;
            } else if (m_fCurrentOffsetX > 0) {
                m_fCurrentOffsetX = 0;
            }
        }
    }

    @Override
    public boolean checkTouch(int touchX, int touchY, int touchX2, int touchY2, int state) {
        isTouch= false;
        if (!isVisible || !isActive) {
            return false;
        }
        // Only state 2 samples feed scrolling, and only while touchX2/touchY2 lie inside the
        // bounds, edges included.
        if (state == 2) {
            if (touchX2 < left || touchX2 > left + width) {
                return false;
            }

            if (touchY2 < top || touchY2 > top + height) {
                return false;
            }

            // When the last position is -1, the sample only records a position, so no delta is
            // taken from a stale point.
            if (m_nLastTouchX >= 0 && (state > 0)) {
                float delta = (touchX2 - m_nLastTouchX);
                // A new delta replaces the velocity if it points the same way and is at least as
                // large, or if it reverses direction. With DX 8, a delta of 5 keeps 8, 12 gives 12
                // and -3 gives -3.
                if ((m_fTouchDX >= 0 && (delta >= m_fTouchDX || delta < 0)) || (m_fTouchDX <= 0 && (delta <= m_fTouchDX || delta > 0))) {
                    m_fTouchDX = delta;
                }
            }
            m_nLastTouchX = touchX2;
            if (m_nLastTouchY >= 0 && (state > 0)) {
                float delta = (touchY2 - m_nLastTouchY);
                if ((m_fTouchDY >= 0 && (delta >= m_fTouchDY || delta < 0)) || (m_fTouchDY <= 0 && (delta <= m_fTouchDY || delta > 0))) {
                    m_fTouchDY = delta;
                }
            }
            m_nLastTouchY = touchY2;
            isTouch = true;
            // Velocity is capped at 50 px per sample on each axis, in both directions.
            if (m_fTouchDX > 50) {
                m_fTouchDX = 50;
            }

            if (m_fTouchDX < -50) {
                m_fTouchDX = -50;
            }

            if (m_fTouchDY > 50) {
                m_fTouchDY = 50;
            }

            if (m_fTouchDY < -50) {
                m_fTouchDY = -50;
            }
        }
        return false;
    }

    public float GetTouchX() {
        return m_fTouchDX;
    }

    public void SetTouchX(float a_Value) {
        m_fTouchDX = a_Value;
    }

    public boolean IsOffsetMinX() {
        return m_fCurrentOffsetX <= 0;
    }

    /**
     * Uses the same limit-minus-width bound that clamping applies to non-negative limits.
     */
    public boolean IsOffsetMaxX() {
        return m_fCurrentOffsetX >= m_fMaxOffsetX - width;
    }

    public boolean IsOffsetMinY() {
        return m_fCurrentOffsetY <= 0;
    }

    public boolean IsOffsetMaxY() {
        return m_fCurrentOffsetY >= m_fMaxOffsetY - height;
    }

    /**
     * Velocities are kept, so a pending flick moves the offsets again on the next update.
     */
    public void ResetOffsets() {
        m_fCurrentOffsetX = m_fCurrentOffsetY = 0;
    }

    public float GetMaxOffsetX() {
        return m_fMaxOffsetX;
    }

    public float GetMaxOffsetY() {
        return m_fMaxOffsetY;
    }

    public float GetCurrentOffsetX() {
        return m_fCurrentOffsetX;
    }

    public float GetCurrentOffsetY() {
        return m_fCurrentOffsetY;
    }

    /**
     * The clip origin is the owning screen's layout offset plus the scaled position: with scale 2,
     * left 10 and layout offset 5, x is 25.
     */
    public void Clip() {
        float offsetX = ownScreen.GetOffsetXForLayout(m_nLayout );
        float offsetY = ownScreen.GetOffsetYForLayout( m_nLayout );

        Graphic2D.SetClip((int) (offsetX + left * UIScreen.m_fScreenScale),
                (int) (offsetY + top * UIScreen.m_fScreenScale),
                (int) (width * UIScreen.m_fScreenScale),
                (int) (height * UIScreen.m_fScreenScale));
    }

    /**
     * Restores a clip covering the whole screen, so call it after the content drawn under Clip.
     */
    public void UnClip() {
        Graphic2D.SetClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
    }

    @Override
    public boolean loadFrom(DataInputStream inputStream) {
        try {
            int k = 0;
            controllID = inputStream.readInt();

            k = (int) inputStream.readFloat();

            left = k;

            k = (int) inputStream.readFloat();

            top = k;

            k = (int) inputStream.readFloat();
            width = k;

            k = (int) inputStream.readFloat();
            height = k;


            k = (int) inputStream.readFloat();
            contentwidth = k;
            k = (int) inputStream.readFloat();
            contentheight = k;

            loadAnimations(inputStream);
        } catch (Exception e) {
            Log.DEBUG_LOG(16, "UIPanel loading error!!!");
            return false;
        }
        // Offsets reset and limits follow the new content size only after a complete read.
        m_fCurrentOffsetX = m_fCurrentOffsetY = 0;
        m_fMaxOffsetX = contentwidth;
        m_fMaxOffsetY = contentheight;
        return true;
    }
}
