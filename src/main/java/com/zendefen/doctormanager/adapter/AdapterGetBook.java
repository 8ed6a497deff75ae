/*
 * Displays booking records (TelBook) in a list, choosing between two status schemes by the type
 * string given at construction: "tel" rows combine a state code with an expiry check, any other
 * type uses a separate seven-code table. The adapter keeps the caller's list rather than a copy,
 * so changes made by either side, including clear, are shared. Status and fee lines are built as
 * small HTML snippets so that label and value get different colors.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.model.TelBook;
import com.zendefen.doctormanager.net.ImageLoader;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.view.CircularImage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdapterGetBook extends BaseAdapter {

	private List<TelBook> getTelBookList;
	private Context context;
	private ImageLoader imageLoader;
	private String type;
	
	public AdapterGetBook(Context context,List<TelBook> getTelBookList,String type) {
		imageLoader = new ImageLoader(context);
		this.context = context;
		this.type = type;
		// The list is stored by reference and must not be null, since getCount calls size on it
		// directly.
		this.getTelBookList = getTelBookList;
	}

	public int getCount() {
		return getTelBookList.size();
	}

	public Object getItem(int position) {
		return getTelBookList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Empties the shared list, which the caller also sees, and refreshes the view immediately.
	 */
	public void clear(){
		getTelBookList.clear();
		notifyDataSetChanged();
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_get_book, null);
		}
		ViewHolder holder = (ViewHolder)convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.pic = (CircularImage)convertView.findViewById(R.id.iv_adapter_get_book_pic);
			holder.name = (TextView)convertView.findViewById(R.id.tv_adapter_get_book_name);
			holder.money = (TextView)convertView.findViewById(R.id.tv_adapter_get_book_money);
			holder.status = (TextView)convertView.findViewById(R.id.tv_adapter_get_book_status);
			holder.time = (TextView)convertView.findViewById(R.id.tv_adapter_get_book_time);
			convertView.setTag(holder);
		}
		TelBook telBook = getTelBookList.get(position);
		// A non-empty header_img is appended to a fixed server base URL; otherwise the default
		// avatar is set, replacing any image left on a recycled row.
		if (!StringUtils.isEmpty(telBook.header_img)) {
			imageLoader.DisplayImage("http://203.0.113.10:8088/" + telBook.header_img, holder.pic);
		} else {
			holder.pic.setImageResource(R.drawable.default_pic);
		}
		holder.name.setText(StringUtils.isEmpty(telBook.nickname) ? "匿名用户" : telBook.nickname);
		holder.time.setText("创建时间：" + telBook.create_time);
		// The literal is the receiver of equals, so a null type takes the else branch and uses the
		// seven-code table.
		if ("tel".equals(type)) {
			holder.status.setText(Html.fromHtml("<font color=\"#999999\">预约状态：</font><font color=\"#11c174\">" + getStatusStr(telBook.state,telBook.expire_time) + "</font>"));
		} else {
			holder.status.setText(Html.fromHtml("<font color=\"#999999\">预约状态：</font><font color=\"#11c174\">" + getStatusStrOnline(telBook.state) + "</font>"));
		}
		// amount is concatenated as is after the yuan sign, so its own string form decides how
		// many decimals appear.
		holder.money.setText(Html.fromHtml("<font color=\"#999999\">Ta的费用：</font><font color=\"#ff5a5f\">￥" + telBook.amount + "</font>"));
		return convertView;
	}
	
	/**
	 * 获取预约状态
	 */
	private String getStatusStr(int status,String expireTime) {
		// Expiry wins over the state code: an elapsed expire_time gives the expired label whatever
		// the state. Otherwise codes -1, 0, 1 and 2 each map to one label and any other code
		// leaves the result empty; for example state 2 with a future expiry gives the
		// waiting-for-user-confirmation label.
		String tempStr = "";
		if (isTimeOut(expireTime)) {
			tempStr = "预约失效";
		} else {
			if (status == -1) {
				tempStr = "用户不认可";
			} else if (status == 0) {
				tempStr = "交易完成";
			} else if (status == 1) {
				tempStr = "等待沟通";
			} else if (status == 2) {
				tempStr = "等待用户确认";
			}
		}
		return tempStr;
	}
	
	/**
	 *  获取上门服务预约状态
	 */
	private String getStatusStrOnline(int status) {
		// Codes 0 through 6 each map to one label and no expiry check is made; for example 4 gives
		// the waiting-for-user-confirmation label, while 7 or -1 leaves the status text empty.
		String tempStr = "";
		if (status == 0) {
			tempStr = "等待处理";
		} else if (status == 1) {
			tempStr = "等待上门服务";
		} else if (status == 2) {
			tempStr = "预约已失效";
		} else if (status == 3) {
			tempStr = "用户已关闭";
		} else if (status == 4) {
			tempStr = "等待用户确认";
		} else if (status == 5) {
			tempStr = "等待专家确认";
		} else if (status == 6) {
			tempStr = "交易完成";
		}
		return tempStr;
	}
	
	/**
	 * 判断是否过期
	 */
	private boolean isTimeOut(String time) {
		// Parses with pattern yyyy-MM-dd HH:mm:ss in the device's default time zone. An empty
		// time, or one that fails to parse, counts as not expired, and a time equal to now is also
		// not expired because before is strict.
		boolean result = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			if (!StringUtils.isEmpty(time)) {
				Date t1 = sdf.parse(time);
				Date t2 = new Date();
				if (t1.before(t2)) {
					result = true;
				}
			} 
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	class ViewHolder {
		CircularImage pic;
		TextView name;
		TextView money;
		TextView time;
		TextView status;
	}
}
