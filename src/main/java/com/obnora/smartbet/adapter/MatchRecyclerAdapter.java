/*
 * Binds a list of match records to rows of R.layout.match_row for a RecyclerView.
 * onCreateViewHolder inflates a row, and MatchViewHolder looks up its four views once.
 * onBindViewHolder then fills those views from the record at the given position. The list passed
 * to the constructor is held, not copied, and getItemCount reads its size on each call.
 */
package com.obnora.smartbet.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obnora.smartbet.R;
import com.obnora.smartbet.modelclass.Matchs;

import java.util.ArrayList;

/**
 * Shows each match as a row: date, match, tip and the result icon whose drawable id is its logo.
 */
public class MatchRecyclerAdapter extends RecyclerView.Adapter<MatchRecyclerAdapter.MatchViewHolder> {
    private ArrayList<Matchs> matchs;

    public MatchRecyclerAdapter(ArrayList<Matchs> matchs) {
        this.matchs = matchs;
    }

    @NonNull
    @Override
    public MatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies the layout params, but RecyclerView adds the
        // view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_row, parent, false);
        return new MatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MatchViewHolder holder, int position) {
        Matchs match = matchs.get(position);
        holder.date.setText(match.getDate());
        holder.match.setText(match.getMatch());
        holder.tip.setText(match.getTip());
        try {
            // Holders are reused for other positions, so the icon is cleared on failure; otherwise
            // a row with an unknown code would keep the previous row's icon.
            holder.logo.setImageResource(match.getLogo());
        } catch (Resources.NotFoundException e) {
            // A result code that the screens kept as stored names no drawable: no icon.
            holder.logo.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return matchs.size();
    }

    static class MatchViewHolder extends RecyclerView.ViewHolder {
        TextView date, match, tip;
        ImageView logo;

        MatchViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            match = itemView.findViewById(R.id.match);
            tip = itemView.findViewById(R.id.tip);
            logo = itemView.findViewById(R.id.logo);
        }
    }
}
