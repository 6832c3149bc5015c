package dormerix.project_gameplay;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import dormerix.system.FileManager;
import dormerix.system.Options;
import dormerix.system.Platform;

import com.baltoro.ninjablitz2.R;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Sound's class of Android platform.
 * 
 */
public class CGSoundSystem {

    // +++++++++++++++++++++++++ FIELDS ++++++++++++++++++++++++++++++++++++++

    private static MediaPlayer musicPlayer = null; // music player
    static int musicid = 0;

    private static SoundPool sp = null; // sound effects player
    private static Hashtable<Integer, Integer> soundsCache = null; // cache
                                                                  // sounds in
                                                                  // hashtable
    private static Vector<Integer> streams = new Vector<Integer>(); // started stream ids
    private static int nLoaded;
    private static final int MAX_NUM_CONCURENT_STREAMS = 30;

    public static Activity m_AppActivity = null;
    public static boolean m_bInitialized = false;
    public static boolean m_bReadFromNetwork;

    // +++++++++++++++++++++++++ METHODS +++++++++++++++++++++++++++++++++++++

    public static void Init() {
        System.out.println("Sound system initialization");
        nLoaded = 0;
        soundsCache = new Hashtable<Integer, Integer>();
        // The pool allows 35 streams at once. MAX_NUM_CONCURENT_STREAMS is not used here.
        sp = new SoundPool(35, AudioManager.STREAM_MUSIC, 0);
        m_bInitialized = true;
    }

    public static int GetSize() {
        return soundsCache.size();
    }

    public static int GetLoadedSize() {
        return nLoaded;
    }

    /**
     * Load sound from Android resources of application.
     * 
     * @param soundId
     *            - Sound's id.
     * @param resourceId
     *            - Android resource id of the sound.
     */
    public static void initSound(int soundId, int resourceId) {
        // The id returned by SoundPool.load is stored under the game's own sound id. Loading
        // finishes asynchronously, so a Play call made right afterwards may produce no sound.
        soundsCache.put(new Integer(soundId), new Integer(sp.load(m_AppActivity, resourceId, 1)));
    }

    /**
     * Load sound from the application assets, or from FileManager.m_szURL
     * when reading from network.
     * 
     * @param soundId
     *            - Generated sound's id.
     * @param fileName
     *            - Filename with extension.
     */
    public static void initSound(int soundId, String fileName) {
        int sound = 0;
        try {
            if (m_bReadFromNetwork == true) {
                // In network mode the sound is loaded by path from FileManager.m_szURL. Otherwise
                // it comes from the APK assets through a file descriptor.
                sound = sp.load(FileManager.m_szURL + "/" + fileName, 1);
            } else {
                AssetFileDescriptor afd;
                afd = m_AppActivity.getAssets().openFd(fileName);
                sound = sp.load(afd, 1);
            }
            // If loading fails, nothing is cached, so later Play calls for this id do nothing.
            soundsCache.put(new Integer(soundId), new Integer(sound));
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("initSound  " + fileName + "  - FAILED");
        }
    }

    public static void Destroy() {
        System.out.println("Sound system deinitialization");
        sp = null;
    }

    /**
     * Ids that are unknown or failed to load are ignored without any error. A loop value of true
     * passes -1, which makes SoundPool repeat the sound until it is stopped.
     */
    public static void Play(int soundId, boolean loop) {
        if (!Options.SoundOnOff) {
            return;
        }

        Integer result = soundsCache.get(soundId); // get sound from hashtable

        if (result != null) {
            int stream = sp.play(result.intValue(), Options.SoundVolume, Options.SoundVolume, 1, loop ? -1 : 0, 1);
            if (stream != 0) {
                streams.addElement(Integer.valueOf(stream));
            }
        }
    }

    public static void Play(int soundId, int volume, boolean loop) {
        if (!Options.SoundOnOff) {
            return;
        }

        Integer result = soundsCache.get(soundId); // get sound from hashtable

        if (result != null) {
            // Both channels use volume divided by 100, so volume is expected to be 0 to 100.
            int stream = sp.play(result.intValue(), volume / 100f, volume / 100f, 1, loop ? -1 : 0, 1);
            if (stream != 0) {
                streams.addElement(Integer.valueOf(stream));
            }
        }
    }

    /**
     * Stop all sounds.
     */
    public static void StopAll() {
        System.out.println("CGSound:StopAll() - All sounds will be stoped.");
        try {
            // SoundPool.stop takes stream ids, so the ids returned by play are passed here.
            Enumeration<Integer> banks = streams.elements();
            while (banks.hasMoreElements()) {
                Integer sound = (Integer) banks.nextElement();
                sp.stop(sound.intValue());
            }
            streams.removeAllElements();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("CGSound:StopAll() - FAILED");
        }
    }

    /**
     * MUSIC
     */

    /**
     * This method need Android resource ID.
     * 
     * @param resourceID
     */
    public static void PlayMusic(int resourceID) {
        try {
            // Any earlier player is stopped and released before a new one is created. Its errors
            // are ignored so a player in a bad state does not block the new track.
            if (musicPlayer != null) {
                if (musicPlayer.isPlaying()) {
                    musicPlayer.stop();
                }

                musicPlayer.reset();
                musicPlayer.release();
            }
        } catch (Exception e) {
        }

        // With music off the old player is still released, but the field keeps the released
        // instance.
        if (!Options.MusicOnOff) {
            return;
        }

        // MediaPlayer.create returns null when it fails. The catch below handles the resulting
        // NullPointerException.
        musicPlayer = MediaPlayer.create(m_AppActivity, resourceID);
        try {

            musicPlayer.setLooping(true); // Set looping
            musicPlayer.setVolume(Options.MusicVolume, Options.MusicVolume);
            musicPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Play the menu music.
     */
    public static void PlayMusicMenu() {
        if (Platform.m_bHiMusic == true) {
        	PlayMusic(R.raw.mainmenu);
        }
    }

    public static void PlayMusicInGame() {
    	PlayMusic(R.raw.gameplay1);
    	
    	// musicid cycles through 0, 1, 2, but the track played here is always gameplay1.
    	musicid++;
    	if(musicid>2) musicid =0;
    }

    /**
     * Set music volume.
     * 
     * @param volume
     *            (0.0 to 1.0)
     */
    public static void SetMusicVolume(float volume) {
        try {
            // The volume is only applied while music is playing. A paused player keeps its old
            // volume.
            if ((musicPlayer != null) && (musicPlayer.isPlaying() == true))
                musicPlayer.setVolume(volume, volume);
            
        } catch (Exception e) {
        }
    }

    /**
     * Check music is actually played and return true if music is playing. If
     * MediaPlayer is not initialized method return false.
     * 
     * @return true if music is playing.
     */
    public static boolean IsMusicPlayed() {
        try {
            if (musicPlayer != null && musicPlayer.isPlaying() == true)
                return true;
            
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    public static void StopMusic() {
        if (IsMusicPlayed() == true) {
            musicPlayer.stop();
        }
    }

    /**
     * Vibrate
     */

    /**
     * Vibrate in Android device.
     * 
     * @param time
     *            time in milliseconds.
     */
    public static void Vibrate(int time) {
        if (Options.Vibration == true) {
            // Vibrate respects the Vibration option, while ForceVibrate always vibrates.
            Vibrator v = (Vibrator) m_AppActivity.getSystemService(android.content.Context.VIBRATOR_SERVICE);
            v.vibrate(time);
        }
    }

    public static void ForceVibrate(int time) {
        Vibrator v = (Vibrator) m_AppActivity.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        v.vibrate(time);

    }
}
