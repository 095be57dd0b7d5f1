/*
 * Feeds a list of share targets to a list-style view, one row per ShareModel showing its app name
 * and icon. Rows are inflated once and reused through convertView; item ids are always 0, so
 * nothing relies on them.
 */
package com.lanvivex.mutv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivex.mutv.R;
import com.lanvivex.mutv.model.ShareModel;

import java.util.List;

public class ShareAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    List<ShareModel> mShareList;

    public ShareAdapter(List<ShareModel> apps, Context context) {
        this.mShareList = apps;
        this.mContext = context;
        inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mShareList.size();
    }

    @Override
    public Object getItem(int position) {
        return mShareList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null) {
            // Inflated with no parent, so the root's layout parameters from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.item_share_layout, null);
        }

        TextView appName = (TextView)convertView.findViewById(R.id.share_name);
        ImageView appIcon = (ImageView)convertView.findViewById(R.id.share_icon);

        // A reused row is always given new text and icon, so it never shows the previous item.
        appName.setText(mShareList.get(position).getAppName());
        appIcon.setImageDrawable(mShareList.get(position).getAppIcon());

        return convertView;
    }
}
