package com.lannolor.wrapper;

import android.graphics.Bitmap;

import com.lannolor.agave.IHttpConnection;
import com.lannolor.agave.ISMSConnection;
import com.lannolor.agave.net.InternetConnection;
import com.lannolor.agave.net.SmsModule;
import com.lannolor.warships.game.GameLogic;
import com.lannolor.warships.j2me.Image;
import com.lannolor.warships.mainactivity.Main;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The portal: the tabs and screens shown by the activity, the commands each screen offers, the
 * player's nick and the prices of what can be bought. It talks to its server over HTTP, sends SMS
 * through the phone, and calls the game back through its WrapperEventListener.
 */
public class WrapperController implements IHttpConnection.IHttpListener, ISMSConnection.ISMSListener {
	public static final int CMD_CANCEL = 103;
	public static final int CMD_NEXT = 104;
	public static final int CMD_PREV = 105;
	public static final int CMD_MORE = 106;
	public static final int CMD_RECOMMEND = 107;
	public static final int CMD_OK = 110;
	public static final int CMD_SEND_PROFILE = 111;

	private static final WCommand OK = new WCommand(CMD_OK, "OK");
	/**
	 * The order matches the four labels and start values of the profile screen. Each key must be
	 * in the sent form, or data.get(param).toString() throws NullPointerException.
	 */
	private static final String[] PROFILE_PARAMS = {"mail", "password", "nick", "newsletter"};

	private final WrapperEventListener listener;
	private final String server;
	private String nick;
	/**
	 * Starts empty so that findCommand answers false before any screen arrives.
	 */
	private WCommand[] commands = new WCommand[0];
	private TabControl[] tabs;
	private int tab;
	private int page;
	private String pageUrl;
	private String[] listUrls;
	private String recommendText;
	private boolean popupLeaves;
	private boolean showing;
	/**
	 * Empty until a /portal answer arrives, so the getters give null or empty text until then.
	 */
	private JSONObject config = new JSONObject();
	private String billingGood;
	private Runnable onPaid;
	private Runnable onUnpaid;
	private final SmsModule sms = new SmsModule();

	/** Talks to the portal's server at the address given. */
	public WrapperController(WrapperEventListener listener, String nick, String server) {
		this.listener = listener;
		this.nick = nick;
		this.server = server;
		sms.setListener(this);
		sms.openClient();
		// Fetches the portal at once so that prices and numbers are known before it is shown.
		// While showing is false, the answer draws nothing.
		request("/portal", null);
	}

	/** Shows the portal: a progress bar while the tabs and the news come from the server. */
	public void open() {
		UserStats.getStats().addEvent(UserStats.TQP_LAUNCH, listener.gamesPlayed());
		// Set before the request so that its answer builds the menu.
		showing = true;
		Main.showProgressBar("Loading");
		request("/portal", null);
	}

	private void request(String path, Hashtable<String, String> post) {
		InternetConnection connection = new InternetConnection(server + path, post == null ? IHttpConnection.GET : IHttpConnection.POST);
		connection.setListener(this);
		if (post == null) {
			connection.send("");
		} else {
			connection.send(new Hashtable<String, String>(), post);
		}
	}

	/** True when the screen shown offers the command. */
	public boolean findCommand(int id) {
		for (int i = 0; i < commands.length; i++) {
			if (commands[i].id == id) {
				return true;
			}
		}
		return false;
	}

	/** Selects a tab; -1 (Home) and the Play tab hand the player back to the game. */
	public void switchTab(int tabId) {
		// Needs the tabs of a /portal answer; tabs is null before one arrives.
		if (tabId == -1 || tabId == tabs[0].getID()) {
			leave();
		} else {
			tab = tabId;
			page = 0;
			loadTab();
		}
	}

	private void leave() {
		showing = false;
		// Cleared so that findCommand answers false once the portal is gone.
		commands = new WCommand[0];
		Main.hideWrapperMenu();
		UserStats.getStats().finishSession();
		listener.requestContinue();
	}

	private void loadTab() {
		Main.showProgressBar("Loading");
		request("/tab?id=" + tab + "&page=" + page, null);
	}

	public void menuAction(int commandId) {
		switch (commandId) {
			case CMD_NEXT:
				// Not bounded here. pageCommands offers NEXT and PREV only where a page exists,
				// and the answer resets page.
				page++;
				loadTab();
				break;
			case CMD_PREV:
				page--;
				loadTab();
				break;
			case CMD_MORE:
				listener.goToURL(pageUrl);
				break;
			case CMD_CANCEL:
				switchTab(-1);
				break;
			case CMD_OK:
				// Only the no-connection popup leaves the portal on OK. Any other OK does nothing
				// here.
				if (popupLeaves) {
					leave();
				}
				break;
		}
	}

