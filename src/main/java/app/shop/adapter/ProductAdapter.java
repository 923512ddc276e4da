/*
 * Feeds a list that mixes section title rows and product rows from one list of MyEntity items,
 * with each item's type choosing the layout. Product rows show name, monthly sales, price, image
 * and a quantity stepper. The add and subtract buttons change the product's count in place and
 * then tell the click listener which position changed. Views are recycled through holders stored
 * as tags keyed by layout id.
 */
package app.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.CommonUtils;

import com.alibaba.android.arouter.utils.TextUtils;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.bean.MyEntity;
import com.pelvivik.wwtrade.bean.ProductsBean;

import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter {

	public ArrayList<MyEntity> items;
	public Context context;
	public MyEntity.ItemClickClass clickListener;

	public ProductAdapter(Context context, ArrayList<MyEntity> items, MyEntity.ItemClickClass clickListener) {
		this.context = context;
		this.items = items;
		this.clickListener = clickListener;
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
	public int getViewTypeCount() {
		// Two recycle pools: getItemType must return 0 or 1, because the list's recycler uses the
		// type as an index into pools of this size.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).getItemType();
	}

	@Override
	public View getView(final int position, View item, ViewGroup parent) {
		int row_type = items.get(position).getItemType();
		TitleViewHolder titleViewHolder;
		ProductViewHolder productViewHolder;

		// 0: section title row, 1: product row
		switch (row_type) {
			case 0:
				if (item == null) {
					titleViewHolder = new TitleViewHolder();
					item = View.inflate(context, R.layout.item_product_title, null);
					titleViewHolder.titleView = (TextView) item.findViewById(R.id.tv_row_title);
					// The tag is keyed by layout id so each row type reads back only its own
					// holder.
					item.setTag(R.layout.item_product_title, titleViewHolder);
				}
				else {
					titleViewHolder = (TitleViewHolder) item.getTag(R.layout.item_product_title);
				}
				titleViewHolder.titleView.setText(items.get(position).getTitleEntity().getTitle());
				break;
			case 1:
				if (item == null) {
					productViewHolder = new ProductViewHolder();
					item = View.inflate(context, R.layout.item_product, null);
					productViewHolder.image = (ImageView) item.findViewById(R.id.iv_product_image);
					productViewHolder.name = (TextView) item.findViewById(R.id.tv_name);
					productViewHolder.sales = (TextView) item.findViewById(R.id.tv_product_sales);
					productViewHolder.price = (TextView) item.findViewById(R.id.tv_product_price);
					productViewHolder.subButton = (ImageView) item.findViewById(R.id.iv_product_sub);
					productViewHolder.numText = (TextView) item.findViewById(R.id.tv_product_num);
					productViewHolder.addButton = (ImageView) item.findViewById(R.id.iv_product_add);
					item.setTag(R.layout.item_product, productViewHolder);
				} else {
					productViewHolder = (ProductViewHolder) item.getTag(R.layout.item_product);
				}
				final ProductsBean.ShopProducts product = items.get(position).getShopProducts();
				// A spec is appended in parentheses when present: name Tea with spec 500ml shows
				// as Tea(500ml).
				productViewHolder.name.setText(TextUtils.isEmpty(product.getSpec()) ?
						product.getProduct_name() :
						product.getProduct_name() + "(" + product.getSpec() + ")");
				productViewHolder.sales.setText("月售：" + product.getMonthly_sales());
				productViewHolder.price.setText("￥" + CommonUtils.divide2(product.getPrice(), 100.0, 2));
				// An empty image field falls back to the bundled picture drawable. Both cases are
				// drawn with corner value 20.
				if (TextUtils.isEmpty(product.getImage())) {
					CommonUtils.loadRoundedImage(context, 20, R.drawable.picture, productViewHolder.image);
				}
				else {
					CommonUtils.loadRoundedImageUrl(context, 20, product.getImage(), productViewHolder.image);
				}
				// At zero the subtract button and the count are hidden, so the row offers no
				// decrement from 0. The add button always stays visible.
				if (product.getNum() == 0)
				{
					productViewHolder.subButton.setVisibility(View.GONE);
					productViewHolder.numText.setVisibility(View.GONE);
				}
				else
				{
					productViewHolder.subButton.setVisibility(View.VISIBLE);
					productViewHolder.numText.setVisibility(View.VISIBLE);
					productViewHolder.numText.setText(String.valueOf(product.getNum()));
				}
				// Listeners are set on every bind, replacing those of whatever row this view
				// showed before, so a recycled view acts on its current product and position. Each
				// click changes the count on the product object first. The shown count changes
				// only when getView runs again.
				productViewHolder.subButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						product.setNum(product.getNum() - 1);
						clickListener.sub(position);
					}
				});
				productViewHolder.addButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						product.setNum(product.getNum() + 1);
						clickListener.add(position);
					}
				});
				break;
			default:
				// Any other type returns the recycled view unchanged, which may be null.
				break;
		}
		return item;
	}

	public class TitleViewHolder {
		public TextView titleView;
	}

	public class ProductViewHolder {
		public ImageView image;
		public TextView name;
		public TextView sales;
		public TextView price;
		public ImageView subButton;
		public TextView numText;
		public ImageView addButton;
	}

}
