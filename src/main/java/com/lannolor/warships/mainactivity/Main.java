/*
 * Hosts the game's drawing surface and the native Android widgets laid over it: wrapper menus,
 * dialogs, text panels, level and ranking lists, and the nick and phone fields. Game code calls
 * the static methods, which pack their arguments into a Bundle and post it to the single Handler
 * built in onCreate. Because that Handler is created on the activity's main thread, each view
 * change runs later on the UI thread, whichever thread posted it. handleMessage tests the bundle
 * for marker keys in a fixed order, and any bundle without one goes to
 * handleTouchMenuMessageAction, which switches on an int "action". The static fields share views,
 * tab data and the handler across these paths. So onCreate must finish before any poster is
 * called, and createTabs must be handled before the first main menu.
 */
package com.lannolor.warships.mainactivity;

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
import android.widget.AbsListView;
import android.widget.AdapterView;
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
 * Every field and most methods are static, so game code can reach the activity without holding a
 * reference to it; onCreate fills in the shared references.
 */
public class Main extends Activity {	
	
	/**
	 * Values for changeView's "nextView" key. The handler maps them to showNickInput and
	 * hideNickInput, which act on the _edit field, not on phoneNumberField.
	 */
	public static final int HIDE_PHONE_INPUT = 0;
	public static final int SHOW_PHONE_INPUT = 1;
	
	/**
	 * Codes carried under the "action" key and handled in handleTouchMenuMessageAction. They share
	 * numeric values with the "nextView" codes, such as 1, but never clash because the two sets
	 * travel under different bundle keys.
	 */
	public static final int HIDE_TEXT_COMPONENT = 2;
	public static final int SHOW_TEXT_COMPONENT = 1;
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
		
	/**
	 * Set to this activity in onCreate so static code can reach it. A later onCreate overwrites
	 * them with the newer instance.
	 */
	public static Activity activityMain;
	public static Main main;
	/**
	 * Read by the navigation, tab, list, profile, recommend, text-menu and popup click listeners,
	 * so it must be assigned before any of those widgets can be tapped.
	 */
	public static GameLogic gm; 
	public static boolean horizontal;
    
    /**
     * Nick text field inflated with R.layout.main; showNickInput and hideNickInput toggle it.
     */
    public static EditText _edit;
    public static InputMethodManager imm; 
    
    /**
     * Credentials passed to TapjoyConnect.requestTapjoyConnect during onCreate.
     */
    private static final String TAPJOY_APP_ID = "YOUR_TAPJOY_APP_ID";
    private static final String TAPJOY_SECRET_KEY = "YOUR_TAPJOY_SECRET_KEY";
    
    public static EditText nickField;
    public static LinearLayout nickLayout;
    public static ListView levelsView;
    public static ListView rankingView;
    public static TextView scrollableTextComponent;
    public static TextView medalText;
    
	public static String MORE_GAMES_URL;
    public static boolean SHOW_LINK = false, oldMenu = false;
	/**
	 * Created in initPhoneInput. The handler dismisses it at the start of every message, so the
	 * spinner from showProgressBar stays up only until the next posted message of any kind.
	 */
	public static ProgressDialog progressDialog;
	
	/**
	 * Root container built in onCreate. As a FrameLayout it stacks its children, so views added
	 * later are drawn above the game view.
	 */
	private FrameLayout mainLayout;
	private MainView mainView;
	/**
	 * Null until onCreate assigns it. Any static poster called before that throws
	 * NullPointerException at obtainMessage.
	 */
	private static Handler mHandler;

	/**
	 * Last orientation decided by onConfigurationChanged and passed to
	 * MainView.showLandscapeWindow.
	 */
	public boolean landscapeMode;
	
	public static int screenHeight;
	public static int screenWidth;
	
	public static int orientation;
	LinearLayout linear;
	
	public static Image titleImg;
	/**
	 * Index 0 is the play button's tab and indices 1 to 5 back the five menu buttons, so the array
	 * must hold at least six entries before create_tabs is handled or any of those buttons is
	 * tapped.
	 */
	public static TabControl[] menuTabs;
	/**
	 * One flag per list entry, rebuilt by the list and operator menus and sent whole with command
	 * 101 when an entry is picked.
	 */
	public static boolean[] selectedTab;
	
	public static String version;

	public static Context context;
	
	public static Facebook facebook;
	
	public static EditText phoneNumberField;
	public static LinearLayout phoneNumberLayout;
	
	public static FrameLayout fl;
	public static boolean wantQuit;
	
	View lastViewSelected;
	
	/**
	 * Inflated from R.layout.main_layout and added on top of mainLayout; it stays INVISIBLE until
	 * a menu message shows it and hide_menu hides it again.
	 */
	public static FrameLayout mainMenuLayout;
	public static LayoutInflater inflater;
	public static Button menuButton1, menuButton2, menuButton3, menuButton4, menuButton5;
	public static ImageButton navButtonHome, navButtonNext, navButtonPrev;
	public static LinearLayout navBar;
	public static LinearLayout playButton;
	
	/**
	 * Counts popups answered automatically. Reset only in onCreate, so after the first two
	 * show_popup messages every later one is displayed.
	 */
	private static int questionHides;
	
	/**
	 * Runs on the UI thread via changeView(SHOW_PHONE_INPUT); string 96 serves as the hint.
	 */
	public void showNickInput() {
		_edit.setVisibility(View.VISIBLE);
		_edit.setHint(GameLogic.strings[96]);
	}
	
	/**
	 * Clearing the text means the next showNickInput starts with an empty field and shows its
	 * hint.
	 */
	public void hideNickInput() {
		_edit.setVisibility(View.INVISIBLE);
		_edit.setText("");
	}

	/**
	 * Only a marker flag goes into the bundle; no game state is saved here, and onCreate does not
	 * read the flag.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Use only for storing to bundle small amount of data
	    super.onSaveInstanceState(outState);
	    outState.putBoolean("saved", true);
	}
	
	/**
	 * Pauses the surface and sets MainView.stopBuffering; onResume undoes both in the same order.
	 */
	@Override
	protected void onPause() {		
		super.onPause();
		mainView.pause();
		MainView.stopBuffering = true;			
	}
	
	/**
	 * Mirrors onPause: the surface resumes first, then buffering is allowed again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mainView.resume();
		MainView.stopBuffering = false;
	}
	
	@Override
	protected void onStop()
	{	   
		super.onStop();
	}
	
	/**
	 * mainView.exit runs after the framework teardown in super.onDestroy.
	 */
	@Override
    protected void onDestroy() {
	    super.onDestroy();
	    mainView.exit();
	}
	
	/**
	 * The first branch also wins when a hardware keyboard is exposed. For example, a portrait
	 * device with its keyboard slid out counts as landscape. If neither test matches,
	 * landscapeMode keeps its previous value.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.keyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			landscapeMode = true;
			mainView.showLandscapeWindow(true);		
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT || newConfig.keyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			landscapeMode = false;
			mainView.showLandscapeWindow(false);
		}
		super.onConfigurationChanged(newConfig);
    }
	
	/**
	 * Hands the URL to whichever app handles ACTION_VIEW. The result is a constant false, not an
	 * outcome; startActivity throws ActivityNotFoundException when no app can open the URI.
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
	 * Swaps whatever content_view held for a fresh ScrollView and returns its inner scroll_content
	 * layout for the caller to fill. content_view is looked up through the activity, so
	 * mainMenuLayout must already be part of the content hierarchy, as initPhoneInput makes it.
	 */
	private LinearLayout wrapWithScrollView() {
		LinearLayout contentView = (LinearLayout)findViewById(R.id.content_view);
		contentView.removeAllViews();
		ScrollView sv = (ScrollView)inflater.inflate(R.layout.scroll_view, null);
		LinearLayout contentBoxes = (LinearLayout)sv.findViewById(R.id.scroll_content);
		contentView.addView(sv);
		return contentBoxes;
	}

