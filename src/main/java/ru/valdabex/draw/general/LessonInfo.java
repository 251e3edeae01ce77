package ru.valdabex.draw.general;

public class LessonInfo {
    private String name;
    private String subtitle;
    private String status;
    private int previewId;
    public int steps;
    private int starIcon;
    private String searchText;
    private boolean locked;
    private int id;

    /**
     * The search text is fixed here: the name, a space and the given text, for example "Cat" and
     * "easy" give "Cat easy".
     */
    public LessonInfo(int id, String lessonName, int steps, String subtitle, String status, int previewId, int starIcon, boolean locked, String searchText) {
        name = lessonName;
        this.subtitle = subtitle;
        this.status = status;
        this.previewId = previewId;
        this.steps = steps;
        this.id = id;
        this.starIcon = starIcon;
        this.locked = locked;
        this.searchText = lessonName + " " + searchText;
    }

    public String getName() {
        return name;
    }

    /**
     * Only the status can change after construction.
     */
    public void setStatus(String status){
        this.status = status;
    }

    public String getSubtitle(){
        return subtitle;
    }

    public String getStatus() {
        return status;
    }

    public int getPreviewId() {
        return previewId;
    }

    public int getStarIcon() {
        return starIcon;
    }

    public int getSteps() {
        return steps;
    }

    public String getSearchText() {
        return searchText;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the inverse of the locked flag passed to the constructor.
     */
    public boolean isUnlocked(){
        return !locked;
    }
}
