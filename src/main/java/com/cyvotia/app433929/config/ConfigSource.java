package com.cyvotia.app433929.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.a.JsonUtils;
import com.cyvotia.app433929.a.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Template for building AppSettings. Subclasses supply and release the stream, and loadConfig
 * parses the JSON.
 */
public abstract class ConfigSource {

	/**
	 * Prepares this source before loadConfig is called.
	 *
	 * @param context
	 */
	public void prepare(Context context){
		// default impl does nothing
	}

	/**
	 * Returns an input stream for loading the config information. Subclasses
	 * should load the InputStream from an appropriate source so that the base
	 * loadConfig() method can do the rest.
	 *
	 * @param context
	 * @throws IOException
	 */
	public abstract InputStream openStream(Context context) throws IOException;

	/**
	 * Called to release resources when done with the stream returned by a call to openStream.
	 * Subclasses that override should ensure the InputStream passed as a param gets closed.
	 *
	 * The parsed json data, if any, is passed in the third parameter so that
	 * subclasses may cache it.
	 *
	 * @param stream
	 * @param config
	 * @throws IOException
	 */
	public abstract void releaseStream(Context context, InputStream stream, JSONObject config) throws IOException;

	/**
	 * Loads the app settings from the stream returned by openStream
	 *
	 * @param context
	 * @throws IOException
	 * @throws JSONException
	 */
	public final AppSettings loadConfig(Context context) throws IOException, JSONException {
		// Stays null if reading or parsing fails, so releaseStream can tell whether anything was
		// parsed.
		JSONObject config = null;
		AppSettings settings = new AppSettings();

		// TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission.
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String uuid = tm.getDeviceId();
		settings.setDeviceId(uuid);

		InputStream in = null;
		try{
			in = this.openStream(context);
			config = JsonUtils.parseJson(in);
			// Required keys throw JSONException and abort the load: application, cyvotia_host, pk,
			// display_name, configuration, build.pk and modules. Optional keys are guarded or
			// caught one by one.
			JSONObject application = config.getJSONObject("application");
			settings.setHost(config.getString("cyvotia_host").trim());

			// pk must be a decimal integer string; anything else throws NumberFormatException and
			// aborts the load.
			settings.setAppPk(Integer.parseInt(application.getString("pk").trim()));
			settings.setDisplayName(application.getString("display_name").trim());

			// socialize settings
			if(application.has("socialize_enabled") && !application.isNull("socialize_enabled")){
				settings.setSocializeEnabled(application.getBoolean("socialize_enabled"));
			}

			settings.setConsumerKey(optString(application, "socialize_consumer_key"));
			settings.setConsumerSecret(optString(application, "socialize_consumer_secret"));
			
			// get the company key from third party auths
			if(config.has("third_party_auths") && !config.isNull("third_party_auths")){
				JSONArray authArray = config.getJSONArray("third_party_auths");
				if(authArray.length() > 0){
					for(int i = 0; i < authArray.length(); i++){
						JSONObject auth = authArray.getJSONObject(i);
						if(auth.has("fields") && !auth.isNull("fields")){
							JSONObject fields = auth.getJSONObject("fields");
							if(fields.has("company") && !fields.isNull("company")){
								String companyId = fields.getString("company").trim();
								if(companyId.length() > 0){
									switch(Integer.parseInt(companyId)){
									case 1:
										settings.setCompanyKey(optString(fields, "key"));
										break;
									}
								}
							}
						}
					}
				}
			}
			
			// get the build configuration
			JSONObject buildConfig = config.getJSONObject("configuration");
			settings.setHeaderStyle(this.parseHeaderStyle(buildConfig));
			// Optional keys: a missing key keeps the AppSettings default, which is null for
			// strings and false for the flags.
			try {
				settings.setSplashUrl(application.getString("splash_url"));
			} catch (JSONException e2) {
				// ok
			}
			try {
				settings.setAdTag(buildConfig.getString("ad_tag"));
			} catch (JSONException e2) {
				// that's ok
			}
			try {
				settings.setAdType(buildConfig.getString("ad_type"));
			} catch (JSONException e1) {
				// that's ok
			}
			try{
				settings.setLoginEnabled(buildConfig.getBoolean("login"));
			}catch(JSONException e){
				// don't freak, just means this setting isn't here
			}
			try{
				settings.setLoginUrl(buildConfig.getString("login_url"));
			}catch(JSONException e){
				// don't freak, just means this setting isn't here
			}
			try{
				settings.setAllowUntrustedSsl(application.getBoolean("allow_untrusted_ssl_certificates"));
			}catch(JSONException e){
				// don't freak, might not be in here
			}
			settings.setBuildPk(config.getJSONObject("build").getString("pk").trim());

			Map modules = this.parseModules(config);
			settings.setModules(modules);
			// The first module in config order becomes the default, since the map keeps insertion
			// order.
			if(modules.size() > 0){
				AppRecord defRecord = (AppRecord)modules.values().iterator().next();
				settings.setDefaultModule(defRecord);
			}
		}finally{
			// Runs on failure too, so the stream is always released. config is non-null whenever
			// parsing succeeded, even if a later field lookup threw.
			this.releaseStream(context, in, config);
		}
		
		// return our settings
		return settings;
	}

