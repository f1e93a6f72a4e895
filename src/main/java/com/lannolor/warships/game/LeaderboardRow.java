/*
 * Holds one leaderboard entry: its rank, score and nickname, all kept as strings.
 */
package com.lannolor.warships.game;

public class LeaderboardRow {
    public String rank;
    public String score;
    public String nickname;
    
    public LeaderboardRow(String mRank, String mScore, String mNickname){
        rank = mRank;
        score = mScore;
        nickname = mNickname;
    }
}
