/*
 * Loads the current galaxy's map in steps spread over successive frames while a three-image
 * indicator animates. A frame counter, not elapsed time, drives it: loading starts on the 4th
 * update, takes six steps on the 5th through 10th, and finishes and closes the screen on the 11th.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGEngine;
import dormerix.system.Options;

public class LoadingScreen extends UIScreen {

	protected static final int ID_STATIC_TEXT			= 200;
	protected static final int ID_IMAGE_INDICATOR		= 300;

	int nTicker											= 0;
	UIStaticText st										= null;

	float m_fLoadingProgress							= 0f;

	CGTexture[] m_IndicatorTextures						= null;
	UIImage m_IndicatorImage;

	public LoadingScreen() {
		loadFromFile("/loading_view.lrs");
		ApplicationData.setMainMenuMode();

		st = (UIStaticText)findByID(ID_STATIC_TEXT);
		if (st != null) {
			st.setFontSize(36);
			st.setAlignment(3);
			st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_LOADING"));
		}
		
		m_fLoadingProgress = 0;
		// Three indicator images, cycled by frame count in onUpdate.
		m_IndicatorTextures = new CGTexture[3];
		m_IndicatorTextures[0] = TextureManager.AddTexture("/menu/indicator1.png");
		m_IndicatorTextures[1] = TextureManager.AddTexture("/menu/indicator2.png");
		m_IndicatorTextures[2] = TextureManager.AddTexture("/menu/indicator3.png");
		
		m_IndicatorImage = (UIImage) findByID(ID_IMAGE_INDICATOR);
		
	}

	@Override
	public void onUpdate(int dt) {
		// Advances lifeTime directly without calling the parent update.
		lifeTime += dt;

		if( ++nTicker == 2 )
		{
			boolean readyForClose = super.readyForClose == true;
		}
		// map loading is spread over several frames
		switch( nTicker )
		{
		case 4:		// init game
		{
			// The map file is one-based on the galaxy: galaxy 0 loads "/map_1.lrs". Every phase is
			// given the same path.
			ApplicationData.getGame().startLoading("/map_" + (CGEngine.m_nCurrentGalaxy + 1) + ".lrs");
		}
		break;
		case 5:		// init game
		{
			ApplicationData.getGame().stepLoading("/map_" + (CGEngine.m_nCurrentGalaxy + 1) + ".lrs");
		}
		break;
		case 6:		// init game
		{
			ApplicationData.getGame().stepLoading("/map_" + (CGEngine.m_nCurrentGalaxy + 1) + ".lrs");
		}
		break;
		case 7:		// init game
		{
			ApplicationData.getGame().stepLoading("/map_" + (CGEngine.m_nCurrentGalaxy + 1) + ".lrs");
		}
		break;
		case 8:		// init game
		{
			ApplicationData.getGame().stepLoading("/map_" + (CGEngine.m_nCurrentGalaxy + 1) + ".lrs");
		}
		break;
		case 9:		// init game
		{
			ApplicationData.getGame().stepLoading("/map_" + (CGEngine.m_nCurrentGalaxy + 1) + ".lrs");
		}
		break;
		case 10:
		{
			ApplicationData.getGame().stepLoading("/map_" + (CGEngine.m_nCurrentGalaxy + 1) + ".lrs");
		}
		break;
		case 11:
		{
			ApplicationData.getGame().endLoading("/map_" + (CGEngine.m_nCurrentGalaxy + 1) + ".lrs");
			// Loading is complete, so the screen animates out and is marked for closing.
			super.StartAnimationOut();
			super.readyForClose = true;
		}
		break;
		}
		
		m_fLoadingProgress = Math.max(1f, nTicker/10f);
		
		// The indicator image cycles 0, 1, 2 by frame: the 4th frame shows image 1.
		int nFrame = nTicker % 3;
		m_IndicatorImage.setTexture(m_IndicatorTextures[nFrame]);
	}
	
	/**
	 * Back is ignored while loading.
	 */
	@Override
	public void onBack() {
	}

	@Override
	public boolean onTouchUpAction(int id) {
		return false;
	}

}
