package dormerix.system;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGSoundSystem;

/**
 * The launcher: hands itself to the parts that need the activity, shows the game's GL view and
 * passes the lifecycle and the back key on to the game.
 */
public class AppActivity extends Activity
{
	private OpenGLRenderer m_View;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The activity is handed out to these before the GL view is built.
		ApplicationData.m_AppActivity = this;
		FileManager.m_AppActivity = this;
		InternalStorage.m_AppActivity = this;
		CGSoundSystem.m_AppActivity = this;
		ApplicationData.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		AndroidAccelerometer.getInstance().init(this);
		m_View = new OpenGLRenderer(this);
		setContentView(m_View);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_View.onResume();
		AndroidAccelerometer.getInstance().onResume();
	}

	/**
	 * The game resumes once the resumed window has focus again, since its audio comes back only
	 * with the focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Losing focus does nothing here; onPause pauses the game.
		if (hasFocus)
			ApplicationData.resumeApp(true);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The game pauses before its GL view does, the reverse of onResume.
		ApplicationData.pauseApp();
		AndroidAccelerometer.getInstance().onPause();
		m_View.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			UIScreen.m_bOnBackFlag = true;
			// Consuming back keeps the activity from finishing itself; the UI reads the flag
			// instead.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
