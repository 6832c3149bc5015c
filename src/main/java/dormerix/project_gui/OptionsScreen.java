/*
 * Settings screen that turns music and sound on or off through the shared Options flags and opens
 * the about and reset confirmation screens. The constructor loads the layout, fills in the
 * translated labels, hides the reset controls while a game is running, and then calls afterPause
 * so the check boxes match the stored Options. Check boxes are handled on touch down and buttons
 * on touch up. Each sub-screen gets this screen as its parent, and ResetAppScreen relies on that
 * to call back into afterPause and StartAnimationIn when it closes.
 */
package dormerix.project_gui;

import android.media.AudioManager;
import dormerix.core.ApplicationData;
import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class OptionsScreen extends UIScreen
{
	// ID for elements from the layout file
	protected static final int ID_CHECK_MUSIC 					= 102;
	protected static final int ID_CHECK_SOUND 					= 103;
	protected static final int ID_BUTTON_ABOUT 					= 112;
	protected static final int ID_BUTTON_RESET 					= 114;
	protected static final int ID_BUTTON_BACK 					= 130;
	protected static final int ID_STATIC_ABOUT 					= 212;
	protected static final int ID_STATIC_RESET 					= 214;

	public OptionsScreen()
	{
		// Loaded first because every findByID below looks up elements of this layout.
		loadFromFile("/options_view.lrs");
		
		//init text
		
		((UIStaticText) findByID(ID_STATIC_ABOUT)).setAlignment(3);
		((UIStaticText) findByID(ID_STATIC_ABOUT)).setFontSize(30.0f);
		((UIStaticText) findByID(ID_STATIC_ABOUT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_CREDITS"));
		
		((UIStaticText) findByID(ID_STATIC_RESET)).setAlignment(3);
		((UIStaticText) findByID(ID_STATIC_RESET)).setFontSize(30.0f);
		((UIStaticText) findByID(ID_STATIC_RESET)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_RESETGAME"));
		
		// In game mode the reset button and its label are hidden, so a reset can only be started
		// from the menu.
		if (ApplicationData.isInGameMode())
		{
			findByID(ID_BUTTON_RESET).setVisible(false);
			findByID(ID_STATIC_RESET).setVisible(false);
		}

		// Element 1 is set in both branches, so its visibility never depends on the layout's
		// default.
		if (ApplicationData.isInGameMode())
		{
			findByID(1).setVisible(false);
		}
		else
		{
			findByID(1).setVisible(true);
		}
		
		// Syncs the check boxes with the current Options before the screen is first shown.
		afterPause();
	}

	//Screen specific functions
	
	@Override
	public void afterPause()
	{
		// A checked box means the channel is muted, which is the case when the flag is off or the
		// volume is zero. For example, MusicOnOff true with MusicVolume 0.0 still shows as
		// checked. This method also runs when ResetAppScreen closes back to this screen.
		if (Options.MusicOnOff && (Options.MusicVolume > 0.0f))
		{
			((UICheckButton) findByID(ID_CHECK_MUSIC)).setCheck(false);
		}
		else
		{
			((UICheckButton) findByID(ID_CHECK_MUSIC)).setCheck(true);
		}
		
		if (Options.SoundOnOff && (Options.SoundVolume > 0.0f))
		{
			((UICheckButton) findByID(ID_CHECK_SOUND)).setCheck(false);
		}
		else
		{
			((UICheckButton) findByID(ID_CHECK_SOUND)).setCheck(true);
		}
			
	}

	/**
	 * The fixed-color clear runs only in game mode; in menu mode this method draws nothing.
	 */
	@Override
	public void drawBackground()
	{
		if (ApplicationData.isInGameMode())
		{
			Graphic2D.ClearScreen( 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x96000000L);
		}
	}
	
	@Override
	public void onUpdate(int dt)
	{
		super.onUpdate(dt);
		
		int nImgID = ((int)lifeTime/100)%8;
		
	}
	
	@Override
	public void onBack()
	{

		
		// No next screen is queued; this screen animates out and the parent animates back in, so
		// getParent() must be non-null here.
		UIScreen.SetNextScreen(null);
		StartAnimationOut();
		readyForClose = true;
		getParent().StartAnimationIn();

	}

	@Override
	public boolean onTouchDownAction(int Id)
	{

		
		if (Id == ID_CHECK_MUSIC)
		{

			
			// The check was already toggled by this touch, so checked means music is now turned
			// off.
			if (((UICheckButton) findByID(ID_CHECK_MUSIC)).getCheck())
			{
				Options.MusicOnOff 		= false;

				CGSoundSystem.StopMusic();

			}
			else
			{
				Options.MusicOnOff 		= true;
				// Turning music back on also resets the volume to 0.5. Without this, a channel
				// muted by a zero volume would stay silent and afterPause would keep showing it as
				// checked.
				Options.MusicVolume 		= 0.5f;

				// Audio focus for the music stream is requested with a null listener before the
				// menu music starts.
				ApplicationData.audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

				ApplicationData.PlayMusicMenu();

			}
			

			return true;
		}
		if (Id == ID_CHECK_SOUND)
		{

			// As for music: checked means this touch turns sound off.
			if (((UICheckButton) findByID(ID_CHECK_SOUND)).getCheck())
			{
				// Unlike music, nothing is stopped here; only the flag changes.
				Options.SoundOnOff 		= false;
				
			}
			else
			{
				Options.SoundOnOff 		= true;
				Options.SoundVolume 		= 0.5f;

				// The sound toggle makes the same focus request on the music stream.
				ApplicationData.audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				

				
			}
			
			return true;
		}

		// Other IDs are not consumed on touch down.
		return false;
	}
	
	@Override
	public boolean onTouchUpAction(int Id)
	{

		
		if (Id == ID_BUTTON_ABOUT)
		{

			CGSoundSystem.Play(2, false);
			
			// The parent is set right after queuing the screen, so that AboutScreen can return to
			// this one.
			UIScreen.SetNextScreen(new AboutScreen());
			UIScreen.GetNextScreen().setParent(this);

			
			StartAnimationOut();
			readyForClose = true;
			
			return true;
		}
		if (Id == ID_BUTTON_RESET)
		{

			CGSoundSystem.Play(2, false);
			
			// ResetAppScreen.onBack calls getParent().afterPause() and StartAnimationIn(), so the
			// parent must be set here.
			UIScreen.SetNextScreen(new ResetAppScreen());
			UIScreen.GetNextScreen().setParent(this);

			
			StartAnimationOut();
			readyForClose = true;
			return true;
		}

		if (Id == ID_BUTTON_BACK)
		{
			// Back plays sound index 3 and then reuses onBack.
			CGSoundSystem.Play(3,false);
			onBack();
			return true;
		}
		return false;
	}

}
