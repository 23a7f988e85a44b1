/*
 * Stand-in for the cocos2d-x engine's handler (the engine is not rebuilt here): it shows the
 * engine's dialogs as plain AlertDialogs holding the text that msg.obj carries.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public class Cocos2dxHandler extends Handler {
	public static final int HANDLER_SHOW_DIALOG = 1;
	public static final int HANDLER_SHOW_EDITBOX_DIALOG = 2;

	private WeakReference<Cocos2dxActivity> mActivity;

	public Cocos2dxHandler(Cocos2dxActivity activity) {
		this.mActivity = new WeakReference<Cocos2dxActivity>(activity);
	}

	protected void showDialog(Message msg) {
		new AlertDialog.Builder(mActivity.get()).setMessage(String.valueOf(msg.obj))
				.setPositiveButton("Ok", null).create().show();
	}

	protected void showEditBoxDialog(Message msg) {
		EditText editText = new EditText(mActivity.get());
		editText.setText(String.valueOf(msg.obj));
		new AlertDialog.Builder(mActivity.get()).setView(editText)
				.setPositiveButton("Ok", null).create().show();
	}
}
