package dormerix.project_gameplay;

/**
 * Template of a map object, as a map file stores it; WorldObject copies it.
 */
class TmpWorldObject
{
	String m_szTextureName;
	String m_szTexture2Name;
	/**
	 * Despite their prefix these are ints, so sizes are whole units.
	 */
	int m_fW, m_fH;
	int m_nMirrored;
	int m_nAnimSize;
	int m_nAnimGridX;
	int m_nAnimGridY;
	int m_nAnimFrameTime;
	int m_nAnimStopDelay;
	int m_nStartFrame;
	float m_fMoveByX;
	int m_nCollisionID;
	int m_nStayOnLastFrame;
	int m_nHideCollisionObject;
}
