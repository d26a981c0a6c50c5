/*
 * Stand-in for the Unity player activity: the engine is not rebuilt here, so this is a plain
 * Activity that MainActivity can extend.
 */
package unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity2 extends Activity {
}
