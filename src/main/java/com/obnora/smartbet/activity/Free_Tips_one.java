/*
 * Shows free match tips for location 0, with a button pair that switches the list to the old tips
 * at location 12 and back, plus a banner announcement, all read live from the Firebase Realtime
 * Database. readValue(location) is the single entry point: it detaches the listener pair it added
 * before and attaches a new pair, so only one pair is active and onDestroy removes exactly that
 * pair. The match listener refills the shared matcs list and swaps in a new adapter on each
 * change, while the announcement listener reads location 0 whichever tips list is showing.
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
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class Free_Tips_one extends AppCompatActivity {
    private MatchRecyclerAdapter matchRecyclerAdapter;
    private ArrayList<Matchs> matcs;
    private RecyclerView recyclerView;
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    TextView text;
    Button nw,old;
    /**
     * True while the banner is held to one line; each tap on the text flips it.
     */
    boolean collapsed=true;
    public DatabaseReference databaseReferenceMatch = database.getReference().child("Matchs");
    public DatabaseReference databaseReferenceAnc = database.getReference().child("Announcement");
    /** The listeners that readValue added last; removed when another location is read and at destroy. */
    ValueEventListener matchListener, ancListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);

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
        // The screen opens on the new tips, location 0; viewSettings has already created the matcs
        // list this read fills.
        readValue(0);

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
                Toast.makeText(Free_Tips_one.this, "You See The Old Tips", Toast.LENGTH_SHORT).show();

            }
        });
        // The old-tips handler above reads nw only when tapped, by which time this assignment has
        // run.
        nw=findViewById(R.id.new_btn);
        nw.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                matcs.clear();
                readValue(0);

                nw.setVisibility(View.INVISIBLE);
                old.setVisibility(View.VISIBLE);
                Toast.makeText(Free_Tips_one.this, "You See The New Tips", Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fields were set by the readValue call in onCreate, so they are non-null here;
        // removing them stops updates into this finished activity.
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
        // Null only on the first call; after that both fields are set together, so checking one
        // covers both. Removing the old pair first keeps the previous location's listener from
        // refilling matcs alongside the new one.
        if (matchListener != null) {
            databaseReferenceMatch.removeEventListener(matchListener);
            databaseReferenceAnc.removeEventListener(ancListener);
        }
        matchListener = databaseReferenceMatch.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                matcs.clear();
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    Matchs matchs = dataSnapshot1.getValue(Matchs.class);

                    // The listener captures the location argument, so each listener keeps
                    // filtering by the value it was added with.
                    if (matchs.getLocation()==location) {
                        matcs.add(matchs);
                    }
                    // Stored logo codes become drawable ids: 0 to waiting, 1 to tik, 2 to x. The
                    // match may already be in the list, but it is this same object, so the list
                    // shows the new id.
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
                // Reverses the snapshot's key order so the last child appears first; keys a, b, c
                // are listed c, b, a.
                Collections.reverse(matcs);
                // A new adapter over the same list, instead of a change notice to the old one, is
                // what redraws the RecyclerView.
                matchRecyclerAdapter = new MatchRecyclerAdapter(matcs);
                recyclerView.setAdapter(matchRecyclerAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(Free_Tips_one.this));

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // The read failed: say so, rather than show an empty list as if there were no tips.
                Toast.makeText(Free_Tips_one.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        ancListener = databaseReferenceAnc.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Each matching child overwrites the banner, so the last one in key order wins;
                // with no match the text stays as it was.
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    Announcement announcement = dataSnapshot1.getValue(Announcement.class);

                    // Fixed at 0 rather than the location argument, so the old-tips view keeps the
                    // new-tips banner.
                    if (announcement.getLocation() == 0) {

                        // The upper-cased text is tested for a fixed name written with or without
                        // a space; the case-insensitive regex then replaces every such spelling
                        // with a fixed label, and other text is shown unchanged.
                        if (announcement.getAnnouncement().toUpperCase().contains("BOOMBET")||announcement.getAnnouncement().toUpperCase().contains("BOOM BET")) {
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


}
