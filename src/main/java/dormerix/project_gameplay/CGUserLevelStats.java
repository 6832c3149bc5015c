package dormerix.project_gameplay;

/**
 * The saved best result of one career level.
 */
public class CGUserLevelStats
{
	int m_nScore;
	int m_nTime;
	/**
	 * Only the star count is public; the other fields stay package-private.
	 */
	public int m_nStars;
	int m_nDefaultScore;
	int m_nDefaultTime;
}
