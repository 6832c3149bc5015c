package dormerix.core_gui;

/**
 * Sprite-sheet animation of a control, as a layout gives it: m_nSize frames in an
 * m_nGridSizeX x m_nGridSizeY grid, row by row, one frame every m_nFrameTime ms.
 */
class AnimationData
{
	/**
	 * Example: in a 3x2 grid, frame 4 is column 1, row 1, counting from 0.
	 */
	int m_nSize;
	int m_nGridSizeX;
	int m_nGridSizeY;
	int m_nFrameTime;
}
