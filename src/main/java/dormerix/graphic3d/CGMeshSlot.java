/*
 * Loads a mesh tree node that has a name, flags, an initial matrix, animation matrices and
 * children, but no geometry. Its record matches CGMeshNode's without the submesh section. It never
 * adds itself to the root's draw lists, so only its CGMeshNode descendants get drawn.
 */
package dormerix.graphic3d;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class CGMeshSlot extends CGMesh
{
	public CGMeshSlot()
	{
		// Type 3 is the code that the loaders read to create this class.
		m_nMeshType = 3;
	}

    @Override
	public void Destroy()
	{
		super.Destroy();
	}

    /**
     * The flags word read from the stream is the only change to flags. Children load with this
     * slot as parent and the same pMain.
     */
    @Override
	public int LoadObject(DataInputStream FileRead, CGMesh pParent , CGMesh pMain) throws IOException
	{
		m_pParentMesh = pParent;
		SetMeshRoot(pMain.GetMeshRoot());

        FileRead.readByte();
        FileRead.readByte();
        FileRead.readByte();
        FileRead.readByte();
        FileRead.readByte();

		int nNameSize = CGDIS.readInt(FileRead);
		char [] szName = new char[nNameSize];
		for(int i=0; i<nNameSize; i++)
		{
			szName[i] = (char)(FileRead.readByte() & 0xFF);
		}

		m_szName = new String(szName);

		m_dwFlags = CGDIS.readInt(FileRead);

		//********************** pocatecni zmena matice

		m_InitMatrix = new float[16];
		for(int i=0; i<16; i++)
		{
			m_InitMatrix[i] = CGDIS.readFloat(FileRead);
		}

		// Animation frames follow, each one a 16-float matrix.
		int nCount = CGDIS.readInt(FileRead);

		if( nCount > 0 )
		{
			m_arrAnimation = new Vector<SAnimation>();

			for (int i = 0 ;i<nCount; i++)
			{
				SAnimation pAnim = new SAnimation();
				for(int k=0;k<16;k++)
				{
					pAnim.matrix[k] = CGDIS.readFloat(FileRead);
				}

				m_arrAnimation.addElement(pAnim);
			}
		}

		nCount = CGDIS.readInt(FileRead);	// podrizene objekty

		if( nCount > 0 )
		{
			m_arrChildMeshes = new Vector<CGMesh>();
			for(int i=0; i<nCount; i++)
			{
				CGMesh pChild = null;

				int nType = CGDIS.readInt(FileRead);

				if(nType == 1)
				{
					pChild = new CGMeshNode();
				}
				else if(nType == 3)
				{
					pChild = new CGMeshSlot();
				}

				pChild.LoadObject(FileRead, this, pMain);
				m_arrChildMeshes.addElement(pChild);	// vlozeni child submesshe
			}
		}

		return 1;
	}
}
