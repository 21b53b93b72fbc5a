/*
 * Talks to the score server with HTTP GET requests. Each public method builds a JSONObject from
 * AppGlobals values. It also appends the same values, in the same order, to a string whose
 * computeCrc checksum is sent as "crc". The JSON is URL-encoded into the p parameter, and
 * JsonFetcher fetches the reply. Reply fields are written into the three RankingEntry objects read
 * from AppGlobals, which are then set back. Both methods block on the network, so they run off the
 * UI thread, as InitTask does for fetchScores.
 */
package com.belranex.thefingerchallenge;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import com.belranex.extras.JsonFetcher;

public final class ServerClient {
	
	private static String serverUrl = "http://scoreserver.example/services/tfcs.php";

	/**
	 * For each char at 0-based index i, adds its UTF-16 value times (i+1) plus (i+1) times salt2,
	 * then keeps hex chars 5 to 12 of the MD5 of the decimal sum. For "ab": 97*1+1*2723=2820 and
	 * 98*2+2*2723=5642, so it hashes "8462". An empty string hashes "0", and a very long one can
	 * overflow int and hash a negative number. The 32-char digest keeps substring(5, 13) in range.
	 */
	private static String computeCrc(String text) {
		char ch;
		int i = 0;
		int crc = 0;
		int salt2 = 2723;

		while (i < text.length()) {
			ch = text.charAt(i);
			crc = crc + String.valueOf(ch).codePointAt(0) * (i + 1) + ((i + 1) * salt2);
			i++;
		}

		String hash = md5Hex(String.format("%s", crc));

		return hash.substring(5, 13);

	}

	/**
	 * Returns the lowercase hex MD5 of the message's UTF-8 bytes, two chars per byte.
	 */
	private final static String md5Hex(final String message) {
		MessageDigest digest;

		try {
			digest = MessageDigest.getInstance( "MD5" );
		}
		catch( final NoSuchAlgorithmException e ) {
			//should not happen
			throw new RuntimeException( "Huh, MD5 should be supported?", e );
		}

		byte[] hash;

		try {
			hash = digest.digest( message.getBytes( "UTF-8" ) );
		}
		catch( final UnsupportedEncodingException e ) {
			//should not happen
			throw new RuntimeException( "Huh, UTF-8 should be supported?", e );
		}

		// Convert raw bytes to Hex
		final StringBuilder hashHex = new StringBuilder( hash.length * 2 );

		for( final byte b : hash ) {
			// Masking turns the signed byte into 0..255, so -1 becomes 255, "ff". Values below 16,
			// like 10, need the leading '0' to give "0a".
			final int i = ( b & 0xFF );

			if( i < 0x10 ) {
				hashHex.append( '0' );
			}

			hashHex.append( Integer.toHexString( i ) );

		}
		return hashHex.toString();
	}


