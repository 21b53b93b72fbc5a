/*
 * Holds process-wide state shared by the activities: screen size and density figures, device and
 * locale details, the chosen mode, the distance of the last run and one RankingEntry per mode (10,
 * 30 and 60 seconds). The three records start null, so initRecords or the three record setters
 * must run before loadRecords, saveRecords or any caller that reads a record's fields. loadRecords
 * and saveRecords mirror each other over the same thirty preference keys. getCurrentRecord ties
 * selectedMode to its record, and activities compare challengeDistance with that record's
 * personalBest to choose the next screen.
 */
package com.belranex.thefingerchallenge;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import com.belranex.extras.PreferencesEditor;
import com.belranex.extras.PreferencesStore;

/**
 * Activities reach this object by casting getApplication(), so it must be the application class
 * declared in the manifest, or those casts throw ClassCastException.
 */
public class AppGlobals extends Application {
	private int screenWidth;
	/**
	 * Game length in seconds; getCurrentRecord and the activities' mode switches only recognise
	 * 10, 30 and 60.
	 */
	private int selectedMode;
	/** The dots per inch and the screen's diagonal in inches, each kept times 1000. */
	private int xDpi;
	private int screenHeight;
	private int yDpi;
	private int screenInches;
	/**
	 * Distance of the last run in hundredths of a centimetre, since the activities divide it by
	 * 100 and label it cm: 1234 shows as 12.34 cm.
	 */
	private int challengeDistance;
	private float cmPerPixelX;
	private float cmPerPixelY;
	private String deviceModel;
	private String countryCode;
	private String osVersion;
	private String manufacturer;

	/**
	 * Null until initRecords or the matching setter runs; nothing in this class checks for null
	 * before dereferencing these.
	 */
	private RankingEntry record10s = null;
	private RankingEntry record30s = null;
	private RankingEntry record60s = null;

	public final float getCmPerPixelX() {
		return cmPerPixelX;
	}

	public final void setCmPerPixelX( float cmPerPixelX ) {
		this.cmPerPixelX = cmPerPixelX;
	}

	public final void setScreenWidth( int screenWidth ) {
		this.screenWidth = screenWidth;
	}

	/**
	 * Loads the records stored in local preferences file into memory
	 *
	 * @param applicationContext Context of the current activity requesting this operation
	 */
	public final void loadRecords( final Context applicationContext ) {
		// PreferencesStore is used through the SharedPreferences interface; a missing key falls
		// back to the default given with it: 0 for numbers, "Unknown" for names and devices, and
		// empty for country codes and OS versions.
		SharedPreferences mainPreferences = new PreferencesStore( applicationContext );

		// The key suffix picks the mode: 1 for 10s, 3 for 30s, 6 for 60s. personalBest is the
		// value compared with challengeDistance and shown as the best score.
		record10s.personalBest = mainPreferences.getInt( "personalBestScore1", 0 );
		// Values are written into the existing record objects rather than new ones, so a
		// RankingEntry reference taken earlier from a getter sees the loaded values.
		record10s.ranking = mainPreferences.getInt( "personalRanking1", 0 );
		record10s.points = mainPreferences.getInt( "absoluteBestScore1", 0 );
		record10s.name = mainPreferences.getString( "absoluteUserName1", "Unknown" );
		record10s.device = mainPreferences.getString( "absoluteDeviceName1", "Unknown" );
		record10s.countryCode = mainPreferences.getString( "absoluteCountryName1", "" );
		record10s.deviceBestPoints = mainPreferences.getInt( "deviceBestScore1", 0 );
		record10s.deviceBestName = mainPreferences.getString( "deviceUserName1", "Unknown" );
		record10s.deviceBestCountryCode = mainPreferences.getString( "deviceCountryName1", "" );
		record10s.deviceBestOsVersion = mainPreferences.getString( "deviceOSVersion1", "" );

		// The same ten keys with suffix 3 fill the 30-second record.
		record30s.personalBest = mainPreferences.getInt( "personalBestScore3", 0 );
		record30s.ranking = mainPreferences.getInt( "personalRanking3", 0 );
		record30s.points = mainPreferences.getInt( "absoluteBestScore3", 0 );
		record30s.name = mainPreferences.getString( "absoluteUserName3", "Unknown" );
		record30s.device = mainPreferences.getString( "absoluteDeviceName3", "Unknown" );
		record30s.countryCode = mainPreferences.getString( "absoluteCountryName3", "" );
		record30s.deviceBestPoints = mainPreferences.getInt( "deviceBestScore3", 0 );
		record30s.deviceBestName = mainPreferences.getString( "deviceUserName3", "Unknown" );
		record30s.deviceBestCountryCode = mainPreferences.getString( "deviceCountryName3", "" );
		record30s.deviceBestOsVersion = mainPreferences.getString( "deviceOSVersion3", "" );

		// The same ten keys with suffix 6 fill the 60-second record.
		record60s.personalBest = mainPreferences.getInt( "personalBestScore6", 0 );
		record60s.ranking = mainPreferences.getInt( "personalRanking6", 0 );
		record60s.points = mainPreferences.getInt( "absoluteBestScore6", 0 );
		record60s.name = mainPreferences.getString( "absoluteUserName6", "Unknown" );
		record60s.device = mainPreferences.getString( "absoluteDeviceName6", "Unknown" );
		record60s.countryCode = mainPreferences.getString( "absoluteCountryName6", "" );
		record60s.deviceBestPoints = mainPreferences.getInt( "deviceBestScore6", 0 );
		record60s.deviceBestName = mainPreferences.getString( "deviceUserName6", "Unknown" );
		record60s.deviceBestCountryCode = mainPreferences.getString( "deviceCountryName6", "" );
		record60s.deviceBestOsVersion = mainPreferences.getString( "deviceOSVersion6", "" );
	}

