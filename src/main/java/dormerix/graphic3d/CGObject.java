/*
 * Keeps the placement, rotation, scale and animation frame of one mesh instance and passes them to
 * its CGMeshRoot. Setters store position, angles in degrees and scale. SetupMatrix turns these
 * into a 16-float matrix unless SetMatrix supplied one, and Render, RenderOneTexture or
 * SetPosition copy that matrix into the mesh before drawing or placing it at the current frame.
 * Step moves the frame through the per-type ranges in m_AnimParams, and CreateObject builds an
 * object from a mesh file name.
 */
package dormerix.graphic3d;

import dormerix.graphic2d.CGTexture;

public class CGObject {

    // model view matrix and animation parameters
    protected static MatrixF44  m = new MatrixF44();
    protected static MatrixF44	sm = new MatrixF44();
    /**
     * Built by RenderOneTexture and SetPosition, so those calls never overwrite a matrix given to
     * SetMatrix.
     */
    public float[] globalMatrix = new float[16];
    public float[] m_GlobalMatrix = new float[16];
    /**
     * True after SetMatrix receives a non-null array. Render and SetPosition then use
     * m_GlobalMatrix as given instead of rebuilding it, and SetMatrix(null) switches back.
     */
    protected boolean		m_bMatrix = false;
    protected AnimParams[]	m_AnimParams = null;
    protected    float		m_fPositionX = 0.0f;
    protected    float		m_fPositionY = 0.0f;
    protected    float		m_fPositionZ = 0.0f;
    protected    float		m_fAngleAxisX = 0.0f;
    protected    float		m_fAngleAxisY = 0.0f;
    protected    float		m_fAngleAxisZ = 0.0f;
    protected    float		m_fScaleZ = 1.0f;
    protected    float		m_fScaleY = 1.0f;
    protected    float		m_fScaleX = 1.0f;
    protected CGMeshRoot	    m_pMesh;
    protected int			m_nCurAnimType;
    protected float			m_fCurAnimFrame;
    protected CGTexture	    m_pMainTexture;



    public void SetPositionX( float _fPositionX) {
        m_fPositionX = _fPositionX;
    };

    public void SetPositionY( float _fPositionY) {
        m_fPositionY = _fPositionY;
    };


    public void SetPositionZ( float _fPositionZ) {
        m_fPositionZ = _fPositionZ;
    };


    public void SetPosition(float _fX,  float _fY,  float _fZ) {
        m_fPositionX = _fX;
        m_fPositionY = _fY;
        m_fPositionZ = _fZ;
    };


    public float GetPositionX() {
        return m_fPositionX;
    };

    public float GetPositionY() {
        return m_fPositionY;
    };

    public float GetPositionZ() {
        return m_fPositionZ;
    };


    public void SetAngleAxisX(float _fAngleAxisX) {
        m_fAngleAxisX = _fAngleAxisX;
    };

    public void SetAngleAxisY(float _fAngleAxisY) {
        m_fAngleAxisY = _fAngleAxisY;
    };

    public void SetAngleAxisZ(float _fAngleAxisZ) {
        m_fAngleAxisZ = _fAngleAxisZ;
    };

    public float GetAngleAxisX() {
        return m_fAngleAxisX;
    };

    public float GetAngleAxisY() {
        return m_fAngleAxisY;
    };

    public float GetAngleAxisZ() {
        return m_fAngleAxisZ;
    };


    public void SetScale( float _fScale) {
        m_fScaleX = _fScale;
        m_fScaleY = _fScale;
        m_fScaleZ = _fScale;
    };

    public void SetScale(float _fScaleX, float _fScaleY, float _fScaleZ) {
        m_fScaleX = _fScaleX;
        m_fScaleY = _fScaleY;
        m_fScaleZ = _fScaleZ;
    };

    public void SetScaleX(float _fScaleX) {
        m_fScaleX = _fScaleX;
    };

    public void SetScaleY(float _fScaleY) {
        m_fScaleY = _fScaleY;
    };

    public void SetScaleZ(float _fScaleZ) {
        m_fScaleZ = _fScaleZ;
    };

