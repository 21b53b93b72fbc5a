package com.belranex.thefingerchallenge;

public final class RankingEntry
{

    /**
     * No String field is null on a fresh entry, and the numbers start at 0.
     */
    public RankingEntry()
    {
        playerId = 0;
        ranking = 0;
        points = 0;
        name = "Unknown";
        country = "Unknown";
        avatar = "";
        version = 0;
        model = "Unknown";
        tag = "";
        info = "";
    }

    public int playerId;
    public int ranking;
    public int points;
    public String name;
    public String country;
    public String avatar;
    public int version;
    public String model;
    public String tag;
    public String info;
}
