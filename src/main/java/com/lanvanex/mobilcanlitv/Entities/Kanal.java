/*
 * Holds one channel as the lists and favourites see it, each field set through a plain setter. The
 * id together with yabanci forms the favourites key in FavoritesActivity, and serverUrl is the
 * page ChannelNavigate loads in the WebView. A channel rebuilt from favourites gets only id,
 * yabanci, adi, imageUrl and serverUrl; the other fields keep Java's defaults, null or 0.
 */
package com.lanvanex.mobilcanlitv.Entities;

/**
 * Kanal does not override equals, so contains and indexOf in ChannelNavigate match only the same
 * instance, not another channel with equal fields.
 */
public class Kanal {
    private int id;
    private int kategoriId;
    private String imageUrl;
    private String adi;
    private String serverUrl;
    private int sira;
    private String playerType;
    private String playerControl;
    private String openType;
    private String patternText;
    private String staticText;
    private String linkIndex;
    private String headers;
    private String userAgent;
    private int yabanci;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKategoriId(int kategoriId) {
        this.kategoriId = kategoriId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAdi() {
        return adi;
    }

    public void setAdi(String adi) {
        this.adi = adi;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setSira(int sira) {
        this.sira = sira;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public void setPlayerControl(String playerControl) {
        this.playerControl = playerControl;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setPatternText(String patternText) {
        this.patternText = patternText;
    }

    public void setStaticText(String staticText) {
        this.staticText = staticText;
    }

    public void setLinkIndex(String linkIndex) {
        this.linkIndex = linkIndex;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public int getYabanci() {
        return yabanci;
    }

    public void setYabanci(int yabanci) {
        this.yabanci = yabanci;
    }
}