    public float GetScaleX() {
        return m_fScaleX;
    };

    public float GetScaleY() {
        return m_fScaleY;
    };

    public float GetScaleZ() {
        return m_fScaleZ;
    };

    public void SetMatrix(float[] _pMatrix) {
        if(_pMatrix != null) {
            MatrixF44.CopyMatrix(_pMatrix,m_GlobalMatrix);
            m_bMatrix = true;
        }
        else
            m_bMatrix = false;
    };


    /**
     * Converts the Y and X angles from degrees using 3.1415, so 90 gives 1.57075. It combines the
     * Y rotation with the scale and then with the X rotation, copies the result into
     * _pGlobalMatrix and overwrites elements 12 to 14 with the position.
     */
    public void SetupMatrix( float[] _pGlobalMatrix) {
        MatrixF44.MatrixF44_RotY(m,m_fAngleAxisY*3.1415f/180.0f);
        MatrixF44.MatrixF44_Scale(sm,m_fScaleX ,m_fScaleY ,m_fScaleZ);
        MatrixF44 tempRotX = new MatrixF44();
        MatrixF44.MatrixF44_RotX(tempRotX, m_fAngleAxisX*3.1415f/180.0f);
        MatrixF44.MatrixF44_Multiply(m,sm,m);
        MatrixF44.MatrixF44_Multiply(tempRotX,m,m);

        MatrixF44.CopyMatrix(m.a,_pGlobalMatrix);
        _pGlobalMatrix[12] = m_fPositionX;
        _pGlobalMatrix[13] = m_fPositionY;
        _pGlobalMatrix[14] = m_fPositionZ;
    };


    public void Step() {
        ActualizeAnimFrame();
    };
    public void Render() {
        // Rebuilds m_GlobalMatrix from the fields on every call unless SetMatrix supplied it.
        if(!m_bMatrix)
            SetupMatrix(m_GlobalMatrix);
        if(m_pMesh != null) {
            MatrixF44.CopyMatrix(m_GlobalMatrix,m_pMesh.m_GlobalMatrix);
            // The frame is truncated, so a frame of 4.9 draws frame 4.
            m_pMesh.Render((int)m_fCurAnimFrame);
        }
    };




    public void RenderOneTexture() {

        if(m_pMainTexture != null)
            m_pMainTexture.Activate();

        // Always built from the fields, even after SetMatrix.
        SetupMatrix(globalMatrix);

        if(m_pMesh != null) {
            MatrixF44.CopyMatrix(globalMatrix,m_pMesh.m_GlobalMatrix);
            m_pMesh.RenderNoTexture((int)m_fCurAnimFrame);
        }
    }




    public void SetMesh(CGMeshRoot _pMesh) {
        m_pMesh = _pMesh;
    };

    public CGMeshRoot GetMesh() {return m_pMesh;};

    /**
     * _nAnimType must lie in 0 to 31, the slots the constructor creates. _nFlag picks the
     * end-of-range behaviour in ActualizeAnimFrame.
     */
    public void SetAnimParams(int _nAnimType,  int _nStartFrame,  int _nStopFrame,  int _nFlag) {
        m_AnimParams[_nAnimType].m_nStartFrame = _nStartFrame;
        m_AnimParams[_nAnimType].m_nStopFrame	= _nStopFrame;
        m_AnimParams[_nAnimType].m_nFlag		= _nFlag;
    };


    public int GetFirstAnimFrame(int _nAnimType) {
        return m_AnimParams[_nAnimType].m_nStartFrame;
    };

    public int GetLastAnimFrame(int _nAnimType) {
        return m_AnimParams[_nAnimType].m_nStopFrame;
    };


    public void SetAnimType(int _nAnimType) {
        m_nCurAnimType = _nAnimType;
        m_fCurAnimFrame = m_AnimParams[_nAnimType].m_nStartFrame;
    };

    public int GetAnimType(){
        return m_nCurAnimType;
    }

    public void SetCurrentFrame(float _fCurAnimFrame) {m_fCurAnimFrame = _fCurAnimFrame;};
    public float GetAnimFrame(){return m_fCurAnimFrame;};
    public void SetAnimFrame(float _fAnimFrame){ m_fCurAnimFrame = _fAnimFrame;};

