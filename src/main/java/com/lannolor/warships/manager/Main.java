/*
 * Hosts the game's drawing view and lays Android widgets over it: a menu frame with content area,
 * play and navigation buttons, a phone field, a nick field, level and ranking lists, and two
 * scrollable text views. Game code calls the static methods, which put a marker key or an "action"
 * code into a Bundle and post it to mHandler, so every widget change runs on the UI thread. The
 * handler checks the marker keys in a fixed order, and a message with none of them goes to
 * handleTouchMenuMessageAction, which switches on "action". Clicks and dialog choices go back to
 * the game through gm.getWrapperController() or MainView.gl. onCreate must finish before any
 * static poster runs, because mHandler, inflater, the widget fields and progressDialog are all
 * created there.
 */
package com.lannolor.warships.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.tapjoy.TapjoyConnect;
import com.lannolor.warships.MainView;
import com.lannolor.warships.game.GameLogic;
import com.lannolor.warships.game.GameTemplate;
import com.lannolor.warships.game.LeaderboardRow;
import com.lannolor.warships.game.ListMenuButton;
import com.lannolor.warships.mainactivity.R;
import com.lannolor.warships.touchmenu.LevelRow;
import com.lannolor.warships.touchmenu.LevelsImageAdapter;
import com.lannolor.warships.touchmenu.MenuLeaderboardRow;
import com.lannolor.warships.touchmenu.RankingImageAdapter;
import com.lannolor.warships.touchmenu.TouchMenuController;
import com.lannolor.wrapper.ButtonControl;
import com.lannolor.wrapper.TabControl;
import com.lannolor.wrapper.WCommand;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.microedition.lcdui.Image;

/**
 * Static fields hold the current activity's widgets so that game code with no reference to the
 * activity can reach them through the posting methods; they are set again each time onCreate or
 * prepareTouchMenuViews runs.
 */
public class Main extends Activity {
	LinearLayout linear;
	private FrameLayout mainLayout;
	/**
	 * Nick entry found inside the AbsoluteLayout01 view of the inflated main layout; "nextView"
	 * messages show or hide it.
	 */
	public static EditText _edit;
	private MainView mainView;
	/**
	 * Every click listener in this class goes through this to reach the wrapper controller, but
	 * nothing in this class assigns it.
	 */
	public static GameLogic gm;
	public static Context context;
	public static InputMethodManager imm;
	public static Main main;
	
	public static String version;

	public static EditText nickField;
	public static LinearLayout nickLayout;
	public static ListView levelsView;
	public static ListView rankingView;
	public static TextView scrollableTextComponent;
	public static TextView medalText;

	public static Button menuButton1;
	public static Button menuButton2;
	public static Button menuButton3;
	public static Button menuButton4;
	public static Button menuButton5;

	public static ImageButton navButtonHome;
	public static ImageButton navButtonNext;
	public static ImageButton navButtonPrev;
	public static LinearLayout navBar;
	public static LinearLayout playButton;

	public static LinearLayout phoneNumberLayout;
	public static EditText phoneNumberField;

	public static Image titleImg;

	public static int screenWidth;
	public static int screenHeight;

	public static int orientation;
	public static boolean horizontal;

	public static boolean wantQuit;

	public static String MORE_GAMES_URL;

	/**
	 * Codes carried under the "action" key and dispatched by handleTouchMenuMessageAction; a
	 * Bundle without "action" reads as 0, which matches none of the cases that switch handles.
	 */
	public static final int HIDE_PHONE_INPUT = 0;
	public static final int SHOW_PHONE_INPUT = 1;

	public static final int HIDE_TEXT_COMPONENT = 2;
	public static final int UPDATE_TEXT_COMPONENT = 3;
	public static final int SET_TEXT_COMPONENT_POSITION = 4;

	public static final int SHOW_LEVELS_VIEW = 5;
	public static final int HIDE_LEVELS_VIEW = 6;

	public static final int SET_TEXT_COMPONENT_FOR_ABOUT_MENU = 7;
	public static final int SHOW_RANKING_VIEW = 8;
	public static final int HIDE_RANKING_VIEW = 9;

	public static final int SET_LEVELS_VIEW_SELECTION = 10;
	public static final int SET_RANKING_VIEW_SELECTION = 11;

	public static final int SHOW_MEDAL_TEXT = 12;
	public static final int HIDE_MEDAL_TEXT = 13;

	public static final int UPDATE_MEDAL_TEXT = 14;

	public static final int CREATE_RANKING_VIEW = 15;
	public static final int CREATE_LEVELS_VIEW = 16;
	public static final int SET_MEDAL_TEXT_POSITION = 17;
	public static final int SHOW_LANGUAGES_DIALOG = 18;
	public static final int SHOW_ENTER_NICK_FIELD = 19;
	public static final int HIDE_ENTER_NICK_FIELD = 20;

	public static boolean oldMenu = false;

	public static ProgressDialog progressDialog;

	/**
	 * Created in onCreate on the main thread, so posted messages run on the UI thread; every
	 * static poster dereferences it and throws NullPointerException if called before onCreate.
	 */
	private static Handler mHandler;
	/**
	 * Has the same value as SHOW_PHONE_INPUT; of these, only SHOW_TEXT_COMPONENT appears as a case
	 * in handleTouchMenuMessageAction.
	 */
	public static final int SHOW_TEXT_COMPONENT = 1;

	/**
	 * Assigned in initPhoneInput and used later by the handler and list adapters to inflate menu
	 * layouts.
	 */
	public static LayoutInflater inflater;
	/**
	 * Frame inflated from main_layout that holds the wrapper menu (content area, play button,
	 * navigation bar); it is hidden at start and shown by each menu message.
	 */
	public static FrameLayout mainMenuLayout;
	/**
	 * Tab list from createTabs; create_tabs and the button listeners read indexes 0 to 5, so it
	 * must hold at least six tabs.
	 */
	public static TabControl[] menuTabs;

	public static Activity activityMain;

	public boolean landscapeMode;

	/**
	 * One flag per label of the current list or operators menu; a click sets that entry and sends
	 * the whole array with action 101. A new array is made for each menu, but within one menu
	 * earlier clicks stay true.
	 */
	public static boolean[] selectedTab;

	public static Facebook facebook;

	/**
	 * Counts show_popup messages answered without a dialog; the first two are answered at once and
	 * dialogs start from the third. onCreate sets it back to 0.
	 */
	private static int questionHides = 0;

	public static boolean SHOW_LINK = false;

	/**
	 * Shows the nick EditText with hint text taken from GameLogic.strings[96].
	 */
	public void showNickInput() {
		_edit.setVisibility(View.VISIBLE);
		_edit.setHint(GameLogic.strings[96]);
	}

	/**
	 * Hides the nick field and clears its text, so the next showNickInput starts empty.
	 */
	public void hideNickInput() {
		_edit.setVisibility(View.INVISIBLE);
		_edit.setText("");
	}

	/**
	 * Adds a "saved" flag to the state bundle; nothing in this class reads it back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("saved", true);
	}

	/**
	 * Pauses the game view and sets stopBuffering; onResume clears the flag again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mainView.pause();
		mainView.stopBuffering = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mainView.resume();
		mainView.stopBuffering = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Calls mainView.exit() after the platform teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mainView.exit();
	}

	/**
	 * The landscape branch is taken when the orientation is landscape or a hardware keyboard is
	 * exposed; this is checked first, so a portrait device with its keyboard open goes to the
	 * landscape window. If neither branch matches, landscapeMode keeps its old value.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {

			landscapeMode = true;
			mainView.showLandscapeWindow(true);
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT || newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {

			landscapeMode = false;
			mainView.showLandscapeWindow(false);
		}

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Opens the URL with an ACTION_VIEW intent and always returns false.
	 */
	public boolean platformRequest(String url) {

		Intent i = new Intent(Intent.ACTION_VIEW);
		Uri u = Uri.parse(url);
		i.setData(u);
		startActivity(i);
		return false;
	}

	public void launchMoreGames() {
	}

