package ru.valdabex.draw.general;

public class LessonInfo {
    private String name;
    private String subtitle;
    private String imageUrl;
    private int level;
    public int index;
    private int count;
    private String label;
    private boolean locked;
    private int position;

    /**
     * imageId is stored in index. The label is fixed here, for example "Cat" and "easy" give "Cat
     * easy".
     */
    public LessonInfo(int position, String lessonName, int imageId, String subtitle, String imageUrl, int level, int pagecount, boolean locked, String levelstr) {
        name = lessonName;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.level = level;
        index = imageId;
        this.position = position;
        count = pagecount;
        this.locked = locked;
        label = lessonName + " " + levelstr;
    }

    public String getName() {
        return name;
    }

    /**
     * Only the image URL can change after construction.
     */
    public void setImageUrl(String url){
        imageUrl = url;
    }

    public String getSubtitle(){
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns the inverse of the locked flag passed to the constructor.
     */
    public boolean isUnlocked(){
        return !locked;
    }
}
