/*
 * Shows the galaxy picker: five world buttons, of which worlds 2 to 5 unlock as the adventure
 * level passes 12, 24, 36 and 48, with a lock overlay on each locked one. Choosing a world sets
 * the current galaxy in the engine and opens level selection as a child of this screen. On the
 * first visit to a galaxy a story screen comes first and chains on to level selection. Back
 * returns to the parent, or to a new mode selection screen when there is none.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class SelectWorldScreen extends UIScreen
{
  // Objects
  protected final static int  ID_BUTTON_WORLD1	= 110;
  protected final static int  ID_BUTTON_WORLD2	= 111;
  protected final static int  ID_BUTTON_WORLD3	= 112;
  protected final static int  ID_BUTTON_WORLD4	= 113;
  protected final static int  ID_BUTTON_WORLD5	= 114;
  protected final static int  ID_BUTTON_BACK	= 300;
  protected final static int  ID_BUTTON_WORLD2_LOCKED	= 251;
  protected final static int  ID_BUTTON_WORLD3_LOCKED	= 252;
  protected final static int  ID_BUTTON_WORLD4_LOCKED	= 253;
  protected final static int  ID_BUTTON_WORLD5_LOCKED	= 254;
  protected final static int  ID_STATIC_TEXT			= 10;

  // Constructor
  public SelectWorldScreen()
  {
    // load screen
    loadFromFile("/world_select_view.lrs");
    // All lock overlays (ids 251 to 254) start hidden, and the checks below reveal one for each
    // world that is still locked.
    findByID(251).setVisible(false);
    findByID(252).setVisible(false);
    findByID(253).setVisible(false);
    findByID(254).setVisible(false);
    m_nModalScreen = 1;

    // Thresholds are cumulative: an adventure level of 30 leaves worlds 1 to 3 active and disables
    // worlds 4 and 5, showing their overlays.
    if (CGUserCareer.GetAdventureLevel() < 12 )
    {
        findByID(ID_BUTTON_WORLD2).setActive(false);
        findByID(251).setVisible(true);
    }

    if (CGUserCareer.GetAdventureLevel() < 24 )
    {
      findByID(ID_BUTTON_WORLD3).setActive(false);
      findByID(252).setVisible(true);
    }
    if (CGUserCareer.GetAdventureLevel() < 36 )
    {
        findByID(ID_BUTTON_WORLD4).setActive(false);
        findByID(253).setVisible(true);
    }
    if (CGUserCareer.GetAdventureLevel() < 48 )
    {
        findByID(ID_BUTTON_WORLD5).setActive(false);
        findByID(254).setVisible(true);
    }
    
    // The title comes from the translation table for the current language.
    UIStaticText text = (UIStaticText)findByID(ID_STATIC_TEXT);
        text.setFontSize( 35 );
        text.setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SELECT_GALAXY") );
        text.setAlignment( 3 );         
  }

  @Override
  public void drawBackground()
  {
    Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
  }

  @Override
  public void onBack()
  {
    // Clearing the next screen means closing this screen hands control back to the parent, which
    // animates in.
    CGSoundSystem.Play(3,false);
    SetNextScreen(null);
    StartAnimationOut();

    // without a parent, fall back to the mode selection screen
    if (getParent() == null)
      setParent( new SelectModeScreen() );

    // start animation for parent
    getParent().StartAnimationIn();
    readyForClose = true;
  }

  @Override
  public boolean onTouchUpAction(int iObjectID)
  {
    if (iObjectID == ID_BUTTON_WORLD1)
    {
      CGSoundSystem.Play(2,false);
      CGEngine.m_nCurrentGalaxy = 0;

      // The story flag for galaxy g sits at index 2g and the story id is 2g + 1 (galaxy 0 uses
      // flag 0 and story 1). Setting the flag before the story shows means it plays only on the
      // first visit.
      if ( CGUserCareer.m_arrShowStory[0] == 0 )
      {
          CGUserCareer.m_arrShowStory[0] = 1;

          StoryScreen storyScreen = new StoryScreen( 1 );

          SelectLevelScreen levelScreen = new SelectLevelScreen();
          levelScreen.setParent( this );

          // The story screen is opened as this screen's child, and it chains on to a level screen
          // that also has this screen as parent, so backing out of levels returns here.
          storyScreen.setNext( levelScreen );
          storyScreen.setParent(null);
          SetNextScreen( storyScreen );
          GetNextScreen().setParent( this );
      }
      else
      {
          SetNextScreen(new SelectLevelScreen());
          GetNextScreen().setParent( this );
      }


      readyForClose = true;
      StartAnimationOut();

      return true;
    }
    else if (iObjectID == ID_BUTTON_WORLD2)
    {
      CGSoundSystem.Play(2,false);
      CGEngine.m_nCurrentGalaxy = 1;

      // Same first-visit story flow as world 1, using flag 2 and story 3 for galaxy 1.
      if ( CGUserCareer.m_arrShowStory[2] == 0 )
      {
          CGUserCareer.m_arrShowStory[2] = 1;

          StoryScreen storyScreen = new StoryScreen( 3 );

          SelectLevelScreen levelScreen = new SelectLevelScreen();
          levelScreen.setParent( this );

          storyScreen.setNext( levelScreen );
          storyScreen.setParent(null);
          SetNextScreen( storyScreen );
          GetNextScreen().setParent( this );
      }
      else
      {
          SetNextScreen(new SelectLevelScreen());
          GetNextScreen().setParent( this );
      }

      readyForClose = true;
      StartAnimationOut();
      return true;
    }
    else if (iObjectID == ID_BUTTON_WORLD3)
    {
      CGSoundSystem.Play(2,false);
      CGEngine.m_nCurrentGalaxy = 2;

      // Galaxy 2 uses flag 4 and story 5.
      if ( CGUserCareer.m_arrShowStory[4] == 0 )
      {
          CGUserCareer.m_arrShowStory[4] = 1;

          StoryScreen storyScreen = new StoryScreen( 5 );

          SelectLevelScreen levelScreen = new SelectLevelScreen();
          levelScreen.setParent( this );

          storyScreen.setNext( levelScreen );
          storyScreen.setParent(null);
          SetNextScreen( storyScreen );
          GetNextScreen().setParent( this );
      }
      else
      {
          SetNextScreen(new SelectLevelScreen());
          GetNextScreen().setParent( this );
      }

      readyForClose = true;
      StartAnimationOut();
      return true;
    }
    else if (iObjectID == ID_BUTTON_WORLD4)
    {
      CGSoundSystem.Play(2,false);
      CGEngine.m_nCurrentGalaxy = 3;

      // Galaxy 3 uses flag 6 and story 7.
      if ( CGUserCareer.m_arrShowStory[6] == 0 )
      {
          CGUserCareer.m_arrShowStory[6] = 1;

          StoryScreen storyScreen = new StoryScreen( 7 );

          SelectLevelScreen levelScreen = new SelectLevelScreen();
          levelScreen.setParent( this );

          storyScreen.setNext( levelScreen );
          storyScreen.setParent(null);
          SetNextScreen( storyScreen );
          GetNextScreen().setParent( this );
      }
      else
      {
          SetNextScreen(new SelectLevelScreen());
          GetNextScreen().setParent( this );
      }

      readyForClose = true;
      StartAnimationOut();
      return true;
    }
    else if (iObjectID == ID_BUTTON_WORLD5)
    {
      CGSoundSystem.Play(2,false);
      CGEngine.m_nCurrentGalaxy = 4;

      // Galaxy 4 uses flag 8 and story 9.
      if ( CGUserCareer.m_arrShowStory[8] == 0 )
      {
          CGUserCareer.m_arrShowStory[8] = 1;

          StoryScreen storyScreen = new StoryScreen( 9 );

          SelectLevelScreen levelScreen = new SelectLevelScreen();
          levelScreen.setParent( this );

          storyScreen.setNext( levelScreen );
          storyScreen.setParent(null);
          SetNextScreen( storyScreen );
          GetNextScreen().setParent( this );
      }
      else
      {
          SetNextScreen(new SelectLevelScreen());
          GetNextScreen().setParent( this );
      }

      readyForClose = true;
      StartAnimationOut();
      return true;
    }
    else if (iObjectID == ID_BUTTON_BACK)
    {
      onBack();
      return true;
    }

    return false;
  }
}
