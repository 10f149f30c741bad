/*
 * Shows the past match tips, the matches stored under location 12, with one announcement line
 * above them, both read live from the Firebase Realtime Database. onCreate wires the buttons and
 * the banner toggle, then viewSettings sets up an empty list and adapter before readValue attaches
 * two value listeners, one on the match node and one on the announcement node. Each change to the
 * match node rebuilds the shared matcs list and installs a fresh adapter over it, while the
 * announcement listener only sets the banner text. onDestroy detaches both listeners, which works
 * because onCreate always calls readValue.
 */
package com.obnora.smartbet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnora.smartbet.R;
import com.obnora.smartbet.adapter.MatchRecyclerAdapter;
import com.obnora.smartbet.free;
import com.obnora.smartbet.modelclass.Announcement;
import com.obnora.smartbet.modelclass.Matchs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class Free_Old extends AppCompatActivity {

    private RecyclerView recyclerView;
    private MatchRecyclerAdapter matchRecyclerAdapter;
    private ArrayList<Matchs> matcs;
    TextView text;
    Button nw,old;
    /**
     * One database instance backs both references below; a value listener on either receives the
     * whole child node, not just the changed part, on every update.
     */
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    public DatabaseReference databaseReferenceMatch = database.getReference().child("Matchs");
    public DatabaseReference databaseReferenceAnc = database.getReference().child("Announcement");
    /** The listeners that readValue added; removed at destroy. */
    ValueEventListener matchListener, ancListener;
    /**
     * True while the banner is held to one line; each tap on the text flips it.
     */
    boolean collapsed=true;//for announsment is clickable
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);
        text=findViewById(R.id.textView);
        nw=findViewById(R.id.new_btn);
        old=findViewById(R.id.old_btn);
        // Only the new-tips button is offered, since this screen already shows the old tips.
        old.setVisibility(View.INVISIBLE);
        nw.setVisibility(View.VISIBLE);

        // finish() removes this screen after starting the menu, so Back from the menu does not
        // return here.
        nw.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {//go to free_tips activity
                Intent i=new Intent(getApplicationContext(), free.class);
                startActivity(i);
                finish();
            }
        });


        // Selecting the view is what lets a marquee ellipsize, if the layout sets one, scroll the
        // single line.
        text.setSelected(true);
        // Each tap switches between one line and the full multi-line text, so two taps restore the
        // starting state.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //After click anounsement appear in lines all of announsment
                if(collapsed){
                    text.setSingleLine(false);
                    Log.d("text", "onClick: ");
                    collapsed=false;
                }else{
                    text.setSingleLine(true);
                    collapsed=true;
                }
            }
        });

        // viewSettings must run first because readValue's callbacks clear and refill the matcs
        // list that it creates.
        viewSettings();//set recycler view and matches in to it
        readValue();//read annousment and matches from firebase
        // The completion callback is empty, so nothing here waits for the ads SDK to finish
        // starting.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });






    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These removals stop the listeners from writing into this finished activity's views; both
        // fields are non-null here only because onCreate called readValue.
        databaseReferenceMatch.removeEventListener(matchListener);
        databaseReferenceAnc.removeEventListener(ancListener);
    }


    /**
     * Builds a new interstitial on each call, starts loading it, and shows it from onAdLoaded as
     * soon as it is ready, so no separate trigger is needed.
     */
    private void showAd() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener(){
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();

                mInterstitialAd.show();
            }

        });
    }

    /**
     * Gives the screen an adapter over an empty list before any data arrives; readValue's callback
     * later replaces both the adapter and the layout manager.
     */
    private void viewSettings() {
        recyclerView = findViewById(R.id.recyclerView);
        matcs = new ArrayList<>();
        matchRecyclerAdapter = new MatchRecyclerAdapter(matcs);
        recyclerView.setAdapter(matchRecyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    private void readValue() {
        // The returned listener is kept so onDestroy can detach the same object.
        matchListener = databaseReferenceMatch.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Clearing first makes each update a full rebuild, so a match deleted from the
                // database also leaves the list.
                matcs.clear();
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    Matchs matchs = dataSnapshot1.getValue(Matchs.class);

                     // Only location 12 is kept; the logo codes below are still remapped for every
                     // child, kept or not.
                     if (matchs.getLocation()==12) {
                            matcs.add(matchs);
                        }
                        // Stored logo codes become drawable ids: 0 to waiting, 1 to tik, 2 to x.
                        // The match was added to the list above, but the list holds this same
                        // object, so the new id shows in the list.
                        if(matchs.getLogo()==0){
                            matchs.setLogo(R.drawable.waiting);

                        }
                        if(matchs.getLogo()==1){
                            matchs.setLogo(R.drawable.tik);

                        }
                        if(matchs.getLogo()==2){
                            matchs.setLogo(R.drawable.x);

                        }

                    }

                    recyclerView.setHasFixedSize(true);
                    // Reverses the order the snapshot yielded, which for a plain value listener is
                    // by child key, so keys a, b, c are listed c, b, a and the last key shows
                    // first.
                    Collections.reverse(matcs);
                    // A new adapter over the same list, instead of a change notice to the old one,
                    // is what makes the RecyclerView show the rebuilt contents.
                    matchRecyclerAdapter = new MatchRecyclerAdapter(matcs);
                    recyclerView.setAdapter(matchRecyclerAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Free_Old.this));

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // The read failed: say so, rather than show an empty list as if there were no tips.
                Toast.makeText(Free_Old.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        ancListener = databaseReferenceAnc.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Every child with location 12 overwrites the banner, so the last such child in
                // key order wins; if none matches, the text keeps what it showed before.
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    Announcement announcement = dataSnapshot1.getValue(Announcement.class);

                    if(announcement.getLocation()==12){
                        text.setText(announcement.getAnnouncement());
                    }


                }
            }

            // A failed announcement read leaves the banner as it was and reports nothing.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }


}
