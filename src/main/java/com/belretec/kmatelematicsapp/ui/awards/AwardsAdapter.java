/*
 * Binds EntityAward entries to item_awards rows for a ListView. The constructor copies the given
 * entries into its own items list. getCount and getView read only from items, while addAll updates
 * both the superclass data and items so the two stay in step. Rows are recycled through a
 * ViewHolder stored in each row's tag.
 */
package com.belretec.kmatelematicsapp.ui.awards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.engine.generated.EntityAward;
import com.belretec.kmatelematicsapp.ui.widget.WRTextView;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Collection;

public class AwardsAdapter extends ArrayAdapter<EntityAward> {

	/**
	 * Backs getCount and getView, so entries added only to the superclass would not be displayed.
	 */
	ArrayList<EntityAward> items = new ArrayList<EntityAward>();
	private static LayoutInflater inflater = null;
	ViewHolder holder;
	Context context;

	public AwardsAdapter(Context context, ArrayList<EntityAward> objects) {
		super(context, R.layout.item_awards, objects);
		items.clear();
		items.addAll(objects);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public class ViewHolder {
		WRTextView title;
		WRTextView description;
		ImageView photo;
	}

	@Override
	public void addAll(Collection<? extends EntityAward> collection) {
		super.addAll(collection);
		items.addAll(collection);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when the ListView has no recycled view, and its holder is
		// cached in the tag to skip lookups later.
		if (convertView == null) {
			holder = new ViewHolder();

			// attachToRoot is false because the ListView adds the row itself.
			convertView = inflater.inflate(R.layout.item_awards, parent, false);

			holder.title = (WRTextView) convertView.findViewById(R.id.award_title);
			holder.description = (WRTextView) convertView.findViewById(R.id.award_description);
			holder.photo = (ImageView) convertView.findViewById(R.id.award_photo);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		EntityAward itemAward = items.get(position);

		// A null entry leaves a recycled row showing its previous award.
		if (itemAward != null) {
			holder.title.setText(itemAward.getmName());
			holder.description.setText(itemAward.getmDescription());
			// Picasso loads only a non-empty URL, with the placeholder shown until it arrives;
			// otherwise the empty image is set explicitly so a recycled row does not keep an old
			// photo.
			if (itemAward.getmImageUrl() != null && !itemAward.getmImageUrl().isEmpty()) {
				Picasso.with(context).load(itemAward.getmImageUrl()).fit().placeholder(R.drawable.empty_widget_award).into(holder.photo);
			} else {
				holder.photo.setImageDrawable(DeviceUtils.getDrawable(R.drawable.empty_widget_award, context));
			}
		}

		return convertView;
	}

}
