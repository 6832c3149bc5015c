/*
 * Main menu that maps each button to a screen opened on top of it: mode selection, achievements,
 * options, help, shop and an exit confirmation. Each opening follows the same order: click sound,
 * set the next screen with this menu as parent, start the out animation, and mark this screen
 * ready to close.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Platform;

public class MainMenuScreen extends UIScreen {

	protected static final int	ID_BUTTON_1		= 100;
	protected static final int	ID_BUTTON_2		= 121;
	protected static final int	ID_BUTTON_3		= 122;
	protected static final int	ID_BUTTON_4		= 123;
	protected static final int	ID_BUTTON_5  	= 124;
	protected static final int	ID_BUTTON_6  	= 125;

	public MainMenuScreen ()
	{
		loadFromFile("/mainmenu_view.lrs");
		ApplicationData.setMainMenuMode();

		ApplicationData.CheckMusic();
	}

	public void onBack()
	{
		// The system back key minimizes the app; the exit confirmation is reached only through
		// button 4.
		ApplicationData.MinimizeApp();
	}

	public void Back()
	{
		// Exit asks for confirmation through a separate screen instead of quitting here.
		UIScreen.SetNextScreen(new AbortAppScreen());
		UIScreen.GetNextScreen().setParent(this);

		StartAnimationOut();

		super.readyForClose = true;
	}

	public boolean onTouchUpAction(int id)
	{
		if (id == ID_BUTTON_1)
		{
			CGSoundSystem.Play(2, false);
			UIScreen.SetNextScreen(new SelectModeScreen());
			UIScreen.GetNextScreen().setParent(this);

			StartAnimationOut();

			super.readyForClose = true;
			return true;
		}

		if (id == ID_BUTTON_2)
		{
			CGSoundSystem.Play(2, false);

			UIScreen.SetNextScreen(new AchievementsScreen());
			UIScreen.GetNextScreen().setParent(this);

			StartAnimationOut();

			super.readyForClose = true;
			return true;
		}

		if (id == ID_BUTTON_3)
		{
			CGSoundSystem.Play(2, false);

			UIScreen.SetNextScreen(new OptionsScreen());
			UIScreen.GetNextScreen().setParent(this);

			StartAnimationOut();

			super.readyForClose = true;
			return true;
		}
		
		if (id == ID_BUTTON_4)
		{
			CGSoundSystem.Play(3, false);

			Back();
			return true;
		}
		
		if (id == ID_BUTTON_5)
		{
			CGSoundSystem.Play(2, false);

			UIScreen.SetNextScreen(new SubHelp1Screen());
			UIScreen.GetNextScreen().setParent(this);

			StartAnimationOut();

			super.readyForClose = true;
			return true;
		}
		
		if (id == ID_BUTTON_6)
		{
			CGSoundSystem.Play(2, false);

			UIScreen.SetNextScreen(new ShopNewScreen());
			UIScreen.GetNextScreen().setParent(this);

			StartAnimationOut();

			super.readyForClose = true;
			return true;
		}

		return false;
	}

	@Override
	public void onExternalMethod(int id)
	{
		// debug console, only outside release builds
		if( id == 1000 )
		{
			if( Platform.m_bReleaseVersion )
				return;

			// Opens the console over the menu in the same way as the buttons.
			UIScreen.SetNextScreen(new ConsoleScreen());
			UIScreen.GetNextScreen().setParent(this);
			
			StartAnimationOut();
			
			super.readyForClose = true;
		}
	}
	
	@Override
	public void drawBackground(){}

}
