/*
 * Holds a title, a subtitle and an integer image id as a value object; equals, hashCode and
 * toString are all built from these three fields. The fields are public and non-final, so changing
 * one after storing the object in a hash-based collection changes its hash.
 */
package app.privacy.changes;

import java.util.Objects;

public final class PrivacyViewModel {
    public String title;
    public String subTitle;
    public int imageId;

    public PrivacyViewModel(String title, String subTitle, int imageId) {
        this.title = title;
        this.subTitle = subTitle;
        this.imageId = imageId;
    }

    public final int getImageId() {
        return imageId;
    }

    public final String getSubTitle() {
        return subTitle;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference returns true at once; otherwise the other object must be a
        // PrivacyViewModel with null-safe equal titles and subtitles and the same imageId.
        if (this != o) {
            if (o instanceof PrivacyViewModel) {
                PrivacyViewModel other = (PrivacyViewModel) o;
                if (Objects.equals(title, other.title)
                        && Objects.equals(subTitle, other.subTitle)
                        && imageId == other.imageId) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String title = this.title;
        // The fields are combined with multiplier 31 and a null string counts as 0; for example,
        // both strings null and imageId 5 gives (0*31+0)*31+5 = 5.
        int result = (title != null ? title.hashCode() : 0) * 31;
        String subTitle = this.subTitle;
        return (result + (subTitle != null ? subTitle.hashCode() : 0)) * 31 + imageId;
    }

    @Override
    public String toString() {
        return "PrivacyViewModel(title=" + title + ", subTitle=" + subTitle + ", imageId=" + imageId + ")";
    }
}
