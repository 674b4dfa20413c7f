/*
 * Plain mutable model for one DataCollectionAdapter row, whose fields are public and also exposed
 * through getters and setters.
 */
package privacy.ui.adapters;

/**
 * Item model to display data collection items.
 */
public class DataCollectionItem {
    public String title;
    public String details;
    /**
     * Handed to ImageView.setImageResource on bind, so it is expected to hold a drawable resource
     * id; it stays 0 until set.
     */
    public int imageResId;

    public void setDetails(String details) {
        this.details = details;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getDetails() {
        return details;
    }

    public void setImageResId(int resId) {
        this.imageResId = resId;
    }
}
