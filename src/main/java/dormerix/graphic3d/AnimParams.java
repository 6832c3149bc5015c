package dormerix.graphic3d;

/**
 * Frame range of one mesh animation. m_nFlag 0 stops at the last frame, 1 loops, any other value
 * is the animation to continue with.
 */
class AnimParams
{
	int m_nStartFrame;
	int m_nStopFrame;
	/**
	 * Example: 1 loops back to m_nStartFrame, and 3 continues with animation 3.
	 */
	int m_nFlag;
}
