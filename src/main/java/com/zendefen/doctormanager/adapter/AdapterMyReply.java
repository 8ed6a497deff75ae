/*
 * Feeds a list of question rows, each showing an avatar, nickname, last message time and preview,
 * gender and age, an optional reward, and a collapsible detail panel. Data comes in through add,
 * which appends rows and refreshes the list. getView binds each row through a ViewHolder cached in
 * the row's tag. getView and changeImageVisable share mLastPosition, mLastView and
 * mLastVisibility: a click toggles its own row and collapses the row toggled before it, and a
 * later rebind restores the remembered state only for the last toggled position.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.model.GetBill;
import com.zendefen.doctormanager.net.ImageLoader;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.view.CircularImage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AdapterMyReply extends BaseAdapter
{
	private Context context;
	/**
	 * Reassigned on every getView call and used only as scratch within that call, so it is not
	 * tied to any particular row.
	 */
	private ViewHolder holder = null;
	private List<GetBill> getBillList;
	private ImageLoader imageLoader;
	/**
	 * Position whose panel was toggled last. It stays -1 until the first click, so no rebind
	 * matches it and every panel starts collapsed.
	 */
	private int mLastPosition;
	/**
	 * Row view toggled last, kept so its panel can be collapsed when a different row is clicked.
	 */
	private View mLastView;
	/**
	 * Visibility of that panel after the last toggle, either View.VISIBLE or View.GONE; getView
	 * reapplies it when that position is bound again.
	 */
	private int mLastVisibility;

	public AdapterMyReply(Context context)
	{
		this.context = context;
		getBillList = new ArrayList<GetBill>();
		imageLoader = new ImageLoader(context);
		mLastPosition = -1;
	}

	public int getCount()
	{
		return getBillList == null ? 0 : getBillList.size();
	}

	public Object getItem(int position)
	{
		// The position indexes the list directly, so an out-of-range value throws
		// IndexOutOfBoundsException.
		return getBillList.get(position);
	}

	public long getItemId(int position)
	{
		// Ids are positions, so they shift whenever the list is cleared and refilled.
		return position;
	}

	/**
	 * Appends after the existing rows, keeping their order, then notifyDataSetChanged makes the
	 * list rebind.
	 */
	public void add(List<GetBill> getBillListTemp)
	{
		for (GetBill getBill : getBillListTemp)
			getBillList.add(getBill);
		notifyDataSetChanged();
	}

	public void clear()
	{
		// Empties the list without notifying the view; the notifyDataSetChanged in the next add
		// call refreshes the display.
		getBillList.clear();
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A new row inflates the layout once and stores every child view in a holder set as its
		// tag; a recycled row reads the holder back and skips findViewById.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_my_reply_layout, null);
			holder.picCircularImage = ((CircularImage) convertView.findViewById(R.id.iv_adapter_my_reply_pic));
			holder.nameTextView = ((TextView) convertView.findViewById(R.id.tv_adapter_my_reply_silk_name));
			holder.timeTextView = ((TextView) convertView.findViewById(R.id.tv_adapter_my_reply_time));
			holder.problemShortTextView = ((TextView) convertView.findViewById(R.id.tv_adapter_my_reply_problem_short));
			holder.numTextView = ((TextView) convertView.findViewById(R.id.tv_adapter_my_reply_num));
			holder.infoTextView = ((TextView) convertView.findViewById(R.id.tv_adapter_my_reply_silk_info));
			holder.checkOrTimeTextView = ((TextView) convertView.findViewById(R.id.tv_adapter_my_reply_check_details_or_date));
			holder.detailsTextView = ((TextView) convertView.findViewById(R.id.tv_adapter_my_reply_problem_content));
			holder.goneImageView = ((ImageView) convertView.findViewById(R.id.iv_adapter_my_reply_gone));
			holder.linearLayout = ((LinearLayout) convertView.findViewById(R.id.llayout_adapter_my_reply));
			holder.moneyTextView = ((TextView) convertView.findViewById(R.id.tv_adapter_my_reply_silk_money));
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final GetBill getBill = getBillList.get(position);
		// Rows are recycled, so the panel state is set on every bind, with the prompt that goes
		// with it. Only the last toggled position gets its remembered state; all other positions
		// are forced collapsed.
		if (mLastPosition == position)
			holder.linearLayout.setVisibility(mLastVisibility);
		else
			holder.linearLayout.setVisibility(View.GONE);
		// An open panel shows the bill's create_time with no arrow. A closed panel shows the
		// details prompt with the down arrow drawn on the right.
		boolean expanded = holder.linearLayout.getVisibility() == View.VISIBLE;
		holder.checkOrTimeTextView.setText(expanded ? getBill.create_time : "查看问题详情");
		holder.checkOrTimeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				expanded ? 0 : R.drawable.book_service_time_down, 0);
		// 加载头像
		if (!StringUtils.isEmpty(getBill.header_img))
		{
			// header_img is a server-relative path appended to a fixed host prefix. When the path
			// is empty, the default avatar is shown.
			imageLoader.DisplayImage("http://203.0.113.10:8088" + getBill.header_img, holder.picCircularImage);
		}
		else
		{
			holder.picCircularImage.setImageResource(R.drawable.default_pic);
		}
		// 昵称
		holder.nameTextView.setText(StringUtils.isEmpty(getBill.nickname) ? "匿名用户" : getBill.nickname);
		// 时间
		holder.timeTextView.setText(StringUtils.isEmpty(getBill.last_im_time) ? ""
				: getBill.last_im_time);
		// 内容类型
		if (!StringUtils.isEmpty(getBill.last_im_type))
		{
			// Type "1" shows the message text; "2" and "3" show a bracketed image or voice
			// placeholder instead.
			if ("1".equals(getBill.last_im_type))
			{
				holder.problemShortTextView.setText(StringUtils.isEmpty(getBill.last_im_content) ? ""
						: getBill.last_im_content);
			}
			else if ("2".equals(getBill.last_im_type))
			{
				holder.problemShortTextView.setText("[图片]");
			}
			else if ("3".equals(getBill.last_im_type))
			{
				holder.problemShortTextView.setText("[语音]");
			}
		}
		else
		{
			holder.problemShortTextView.setText("");
		}
		// 性别年龄
		holder.infoTextView.setText((getBill.gender == 1 ? "男 " : "女 ") + getBill.age);
		// 红包
		if (getBill.reward > 0)
		{
			holder.moneyTextView.setVisibility(View.VISIBLE);
			holder.moneyTextView.setText("￥" + getBill.reward);
		}
		else
		{
			holder.moneyTextView.setVisibility(View.GONE);
		}
		// The row view is captured so both click handlers toggle the panel of the row they were
		// bound with. The handlers are reset on every bind because the view may be reused for
		// another position.
		final View myView = convertView;
		holder.checkOrTimeTextView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				changeImageVisable(myView, position, getBill);
			}
		});
		holder.detailsTextView.setText(getBill.description);
		// The collapse image leads to the same toggle as the prompt text.
		holder.goneImageView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				changeImageVisable(myView, position, getBill);
			}
		});
		return convertView;
	}

	public class ViewHolder
	{
		TextView checkOrTimeTextView;
		TextView detailsTextView;
		ImageView goneImageView;
		TextView infoTextView;
		LinearLayout linearLayout;
		TextView moneyTextView;
		TextView nameTextView;
		TextView numTextView;
		CircularImage picCircularImage;
		TextView problemShortTextView;
		TextView timeTextView;
	}

	/**
	 * Toggles the clicked row's panel and updates the shared state. For example, with position 2
	 * open and a tap on position 5, row 2 is collapsed and mLastVisibility becomes GONE; then 5
	 * becomes mLastPosition, its panel opens and mLastVisibility becomes VISIBLE. Tapping 5 again
	 * skips the first block and only closes it.
	 */
	private void changeImageVisable(View view, int position, GetBill getBill)
	{
		ViewHolder holder;
		// The previous row is touched only when it is a different position, and only an open panel
		// needs changing.
		if ((mLastView != null) && (mLastPosition != position))
		{
			holder = ((ViewHolder) mLastView.getTag());
			switch (holder.linearLayout.getVisibility())
			{
			case View.VISIBLE:
				holder.linearLayout.setVisibility(View.GONE);
				holder.checkOrTimeTextView.setText("查看问题详情");
				holder.checkOrTimeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.book_service_time_down, 0);
				mLastVisibility = View.GONE;
				break;

			case View.GONE:
			}
		}
		// The position and view are recorded before the toggle so getView can restore this row's
		// state after scrolling.
		mLastPosition = position;
		mLastView = view;
		holder = (ViewHolder) view.getTag();
		switch (holder.linearLayout.getVisibility())
		{
		case View.VISIBLE:
			holder.linearLayout.setVisibility(View.GONE);
			holder.checkOrTimeTextView.setText("查看问题详情");
			holder.checkOrTimeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.book_service_time_down, 0);
			mLastVisibility = View.GONE;
			break;

		case View.GONE:
			holder.linearLayout.setVisibility(View.VISIBLE);
			holder.checkOrTimeTextView.setText(getBill.create_time);
			holder.checkOrTimeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mLastVisibility = View.VISIBLE;
			break;
		}
	}

	/**
	 * Builds today's date as year-MM-dd with zero padding and reports whether timeStr contains it
	 * anywhere. For example, month 5 and day 6 give "-05-06".
	 */
	private boolean isToday(String timeStr)
	{
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return timeStr.contains(new StringBuilder(String.valueOf(year)).append("-")
				.append(month > 9 ? Integer.valueOf(month) : "0" + month).append("-")
				.append(day > 9 ? Integer.valueOf(day) : "0" + day).toString());
	}

	/**
	 * Reads the hour from characters 11-12 and the minutes from 14-15, so timeStr must be at least
	 * 16 characters long with digits there, or Integer.valueOf throws NumberFormatException. Hours
	 * above 12 get the afternoon label and have 12 subtracted: hour "15" and minutes "30" give
	 * that label followed by "3:30". Hours below 12 keep their value and get the morning label.
	 */
	private String apPmTimeStr(String timeStr)
	{
		String hour = timeStr.substring(11, 13);
		int hourOfDay = Integer.valueOf(hour);
		String periodStr = hourOfDay > 12 ? "下午" : hourOfDay == 12 ? "中午" : "上午";
		String hourStr = hourOfDay >= 12 ? new StringBuilder(String.valueOf(hourOfDay - 12)).append(":").toString()
				: new StringBuilder(String.valueOf(hourOfDay)).append(":").toString();
		return new StringBuilder(String.valueOf(periodStr)).append(hourStr)
				.append(timeStr.substring(14, 16)).toString();
	}

}
