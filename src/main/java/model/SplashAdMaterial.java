/*
 * Plain holder for one splash ad: its id, image address, title, description and link.
 */
package model;

public class SplashAdMaterial {
    public String adId;
    public String imageUrl;
    public String title;
    public String description;
    public String link;
}
