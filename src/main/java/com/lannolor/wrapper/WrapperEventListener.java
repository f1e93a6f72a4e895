/*
 * Host callbacks for opening URLs, quitting or continuing, rewards, SMS notices, image downloads
 * and a games-played counter.
 */
package com.lannolor.wrapper;

public interface WrapperEventListener {
	public boolean goToURL(String url);

	public void requestQuit();

	public void rewardForAuthorization();

	public void requestContinue();

	public void smsNotify(int messageId);

	public boolean acceptRewardForAuthorization();

	public boolean downloadImages();

	public void resetGamesPlayed();

	public int gamesPlayed();
}