	/**
	 * Empties content_view, puts a freshly inflated scroll_view in it, and returns the
	 * LinearLayout inside the scroll view so the caller can add boxes; it touches views, so it
	 * must run on the UI thread.
	 */
	private LinearLayout wrapWithScrollView() {
		LinearLayout contentView = (LinearLayout) findViewById(R.id.content_view);
		contentView.removeAllViews();

		ScrollView sv = (ScrollView) inflater.inflate(R.layout.scroll_view, null);
		LinearLayout contentBoxes = (LinearLayout) sv.findViewById(R.id.scroll_content);
		contentView.addView(sv);
		return contentBoxes;
	}

	/**
	 * Stores the tabs before posting, because the create_tabs branch reads menuTabs when the
	 * message runs.
	 */
	public static void createTabs(TabControl[] tabs) {
		menuTabs = tabs;
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("create_tabs", "");
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	private static final String TAPJOY_APP_ID = "YOUR_TAPJOY_APP_ID";
	private static final String TAPJOY_SECRET_KEY = "YOUR_TAPJOY_SECRET_KEY";
	View lastViewSelected;
	
	/**
	 * Maps a tab icon number to a drawable id; 1, 2, 5, 6 and 7 are mapped and any other value
	 * gives -1.
	 */
	private static int getResID(int resId) {
		int result;
		switch (resId){
		case 1:
			result = R.drawable.m_news_64x47;
			break;
		case 2:
			result = R.drawable.m_leaderboard_64x47;
			break;
		case 6:
			result = R.drawable.m_moregames_64x47;
			break;
		case 7:
			result = R.drawable.m_social_64x47;
			break;
		case 5:
			result = R.drawable.m_control_64x47;
			break;
		default:
			result  = -1;
			break;
		}
		return result;
	}

	/**
	 * The profile_menu branch reads labels[0..3], initialValues[0..2] (and [3] if present),
	 * params[0..3] and wcs[0], so the arrays must be at least that long.
	 */
	public static void showProfileMenu(String title, String[] labels, String[] initialValues, int[] fieldTypes, WCommand[] wcommands, String[] params) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("profile_menu", "");
		b.putString("title", title);
		b.putStringArray("labels", labels);
		b.putStringArray("initialValues", initialValues);
		b.putStringArray("params", params);
		b.putIntArray("fieldTypes", fieldTypes);
		b.putSerializable("wcs", wcommands);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * titles and posts are parallel: box i uses titles[i] and posts[i], so posts must be at least
	 * as long as titles.
	 */
	public static void showMainMenu(String[] titles, ButtonControl[] posts, WCommand[] wcs) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("main_menu", "");
		b.putStringArray("titles", titles);
		b.putSerializable("posts", posts);
		b.putSerializable("wcs", wcs);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	public static void hideWrapperMenu() {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("hide_menu", "");
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * forceView chooses the operators_menu branch (an alert dialog listing the labels) instead of
	 * list_menu (an inline list with optional icons).
	 */
	public static void showListMenu(String title, Bitmap[] bitmaps, String[] labels, boolean forceView, WCommand[] wcs) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		if (forceView) {
			b.putString("operators_menu", "");
		}
		else {
			b.putString("list_menu", "");
		}
		b.putString("title", title);
		b.putStringArray("labels", labels);
		b.putSerializable("bitmaps", bitmaps);
		b.putSerializable("wcs", wcs);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * The handler dismisses a showing progress dialog at the start of every message, so this
	 * spinner stays up only until the next message is posted.
	 */
	public static void showProgressBar(String title) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("progress_bar", "");
		b.putString("title", title);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * In the recommend_menu branch, wcs[0] gives only the send button's label; the button always
	 * sends action 107 with the number keyed by param.
	 */
	public static void showRecommendMenu(String title, String numberFieldLabel, String smsText, WCommand[] wcs, String param) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("recommend_menu", "");
		b.putString("title", title);
		b.putString("numberFieldLabel", numberFieldLabel);
		b.putString("smsText", smsText);
		b.putString("param", param);
		b.putSerializable("wcs", wcs);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * The single control is put in a one-element array so it goes through putSerializable; the
	 * handler reads bc[0].
	 */
	public static void showTextMenu(String title, ButtonControl bc, WCommand[] wcs) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("text_menu", "");
		b.putString("title", title);
		b.putSerializable("bc", new ButtonControl[] {
			bc
		});
		b.putSerializable("wcs", wcs);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * The handler builds one row per entry of ranks, so scores and nicknames must be at least as
	 * long as ranks.
	 */
	public static void showLeaderboards(String title, int size, String[] ranks, String[] nicknames, String[] scores, WCommand[] wcs) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("leaderboard_menu", "");
		b.putString("title", title);
		b.putInt("size", size);
		b.putStringArray("ranks", ranks);
		b.putStringArray("nicknames", nicknames);
		b.putStringArray("scores", scores);
		b.putSerializable("wcs", wcs);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * wcs[0] is the positive choice and an optional wcs[1] the negative one; while questionHides
	 * is below 2 the handler picks one of them without showing anything.
	 */
	public static void showPopup(String title, String text, WCommand[] wcs) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("show_popup", "");
		b.putString("title", title);
		b.putString("text", text);
		b.putSerializable("wcs", wcs);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * Shows a non-cancelable alert whose only button closes it.
	 */
	public static void showSmsSentPopup(String text, String buttonLabel) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("sms_popup", "");
		b.putString("buttonlabel", buttonLabel);
		b.putString("text", text);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * Sets all five menu buttons to the normal background so the caller can mark exactly one as
	 * active; it dereferences the button fields, which are first set in assignButtonHandlers.
	 */
	private void resetButtons() {
		menuButton1.setBackgroundResource(R.drawable.menubutton_states_normal);
		menuButton2.setBackgroundResource(R.drawable.menubutton_states_normal);
		menuButton3.setBackgroundResource(R.drawable.menubutton_states_normal);
		menuButton4.setBackgroundResource(R.drawable.menubutton_states_normal);
		menuButton5.setBackgroundResource(R.drawable.menubutton_states_normal);
	}

	/**
	 * Called from the create_tabs branch. Home sends switchTab(-1), previous sends action 105,
	 * next sends action 104, play switches to tab 0, and buttons 1 to 5 switch to tabs 1 to 5.
	 * findViewById reaches these buttons because mainMenuLayout is part of the activity's content
	 * view.
	 */
	public void assignButtonHandlers() {
		navButtonHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Log.d("HOME_BUTTON", "HOME_BUTTON");
				gm.getWrapperController().switchTab(-1);
			}
		});

