/*
 * Second logo screen: like the first, it shows for 1.5 s or until touched, then opens the splash
 * screen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;

public class Logo2Screen extends UIScreen {

	public Logo2Screen() {
		loadFromFile("/logo2_view.lrs");
		
		super.SetTransition(UIScreen.eTransitionType_None, UIScreen.eTransitionType_Black, 400);
	}
	
	@Override
	public void onBack() {
		ApplicationData.quitApp();
	}
	
	public void onUpdate(int dt) {
		super.onUpdate(dt);
		// The readyForClose check keeps the splash screen from being created again on later
		// frames.
		if (lifeTime > 1500 && super.readyForClose == false)
		{
			UIScreen.SetNextScreen(new SplashScreen());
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
		// The 3000 ms jump passes the 1500 ms threshold on the next update.
		return true;
	}
}
