/*
 * Declares what a game offers its host: setup and teardown per level, pausing, a per-tick think
 * and a draw that takes an alpha value, pointer and key input, per-mode level and high-score
 * queries, finish checks, score, and save or load by slot.
 */
package com.lannolor.warships.game;

import com.lannolor.warships.j2me.Graphics;

public interface IGame {

	public void init(int level, int mode, int gLevel);

	public void deinit(int level);

	public void think();

	public void pointerPressed(int x, int y);

	public void pointerReleased(int x, int y);

	public void pointerDragged(int x, int y);

	public int getMode();

	public String[] getLevels(int mode);

	public int[] getHighPoints(int mode);

	public String[] getHighNames(int mode);

	public int getActiveLevel(int mode);

	public int getScore();

	public boolean isLevelFinished();

	public boolean isGameFinished();

	public boolean canDisplayQuickMenu();

	public void pauseGame(boolean pause);

	public void handleKey(int key, int keyAction);

	public void save(int slot, boolean export);

	public void load(int slot, boolean export);

	public void keyPressed(int key);

	public void keyReleased(int key);

	public void draw(Graphics g, float alpha);

}
