package com.eltavan.libraryInterface;

import android.content.Context;

/**
 * Static bridge for native code. Looping flags arrive as ints and mean looping only when exactly
 * 1, so 0, 2 or -1 all play once.
 */
public class hdNativeInterface
{
    //! static path to package storage directory
    public static String m_filePath;

    //! Constructor
    private hdNativeInterface()
    { }

    //! Returns the file path set in InitializeLibrary
    public static String GetFilePath() { return m_filePath; }

    //! Plays a file
    public static int PlaySound(String filePath, int isLooping, float volume)
    { return hdSoundPlayer.GetInstance().PlaySound(filePath, isLooping == 1, volume); }
    //! Stops playing a sound
    public static void StopSound(int soundID){ hdSoundPlayer.GetInstance().StopSound(soundID); }
    //! Pauses a sound
    public static void PauseSound(int soundID){ hdSoundPlayer.GetInstance().PauseSound(soundID); }
    //! Resumes a sound
    public static void ResumeSound(int soundID){ hdSoundPlayer.GetInstance().ResumeSound(soundID); }
    //! Sets a sound volume
    public static void SetVolume(int soundID, float volume){ hdSoundPlayer.GetInstance().SetVolume(soundID, volume); }

    //! Loads a sound file into the buffer
    public static void LoadBufferedSoundFile(String filePath) { hdSoundPlayer.GetInstance().LoadBufferedSoundFile(filePath);}
    //! Plays a sound from the pre-loaded buffer
    public static int PlayBufferedSound(String filePath, int isLooping, float volume)
    { return hdSoundPlayer.GetInstance().PlayBufferedSound(filePath, isLooping == 1, volume); }
    //! Stops playing a sound
    public static void StopBufferedSound(int soundID){ hdSoundPlayer.GetInstance().StopBufferedSound(soundID); }
    //! Pauses a buffered sound
    public static void PauseBufferedSound(int soundID){ hdSoundPlayer.GetInstance().PauseBufferedSound(soundID); }
    //! Resumes a buffered sound
    public static void ResumeBufferedSound(int soundID){ hdSoundPlayer.GetInstance().ResumeBufferedSound(soundID); }
    //! Sets a buffered sound volume
    public static void SetBufferedVolume(int soundID, float volume){ hdSoundPlayer.GetInstance().SetBufferedVolume(soundID, volume); }

    //! Implemented natively; notifies that a sound has finished playing back
    public static native void OnPlaySoundComplete(int soundID);

    //! Stores the file path and creates the sound player
    public static void InitializeLibrary(Context parentContext, String filePath)
    {
        try {
            // Assigned before the player is created, so GetFilePath still returns it if
            // CreateInstance throws. Until InitializeLibrary runs it returns null.
            m_filePath = filePath;
            hdSoundPlayer.CreateInstance(parentContext);
        } catch (Exception e) {
            // initialization failures are ignored
        }
    }
}
