package com.bradetro.sivapuranam.navigation.shiva_vadivam;

/**
 * One row of the "shiva_vadivam" database node. The database maps its children onto these fields
 * by name.
 */
public class ItemShivaVadivam {
    private String title;
    private String imageUrl;
    private String contentUrl;

    public ItemShivaVadivam() {
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
