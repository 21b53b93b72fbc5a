package com.belranex.thefingerchallenge;

public final class RankingEntry
{

    /**
     * No String field is null on a fresh entry, and the numbers start at 0.
     */
    public RankingEntry()
    {
        personalBest = 0;
        ranking = 0;
        points = 0;
        name = "Unknown";
        device = "Unknown";
        countryCode = "";
        deviceBestPoints = 0;
        deviceBestName = "Unknown";
        deviceBestCountryCode = "";
        deviceBestOsVersion = "";
    }

    /**
     * This player's best and its ranking, then the best overall (its points, name, device and
     * country code), then the best on this device. Scores are in hundredths of a centimetre.
     */
    public int personalBest;
    public int ranking;
    public int points;
    public String name;
    public String device;
    public String countryCode;
    public int deviceBestPoints;
    public String deviceBestName;
    public String deviceBestCountryCode;
    public String deviceBestOsVersion;
}
