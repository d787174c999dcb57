/*
 * Backs an account-choice dropdown from a mixed list of plain Strings and MyMail objects. Strings
 * are shown masked (phone numbers and mail addresses), and MyMail entries are shown as their full
 * mail text. The filter ignores the typed text and always publishes the whole list, so filtering
 * only triggers a refresh of what the list already holds.
 */
package com.mivaro.fwplus.memberlogin.login.common.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.common.model.MyMail;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class MailAdapterB extends BaseAdapter implements Filterable {
	private Activity mContext;
	private List<Object> mList;

	public MailAdapterB(Activity context) {
		mContext = context;
		mList = new ArrayList<Object>();
	}

	/**
	 * Returns the backing list itself, so items added to it are what getCount, getItem and getView
	 * read after the next refresh.
	 */
	public List<Object> getmList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	/**
	 * Unlike getView, this returns Strings unmasked; a MyMail is turned into its mail text.
	 */
	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position) instanceof MyMail ? ((MyMail) mList.get(position)).getMail()
				: mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.login_view_accountchoose_item_b, null);

		TextView txt = (TextView) convertView.findViewById(android.R.id.text1);
		if (mList.get(position) instanceof String) {
			txt.setText(getHide((String) mList.get(position)));
		} else if (mList.get(position) instanceof MyMail) {
			txt.setText(((MyMail) mList.get(position)).getMail());
		}

		return convertView;
	}

	private MyFilter mFilter;

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new MyFilter();
		}
		return mFilter;
	}

	private class MyFilter extends Filter {

		/**
		 * Returns the full list whatever the constraint, and creates an empty list first if the
		 * field was null.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults mFilterResults = new FilterResults();
			if (mList == null) {
				mList = new ArrayList<Object>();
			}
			mFilterResults.values = mList;
			mFilterResults.count = mList.size();
			return mFilterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			if (mContext != null && !mContext.isFinishing()) {
				try {
					if (results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				} catch (Exception e) {
				}
			}
		}
	}

	private String getHide(String before) {
		if (TextUtils.isEmpty(before)) {
			return "";
		} else {
			String s = before;
			try {
				if (isLegalPhone(before)) {
					s = before.substring(0, 3) + "******" + before.substring(9, 11);
				} else if (before.contains("@")) {
					String temp = before.substring(0, before.indexOf('@'));
					if (temp.length() == 1) {
						s = "***" + before;
					} else if (temp.length() == 2) {
						s = temp.substring(0, 1) + "***" + temp.substring(1, 2)
								+ before.substring(before.indexOf('@'), before.length());
					} else if (temp.length() > 0) {
						s = temp.substring(0, 1) + "***" + temp.substring(temp.length() - 1, temp.length())
								+ before.substring(before.indexOf('@'), before.length());
					}
				}
			} catch (Exception e) {
				SuningLog.e("MailAdapterB - getHide");
			}
			return s;
		}
	}

	private boolean isLegalPhone(String s) {
		Pattern p = Pattern.compile("^1\\d{10}$");
		if (!TextUtils.isEmpty(s)) {
			return p.matcher(s).matches();
		} else {
			return false;
		}
	}
}
