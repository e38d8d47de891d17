/*
 * Binds each tag to a grid cell by loading its icon through the shared image loader and setting
 * its name, inflating a cell only when no recycled one is offered.
 */
package com.zalbevia.student.booklist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.vo.BookTag;

import java.util.List;

/**
 * The tag grid of the book home: each tag's icon and name.
 */
public class BookTagAdapter2 extends ArrayAdapter<BookTag> {

    private final int resource;

    public BookTagAdapter2(Context ctx, int resource, List<BookTag> tags) {
        super(ctx, resource, tags);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused, so both the icon and the name must be set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        BookTag tag = getItem(position);
        // Every bind issues a load for the current tag's icon URL into the cell's image view,
        // whether the cell is new or reused.
        ImageLoader.getInstance().loadImage(tag.iconUrl, (ImageView) convertView.findViewById(R.id.item_bookhome_tag_icon));
        ((TextView) convertView.findViewById(R.id.item_bookhome_tag_name)).setText(tag.name);
        return convertView;
    }
}
