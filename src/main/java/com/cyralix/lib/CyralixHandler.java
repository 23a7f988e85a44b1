/*
 * Runs Facebook dialogs, Facebook Graph requests and a rating prompt for the game, on the thread
 * that owns this handler's looper. Callers such as FacebookController and CyralixUtils build a
 * Message whose what field is one of the codes below and whose obj carries a Bundle or a prepared
 * Request. handleMessage then dispatches that message to a private method here, or to the
 * inherited dialog methods.
 */
package com.cyralix.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHandler;

public class CyralixHandler extends Cocos2dxHandler {

	// ===========================================================
	// Constants
	// ===========================================================

	// Handler Types
	public static final int HANDLER_SHOW_FB_REQUEST_DIALOG = 3;
	/**
	 * These codes share the msg.what space with the inherited dialog codes and must differ from
	 * them, since a switch cannot hold two equal case labels.
	 */
	public static final int HANDLER_SHOW_FB_FEED_DIALOG = 4;
	public static final int HANDLER_SHOW_FB_GET_SCORE = 5;
	public static final int HANDLER_SHOW_FB_POST_SCORE = 6;
	public static final int HANDLER_SHOW_FB_GET_FRIEND_SCORE = 7;
	public static final int HANDLER_ASK_PLAYER_TO_RATE = 20;

	// ===========================================================
	// Fields
	// ===========================================================

	private WeakReference<Cocos2dxActivity> mActivity;

	// ===========================================================
	// Constructors
	// ===========================================================

	public CyralixHandler(final Cocos2dxActivity activity) {
		super(activity);
		// The handler does not keep the activity alive, so get() returns null once the activity
		// has been collected.
		this.mActivity = new WeakReference<Cocos2dxActivity>(activity);
	}

	// ===========================================================
	// Inherited Methods
	// ===========================================================

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		// The two inherited codes still go to the base class's dialog methods, so overriding
		// handleMessage keeps the parent's behaviour.
		case HANDLER_SHOW_DIALOG:
			this.showDialog(msg);
			break;
		case HANDLER_SHOW_EDITBOX_DIALOG:
			this.showEditBoxDialog(msg);
			break;
		case HANDLER_SHOW_FB_REQUEST_DIALOG:
			this.showFBRequestDialog(msg);
			break;
		case HANDLER_SHOW_FB_FEED_DIALOG:
			this.showFBFeedDialog(msg);
			break;
		case HANDLER_SHOW_FB_GET_SCORE:
			this.FBGetScore(msg);
			break;
		case HANDLER_SHOW_FB_POST_SCORE:
			this.FBPostScore(msg);
			break;
		case HANDLER_SHOW_FB_GET_FRIEND_SCORE:
			this.FBGetFriendScore(msg);
			break;
		case HANDLER_ASK_PLAYER_TO_RATE:
			this.AskPlayerToRate(msg);
			break;
		default:
			break;
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================
	private void showFBRequestDialog(final Message msg) {
		// Set the Bundle
		Bundle params = (Bundle) msg.obj;

		// msg.obj must be a Bundle of dialog parameters, or the cast throws ClassCastException;
		// the session is read at show time, not when the message was queued.
		WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(mActivity.get(), Session.getActiveSession(),
				params)).build();
		requestsDialog.show();
	}

	private void showFBFeedDialog(final Message msg) {
		// Set the Bundle
		Bundle params = (Bundle) msg.obj;

		// Built the same way as the request dialog, but as a feed post using the Bundle that
		// ShareToFacebook prepares.
		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(mActivity.get(), Session.getActiveSession(), params))
				.build();
		feedDialog.show();
	}

	private void FBGetFriendScore(final Message msg) {
		Request request = (Request) msg.obj;

		// A fresh task is made for each message, because an AsyncTask instance can be executed
		// only once; the Request's own callback handles the result.
		RequestAsyncTask task = new RequestAsyncTask(request);
		task.execute();
	}

	private void FBGetScore(final Message msg) {
		Request request = (Request) msg.obj;

		// Same steps as FBGetFriendScore; the request sent with this code is the score GET built
		// in PostScore.
		RequestAsyncTask task = new RequestAsyncTask(request);
		task.execute();
	}

	private void FBPostScore(final Message msg) {
		Request request = (Request) msg.obj;

		// For this code the Request is the POST built inside the GET callback of PostScore, and it
		// carries no callback.
		RequestAsyncTask task = new RequestAsyncTask(request);
		task.execute();
	}

	private void AskPlayerToRate(final Message msg) {
		Cocos2dxActivity theActivity = mActivity.get();
		// Passing null as the No listener just closes the dialog; only Yes leads on to the store
		// page.
		new AlertDialog.Builder(theActivity).setTitle("Buy time")
				.setMessage("Thanks for playing! Rate this game to buy time on building words.")
				.setNegativeButton("No", null)
				.setPositiveButton("Yes! Please", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// OpenURL uses the activity stored by CyralixUtils.init, so init must have
						// run before the player taps Yes.
						CyralixUtils.OpenURL("https://play.google.com/store/apps/details?id=com.cyralix.wordsmine");
					}
				}).create().show();
	}

}
