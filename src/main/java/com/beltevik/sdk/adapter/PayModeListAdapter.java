/*
 * Shows payment modes in a RecyclerView, one inflated row per PayModeInfo, and reports row taps by
 * position to the listener given at construction. Each row records its measured height before
 * drawing, which getItemHeight exposes. The selected-index field decides whether the first row is
 * marked selected.
 */
package com.beltevik.sdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltevik.sdk.modle.PayModeInfo;
import com.beltevik.sdk.tools.ResUtil;

import java.util.ArrayList;

public class PayModeListAdapter extends RecyclerView.Adapter<PayModeListAdapter.PayModeHolder> {
	private ArrayList<PayModeInfo> payModeInfos;
	private Context context;
	private OnItemclickListener itemListener;
	/**
	 * When false, binding also sets each row's icon background; when true, rows show only the
	 * name.
	 */
	private boolean isLand = true;
	/**
	 * Every row's pre-draw listener writes here, so this holds the height of the last row
	 * measured; it stays 0 until a row draws.
	 */
	private int itemHeight;
	/**
	 * A value of -1 stops binding from marking row 0 selected; any other value, including the
	 * default 0, lets row 0 be marked.
	 */
	private int selectedIndex = 0;
	public StateChange stateChange;

	class PayModeHolder extends RecyclerView.ViewHolder {
		private ImageView payModeIcon;
		private TextView modeName;

		public PayModeHolder(final View itemView) {
			super(itemView);
			payModeIcon = (ImageView) itemView.findViewById(
					ResUtil.getId(context, "ilong_activity_pay_mode_list_icon"));
			modeName = (TextView) itemView.findViewById(
					ResUtil.getId(context, "ilong_activity_pay_mode_list_name"));

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener from the constructor is called without a null check.
					itemListener.onItemClick(getPosition());
				}
			});
			itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					itemHeight = itemView.getMeasuredHeight();
					// Returning true lets the draw proceed, and the listener stays registered, so
					// the height is refreshed on every draw.
					return true;
				}
			});
		}
	}

	public PayModeListAdapter(ArrayList<PayModeInfo> payModeInfos, Context context, boolean isLand,
			OnItemclickListener onItemOnclickListener) {
		super();
		this.payModeInfos = payModeInfos;
		this.context = context;
		this.itemListener = onItemOnclickListener;
		this.isLand = isLand;
	}

	@Override
	public int getItemCount() {
		return payModeInfos.size();
	}

	@Override
	public void onBindViewHolder(PayModeHolder viewHolder, int postion) {
		viewHolder.modeName.setText(payModeInfos.get(postion).getPayModeName());
		if (!isLand)
			viewHolder.payModeIcon.setBackgroundResource(payModeInfos.get(postion).getPayModeIcon());
		// Only row 0 is ever set selected here, and no row is cleared.
		if (postion == 0 && selectedIndex != -1)
			viewHolder.itemView.setSelected(true);
	}

	@Override
	public PayModeHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		int viewID = ResUtil.getLayoutId(context, "ilong_pay_mode_list_item");
		View itemView = LayoutInflater.from(context).inflate(viewID, null);

		return new PayModeHolder(itemView);
	}

	public interface OnItemclickListener {
		public void onItemClick(int postion);
	}

	public interface StateChange {
		public void onStateChange();
	}

	public int getItemHeight() {
		return itemHeight;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
}
