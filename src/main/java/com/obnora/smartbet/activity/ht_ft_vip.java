/*
 * Shows match tips for location 8 or 10 together with the location-8 announcement, all live from
 * the Firebase Realtime Database. onCreate builds an empty list and reads 8 with only old shown.
 * Tapping old reads 10 and shows nw, and tapping nw reads 8 and shows old. readValue swaps the
 * listener pair each time so only one location feeds the shared list, and onDestroy detaches the
 * last pair.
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

public class ht_ft_vip extends AppCompatActivity {

    Button nw, old;

    TextView text;
    /**
     * Holds the current line mode so each tap flips it; it starts true to match the single-line
     * marquee state.
     */
    boolean singleLine=true;

    private RecyclerView recyclerView;
    private MatchRecyclerAdapter matchRecyclerAdapter;
    /**
     * Every listener pair writes into this one list, but only the pair added last is attached at
     * any time.
     */
    private ArrayList<Matchs> matcs;
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    public DatabaseReference databaseReferenceMatch = database.getReference().child("Matchs");
    public DatabaseReference databaseReferenceAnc = database.getReference().child("Announcement");
    /** The listeners that readValue added last; removed when another location is read and at destroy. */
    ValueEventListener matchListener, ancListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);


        text=findViewById(R.id.textView);
        // A TextView whose ellipsize is marquee scrolls only while it is selected.
        text.setSelected(true);
        // Tapping the announcement toggles between marquee and full text
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleLine){
                    text.setSingleLine(false);
                    Log.d("text", "onClick: ");
                    singleLine=false;
                }
                else {
                    text.setSingleLine(true);
                    singleLine=true;
                }
            }
        });

        viewSettings();
        // The screen starts on location 8, with old visible as the only button.
        readValue(8);
        nw=findViewById(R.id.new_btn);
        old=findViewById(R.id.old_btn);
        nw.setVisibility(View.GONE);
        old.setVisibility(View.VISIBLE);

        old.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Location 10 is the list that ht_ft_old shows; the buttons swap only after
                // readValue has attached the new listeners.
                readValue(10);
                old.setVisibility(View.GONE);
                nw.setVisibility(View.VISIBLE);
            }
        });
        nw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                readValue(8);
                old.setVisibility(View.VISIBLE);
                nw.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the pair that readValue added last is still attached here, because each earlier
        // pair was removed in readValue.
        databaseReferenceMatch.removeEventListener(matchListener);
        databaseReferenceAnc.removeEventListener(ancListener);
    }

    /**
     * Attaches an empty adapter and a layout manager at once, so the list is ready before the
     * first database callback arrives.
     */
    private void viewSettings() {
        recyclerView = findViewById(R.id.recyclerView);
        matcs = new ArrayList<>();
        matchRecyclerAdapter = new MatchRecyclerAdapter(matcs);
        recyclerView.setAdapter(matchRecyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }


    /**
     * The match listener captures location, so each listener pair keeps filtering on the value it
     * was created with.
     */
    private void readValue(int location) {
        // Without this removal the old listener would keep firing and refill the shared list with
        // the previous location. Only matchListener is tested because readValue always sets both
        // listeners together.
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

                    // Only the requested location is kept; for example, readValue(10) drops a
                    // match at 8.
                    if (matchs.getLocation()==location){
                        matcs.add(matchs);
                    }

                    // Replace the stored result code with its status icon
                    if (matchs.getLogo()==0) {  matchs.setLogo(R.drawable.waiting); }
                    if (matchs.getLogo()==1) {  matchs.setLogo(R.drawable.tik); }
                    // These checks are not chained with else, so each item is mapped once only
                    // while the drawable ids differ from 1 and 2.
                    if (matchs.getLogo()==2) {  matchs.setLogo(R.drawable.x); }

                }
                recyclerView.setHasFixedSize(true);
                // Reversal puts the last child in snapshot order first: children A, B and C, all
                // at location 8, are shown as C, B, A.
                Collections.reverse(matcs);
                // A fresh adapter over the same list replaces the old one, so every row is bound
                // again after each update.
                matchRecyclerAdapter = new MatchRecyclerAdapter(matcs);
                recyclerView.setAdapter(matchRecyclerAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(ht_ft_vip.this));


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // The read failed: say so, rather than show an empty list as if there were no tips.
                Toast.makeText(ht_ft_vip.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        ancListener = databaseReferenceAnc.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    Announcement announcement = dataSnapshot1.getValue(Announcement.class);
                    // This filter is fixed at 8 and does not follow the location argument, so
                    // reading 10 keeps showing the location-8 text; the last matching child wins.
                    if (announcement.getLocation()==8) {

                        text.setText(announcement.getAnnouncement());

                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }


}
