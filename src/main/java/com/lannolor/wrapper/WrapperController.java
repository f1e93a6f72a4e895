package com.lannolor.wrapper;

import java.util.Hashtable;

/**
 * The portal: the tabs and screens shown by the activity, the commands each screen offers, the
 * player's nick and the prices of what can be bought. It calls the game back through its
 * WrapperEventListener.
 */
public class WrapperController {
	public static final int CMD_LIST_CHOICE = 101;
	public static final int CMD_CANCEL = 103;
	public static final int CMD_NEXT = 104;
	public static final int CMD_PREV = 105;
	public static final int CMD_MORE = 106;
	public static final int CMD_RECOMMEND = 107;

	private WrapperEventListener listener;
	private String nick;
	private WCommand[] commands = new WCommand[0];
	private String currency;
	private VirtualGood[] virtualGoods;
	private Hashtable<String, String> tariffs = new Hashtable<String, String>();
	private String scoreTariff;
	private String scorePostImageURL;

	public WrapperController(WrapperEventListener listener, String nick) {
		this.listener = listener;
		this.nick = nick;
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

	/** Selects a tab; -1 is Home, which hands the player back to the game. */
	public void switchTab(int tabId) {
		if (tabId == -1) {
			commands = new WCommand[0];
			listener.requestContinue();
		}
	}

	public void menuAction(int commandId) {
		if (commandId == CMD_CANCEL) {
			switchTab(-1);
		}
	}

	public void menuAction(int commandId, boolean[] selected) {
	}

	public void menuAction(int commandId, Hashtable data) {
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getCurrency() {
		return currency;
	}

	public VirtualGood[] getVirtualGoods() {
		return virtualGoods;
	}

	public String getTariffForVirtualGood(String id) {
		return tariffs.get(id);
	}

	public String getTariffForScore() {
		return scoreTariff;
	}

	public String getScorePostImageURL() {
		return scorePostImageURL;
	}
}
