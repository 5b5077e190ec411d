package com.renlavex.babybbs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlavex.babybbs.R;
import com.renlavex.babybbs.activity.BBSPostCommentActivity;
import com.renlavex.babybbs.entity.MapEntity;
import com.renlavex.babybbs.util.AsyncImageLoader;

import java.util.ArrayList;

/**
 * Row 0 is the article's text with its like and comment counts; each later row is one comment.
 * The adapter wraps the caller's list, so comments added to it show after notifyDataSetChanged.
 */
public class BBSTopicCommentListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private ArrayList<MapEntity> data;
    private Context context;
    private String artical_id, content, like_number, comment_number;
    private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

    public BBSTopicCommentListAdapter(Context context, ArrayList<MapEntity> data, String artical_id,
            String content, String like_number, String comment_number)
    {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
        this.artical_id = artical_id;
        this.content = content;
        this.like_number = like_number;
        this.comment_number = comment_number;
    }

    public int getCount()
    {
        // The article row comes first, then the comments.
        int i = 1;
        try
        {
            i += data.size();
        }
        catch (NullPointerException e)
        {
        }

        return i;
    }

    public Object getItem(int position)
    {
        if (position == 0)
            return content;
        return data.get(position - 1);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        RelativeLayout output;

        if (convertView != null)
            output = (RelativeLayout) convertView;
        else
            output = (RelativeLayout) inflater.inflate(R.layout.bbs_topic_commentlist_item, null, false);

        View contentLayout = output.findViewById(R.id.bbs_topic_comment_content_layout);
        View commentLayout = output.findViewById(R.id.bbs_topic_comment_comment_layout);
        if (position == 0)
        {
            contentLayout.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.GONE);
            ((TextView) output.findViewById(R.id.bbs_topic_content)).setText(content);
            ((TextView) output.findViewById(R.id.bbs_topic_likeNum)).setText("喜欢 " + like_number);
            ((TextView) output.findViewById(R.id.bbs_topic_commentNum)).setText("评论 " + comment_number);
            output.setOnClickListener(null);
        }
        else
        {
            contentLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.VISIBLE);
            setupComment(output, data.get(position - 1));
        }
        return output;
    }

    private void setupComment(RelativeLayout output, final MapEntity base)
    {
        ImageView ivHead = (ImageView) output.findViewById(R.id.bbs_topic_comment_head);
        TextView tvNicename = (TextView) output.findViewById(R.id.bbs_topic_comment_nicename);
        TextView tvCreateat = (TextView) output.findViewById(R.id.bbs_topic_comment_createat);
        TextView tvComment = (TextView) output.findViewById(R.id.bbs_topic_comment_comment);

        tvNicename.setText(base.getString(11));
        tvCreateat.setText(base.getString(16));
        tvComment.setText(base.getString(31));
        loadImage("http://api.forum.example/" + base.getString(12), ivHead);

        // A tap on a comment answers its writer: the comment screen reads the writer's
        // e-mail as the reply's recipient.
        output.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.putExtra("34", artical_id);
                intent.putExtra("11", base.getString(11));
                intent.putExtra("4", base.getString(4));
                intent.setClass(context, BBSPostCommentActivity.class);
                ((Activity) context).startActivityForResult(intent, 0);
            }
        });
    }

    private void loadImage(String url, ImageView ivHead)
    {
        // 异步加载头像
        Drawable cacheImage = asyncImageLoader.loadDrawable(url, ivHead, new AsyncImageLoader.ImageCallback()
        {

            @Override
            public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl)
            {
                imageView.setImageDrawable(imageDrawable);
            }
        });

        // 如果缓存中没有图片，使用默认图片
        if (cacheImage == null)
        {
            ivHead.setImageResource(R.drawable.ba);
        }
        else
        {
            ivHead.setImageDrawable(cacheImage);
        }
    }
}
