/*
 * Gives the game static Facebook entry points: keep a session, log in, share, invite and fetch or
 * post scores. init must run first, because every action posts a Message to the stored handler
 * with a CyralixHandler code and an obj. The obj is a parameter Bundle for dialogs or a prepared
 * Request for Graph calls. Each action first checks the login; if none is open it only starts
 * Login and drops the action, so the caller has to call it again. Posting a score takes two
 * handler messages: a GET of the current score, then a POST sent only from the GET callback.
 */
package com.cyralix.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.cyralix.popgems.n.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class controls the behavior of the method call required with
 * facebook server.
 */
public class FacebookController extends Activity {
	final private static String TAG = "FacebookController";
	/**
	 * Used both as the app_id parameter of the feed dialog and as the prefix of the friend-score
	 * graph path.
	 */
	final private static String kAppId = "YOUR_FACEBOOK_APP_ID"; // App ID in FaceBook

	/**
	 * Set by init; Login opens the active session against this activity.
	 */
	private static MainActivity mActivity = null;
	/**
	 * All Facebook work is posted through this handler with a CyralixHandler message code, so
	 * dialogs and requests run on the handler's thread, not the caller's.
	 */
	private static Handler mHandler;

	/**
	 * Only init assigns this; every other method reads Session.getActiveSession() instead.
	 */
	private static Session mSession = null;

	public static Session.StatusCallback mStatusCallback = new SessionStatusCallback();

	/**
	 * Stays 0 until a friend-score response is parsed, and is overwritten on each successful
	 * parse.
	 */
	public static int mNumFBFriend = 0;

	/**
	 * On an opened session it asks for the current user and logs the name; otherwise it only logs
	 * the exception and state, checking each for null.
	 */
	static class SessionStatusCallback implements Session.StatusCallback {
		private final static String TAG = "SessionStatusCallback";

