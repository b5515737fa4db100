/*
 * Shows one of several information dialogs, chosen by the integer extra "welkelayout". onCreate
 * picks the layout, binds the views through DialogAlgemeen_ViewBinding, and then sets the header
 * text and which buttons show. The OK button only closes the dialog. The second button opens a
 * store listing through a market URI for value 4. For value 6 it instead asks the Globals
 * application object to turn the location picker on, then closes. Value 10 also puts the string
 * extra "foutlog" into text2.
 */
package com.sysato.in.de.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysato.in.de.R;
import com.sysato.in.de.helpers.Globals;

public class DialogAlgemeen extends Activity {

    /**
     * Stays 0 when the intent carries no extras, because it is only ever set from them.
     */
    int                                         welkelayout;
    String                                      foutlog;

    @BindView(R.id.button_ok) Button button_ok;

    @BindView(R.id.header) TextView header;
    @BindView(R.id.text2) TextView text2;
    @BindView(R.id.button_zeeweer) Button button_zeeweer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            welkelayout = extras.getInt("welkelayout");
        }

        // Values 2 and 6 have a layout of their own, the others share a plain one. setContentView
        // must come before ButterKnife.bind, which looks the views up in the window.
        if (welkelayout == 2) {
            setContentView(R.layout.dialog_alarm);
        }

        if (welkelayout == 1 || welkelayout == 3 || welkelayout == 4 || welkelayout == 10) {
            setContentView(R.layout.dialog_algemeen);
        }

        if (welkelayout == 6) {
            setContentView(R.layout.dialog_welkom);
        }

        // The extras bundle cannot be null here, because welkelayout can only have become 10 by
        // being read from it.
        if (welkelayout == 10) {
            foutlog = extras.getString("foutlog");
        }

        ButterKnife.bind(this);

        // The button starts hidden with the store listener. Only values 4 and 6 show it again, and
        // 6 swaps in the location listener.
        button_zeeweer.setVisibility(View.GONE);
        button_zeeweer.setOnClickListener(buttonZeeweerOnClickListener);

        if (welkelayout == 1) {
            header.setText("Over de uurverwachting");
        }

        if (welkelayout == 2) {
            header.setText("Wetterwarnungen");
        }

        if (welkelayout == 3) {
            header.setText("Over de UV-verwachting" );
        }

        if (welkelayout == 4) {
            button_zeeweer.setVisibility(View.VISIBLE);
            header.setText("Over de termijnbeoordelingen" );
        }

        if (welkelayout == 6) {   // Locatiewelkom
            button_zeeweer.setVisibility(View.VISIBLE);
            button_zeeweer.setOnClickListener(buttonLocatietonenOnClickListener);
            header.setText(R.string.locatiewelkom);
        }

        if (welkelayout == 10) {
           header.setText("foutlog");
           text2.setText(foutlog);
        }

        // These steps run after every branch, so each value gets the OK handler and transparent
        // backgrounds on both buttons.
        button_ok.setOnClickListener(buttonOKOnClickListener);
        button_ok.setBackgroundResource(android.R.color.transparent);
        button_zeeweer.setBackgroundResource(android.R.color.transparent);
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

    /**
     * Starts the store listing first and then closes this dialog so it is not left under the store
     * screen.
     */
    View.OnClickListener buttonZeeweerOnClickListener =
            new View.OnClickListener(){
                public void onClick(View v){
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.surfcheck.zeeweer"));
                    startActivity(i);
                    finish();
                }
            };

    /**
     * The cast needs Globals to be the application class declared for the app, or it throws
     * ClassCastException.
     */
    View.OnClickListener buttonLocatietonenOnClickListener =
            new View.OnClickListener(){
                public void onClick(View v){
                    Globals stand_en_instellingen = ((Globals)getApplication());
                    stand_en_instellingen.locatiekiezeraanzetten(true);
                    finish();
                }
            };
}
