/*
 * Drives the sound calls of hdNativeInterface under Robolectric and checks their effect on the
 * MediaPlayer and SoundPool objects they create. Each test starts from setUp, which registers the
 * test file's media info, gathers every new MediaPlayer in creation order and clears the
 * completions recorded by ShadowNativeInterface. Streamed sounds are checked through the collected
 * players' shadows, buffered sounds through the shadow of the player's pool.
 */
package com.eltavan.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;

import com.eltavan.libraryInterface.hdNativeInterface;
import com.eltavan.libraryInterface.hdSoundPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import engine.ShadowNativeInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class hdNativeInterfaceTest
{
    private static final String SOUND = "/data/game/sound.ogg";
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp()
    {
        // Registers a 1000 ms duration with no preparation delay, so prepare succeeds and playback
        // ends after one simulated second; the missing file gets no such entry, so opening it
        // fails.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SOUND), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // players.get(0) is therefore the first player made within the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The list is static and outlives each test, so it is emptied here.
        ShadowNativeInterface.completedSoundIDs.clear();
        hdNativeInterface.InitializeLibrary(RuntimeEnvironment.getApplication(), "/data/game/");
    }

    @Test
    public void initializeLibraryKeepsPathAndCreatesPlayer()
    {
        assertEquals("/data/game/", hdNativeInterface.GetFilePath());
        assertNotNull(hdSoundPlayer.GetInstance());
    }

    @Test
    public void streamedSoundLoopsOnlyForFlagOneAndObeysItsID()
    {
        int soundID = hdNativeInterface.PlaySound(SOUND, 1, 0.5f);
        MediaPlayer player = players.get(0);
        ShadowMediaPlayer shadow = shadowOf(player);
        assertTrue(player.isLooping());
        assertEquals(State.STARTED, shadow.getState());
        assertEquals(0.5f, shadow.getLeftVolume(), 0f);
        hdNativeInterface.PauseSound(soundID);
        assertEquals(State.PAUSED, shadow.getState());
        hdNativeInterface.ResumeSound(soundID);
        assertEquals(State.STARTED, shadow.getState());
        hdNativeInterface.SetVolume(soundID, 0.2f);
        assertEquals(0.2f, shadow.getRightVolume(), 0f);
        hdNativeInterface.StopSound(soundID);
        assertEquals(State.END, shadow.getState());

        // The second sound must get a new ID, and a flag of 2 must not loop.
        assertTrue(hdNativeInterface.PlaySound(SOUND, 2, 1f) != soundID);
        assertFalse(players.get(1).isLooping());
    }

    @Test
    public void soundThatPlaysOnceIsFreedAndReportedWhenItEnds()
    {
        int soundID = hdNativeInterface.PlaySound(SOUND, 0, 1f);
        // Two seconds is past the 1000 ms duration, so the completion listener runs on the main
        // looper, frees the player and reports its ID.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(soundID), ShadowNativeInterface.completedSoundIDs);
        assertEquals(State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void bufferedSoundPlaysOnlyOnceLoaded()
    {
        // A path that was never loaded has no sample ID, so -1 comes back.
        assertEquals(-1, hdNativeInterface.PlayBufferedSound(SOUND, 1, 1f));
        hdNativeInterface.LoadBufferedSoundFile(SOUND);
        assertTrue(hdNativeInterface.PlayBufferedSound(SOUND, 1, 0.7f) > 0);
        // The pool is private and has no getter, so reflection reads it to reach its shadow's
        // recorded playbacks.
        SoundPool pool = ReflectionHelpers.getField(hdSoundPlayer.GetInstance(), "m_soundPool");
        ShadowSoundPool.Playback playback = shadowOf(pool).getPathPlaybacks(SOUND).get(0);
        // A loop value of -1 means repeat forever, which is what flag 1 asks for.
        assertEquals(-1, playback.loop);
        assertEquals(0.7f, playback.rightVolume, 0f);
    }

    @Test
    public void fileThatCannotBeOpenedGivesMinusOne()
    {
        assertEquals(-1, hdNativeInterface.PlaySound("/data/game/missing.ogg", 1, 1f));
    }
}
