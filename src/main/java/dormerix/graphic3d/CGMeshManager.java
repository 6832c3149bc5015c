package dormerix.graphic3d;

import java.util.Vector;

//-----------------------------------------------------------
// Кэш загруженных мешей.

public class CGMeshManager
{
	// загруженные меши
	private static Vector<CGMeshRoot> m_array;

	/**
	 * Must run before Find, CreateMesh, DeleteMesh or Destroy, which use the array without a null
	 * check.
	 */
	public static void Init()
	{
		// Массив загруженных мешей
		if(m_array == null)
			m_array = new Vector<CGMeshRoot>();
	}
	// По имени найти ранее созданные меши , для повтор. использования.
	public static CGMeshRoot Find(String szFileName)
	{
		int i, size;
	size = m_array.size();

	for(i = 0; i < size; i++)
	{
		// Names are compared by value through interning; the first match is returned.
		if(m_array.elementAt(i).GetName().intern() == szFileName.intern())
			return m_array.elementAt(i);
	}

	return null;
	}

	// создать меш по имени файла.
	public static CGMeshRoot CreateMesh(String szFileName)
	{
		// прежде всего, поиск в кеше.
		CGMeshRoot pFilder = Find(szFileName);
		if(pFilder!= null)
			return pFilder;

		// создаем меши и присоединяем в кеш, для повторного использования.
		try
		{
			System.out.println(">>" + szFileName);
			// Any load exception is swallowed and yields null, and a null result is never cached,
			// so a failing file is retried on every call.
			pFilder = dormerix.graphic3d.CGMeshRoot.CreateFromBinary(szFileName);
		} catch(Exception exc)
		{
		}

		if(pFilder != null)
			m_array.addElement(pFilder);

		return pFilder;
	}

	// Удаляем меш из кеша.
	public static void DeleteMesh(CGMeshRoot pMesh)
	{
		int i, size;
		size = m_array.size();

		for(i = 0; i<size; i++)
		{
			// Matches by identity, and only the first occurrence is removed. The mesh itself is
			// not destroyed.
			if(m_array.elementAt(i) == pMesh)
			{
				m_array.remove(i);
				return;
			}
		}
	}

	public static void Destroy()
	{
		m_array.removeAllElements();
	}

}
