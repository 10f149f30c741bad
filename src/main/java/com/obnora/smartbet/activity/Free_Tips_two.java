/*
 * Shows free match tips for location 1, with a button pair that switches to the old tips at
 * location 12 and back, a banner announcement, and an interstitial ad requested as the screen
 * opens. Data comes live from the Firebase Realtime Database: readValue(location) detaches the
 * listener pair it added last and attaches a new one, so only one pair is active and onDestroy
 * removes that pair. Each match-node update rebuilds the shared matcs list and installs a new
 * adapter over it, while the announcement listener shows location 1 text whichever list is on
 * screen. showAd loads the ad and shows it once loading completes.
 */
package com.obnora.smartbet.activity;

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
import com.obnora.smartbet.modelclass.Announcement;
import com.obnora.smartbet.modelclass.Matchs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class Free_Tips_two extends AppCompatActivity {

    private RecyclerView recyclerView;
    private MatchRecyclerAdapter matchRecyclerAdapter;
    private ArrayList<Matchs> matcs;
    TextView text;
    Button nw,old;
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    public DatabaseReference databaseReferenceMatch = database.getReference().child("Matchs");
    public DatabaseReference databaseReferenceAnc = database.getReference().child("Announcement");
    /** The listeners that readValue added last; removed when another location is read and at destroy. */
    ValueEventListener matchListener, ancListener;
    /**
     * True while the banner is held to one line; each tap on the text flips it.
     */
    boolean collapsed=true;
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);
        // Requested before the views are set up; the ad appears from its own load callback
        // whenever loading finishes, independent of the database reads.
        showAd();
        text=findViewById(R.id.textView);
        // Selecting the view lets a marquee ellipsize, if the layout sets one, scroll the single
        // line.
        text.setSelected(true);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        viewSettings();
        // The screen opens on the new tips, location 1; viewSettings has already created the matcs
        // list this read fills.
        readValue(1);
        old=findViewById(R.id.old_btn);
        // Switches to the old tips and swaps the buttons, so only the button for the other list
        // stays visible.
        old.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Empties the list at once; the first snapshot from the new listener then clears
                // and refills it for location 12.
                matcs.clear();
                readValue(12);

                old.setVisibility(View.INVISIBLE);
                nw.setVisibility(View.VISIBLE);

                Toast.makeText(Free_Tips_two.this, "You See The Old Tips", Toast.LENGTH_SHORT).show();

            }
        });
        // The old-tips handler above reads nw only when tapped, by which time this assignment has
        // run.
        nw=findViewById(R.id.new_btn);
        nw.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                matcs.clear();
                readValue(1);

                nw.setVisibility(View.INVISIBLE);
                old.setVisibility(View.VISIBLE);

                Toast.makeText(Free_Tips_two.this, "You See The New Tips", Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fields were set by readValue in onCreate, so they are non-null here; removing them
        // stops updates into this finished activity.
        databaseReferenceMatch.removeEventListener(matchListener);
        databaseReferenceAnc.removeEventListener(ancListener);
    }

    private void viewSettings() {
        recyclerView = findViewById(R.id.recyclerView);
        matcs = new ArrayList<>();
        matchRecyclerAdapter = new MatchRecyclerAdapter(matcs);
        recyclerView.setAdapter(matchRecyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    /**
     * location is the one to keep; matches with any other location are skipped but still have their
     * logo remapped.
     */
    private void readValue(int location) {
        // Null only on the first call; afterwards both fields are set together, so one check
        // covers both. Removing the old pair first keeps the previous location's listener from
        // refilling matcs next to the new one.
        if (matchListener != null) {
            databaseReferenceMatch.removeEventListener(matchListener);
            databaseReferenceAnc.removeEventListener(ancListener);
        }
        matchListener = databaseReferenceMatch.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Clearing first makes each update a full rebuild, so a match deleted from the
                // database also leaves the list.
                matcs.clear();
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    Matchs matchs = dataSnapshot1.getValue(Matchs.class);

                    // The listener captures the location argument, so each listener keeps
                    // filtering by the value it was added with.
                    if (matchs.getLocation()==location) {
                        matcs.add(matchs);
                    }
                    // Stored logo codes become drawable ids: 0 to waiting, 1 to tik, 2 to x. A
                    // kept match is this same object, so the list shows the new id even though it
                    // was added first.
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
                        // Reverses the snapshot's key order so the last child appears first; keys
                        // a, b, c are listed c, b, a.
                        Collections.reverse(matcs);
                        // A new adapter over the same list, instead of a change notice to the old
                        // one, is what redraws the RecyclerView; the layout manager is replaced
                        // with it.
                        matchRecyclerAdapter = new MatchRecyclerAdapter(matcs);
                        recyclerView.setAdapter(matchRecyclerAdapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(Free_Tips_two.this));

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // The read failed: say so, rather than show an empty list as if there were no tips.
                        Toast.makeText(Free_Tips_two.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
                ancListener = databaseReferenceAnc.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        // Each matching child overwrites the banner, so the last one in key order
                        // wins; with no match the text stays as it was. The filter stays at 1 even
                        // while the old tips are shown.
                        for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                            Announcement announcement = dataSnapshot1.getValue(Announcement.class);

                            if (announcement.getLocation() == 1) {//If location==1 read data
                                if (announcement.getAnnouncement().toUpperCase().contains("BOOMBET")||announcement.getAnnouncement().toUpperCase().contains("BOOM BET")) {//if BoomBet or Boom bet appears, show blue betting tips instead
                                    text.setText(announcement.getAnnouncement().replaceAll("(?i)BOOM ?BET","BLUE BETT\u0130NG T\u0130PS"));

                                } else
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
            /**
             * Builds a new interstitial on each call, starts loading it, and shows it from
             * onAdLoaded as soon as it is ready, so no separate trigger is needed.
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
        }