	public final void setRecord10s( RankingEntry record10s ) {
		this.record10s = record10s;
	}

	public final void setManufacturer( String manufacturer ) {
		this.manufacturer = manufacturer;
	}

	public final float getCmPerPixelY() {
		return cmPerPixelY;
	}

	public final void setCmPerPixelY( float cmPerPixelY ) {
		this.cmPerPixelY = cmPerPixelY;
	}

	public final void setScreenHeight( int screenHeight ) {
		this.screenHeight = screenHeight;
	}

	/**
	 * Saves the records stored in memory into the local preferences file
	 *
	 * @param applicationContext Context of the current activity requesting this operation
	 */
	public final void saveRecords( final Context applicationContext ) {
		// The cast requires that edit() on PreferencesStore returns a PreferencesEditor; any other
		// editor type would throw ClassCastException here.
		PreferencesEditor mainPrefsEditor = (PreferencesEditor)new PreferencesStore( applicationContext ).edit();
		// Each key and suffix must match the one read in loadRecords, or a saved value is not
		// found on the next load and its default comes back instead.
		mainPrefsEditor.putInt( "personalBestScore1", record10s.personalBest );
		mainPrefsEditor.putInt( "personalRanking1", record10s.ranking );
		mainPrefsEditor.putInt( "absoluteBestScore1", record10s.points );
		mainPrefsEditor.putString( "absoluteUserName1", record10s.name );
		mainPrefsEditor.putString( "absoluteDeviceName1", record10s.device );
		mainPrefsEditor.putString( "absoluteCountryName1", record10s.countryCode );
		mainPrefsEditor.putInt( "deviceBestScore1", record10s.deviceBestPoints );
		mainPrefsEditor.putString( "deviceUserName1", record10s.deviceBestName );
		mainPrefsEditor.putString( "deviceCountryName1", record10s.deviceBestCountryCode );
		mainPrefsEditor.putString( "deviceOSVersion1", record10s.deviceBestOsVersion );

		mainPrefsEditor.putInt( "personalBestScore3", record30s.personalBest );
		mainPrefsEditor.putInt( "personalRanking3", record30s.ranking );
		mainPrefsEditor.putInt( "absoluteBestScore3", record30s.points );
		mainPrefsEditor.putString( "absoluteUserName3", record30s.name );
		mainPrefsEditor.putString( "absoluteDeviceName3", record30s.device );
		mainPrefsEditor.putString( "absoluteCountryName3", record30s.countryCode );
		mainPrefsEditor.putInt( "deviceBestScore3", record30s.deviceBestPoints );
		mainPrefsEditor.putString( "deviceUserName3", record30s.deviceBestName );
		mainPrefsEditor.putString( "deviceCountryName3", record30s.deviceBestCountryCode );
		mainPrefsEditor.putString( "deviceOSVersion3", record30s.deviceBestOsVersion );

		mainPrefsEditor.putInt( "personalBestScore6", record60s.personalBest );
		mainPrefsEditor.putInt( "personalRanking6", record60s.ranking );
		mainPrefsEditor.putInt( "absoluteBestScore6", record60s.points );
		mainPrefsEditor.putString( "absoluteUserName6", record60s.name );
		mainPrefsEditor.putString( "absoluteDeviceName6", record60s.device );
		mainPrefsEditor.putString( "absoluteCountryName6", record60s.countryCode );
		mainPrefsEditor.putInt( "deviceBestScore6", record60s.deviceBestPoints );
		mainPrefsEditor.putString( "deviceUserName6", record60s.deviceBestName );
		mainPrefsEditor.putString( "deviceCountryName6", record60s.deviceBestCountryCode );
		mainPrefsEditor.putString( "deviceOSVersion6", record60s.deviceBestOsVersion );

		// The thirty puts are only staged on the editor until this commit writes them together;
		// saving after initRecords without loading first stores whatever the new RankingEntry
		// objects hold.
		mainPrefsEditor.commit();
	}