	/**
	 * Stores the tabs before posting, so the handler reads the new array. When handled, it labels
	 * buttons 1 to 5 from menuTabs[1] to menuTabs[5] and then attaches all click handlers.
	 */
	public static void createTabs(TabControl[] tabs) {
		menuTabs = tabs;
		Message msg = mHandler.obtainMessage(); 
		Bundle b = new Bundle();
		b.putString("create_tabs", "");
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Maps a tab id to its icon; ids other than 1, 2, 5, 6 and 7 give -1. For example, 3 returns
	 * -1.
	 */
	private static int getResID(int i) {
		int resId = -1;
		switch (i) {
			case 1 : {
				resId = R.drawable.m_news_64x47;
			} break;	
			case 2 : {
				resId = R.drawable.m_leaderboard_64x47;
			} break;
			case 5 : {
				resId = R.drawable.m_control_64x47;
			} break;
			case 6 : {
				resId = R.drawable.m_moregames_64x47;
			} break;
			case 7 : {
				resId = R.drawable.m_social_64x47;
			} break;
		}
		return resId;
	}
	
	/**
	 * The profile branch reads indices 0 to 3 of labels, initialValues and params, and index 0 of
	 * wcommands, so those arrays need at least that many entries.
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
	
	/**
	 * Only hides the wrapper overlay; content_view keeps its children until the next menu replaces
	 * them.
	 */
	public static void hideWrapperMenu() {
		Message msg = mHandler.obtainMessage(); 
		Bundle b = new Bundle();
		b.putString("hide_menu", "");
		msg.setData(b);
		mHandler.sendMessage(msg);		
	}
	
	/**
	 * forceView picks the marker key. "operators_menu" shows labels in a non-cancelable
	 * AlertDialog with no images. "list_menu" builds an in-layout list that can show bitmaps.
	 */
	public static void showListMenu(String title, Bitmap[] bitmaps, String[] labels, boolean forceView, WCommand[] wcs) {
		Message msg = mHandler.obtainMessage(); 
		Bundle b = new Bundle();
		if (forceView) {
			b.putString("operators_menu", "");
		} else {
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
	 * Because the handler dismisses any showing dialog first, a second progress message replaces
	 * the first spinner's message rather than stacking.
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
	 * The send button always issues command 107 with the number under param; wcs[0] supplies only
	 * the button label.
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
	 * The single ButtonControl travels as a one-element array, and the text_menu branch reads it
	 * back as bc[0].
	 */
	public static void showTextMenu(String title, ButtonControl bc, WCommand[] wcs) {
		Message msg = mHandler.obtainMessage(); 
		Bundle b = new Bundle();
		b.putString("text_menu", "");
		b.putString("title", title);		
		b.putSerializable("bc", new ButtonControl[]{bc});
		b.putSerializable("wcs", wcs);
		msg.setData(b);
		mHandler.sendMessage(msg);		
	}
	
	/**
	 * The handler loops over ranks.length and indexes scores and nicknames at the same positions,
	 * so all three arrays must be at least that long.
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
	 * The first two popups after onCreate are never shown: the handler answers them with wcs[1] if
	 * there are two commands, otherwise wcs[0]. Later ones appear as dialogs.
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
	 * Shows a non-cancelable message whose only button just closes it; no command is sent.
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
	 * Returns all five buttons to the normal background so that only the one just tapped is
	 * highlighted afterwards.
	 */
	private void resetButtons() {
		menuButton1.setBackgroundResource(R.drawable.menubutton_states_normal);
		menuButton2.setBackgroundResource(R.drawable.menubutton_states_normal);
		menuButton3.setBackgroundResource(R.drawable.menubutton_states_normal);
		menuButton4.setBackgroundResource(R.drawable.menubutton_states_normal);
		menuButton5.setBackgroundResource(R.drawable.menubutton_states_normal);
	}
	
	/**
	 * Must run on the UI thread after mainMenuLayout is in the content hierarchy, because the menu
	 * buttons are looked up through the activity. Until it has run, menuButton1 to menuButton5 are
	 * null, and resetButtons (called by the main_menu branch) would throw. That is why create_tabs
	 * must be handled before main_menu.
	 */
	public void assignButtonHandlers() {
		// Home passes tab id -1 to switchTab, not an id taken from menuTabs.
		navButtonHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("HOME_BUTTON", "HOME_BUTTON");
				gm.getWrapperController().switchTab(-1);
			}
		});
		// Prev and Next send 105 and 104, the same ids the leaderboard and text menus pass to
		// gm.findCommand when deciding whether to show these buttons.
		navButtonPrev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("PREV_BUTTON", "PREV_BUTTON");
				gm.getWrapperController().menuAction(105);
			}
		});
		navButtonNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("NEXT_BUTTON", "NEXT_BUTTON");
				gm.getWrapperController().menuAction(104);
			}
		});
		// Play goes to menuTabs[0], the one tab that has no numbered button.
		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("PLAY_BUTTON", "PLAY_BUTTON");
				gm.getWrapperController().switchTab(menuTabs[0].getID());
			}
		});
    	// Each numbered button N resets all five backgrounds, marks itself active and switches to
    	// menuTabs[N]. For example, button 3 opens menuTabs[3].
    	menuButton1 = (Button)findViewById(R.id.main_menu_button_1);
		menuButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("BUTTON1", "BUTTON1");
				resetButtons();
				menuButton1.setBackgroundResource(R.drawable.menubutton_states_active);
				gm.getWrapperController().switchTab(menuTabs[1].getID());
			}
		});
    	menuButton2 = (Button)findViewById(R.id.main_menu_button_2);
    	menuButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("BUTTON2", "BUTTON2");
				resetButtons();
				menuButton2.setBackgroundResource(R.drawable.menubutton_states_active);
				gm.getWrapperController().switchTab(menuTabs[2].getID());
			}
		});
    	menuButton3 = (Button)findViewById(R.id.main_menu_button_3);
    	menuButton3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("BUTTON3", "BUTTON3");
				resetButtons();
				menuButton3.setBackgroundResource(R.drawable.menubutton_states_active);
				gm.getWrapperController().switchTab(menuTabs[3].getID());
			}
		});
    	menuButton4 = (Button)findViewById(R.id.main_menu_button_4);
    	menuButton4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("BUTTON4", "BUTTON4");
				resetButtons();
				menuButton4.setBackgroundResource(R.drawable.menubutton_states_active);
				gm.getWrapperController().switchTab(menuTabs[4].getID());
			}
		});
    	menuButton5 = (Button)findViewById(R.id.main_menu_button_5);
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
	 * Opens the Facebook feed dialog with the link fields collected by the static publishStream.
	 * All four outcomes set the game state to STATE_END_LEVEL, so the game leaves the sharing step
	 * whether the post succeeded, was cancelled or failed.
	 */
	private void publishStream(Bundle b, final Activity a)
    {
    	facebook.dialog(a, "feed", b, new Facebook.DialogListener()
        {
			@Override
			public void onCancel()
			{
				GameTemplate.state = GameTemplate.STATE_END_LEVEL;				
			}
			
			@Override
			public void onComplete(Bundle values)
			{
				GameTemplate.state = GameTemplate.STATE_END_LEVEL;
			}
			
			@Override
			public void onError(DialogError e)
			{
				GameTemplate.state = GameTemplate.STATE_END_LEVEL;
			}
			
			@Override
			public void onFacebookError(FacebookError e)
			{
				GameTemplate.state = GameTemplate.STATE_END_LEVEL;				
			}         
        });
    }	
	
	/**
	 * Puts only non-null, non-empty values in the bundle, and name, caption and description only
	 * when a link is present. For example, appUrl "" with urlName "X" yields neither "link" nor
	 * "name". The handler then asks for publish permission and calls the private publishStream
	 * only when authorization completes.
	 */
	public static void publishStream(final String appUrl, final String urlName, final String urlCaption, final String urlDescription, final String pictureUrl) {
		Message msg = mHandler.obtainMessage(); 
		Bundle b = new Bundle();
		b.putString("publish_stream", "");		
		// The picture is independent of the link, so a post can carry a picture with no link.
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
	 * Facebook.authorize started from the handler returns its result through this callback, so
	 * this forwarding is what completes the publish_stream flow.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		facebook.authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * Only values 0 and 1 do anything; any other nextView is ignored after the progress dialog is
	 * dismissed.
	 */
	public static void changeView(int nextView) {		
		Message msg = mHandler.obtainMessage(); 
		Bundle b = new Bundle();
		b.putInt("nextView", nextView);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}	
	
	/**
	 * The bundle carries neither a marker key nor "action". The handler therefore falls through to
	 * handleTouchMenuMessageAction, where the missing int reads as 0 and matches no case; apart
	 * from dismissing the progress dialog, no view changes.
	 */
	public static void setTexts(String[] labels, String[] initialValues, int[] fieldTypes)
	{
		Message msg = mHandler.obtainMessage(); 
		Bundle b = new Bundle(); 
		b.putStringArray("labels", labels);
		b.putStringArray("initialValues", initialValues);
		b.putIntArray("fieldTypes", fieldTypes);
		msg.setData(b);
		mHandler.sendMessage(msg);
		// The log reads labels[0], so labels must be non-null and non-empty or this throws on the
		// caller's thread after the message is already queued.
		Log.d("setTexts", "labels"+labels[0]);
	}
	
	public static void numberFieldLabel(String numberFieldLabel) {
		Message msg = mHandler.obtainMessage(); 
		Bundle b = new Bundle(); 
		b.putString("numberFieldLabel", numberFieldLabel);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * A static overload beside Activity.setTitle. Its bundle holds only "title", which the handler
	 * does not test, so it reaches handleTouchMenuMessageAction with action 0 and changes no view.
	 */
	public static void setTitle(String title) {
		Message msg = mHandler.obtainMessage(); 
		Bundle b = new Bundle(); 
		b.putString("title", title);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Builds the layer stack inside mainLayout: the game view at the bottom, then an empty layout,
	 * the phone field, and the wrapper menu on top. It uses the static context, so onCreate must
	 * set context before calling it.
	 */
	private void initPhoneInput() {		
		LinearLayout logonLayout = new LinearLayout(this);
		
		// Replacing the content detaches the R.layout.main hierarchy. That lets its root be
		// re-parented below, since addView throws IllegalStateException for a view that still has
		// a parent.
		setContentView(mainLayout);		
		
		phoneNumberField = new EditText(this);
		phoneNumberLayout = new LinearLayout(this);
		
		phoneNumberField.setText("");		
		phoneNumberField.setWidth(320);		
		phoneNumberField.setInputType(InputType.TYPE_CLASS_PHONE);		
		phoneNumberField.setVisibility(View.INVISIBLE);		
		
		// The 86-pixel top padding places the phone field below the top edge of the screen.
		phoneNumberLayout.setPadding(0, 86, 0, 0);
		phoneNumberLayout.addView(phoneNumberField);		
		
		hidePhoneInput();		
			
		// getRootView on the now-detached mainView returns the root of R.layout.main, so the whole
		// inflated layout, including _edit, moves under mainLayout.
		mainLayout.addView(mainView.getRootView()); 
		mainLayout.addView(logonLayout);
		mainLayout.addView(phoneNumberLayout);
		
		// The static inflater is later used by wrapWithScrollView and by every menu branch in the
		// handler, so those depend on this call having run.
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainMenuLayout = (FrameLayout)inflater.inflate(R.layout.main_layout, null);
		
		playButton= (LinearLayout)mainMenuLayout.findViewById(R.id.play_button);
		navButtonHome = (ImageButton)mainMenuLayout.findViewById(R.id.navigation_home);
		navButtonNext = (ImageButton)mainMenuLayout.findViewById(R.id.navigation_right);
		navButtonPrev = (ImageButton)mainMenuLayout.findViewById(R.id.navigation_left);
		navBar = (LinearLayout)mainMenuLayout.findViewById(R.id.navigation_bar);
		
		// The menu starts hidden; the main_menu, list, leaderboard, profile, recommend and text
		// branches each make it visible.
		mainMenuLayout.setVisibility(View.INVISIBLE);
		
		progressDialog = new ProgressDialog(context);
		mainLayout.addView(mainMenuLayout);
		
		// mainLayout is already the content view from the earlier call, so this leaves the same
		// hierarchy showing.
		setContentView(mainLayout);
	}
	
	/**
	 * Creates the level and ranking lists, the nick field and two text panels, adding each with
	 * addContentView above mainLayout. The lists start GONE with placeholder sizes; the SHOW_
	 * actions give them real FrameLayout parameters.
	 */
	private void prepareTouchMenuViews() {	
		//Levels view
		levelsView = new ListView(this);		
		levelsView.setFadingEdgeLength(0);
		levelsView.setCacheColorHint(0);
		levelsView.setBackgroundColor(Color.TRANSPARENT);
		levelsView.setSelector(R.color.transparent);
		levelsView.setDividerHeight(0);
		// Only the levels list reacts to taps; the ranking list has no click listener.
		levelsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
				onListItemClick(v, pos, id);
			}
        });	
		
		//Ranking view
		rankingView = new ListView(this);		
		rankingView.setFadingEdgeLength(0);
		rankingView.setCacheColorHint(0);
		rankingView.setBackgroundColor(Color.TRANSPARENT);
		rankingView.setSelector(R.color.transparent);
		rankingView.setDividerHeight(0);			
		
		//nick input view
		nickLayout = new LinearLayout(this);		
		// The first Back press (repeat count 0) only clears the field's focus and is consumed, so
		// it does not reach the activity.
		nickField = new EditText(this) {
			public boolean onKeyDown(int keyCode, KeyEvent event) {
	            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
	            	this.clearFocus();
	            	return true;
	            }
	            return super.onKeyDown(keyCode, event);
	        }
		};
		nickField.setText("");
		final int fieldWidthUnit = GameLogic.width/5;
		nickField.setWidth(GameLogic.width*3/5);		
		nickField.setInputType(InputType.TYPE_CLASS_TEXT);		
		nickField.setVisibility(View.INVISIBLE);
		// The menu buttons are unlocked only while the trimmed text is non-empty.
		// beforeTextChanged sees the old text and onTextChanged the new, and the latter runs last.
		// For example, deleting the final letter of "a" unlocks, then locks, leaving the buttons
		// locked.
		nickField.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {				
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
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && s.toString().trim().length() > 0) {
					GameLogic.touchMenuController.mainMenuManager.unlockMenuButtons();
				} else {
					GameLogic.touchMenuController.mainMenuManager.lockMenuButtons();
				}	
			}
        });
		nickLayout.addView(nickField);
		
		// AbsListView.LayoutParams sized 100 by 200 serve only until SHOW_LEVELS_VIEW or
		// SHOW_RANKING_VIEW replaces them.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(100, 200, Gravity.TOP);
		addContentView(levelsView, layoutParams);	
		addContentView(rankingView, layoutParams);	
		addContentView(nickLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));			
		
		// GONE rather than INVISIBLE, so the hidden lists take no room and receive no touches.
		levelsView.setVisibility(View.GONE);
		rankingView.setVisibility(View.GONE);
		
		//update text component
		if (scrollableTextComponent == null || scrollableTextComponent.getContext() != this) {
			// The static panel is rebuilt when it is missing or belongs to an earlier activity
			// instance. A view kept from a destroyed instance would be bound to that instance's
			// context, not to this one's window.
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
			addContentView(scrollableTextComponent, new ViewGroup.LayoutParams(265, 330));
		}
		
		//medal congratulation text component
		if (medalText == null || medalText.getContext() != this) {
			// Same reuse rule as the text panel above, with a 15-point text size.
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
			addContentView(medalText, new ViewGroup.LayoutParams(265, 330));
		}
	}
	
	/**
	 * For example, backButtonY 700 and menuStartY 120 give 700 - 20 - 120 = 560 pixels of list
	 * height.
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
	 * Centres rows as wide as the level-number drawable's intrinsic width. For example, a
	 * 480-pixel-wide screen and a 275-pixel drawable give (480 - 275) / 2 = 102 after integer
	 * division.
	 */
	private int getListViewLeftMargin() {
		return (GameLogic.width - this.getResources().getDrawable(R.drawable.m_levelnum_275x52).getIntrinsicWidth()) / 2;
	}
	
	/**
	 * Runs on the UI thread for every message whose bundle has none of the marker keys.
	 */
	private void handleTouchMenuMessageAction(Message msg) {
		// A bundle without "action" reads as 0, which matches no case, so such a message changes
		// nothing here.
		int action = msg.getData().getInt("action");
		switch (action) {
			case SHOW_TEXT_COMPONENT : {
				scrollableTextComponent.setVisibility(View.VISIBLE);
				scrollableTextComponent.setGravity(Gravity.CENTER);
			} break;
			case HIDE_TEXT_COMPONENT : {
				scrollableTextComponent.setVisibility(View.GONE);
			} break;
			case UPDATE_TEXT_COMPONENT : {
				String updateText = msg.getData().getString("updateMsg");
				scrollableTextComponent.setText(updateText);
				scrollableTextComponent.setGravity(Gravity.CENTER);
			} break;
			// The text size and gravity are reset here because SET_TEXT_COMPONENT_FOR_ABOUT_MENU
			// leaves them at 13 and horizontal-only. scrollTo(0, 0) makes new text start at its
			// first line.
			case SET_TEXT_COMPONENT_POSITION : {
				FrameLayout.LayoutParams textComponentViewLayoutParams = new FrameLayout.LayoutParams(msg.getData().getInt("width"), msg.getData().getInt("height"), Gravity.NO_GRAVITY);
				textComponentViewLayoutParams.setMargins(msg.getData().getInt("x"), msg.getData().getInt("y"), 0, 0);
				scrollableTextComponent.setTextSize(14f);
				scrollableTextComponent.setPadding(0, 0, 0, 0);
				scrollableTextComponent.setLayoutParams(textComponentViewLayoutParams);
				scrollableTextComponent.setGravity(Gravity.CENTER);
				scrollableTextComponent.scrollTo(0, 0);
			} break;
			case SHOW_LEVELS_VIEW : {
				FrameLayout.LayoutParams levelsViewLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getLevelsListViewHeight(), Gravity.NO_GRAVITY);
				levelsViewLayoutParams.setMargins(getListViewLeftMargin(), getListViewTopMargin(), 0, 0);
				levelsView.setLayoutParams(levelsViewLayoutParams);
				levelsView.setVisibility(View.VISIBLE);
			} break;
			case HIDE_LEVELS_VIEW : {
				levelsView.setVisibility(View.GONE);
			} break;
			// Fits the panel 10 pixels inside txtWindow2m. For example, a 480-pixel-wide screen, a
			// 400 by 300 window and menuStartY 100 give a 380 by 280 panel at left 40 + 10 = 50
			// and top 110.
			case SET_TEXT_COMPONENT_FOR_ABOUT_MENU : {
				int windowWidth = MainView.gl.txtWindow2m.getWidth();
				int windowHeight = MainView.gl.txtWindow2m.getHeight();
				FrameLayout.LayoutParams textComponentAboutMenuLayoutParams = new FrameLayout.LayoutParams(windowWidth - 20, windowHeight - 20, Gravity.NO_GRAVITY);
				textComponentAboutMenuLayoutParams.setMargins((GameLogic.width - windowWidth) / 2 + 10, TouchMenuController.menuStartY + 10,
						(GameLogic.width - windowWidth) / 2 + windowWidth - 10,
						GameLogic.height - TouchMenuController.menuStartY + windowHeight - 10);
				scrollableTextComponent.setTextSize(13f);
				scrollableTextComponent.setPadding(0, 0, 0, 0);
				scrollableTextComponent.setLayoutParams(textComponentAboutMenuLayoutParams);
				scrollableTextComponent.setGravity(Gravity.CENTER_HORIZONTAL);
				scrollableTextComponent.setVerticalFadingEdgeEnabled(true);
				scrollableTextComponent.scrollTo(0, 0);
			} break;
			case SHOW_RANKING_VIEW : {
				FrameLayout.LayoutParams rankingViewLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getRankingsViewHeight(), Gravity.NO_GRAVITY);
				rankingViewLayoutParams.setMargins(getListViewLeftMargin(), getListViewTopMargin(), 0, 0);
				rankingView.setLayoutParams(rankingViewLayoutParams);
				rankingView.setVisibility(View.VISIBLE);
				// Stacking from the bottom fills the ten-row ranking from its end, keeping the
				// last rows in view, where createLeaderboards puts low playerNum values.
				rankingView.setStackFromBottom(true);
			} break;
			case HIDE_RANKING_VIEW : {
				rankingView.setVisibility(View.GONE);
			} break;
			// Scrolls the list so the row at the given position is at the top.
			case SET_LEVELS_VIEW_SELECTION : {
				levelsView.setSelection(msg.getData().getInt("value"));
			} break;
			case SET_RANKING_VIEW_SELECTION : {
				rankingView.setSelection(msg.getData().getInt("value"));
			} break;
			case SHOW_MEDAL_TEXT : {
				medalText.setVisibility(View.VISIBLE);
				medalText.setGravity(Gravity.CENTER_HORIZONTAL);
			} break;
			case HIDE_MEDAL_TEXT : {
				medalText.setVisibility(View.GONE);
			} break;
			case UPDATE_MEDAL_TEXT : {
				String updatedMedalText = msg.getData().getString("updateMsg");
				medalText.setText(updatedMedalText);
			} break;
			// Both create actions reuse the "updateMsg" key, here holding an int, and rebuild the
			// adapter on the UI thread.
			case CREATE_RANKING_VIEW : {
				createLeaderboards(msg.getData().getInt("updateMsg"));
			} break;
			case CREATE_LEVELS_VIEW : {
				createLevels(msg.getData().getInt("updateMsg"));
			} break;
			case SET_MEDAL_TEXT_POSITION : {
				FrameLayout.LayoutParams medalTextViewLayoutParams = new FrameLayout.LayoutParams(msg.getData().getInt("width"), msg.getData().getInt("height"), Gravity.NO_GRAVITY);
				medalTextViewLayoutParams.setMargins(msg.getData().getInt("x"), msg.getData().getInt("y"), 0, 0);
				medalText.setPadding(0, 0, 0, 0);
				medalText.setLayoutParams(medalTextViewLayoutParams);
				medalText.scrollTo(0, 0);
			} break;
			case SHOW_LANGUAGES_DIALOG : {
				AlertDialog.Builder builder = new AlertDialog.Builder(MainView.context);
				// Entries come from MainView.gl.getLanguageNames(). The click handler fetches the
				// same array again and uses the tapped index into it, then refreshes the menu
				// labels for the chosen language.
				builder.setTitle(GameLogic.strings[4])
				       .setItems(MainView.gl.getLanguageNames(), new DialogInterface.OnClickListener() {
				    	   public void onClick(DialogInterface dialog, int item) {
				    		   MainView.gl.changeLanguage(MainView.gl.getLanguageNames()[item]);
				    		   GameLogic.touchMenuController.mainMenuManager.updateItemLabelsLanguage();
				    	   }
				       });
				AlertDialog alert = builder.create();
				alert.show();
			} break;
			// Sizes are fractions of the game area. For example, 480 by 800 gives a 384-pixel
			// field, 80-pixel side padding and a top padding of 400 - 114 = 286.
			case SHOW_ENTER_NICK_FIELD : {
				int fieldWidth = GameLogic.width * 4 / 5;
				nickField.setWidth(fieldWidth);
				int leftPadding = GameLogic.width / 6;
				nickLayout.setPadding(leftPadding, GameLogic.height / 2 - GameLogic.height / 7, leftPadding, 0);
				String nick = msg.getData().getString("nick");
				// A saved nick is shown for editing; otherwise string 96 appears as the hint.
				if (nick != null && !nick.equals("")) {
					nickField.setText(nick);
				} else {
					nickField.setHint(GameLogic.strings[96]);
				}
				nickField.setVisibility(View.VISIBLE);
			} break;
			case HIDE_ENTER_NICK_FIELD : {
				nickField.setVisibility(View.INVISIBLE);
			} break;
		}
	}
	
	/**
	 * The order matters. context must be set before initPhoneInput uses it, mainView must be found
	 * before initPhoneInput re-parents its layout, and mHandler is created last, so no static
	 * poster may be called from the steps before it.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {		
		Log.v("main", "onCreate");
        super.onCreate(savedInstanceState);        
        context = this;
        activityMain = this;        
        // The window features must be requested before setContentView; Android throws if a feature
        // is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);                
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,                      
                WindowManager.LayoutParams.FLAG_FULLSCREEN);   
		// Inflating R.layout.main creates mainView and the _edit field, which the next lines look
		// up.
		setContentView(R.layout.main); //load resource with surface template
        
        main = this;
		
		// Gives the surface a back-reference to this activity instance.
		mainView = (MainView)findViewById(R.id.main);
		mainView.main = this;
		
		//keyboard
	    imm = (InputMethodManager)MainView.context.getSystemService(INPUT_METHOD_SERVICE);
	    // _edit is looked up inside the AbsoluteLayout01 container of the layout just inflated.
	    _edit = (EditText)findViewById(R.id.AbsoluteLayout01).findViewById(R.id.text);  
	    // Hides whichever view in that container holds focus.
	    findViewById(R.id.AbsoluteLayout01).findFocus().setVisibility(View.INVISIBLE);
		
	    mainLayout = new FrameLayout(this);
	    
	    //FACEBOOK
		facebook = new Facebook("YOUR_FACEBOOK_APP_ID"); // APP ID    
	    
	    // Must precede prepareTouchMenuViews, because that method's addContentView calls layer
	    // above the mainLayout content set here.
	    initPhoneInput();
	    
	    //Touch menu
	    prepareTouchMenuViews();	    

	    // Uses the application context rather than the activity.
	    TapjoyConnect.requestTapjoyConnect(this.getApplicationContext(), TAPJOY_APP_ID, TAPJOY_SECRET_KEY);	
	    
	    // Resets the popup auto-answer count, so a recreated activity again skips its first two
	    // popups.
	    questionHides = 0;
	    
	    // Created on the main thread, so it is bound to the main looper and handleMessage runs
	    // there, whichever thread sent the message. Messages are handled in the order they were
	    // posted.
	    mHandler = new Handler() {
	        @Override
	        public void handleMessage (Message msg) {	
	        	// Dismissing first means any message, even one that changes nothing visible,
	        	// closes a spinner from showProgressBar.
	        	if (progressDialog != null && progressDialog.isShowing()) {
	        		progressDialog.dismiss();
				}	        	
	        	// Branches are tested in this order and the first marker found wins. A bundle with
	        	// none of these keys goes to handleTouchMenuMessageAction.
	        	if (msg.getData().containsKey("hide_menu")) {
	        		mainMenuLayout.setVisibility(View.INVISIBLE);
	        	} else if (msg.getData().containsKey("nextView")) {
	        		int nextView = msg.getData().getInt("nextView");
	        		switch (nextView) {
	        			case HIDE_PHONE_INPUT: {
	        				hideNickInput();
	        			} break;
	        			case SHOW_PHONE_INPUT: {
	        				showNickInput();
	        			} break;
	        		}
	        	} else if (msg.getData().containsKey("create_tabs")) {
	        		// The labels are read from menuTabs[1] to menuTabs[5] as set by createTabs;
	        		// index 0 belongs to the play button.
	        		Button b1 = (Button)mainMenuLayout.findViewById(R.id.main_menu_button_1);
	        		b1.setText(menuTabs[1].getLabel());
	        		Button b2 = (Button)mainMenuLayout.findViewById(R.id.main_menu_button_2);
	        		b2.setText(menuTabs[2].getLabel());
	        		Button b3 = (Button)mainMenuLayout.findViewById(R.id.main_menu_button_3);
	        		b3.setText(menuTabs[3].getLabel());
	        		Button b4 = (Button)mainMenuLayout.findViewById(R.id.main_menu_button_4);
	        		b4.setText(menuTabs[4].getLabel());
	        		Button b5 = (Button)mainMenuLayout.findViewById(R.id.main_menu_button_5);
	        		b5.setText(menuTabs[5].getLabel());
	        		
	        		assignButtonHandlers();
	        	} else if (msg.getData().containsKey("main_menu")) {
	        		// Uses the buttons assigned in assignButtonHandlers, so create_tabs must have
	        		// been handled before this message.
	        		resetButtons();
	        		
	        		String[] titles = msg.getData().getStringArray("titles");	        		
	        		ButtonControl[] bcs = (ButtonControl[])msg.getData().getSerializable("posts");
	        		
	        		// Clears the previous menu content before the boxes are added.
	        		final LinearLayout contentBoxes = wrapWithScrollView();
	        		
	        		if (titles != null) {
	        			for(int i = 0; i < titles.length; i++) {
	        				LinearLayout content = (LinearLayout)inflater.inflate(R.layout.main_content_box, null);
	        				
	        				TextView titleView = (TextView)content.findViewById(R.id.content_box_title);
	        				titleView.setText(titles[i]);
	        				TextView textView = (TextView)content.findViewById(R.id.content_box_text);
	        				textView.setText(bcs[i].getText());	        	
	        				ImageView imageView = (ImageView)content.findViewById(R.id.content_box_image);
	        				// Images arrive as base64 text and are decoded through
	        				// GameLogic.getImageFromString.
	        				if (bcs[i].getImgBase64() != null) {
	        					imageView.setImageBitmap(GameLogic.getImageFromString(bcs[i].getImgBase64()).getBitmap());
		        				imageView.setVisibility(View.VISIBLE);
	        				} else {
	        					// Without an image, the margins are zeroed and the view becomes
	        					// INVISIBLE, so the missing image adds no gap beyond its own
	        					// bounds.
	        					LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams)imageView.getLayoutParams(); 
	        					imageParams.setMargins(0, 0, 0, 0);
	        					imageView.setVisibility(View.INVISIBLE);
	        				}
	        				ImageButton moreButton = (ImageButton)content.findViewById(R.id.content_box_more);
	        				// The first box's more-button opens menuTabs[2] and every other box's
	        				// opens menuTabs[3].
	        				if (i == 0) {
	        					moreButton.setOnClickListener(new View.OnClickListener() {
			        				public void onClick(View v) {		
			        					gm.getWrapperController().switchTab(menuTabs[2].getID());		        					
			        				}
			        			});
	        				} else {
			        			moreButton.setOnClickListener(new View.OnClickListener() {
			        				public void onClick(View v) {
			        					gm.getWrapperController().switchTab(menuTabs[3].getID());
			        				}
			        			});
	        				}
	        				contentBoxes.addView(content);
	        			}
	        		}
	        		
	        		// The main menu is the only view that gives the play button full size; the
	        		// other menus shrink it to height 0.
	        		playButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT)); 
	        		playButton.setVisibility(View.VISIBLE);
	        		navButtonHome.setVisibility(View.INVISIBLE);
	        		navButtonNext.setVisibility(View.INVISIBLE);
	        		navButtonPrev.setVisibility(View.INVISIBLE);	        		
	        		mainMenuLayout.setVisibility(View.VISIBLE);	
	        	} else if(msg.getData().containsKey("list_menu")) {
	        		final String title = msg.getData().getString("title");
	        		final String[] labels = msg.getData().getStringArray("labels");
	        		final Bitmap[] bitmaps = (Bitmap[])msg.getData().getSerializable("bitmaps");
	        		
	        		// The flags are reallocated for each list menu, so they never carry over from
	        		// an earlier menu. Each click sets its entry to true and sends the whole array
	        		// with action 101; the controller clears the entry it opens.
	        		selectedTab = new boolean[labels.length];	        		
	        		
	        		// The loop runs to labels.length. When bitmaps is present, it must be at least
	        		// as long as labels, since it is indexed at the same positions.
	        		List<ListMenuButton> lb = new ArrayList<ListMenuButton>();
	        		for (int i = 0; i < labels.length; i++) {
	        			lb.add(new ListMenuButton(labels != null ? labels[i] : null, bitmaps != null ? bitmaps[i] : null));
	        		}
	        		final LinearLayout listLayout = (LinearLayout)inflater.inflate(R.layout.menu_list, null);
	        		TextView titleView = (TextView)listLayout.findViewById(R.id.list_menu_title);
	        		titleView.setText(title);
	        		ListView lv = (ListView)listLayout.findViewById(R.id.list_menu_content);
	        		lv.setAdapter(new ArrayAdapter<ListMenuButton>(context, R.layout.menu_list_button, lb) {
	        			public View getView(final int position, View convertView, ViewGroup parent) {
	        				// getView ignores convertView and inflates a new button for each row
	        				// it is asked for, attaching the click handler for that row's
	        				// position.
	        				Button button = (Button)inflater.inflate(R.layout.menu_list_button, null);
	        				ListMenuButton lmb = getItem(position);
	        				button.setText(lmb.label);
	        				// Rows with a bitmap draw it to the left of the label, with 50 pixels
	        				// of left padding and a drawable padding of -50.
	        				if (lmb.image != null) {
	        					button.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(lmb.image), null, null, null);
	        					button.setPadding(50, 10, 0, 10);
	        					button.setCompoundDrawablePadding(-50);
	        				}
	        				button.setOnClickListener(new View.OnClickListener() {
	        	    			public void onClick(View v) {
	        	    				selectedTab[position] = true;
	        	    				gm.getWrapperController().menuAction(101, selectedTab);
	        	    			}
	        	    		});
	        				return button;
	        			}
	        		});	        		
	        		// Unlike main_menu, the list goes straight into content_view without a
	        		// ScrollView, since the ListView scrolls itself.
	        		LinearLayout contentBoxes = (LinearLayout)findViewById(R.id.content_view);
	        		contentBoxes.removeAllViews();
	        		contentBoxes.addView(listLayout);
	        		// Height 0 plus INVISIBLE removes the play button's space, so the list gets
	        		// the full content area; only Home is offered for navigation.
	        		playButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0)); // HEIGHT 0
	        		playButton.setVisibility(View.INVISIBLE);
	        		navButtonHome.setVisibility(View.VISIBLE);
	        		navButtonNext.setVisibility(View.INVISIBLE);
	        		navButtonPrev.setVisibility(View.INVISIBLE);
	        		mainMenuLayout.setVisibility(View.VISIBLE);	        		
	        	} else if(msg.getData().containsKey("progress_bar")) {
	        		String title = msg.getData().getString("title");
	        		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage(title);
					progressDialog.setCancelable(false);
					progressDialog.show();
	        	} else if (msg.getData().containsKey("leaderboard_menu")) {
	        		final String title = msg.getData().getString("title");
	        		final int size = msg.getData().getInt("size");
	        		final String[] ranks = msg.getData().getStringArray("ranks");
	        		final String[] scores = msg.getData().getStringArray("scores");
	        		final String[] nicknames = msg.getData().getStringArray("nicknames");	        		
	        		
	        		List<LeaderboardRow> lb = new ArrayList<LeaderboardRow>();
	        		// One row per rank; a rank with no matching score or nickname entry throws
	        		// ArrayIndexOutOfBoundsException.
	        		for (int i = 0; i < ranks.length; i++) {
	        			lb.add(new LeaderboardRow(ranks[i], scores[i], nicknames[i]));
	        		}
	        		final LinearLayout listLayout = (LinearLayout)inflater.inflate(R.layout.menu_list, null);
	        		TextView titleView = (TextView)listLayout.findViewById(R.id.list_menu_title);
	        		titleView.setText(title);
	        		ListView lv = (ListView)listLayout.findViewById(R.id.list_menu_content);
	        		lv.setAdapter(new ArrayAdapter<LeaderboardRow>(context, R.layout.menu_leaderboard_row, lb) {
	        			public View getView(int position, View convertView, ViewGroup parent) {
	        				LinearLayout row = (LinearLayout)inflater.inflate(R.layout.menu_leaderboard_row, null);
	        				LeaderboardRow lr = getItem(position);
	        				TextView rankView = (TextView)row.findViewById(R.id.leaderboard_position);
	        				rankView.setText(lr.rank);
	        				TextView nameView = (TextView)row.findViewById(R.id.leaderboard_name);
	        				nameView.setText(lr.nickname);
	        				TextView scoreView = (TextView)row.findViewById(R.id.leaderboard_score);
	        				scoreView.setText(lr.score);	        				
	        				return row;
	        			}
	        		});
	        		LinearLayout contentBoxes = (LinearLayout)findViewById(R.id.content_view);
	        		contentBoxes.removeAllViews();
	        		contentBoxes.addView(listLayout);
	        		playButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0)); // HEIGHT 0
	        		playButton.setVisibility(View.INVISIBLE);
	        		navButtonHome.setVisibility(View.VISIBLE);
	        		// Next and Prev appear only when the current command set contains 104 or 105,
	        		// the ids their click handlers send.
	        		if (gm.findCommand(104)) {
	        			navButtonNext.setVisibility(View.VISIBLE);
	        		} else {
	        			navButtonNext.setVisibility(View.INVISIBLE);
	        		}
	        		if (gm.findCommand(105)) {
	        			navButtonPrev.setVisibility(View.VISIBLE);
	        		} else {
	        			navButtonPrev.setVisibility(View.INVISIBLE);
	        		}
	        		mainMenuLayout.setVisibility(View.VISIBLE);
	        	} else if (msg.getData().containsKey("profile_menu")) {
	        		String title = msg.getData().getString("title");
	        		final String[] labels = msg.getData().getStringArray("labels");
	        		final String[] initialValues = msg.getData().getStringArray("initialValues");
	        		final String[] params = msg.getData().getStringArray("params");
	        		final WCommand[] wcs = (WCommand[])msg.getData().getSerializable("wcs");	 
	        		// The layout reference is named recommendLayout but holds the inflated profile
	        		// form.
	        		final LinearLayout recommendLayout = (LinearLayout)inflater.inflate(R.layout.menu_profile, null); 
	        		TextView titleView = (TextView)recommendLayout.findViewById(R.id.profile_title);
	        		titleView.setText(title);	
	        		
	        		TextView mailTitleView = (TextView)recommendLayout.findViewById(R.id.profile_input_mail_title);
	        		mailTitleView.setText(labels[0]);
	        		TextView passTitleView = (TextView)recommendLayout.findViewById(R.id.profile_input_pass_title);
	        		passTitleView.setText(labels[1]);
	        		TextView nickTitleView = (TextView)recommendLayout.findViewById(R.id.profile_input_nick_title);
	        		nickTitleView.setText(labels[2]);	        		
	        		
	        		final EditText mailInput = (EditText)recommendLayout.findViewById(R.id.profile_input_mail);
	        		final EditText passInput = (EditText)recommendLayout.findViewById(R.id.profile_input_pass);
	        		final EditText nickInput = (EditText)recommendLayout.findViewById(R.id.profile_input_nick);
	        		final CheckBox checkbox = (CheckBox)recommendLayout.findViewById(R.id.profile_checkbox_newsletter);
	        		mailInput.setText(initialValues[0]);
	        		passInput.setText(initialValues[1]);
	        		nickInput.setText(initialValues[2]);
	        		checkbox.setText(labels[3]);
	        		// The newsletter box starts checked only when initialValues[3] is exactly
	        		// "true".
	        		checkbox.setChecked(String.valueOf(true).equals(initialValues[3]));	        		
	        		
	        		Button sendButton = (Button)recommendLayout.findViewById(R.id.profile_send);
	        		sendButton.setText(wcs[0].name);
	        		sendButton.setOnClickListener(new View.OnClickListener() {
		    			public void onClick(View v) {
		    				// The command is sent only when mail, password and nick are all
		    				// non-empty; otherwise the tap does nothing.
		    				if (mailInput != null && mailInput.getText() != null && mailInput.getText().length() > 0 &&
		    					passInput != null && passInput.getText() != null && passInput.getText().length() > 0 && 
		    					nickInput != null && nickInput.getText() != null && nickInput.getText().length() > 0) {
		    					// The first three values are the fields' Editable objects, not
		    					// Strings; the checkbox goes in as "true" or "false". Hashtable
		    					// throws NullPointerException if any params key is null.
		    					Hashtable h = new Hashtable();
		    					h.put(params[0], mailInput.getText());
		    					h.put(params[1], passInput.getText());
		    					h.put(params[2], nickInput.getText());
		    					h.put(params[3], String.valueOf(checkbox.isChecked()));
		    					gm.getWrapperController().menuAction(wcs[0].id, h);
		    				}
		    			}
		    		});
	        		
	        		final LinearLayout contentBoxes = wrapWithScrollView();
	        		
	        		contentBoxes.addView(recommendLayout);
	        		
	        		playButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0)); // HEIGHT 0
	        		playButton.setVisibility(View.INVISIBLE);
	        		navButtonHome.setVisibility(View.VISIBLE);
	        		navButtonNext.setVisibility(View.INVISIBLE);
	        		navButtonPrev.setVisibility(View.INVISIBLE);
	        		mainMenuLayout.setVisibility(View.VISIBLE);        				
	        	} else if (msg.getData().containsKey("recommend_menu")) {	              		
	        		String title = msg.getData().getString("title");
	        		String numberFieldLabel = msg.getData().getString("numberFieldLabel");
	        		String smsText = msg.getData().getString("smsText");
	        		final WCommand[] wcs = (WCommand[])msg.getData().getSerializable("wcs");	 
	        		final String param = msg.getData().getString("param");
	        		final LinearLayout recommendLayout = (LinearLayout)inflater.inflate(R.layout.menu_recommend, null); 
	        		
	        		TextView titleView = (TextView)recommendLayout.findViewById(R.id.recommend_title);
	        		titleView.setText(title);
	        		
	        		TextView textView = (TextView)recommendLayout.findViewById(R.id.recommend_text);
	        		textView.setText(smsText);	        		
	        		
	        		TextView inputTitleView = (TextView)recommendLayout.findViewById(R.id.recommend_input_title);
	        		inputTitleView.setText(numberFieldLabel);
	        		
	        		final EditText editText = (EditText)recommendLayout.findViewById(R.id.recommend_sms_number);		    		
	        		Button sendButton = (Button)recommendLayout.findViewById(R.id.recommend_send);
	        		sendButton.setText(wcs[0].name);
	        		sendButton.setOnClickListener(new View.OnClickListener() {
		    			public void onClick(View v) {
		    				Hashtable h = new Hashtable();
		    				h.put(param, editText.getText());		    				
		    				// The number is sent under param with the fixed command 107.
		    				gm.getWrapperController().menuAction(107, h);
		    			}
		    		});
		    		
		    		final LinearLayout contentBoxes = wrapWithScrollView();
	        		contentBoxes.addView(recommendLayout);
	        		playButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0)); // HEIGHT 0
	        		playButton.setVisibility(View.INVISIBLE);
	        		navButtonNext.setVisibility(View.INVISIBLE);
	        		navButtonPrev.setVisibility(View.INVISIBLE);
	        		navButtonHome.setVisibility(View.VISIBLE);
	        		mainMenuLayout.setVisibility(View.VISIBLE);	        		
	        	} else if (msg.getData().containsKey("text_menu")) {
	        		String title = msg.getData().getString("title");	        		
	        		ButtonControl[] bc = (ButtonControl[])msg.getData().getSerializable("bc");
	        		final LinearLayout contentBoxes = wrapWithScrollView();	        		
	        		// With a null title, no content box is built and the area stays empty apart
	        		// from the navigation bar.
	        		if (title != null) {
	        			LinearLayout content = (LinearLayout)inflater.inflate(R.layout.main_content_box, null);	        			
	        			TextView titleView = (TextView)content.findViewById(R.id.content_box_title);
	        			titleView.setText(title);
        				TextView textView = (TextView)content.findViewById(R.id.content_box_text);
        				textView.setText(bc[0].getText());	        	
        				ImageView imageView = (ImageView)content.findViewById(R.id.content_box_image);
        				if (bc[0].getImgBase64() != null) {
        					imageView.setImageBitmap(GameLogic.getImageFromString(bc[0].getImgBase64()).getBitmap());
        					imageView.setVisibility(View.VISIBLE);
        				} else {
        					imageView.setVisibility(View.INVISIBLE);
        				}
        				ImageButton moreButton = (ImageButton)content.findViewById(R.id.content_box_more);
        				// The more-button appears only when the control's URL is non-blank and
        				// sends command 106 rather than opening the URL itself.
        				if (bc[0].getUrl() != null && bc[0].getUrl().trim().length() > 0) {
        					moreButton.setVisibility(View.VISIBLE);
        					moreButton.setOnClickListener(new View.OnClickListener() {		        				
		        				public void onClick(View v) {
		        					gm.getWrapperController().menuAction(106);
		        				}
		        			});
        				} else {
		        			moreButton.setVisibility(View.INVISIBLE);
		        		}
        				contentBoxes.addView(content);
	        		}

	        		playButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0)); // HEIGHT 0
	        		playButton.setVisibility(View.INVISIBLE);
	        		
	        		navButtonHome.setVisibility(View.VISIBLE);
	        		navButtonHome.setVisibility(View.VISIBLE);
	        		if (gm.findCommand(104)) {
	        			navButtonNext.setVisibility(View.VISIBLE);
	        		} else {
	        			navButtonNext.setVisibility(View.INVISIBLE);
	        		}
	        		if (gm.findCommand(105)) {
	        			navButtonPrev.setVisibility(View.VISIBLE);
	        		} else {
	        			navButtonPrev.setVisibility(View.INVISIBLE);
	        		}

	        		mainMenuLayout.setVisibility(View.VISIBLE);	        		
	        	} else if (msg.getData().containsKey("show_popup")) {
	        		String text = msg.getData().getString("text");		    		
		    		final WCommand[] wcs = (WCommand[])msg.getData().getSerializable("wcs");
		    		
		    		// For example, if the first popup has commands [Yes, No], it is answered with
		    		// No's id and the count becomes 1; from the third popup on, the dialog is
		    		// shown.
		    		if (questionHides < 2){
		    			if(wcs.length > 1){//No
		    				gm.getWrapperController().menuAction(wcs[1].id);
		    				questionHides++;
		    			} else { // Only one button
		    				gm.getWrapperController().menuAction(wcs[0].id);
		    				questionHides++;
		    			}
		    		} else {
			    		// A non-cancelable dialog: Back cannot close it, so one of its buttons
			    		// must be pressed.
			    		AlertDialog.Builder builder = new AlertDialog.Builder(context);
			    		builder.setMessage(text)
			    			   .setCancelable(false)
			    			   .setPositiveButton(wcs[0].name, new DialogInterface.OnClickListener() {
			    			           public void onClick(DialogInterface dialog, int id) {
			    			                gm.getWrapperController().menuAction(wcs[0].id);
			    			           }
			    			       });
			    		// The negative button exists only when a second command was supplied.
			    		if(wcs.length > 1) {//No
			    			builder.setNegativeButton(wcs[1].name, new DialogInterface.OnClickListener() {
			    			           public void onClick(DialogInterface dialog, int id) {
			    			        	    gm.getWrapperController().menuAction(wcs[1].id);
			    			                dialog.cancel();
			    			           }
			    			       });
			    		}
			    		AlertDialog alert = builder.create();
			    		alert.show();
		    		}
		    	} else if (msg.getData().containsKey("sms_popup")) {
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
		    		AlertDialog alert = builder.create();
		    		alert.show();
		    	} else if (msg.getData().containsKey("operators_menu")) {		    		
		    		String title = msg.getData().getString("title");
		    		final String[] labels = msg.getData().getStringArray("labels");	        		
		    		// Like the list menu, it rebuilds the selection flags for each dialog, and a
		    		// pick sends the whole array with command 101.
		    		selectedTab = new boolean[labels.length];
		    		
		    		final WCommand[] wcs = (WCommand[])msg.getData().getSerializable("wcs");
		    		AlertDialog.Builder builder = new AlertDialog.Builder(context);		    		
		    		builder.setTitle(title)
		    		       .setItems(labels, new DialogInterface.OnClickListener() {
		    			           public void onClick(DialogInterface dialog, int item) {
		    			        	   selectedTab[item] = true;
		    			        	   gm.getWrapperController().menuAction(101, selectedTab);
		    			       }
		    		}).setCancelable(false);
		    		// The cancel button appears only when command 103 exists. Its label is taken
		    		// from wcs[1], so wcs must then hold at least two entries.
		    		if (gm.findCommand(103)) {
			            builder.setNegativeButton(wcs[1].name, new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int id) {
				            	gm.getWrapperController().menuAction(103);
			                    dialog.cancel();
			           		}
			    		});
		    		}
		    		AlertDialog alert = builder.create();
		    		alert.show();
	        	} else if (msg.getData().containsKey("publish_stream")) {
	        		final Bundle b = msg.getData();
	        		// The marker is removed so that only the feed fields (picture, link, name,
	        		// caption, description) reach the dialog.
	        		b.remove("publish_stream");
	        		// If authorization errors or is cancelled, the empty listeners do nothing, and
	        		// the game state is not moved to STATE_END_LEVEL.
	        		Main.facebook.authorize(Main.this, new String[]{"publish_stream"}, new Facebook.DialogListener()
			        {
						@Override
						public void onFacebookError(FacebookError e) {}						
						@Override
						public void onError(DialogError e) {}						
						@Override
						public void onComplete(Bundle values) {													
							publishStream(b, Main.this);
						}						
						@Override
						public void onCancel() {}
			        });
	        	} else if (msg.getData().containsKey("numberFieldLabel")) {
	        		// Reached through numberFieldLabel(). A recommend_menu bundle also carries
	        		// this key, but it matches its own branch earlier.
	        		phoneNumberField.setHint(msg.getData().getString("numberFieldLabel"));
	        	} else { //TouchMenu
	        		// Touch-menu posters put their action under "action". Bundles from setTexts
	        		// and setTitle also land here and fall through every case.
	        		handleTouchMenuMessageAction(msg);
	            }
	        }

	    };
	}
	
	/**
	 * Touches a view directly rather than posting, so it must be called on the UI thread.
	 */
	public void showPhoneInput() {
		phoneNumberField.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Clearing the text means a number typed earlier is gone the next time the field is shown.
	 */
	public void hidePhoneInput() {		
		phoneNumberField.setVisibility(View.INVISIBLE);
		phoneNumberField.setText("");		
	}
	
	/**
	 * The handler builds its list from MainView.gl.getLanguageNames().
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
	 * Locking happens at once on the calling thread when the nick is null or blank. Showing the
	 * field waits for the UI thread, and its text watcher unlocks the buttons once text is typed.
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
	 * The synchronized posters lock Main.class. Delivery order still comes from the handler's
	 * queue, which is first in, first out.
	 */
	public static synchronized void showTextComponent() {		
		Message msg = mHandler.obtainMessage(); 		
		Bundle b = new Bundle();
		b.putInt("action", SHOW_TEXT_COMPONENT);
		msg.setData(b);		
		mHandler.sendMessage(msg);		
	}
	
	public static synchronized void hideTextComponent() {		
		Message msg = mHandler.obtainMessage(); 		
		Bundle b = new Bundle();
		b.putInt("action", HIDE_TEXT_COMPONENT);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
	
	public static void updateTextComponent(String value) {		
		Message msg = mHandler.obtainMessage(); 		
		Bundle b = new Bundle();
		b.putInt("action", UPDATE_TEXT_COMPONENT);
		b.putString("updateMsg", value);
		msg.setData(b);
		mHandler.sendMessage(msg);		
	}
	
	/**
	 * Coordinates are pixel margins from the top-left of the content area; the handler also resets
	 * the text size, padding and scroll position.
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
	 * Takes its size and position from MainView.gl.txtWindow2m when handled, not from arguments.
	 */
	public static synchronized void setTextComponentPropertiesForAboutMenu() { //Set properties for About menu 
		Message msg = mHandler.obtainMessage(); 		
		Bundle b = new Bundle();
		b.putInt("action", SET_TEXT_COMPONENT_FOR_ABOUT_MENU);	
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
	
	public static synchronized void showMedalText() {
		Message msg = mHandler.obtainMessage(); 		
		Bundle b = new Bundle();
		b.putInt("action", SHOW_MEDAL_TEXT);
		msg.setData(b);		
		mHandler.sendMessage(msg);		
	}
	
	public static synchronized void hideMedalText() {
		Message msg = mHandler.obtainMessage(); 		
		Bundle b = new Bundle();
		b.putInt("action", HIDE_MEDAL_TEXT);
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
	 * Runs on the UI thread through CREATE_RANKING_VIEW. It builds ten rows from strings 144 to
	 * 153 and marks exactly one as the player's row when playerNum is between 0 and 9.
	 */
	public static void createLeaderboards(int playerNum) {
		int stringNum = 144;
		List<MenuLeaderboardRow> l = new ArrayList<MenuLeaderboardRow>();
        for(int i = 0; i < 10; i++) {
        	// The highlight counts from the bottom. For example, playerNum 0 marks row 9,
        	// playerNum 9 marks row 0, and values outside 0 to 9 mark none.
        	if(i == (9 - playerNum)) {
        		l.add(new MenuLeaderboardRow(GameLogic.strings[stringNum+i], true));
        	} else {
        		l.add(new MenuLeaderboardRow(GameLogic.strings[stringNum+i], false));
        	}
        }
        // Each call replaces the adapter, so the list always reflects the latest playerNum.
        rankingView.setAdapter(new RankingImageAdapter(main, l));
	}

	/**
	 * Builds 20 level rows from the campaign progress in the game template, not from the argument.
	 */
	public static void createLevels(int selectedLevel) {
		int maxLevelNum = 20;
		GameTemplate gt = (GameTemplate)MainView.gl.getGameTemplate();
		// Sets the selection to the current campaign level, so onListItemClick later deselects the
		// right row.
		MainView.gl.selectedLevel = gt.activeLevelCampaign - 1;
		List<LevelRow> l = new ArrayList<LevelRow>();		
		// For example, with activeLevelCampaign 3, rows 0 and 1 get the normal drawable, row 2 the
		// selected drawable, and rows 3 to 19 the locked drawable; labels read string 58 followed
		// by i + 1.
		for(int i = 0; i < maxLevelNum; i++) {
			if((gt.activeLevelCampaign - 1) < i) { 
				l.add(new LevelRow(GameLogic.strings[58]+" "+(i+1), false, true, 50, R.drawable.m_levelnumlocked_275x52));					
			} else if ((gt.activeLevelCampaign - 1) == i) {			
				l.add(new LevelRow(GameLogic.strings[58]+" "+(i+1), true, false, 50, R.drawable.m_levelnumselected_275x52)); // 58 - level
			} else {
				l.add(new LevelRow(GameLogic.strings[58]+" "+(i+1), false, false, 100, R.drawable.m_levelnum_275x52));
			}
		}
       
		levelsView.setAdapter(new LevelsImageAdapter(main, l)); 
	}
	
	/**
	 * The Integer is unboxed by putInt, so a null argument throws NullPointerException on the
	 * caller's thread.
	 */
	public static void createRankingView(Integer playerNum) {
		Message msg = mHandler.obtainMessage(); 		
		Bundle b = new Bundle();
		b.putInt("action", CREATE_RANKING_VIEW);
		b.putInt("updateMsg", playerNum);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
	
	public static void createLevelsView(Integer selectedLevel) {
		Message msg = mHandler.obtainMessage(); 		
		Bundle b = new Bundle();
		b.putInt("action", CREATE_LEVELS_VIEW);
		b.putInt("updateMsg", selectedLevel);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Called by the levels list's item listener. The tapped position is compared with the campaign
	 * progress to decide whether the level may start.
	 */
	protected void onListItemClick(View v, int pos, long id) {
	    Log.i("ASDASDAS", "onListItemClick id="+id+" selectedLevel="+MainView.gl.selectedLevel);
	    Resources res = this.getResources();
	    GameTemplate gt = (GameTemplate)MainView.gl.getGameTemplate();
		// Only rows up to index activeLevelCampaign - 1 respond; taps on later, locked rows are
		// ignored.
		if ((gt.activeLevelCampaign - 1) >= pos) {			
			((LevelRow)levelsView.getAdapter().getItem(MainView.gl.selectedLevel)).setSelected(false);			
			// The old selection's view is repainted only if it is on screen. Its child index is
			// the position minus the first visible position; for example, selected 6 with first
			// visible 4 is child 2.
			if ((levelsView.getFirstVisiblePosition() <= MainView.gl.selectedLevel) && (MainView.gl.selectedLevel < (levelsView.getChildCount() + levelsView.getFirstVisiblePosition()))) {
			    View selectedView = levelsView.getChildAt(MainView.gl.selectedLevel - levelsView.getFirstVisiblePosition());
				if (selectedView != null) {
				    selectedView.setBackgroundDrawable(res.getDrawable(R.drawable.m_levelnum_275x52));
				}
			}
			((LevelRow)levelsView.getAdapter().getItem(pos)).setSelected(true);
			// The delayed game is started before selectedLevel is updated to the tapped position,
			// and the tapped row is repainted last.
			MainView.gl.startDelayedCampaignGame();
		    MainView.gl.selectedLevel = pos;
	    	v.setBackgroundDrawable(res.getDrawable(R.drawable.m_levelnumselected_275x52));
		}
	}	
}