	/** The player chose from a list: the item tapped opens its page, and is cleared for the next tap. */
	public void menuAction(int commandId, boolean[] selected) {
		// Only the first selected item counts, and none selected does nothing. Indexes match the
		// items of the last list shown.
		for (int i = 0; i < selected.length; i++) {
			if (selected[i]) {
				selected[i] = false;
				listener.goToURL(listUrls[i]);
				return;
			}
		}
	}

	/** Keeps a score on the portal's leaderboard. */
	public void postScore(String nick, int score) {
		Hashtable<String, String> form = new Hashtable<String, String>();
		form.put("nick", nick);
		form.put("score", String.valueOf(score));
		request("/score", form);
	}

	/** A form is sent: the profile to the server, or the recommendation by SMS to the number given. */
	public void menuAction(int commandId, Hashtable data) {
		if (commandId == CMD_RECOMMEND) {
			// The form must hold "number".
			send(data.get("number").toString(), recommendText);
		} else if (commandId == CMD_SEND_PROFILE) {
			Hashtable<String, String> form = new Hashtable<String, String>();
			for (String param : PROFILE_PARAMS) {
				form.put(param, data.get(param).toString());
			}
			request("/profile", form);
		}
	}

	public void notifyHttpResponse(int code, int httpStatus, String message) {
		try {
			// Code 1 is the only success. Any other code takes the same path as a body that is not
			// JSON.
			if (code != 1) {
				throw new JSONException("status " + httpStatus);
			}
			show(new JSONObject(message));
		} catch (JSONException e) {
			// While a payment waits, any failed answer, even one to another request, counts as
			// unpaid.
			if (billingGood != null) {
				billed(false);
			} else if (showing) {
				// A failure while the portal is hidden, such as the constructor's fetch, is
				// silent.
				popup("No connection to the portal.", true);
			}
		}
	}

	public void dataDownloaded(int current, int total) {
	}

	private void popup(String text, boolean leaves) {
		popupLeaves = leaves;
		Main.showPopup("Portal", text, new WCommand[] {OK});
	}

	/** Shows what the server answered: the portal's start, a tab's page or a form's answer. */
	private void show(JSONObject answer) throws JSONException {
		// Answers are told apart by key in this order: tabs, paid, message. An answer with "ok"
		// shows nothing, and any other must be a page with type and title.
		if (answer.has("tabs")) {
			// The whole answer is kept: goods, tariffs, SMS numbers and currency are read from it
			// later.
			config = answer;
			JSONArray list = answer.getJSONArray("tabs");
			tabs = new TabControl[list.length()];
			for (int i = 0; i < tabs.length; i++) {
				tabs[i] = new TabControl(list.getJSONObject(i).getInt("id"), list.getJSONObject(i).getString("label"));
			}
			JSONArray posts = answer.getJSONArray("posts");
			String[] titles = new String[posts.length()];
			ButtonControl[] boxes = new ButtonControl[posts.length()];
			for (int i = 0; i < titles.length; i++) {
				titles[i] = posts.getJSONObject(i).getString("title");
				boxes[i] = button(posts.getJSONObject(i));
			}
			if (showing) {
				commands = new WCommand[0];
				Main.createTabs(tabs);
				Main.showMainMenu(titles, boxes, commands);
			}
		} else if (answer.has("paid")) {
			billed(answer.getBoolean("paid"));
		} else if (answer.has("message")) {
			popup(answer.getString("message"), false);
		} else if (!answer.has("ok")) {
			showPage(answer);
		}
	}

	private static ButtonControl button(JSONObject post) throws JSONException {
		// optString gives "" for a missing url.
		return new ButtonControl(post.getString("text"), post.isNull("img") ? null : post.optString("img", null), post.optString("url"));
	}

	private void showPage(JSONObject screen) throws JSONException {
		String type = screen.getString("type");
		String title = screen.getString("title");
		// The server sets the page; it is 0 when absent.
		page = screen.optInt("page");
		// "pages" absent means one page, with no arrows.
		commands = pageCommands(screen.optInt("pages", 1));
		if (type.equals("text")) {
			ButtonControl box = button(screen);
			pageUrl = box.getUrl();
			Main.showTextMenu(title, box, commands);
		} else if (type.equals("list")) {
			JSONArray items = screen.getJSONArray("items");
			String[] labels = new String[items.length()];
			Bitmap[] icons = new Bitmap[items.length()];
			listUrls = new String[items.length()];
			for (int i = 0; i < labels.length; i++) {
				labels[i] = items.getJSONObject(i).getString("label");
				listUrls[i] = items.getJSONObject(i).getString("url");
				// Items without "img" get no icon.
				Image icon = items.getJSONObject(i).has("img") ? GameLogic.getImageFromString(items.getJSONObject(i).getString("img")) : null;
				icons[i] = icon == null ? null : icon.getBitmap();
			}
			Main.showListMenu(title, icons, labels, false, commands);
		} else if (type.equals("leaderboard")) {
			JSONArray rows = screen.getJSONArray("rows");
			String[] ranks = new String[rows.length()], nicks = new String[rows.length()], scores = new String[rows.length()];
			for (int i = 0; i < ranks.length; i++) {
				ranks[i] = rows.getJSONObject(i).getString("rank");
				nicks[i] = rows.getJSONObject(i).getString("nick");
				scores[i] = rows.getJSONObject(i).getString("score");
			}
			Main.showLeaderboards(title, ranks.length, ranks, nicks, scores, commands);
		} else if (type.equals("profile")) {
			JSONArray labels = screen.getJSONArray("labels");
			// The profile screen replaces the paging commands with its single send command.
			commands = new WCommand[] {new WCommand(CMD_SEND_PROFILE, screen.getString("send"))};
			// Needs at least four labels. Mail and password start empty, nick as known, newsletter
			// as "false".
			Main.showProfileMenu(title, new String[] {labels.getString(0), labels.getString(1), labels.getString(2), labels.getString(3)},
					new String[] {"", "", nick == null ? "" : nick, "false"}, new int[4], commands, PROFILE_PARAMS);
		} else if (type.equals("recommend")) {
			recommendText = screen.getString("text");
			commands = new WCommand[] {new WCommand(CMD_RECOMMEND, screen.getString("send"))};
			Main.showRecommendMenu(title, screen.getString("label"), recommendText, commands, "number");
		}
	}

