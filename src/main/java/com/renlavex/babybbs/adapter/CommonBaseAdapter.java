package com.renlavex.babybbs.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter with no rows. Lists set it before their data arrives, so that the loading footer
 * already shows.
 */
public class CommonBaseAdapter extends BaseAdapter
{

    public int getCount()
    {
        return 0;
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        return convertView;
    }
}
