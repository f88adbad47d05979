package com.cyvotia.app433929.config;

/**
 * Plain mutable holder with no validation. Every field stays null until its setter runs, and
 * setters accept null or blank values as given. Nothing here ties the credentials to the URL.
 */
public final class AppRecord {

    private String url;
    private String title;
    private String username;
    private String password;
    private String email;
    private String token;

    public final String getUrl() {
        return url;
    }

    public final String getTitle() {
        return title;
    }

    public final void setUrl(final String url) {
        this.url = url;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final String getUsername() {
        return username;
    }

    public final void setUsername(final String username) {
        this.username = username;
    }

    public final String getPassword() {
        return password;
    }

    public final void setPassword(final String password) {
        this.password = password;
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(final String email) {
        this.email = email;
    }

    public final String getToken() {
        return token;
    }

    public final void setToken(final String token) {
        this.token = token;
    }
}
