/*
 * Renders each row of a list that can mix dealer entities and place search results, reusing row
 * views through a tag-held ViewHolder. The adapter keeps two lists in step. Its own items copy is
 * what getView reads, and the list handed to ArrayAdapter serves as the base class's backing
 * store. setItems and setItemsWithQuery overwrite both. setItemsWithQuery also stores the query
 * and display mode that decide how place rows look: modes 0 and 1 dim the name, colour the matched
 * query text and hide the arrow, while any other mode shows names in the highlight colour with an
 * arrow.
 */
package com.belretec.kmatelematicsapp.ui.dealerAppointment.searchdealers.results;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.engine.generated.EntityDealerInfo;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesSearchResult;
import com.belretec.kmatelematicsapp.ui.widget.WRTextView;
import com.belretec.kmatelematicsapp.ui.widget.ProgressHelper;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;

import java.util.ArrayList;

public class DealerAdapter<T> extends ArrayAdapter<T> {
    private LayoutInflater inflater;
    private String searchText;
    private int displayMode;
    private EntityDealerInfo selectedDealer;
    private EntityPlacesSearchResult selectedPlace;
    private ArrayList<T> items = new ArrayList();

    /**
     * Caches a row's child views on the row itself, so recycled rows skip the findViewById
     * lookups.
     */
    private class ViewHolder {
        protected WRTextView titleView;
        protected WRTextView addressView;
        protected ImageView arrowView;

        private ViewHolder() {
        }
    }

    // Colours the first case-insensitive occurrence of the search text
    public Spannable highlightMatch(String text, EntityPlacesSearchResult result) {
        Spannable word = null;
        if (text != null) {
            word = new SpannableString(text);
            // A null text returns null; without a search text the name comes back with no span.
            if (this.searchText == null) {
                return word;
            }

            // The match is found on lower-cased copies of both strings. For example, text "Main
            // Street" and search text "street" give start 5 and end 11, so only "Street" is
            // coloured. With no match start is -1 and no span is set.
            int start = text.toLowerCase().indexOf(this.searchText.toLowerCase());
            int end = start + this.searchText.length();
            if (end > text.length()) {
                end = text.length();
            }
            if (start >= 0) {
                word.setSpan(new ForegroundColorSpan(DeviceUtils.getColor(getContext(), R.color.textSearchHighlight)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return word;
    }

    /**
     * ArrayAdapter keeps the list passed to its constructor as its backing list, so super.clear
     * and super.addAll here also rewrite that caller's list; DealerListFragment's items field is
     * that list. The search text and display mode keep their previous values.
     */
    public void setItems(ArrayList<T> newItems) {
        items.clear();
        items.addAll(newItems);
        super.clear();
        super.addAll(items);
        notifyDataSetChanged();
    }

    public void setItemsWithQuery(ArrayList<T> newItems, String query, int mode) {
        items.clear();
        items.addAll(newItems);
        super.clear();
        super.addAll(items);
        searchText = query;
        displayMode = mode;
        notifyDataSetChanged();
    }

    /**
     * The base list and the items copy both start with the contents of objects. searchText starts
     * null, so nothing is highlighted until setItemsWithQuery supplies a query.
     */
    public DealerAdapter(Context context, ArrayList<T> objects, int mode) {
        super(context, R.layout.item_dealer_appointment, objects);
        items.addAll(objects);
        displayMode = mode;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int position) {
        // Row positions double as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        ProgressHelper progressHelper = new ProgressHelper();
        progressHelper.loadTypeface(getContext());
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_dealer_appointment, parent, false);
            holder.titleView = (WRTextView) convertView.findViewById(R.id.tv_dealername);
            holder.addressView = (WRTextView) convertView.findViewById(R.id.tv_address);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.img_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each dealer or place branch sets colour, text, arrow and address, so a recycled row
        // keeps nothing from the row it showed before. selectedDealer and selectedPlace are
        // overwritten on every bind and hold the item of the last bound row.
        if (!items.isEmpty()) {
            if (items.get(position) instanceof EntityDealerInfo) {
                selectedDealer = (EntityDealerInfo) items.get(position);

                holder.titleView.setTextColor(DeviceUtils.getColor(getContext(), R.color.textSearchHighlight));
                holder.titleView.setText(selectedDealer.getName());
                holder.arrowView.setImageResource(R.drawable.arrow_grey);
                holder.addressView.setText(selectedDealer.getAddress());
            }
            if (items.get(position) instanceof EntityPlacesSearchResult) {
                Spannable highlightedTitle;
                selectedPlace = (EntityPlacesSearchResult) items.get(position);

                if (displayMode == 0 || displayMode == 1) {
                    holder.titleView.setTextColor(DeviceUtils.getColor(getContext(), R.color.textSerchDimmed));

                    highlightedTitle = highlightMatch(selectedPlace.getName(), selectedPlace);

                    holder.titleView.setText(highlightedTitle);
                    // Resource id 0 clears the arrow image.
                    holder.arrowView.setImageResource(0);
                    holder.addressView.setText(selectedPlace.getFormatted_address());
                } else {
                    holder.titleView.setTextColor(DeviceUtils.getColor(getContext(), R.color.textSearchHighlight));
                    holder.titleView.setText(selectedPlace.getName());
                    holder.arrowView.setImageResource(R.drawable.arrow_grey);
                    holder.addressView.setText(selectedPlace.getFormatted_address());
                }
            }
        }
        return convertView;
    }

}
