/*
 * Lists homeworks by title and info text, inflating the layout given to the constructor only when
 * the list view offers no recycled row.
 */
package com.zalbevia.student.adapter.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.response.vo.Homework;

import java.util.List;

public class HomeworkAdapter extends ArrayAdapter<Homework> {

    private final int resource;

    public HomeworkAdapter(Context context, int resource, List<Homework> homeworkList) {
        super(context, resource, homeworkList);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and both texts are overwritten on every call, so nothing
        // from the previous homework stays visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        Homework homework = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_hwinfo_homework_title)).setText(homework.title);
        ((TextView) convertView.findViewById(R.id.item_hwinfo_homework_info)).setText(homework.info);
        return convertView;
    }
}
