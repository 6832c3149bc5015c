/*
 * Pages through five power-up help entries in the shared popup layout, each with a translated
 * title, body text and image. The constructor loads all five textures, styles both labels, then
 * calls UpdateButtons to fill page 0. Every left or right tap that moves m_nCurrentIndex calls
 * UpdateButtons again. Back plays a sound and closes, first attaching a new HelpScreen as parent
 * when the screen has none.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class SubHelp3Screen extends UIScreen
{
	protected static final int ID_IMAGE_UP = 320;
	protected static final int ID_IMAGE_IMAGE = 300;
	protected static final int ID_IMAGE_DOWN = 321;
	
	protected static final int ID_BUTTON_BACK = 101;
	protected static final int ID_BUTTON_LEFT = 102;
	protected static final int ID_BUTTON_RIGHT = 103;
	protected static final int ID_STATIC_TITLE = 200;
	protected static final int ID_STATIC_TEXT = 201;
	
	CGTexture[] m_Textures = null;
	/**
	 * Number of entries; the index stays within 0 to m_nSize-1, here 0 to 4.
	 */
	int m_nSize = 5;
	int m_nCurrentIndex = 0;
	
public SubHelp3Screen()
{
	loadFromFile("/popuphelp_view.lrs");
	
	// texture files are numbered from 1
	m_Textures = new CGTexture[m_nSize];
	for (int i=0;i<m_nSize;i++)
	{
		m_Textures[i] = TextureManager.AddTexture("/menu/powerup_"+(i+1)+".png");
	}
	m_nCurrentIndex = 0;
	
	((UIStaticText)findByID(ID_STATIC_TITLE)).setFontSize(50);
	((UIStaticText)findByID(ID_STATIC_TITLE)).SetClipping(true);
	((UIStaticText)findByID(ID_STATIC_TITLE)).SetInteractive(true);
	((UIStaticText)findByID(ID_STATIC_TITLE)).setAlignment(3);
	
	((UIStaticText)findByID(ID_STATIC_TEXT)).setFontSize(38);
	((UIStaticText)findByID(ID_STATIC_TEXT)).SetClipping(true);
	((UIStaticText)findByID(ID_STATIC_TEXT)).SetInteractive(true);
	((UIStaticText)findByID(ID_STATIC_TEXT)).setAlignment(3);
	
	
	UpdateButtons();

}

public void UpdateButtons()
{
	findByID(ID_BUTTON_LEFT).setVisible(m_nCurrentIndex>0);
	// With five entries, index 4 hides the right arrow and index 0 hides the left one. Keys are
	// built from index+1, so index 0 reads TID_HELP_POWERUP_1_NAME and TID_HELP_POWERUP_1_TEXT
	// next to powerup_1.png.
	findByID(ID_BUTTON_RIGHT).setVisible(m_nCurrentIndex<(m_nSize-1));
	
	((UIStaticText)findByID(ID_STATIC_TITLE)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_HELP_POWERUP_"+(m_nCurrentIndex+1)+"_NAME"));
	((UIStaticText)findByID(ID_STATIC_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_HELP_POWERUP_"+(m_nCurrentIndex+1)+"_TEXT"));
	((UIImage)findByID(ID_IMAGE_IMAGE)).setTexture(m_Textures[m_nCurrentIndex]);
}

public void onUpdate(int dt)
{
	super.onUpdate(dt);
}

public void drawBackground()
{
}

public void onBack()
{
	// A HelpScreen parent is created only when none is set; an existing parent is kept.
	if(getParent()==null)
		setParent(new HelpScreen());
	SetNextScreen(null);
    readyForClose = true;
}

public boolean onTouchUpAction(int id)
{
	if(id==ID_BUTTON_BACK)
	{
		CGSoundSystem.Play(3,false);
		onBack();
		return true;
	}
	else if(id==ID_BUTTON_LEFT)
	{
		// A tap past either end returns false with no sound and no change of page.
		if(m_nCurrentIndex>0)
		{
			CGSoundSystem.Play(2,false);
			m_nCurrentIndex--;
			UpdateButtons();
	        return true;
		}
	}
	else if(id==ID_BUTTON_RIGHT)
	{
		if(m_nCurrentIndex<(m_nSize-1))
		{
			CGSoundSystem.Play(2,false);
			m_nCurrentIndex++;
			UpdateButtons();
	        return true;
		}
	}
	return false;
}
}
