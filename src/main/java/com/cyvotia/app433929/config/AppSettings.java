package com.cyvotia.app433929.config;

import java.util.Map;

/**
 * Filled by ConfigSource.loadConfig. Setters for parsed fields are protected, so only this package
 * sets them. The key, secret, company key and socialize flag have public setters.
 */
public final class AppSettings {
	private int appPk;
	private String deviceId;
	private String displayName;
	private String host;
	private String adTag;
	private String adType;
	private HeaderStyle headerStyle;
	/**
	 * The first module in config order. Stays null when the config lists no modules.
	 */
	private AppRecord defaultModule;
	private String splashUrl;
	private boolean loginEnabled;
	private String loginUrl;
	private boolean allowUntrustedSsl;
	/**
	 * Maps module url to AppRecord in config order. A later module with the same url replaces the
	 * earlier record but keeps its position.
	 */
	private Map modules;
	/**
	 * Empty string, not null, until loadConfig sets it.
	 */
	private String buildPk = "";
	private String consumerKey;
	private String consumerSecret;
	private String companyKey;
	/**
	 * Defaults to true; loadConfig changes it only when the config holds a non-null value.
	 */
	private boolean socializeEnabled = true;

	/**
	 * @return the headerStyle
	 */
	public final HeaderStyle getHeaderStyle() {
		return this.headerStyle;
	}
	/**
	 * @param headerStyle the headerStyle to set
	 */
	protected final void setHeaderStyle(HeaderStyle headerStyle) {
		this.headerStyle = headerStyle;
	}
	/**
	 * @return the defaultModule
	 */
	public final AppRecord getDefaultModule() {
		return this.defaultModule;
	}
	/**
	 * @param defaultModule the defaultModule to set
	 */
	protected final void setDefaultModule(AppRecord defaultModule) {
		this.defaultModule = defaultModule;
	}
	/**
	 * @return the deviceId
	 */
	public final String getDeviceId() {
		return this.deviceId;
	}
	/**
	 * @param deviceId the deviceId to set
	 */
	protected final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	/**
	 * @return the appPk
	 */
	public final int getAppPk() {
		return this.appPk;
	}
	/**
	 * @param appPk the appPk to set
	 */
	protected final void setAppPk(int appPk) {
		this.appPk = appPk;
	}
	/**
	 * @return the displayName
	 */
	public final String getDisplayName() {
		return this.displayName;
	}
	/**
	 * @param displayName the displayName to set
	 */
	protected final void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	/**
	 * @return the splashUrl
	 */
	public final String getSplashUrl() {
		return this.splashUrl;
	}
	/**
	 * @param splashUrl the splashUrl to set
	 */
	protected final void setSplashUrl(String splashUrl) {
		this.splashUrl = splashUrl;
	}
	public final String getHost() {
		return this.host;
	}
	protected final void setHost(String host) {
		this.host = host;
	}
	public final String getAdTag() {
		return this.adTag;
	}
	protected final void setAdTag(String adTag) {
		this.adTag = adTag;
	}
	public final String getAdType() {
		return this.adType;
	}
	protected final void setAdType(String adType) {
		this.adType = adType;
	}

	/**
	 * Returns true if login is enabled for this app
	 */
	public final Boolean getLoginEnabled() {
		// Boxed from the primitive field, so never null. False when the config lacks the login
		// key.
		return this.loginEnabled;
	}

	/**
	 * Sets whether login is enabled for this app
	 *
	 * @param isEnabled
	 */
	protected final void setLoginEnabled(boolean isEnabled){
		this.loginEnabled = isEnabled;
	}

	/**
	 * Returns the login url for this app
	 */
	public final String getLoginUrl() {
		return this.loginUrl;
	}

	/**
	 * Sets the login url for this app
	 *
	 * @param loginUrl
	 */
	protected final void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	/**
	 * Returns true if this app should allow untrusted ssl certificates
	 */
	public final Boolean getAllowUntrustedSsl() {
		// Boxed from the primitive field, so never null. False unless the config sets the key.
		return this.allowUntrustedSsl;
	}

	/**
	 * Sets whether untrusted ssl certificates are allowed
	 *
	 * @param allowUntrustedSsl
	 */
	protected final void setAllowUntrustedSsl(boolean allowUntrustedSsl) {
		this.allowUntrustedSsl = allowUntrustedSsl;
	}

	/**
	 * Returns a map of string urls to AppRecords
	 */
	public final Map getModules() {
		return this.modules;
	}

	/**
	 * Sets the map of string urls to AppRecords
	 *
	 * @param modules
	 */
	protected final void setModules(Map modules) {
		this.modules = modules;
	}

	public final String getBuildPk() {
		return this.buildPk;
	}
	protected final void setBuildPk(String buildPk) {
		this.buildPk = buildPk;
	}
	/**
	 * @return the consumerKey
	 */
	public final String getConsumerKey() {
		return this.consumerKey;
	}
	/**
	 * @param consumerKey the consumerKey to set
	 */
	public final void setConsumerKey(String consumerKey) {
		this.consumerKey = consumerKey;
	}
	/**
	 * @return the consumerSecret
	 */
	public final String getConsumerSecret() {
		return this.consumerSecret;
	}
	/**
	 * @param consumerSecret the consumerSecret to set
	 */
	public final void setConsumerSecret(String consumerSecret) {
		this.consumerSecret = consumerSecret;
	}
	/**
	 * @return the companyKey
	 */
	public final String getCompanyKey() {
		return this.companyKey;
	}
	/**
	 * @param companyKey the companyKey to set
	 */
	public final void setCompanyKey(String companyKey) {
		this.companyKey = companyKey;
	}
	/**
	 * @return the socializeEnabled
	 */
	public final boolean isSocializeEnabled() {
		return this.socializeEnabled;
	}
	/**
	 * @param socializeEnabled the socializeEnabled to set
	 */
	public final void setSocializeEnabled(boolean socializeEnabled) {
		this.socializeEnabled = socializeEnabled;
	}
}