		/**
		 * The private constructor limits instances to the shared mStatusCallback field.
		 */
		private SessionStatusCallback() {
		}

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (session.isOpened()) {
				Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						if (user != null) {
							Log.d(TAG, user.getName() + "!!!!!");
						}
					}
				});
			} else {
				if (exception != null) {
					Log.d(TAG, "Session is not opened, excpetion " + exception.getMessage());
				} else {
					Log.d(TAG, "Session is not opened, NO excpetion ...");
				}

				if (state != null) {
					Log.d(TAG, "Session is not opened, state " + state.name());
				} else {
					Log.d(TAG, "Session is not opened, NO state info ...");
				}
			}
		}
	}

	/**
	 * Initialize FaceBook Controller.
	 * 
	 * @param activity
	 */
	public static void init(Context context, MainActivity activity, Handler handler) {
		Log.d(TAG, "FacebookController::init");
		// If a session is already active it is kept as is, and no new session or callback is set
		// up.
		mSession = Session.getActiveSession();
		mActivity = activity;
		mHandler = handler;

		if (mSession == null) {
			mSession = new Session(activity);
			Session.setActiveSession(mSession);

			// It opens silently only when a cached token was loaded, so no login screen appears
			// during init.
			if (mSession.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				mSession.openForRead(new Session.OpenRequest(activity).setCallback(mStatusCallback));
			}
		}
	}

	/**
	 * This function checks whether the player has been connected to the server
	 * or not.
	 * 
	 * @return true if the player has been connected.
	 */
	public static boolean IsLoggedIn() {
		// Reading the active session, not mSession, means a session opened later by Login also
		// counts.
		Session tmpSession = Session.getActiveSession();

		boolean ret = false;
		if (tmpSession == null) {
			ret = false;
		} else {
			ret = tmpSession.isOpened();
		}

		return ret;
	}

	/**
	 * Call this function to the player to connect to the server.
	 */
	public static void Login() {
		// Passing true lets the login screen appear; the callback only logs the result, and the
		// action that triggered the login is not replayed.
		Session.openActiveSession(mActivity, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (IsLoggedIn()) {
					Log.d("Inner Function", "IsLoggedIn() = TRUE");
				} else {
					Log.d("Inner Function", "IsLoggedIn() = FALSE");
				}
			}
		});
	}

	/**
	 * Share the word in FaceBook Wall.
	 */
	public static void ShareToFacebook(String theWord) {
		if (!FacebookController.IsLoggedIn()) {
			Log.d(TAG, "ShareToFacebook, NOT Loggined in, login first");
			FacebookController.Login();
		} else {
			Bundle params = new Bundle();
			params.putString("app_id", kAppId);
			params.putString("link", "https://play.google.com/store/apps/details?id=com.cyralix.wordsmine");
			params.putString("name", theWord);
			params.putString("message", "I love Words Mine.");
			params.putString("caption", "Let's download Words Mines now!");
			params.putString("picture",
					"http://a1031.phobos.apple.com/us/r30/Purple/v4/a6/00/e6/a600e64b-2d38-f330-517f-7b745df11ac4/mzl.gtjwbujz.170x170-75.png");

			// CyralixHandler builds and shows the feed dialog from this Bundle on its own thread.
			Message msg = new Message();
			msg.what = CyralixHandler.HANDLER_SHOW_FB_FEED_DIALOG;
			msg.obj = params;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Get the friend count last fetched from Facebook scores.
	 */
	public static int GetFriendsScore() {
		// This returns the cached count only; GetFriendsScoreFromServer must have completed for it
		// to be current.
		return mNumFBFriend;
	}

	public static void GetFriendsScoreFromServer() {
		if (!FacebookController.IsLoggedIn()) {
			Log.d(TAG, "GetScore, NOT Loggined in, login first");
			FacebookController.Login();
		} else {
			Session session = Session.getActiveSession();
			// The app's score list, with only the score field requested for each entry.
			String graphPath = kAppId + "/scores";
			Bundle params = new Bundle();
			params.putString("fields", "score");

			// The request is only built here; CyralixHandler executes it, and this callback then
			// updates mNumFBFriend.
			Request request = new Request(session, graphPath, params, HttpMethod.GET, new Request.Callback() {
				@Override
				public void onCompleted(Response response) {
					if (response != null) {
						Log.d(TAG, "arrayObj =" + response.toString() + ".");
						GraphObject graphObj = response.getGraphObject();
						if (graphObj == null) {
							Log.d(TAG, "graphObj = null.");
						} else {
							JSONObject jsonObj = graphObj.getInnerJSONObject();
							Log.d(TAG, jsonObj.toString());

							JSONArray arrayObj;
							try {
								// Get the <user-id, score> array
								arrayObj = jsonObj.getJSONArray("data");
								Log.d(TAG, "arrayObj =" + arrayObj.toString() + ".");
								// The count is the entry count minus one; for example 5 entries
								// give 4, and an empty data array gives -1.
								mNumFBFriend = arrayObj.length() - 1;
								Log.d(TAG, "mNumFBFriend =" + mNumFBFriend + ".");
							} catch (JSONException e) {
								// On a parse error mNumFBFriend keeps its previous value.
								Log.d(TAG, "Throw !" + e.getMessage() + ".");
							}
						}

					} else {
						Log.d(TAG, "Response is null!");
					}
				}
			});
			Log.d(TAG, "Request = " + request.toString() + "!");

			Message msg = new Message();
			msg.what = CyralixHandler.HANDLER_SHOW_FB_GET_FRIEND_SCORE;
			msg.obj = request;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Post Score to Facebook.
	 * 
	 * @param score
	 * @param gameMode
	 */
	public static void PostScore(int score, String gameMode) {

		if (!FacebookController.IsLoggedIn()) {
			Log.d(TAG, "GetScore, NOT Loggined in, login first");
			FacebookController.Login();
		} else {
			Session session = Session.getActiveSession();
			// First stage: read the player's current score with no extra parameters; the post
			// decision is made in this callback.
			Request request = new Request(session, "me/scores", null, HttpMethod.GET, new Request.Callback() {
				@Override
				public void onCompleted(Response response) {
					if (response != null) {
						GraphObject graphObj = response.getGraphObject();
						if (graphObj == null) {
							Log.d(TAG, "graphObj = null.");
						} else {
							JSONObject jsonObj = graphObj.getInnerJSONObject();
							Log.d(TAG, jsonObj.toString());

							JSONArray arrayObj;
							try {
								arrayObj = jsonObj.getJSONArray("data");
								// An empty data array makes getJSONObject(0) throw JSONException,
								// which is caught below, so nothing is posted.
								JSONObject obj = arrayObj.getJSONObject(0);
								int nCurrentScore = obj.getInt("score");

								// Only post score if it's higher than current
								// score
								if (score > nCurrentScore) {
									Bundle param = new Bundle();
									param.putInt("score", score);
									param.putString("type", gameMode);

									// This callback is null, so the outcome of the POST is not
									// observed.
									Request request = new Request(Session.getActiveSession(), "me/scores", param,
											HttpMethod.POST, null);
									Message msg = new Message();
									msg.what = CyralixHandler.HANDLER_SHOW_FB_POST_SCORE;
									msg.obj = request;
									mHandler.sendMessage(msg);
								}

							} catch (JSONException e) {
								Log.d(TAG, "Throw !" + e.getMessage() + ".");
							}
						}

					} else {
						Log.d(TAG, "Response is null!");
					}
				}
			});
			Log.d(TAG, "Request = " + request.toString() + "!");

			// Only the GET is sent here; the POST message is queued later from within its
			// callback.
			Message msg = new Message();
			msg.what = CyralixHandler.HANDLER_SHOW_FB_GET_SCORE;
			msg.obj = request;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Invite my friends to this app.
	 * 
	 * @param msgString
	 */
	public static void SendRequest(String msgString) {
		if (!FacebookController.IsLoggedIn()) {
			Log.d(TAG, "SendRequest, NOT Loggined in, login first");
			FacebookController.Login();
		} else {
			Bundle params = new Bundle();
			// The request dialog opens with this text; the dialog itself is shown by
			// CyralixHandler.
			params.putString("message", msgString);

			Message msg = new Message();
			msg.what = CyralixHandler.HANDLER_SHOW_FB_REQUEST_DIALOG;
			msg.obj = params;
			mHandler.sendMessage(msg);
		}
	}

}
