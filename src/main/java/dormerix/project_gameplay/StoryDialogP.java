/*
 * Plain holder for one type number and two strings.
 */
package dormerix.project_gameplay;

class StoryDialogP
{
	public int m_nType;
	public String m_String1;
	public String m_String2;
}
