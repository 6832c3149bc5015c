package dormerix.core_gui;

/**
 * Sprite-sheet animation of a control, as a layout gives it: m_nSize frames in an
 * m_nGridSizeX x m_nGridSizeY grid, row by row, one frame every m_nFrameTime ms. A control built
 * without a layout keeps the default: one still frame of 100 ms, as the layouts' buttons have it.
 */
class AnimationData
{
	int m_nSize = 1;
	int m_nGridSizeX = 1;
	int m_nGridSizeY = 1;
	int m_nFrameTime = 100;
}
