package com.evdetor.bubblebreaker.game.callbacks;

/**
 * What the game asks of the program that hosts it (the Android start). The desktop start passes
 * no host, and the game takes its no-host branches.
 */
public interface AppHost
{
	enum AchievementIds
	{
		SCORE_1000, SCORE_2500, SCORE_5000, SCORE_10000, SCORE_15000, SCORE_20000, SCORE_30000, SCORE_50000
	}
	
	void startGame();
	
	void onQuitConfirmed();
	
	void onGameOverConfirmed();
	
	void submitScore(int score);
	
	void unlockAchievement(AchievementIds id);
	
	void setBannerVisible(boolean visible);
	
	void setGameScreenActive(boolean active);
	
	void goBack();
	
	void showScores();
	
	void openSettings();
	
	void openSecondary();
}
