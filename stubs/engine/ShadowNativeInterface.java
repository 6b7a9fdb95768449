// Stand-in for the engine's native library, which does not exist here: a Robolectric shadow of
// hdNativeInterface that receives OnPlaySoundComplete and records the sound IDs it is given.
package engine;

import com.eltavan.libraryInterface.hdNativeInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(hdNativeInterface.class)
public class ShadowNativeInterface
{
    //! Sound IDs reported complete, in order
    public static final List<Integer> completedSoundIDs = new ArrayList<>();

    @Implementation
    protected static void OnPlaySoundComplete(int soundID) { completedSoundIDs.add(soundID); }
}