	public final void setRecord30s( RankingEntry record30s ) {
		this.record30s = record30s;
	}

	public final void setDeviceModel( String deviceModel ) {
		this.deviceModel = deviceModel;
	}

	public final int getScreenHeight() {
		return screenHeight;
	}

	public final void setSelectedMode( int selectedMode ) {
		this.selectedMode = selectedMode;
	}

	public final void setRecord60s( RankingEntry record60s ) {
		this.record60s = record60s;
	}

	public final void setOsVersion( String osVersion ) {
		this.osVersion = osVersion;
	}

	public final int getSelectedMode() {
		return selectedMode;
	}

	public final void setScreenInches( int screenInches ) {
		this.screenInches = screenInches;
	}

	public final void setCountryCode( String countryCode ) {
		this.countryCode = countryCode;
	}

	public final int getScreenWidth() {
		return screenWidth;
	}

	public final void setXDpi( int xDpi ) {
		this.xDpi = xDpi;
	}

	public final String getManufacturer() {
		return manufacturer;
	}

	public final void setYDpi( int yDpi ) {
		this.yDpi = yDpi;
	}

	public final String getDeviceModel() {
		return deviceModel;
	}

	public final void setChallengeDistance( int challengeDistance ) {
		this.challengeDistance = challengeDistance;
	}

	public final String getOsVersion() {
		return osVersion;
	}

	public final String getCountryCode() {
		return countryCode;
	}

	/**
	 * Initializes the structure of records for all three game modes:  10s, 30s and 60s
	 */
	public final void initRecords() {
		// Replaces all three records, so values loaded earlier are gone until loadRecords runs
		// again, and references handed out before still point to the old objects.
		record10s = new RankingEntry();
		record30s = new RankingEntry();
		record60s = new RankingEntry();
	}

	public final RankingEntry getRecord10s() {
		return record10s;
	}

	public final RankingEntry getRecord30s() {
		return record30s;
	}

	public final RankingEntry getRecord60s() {
		return record60s;
	}

	/**
	 * Returns the selected mode current best record
	 *
	 * @return best score for the selected mode by the active device user
	 */
	public final RankingEntry getCurrentRecord() {
		// Example: selectedMode 30 returns record30s; any other value, such as the initial 0,
		// falls through to record10s.
		switch ( selectedMode ) {
			case 10:
				return record10s;
			case 30:
				return record30s;
			case 60:
				return record60s;
		}
		return record10s;
	}

	public final int getScreenInches() {
		return screenInches;
	}

	public final int getXDpi() {
		return xDpi;
	}

	public final int getYDpi() {
		return yDpi;
	}

	public final int getChallengeDistance() {
		return challengeDistance;
	}
}
