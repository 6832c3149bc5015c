/*
 * Abstract base for a UI screen that builds its controls from a binary layout stream, fits that
 * layout to the device screen, sends touch and key input to the topmost control under the finger,
 * and draws the controls followed by a full-screen fade. loadFromFile sets the shared scale and
 * centring offsets, creates the controls, measures the in and out animation lengths, attaches
 * controls to panels 1000, 2000 and 3000, and then loads textures. Each frame, onUpdate advances
 * the lifetime, transition and animation clocks and updates every control. paint then draws the
 * optional parent, background, controls, foreground and transition, in that order. Subclasses
 * override the empty hooks to add behaviour.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.Log;
import dormerix.core.TouchCommand;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.FileManager;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

public abstract class UIScreen
{
    /**
     * When true, loadFromFile tries FileManager.OpenURLFile first and falls back to OpenFile only
     * when that gives null.
     */
    public static boolean m_bReadFromNetwork = false;
    /**
     * Animation phase codes held in m_nCurrentAnimation; onUpdate moves In to Idle once the clock
     * reaches m_nInAnimationTime, and holds Out at m_nOutAnimationTime.
     */
    public static int eAnimation_In = 0;
    public static int eAnimation_Idle = 1;
    public static int eAnimation_Out = 2;
    /**
     * Static, so top-corner taps count across every screen; any other release resets it to 0.
     */
    public static int m_nTapTopCornerCounter = 0;

    /**
     * Any type above zero enables a fade; White ORs 0xffffff into the ARGB colour, while any other
     * positive type keeps RGB at zero, which gives black.
     */
    public static int eTransitionType_None = 0;
    public static int eTransitionType_Black = 1;
    public static int eTransitionType_White = 2;

    protected int closeState = 0;
    protected int m_nModalScreen = 2;
    public float lifeTime;
    /**
     * While true, keyTouchEvent ignores every touch; the constructors, onFocusBack and onDestroy
     * reset it to false.
     */
    public boolean readyForClose = false;
    public static boolean m_bOnBackFlag = false;
    public float m_fViewWidth;
    public float m_fViewHeight;
    public int m_nTransitionInType;
    public int m_nTransitionOutType;
    /**
     * Fade length, in the same units as dt in onUpdate; drawTransition draws neither fade while it
     * is 0.
     */
    public int m_nTransitionTime = 0;
    /**
     * One clock serves both fades: -1 means no fade, values from 0 upward time a fade-in, and
     * values from 1000000 upward time a fade-out, so the offset tells the two apart.
     */
    public int m_nTransitionCurrentTime = -1;
    public int m_nInAnimationTime = 0;
    public int m_nOutAnimationTime = 0;
    public int m_nCurrentAnimation = eAnimation_Idle;
    /**
     * onUpdate adds dt in every phase, including Idle, so only the Start methods bring it back to
     * 0.
     */
    public int m_nCurrentAnimationTime = -1;
    /**
     * Static, so the scale from the latest loadFromFile applies to every screen's touch mapping
     * and layout offsets.
     */
    public static float m_fScreenScale = 1.0f;
    public float m_fScreenOffsetX = 0.0f;
    public float m_fScreenOffsetY = 0.0f;
    protected int m_nAlignment = 1| 2;
    protected int clientAreaWidth;
    protected int clientAreaHeight;
    /**
     * Only stored and returned here; the SetCurrentScreen call is the one place that also runs
     * callbacks.
     */
    static protected UIScreen m_CurrentScreen;
    static protected UIScreen m_NextScreen;
    /**
     * Static scratch list reused by every drawControlls call, so two screens must not be inside
     * drawControlls at the same time.
     */
    static protected Vector tmpVector = new Vector();

    /**
     * m_fViewWidth and m_fViewHeight are still 0 when SetAlignment runs, so the offsets become
     * half the device size, for example 400 and 240 on an 800x480 screen.
     */
    public UIScreen()
    {
        readyForClose = false;
        parentScreen = null;
        controllsVector = new Vector();
        positionX = 0;
        positionY = 0;
        width = ApplicationData.screenWidth;
        height = ApplicationData.screenHeight;
        closeState = 0;
        SetAlignment(3);
    }

    /**
     * Sets the same bounds as the default constructor, but loadFromFile sets the scale and offsets
     * instead of SetAlignment; a failed load is only logged, and the screen keeps the controls
     * added before the failure.
     */
    public UIScreen(String fileName)
    {
        readyForClose = false;
        parentScreen = null;
        controllsVector = new Vector();
        positionX = 0;
        positionY = 0;
        width = ApplicationData.screenWidth;
        height = ApplicationData.screenHeight;
        closeState = 0;
        loadFromFile(fileName);
    }

    public void StartAnimationIn()
    {
        // Each Start method also resets the clock to 0, so the phase is timed from this call.
        m_nCurrentAnimation = eAnimation_In;
        m_nCurrentAnimationTime = 0;
    }

    public boolean IsAnimationIn()
    {
        return (m_nCurrentAnimation == eAnimation_In);
    }

    public boolean IsAnimationIdle()
    {
        return (m_nCurrentAnimation == eAnimation_Idle);
    }

    public boolean IsAnimationOut()
    {
        return (m_nCurrentAnimation == eAnimation_Out);
    }

    public void StartAnimationIdle()
    {
        m_nCurrentAnimation = eAnimation_Idle;
        m_nCurrentAnimationTime = 0;
    }

    public void StartAnimationOut()
    {
        m_nCurrentAnimation = eAnimation_Out;
        m_nCurrentAnimationTime = 0;
    }

    public boolean IsAnimationOutOver()
    {
        // True outside Out, or once the Out clock reaches the out length; for example, with an out
        // time of 300, a screen 250 into Out gives false and gives true after another 50.
        return ((m_nCurrentAnimation == eAnimation_Out) && (m_nCurrentAnimationTime >= m_nOutAnimationTime)) || (m_nCurrentAnimation != eAnimation_Out);
    }

    public void SetTransition(int nInType, int nOutType, int nTransitionTime)
    {
        m_nTransitionInType = nInType;
        m_nTransitionOutType = nOutType;
        m_nTransitionTime = nTransitionTime;
        // Clearing the clock means no fade runs until StartTransitionIn or StartTransitionOut is
        // called.
        m_nTransitionCurrentTime = -1;
    }

    public void StartTransitionIn()
    {
        if (m_nTransitionInType > 0) m_nTransitionCurrentTime = 0;
        else m_nTransitionCurrentTime = -1;
    }

    public void StartTransitionOut()
    {
        // Out fades start at the 1000000 marker, and drawTransition derives the alpha from the
        // time elapsed past it.
        if (m_nTransitionOutType > 0) m_nTransitionCurrentTime = 1000000;
        else m_nTransitionCurrentTime = -1;
    }

    public boolean IsTransitionOver()
    {
        // Becomes true when no fade was set up, or when drawTransition reaches full or zero alpha
        // and resets the clock.
        return (m_nTransitionCurrentTime < 0);
    }

    public int GetModalScreen()
    {
        return m_nModalScreen;
    }

    public void SetAlignment(int nAlignment)
    {
        // Centres the scaled view: offset = (device − view × scale) / 2; for example, a 400-wide
        // view at scale 1.5 on an 800-wide device gives (800 − 600) / 2 = 100.
        float fScreenWidth = ApplicationData.screenWidth;
        float fScreenHeight = ApplicationData.screenHeight;
        float fViewWidth = m_fViewWidth * m_fScreenScale;
        float fViewHeight = m_fViewHeight * m_fScreenScale;

        m_fScreenOffsetX = (fScreenWidth - fViewWidth) / 2.0f;
        m_fScreenOffsetY = (fScreenHeight - fViewHeight) / 2.0f;
    }

    /**
     * Horizontal offset for a layout flag word: 0x200 pins the view to the left (0), 0x400 pins it
     * to the right (device width minus scaled view), and otherwise it is centred; 0x200 wins if
     * both are set. With an 800 device and a view of 600 after scaling, the results are 0, 200 or
     * 100.
     */
    public float GetOffsetXForLayout(int nLayout)
    {
        float fViewWidth = m_fViewWidth * m_fScreenScale;

        float fOffset = (ApplicationData.screenWidth - fViewWidth) / 2.0f;
        if ((nLayout & 0x200) > 0) fOffset = 0;	// MIDDLE IS DEFAULT
        else if ((nLayout & 0x400) > 0) fOffset = ApplicationData.screenWidth - fViewWidth;
        return fOffset;
    }

    /**
     * Vertical counterpart: 0x800 gives the top, 0x1000 gives the bottom, and otherwise the view
     * is centred; 0x800 wins if both are set.
     */
    public float GetOffsetYForLayout(int nLayout)
    {
        float fViewHeight = m_fViewHeight * m_fScreenScale;

        float fOffset = (ApplicationData.screenHeight - fViewHeight) / 2.0f;
        if ((nLayout & 0x800) > 0) fOffset = 0;	// MIDDLE IS DEFAULT
        else if ((nLayout & 0x1000) > 0) fOffset = ApplicationData.screenHeight - fViewHeight;
        return fOffset;
    }

    static public void SetCurrentScreen(UIScreen currentScreen)
    {
        m_CurrentScreen = currentScreen;
        // A new current screen gets onFocusBack to clear selection and the close flag, then
        // onUpdate(0) to refresh controls without advancing any clock; null is stored without
        // callbacks.
        if(m_CurrentScreen != null)
        {
	        m_CurrentScreen.onFocusBack();
	        m_CurrentScreen.onUpdate(0);
        }
    }

    static public UIScreen GetCurrentScreen()
    {
        return m_CurrentScreen;
    }

    static public void SetNextScreen(UIScreen nextScreen)
    {
        m_NextScreen = nextScreen;
    }

    static public UIScreen GetNextScreen()
    {
        return m_NextScreen;
    }

    ///////////////////////////////////////////////////////////////////////////

    protected Vector controllsVector = null;
    protected boolean bDrawParent = false;

    protected int positionX;
    protected int positionY;
    protected int width;
    protected int height;

    protected void addControll(UIControll controll)
    {
        // Append order sets the order for updates and for every first-match search below.
        controll.setScreen(this);
        controllsVector.addElement(controll);
    }

    /**
     * Linear search; with duplicate IDs the earliest added control wins, and it returns null when
     * no control matches.
     */
    protected UIControll findByID(int id)
    {
        int controllsCount = controllsVector.size();
        for (int ii = 0; ii < controllsCount; ii++)
        {
            UIControll controll = (UIControll) controllsVector.elementAt(ii);
            if (controll.getID() == id)
            {
                return controll;
            }
        }
        return null;
    }

    /**
     * Removes only the first control with that ID and reports whether one was found.
     */
    protected boolean removeByID(int id)
    {
        int controllsCount = controllsVector.size();
        for (int ii = 0; ii < controllsCount; ii++)
        {
            UIControll controll = (UIControll) controllsVector.elementAt(ii);
            if (controll.getID() == id)
            {
                controllsVector.removeElementAt(ii);
                return true;
            }
        }
        return false;
    }
    /**
     * Removes every control whose ID is at least id, walking backwards so removals don't shift
     * indexes not yet visited; always returns true. For example, id 2000 removes 2000, 2001 and
     * 3000 but keeps 1999.
     */
    protected boolean removeButtons(int id)
    {
        for (int ii = controllsVector.size()-1; ii >= 0 ; ii--)
        {
            UIControll controll = (UIControll) controllsVector.elementAt(ii);
            if(controll.getID()>=id)
            controllsVector.removeElementAt(ii);
        }
        return true;
    }

    /**
     * Among the controls whose checkTouch accepts the point, returns the one with the highest ID,
     * so higher IDs act as being on top, as in drawControlls. Both raw device coordinates and
     * layout coordinates are passed through.
     */
    protected UIControll findControll(int areaX, int areaY, int positionX, int positionY, int state)
    {
        UIControll selectedController = null;
        int controllsCount = controllsVector.size();
        UIControll controll;
        for (int ii = 0; ii < controllsCount; ii++)
        {
            controll = (UIControll) controllsVector.elementAt(ii);
            
            // IDs that are multiples of 1000 are panels and are never returned as the hit control.
            if(controll.getID() % 1000 == 0)// DO NOT CHECK ANY PANEL
            {
            	
            }
            else if (controll.checkTouch(areaX, areaY, positionX, positionY, state))
            {
                if (selectedController == null || controll.getID() > selectedController.getID())
                {
                    selectedController = controll;
                }
            }
        }
        // Panels 1000, 2000 and 3000 are then offered the same touch through checkTouch, in that
        // order, stopping at the first that accepts it.
        for(int i=1;i<=3;i++)
        {
	        if(findByID(i*1000) != null)
	        {
	        	controll = findByID(i*1000);
	        	if(controll != null)
	        	{
		        	if (controll.checkTouch(areaX, areaY, positionX, positionY, state))
					{
					    break;
					}
	        	}
	        }	
        }
        if (selectedController != null)
        {
            
            return selectedController;
        }
        return null;
    }

    /**
     * Returns the first control in list order whose selected flag is set, or null.
     */
    protected UIControll findSelectedButton()
    {
        int controllsCount = controllsVector.size();
        for (int ii = 0; ii < controllsCount; ii++)
        {
            UIControll controll = (UIControll) controllsVector.elementAt(ii);
            if (controll.getSelect())
            {
                
                return controll;
            }
        }
        return null;
    }

    /**
     * Same search over the isChecked field.
     */
    protected UIControll findCheckedButton()
    {
        int controllsCount = controllsVector.size();
        for (int ii = 0; ii < controllsCount; ii++)
        {
            UIControll controll = (UIControll) controllsVector.elementAt(ii);
            if (controll.isChecked)
            {
                return controll;
            }
        }
        return null;
    }

    protected void unselectAllButtons()
    {
        int controllsCount = controllsVector.size();
        for (int ii = 0; ii < controllsCount; ii++)
        {
            UIControll controll = (UIControll) controllsVector.elementAt(ii);
            controll.setSelect(false);
        }
    }

    protected void uncheckAllButtons()
    {
        int controllsCount = controllsVector.size();
        for (int ii = 0; ii < controllsCount; ii++)
        {
            UIControll controll = (UIControll) controllsVector.elementAt(ii);
            controll.setCheck(false);
        }
    }

    /**
     * The in length is the longest GetTimeTranslateXAnimation over all controls, or 0 with none;
     * for example, times 200, 450 and 300 give 450.
     */
    protected void FindAnimationInTime()
    {
        int controllsCount = controllsVector.size();
        int nTime = 0;
        for (int ii = 0; ii < controllsCount; ii++)
        {
            UIControll controll = (UIControll) controllsVector.elementAt(ii);
            int nControllTime = controll.GetTimeTranslateXAnimation(eAnimation_In);
            if (nControllTime > nTime) nTime = nControllTime;
        }
        m_nInAnimationTime = nTime;
    }

    /**
     * Same for the out phase; IsAnimationOutOver and onUpdate read the result.
     */
    protected void FindAnimationOutTime()
    {
        int controllsCount = controllsVector.size();
        int nTime = 0;
        for (int ii = 0; ii < controllsCount; ii++)
        {
            UIControll controll = (UIControll) controllsVector.elementAt(ii);
            int nControllTime = controll.GetTimeTranslateXAnimation(eAnimation_Out);
            if (nControllTime > nTime) nTime = nControllTime;
        }
        m_nOutAnimationTime = nTime;
    }

    public void setParent(UIScreen parentScreen)
    {
        this.parentScreen = parentScreen;
    }

    public UIScreen getParent()
    {
        return parentScreen;
    }

    public void setPositionX(int positionX)
    {
        this.positionX = positionX;
    }

    public void setPositionY(int positionY)
    {
        this.positionY = positionY;
    }

    public void setPosition(int positionX, int positionY)
    {
        this.positionX = positionX;
        this.positionY = positionY;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public int getPositionX()
    {
        return positionX;
    }

    public int getPositionY()
    {
        return positionY;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    protected UIScreen parentScreen = null;

    protected void drawControlls()
    {
        // Clips drawing to this screen's rectangle before any control is drawn.
        Graphic2D.SetClip(positionX, positionY, width, height);

        tmpVector.removeAllElements();
        int controllsCount = controllsVector.size();
        for (int ii = 0; ii < controllsCount; ii++)
        {
            UIControll controll = (UIControll) controllsVector.elementAt(ii);
            if (controll.getVisible() && controll.isOnScreen())
            {
                tmpVector.addElement(controllsVector.elementAt(ii));
            }
        }
        // draw visible controls in ascending ID order
        while (true)
        {
            controllsCount = tmpVector.size();
            if (controllsCount <= 0)
            {
                break;
            }
            int min2 = ((UIControll) tmpVector.elementAt(0)).getID();
            int minIdx2 = 0;
            for (int ii = 0; ii < controllsCount; ii++)
            {
                if (((UIControll) tmpVector.elementAt(ii)).getID() < min2)
                {
                    min2 = ((UIControll) tmpVector.elementAt(ii)).getID();
                    minIdx2 = ii;
                }
            }
            if (minIdx2 >= 0)
            {
                UIControll controll2 = (UIControll) tmpVector.elementAt(minIdx2);
                controll2.draw();
                tmpVector.removeElementAt(minIdx2);
            }
        }
        
    }

    ///////////////////////////////////////////////////////////////////////////
    public void onFocusBack()
    {
        // Runs when the screen becomes current again, so stale highlights from the last visit are
        // cleared.
        readyForClose = false;
        unselectAllButtons();
    }

    public boolean keyEvent(KeyCommand key)
    {
        // A release clears every selection before onKeyUpAction runs; the handler's result, false
        // by default, tells the caller whether the key was used.
        boolean keyReaded = false;
        if (key.pressed == false)
        {
            unselectAllButtons();
            keyReaded = onKeyUpAction(key.keyCode);
        }
        else
        {
            keyReaded = onKeyDownAction(key.keyCode);
        }
        return keyReaded;
    }

    public boolean onKeyDownAction(int keyCode)
    {
        return false;
    }

    public boolean onKeyUpAction(int keyCode)
    {
        return false;
    }

    public boolean onTouchDownAction(int controllID)
    {
        // Precondition: controllID must belong to a control on this screen. Visible, active
        // controls get their particles stopped and restarted for the touch effect.
        if (findByID(controllID).isVisible && findByID(controllID).isActive)
        {
            findByID(controllID).StopParticles();
            findByID(controllID).StartParticleTouch();
        }
        return false;
    }
    
    public boolean onTouchUpAction(int controllID)
    {
        return false;
    }

    public void CheckTouchCheat(int areaX, int areaY)
    {
    }

    public boolean keyTouchEvent(TouchCommand key)
    {
        // onPressed 1 or 3 is handled as a press, 0 as a release, and any other value as a move.
        if (readyForClose)
        {
            return false;
        }
        if (key.onPressed == 1 || key.onPressed == 3)
        {
            // Device to layout coordinates: subtract the offset, then divide by the scale; for
            // example, areaX 250, offset 100 and scale 1.5 give 100.
            int positionX = (int) ((key.areaX - m_fScreenOffsetX) / m_fScreenScale);
            int positionY = (int) ((key.areaY - m_fScreenOffsetY) / m_fScreenScale);
            UIControll button = findControll(key.areaX, key.areaY, positionX, positionY, key.onPressed);
            if (button != null)
            {
                // The fraction of the width left of the touch, from 0 at the left edge to 1 at
                // the right.
                button.SetTouchWidthPercent((positionX - button.left) / (button.width));
                // A press selects the hit control and flips its checked flag before the down hook
                // runs; returning true marks the touch as used.
                button.setSelect(true);
                button.setCheck(!button.getCheck());
                onTouchDownAction(button.getID());
                return true;
            }
        }
        else if (key.onPressed == 0)
        {
            int positionX = (int) ((key.areaX - m_fScreenOffsetX) / m_fScreenScale);
            int positionY = (int) ((key.areaY - m_fScreenOffsetY) / m_fScreenScale);
            UIControll button = findControll(key.areaX, key.areaY, positionX, positionY, key.onPressed);
            if (button != null)
            {
                m_nTapTopCornerCounter = 0;
                // The up hook fires only if the control is still selected, meaning the finger did
                // not slide off, or if it is a slider.
                if (button.getSelect() || button.getType() == 3) onTouchUpAction(button.getID()); // 3 = slider
                unselectAllButtons();
                return true;
            }
            else
            {
                unselectAllButtons();

                // Releases that hit no control go to the cheat hook, then to corner counting; a
                // release on a control at 555 also resets the count.
                CheckTouchCheat(key.areaX, key.areaY);

                // UPPER RIGHT CORNER - two taps trigger external method 1000
                if (key.areaX > ApplicationData.screenWidth - 100 && key.areaY < 100)
                {
                    m_nTapTopCornerCounter++;
                    if (m_nTapTopCornerCounter >= 2)
                    {
                        onExternalMethod(1000);
                        m_nTapTopCornerCounter = 0;
                    }
                }
                else
                {
                    m_nTapTopCornerCounter = 0;
                }

            }
        }
        else
        {
            int positionX = (int) ((key.areaX - m_fScreenOffsetX) / m_fScreenScale);
            int positionY = (int) ((key.areaY - m_fScreenOffsetY) / m_fScreenScale);
            // While dragging with a control selected, the selection follows the finger to whatever
            // control is now under it, or is lost if none is, so the later release fires the up
            // hook only over a still-selected control.
            UIControll button = findSelectedButton();
            if (button != null)
            {
                unselectAllButtons();
                button = findControll(key.areaX, key.areaY, positionX, positionY, key.onPressed);
                if (button != null)
                {
                    button.setSelect(true);
                    return true;
                }
            }
            else
            {
                // With nothing selected, a drag over a slider updates its touch fraction and fires
                // the down hook on every move event; static text (type 4) fires it too.
                button = findControll(key.areaX, key.areaY, positionX, positionY, key.onPressed);
                if (button != null)
                {
                    if (button.getType() == 3) // slider
                    {
                        button.SetTouchWidthPercent((positionX - button.left) / (button.width));
                        onTouchDownAction(button.getID());
                    }
                }
                if (button != null)
                {
                    if (button.getType() == 4) // static text
                    {
                        onTouchDownAction(button.getID());
                    }
                }
            }
        }
        // False whenever the touch was not used, including drags that only moved a slider.
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////
    public void paint()
    {
        // The parent is painted first so this screen draws over it, and the transition comes last
        // so the fade also covers the parent.
        if (bDrawParent && parentScreen != null)
        {
            parentScreen.paint();
        }
        drawBackground();
        drawControlls();
        drawForeground();

        drawTransition();
    }

    public void drawTransition()
    {
        // The out check comes first because an out clock at or above 1000000 would also meet the
        // in condition.
        if (m_nTransitionOutType > 0 && m_nTransitionTime > 0 && m_nTransitionCurrentTime >= 1000000)
        {
            // For example, time 300 and clock 1000150 give rate 0.5 and alpha 127; at 1000300 the
            // alpha is 255, and the clock is reset to -1 after this final opaque frame.
            float fLifeRate = (float) (m_nTransitionCurrentTime - 1000000) / (float) m_nTransitionTime;
            int nAlpha = (int) (255.0f * fLifeRate);
            if (nAlpha >= 255)
            {
                m_nTransitionCurrentTime = -1;
                nAlpha = 255;
            }
            // Alpha sits in the top byte of the ARGB colour; RGB stays 0 unless the type is White.
            long nColor = (long) nAlpha << 24;
            if (m_nTransitionOutType == eTransitionType_White) nColor = nColor | 0xffffff;
            Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, nColor);
        }
        else if (m_nTransitionInType > 0 && m_nTransitionTime > 0 && m_nTransitionCurrentTime >= 0)
        {
            // For example, time 300 and clock 60 give rate 0.2 and alpha 255 − 51 = 204; the clock
            // is reset once alpha reaches 0.
            float fLifeRate = (float) m_nTransitionCurrentTime / (float) m_nTransitionTime;
            int nAlpha = 255 - (int) (255.0f * fLifeRate);
            if (nAlpha <= 0)
            {
                m_nTransitionCurrentTime = -1;
                nAlpha = 0;
            }
            long nColor = (long) nAlpha << 24;
            if (m_nTransitionInType == eTransitionType_White) nColor = nColor | 0xffffff;
            Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, nColor);
        }
    }

    public void onBack()
    {
    }

    public void draw()
    {
    }

    public void drawBackground()
    {
    }

    public void drawForeground()
    {
    }

    public void onUpdate(int dt)
    {
        lifeTime += dt;

        // The clock only moves while a fade is running; only drawTransition resets it to -1, so a
        // fade finishes only if paint keeps running.
        if (m_nTransitionCurrentTime >= 0)
        {
            m_nTransitionCurrentTime += dt;
        }

        // Entering Idle resets the clock to 0, and Out is clamped at its length so
        // IsAnimationOutOver stays true.
        m_nCurrentAnimationTime += dt;
        if (m_nCurrentAnimation == eAnimation_In)
        {
            if (m_nCurrentAnimationTime >= m_nInAnimationTime)
            {
                StartAnimationIdle();
            }
        }
        else if (m_nCurrentAnimation == eAnimation_Idle)
        {
        }
        else if (m_nCurrentAnimation == eAnimation_Out)
        {
            if (m_nCurrentAnimationTime >= m_nOutAnimationTime)
            {
                m_nCurrentAnimationTime = m_nOutAnimationTime;
            }
        }

        // Controls are updated after the screen clocks, each with the same dt.
        int controllsCount = controllsVector.size();
        for (int ii = 0; ii < controllsCount; ii++)
        {
            UIControll controll = (UIControll) controllsVector.elementAt(ii);
            controll.update(dt);
        }
    }

    public void afterPause()
    {
    }

    public void onDestroy()
    {
        readyForClose = false;
    }

    /**
     * Layout stream: design width, design height and control count as ints, then for each control
     * an int type word followed by that control's own data read by loadFrom. The scale is the
     * smaller ratio, so the view fits inside the device. Any exception is logged and returns
     * false, as does finding no stream.
     */
    public boolean loadFromFile(String fileName)
    {
        try
        {
            DataInputStream dataInputStream = null;
            InputStream inputStream = null;
            if (m_bReadFromNetwork)
            {
                inputStream = FileManager.OpenURLFile(fileName);
            }
            if (inputStream == null)
            {
                inputStream = FileManager.OpenFile(fileName);
            }
            if (inputStream != null)
            {
                dataInputStream = new DataInputStream(inputStream);
                int screenWidth = dataInputStream.readInt();
                int screenHeight = dataInputStream.readInt();
                float fScaleWidth = (float) ApplicationData.screenWidth / (float) screenWidth;
                float fScaleHeight = (float) ApplicationData.screenHeight / (float) screenHeight;
                // For example, a 480×320 design on 800×600 gives ratios 1.667 and 1.875, so the
                // scale is 1.667, the view is 800×533.3, and the offsets are 0 and 33.3.
                if (fScaleWidth < fScaleHeight) m_fScreenScale = fScaleWidth;
                else m_fScreenScale = fScaleHeight;
                float fScreenWidth = ApplicationData.screenWidth;
                float fScreenHeight = ApplicationData.screenHeight;
                float fViewWidth = screenWidth * m_fScreenScale;
                float fViewHeight = screenHeight * m_fScreenScale;

                m_fScreenOffsetX = (fScreenWidth - fViewWidth) / 2.0f;
                m_fScreenOffsetY = (fScreenHeight - fViewHeight) / 2.0f;
                m_fViewWidth = screenWidth;
                m_fViewHeight = screenHeight;

                int controllsCount = dataInputStream.readInt();
                for (int ii = 0; ii < controllsCount; ii++)
                {
                    // low byte is the control type, the rest are layout flags
                    int data = dataInputStream.readInt();
                    int nType = data & (0xff);
                    // Bits from 8 upward are the layout flags; for example, 0x205 gives type 5
                    // (image) with layout 0x200, which pins it to the left.
                    int nLayout = (data) & (~0xff);
                    UIControll controll = null;
                    // Type codes 1 to 6 match the getType checks elsewhere: 3 slider, 4 static
                    // text and 6 panel.
                    if (nType == 1)
                    {
                        controll = new UIButton();
                    }
                    else if (nType == 2)
                    {
                        controll = new UICheckButton();
                    }
                    else if (nType == 3)
                    {
                        controll = new UISlider();
                    }
                    else if (nType == 4)
                    {
                        controll = new UIStaticText();
                    }
                    else if (nType == 5)
                    {
                        controll = new UIImage();
                    }
                    else if (nType == 6)
                    {
                        controll = new UIPanel();
                    }
                    if (controll != null)
                    {
                        controll.setLayout(nLayout);
                        controll.loadFrom(dataInputStream);
                    }

                    // An unknown type leaves controll null, so setScreen throws inside addControll
                    // and the load ends in the catch, returning false.
                    addControll(controll);
                }
                // This order is required: animation lengths need every control, panels need their
                // children loaded before linking, and LoadTexture depends on those panel links.
                FindAnimationInTime();
                FindAnimationOutTime();
	    		PreparePanel(1000);
				PreparePanel(2000);	    		
				PreparePanel(3000);
                LoadTexture();
                Log.DEBUG_LOG(16,"UIScreen "+fileName+" loading OK!!!");
                return true;
            }
        }
        catch (Exception e)
        {
            Log.DEBUG_LOG(16,"UIScreen "+fileName+" loading error!!!");
            return false;
        }
        return false;
    }
    
    public void RemoveAllControls()
    {
    	// Only empties the list; animation lengths, scale and offsets keep their last values.
    	controllsVector.removeAllElements();
    }
    
    public void PreparePanel(int PanelID)
    {
		// Does nothing when no control has this ID or that control is not a panel (type 6).
		UIControll controll = findByID(PanelID);
		if(controll != null)
		{
			if(controll.getType() == 6) // panel
			{
				UIPanel panel = (UIPanel) controll;
				
				// attach controls with IDs inside the panel's range
				for(int i=0;i<controllsVector.size();i++)
				{
					controll = (UIControll) controllsVector.elementAt(i);
					// The range is strict on both ends, so panel 1000 takes IDs 1001 to 1999 but
					// not itself or 2000.
					if(controll.getID() > PanelID && controll.getID() < PanelID+1000)
					{
						controll.SetPanel(panel);
					}
				}				
			}
		}
    }

    public void LoadTexture()
    {
        // Must run after PreparePanel, since getPanel decides which controls are skipped.
        int controllsCount = controllsVector.size();
        UIControll controll;
        for (int ii = 0; ii < controllsCount; ii++)
        {
            controll = (UIControll) controllsVector.elementAt(ii);
            /**
             * CONTROLS IN A PANEL ARE NOT LOADED HERE
             */
            if(controll.getPanel() == null)
            	controll.LoadTexture();
        }
    }

    /**
     * Hook; keyTouchEvent calls it with 1000 after two corner taps in a row.
     */
    public void onExternalMethod(int methodIdx)
    {
    }

    public void SetDrawParent(boolean value)
    {
        // When true, paint draws the parent screen underneath this one.
        bDrawParent = value;
    }

    public float getLifeTime()
    {
        return lifeTime;
    }

    public boolean isReadyForClose()
    {
        return readyForClose;
    }
}
