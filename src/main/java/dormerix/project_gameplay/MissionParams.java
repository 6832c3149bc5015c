/*
 * Holds a mission's three star-score thresholds and reports progress as FruitManager's generated
 * count over the packet total; in mode 0, full progress triggers the win.
 */
package dormerix.project_gameplay;

public class MissionParams {
	public int[] m_arrPointsForStars = new int[3];

	public void CopyFrom(MissionParams other) {
		m_arrPointsForStars[0] = other.m_arrPointsForStars[0];
		m_arrPointsForStars[1] = other.m_arrPointsForStars[1];
		m_arrPointsForStars[2] = other.m_arrPointsForStars[2];
	}

	public float GetProgress() {
		// Checked first so that zero generated out of zero packets gives 1.0 instead of NaN from
		// 0/0.
		if (FruitManager.m_nGenerateCount == FruitManager.arrPackets.length) {
			return 1.0f;
		}

		return (float) FruitManager.m_nGenerateCount / FruitManager.arrPackets.length;
	}

	public void CutEvent() {
		if (CGEngine.m_nCurrentMode == 0 && GetProgress() == 1.0f) {
			CGEngine.EventWin();
		}
	}
}
