/*
 * Holds the text label for one feedback type shown in the spinner.
 */
package app.feedback;

public class FeedbackOption {

    public final String label;

    public FeedbackOption(String label, boolean hint){
        this.label = label;
    }

    public String getLabel(){
        return label;
    }
}
