/*
 * Plain mutable model for one DataCollectionAltAdapter row; fields are public and also reachable
 * through getters and setters, staying null or 0 until set.
 */
package privacy.ui.adapters;

public class DataCollectionAltItem {

    public String title;
    public String details;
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