	/**
	 * Returns null for a missing key or JSON null. Other values come back through getString, which
	 * turns numbers and booleans into text.
	 */
	private static String optString(JSONObject obj, String name) throws JSONException {
		String val;
		if(obj.has(name) && !obj.isNull(name)){
			val = obj.getString(name);
		}else{
			val = null;
		}
		return val;
	}

	/**
	 * Each channel is a decimal string, and Color.rgb gives an opaque color, e.g. "255","0","0"
	 * gives 0xFFFF0000. A missing or non-numeric channel throws and aborts the load.
	 */
	private static HeaderStyle parseHeaderStyle(JSONObject buildConfig) throws JSONException {
		HeaderStyle style = new HeaderStyle();

		final int bgColor = Color.rgb(Integer.parseInt(buildConfig.getString("header_bg_red").trim()),
				Integer.parseInt(buildConfig.getString("header_bg_green").trim()),
				Integer.parseInt(buildConfig.getString("header_bg_blue").trim()));
		style.setTitleBackgroundColor(bgColor);

		final int headerColor = Color.rgb(Integer.parseInt(buildConfig.getString("header_title_bg_red").trim()),
				Integer.parseInt(buildConfig.getString("header_title_bg_green").trim()),
				Integer.parseInt(buildConfig.getString("header_title_bg_blue").trim()));
		style.setHeaderColor(headerColor);

		final int sectionHeaderColor = Color.rgb(Integer.parseInt(buildConfig.getString("section_header_bg_red").trim()),
				Integer.parseInt(buildConfig.getString("section_header_bg_green").trim()),
				Integer.parseInt(buildConfig.getString("section_header_bg_blue").trim()));
		style.setSectionHeaderColor(sectionHeaderColor);

		final int rowDescColor = Color.rgb(Integer.parseInt(buildConfig.getString("row_desc_red").trim()),
				Integer.parseInt(buildConfig.getString("row_desc_green").trim()),
				Integer.parseInt(buildConfig.getString("row_desc_blue").trim()));
		style.setRowDescColor(rowDescColor);

		final int rowTitleRedColor = Integer.parseInt(buildConfig.getString("row_title_red").trim());
		final int rowTitleGreenColor = Integer.parseInt(buildConfig.getString("row_title_green").trim());
		final int rowTitleBlueColor = Integer.parseInt(buildConfig.getString("row_title_blue").trim());
		final int rowTitleColor = Color.rgb(rowTitleRedColor,
				rowTitleGreenColor,
				rowTitleBlueColor);
		style.setRowTitleColor(rowTitleColor);
		// Also keeps the row title color as text, e.g. "rgb(12,34,56)".
		style.setColorString("rgb(" + rowTitleRedColor + "," + rowTitleGreenColor + "," + rowTitleBlueColor + ")");

		String headerImage = null;
		try {
			headerImage = buildConfig.getString("header_image");
		} catch (JSONException e) {
			// not required
		}
		boolean hasHeaderImage = false;
		// A value that Strings.isEmptyOrNull rejects counts as no header image.
		if (!Strings.isEmptyOrNull(headerImage)) {
			hasHeaderImage = true;
			style.setHeaderImageUrl(headerImage);
		}
		style.setHasHeaderImage(hasHeaderImage);
		return style;
	}

	/**
	 * A module that fails to parse is reported and skipped, so the map can be smaller than the
	 * array. A missing url gives a null key, and a repeated url replaces the earlier record.
	 */
	private static Map parseModules(JSONObject config) throws JSONException {
		JSONArray moduleArray = config.getJSONArray("modules");
		final int arrayLength = moduleArray.length();
		final Map modules = new LinkedHashMap();
		JSONObject currModule;
		AppRecord record;

		for(int i = 0; i < arrayLength; i++){
			try{
				currModule = moduleArray.getJSONObject(i);
				currModule = currModule.getJSONObject("fields");
				String name = optStringOrNull(currModule, "name");
				String url = optStringOrNull(currModule, "url");
				String type = optStringOrNull(currModule, "type");
				String cssSnippet = optStringOrNull(currModule, "css_snippet");
				String jsSnippet = optStringOrNull(currModule, "js_snippet");
				// The icon name is the text after the last "/", e.g. "img/icons/home.png" gives
				// "home.png". A module without an icon key throws here and is skipped.
				String[] iconPath = optStringOrNull(currModule, "icon").toString().split("/");
				String iconName = null;
				if(iconPath.length > 0){
					String lastIcon = iconPath[iconPath.length - 1];
					iconName = lastIcon.substring(0, lastIcon.length());
				}
				record = new AppRecord();
				record.setIconName(iconName);
				record.setUrl(url);
				record.setName(name);
				record.setType(type);
				record.setCssSnippet(cssSnippet);
				record.setJsSnippet(jsSnippet);
				modules.put(url, record);
			}catch(Exception e){
				// bad module config, just ignore, but report it
				ErrorReporter.report(e);
			}
		}

		return modules;
	}

	/**
	 * JSONObject.get throws on a missing key, so both a missing key and a null object give null.
	 * JSON null becomes the string "null".
	 */
	private static String optStringOrNull(JSONObject json, String name) {
		String val;
		if(json != null){
			try{
				Object obj = json.get(name);
				if(obj == null){
					val = null;
				}else{
					val = obj.toString();
				}
			}catch(JSONException e){
				val = null;
			}
		}else{
			val = null;
		}
		return val;
	}
}
