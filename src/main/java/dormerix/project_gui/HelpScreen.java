/*
 * Builds the help menu from a layout resource, gives four static titles a 40-point font, alignment
 * 3 and translated text for the current language, and routes touches from there. The back button
 * returns to the parent screen. Each of the four topic buttons queues a sub-help screen, sets this
 * screen as its parent and marks this one for closing. A sound plays before every transition.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

/**
 * <code>HelpScreen</code>.
 * 
 *
 */

public class HelpScreen extends UIScreen
{

	/**
	 *  <code>HelpScreen</code> constructor
	 */
	public HelpScreen ()
	{
		// The layout must be loaded before any findByID call. The title lookups are cast and used
		// without null checks, so each ID_STATIC_ id must exist in the layout file.
		super ();
		// load the UI items from the file

		this.loadFromFile ("/mainhelp_view.lrs");

		((UIStaticText) findByID (ID_STATIC_1)).setFontSize (40.0F);
		((UIStaticText) findByID (ID_STATIC_1)).setAlignment (3);
		((UIStaticText) findByID (ID_STATIC_1)).setText (ApplicationData.lp.getTranslatedString (Options.languageID,
				"TID_TITLE_HELP1"));

		((UIStaticText) findByID (ID_STATIC_2)).setFontSize (40.0F);
		((UIStaticText) findByID (ID_STATIC_2)).setAlignment (3);
		((UIStaticText) findByID (ID_STATIC_2)).setText (ApplicationData.lp.getTranslatedString (Options.languageID,
				"TID_TITLE_HELP2"));
				
		((UIStaticText) findByID (ID_STATIC_3)).setFontSize (40.0F);
		((UIStaticText) findByID (ID_STATIC_3)).setAlignment (3);
		((UIStaticText) findByID (ID_STATIC_3)).setText (ApplicationData.lp.getTranslatedString (Options.languageID,
				"TID_TITLE_HELP3"));
				
		((UIStaticText) findByID (ID_STATIC_4)).setFontSize (40.0F);
		((UIStaticText) findByID (ID_STATIC_4)).setAlignment (3);
		((UIStaticText) findByID (ID_STATIC_4)).setText (ApplicationData.lp.getTranslatedString (Options.languageID,
				"TID_TITLE_HELP4"));
	}

	/*
	 * (non-Javadoc)
	 * @see dormerix.core_gui.UIScreen#onUpdate(int)
	 */
	@Override
	public void onUpdate (int elapsedTime)
	{
		super.onUpdate (elapsedTime);
	}

	/**
	 * A help screen opened without a parent falls back to a new OptionsScreen, so getParent()
	 * below is never null.
	 */
	@Override
	public void onBack ()
	{
		if (this.getParent () == null)
		{
			this.setParent (new OptionsScreen ());
		}

		// This clears any queued next screen, so the only transition left is this screen animating
		// out and the parent animating in.
		UIScreen.SetNextScreen (null);
		this.StartAnimationOut ();
		this.getParent ().StartAnimationIn ();

		// Closing is flagged only after both animations have started.
		this.readyForClose = true;
	}

	/*
	 * (non-Javadoc)
	 * @see dormerix.core_gui.UIScreen#onTouchUpAction(int)
	 */
	@Override
	public boolean onTouchUpAction (int id)
	{
		if (id == ID_BUTTON_BACK)
		{
			// Soundul pentru butonul back
			CGSoundSystem.Play (3, false);
			onBack ();
			return true;
		}
		else if (id == ID_BUTTON_1)
		{
			// Sound for the help topic button
			CGSoundSystem.Play (2, false);

			// GetNextScreen returns the screen just queued. Linking it back to this screen lets
			// the sub-help screen's back action return here.
			UIScreen.SetNextScreen (new SubHelp1Screen ());
			UIScreen.GetNextScreen ().setParent (this);
			this.readyForClose = true;
			return true;
		}
		else if (id == ID_BUTTON_2)
		{
			// Sound for the help topic button
			CGSoundSystem.Play (2, false);
			UIScreen.SetNextScreen (new SubHelp2Screen ());
			UIScreen.GetNextScreen ().setParent (this);
			this.readyForClose = true;
			return true;
		}
		else if (id == ID_BUTTON_3)
		{
			// Sound for the help topic button
			CGSoundSystem.Play (2, false);

			UIScreen.SetNextScreen (new SubHelp3Screen ());
			UIScreen.GetNextScreen ().setParent (this);
			this.readyForClose = true;
			return true; 
		}
		else if (id == ID_BUTTON_4)
		{
			// Sound for the help topic button
			CGSoundSystem.Play (2, false);
			UIScreen.SetNextScreen (new SubHelp4Screen ());
			UIScreen.GetNextScreen ().setParent (this);
			this.readyForClose = true;
			return true;
		}

		// Any other id is reported as unhandled.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see dormerix.core_gui.UIScreen#drawBackground()
	 */
	@Override
	public void drawBackground ()
	{
		// intentionally draws nothing
	}

	// IDs
	protected final static int	ID_BUTTON_1	= 112;
	/**
	 * These button ids and the static ids below must match the ids used in mainhelp_view.lrs.
	 */
	protected final static int	ID_BUTTON_2	= 113;
	protected final static int	ID_BUTTON_3	= 114;
	protected final static int	ID_BUTTON_4	= 115;
	protected final static int	ID_BUTTON_BACK	= 130;
	
	protected final static int	ID_STATIC_1	= 212;
	protected final static int	ID_STATIC_2	= 213;
	protected final static int	ID_STATIC_3	= 214;
	protected final static int	ID_STATIC_4	= 215;
}
