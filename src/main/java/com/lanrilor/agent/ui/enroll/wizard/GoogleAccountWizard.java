/*
 * Shows a screen asking the user to sign in with a corporate Google account, with the email
 * address from the configuration singleton placed into the description text. Pressing the login
 * button ends the activity with an OK result so the activity that launched it can carry on.
 */
package com.lanrilor.agent.ui.enroll.wizard;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrilor.agent.ui.BaseActivity;

import app.config.ConfigurationManager;
import app.util2.Reporter;
import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;

public class GoogleAccountWizard extends BaseActivity
  implements View.OnClickListener
{
  public Button loginButton;
  public final ConfigurationManager enrollmentSettings = ConfigurationManager.getInstance();

  @Override
  public void onClick(View view)
  {
    // Any click reports success to the caller.
    setResult(RESULT_OK);
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Reporter.verbose("Enrollment", "Corporate Google account login required");
    setContentView(LayoutIds.google_account_wizard);
    // The configured email address is passed as the format argument of the description string
    // resource.
    String description = getResources().getString(StringResources.google_account_login_description, new Object[] { this.enrollmentSettings.getGalreZoEmailAddress() });
    ((TextView)findViewById(ViewIds.account_login_description)).setText(description);
    this.loginButton = ((Button)findViewById(ViewIds.login));
    // The activity is its own click listener, so onClick handles the login button.
    this.loginButton.setOnClickListener(this);
  }
}