    /**
     * Type 0 means no animation and pins the frame at 0, while other types advance one frame per
     * call. Past the stop frame, flag 0 holds the stop frame, flag 1 loops to the start, and any
     * other flag switches to the type it names, which must be below 32. With start 10, stop 20 and
     * flag 1, frame 20 becomes 21 and then returns to 10.
     */
    public void ActualizeAnimFrame() {
        if(m_nCurAnimType > 0) {
            m_fCurAnimFrame++;
            if(m_fCurAnimFrame > m_AnimParams[m_nCurAnimType].m_nStopFrame) {
                if(m_AnimParams[m_nCurAnimType].m_nFlag == 0) {
                    m_fCurAnimFrame = (m_AnimParams[m_nCurAnimType].m_nStopFrame);
                }
                else if (m_AnimParams[m_nCurAnimType].m_nFlag == 1){
                    m_fCurAnimFrame = m_AnimParams[m_nCurAnimType].m_nStartFrame;
                }
                else {
                    // flag names the animation type to continue with
                    m_nCurAnimType = m_AnimParams[m_nCurAnimType].m_nFlag;
                    m_fCurAnimFrame = m_AnimParams[m_nCurAnimType].m_nStartFrame;
                }
            }
        }
        else
            m_fCurAnimFrame = 0;
    };

    /**
     * With the zeroed defaults, type 0 has stop frame 0, so this returns true.
     */
    public boolean IsLastAnimFrame() {
        return (m_fCurAnimFrame >= m_AnimParams[m_nCurAnimType].m_nStopFrame);
    };




    public void SetMainTexture(CGTexture _pTexture) {
        m_pMainTexture = _pTexture;
    };

    /**
     * Chooses the matrix the way Render does but writes it into globalMatrix, then positions the
     * main mesh at the truncated frame instead of drawing it.
     */
    public void SetPosition()
    {
        if( ! m_bMatrix)
            SetupMatrix(globalMatrix);
        else
            MatrixF44.CopyMatrix(m_GlobalMatrix, globalMatrix);

        if(m_pMesh != null)
        {
            MatrixF44.CopyMatrix(globalMatrix, m_pMesh.m_GlobalMatrix);
            m_pMesh.GetMainMesh().SetPosition((int)m_fCurAnimFrame);
        }
    }

    /**
     * All 32 slots start with frame range and flag set to 0, so none is null.
     */
    public CGObject()
    {
        m_AnimParams = new AnimParams[32];
        m_pMesh = null;

        for(int i = 0; i < 32; i++)
        {
            m_AnimParams[i] = new AnimParams();
            m_AnimParams[i].m_nStartFrame = 0;
            m_AnimParams[i].m_nStopFrame = 0;
            m_AnimParams[i].m_nFlag = 0;
        }
        m_nCurAnimType = 0;
        m_fCurAnimFrame = 0;
        m_pMainTexture = null;
    }

    /**
     *
     * allocation and intialization prestep for CGObject
     *
     */
    public static CGObject CreateObject(String _strFileName) {

            // add predefined object paths in front of _strFileName given
            String FileName;
            // A backslash after the first character splits the name into folder and file, and the
            // file part starts two characters past it. So cars, then two backslashes, then wheel
            // becomes G/cars/wheel. A name with no backslash, or with one in first place, just
            // gets the G/ prefix.
            int nPos = _strFileName.indexOf("\\");
            if (nPos > 0)
            {
                String strObjPath = _strFileName.substring(0, nPos);
                FileName = "G/" + strObjPath + "/" + _strFileName.substring(nPos + 2);
            } else
            {
                FileName = "G/" + _strFileName;
            }

            CGMeshRoot _pMesh = CGMeshManager.CreateMesh(FileName);

            // Null when the mesh manager yields no mesh.
            if (_pMesh != null) {
                CGObject pObject = new CGObject();
                pObject.SetMesh(_pMesh);

                return pObject;
            }
            return null;
    }
}