	/** Next while pages follow, previous while pages come before. */
	private WCommand[] pageCommands(int pages) {
		// Page 0 of 3 gives >, page 1 of 3 gives > and <, page 2 of 3 gives <, and a single page
		// gives none.
		if (page + 1 < pages && page > 0) {
			return new WCommand[] {new WCommand(CMD_NEXT, ">"), new WCommand(CMD_PREV, "<")};
		} else if (page + 1 < pages) {
			return new WCommand[] {new WCommand(CMD_NEXT, ">")};
		} else if (page > 0) {
			return new WCommand[] {new WCommand(CMD_PREV, "<")};
		}
		return new WCommand[0];
	}

	/**
	 * Pays for a good by a premium SMS to the number the portal gives; once the phone has sent
	 * it, the server's billing answers whether it was paid, and only then does onPaid run. While
	 * a payment is under way, another sends nothing.
	 */
	public void pay(String good, String text, Runnable onPaid, Runnable onUnpaid) {
		// A second payment while one is pending is dropped, and neither of its callbacks runs.
		if (billingGood != null) {
			return;
		}
		billingGood = good;
		this.onPaid = onPaid;
		this.onUnpaid = onUnpaid;
		// "score" uses scoreNumber, every other good goodsNumber. A missing key gives an empty
		// number.
		send(config.optString(good.equals("score") ? "scoreNumber" : "goodsNumber"), text);
	}

	/** Sends an SMS; one that the phone refuses, as to no number, is heard as not sent. */
	private void send(String number, String text) {
		try {
			sms.send(number, 0, text);
		} catch (IllegalArgumentException e) {
			// Refusal is reported as code 2, the same path as a failed send.
			notifySmsSent(2, e.getMessage());
		}
	}

	public void notifySmsReceived(String address, String text) {
	}

	public void notifySmsSent(int code, String message) {
		// The listener hears every send result, for payments and recommendations alike.
		listener.smsNotify(code);
		if (billingGood != null) {
			if (code == 1) {
				// A sent SMS is not yet a payment. The "paid" key of the /billing answer decides.
				request("/billing?good=" + billingGood, null);
			} else {
				billed(false);
			}
		} else {
			Main.showSmsSentPopup(code == 1 ? "Your recommendation was sent." : "Not sent: " + message, "OK");
		}
	}

	private void billed(boolean paid) {
		// billingGood is cleared before the callback runs so that it may start another payment.
		// The chosen callback must not be null.
		Runnable then = paid ? onPaid : onUnpaid;
		billingGood = null;
		popup(paid ? "Thank you, the payment went through." : "The payment did not go through.", false);
		then.run();
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getCurrency() {
		return config.optString("currency", null);
	}

	public VirtualGood[] getVirtualGoods() {
		// null when the portal answer has no goods or none has arrived.
		JSONArray goods = config.optJSONArray("goods");
		if (goods == null) {
			return null;
		}
		VirtualGood[] result = new VirtualGood[goods.length()];
		for (int i = 0; i < result.length; i++) {
			// Each entry must be an object; a missing id gives "".
			result[i] = new VirtualGood(goods.optJSONObject(i).optString("id"));
		}
		return result;
	}

	public String getTariffForVirtualGood(String id) {
		JSONArray goods = config.optJSONArray("goods");
		// null when there are no goods or none has this id.
		for (int i = 0; goods != null && i < goods.length(); i++) {
			if (goods.optJSONObject(i).optString("id").equals(id)) {
				return goods.optJSONObject(i).optString("tariff");
			}
		}
		return null;
	}

	public String getTariffForScore() {
		return config.optString("scoreTariff", null);
	}

	public String getScorePostImageURL() {
		return config.optString("scorePicture", null);
	}
}
