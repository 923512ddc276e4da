/*
 * Feeds a list of ShopLeft category names with one row type, where each row's colors show whether
 * its isSelect flag is set. A ViewHolder kept as the row's tag saves repeated view lookups when
 * rows are recycled.
 */
package app.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.bean.ShopLeft;

import java.util.ArrayList;

public class ShopLeftAdapter extends BaseAdapter {

	public ArrayList<ShopLeft> items;
	public Context context;

	public ShopLeftAdapter(Context context, ArrayList<ShopLeft> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View item, ViewGroup parent) {
		ViewHolder viewHolder;

		if (item == null) {
			viewHolder = new ViewHolder();
			item = View.inflate(context, R.layout.item_shopleft, null);
			viewHolder.nameView = (TextView) item.findViewById(R.id.tv_name);
			item.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) item.getTag();
		}
		viewHolder.nameView.setText(items.get(position).name);
		// Both branches set the text and background color, because a recycled row keeps the colors
		// of the item it showed before. The adapter only reads isSelect and never sets it.
		if(items.get(position).isSelect) {
			viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.normal_font_color));
			viewHolder.nameView.setBackgroundColor(context.getResources().getColor(R.color.white_bg_light_color));
		}
		else {
			viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.normal_disable_font_color));
			viewHolder.nameView.setBackgroundColor(context.getResources().getColor(R.color.white_bg_color));
		}

		return item;
	}

	public class ViewHolder {
		public TextView nameView;
	}

}
