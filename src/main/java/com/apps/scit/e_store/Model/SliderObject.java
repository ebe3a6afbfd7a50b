/*
 * Carries one slider entry whose values are all fixed by the constructor: the title and image to
 * show, an int target and a URL. There are no setters, so a changed slide needs a new instance.
 */
package com.apps.scit.e_store.Model;

public class SliderObject {
    private int id;
    private String title;
    private String image;
    private int target;
    private String url;

    public SliderObject(int id, String title, String image, int target, String url) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.target = target;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getTarget() {
        return target;
    }

    public String getUrl() {
        return url;
    }
}
