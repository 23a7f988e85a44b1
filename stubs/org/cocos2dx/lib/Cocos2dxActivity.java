/*
 * Stand-in for the cocos2d-x engine's host activity (the engine is not rebuilt here): it only puts
 * the view from onCreateView() into a FrameLayout content view, so views added later lie over it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.addView(onCreateView());
		setContentView(frameLayout);
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();
}
