/*
 * Collects a feedback form (category, star rating, email, name and free text) and, once every part
 * is filled in validly, hands them to EmailIntentBuilder to format a body and build an intent that
 * also takes a screenshot path passed in by the launcher. onCreate binds the views, fills the
 * category spinner and registers listeners that record the chosen category and rating in fields.
 * submitFeedback later reads those fields together with the text inputs. Destroying the activity
 * clears the busy flag on the shared ShakeScreenshotHelper.
 */
package com.lanrilor.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.feedback.EmailIntentBuilder;
import app.feedback.FeedbackOption;
import app.feedback.FeedbackTypeAdapter;
import app.feedback.ShakeScreenshotHelper;
import app.init.AwsdkResourceIds;
import app.res.strings.LayoutIds;
import app.init.ResourceIds;
import app.init.ViewIds;

import java.util.ArrayList;

public class FeedbackActivity extends Activity {

    public EditText emailField, customerField, feedbackField;
    public Button sendButton;
    public RatingBar ratingBar;
    public Spinner feedbackTypeSpinner;
    public ArrayList<FeedbackOption> categoryItems;
    public FeedbackTypeAdapter categoryAdapter;
    public String requestPayload,
            customerName,
            emailValue,
            feedbackText,
            ratingValue,
            selectedCategory,
            screenshotPath;
    public EmailIntentBuilder requestBuilder;
    /**
     * Both flags start false and are set only by listeners, so the user must act on the spinner
     * and the rating bar before the form can be sent.
     */
    public boolean categorySelected = false;
    public boolean ratingSelected = false;
    public boolean formValid = true;
    public int spinnerSelectionCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.awsdk_feedback_activity);


        if (getIntent().getExtras() != null) {
            screenshotPath = getIntent().getExtras().getString("screenshot_path");
        }

        requestBuilder = new EmailIntentBuilder();
        TextView title;

        title = findViewById(ViewIds.awsdk_tv_title);
        emailField = findViewById(ViewIds.awsdk_et_email);
        customerField = findViewById(ViewIds.awsdk_et_customer);
        feedbackField = findViewById(ViewIds.awsdk_et_feedback);
        sendButton = findViewById(ViewIds.awsdk_btn_send);
        ratingBar = findViewById(ViewIds.awsdk_rating_bar);
        feedbackTypeSpinner = findViewById(ViewIds.awsdk_sp_feedback_type);

        populateCategorySpinner();

        sendButton.setOnClickListener(view -> {
            submitFeedback();
        });

        feedbackTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The first callback is not treated as a choice: it stands for the last item
                // preselected in populateCategorySpinner. Only a second or later callback marks a
                // category as chosen.
                spinnerSelectionCount++;
                if (spinnerSelectionCount > 1) {
                    categorySelected = true;
                    // The bounds check keeps a position outside the item list from being used as
                    // an index.
                    if (position < categoryItems.size()) {
                        selectedCategory = categoryItems.get(position).getLabel();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                categorySelected = false;
            }
        });

        // Any rating change marks the rating as chosen and stores it as text, with 3.5 becoming
        // "3.5".
        ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            ratingSelected = true;
            ratingValue = String.valueOf(rating);
        });
    }

    public final void submitFeedback() {
        // Reset on every press so errors from an earlier attempt don't block a now-valid form.
        // Every check still runs, so each faulty field gets its own error at once.
        formValid = true;

        // The category and rating checks show a toast and mark the form invalid, so a form
        // without a rating or category is not sent.
        if (!categorySelected) {
            formValid = false;
            Toast.makeText(getApplicationContext(), getResources().getString(ResourceIds.awsdk_feedback_error_category), Toast.LENGTH_SHORT).show();
        }
        if (!ratingSelected) {
            formValid = false;
            Toast.makeText(getApplicationContext(), getResources().getString(ResourceIds.awsdk_feedback_error_rating), Toast.LENGTH_SHORT).show();
        }

        emailValue = emailField.getText().toString();
        if (emailValue == null || emailValue.isEmpty()) {
            formValid = false;
            emailField.setError(getResources().getString(ResourceIds.awsdk_feedback_error_email));
        } else {
            // Only check for email validation if the user input text is not empty
            if (!Patterns.EMAIL_ADDRESS.matcher(emailValue).matches()) {
                formValid = false;
                emailField.setError(getResources().getString(ResourceIds.awsdk_feedback_error_incorrect_email));
            }
        }
        customerName = customerField.getText().toString();
        if (customerName == null || customerName.isEmpty()) {
            formValid = false;
            customerField.setError(getResources().getString(ResourceIds.awsdk_feedback_error_customer));
        }
        feedbackText = feedbackField.getText().toString();
        if (feedbackText == null || feedbackText.isEmpty()) {
            formValid = false;
            feedbackField.setError(getResources().getString(ResourceIds.awsdk_feedback_error_feedback));
        }

        // On success the email activity is started and this screen closes. On failure nothing is
        // sent and the form stays open showing its errors.
        if (formValid) {
            requestPayload = requestBuilder.formatFeedbackBody(ratingValue, emailValue, customerName, selectedCategory, feedbackText);
            startActivity(requestBuilder.buildEmailIntent(getApplicationContext(), screenshotPath, requestPayload));
            finish();
        }
    }

    /*
        Defines content of spinner
     */
    public final void populateCategorySpinner() {
        String[] categories = getResources().getStringArray(AwsdkResourceIds.awsdk_feedback_spinner_items);
        categoryItems = new ArrayList<>();

        // Every string but the last becomes an option flagged false, and the last one is flagged
        // true and selected at start. With four strings, indices 0 to 2 are false and index 3 is
        // true and preselected.
        for (int i = 0; i < categories.length - 1; i++) {
            categoryItems.add(new FeedbackOption(categories[i], false));
        }
        categoryItems.add(new FeedbackOption(categories[categories.length - 1], true));

        categoryAdapter = new FeedbackTypeAdapter(getApplicationContext(), 0, categoryItems);
        feedbackTypeSpinner.setAdapter(categoryAdapter);
        feedbackTypeSpinner.setSelection(categoryItems.size() - 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs whether or not feedback was sent, so the helper's busy flag is cleared on every
        // exit.
        ShakeScreenshotHelper.getInstance(getApplicationContext()).setBusy(false);
    }
}
