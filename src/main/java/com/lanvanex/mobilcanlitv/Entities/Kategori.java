/*
 * Holds one category row: its name, logo URL, id and channel count; KategoriAdapter shows the
 * count only in the foreign list.
 */
package com.lanvanex.mobilcanlitv.Entities;

public class Kategori {
    /**
     * In the domestic list, -1 and -2 mark the all-channels row and the foreign-categories row,
     * not real categories.
     */
    private int id;
    private String adi;
    private String imageUrl;
    private int sira;
    private int kanalSayisi;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdi() {
        return adi;
    }

    public void setAdi(String adi) {
        this.adi = adi;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSira(int sira) {
        this.sira = sira;
    }

    public int getKanalSayisi() {
        return kanalSayisi;
    }

    public void setKanalSayisi(int kanalSayisi) {
        this.kanalSayisi = kanalSayisi;
    }
}
