package com.eltavan.libraryInterface;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/**
 * Streamed sounds play on one MediaPlayer each, buffered sounds from a SoundPool. The engine calls
 * from its own thread while completions arrive on the main looper, so the ID maps are used only
 * while holding this instance's lock.
 */
public class hdSoundPlayer
{
    //! The instance made by CreateInstance
    private static hdSoundPlayer m_instance;

    //! Streamed sound players by sound ID
    private final Map<Integer, MediaPlayer> m_players = new HashMap<>();
    //! ID given to the next streamed sound
    private int m_nextSoundID = 1;

    //! Pool of buffered sounds, up to 16 playing at once
    private final SoundPool m_soundPool = new SoundPool.Builder().setMaxStreams(16).build();
    //! Pool sample IDs by file path
    private final Map<String, Integer> m_sampleIDs = new HashMap<>();

    //! Constructor
    private hdSoundPlayer()
    { }

    //! Creates the sound player
    public static void CreateInstance(Context parentContext) { m_instance = new hdSoundPlayer(); }

    //! Returns the player made by CreateInstance
    public static hdSoundPlayer GetInstance() { return m_instance; }

    //! Opens and starts a file; returns its sound ID, or -1 when it can't be played
    public int PlaySound(String filePath, boolean isLooping, float volume)
    {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.setLooping(isLooping);
            player.setVolume(volume, volume);
            player.prepare();
        } catch (Exception e) {
            player.release();
            return -1;
        }
        final int soundID;
        synchronized (this) {
            soundID = m_nextSoundID++;
            m_players.put(soundID, player);
        }
        player.setOnCompletionListener(mp -> OnSoundComplete(soundID));
        player.start();
        return soundID;
    }

    //! Frees a sound that played to its end and tells the engine
    private void OnSoundComplete(int soundID)
    {
        MediaPlayer player = RemovePlayer(soundID);
        if (player != null) {
            player.release();
            hdNativeInterface.OnPlaySoundComplete(soundID);
        }
    }

    //! Returns the player of a sound ID, or null
    private synchronized MediaPlayer GetPlayer(int soundID) { return m_players.get(soundID); }
    //! Forgets a sound ID; returns its player, or null
    private synchronized MediaPlayer RemovePlayer(int soundID) { return m_players.remove(soundID); }

    //! Stops and frees a sound
    public void StopSound(int soundID)
    {
        MediaPlayer player = RemovePlayer(soundID);
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    //! Pauses a sound
    public void PauseSound(int soundID)
    {
        MediaPlayer player = GetPlayer(soundID);
        if (player != null) player.pause();
    }

    //! Resumes a paused sound
    public void ResumeSound(int soundID)
    {
        MediaPlayer player = GetPlayer(soundID);
        if (player != null) player.start();
    }

    //! Sets the volume of a sound on both channels
    public void SetVolume(int soundID, float volume)
    {
        MediaPlayer player = GetPlayer(soundID);
        if (player != null) player.setVolume(volume, volume);
    }

    //! Loads a file into the pool, keyed by its path
    public void LoadBufferedSoundFile(String filePath)
    {
        int sampleID = m_soundPool.load(filePath, 1);
        synchronized (this) { m_sampleIDs.put(filePath, sampleID); }
    }

    //! Plays a loaded file; returns the pool's stream ID, or -1 when the path was never loaded
    public int PlayBufferedSound(String filePath, boolean isLooping, float volume)
    {
        Integer sampleID;
        synchronized (this) { sampleID = m_sampleIDs.get(filePath); }
        if (sampleID == null) return -1;
        return m_soundPool.play(sampleID, volume, volume, 1, isLooping ? -1 : 0, 1f);
    }

    //! Stops a buffered sound
    public void StopBufferedSound(int soundID) { m_soundPool.stop(soundID); }
    //! Pauses a buffered sound
    public void PauseBufferedSound(int soundID) { m_soundPool.pause(soundID); }
    //! Resumes a buffered sound
    public void ResumeBufferedSound(int soundID) { m_soundPool.resume(soundID); }
    //! Sets the volume of a buffered sound on both channels
    public void SetBufferedVolume(int soundID, float volume) { m_soundPool.setVolume(soundID, volume, volume); }
}
