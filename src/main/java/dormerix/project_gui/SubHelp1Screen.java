/*
 * Shows one scrolling help page whose text is the translated TID_HELP_TEXT string in the current
 * language. Each frame it shows the up arrow only while the text can still scroll up, and the down
 * arrow only while it can still scroll down. The back button animates this screen out and the
 * parent back in.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class SubHelp1Screen extends UIScreen
{
	protected static final int ID_IMAGE_UP = 350;
	protected static final int ID_IMAGE_DOWN = 351;
	
	protected static final int ID_BUTTON_BACK = 103;
	
	protected static final int ID_STATIC_TEXT = 200;
	
public SubHelp1Screen()
{
	loadFromFile("/help_view.lrs");
	
	((UIStaticText)findByID(ID_STATIC_TEXT)).setFontSize(40);
	((UIStaticText)findByID(ID_STATIC_TEXT)).setAutoSize(false);
	((UIStaticText)findByID(ID_STATIC_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_HELP_TEXT"));
	((UIStaticText)findByID(ID_STATIC_TEXT)).SetClipping(true);
	((UIStaticText)findByID(ID_STATIC_TEXT)).SetInteractive(true);
	((UIStaticText)findByID(ID_STATIC_TEXT)).setAlignment(17);
}

public void onUpdate(int dt)
{
	super.onUpdate(dt);
	// The arrows follow the scroll limits: at the top, isScrollMin is true and the up image hides.
	findByID(ID_IMAGE_UP).setVisible(!((UIStaticText)findByID(ID_STATIC_TEXT)).isScrollMin());
	findByID(ID_IMAGE_DOWN).setVisible(!((UIStaticText)findByID(ID_STATIC_TEXT)).isScrollMax());
}

public void drawBackground()
{
}

public void onBack()
{
	CGSoundSystem.Play(3,false);
	SetNextScreen(null);
	StartAnimationOut();
	// A parent screen is required here, because it is told to animate back in while this screen
	// leaves.
	getParent().StartAnimationIn();
	readyForClose = true;
}

public boolean onTouchUpAction(int id)
{
	if(id==ID_BUTTON_BACK)
	{
		onBack();
		return true;
	}
	return false;
}
}
