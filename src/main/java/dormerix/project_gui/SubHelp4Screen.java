/*
 * Shows a single enemy help entry: a fixed translated title and text from the TID_HELP_ENEMY_2
 * keys, with the red_frog.png image. It reuses the paging layout and logic of the other help
 * popups. With m_nSize at 1 the index stays 0, so both arrows stay hidden and left or right taps
 * return false. Back plays a sound and closes, attaching a new HelpScreen as parent when none is
 * set.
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

public class SubHelp4Screen extends UIScreen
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
	 * With one entry, 0 is both the first and the last index.
	 */
	int m_nSize = 1;
	int m_nCurrentIndex = 0;
	
public SubHelp4Screen()
{
	loadFromFile("/popuphelp_view.lrs");
	
	m_Textures = new CGTexture[m_nSize];
	for (int i=0;i<m_nSize;i++)
	{
		// Slot 0 is filled directly; with m_nSize at 1 the loop runs once.
		m_Textures[0] = TextureManager.AddTexture("/menu/red_frog.png");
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
	// At index 0, both 0>0 and 0<0 are false, so neither arrow shows.
	findByID(ID_BUTTON_RIGHT).setVisible(m_nCurrentIndex<(m_nSize-1));
	
	((UIStaticText)findByID(ID_STATIC_TITLE)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_HELP_ENEMY_2_NAME"));
	((UIStaticText)findByID(ID_STATIC_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_HELP_ENEMY_2_TEXT"));
	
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
		// Never true while m_nSize is 1.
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
