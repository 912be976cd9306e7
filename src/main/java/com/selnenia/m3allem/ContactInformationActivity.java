/*
 * Shows a tradesperson's phone, email and address, taking them from the details item stored on the
 * application-wide AppContext. The item must be stored there before this screen starts. The
 * activity is its own click listener and picks an action by the id of the clicked view. The phone
 * button places a call, and the email button opens a mail chooser addressed to the listed email.
 * The report row opens a feedback email to a fixed address, listing the shown details.
 */
package com.selnenia.m3allem;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnenia.m3allem.data.objects.SearchResultsItem;

public class ContactInformationActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton lnCall , lnEmail;
    private LinearLayout lnReport;

    private TextView txtCall , txtEmail , txtWebsite;

    String invalide ="Not a valid link" ;
    private SearchResultsItem searchResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_info);

        getSupportActionBar().setTitle(getString(R.string.contact_info_title));

        lnCall = (ImageButton) findViewById(R.id.contactinfo_layout_phone);
        lnCall.setOnClickListener(this);

        lnEmail = (ImageButton) findViewById(R.id.contactinfo_layout_email);
        lnEmail.setOnClickListener(this);

        lnReport = (LinearLayout) findViewById(R.id.contactinfo_layout_report);
        lnReport.setOnClickListener(this);

        txtCall = (TextView) findViewById(R.id.contactinfo_txt_phone);
        txtEmail = (TextView) findViewById(R.id.contactinfo_txt_email);
        txtWebsite = (TextView) findViewById(R.id.contactinfo_txt_website);

        // The item is read once here and is not refreshed later. For example, FavoritesActivity
        // stores the tapped favorite on AppContext before it opens a details screen.
        searchResult = ((AppContext) getApplicationContext()).getM3allemDetails();

        setupScreen();

        lnCall.getRootView().setBackgroundColor(Color.WHITE);
    }

    private void setupScreen() {
        txtCall.setText(searchResult.getPhoneNumbers());
        txtEmail.setText(searchResult.getEmail());
        // The address is shown in the field with the website id.
        txtWebsite.setText(searchResult.getAddress());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contactinfo_layout_phone:
                // All the phone numbers text is put after "tel:" unchanged, so the call target is
                // whatever getPhoneNumbers returns.
                String uri = "tel:" + searchResult.getPhoneNumbers();
                // ACTION_CALL starts the call directly, with no dialer screen to confirm the
                // number first.
                Intent intentCall = new Intent(Intent.ACTION_CALL);
                intentCall.setData(Uri.parse(uri));
                startActivity(intentCall);
                break;

            case R.id.contactinfo_layout_email:

                Intent intentEmail = new Intent(Intent.ACTION_SEND);
                // Setting the MIME type to "message/rfc822" limits the choices to apps that handle
                // email messages.
                intentEmail.setType("message/rfc822");

                // EXTRA_EMAIL must be a String array, even when it holds a single recipient.
                intentEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{searchResult.getEmail()});
                intentEmail.putExtra(Intent.EXTRA_SUBJECT, searchResult.getName());

                // Wrapping the intent in a chooser makes the user pick an app each time, instead
                // of a saved default being used.
                Intent mailer = Intent.createChooser(intentEmail, "Send E-mail via");
                startActivity(mailer);

                break;

            case R.id.contactinfo_layout_report:

                Intent intentReport = new Intent(Intent.ACTION_SEND);
                intentReport.setType("message/rfc822");

                intentReport.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mailbox.example"});
                // The report body labels the address as "Website", matching how setupScreen shows
                // it.
                intentReport.putExtra(Intent.EXTRA_TEXT, "Hey there, this is a report for incorrect information"+
                        "\nPhone: "+searchResult.getPhoneNumbers()+
                        "\nEmail: "+searchResult.getEmail()+
                        "\nWebsite: "+searchResult.getAddress());

                intentReport.putExtra(Intent.EXTRA_SUBJECT, "M3allem \u2013 Incorrect Information");

                Intent maile = Intent.createChooser(intentReport, "Send Feedback");
                startActivity(maile);

                break;

            default:
                break;

        }
    }
}
