/*
 * Shows one of five dialogs picked by the integer extra "welkelayout": a request for the user's
 * opinion (1), an info page with linkified text (2), two variants whose main button opens
 * BillingActivity (3, 4), and a smartwatch notice (5). onCreate sets the layout, binds the views,
 * and then adjusts the header, button labels and visibility for each value. The recensie listener
 * reads the same field later to choose between BillingActivity and the store page for this app's
 * package. The email button opens a chooser for a mailto URI, and each listener ends with finish.
 */
package com.sysato.in.de.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysato.in.de.BillingActivity;
import com.sysato.in.de.R;

public class DialogInfo extends Activity {


    @BindView(R.id.button_ok) Button button_ok;
    @BindView(R.id.button_recensie) Button button_recensie;
    @BindView(R.id.button_email) Button button_email;

    @BindView(R.id.header) TextView header;

    /**
     * Defaults to 0 without extras. It is kept as a field because the recensie listener branches
     * on it after onCreate.
     */
    int                        welkelayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            welkelayout = extras.getInt("welkelayout");
        }

        if (welkelayout == 1) {
            setContentView(R.layout.dialog_recensie);
        }

        if (welkelayout == 2) {
            setContentView(R.layout.dialog_info);
            // Must follow setContentView, since it looks up text72 and text61 in the dialog_info
            // layout just set.
            infoPaginaKlikkers();
        }

        if (welkelayout == 3) {
            setContentView(R.layout.dialog_koop);
        }

        if (welkelayout == 4) {
            setContentView(R.layout.dialog_koop_uitinstellingen);
        }

        if (welkelayout == 5) {
            setContentView(R.layout.dialog_androidwear);
        }
        ButterKnife.bind(this);

        if (welkelayout == 1) {
           header.setText("Was ist Ihre Meinung?");
        }

        if (welkelayout == 2) {
            header.setText("Über Das Wetter in Deutschland");
            button_ok.setText("OK");
        }

        // Values 3 and 4 differ only in their layout. Both hide the email button and relabel the
        // main button, whose click then goes to BillingActivity.
        if (welkelayout == 3) {
            header.setText("Das Wetter in Deutschland Pro" );
            button_email.setVisibility(View.GONE);
            button_recensie.setText("Ja gerne!");
        }

        if (welkelayout == 4) {
            header.setText("Das Wetter in Deutschland Pro" );
            button_email.setVisibility(View.GONE);
            button_recensie.setText("Ja gerne!");
        }

        if (welkelayout == 5) {
            header.setText("Das Wetter auf Ihrer Smartwatch" );
            button_email.setVisibility(View.GONE);
            button_recensie.setVisibility(View.GONE);
            button_ok.setText("OK");
        }

        // Listeners are attached for every value, including buttons hidden with View.GONE, which
        // then simply never receive clicks.
        button_ok.setOnClickListener(buttonOKOnClickListener);
        button_ok.setBackgroundResource(android.R.color.transparent);
        button_recensie.setOnClickListener(buttonRecensieOnClickListener);
        button_email.setOnClickListener(buttonEmailOnClickListener);
        button_recensie.setBackgroundResource(android.R.color.transparent);
        button_email.setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public void finish() {

        super.finish();

        RelativeLayout hoofdlayout = findViewById(R.id.hoofdlayout);
        hoofdlayout.setBackgroundColor(Color.TRANSPARENT);
    }


     View.OnClickListener buttonOKOnClickListener =
     new View.OnClickListener(){
         public void onClick(View v){
               finish();
         }
     };

    View.OnClickListener buttonRecensieOnClickListener =
            new View.OnClickListener(){
                public void onClick(View v){

                    // One button serves as both the store link and the BillingActivity entry; only
                    // values 3 and 4 take the BillingActivity path.
                    if (welkelayout == 3 || welkelayout == 4) {
                        Intent i = new Intent(getBaseContext(), BillingActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sysato.in.de"));
                        startActivity(i);
                        finish();
                    }
                }
            };

     View.OnClickListener buttonEmailOnClickListener =
            new View.OnClickListener(){
                public void onClick(View v){

                          // Recipient and subject travel in the URI query. Wrapping it in a
                          // chooser lets the user pick which app handles ACTION_VIEW for it.
                          String mailto = "mailto:?to=kontakt@mail.example&subject=Das Wetter in Deutschland für Android v7.8";

                          Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mailto));

                          startActivity(Intent.createChooser(emailIntent, "Verstuur via..."));
                          finish();
                        }
                   };

    /**
     * Turns every pattern Linkify.ALL recognizes in two texts of the info layout into tappable
     * links and colours them. It must only run after dialog_info is set, or the lookups find
     * nothing.
     */
    public void infoPaginaKlikkers() {

        TextView helptekst1 = findViewById(R.id.text72);
        Linkify.addLinks(helptekst1, Linkify.ALL);
        helptekst1.setLinkTextColor(Color.parseColor("#CBEE00"));

        TextView helptekst3 = findViewById(R.id.text61);
        Linkify.addLinks(helptekst3, Linkify.ALL);
        helptekst3.setLinkTextColor(Color.parseColor("#CBEE00"));
    }
}
