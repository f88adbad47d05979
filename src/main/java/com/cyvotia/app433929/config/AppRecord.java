package com.cyvotia.app433929.config;

/**
 * Plain mutable holder with no validation. Every field stays null until its setter runs, and
 * setters accept null or blank values as given. ConfigSource fills one for each module of the config.
 */
public final class AppRecord {

    private String name;
    private String iconName;
    private String url;
    private String type;
    private String cssSnippet;
    private String jsSnippet;

    public final String getName() {
        return name;
    }

    public final String getIconName() {
        return iconName;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final void setIconName(final String iconName) {
        this.iconName = iconName;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(final String url) {
        this.url = url;
    }

    public final String getType() {
        return type;
    }

    public final void setType(final String type) {
        this.type = type;
    }

    public final String getCssSnippet() {
        return cssSnippet;
    }

    public final void setCssSnippet(final String cssSnippet) {
        this.cssSnippet = cssSnippet;
    }

    public final String getJsSnippet() {
        return jsSnippet;
    }

    public final void setJsSnippet(final String jsSnippet) {
        this.jsSnippet = jsSnippet;
    }
}