		navButtonPrev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Log.d("PREV_BUTTON","PREV_BUTTON");
				gm.getWrapperController().menuAction(105);
			}
		});

		navButtonNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Log.d("NEXT_BUTTON","NEXT_BUTTON");
				gm.getWrapperController().menuAction(104);
			}
		});

		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Log.d("PLAY_BUTTON","PLAY_BUTTON");
				gm.getWrapperController().switchTab(menuTabs[0].getID());
			}
		});
		// The menu button fields are assigned here, so any message that calls resetButtons before
		// the first create_tabs throws NullPointerException.
		menuButton1 = (Button) findViewById(R.id.main_menu_button_1);
		menuButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("BUTTON1", "BUTTON1");
				resetButtons();
				menuButton1.setBackgroundResource(R.drawable.menubutton_states_active);
				gm.getWrapperController().switchTab(menuTabs[1].getID());
			}
		});
		menuButton2 = (Button) findViewById(R.id.main_menu_button_2);
		menuButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("BUTTON2", "BUTTON2");
				resetButtons();
				menuButton2.setBackgroundResource(R.drawable.menubutton_states_active);
				gm.getWrapperController().switchTab(menuTabs[2].getID());
			}
		});
		menuButton3 = (Button) findViewById(R.id.main_menu_button_3);
		menuButton3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("BUTTON3", "BUTTON3");
				resetButtons();
				menuButton3.setBackgroundResource(R.drawable.menubutton_states_active);
				gm.getWrapperController().switchTab(menuTabs[3].getID());
			}
		});
		menuButton4 = (Button) findViewById(R.id.main_menu_button_4);
		menuButton4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("BUTTON4", "BUTTON4");
				resetButtons();
				menuButton4.setBackgroundResource(R.drawable.menubutton_states_active);
				gm.getWrapperController().switchTab(menuTabs[4].getID());
			}
		});
		menuButton5 = (Button) findViewById(R.id.main_menu_button_5);
		menuButton5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("BUTTON5", "BUTTON5");
				resetButtons();
				menuButton5.setBackgroundResource(R.drawable.menubutton_states_active);
				gm.getWrapperController().switchTab(menuTabs[5].getID());
			}
		});
	}


	/**
	 * Opens the feed dialog with the remaining bundle keys as parameters; completion, error and
	 * cancel all set the game state to STATE_END_LEVEL, so the game moves on whatever the user
	 * does.
	 */
	private void publishStream(Bundle b, Activity activity) {
		facebook.dialog(activity, "feed", b, new Facebook.DialogListener() {
			public void onComplete(Bundle bundle) {
				GameTemplate.state = GameTemplate.STATE_END_LEVEL;
			}
	
			public void onFacebookError(FacebookError fe) {
				GameTemplate.state = GameTemplate.STATE_END_LEVEL;
			}
	
			public void onError(DialogError de) {
				GameTemplate.state = GameTemplate.STATE_END_LEVEL;
			}
	
			public void onCancel() {
				GameTemplate.state = GameTemplate.STATE_END_LEVEL;
			}
		});
	}
	
	/**
	 * Null or empty arguments are left out. name, caption and description are added only when
	 * appUrl is present: with appUrl null and urlName "x", the bundle gets at most "picture".
	 */
	public static void publishStream(String appUrl, String urlName, String urlCaption, String urlDescription, String pictureUrl) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("publish_stream", "");
		if (pictureUrl != null && pictureUrl.length() > 0) {
			b.putString("picture", pictureUrl);
		}
		if (appUrl != null && appUrl.length() > 0) {
			b.putString("link", appUrl);
			if (urlName != null && urlName.length() > 0) {
				b.putString("name", urlName);
			}
			if (urlCaption != null && urlCaption.length() > 0) {
				b.putString("caption", urlCaption);
			}
			if (urlDescription != null && urlDescription.length() > 0) {
				b.putString("description", urlDescription);
			}
		}
		
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * Forwards the result to the Facebook SDK so the authorize flow started by the publish_stream
	 * branch can finish.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		facebook.authorizeCallback(requestCode, resultCode, data);
	}
	
	/**
	 * Sets up the activity: static references, full-screen window, the main layout, the widget
	 * overlays, and finally mHandler. The static context, activityMain and main fields point to
	 * this instance and are replaced when the activity is created again.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("main","onCreate");
		super.onCreate(savedInstanceState);

		context = this;
		activityMain = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Inflates the layout that holds the MainView; the findViewById calls below depend on it
		// being the content view.
		setContentView(R.layout.main);

		main = this;

		mainView = (MainView) findViewById(R.id.main);
		// Gets the input method service through MainView.context instead of this activity.
		imm = (InputMethodManager) MainView.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		_edit = (EditText) findViewById(R.id.AbsoluteLayout01).findViewById(R.id.text);
		// Hides whichever view inside AbsoluteLayout01 currently has focus.
		findViewById(R.id.AbsoluteLayout01).findFocus().setVisibility(View.INVISIBLE);

	
		mainLayout = new FrameLayout(this);

		facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		
		// initPhoneInput must come before prepareTouchMenuViews: it sets mainLayout as the content
		// view, and addContentView then adds the touch-menu views on top of it.
		initPhoneInput();
		prepareTouchMenuViews();

		// Starts the Tapjoy connection with this class's app id and key constants, using the
		// application context.
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(), TAPJOY_APP_ID, TAPJOY_SECRET_KEY);

		questionHides = 0;
		// Every posted message is handled here. Marker keys are tested in the order below and the
		// first match wins; a message with none of them goes to handleTouchMenuMessageAction.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				// Any message, of whatever kind, closes a showing progress dialog first.
				if (Main.progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if(msg.getData().containsKey("hide_menu")) {
					mainMenuLayout.setVisibility(View.INVISIBLE);
				}
				else if(msg.getData().containsKey("nextView")) {
					// 0 hides the nick input and 1 shows it; other values do nothing.
					int nextView = msg.getData().getInt("nextView");
					switch (nextView) {
					case 0:
						hideNickInput();
						break;
					case 1:
						showNickInput();
						break;
					}
				} else if (msg.getData().containsKey("create_tabs")) {
					// Tab 0 belongs to the play button, so only tabs 1 to 5 give their labels to
					// the five text buttons; the click handlers are attached afterwards.
					Button button = (Button) mainMenuLayout.findViewById(R.id.main_menu_button_1);
					button.setText(menuTabs[1].getLabel());
					Button button2 = (Button) mainMenuLayout.findViewById(R.id.main_menu_button_2);
					button2.setText(menuTabs[2].getLabel());
					Button button3 = (Button) mainMenuLayout.findViewById(R.id.main_menu_button_3);
					button3.setText(menuTabs[3].getLabel());
					Button button4 = (Button) mainMenuLayout.findViewById(R.id.main_menu_button_4);
					button4.setText(menuTabs[4].getLabel());
					Button button5 = (Button) mainMenuLayout.findViewById(R.id.main_menu_button_5);
					button5.setText(menuTabs[5].getLabel());
					
					assignButtonHandlers();
				}
				else if (msg.getData().containsKey("main_menu")) {
					// Builds one content box per title. The image is decoded from base64 when
					// present; when absent its margins are zeroed and it is made INVISIBLE, which
					// still keeps its space in the layout.
					resetButtons();
					
					String[] titles = msg.getData().getStringArray("titles");
					ButtonControl[] bcs = (ButtonControl[]) msg.getData().getSerializable("posts");
					LinearLayout contentBoxes = wrapWithScrollView();
					if(titles != null) {
						for (int i=0; i < titles.length; i++) {
							LinearLayout content = (LinearLayout) inflater.inflate(R.layout.main_content_box, null);
							TextView tv = (TextView) content.findViewById(R.id.content_box_title);
							tv.setText(titles[i]);
							TextView tv1 = (TextView) content.findViewById(R.id.content_box_text);
							tv1.setText(bcs[i].getText());
							ImageView iv = (ImageView) content.findViewById(R.id.content_box_image);
							if (bcs[i].getImgBase64() != null) {
								iv.setImageBitmap(GameLogic.getImageFromString(bcs[i].getImgBase64()).getBitmap());
								iv.setVisibility(View.VISIBLE);
							}
							else {
								LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
								lp.setMargins(0, 0, 0, 0);
								iv.setVisibility(View.INVISIBLE);
							}
							ImageButton ib = (ImageButton) content.findViewById(R.id.content_box_more);
							// The first box's "more" button opens tab 2 and every later box's
							// opens tab 3.
							if (i == 0) {
								ib.setOnClickListener(new View.OnClickListener() {
									public void onClick(View view) {
										gm.getWrapperController().switchTab(menuTabs[2].getID());
									}
								});
							}
							else {
								ib.setOnClickListener(new View.OnClickListener() {
									public void onClick(View view) {
										gm.getWrapperController().switchTab(menuTabs[3].getID());
									}
								});
							}

							contentBoxes.addView(content);
						}
					}
					// On the main menu the play button fills its parent, and all three navigation
					// buttons are hidden; every other menu sets its height to 0.
					playButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					playButton.setVisibility(View.VISIBLE);
					navButtonHome.setVisibility(View.INVISIBLE);
					navButtonNext.setVisibility(View.INVISIBLE);
					navButtonPrev.setVisibility(View.INVISIBLE);
					mainMenuLayout.setVisibility(View.VISIBLE);

				}
				else if (msg.getData().containsKey("list_menu")) {
					// Icons are optional: a null bitmaps array gives buttons with text only.
					// labels is read before any null check, so it must not be null.
					String title = msg.getData().getString("title");
					String[] labels = msg.getData().getStringArray("labels");
					Bitmap[] bitmaps = (Bitmap[]) msg.getData().getSerializable("bitmaps");
					selectedTab = new boolean[labels.length];
					List<ListMenuButton> lb = new ArrayList<ListMenuButton>();
					for (int i=0; i < labels.length; i++) {
						lb.add(new ListMenuButton(labels != null ? labels[i] : null, bitmaps != null ? bitmaps[i] : null));
					}
					LinearLayout listLayout = (LinearLayout) inflater.inflate(R.layout.menu_list, null);
					TextView tv = (TextView) listLayout.findViewById(R.id.list_menu_title);
					tv.setText(title);
					ListView lv = (ListView) listLayout.findViewById(R.id.list_menu_content);
					lv.setAdapter(new ArrayAdapter<ListMenuButton>(context, R.layout.menu_list_button, lb) {
						// Inflates a new button for every row instead of reusing convertView. With
						// an icon, left padding 50 and compound padding -50 draw the label over
						// the icon area; position is final so the click handler marks the right
						// entry of selectedTab.
						@Override
						public View getView(final int position, View convertView, ViewGroup parent) {
							Button button = (Button) inflater.inflate(R.layout.menu_list_button, null);
							ListMenuButton lmb = getItem(position);
							button.setText(lmb.label);
							if (lmb.image != null) {
								button.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(lmb.image), null, null, null);
								button.setPadding(50, 10, 0, 10);
								button.setCompoundDrawablePadding(-50);
							}
							button.setOnClickListener(new View.OnClickListener() {
								public void onClick(View view) {
									selectedTab[position] = true;
									gm.getWrapperController().menuAction(101,selectedTab);
								}
							});

							return button;
						}
					});
					LinearLayout contentBoxes = (LinearLayout) findViewById(R.id.content_view);
					contentBoxes.removeAllViews();
					contentBoxes.addView(listLayout);
					playButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
					playButton.setVisibility(View.INVISIBLE);
					navButtonHome.setVisibility(View.VISIBLE);
					navButtonNext.setVisibility(View.INVISIBLE);
					navButtonPrev.setVisibility(View.INVISIBLE);
					mainMenuLayout.setVisibility(View.VISIBLE);
				}
				else if (msg.getData().containsKey("progress_bar")) {
					// Reuses the single ProgressDialog made in initPhoneInput as a spinner the
					// user cannot cancel.
					String title = msg.getData().getString("title");
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage(title);
					progressDialog.setCancelable(false);
					progressDialog.show();
				}
				else if (msg.getData().containsKey("leaderboard_menu")) {
					// The title goes at the top of a menu_list layout, and each row shows rank,
					// nickname and score.
					String title = msg.getData().getString("title");
					int size = msg.getData().getInt("size");
					String[] ranks = msg.getData().getStringArray("ranks");
					String[] scores = msg.getData().getStringArray("scores");
					String[] nicknames = msg.getData().getStringArray("nicknames");
					List<LeaderboardRow> lb = new ArrayList<LeaderboardRow>();
					for (int i=0; i < ranks.length; i++) {
						lb.add(new LeaderboardRow(ranks[i], scores[i], nicknames[i]));
					}
					LinearLayout listLayout = (LinearLayout) inflater.inflate(R.layout.menu_list, null);
					TextView titleView = (TextView) listLayout.findViewById(R.id.list_menu_title);
					titleView.setText(title);
					ListView lv = (ListView) listLayout.findViewById(R.id.list_menu_content);
					lv.setAdapter(new ArrayAdapter<LeaderboardRow>(context, R.layout.menu_leaderboard_row, lb) {
						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							LinearLayout row = (LinearLayout) inflater.inflate(R.layout.menu_leaderboard_row, null);
							LeaderboardRow lr = getItem(position);
							TextView tv = (TextView) row.findViewById(R.id.leaderboard_position);
							tv.setText(lr.rank);
							TextView tv1 = (TextView) row.findViewById(R.id.leaderboard_name);
							tv1.setText(lr.nickname);
							TextView tv2 = (TextView) row.findViewById(R.id.leaderboard_score);
							tv2.setText(lr.score);
							return row;
						}
					});
					LinearLayout contentBoxes = (LinearLayout) findViewById(R.id.content_view);
					contentBoxes.removeAllViews();
					contentBoxes.addView(listLayout);
					playButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
					playButton.setVisibility(View.INVISIBLE);
					navButtonHome.setVisibility(View.VISIBLE);
					
					// Next and previous are shown only when the game has commands 104 and 105, the
					// same actions the two buttons send.
					if(gm.findCommand(104)) {
						navButtonNext.setVisibility(View.VISIBLE);
					}
					else {
						navButtonNext.setVisibility(View.INVISIBLE);
					}
					if(gm.findCommand(105)) {
						navButtonPrev.setVisibility(View.VISIBLE);
					}
					else {
						navButtonPrev.setVisibility(View.INVISIBLE);
					}
					mainMenuLayout.setVisibility(View.VISIBLE);
				}
				else if (msg.getData().containsKey("profile_menu")) {
					
					// Labels and initial values come in the order mail, password, nick,
					// newsletter; the checkbox is ticked only when a fourth initial value equals
					// "true".
					String title = msg.getData().getString("title");
					String[] labels = msg.getData().getStringArray("labels");
					final String[] initialValues = msg.getData().getStringArray("initialValues");
					final String[]params = msg.getData().getStringArray("params");
					
					final WCommand[] wcs = (WCommand[]) msg.getData().getSerializable("wcs");
					
					LinearLayout recommendLayout = (LinearLayout) inflater.inflate(R.layout.menu_profile, null);
					TextView titleView = (TextView) recommendLayout.findViewById(R.id.profile_title);
					titleView.setText(title);
					
					TextView text = (TextView) recommendLayout.findViewById(R.id.profile_input_mail_title);
					text.setText(labels[0]);
					TextView text2 = (TextView) recommendLayout.findViewById(R.id.profile_input_pass_title);
					text2.setText(labels[1]);
					TextView text3 = (TextView) recommendLayout.findViewById(R.id.profile_input_nick_title);
					text3.setText(labels[2]);
					
					final EditText mailInput = (EditText) recommendLayout.findViewById(R.id.profile_input_mail);
					final EditText passInput = (EditText) recommendLayout.findViewById(R.id.profile_input_pass);
					final EditText nickInput = (EditText) recommendLayout.findViewById(R.id.profile_input_nick);
					final CheckBox checkbox = (CheckBox) recommendLayout.findViewById(R.id.profile_checkbox_newsletter);
					
					mailInput.setText(initialValues[0]);
					passInput.setText(initialValues[1]);
					nickInput.setText(initialValues[2]);
					checkbox.setText(labels[3]);
					checkbox.setChecked(initialValues.length > 3 && String.valueOf(true).equals(initialValues[3]));
					
					Button button = (Button) recommendLayout.findViewById(R.id.profile_send);
					button.setText(wcs[0].name);
					button.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							// Nothing is sent unless mail, password and nick are all non-empty.
							// The table holds the Editable objects for the three text fields and
							// "true" or "false" for the checkbox; Hashtable rejects null keys, so
							// params[0..3] must not be null.
							if (mailInput != null && mailInput.getText() != null && mailInput.getText().length() > 0 && 
									passInput != null && passInput.getText() != null && passInput.getText().length() > 0 &&
									nickInput != null && nickInput.getText() != null && nickInput.getText().length() > 0) {
								Hashtable h = new Hashtable();
								h.put(params[0], mailInput.getText());
								h.put(params[1], passInput.getText());
								h.put(params[2], nickInput.getText());
								h.put(params[3], String.valueOf(checkbox.isChecked()));
								gm.getWrapperController().menuAction(wcs[0].id, h);
							}
						}
					});

					LinearLayout contentBoxes = wrapWithScrollView();
					contentBoxes.addView(recommendLayout);
					
					playButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
					playButton.setVisibility(View.INVISIBLE);
					navButtonHome.setVisibility(View.VISIBLE);
					navButtonNext.setVisibility(View.INVISIBLE);
					navButtonPrev.setVisibility(View.INVISIBLE);
					mainMenuLayout.setVisibility(View.VISIBLE);
				}
				else if (msg.getData().containsKey("recommend_menu")) {
					// Fills the title, the SMS text and the number-field label, then shows the
					// form inside a scroll view with only the home button visible.
					String title = msg.getData().getString("title");
					String numberFieldLabel = msg.getData().getString("numberFieldLabel");
					String smsText = msg.getData().getString("smsText");
					final WCommand[] wcs = (WCommand[]) msg.getData().getSerializable("wcs");
					final String param = msg.getData().getString("param");
					LinearLayout recommendLayout = (LinearLayout) inflater.inflate(R.layout.menu_recommend, null);
					TextView titleView = (TextView) recommendLayout.findViewById(R.id.recommend_title);
					titleView.setText(title);
					TextView text = (TextView) recommendLayout.findViewById(R.id.recommend_text);
					text.setText(smsText);
					TextView text2 = (TextView) recommendLayout.findViewById(R.id.recommend_input_title);
					text2.setText(numberFieldLabel);
					final EditText editText = (EditText) recommendLayout.findViewById(R.id.recommend_sms_number);
					Button button = (Button) recommendLayout.findViewById(R.id.recommend_send);
					button.setText(wcs[0].name);
					button.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							Hashtable h = new Hashtable();
							h.put(param, editText.getText());
							gm.getWrapperController().menuAction(107, h);
						}
					});

					LinearLayout contentBoxes = wrapWithScrollView();
					contentBoxes.addView(recommendLayout);
					playButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
					playButton.setVisibility(View.INVISIBLE);
					navButtonNext.setVisibility(View.INVISIBLE);
					navButtonPrev.setVisibility(View.INVISIBLE);
					navButtonHome.setVisibility(View.VISIBLE);
					mainMenuLayout.setVisibility(View.VISIBLE);
				}
				else if (msg.getData().containsKey("text_menu")) {
					// The box is added only when title is not null; the navigation buttons are set
					// up either way.
					String title = msg.getData().getString("title");
					ButtonControl[] bc = (ButtonControl[]) msg.getData().getSerializable("bc");
					LinearLayout contentBoxes = wrapWithScrollView();
					if(title != null) {
						LinearLayout content = (LinearLayout) inflater.inflate(R.layout.main_content_box, null);
						TextView tv = (TextView) content.findViewById(R.id.content_box_title);
						tv.setText(title);
						TextView tv1 = (TextView) content.findViewById(R.id.content_box_text);
						tv1.setText(bc[0].getText());
						ImageView iv = (ImageView) content.findViewById(R.id.content_box_image);
						if (bc[0].getImgBase64() != null) {
							iv.setImageBitmap(GameLogic.getImageFromString(bc[0].getImgBase64()).getBitmap());
							iv.setVisibility(View.VISIBLE);
						}
						else {
							iv.setVisibility(View.INVISIBLE);
						}
						ImageButton ib = (ImageButton) content.findViewById(R.id.content_box_more);
						// The "more" button appears only when the URL has non-blank text, and it
						// sends action 106 without the URL.
						if (bc[0].getUrl() != null && bc[0].getUrl().trim().length() > 0 ) {
							ib.setVisibility(View.VISIBLE);
							ib.setOnClickListener(new View.OnClickListener() {
								public void onClick(View view) {
									gm.getWrapperController().menuAction(106);
								}
							});
						}
						else {
							ib.setVisibility(View.INVISIBLE);
						}

						contentBoxes.addView(content);
					}
					playButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
					playButton.setVisibility(View.INVISIBLE);
					navButtonHome.setVisibility(View.VISIBLE);
					navButtonHome.setVisibility(View.VISIBLE);
					if(gm.findCommand(104)) {
						navButtonNext.setVisibility(View.VISIBLE);
					}
					else {
						navButtonNext.setVisibility(View.INVISIBLE);
					}
					if(gm.findCommand(105)) {
						navButtonPrev.setVisibility(View.VISIBLE);
					}
					else {
						navButtonPrev.setVisibility(View.INVISIBLE);
					}
					mainMenuLayout.setVisibility(View.VISIBLE);
				}
				else if (msg.getData().containsKey("show_popup")) {
					// With questionHides at 0 and then 1, the popup is answered at once: wcs[1]
					// when there are two commands, else wcs[0]. From the third popup on, a dialog
					// is shown and the counter no longer changes.
					String text = msg.getData().getString("text");
					final WCommand[] wcs = (WCommand[]) msg.getData().getSerializable("wcs");
					if(questionHides < 2) {
						if (wcs.length > 1) {
							gm.getWrapperController().menuAction(wcs[1].id);
							questionHides++;
						}
						else {
							gm.getWrapperController().menuAction(wcs[0].id);
							questionHides++;
						}
					}
					else {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage(text)
						.setCancelable(false)
						.setPositiveButton(wcs[0].name, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								gm.getWrapperController().menuAction(wcs[0].id);
							}
						});
						if (wcs.length > 1) {
							builder.setNegativeButton(wcs[1].name, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									gm.getWrapperController().menuAction(wcs[1].id);
									dialog.cancel();
								}
							});
						}
						builder.create().show();
					}
				}
				else if (msg.getData().containsKey("sms_popup")) {
					// Shows the text in a non-cancelable alert whose only button closes it.
					String text = msg.getData().getString("text");
					String buttonLabel = msg.getData().getString("buttonlabel");
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(text)
					.setCancelable(false)
					.setNegativeButton(buttonLabel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					builder.create().show();
				}
				else if (msg.getData().containsKey("operators_menu")) {

					// Shows the labels as a dialog list; choosing one sets its selectedTab entry
					// and sends action 101. The cancel button appears only when command 103
					// exists, and it takes its label from wcs[1], so wcs then needs two entries.
					String title = msg.getData().getString("title");
					String[] labels = msg.getData().getStringArray("labels");
					selectedTab = new boolean[labels.length];

					final WCommand[] wcs = (WCommand[]) msg.getData().getSerializable("wcs");

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(title).setItems(labels, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							selectedTab[item] = true;
							gm.getWrapperController().menuAction(101,selectedTab);
						}
					}).setCancelable(false);
					if (gm.findCommand(103)) {
						builder.setNegativeButton(wcs[1].name, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								gm.getWrapperController().menuAction(103);
								dialog.cancel();
							}
						});
					}
					builder.create().show();
				} else if (msg.getData().containsKey("publish_stream")) {
					final Bundle b = msg.getData();
					b.remove("publish_stream");
					Main.facebook.authorize(Main.this, new String[] { "publish_stream" }, new Facebook.DialogListener() {
						public void onComplete(Bundle bundle) {
							publishStream(b, Main.this);
						}
						public void onFacebookError(FacebookError fe) {
						}
						public void onError(DialogError de) {
						}
						public void onCancel() {
						}
					});
				} else if(msg.getData().containsKey("numberFieldLabel")) {
					// Reached only by numberFieldLabel(); recommend_menu also carries this key but
					// is matched earlier in the chain.
					final String numberFieldLabel = msg.getData().getString("numberFieldLabel");
					phoneNumberField.setHint(numberFieldLabel);
				} 
				// touch menu messages
				else {
					handleTouchMenuMessageAction(msg);
				}
			}
		};
	}

	/**
	 * Makes the phone number field visible; its hint comes from numberFieldLabel messages.
	 */
	public void showPhoneInput() {
		phoneNumberField.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the phone field and clears any number typed into it.
	 */
	public void hidePhoneInput() {
		phoneNumberField.setVisibility(View.INVISIBLE);
		phoneNumberField.setText("");
	}

	/**
	 * Builds the frame used as the content view: the MainView's root view, an empty layout, the
	 * phone field 86 px from the top, and the hidden wrapper menu above them. It also assigns
	 * inflater, the navigation widgets and progressDialog, which the handler needs later.
	 */
	private void initPhoneInput() {
		LinearLayout logonLayout = new LinearLayout(this);
		setContentView(mainLayout);

		phoneNumberField = new EditText(this);
		phoneNumberLayout = new LinearLayout(this);
		phoneNumberField.setText("");
		phoneNumberField.setWidth(320);
		phoneNumberField.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneNumberField.setVisibility(View.INVISIBLE);

		phoneNumberLayout.setPadding(0, 86, 0, 0);
		phoneNumberLayout.addView(phoneNumberField);

		// The field starts hidden and empty.
		hidePhoneInput();

		mainLayout.addView(mainView.getRootView());
		mainLayout.addView(logonLayout);
		mainLayout.addView(phoneNumberLayout);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainMenuLayout = (FrameLayout) inflater.inflate(R.layout.main_layout, null);
		playButton = (LinearLayout) mainMenuLayout.findViewById(R.id.play_button);
		navButtonHome = (ImageButton) mainMenuLayout.findViewById(R.id.navigation_home);
		navButtonNext = (ImageButton) mainMenuLayout.findViewById(R.id.navigation_right);
		navButtonPrev = (ImageButton) mainMenuLayout.findViewById(R.id.navigation_left);
		navBar = (LinearLayout) mainMenuLayout.findViewById(R.id.navigation_bar);
		mainMenuLayout.setVisibility(View.INVISIBLE);
		progressDialog = new ProgressDialog(context);
		mainLayout.addView(mainMenuLayout);
		setContentView(mainLayout);
	}

	/**
	 * Makes the level and ranking lists fully transparent with no dividers or selector, and adds
	 * them, the nick field and the two text views on top of the frame. Only the level list reacts
	 * to clicks, through onListItemClick.
	 */
	private void prepareTouchMenuViews() {
		levelsView = new ListView(this);
		levelsView.setFadingEdgeLength(0);
		levelsView.setCacheColorHint(Color.TRANSPARENT);
		levelsView.setBackgroundColor(Color.TRANSPARENT);
		levelsView.setSelector(R.color.transparent);
		levelsView.setDividerHeight(0);
		levelsView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView av, View v, int pos, long id) {
				onListItemClick(v, pos, id);
			};
		});

		rankingView = new ListView(this);
		rankingView.setFadingEdgeLength(0);
		rankingView.setCacheColorHint(Color.TRANSPARENT);
		rankingView.setBackgroundColor(Color.TRANSPARENT);
		rankingView.setSelector(R.color.transparent);
		rankingView.setDividerHeight(0);

		nickLayout = new LinearLayout(this);
		// The first Back press clears focus from the field and is consumed, so it does not reach
		// the activity; other keys behave as usual.
		nickField = new EditText(this) {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				boolean result;
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					clearFocus();
					result = true;
				}
				else {
					result = super.onKeyDown(keyCode, event);
				}
				return result;
			}
		};
		nickField.setText("");
		int fieldMargin = GameLogic.width / 5;
		// Three fifths of the game width; SHOW_ENTER_NICK_FIELD later widens it to four fifths.
		nickField.setWidth(GameLogic.width * 3 / 5);
		nickField.setInputType(InputType.TYPE_CLASS_TEXT);
		nickField.setVisibility(View.INVISIBLE);

		nickField.addTextChangedListener(new TextWatcher() {

			// Menu buttons stay locked while the trimmed text is blank. beforeTextChanged sees the
			// old text and onTextChanged the new, and the latter runs last, so the final lock
			// state follows the new text.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && s.toString().trim().length() > 0) {
					GameLogic.touchMenuController.mainMenuManager.unlockMenuButtons();
				} else {
					GameLogic.touchMenuController.mainMenuManager.lockMenuButtons();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (s != null && s.toString().trim().length() > 0) {
					GameLogic.touchMenuController.mainMenuManager.unlockMenuButtons();
				} else {
					GameLogic.touchMenuController.mainMenuManager.lockMenuButtons();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		nickLayout.addView(nickField);

		// Starting size only; SHOW_LEVELS_VIEW and SHOW_RANKING_VIEW replace these params with
		// FrameLayout params built from the menu geometry.
		LayoutParams layoutParams = new LayoutParams(100, 200, Gravity.TOP);

		addContentView(levelsView, layoutParams);
		addContentView(rankingView, layoutParams);
		addContentView(nickLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		// Both lists stay GONE until a SHOW message arrives, so they take no space in the frame.
		levelsView.setVisibility(View.GONE);
		rankingView.setVisibility(View.GONE);

		// Text views are static; each new activity makes its own and adds them to its window.
		// Placeholder text is replaced by UPDATE messages.
		if (scrollableTextComponent == null || scrollableTextComponent.getContext() != this) {
			scrollableTextComponent = new TextView(this);
			scrollableTextComponent.setText("Lorem ipsum sit dolor bla bla bla:");

			scrollableTextComponent.setVisibility(View.GONE);
			scrollableTextComponent.setTextColor(Color.WHITE);
			scrollableTextComponent.setGravity(Gravity.CENTER);
			scrollableTextComponent.setTypeface(Typeface.DEFAULT_BOLD);
			scrollableTextComponent.setPadding(0, 0, 0, 0);
			scrollableTextComponent.setTextSize(14f);
			scrollableTextComponent.setVerticalFadingEdgeEnabled(true);
			scrollableTextComponent.setScrollContainer(true);
			scrollableTextComponent.setMovementMethod(new ScrollingMovementMethod());

			// 265 by 330 is the initial size; the SET_..._POSITION messages replace these params.
			addContentView(scrollableTextComponent, new ViewGroup.LayoutParams(
					265,
					330));
		}

		if (medalText == null || medalText.getContext() != this) {
			medalText = new TextView(this);
			medalText.setText("Lorem ipsum sit dolor bla bla bla:");

			medalText.setVisibility(View.GONE);
			medalText.setTextColor(Color.WHITE);
			medalText.setGravity(Gravity.CENTER);
			medalText.setTypeface(Typeface.DEFAULT_BOLD);
			medalText.setPadding(0, 0, 0, 0);
			medalText.setTextSize(15f);
			medalText.setVerticalFadingEdgeEnabled(true);
			medalText.setScrollContainer(true);
			medalText.setMovementMethod(new ScrollingMovementMethod());

			addContentView(medalText, new ViewGroup.LayoutParams(
					265,
					330));
		}
	}

	/**
	 * Height from the menu top down to 20 px above the back button: with backButtonY 700 and
	 * menuStartY 150, this gives 700 - 20 - 150 = 530.
	 */
	private int getRankingsViewHeight() {
		return TouchMenuController.backButtonY - 20 - getListViewTopMargin();
	}

	private int getLevelsListViewHeight() {
		return TouchMenuController.backButtonY - 20 - getListViewTopMargin();
	}

	private int getListViewTopMargin() {
		return TouchMenuController.menuStartY;
	}

	/**
	 * Centers the 275-wide level row drawable: with width 480 and intrinsic width 275, this gives
	 * (480 - 275) / 2 = 102 after integer division.
	 */
	private int getListViewLeftMargin() {
		return (GameLogic.width - this.getResources().getDrawable(R.drawable.m_levelnum_275x52).getIntrinsicWidth()) / 2;
	}

	/**
	 * Runs on the UI thread for every message without a marker key; a missing "action" reads as 0
	 * and reaches default.
	 */
	private void handleTouchMenuMessageAction(Message msg) {
		int action = msg.getData().getInt("action");
		switch (action) {
		case SHOW_ENTER_NICK_FIELD: {
			// With width 480 and height 800, the field is 384 wide with 80 px side padding, and
			// the top padding is 400 - 114 = 286.
			int fieldW = GameLogic.width * 4 / 5;
			nickField.setWidth(fieldW);
			int leftPadding = GameLogic.width / 6;
			nickLayout.setPadding(leftPadding, GameLogic.height / 2 - GameLogic.height / 7, leftPadding, 0);
			String nick = msg.getData().getString("nick");
			// A non-empty nick fills the field; otherwise the field is left as it is and only the
			// hint is set.
			if (nick != null && !nick.equals("")) {
				nickField.setText(nick);
			} else {
				nickField.setHint(GameLogic.strings[96]);
			}
			nickField.setVisibility(View.VISIBLE);
			break;
		}
		case HIDE_ENTER_NICK_FIELD: {
			nickField.setVisibility(View.INVISIBLE);
			break;
		}
		case SHOW_TEXT_COMPONENT: {
			scrollableTextComponent.setVisibility(View.VISIBLE);
			scrollableTextComponent.setGravity(Gravity.CENTER);
			break;
		}
		case HIDE_TEXT_COMPONENT: {
			scrollableTextComponent.setVisibility(View.GONE);
			break;
		}
		case UPDATE_TEXT_COMPONENT: {
			String updateText = msg.getData().getString("updateMsg");
			scrollableTextComponent.setText(updateText);
			scrollableTextComponent.setGravity(Gravity.CENTER);
			break;
		}
		// Only the left and top margins place the view. The text size and gravity are reset to the
		// defaults used elsewhere, and the view scrolls back to the top.
		case SET_TEXT_COMPONENT_POSITION: {
			FrameLayout.LayoutParams textComponentViewLayoutParams = new FrameLayout.LayoutParams(
					msg.getData().getInt("width"), msg.getData().getInt("height"), Gravity.NO_GRAVITY);
			textComponentViewLayoutParams.setMargins(msg.getData().getInt("x"), msg.getData().getInt("y"), 0, 0);
			scrollableTextComponent.setTextSize(14f);
			scrollableTextComponent.setPadding(0, 0, 0, 0);
			scrollableTextComponent.setLayoutParams(textComponentViewLayoutParams);
			scrollableTextComponent.setGravity(Gravity.CENTER);
			scrollableTextComponent.scrollTo(0, 0);
			break;
		}
		// Shows the medal text centered horizontally only, unlike the scrollable text, which is
		// fully centered.
		case SHOW_MEDAL_TEXT: {
			medalText.setVisibility(View.VISIBLE);
			medalText.setGravity(Gravity.CENTER_HORIZONTAL);
			break;
		}
		case HIDE_MEDAL_TEXT: {
			medalText.setVisibility(View.GONE);
			break;
		}
		case UPDATE_MEDAL_TEXT: {
			String updatedMedalText = msg.getData().getString("updateMsg");
			medalText.setText(updatedMedalText);
			break;
		}
		// The int sent under "updateMsg" is the player number that chooses the highlighted ranking
		// row.
		case CREATE_RANKING_VIEW: {
			createLeaderboards(msg.getData().getInt("updateMsg"));
			break;
		}
		case CREATE_LEVELS_VIEW: {
			createLevels(msg.getData().getInt("updateMsg"));
			break;
		}
		// Same placement rule as SET_TEXT_COMPONENT_POSITION, but the text size is left unchanged.
		case SET_MEDAL_TEXT_POSITION: {
			FrameLayout.LayoutParams medalTextViewLayoutParams = new FrameLayout.LayoutParams(
					msg.getData().getInt("width"), msg.getData().getInt("height"), Gravity.NO_GRAVITY);
			medalTextViewLayoutParams.setMargins(msg.getData().getInt("x"), msg.getData().getInt("y"), 0, 0);
			medalText.setPadding(0, 0, 0, 0);
			medalText.setLayoutParams(medalTextViewLayoutParams);
			medalText.scrollTo(0, 0);
			break;
		}
		case SET_TEXT_COMPONENT_FOR_ABOUT_MENU: {
			// The view is 20 px smaller than the txtWindow2m image in each direction, and its left
			// margin is the image's centered x plus 10, which gives a 10 px inset inside the
			// window.
			FrameLayout.LayoutParams textComponentAboutMenuLayoutParams = new FrameLayout.LayoutParams(
					MainView.gl.txtWindow2m.getWidth() - 20, MainView.gl.txtWindow2m.getHeight() - 20, Gravity.NO_GRAVITY);

			textComponentAboutMenuLayoutParams.setMargins((GameLogic.width - MainView.gl.txtWindow2m.getWidth()) / 2 + 10,
					TouchMenuController.menuStartY + 10,
					(GameLogic.width - MainView.gl.txtWindow2m.getWidth()) / 2 + MainView.gl.txtWindow2m.getWidth() - 10,
					GameLogic.height - TouchMenuController.menuStartY + MainView.gl.txtWindow2m.getHeight() - 10);
			// Uses a smaller 13-point text with horizontal centering only, so long text starts at
			// the top.
			scrollableTextComponent.setTextSize(13f);
			scrollableTextComponent.setPadding(0, 0, 0, 0);
			scrollableTextComponent.setLayoutParams(textComponentAboutMenuLayoutParams);
			scrollableTextComponent.setGravity(Gravity.CENTER_HORIZONTAL);
			scrollableTextComponent.setVerticalFadingEdgeEnabled(true);
			scrollableTextComponent.scrollTo(0, 0);
			break;
		}
		case SHOW_LEVELS_VIEW: {
			// The width wraps the rows; the height and margins come from the back button and menu
			// start positions.
			FrameLayout.LayoutParams levelsViewLayoutParams = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, getLevelsListViewHeight(), Gravity.NO_GRAVITY);

			levelsViewLayoutParams.setMargins(getListViewLeftMargin(), getListViewTopMargin(), 0, 0);
			levelsView.setLayoutParams(levelsViewLayoutParams);

			levelsView.setVisibility(View.VISIBLE);
			break;
		}
		case HIDE_LEVELS_VIEW: {
			levelsView.setVisibility(View.GONE);
			break;
		}
		case SET_LEVELS_VIEW_SELECTION: {
			int pageNum = msg.getData().getInt("value");
			levelsView.setSelection(pageNum);
			break;
		}
		case SHOW_RANKING_VIEW: {
			// Same placement as the level list. stackFromBottom makes rows fill upward from the
			// bottom of the view.
			FrameLayout.LayoutParams themesViewLayoutParams = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, getRankingsViewHeight(), Gravity.NO_GRAVITY);

			themesViewLayoutParams.setMargins(getListViewLeftMargin(), getListViewTopMargin(), 0, 0);
			rankingView.setLayoutParams(themesViewLayoutParams);

			rankingView.setVisibility(View.VISIBLE);
			rankingView.setStackFromBottom(true);
			break;
		}
		case HIDE_RANKING_VIEW: {
			rankingView.setVisibility(View.GONE);
			break;
		}
		case SET_RANKING_VIEW_SELECTION: {
			int pageNum = msg.getData().getInt("value");
			rankingView.setSelection(pageNum);
			break;
		}
		case SHOW_LANGUAGES_DIALOG: {
			// Both the list and the lookup on click use MainView.gl.getLanguageNames(); after the
			// change, the main menu labels are redrawn in the new language.
			AlertDialog.Builder builder = new AlertDialog.Builder(MainView.context);
			builder.setTitle(GameLogic.strings[4]).setItems(MainView.gl.getLanguageNames(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					MainView.gl.changeLanguage(MainView.gl.getLanguageNames()[item]);
					GameLogic.touchMenuController.mainMenuManager.updateItemLabelsLanguage();
				}
			});
			builder.create().show();
			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * Posts a nextView message; the handler accepts only 0 (hide nick input) and 1 (show it).
	 */
	public static void changeView(int nextView) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("nextView", nextView);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * The bundle carries no marker key or "action", so the handler passes it to
	 * handleTouchMenuMessageAction, where it reads as action 0. labels[0] is logged on the
	 * caller's thread, so labels must hold at least one entry.
	 */
	public static void setTexts(String[] labels, String[] initialValues, int[] fieldTypes) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putStringArray("labels", labels);
		b.putStringArray("initialValues", initialValues);
		b.putIntArray("fieldTypes", fieldTypes);
		msg.setData(b);
		mHandler.sendMessage(msg);
		Log.d("setTexts", "labels"+labels[0]);
	}

	/**
	 * Sets the phone field's hint through the final marker branch of the handler.
	 */
	public static void numberFieldLabel(String numberFieldLabel){
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("numberFieldLabel", numberFieldLabel);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * Posts only a "title" key, which none of the marker checks look for, so it ends in
	 * handleTouchMenuMessageAction as action 0.
	 */
	public static void setTitle(String title) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("title", title);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * The names are put in the bundle, but the dialog reads its list from
	 * MainView.gl.getLanguageNames().
	 */
	public static void showLanguagesDialog(String[] languageNames) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("action", SHOW_LANGUAGES_DIALOG);
		b.putStringArray("languages", languageNames);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	public static void showLevelsView() {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("action", SHOW_LEVELS_VIEW);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	public static void hideLevelsView() {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("action", HIDE_LEVELS_VIEW);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	public static void showRankingView() {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("action", SHOW_RANKING_VIEW);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * When nick is null or blank, menu buttons are locked right away on the caller's thread,
	 * before the field even appears; typing a non-blank nick unlocks them through the text
	 * watcher.
	 */
	public static void showEnterNickField(String nick) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("action", SHOW_ENTER_NICK_FIELD);
		b.putString("nick", nick);
		msg.setData(b);
		if (nick == null || nick.toString().trim().length() == 0) {
			GameLogic.touchMenuController.mainMenuManager.lockMenuButtons();
		}
		mHandler.sendMessage(msg);
	}

	public static void hideEnterNickField() {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("action", HIDE_ENTER_NICK_FIELD);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	public static void hideRankingView() {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("action", HIDE_RANKING_VIEW);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	public static void setLevelsViewSelection(int pageNum) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("action", SET_LEVELS_VIEW_SELECTION);
		b.putInt("value", pageNum);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	public static void setRankingViewSelection(int pageNum) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("action", SET_RANKING_VIEW_SELECTION);
		b.putInt("value", pageNum);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * Posts SHOW_TEXT_COMPONENT; it is synchronized on the Main class, like the other show/hide
	 * posters marked synchronized.
	 */
	public synchronized static void showTextComponent() {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("action", SHOW_TEXT_COMPONENT);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	public synchronized static void hideTextComponent() {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("action", HIDE_TEXT_COMPONENT);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	public synchronized static void showMedalText() {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("action", SHOW_MEDAL_TEXT);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	public synchronized static void hideMedalText() {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("action", HIDE_MEDAL_TEXT);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * The new text is applied on the UI thread and the view is centered again.
	 */
	public static void updateTextComponent(String value) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("action", UPDATE_TEXT_COMPONENT);
		b.putString("updateMsg", value);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	public static void updateMedalText(String value) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("action", UPDATE_MEDAL_TEXT);
		b.putString("updateMsg", value);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * x and y become the left and top margins of the text view inside the frame, and width and
	 * height its size.
	 */
	public static void setTextComponentDimensions(int x, int y, int width, int height) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("action", SET_TEXT_COMPONENT_POSITION);
		b.putInt("x", x);
		b.putInt("y", y);
		b.putInt("width", width);
		b.putInt("height", height);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * Same as setTextComponentDimensions but for the medal text.
	 */
	public static void setMedalTextComponentDimensions(int x, int y, int width, int height) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("action", SET_MEDAL_TEXT_POSITION);
		b.putInt("x", x);
		b.putInt("y", y);
		b.putInt("width", width);
		b.putInt("height", height);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * The size and position are derived from txtWindow2m and the menu start when the message is
	 * handled.
	 */
	public synchronized static void setTextComponentPropertiesForAboutMenu() {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("action", SET_TEXT_COMPONENT_FOR_ABOUT_MENU);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * Builds ten rows from GameLogic.strings[144] to strings[153] and highlights row 9 -
	 * playerNum: playerNum 0 marks the last row and 9 the first. A value outside 0 to 9 highlights
	 * none. It sets an adapter, so it must run on the UI thread.
	 */
	public static void createLeaderboards(int playerNum) {
		int stringNum = 144;
		List<MenuLeaderboardRow> l = new ArrayList<MenuLeaderboardRow>();
		for (int i = 0; i < 10; ++i) {
			if (i == (9 - playerNum)) {
				l.add(new MenuLeaderboardRow(GameLogic.strings[stringNum + i], true));
			}
			else {
				l.add(new MenuLeaderboardRow(GameLogic.strings[stringNum + i], false));
			}
		}
		rankingView.setAdapter(new RankingImageAdapter(main, l));
	}

	/**
	 * The selected row comes from gt.activeLevelCampaign, not from the argument, and
	 * MainView.gl.selectedLevel is set to it. With activeLevelCampaign 3, rows 0 and 1 get the
	 * plain drawable and 100, row 2 the selected drawable, and rows 3 to 19 the locked drawable.
	 */
	public static void createLevels(int selectedLevel) {
		int maxLevelNum = 20;
		GameTemplate gt = (GameTemplate) MainView.gl.getGameTemplate();
		MainView.gl.selectedLevel = gt.activeLevelCampaign - 1;
		List<LevelRow> l = new ArrayList<LevelRow>();
		for (int i = 0; i < maxLevelNum; ++i) {
			if ((gt.activeLevelCampaign - 1) < i) {
				l.add(new LevelRow(GameLogic.strings[58] + " " + (i + 1), false, true, 50, R.drawable.m_levelnumlocked_275x52));
			}
			else if ((gt.activeLevelCampaign - 1) == i) {
				l.add(new LevelRow(GameLogic.strings[58] + " " + (i + 1), true, false, 50, R.drawable.m_levelnumselected_275x52));
			}
			else {
				l.add(new LevelRow(GameLogic.strings[58] + " " + (i + 1), false, false, 100, R.drawable.m_levelnum_275x52));
			}
		}

		levelsView.setAdapter(new LevelsImageAdapter(main, l));

	}

	/**
	 * putInt unboxes playerNum, so passing null throws NullPointerException on the caller's
	 * thread.
	 */
	public static void createRankingView(Integer playerNum) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("action", CREATE_RANKING_VIEW);
		b.putInt("updateMsg", playerNum);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * The value is carried under "updateMsg" and passed on to createLevels.
	 */
	public static void createLevelsView(Integer selectedLevel) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("action", CREATE_LEVELS_VIEW);
		b.putInt("updateMsg", selectedLevel);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * Only rows up to activeLevelCampaign - 1 react. The previous selection is cleared in its row
	 * model and, when that row is on screen, in its view: with first visible position 2,
	 * selectedLevel 4 and 6 children, child 4 - 2 = 2 is reset.
	 */
	protected void onListItemClick(View v, int pos, long id) {
		Log.i("ASDASDAS", "onListItemClick id=" + id + " selectedLevel=" + MainView.gl.selectedLevel);
		Resources res = getResources();
		GameTemplate gt = (GameTemplate) MainView.gl.getGameTemplate();

		// When startDelayedCampaignGame runs, selectedLevel still holds the previous row; the
		// clicked position is stored only afterwards.
		if ((gt.activeLevelCampaign - 1) >= pos) {
			((LevelRow) levelsView.getAdapter().getItem(MainView.gl.selectedLevel)).setSelected(false);
			//First make sure our item is visible on the List
			if ((levelsView.getFirstVisiblePosition() <= MainView.gl.selectedLevel) && (MainView.gl.selectedLevel < (levelsView.getChildCount() + levelsView.getFirstVisiblePosition()))) {
				//Get our item
				View selectedView = levelsView.getChildAt(MainView.gl.selectedLevel - levelsView.getFirstVisiblePosition());
				// getChildAt can return null for an index outside the current children, and then
				// the background change is skipped.
				if (selectedView != null) {
					selectedView.setBackgroundDrawable(res.getDrawable(R.drawable.m_levelnum_275x52));
				}
			}

			((LevelRow) levelsView.getAdapter().getItem(pos)).setSelected(true);
			MainView.gl.startDelayedCampaignGame();
			MainView.gl.selectedLevel = pos;
			// The clicked view gets the selected background directly, because the adapter is not
			// asked to redraw the row.
			v.setBackgroundDrawable(res.getDrawable(R.drawable.m_levelnumselected_275x52));
		}
	}
}
