/*
 * Binds a list of CountryCodeMobel rows to a RecyclerView and serves both a sticky header
 * decoration and a SectionIndexer from the same sort letters. Headers group rows by the first
 * character of their sort letters, and sections are the distinct sort strings in order of first
 * appearance. The list must already be sorted by those letters for headers and sections to line
 * up. The row whose code equals currentCode is drawn in the app's dialog colour.
 */
package com.raltetix.news.qinghairb.memberCenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.memberCenter.beans.CountryCodeMobel;
import com.raltetix.news.qinghairb.widget.decoration.StickyHeaderDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries and their area codes, in sections by the first letter (the sticky headers and the
 * side bar's letters); the current area code is marked.
 */
public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.ViewHolder>
        implements StickyHeaderDecoration.StickyHeaderAdapter<CountryCodeAdapter.HeaderHolder>, SectionIndexer {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<CountryCodeMobel> countries;
    /**
     * Compared with each row's raw code, to which a '+' is added only for display; a value that
     * already carries '+' matches no row.
     */
    private final String currentCode;
    private ItemClickListener listener;

    public CountryCodeAdapter(Context context, List<CountryCodeMobel> countries, String currentCode) {
        this.context = context;
        this.countries = countries;
        this.currentCode = currentCode;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_country_code, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CountryCodeMobel country = countries.get(position);
        holder.name.setText(country.getCountry());
        holder.code.setText("+" + country.getCode());
        // Both views get a colour on every bind, because holders are recycled and a reused holder
        // would otherwise keep an old highlight.
        int color = country.getCode().equals(currentCode) ? ReaderApplication.getInstace().dialogColor : Color.DKGRAY;
        holder.name.setTextColor(color);
        holder.code.setTextColor(color);
        // The position is read from the holder at click time, so it stays right after items move;
        // it is NO_POSITION (-1) once the holder has been removed.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public long getHeaderId(int position) {
        // The id is the first character's code, so every row whose sort letters start with 'A'
        // shares id 65 and one header covers them. An empty sort string throws
        // StringIndexOutOfBoundsException.
        return countries.get(position).getSortLetters().charAt(0);
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_country_code_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        // Shows the whole sort string of the group's row, not only its first character.
        holder.letter.setText(countries.get(position).getSortLetters());
    }

    @Override
    public Object[] getSections() {
        List<String> letters = new ArrayList<>();
        for (CountryCodeMobel country : countries) {
            if (!letters.contains(country.getSortLetters())) {
                letters.add(country.getSortLetters());
            }
        }
        return letters.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        Object[] sections = getSections();
        if (section < 0 || section >= sections.length) {
            return -1;
        }
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getSortLetters().equals(sections[section])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        Object[] sections = getSections();
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].equals(countries.get(position).getSortLetters())) {
                return i;
            }
        }
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView code;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_country_name);
            code = view.findViewById(R.id.tv_country_code);
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView letter;

        HeaderHolder(View view) {
            super(view);
            // The root of the header layout is itself the TextView, hence the cast.
            letter = (TextView) view;
        }
    }
}
