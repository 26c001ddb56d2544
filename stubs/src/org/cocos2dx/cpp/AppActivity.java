// Stand-in for org.cocos2dx.cpp.AppActivity, the cocos game engine's activity that the host game
// provides. It is an empty Activity: the engine is not part of this project.
package org.cocos2dx.cpp;

import android.app.Activity;

public class AppActivity extends Activity {
}