	/**
	 * Sends screen data and the three personal bests, and reads back each mode's position, overall
	 * best and best on this device. A null reply leaves the records untouched.
	 */
	public final static void fetchScores(final AppGlobals appGlobals) {

		RankingEntry record1 = appGlobals.getRecord10s();
		RankingEntry record3 = appGlobals.getRecord30s();
		RankingEntry record6 = appGlobals.getRecord60s();

		// Holds the same values as the JSON, in put order and with no separators, so a field
		// change must be made in both places.
		StringBuilder toCrc = new StringBuilder();

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("plat", 1);
			toCrc.append("1");

			jsonObj.put("man", appGlobals.getManufacturer());
			toCrc.append(appGlobals.getManufacturer());

			jsonObj.put("mod", appGlobals.getDeviceModel());
			toCrc.append(appGlobals.getDeviceModel());

			jsonObj.put("rw", appGlobals.getScreenWidth());
			toCrc.append(appGlobals.getScreenWidth());

			jsonObj.put("rh", appGlobals.getScreenHeight());
			toCrc.append(appGlobals.getScreenHeight());

			jsonObj.put("in", appGlobals.getScreenInches());
			toCrc.append(appGlobals.getScreenInches());

			jsonObj.put("dx", appGlobals.getXDpi());
			toCrc.append(appGlobals.getXDpi());

			jsonObj.put("dy", appGlobals.getYDpi());
			toCrc.append(appGlobals.getYDpi());


			// c1, c3 and c6 pair with the 10s, 30s and 60s records. The digit is the mode divided
			// by 10, as with sendScore's "ch".
			jsonObj.put("c1", record1.personalBest);
			toCrc.append(record1.personalBest);

			jsonObj.put("c3", record3.personalBest);
			toCrc.append(record3.personalBest);

			jsonObj.put("c6", record6.personalBest);
			toCrc.append(record6.personalBest);

			jsonObj.put("crc", computeCrc(toCrc.toString()));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		StringBuilder urlBuilder = new StringBuilder();

		urlBuilder.append(serverUrl);
		urlBuilder.append("?f=get&p=");

		try {
			urlBuilder.append(URLEncoder.encode(jsonObj.toString(), "UTF-8"));
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		JSONObject response = JsonFetcher.fetchJson(urlBuilder.toString());

		if (response != null) {

			try {
				// A missing key throws at that point: fields already assigned stay changed on the
				// entries, and the setRecord calls below are skipped.
				record1.ranking = response.getInt("pos1");
				record3.ranking = response.getInt("pos3");
				record6.ranking = response.getInt("pos6");


				// c1
				JSONObject r1 = response.getJSONObject("b1");
				record1.points = r1.getInt("sc");
				record1.name = r1.getString("name");
				record1.countryCode = r1.getString("cc");
				// The device text is manufacturer, model and OS version on three lines.
				record1.device = r1.getString("man") + "\n" + r1.getString("mod") + "\n" + r1.getString("os");

				JSONObject r1d = response.getJSONObject("bd1");
				record1.deviceBestPoints = r1d.getInt("sc");
				record1.deviceBestName = r1d.getString("name");
				record1.deviceBestCountryCode = r1d.getString("cc");
				record1.deviceBestOsVersion = r1d.getString("os");

				// c3
				r1 = response.getJSONObject("b3");
				record3.points = r1.getInt("sc");
				record3.name = r1.getString("name");
				record3.countryCode = r1.getString("cc");
				record3.device = r1.getString("man") + "\n" + r1.getString("mod") + "\n" + r1.getString("os");

				r1d = response.getJSONObject("bd3");
				record3.deviceBestPoints = r1d.getInt("sc");
				record3.deviceBestName = r1d.getString("name");
				record3.deviceBestCountryCode = r1d.getString("cc");
				record3.deviceBestOsVersion = r1d.getString("os");

				// c6
				r1 = response.getJSONObject("b6");
				record6.points = r1.getInt("sc");
				record6.name = r1.getString("name");
				record6.countryCode = r1.getString("cc");
				record6.device = r1.getString("man") + "\n" + r1.getString("mod") + "\n" + r1.getString("os");

				r1d = response.getJSONObject("bd6");
				record6.deviceBestPoints = r1d.getInt("sc");
				record6.deviceBestName = r1d.getString("name");
				record6.deviceBestCountryCode = r1d.getString("cc");
				record6.deviceBestOsVersion = r1d.getString("os");



				appGlobals.setRecord10s(record1);
				appGlobals.setRecord30s(record3);
				appGlobals.setRecord60s(record6);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Submits the current challenge distance under the given name. It returns true only when a
	 * reply arrives with error 0 and every key it reads parses. On success it refreshes all three
	 * modes' leaderboard fields and, for mode 10, 30 or 60, that mode's personal best and
	 * position.
	 */
	public final static boolean sendScore(final AppGlobals appGlobals, final String name) {

		boolean result = false;
		StringBuilder toCrc = new StringBuilder();
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("plat", 1);
			toCrc.append("1");

			jsonObj.put("man", appGlobals.getManufacturer());
			toCrc.append(appGlobals.getManufacturer());

			jsonObj.put("mod", appGlobals.getDeviceModel());
			toCrc.append(appGlobals.getDeviceModel());

			jsonObj.put("os", appGlobals.getOsVersion());
			toCrc.append(appGlobals.getOsVersion());

			// Mode 30 is sent as 3, matching the c1/c3/c6 digits.
			jsonObj.put("ch", appGlobals.getSelectedMode() / 10);
			toCrc.append(appGlobals.getSelectedMode() / 10);

			jsonObj.put("sc", appGlobals.getChallengeDistance());
			toCrc.append(appGlobals.getChallengeDistance());

			// The name is not appended to toCrc, so the checksum covers every field except name
			// and crc.
			jsonObj.put("name", name);

			jsonObj.put("cc", appGlobals.getCountryCode());
			toCrc.append(appGlobals.getCountryCode());

			jsonObj.put("crc", computeCrc(toCrc.toString()));

		} catch (JSONException e) {
			e.printStackTrace();
			// Returns false before any request is made.
			return result;
		}

		StringBuilder urlBuilder = new StringBuilder();

		urlBuilder.append(serverUrl);
		urlBuilder.append("?f=snd&p=");

		try {
			urlBuilder.append(URLEncoder.encode(jsonObj.toString(), "UTF-8"));
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		JSONObject response = JsonFetcher.fetchJson(urlBuilder.toString());
		
		if (response != null) {
			RankingEntry record1 = appGlobals.getRecord10s();
			RankingEntry record3 = appGlobals.getRecord30s();
			RankingEntry record6 = appGlobals.getRecord60s();

			try {
				// A missing "error" key throws and leaves the result false.
				int errorCode = response.getInt("error");

				if (errorCode == 0) {
					// c1
					JSONObject r1 = response.getJSONObject("b1");
					record1.points = r1.getInt("sc");
					record1.name = r1.getString("name");
					record1.countryCode = r1.getString("cc");
					record1.device = r1.getString("man") + "\n" + r1.getString("mod") + "\n" + r1.getString("os");

					JSONObject r1d = response.getJSONObject("bd1");
					record1.deviceBestPoints = r1d.getInt("sc");
					record1.deviceBestName = r1d.getString("name");
					record1.deviceBestCountryCode = r1d.getString("cc");
					record1.deviceBestOsVersion = r1d.getString("os");

					// c3
					r1 = response.getJSONObject("b3");
					record3.points = r1.getInt("sc");
					record3.name = r1.getString("name");
					record3.countryCode = r1.getString("cc");
					record3.device = r1.getString("man") + "\n" + r1.getString("mod") + "\n" + r1.getString("os");

					r1d = response.getJSONObject("bd3");
					record3.deviceBestPoints = r1d.getInt("sc");
					record3.deviceBestName = r1d.getString("name");
					record3.deviceBestCountryCode = r1d.getString("cc");
					record3.deviceBestOsVersion = r1d.getString("os");

					// c6
					r1 = response.getJSONObject("b6");
					record6.points = r1.getInt("sc");
					record6.name = r1.getString("name");
					record6.countryCode = r1.getString("cc");
					record6.device = r1.getString("man") + "\n" + r1.getString("mod") + "\n" + r1.getString("os");

					r1d = response.getJSONObject("bd6");
					record6.deviceBestPoints = r1d.getInt("sc");
					record6.deviceBestName = r1d.getString("name");
					record6.deviceBestCountryCode = r1d.getString("cc");
					record6.deviceBestOsVersion = r1d.getString("os");

					// Any other mode updates only the leaderboard fields. The personal best is set
					// to this distance as is.
					switch (appGlobals.getSelectedMode()) {
					case 10:
						record1.personalBest = appGlobals.getChallengeDistance();
						record1.ranking = response.getInt("pos");
						break;

					case 30:
						record3.personalBest = appGlobals.getChallengeDistance();
						record3.ranking = response.getInt("pos");
						break;

					case 60:
						record6.personalBest = appGlobals.getChallengeDistance();
						record6.ranking = response.getInt("pos");
						break;

					default:
						break;
					}
					
					appGlobals.setRecord10s(record1);
					appGlobals.setRecord30s(record3);
					appGlobals.setRecord60s(record6);
					result = true;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
