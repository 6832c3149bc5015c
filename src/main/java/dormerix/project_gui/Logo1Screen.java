/*
 * Shows the first logo on a white background for 1.5 s, or less if touched, then opens the second
 * logo screen with a black transition out.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.Options;

public class Logo1Screen extends UIScreen {
	
	public Logo1Screen() {
		loadFromFile("/logo1_view.lrs");
		
		super.SetTransition(UIScreen.eTransitionType_None, UIScreen.eTransitionType_Black, 400);
	}
	
	@Override
	public void onBack() {
		ApplicationData.quitApp();
	}
	
	public void onUpdate(int dt) {
		super.onUpdate(dt);
		// The readyForClose check keeps the switch from repeating on later frames. If music is
		// playing, both volumes are set to zero.
		if (lifeTime > 1500 && super.readyForClose == false)
		{
			if (ApplicationData.audioManager.isMusicActive())
			{
				Options.MusicVolume = 0;
				Options.SoundVolume = 0;
			}
			UIScreen.SetNextScreen(new Logo2Screen());
			super.StartTransitionOut();
			super.StartAnimationOut();
			super.readyForClose = true;
		}
	}
		
	public void paint()
	{
		Graphic2D.SetColor(0xFFFFFFFF);
		Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
		
		drawControlls();
		// The transition is drawn last so it covers the logo.
		drawTransition();
	}

	@Override
	public boolean onTouchUpAction(int id) {
		return false;
	}
	
	@Override
	public boolean keyTouchEvent(TouchCommand pEvent)
	{
		// any touch skips the logo
		lifeTime += 3000;
		// Adding 3000 ms puts lifeTime past the 1500 ms threshold, so the next update leaves the
		// screen.
		return true;
	}
}
