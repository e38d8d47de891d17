/*
 * Lists one ordering of show items in a plain ListView. The order in the arguments goes to
 * fetchShowList once the activity exists, and the fragment itself is the callback that refills the
 * adapter. Tapping a row opens that item's detail page.
 */
package com.zalbevia.student.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevia.network.ApiCallback;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.WebPageActivity;
import com.zalbevia.student.response.ShowListResponse;
import com.zalbevia.student.response.vo.StudentHomeworkBrief;

import java.util.ArrayList;

/**
 * The show items in one order: 0 recommended, 1 newest, 2 most liked, 3 best score. A row opens
 * the item's page.
 */
public class ShowListFragment extends BaseFragment implements ApiCallback<ShowListResponse>,
        AdapterView.OnItemClickListener {

    /**
     * Starts empty; it is filled only when a fetch succeeds.
     */
    ArrayAdapter<StudentHomeworkBrief> adapter;

    public static ShowListFragment newInstance(int order) {
        ShowListFragment fragment = new ShowListFragment();
        Bundle args = new Bundle();
        args.putInt("order", order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_show_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created before the fetch starts, because onSuccess writes into it.
        adapter = new ShowAdapter(getActivity());
        ListView listView = (ListView) getView().findViewById(R.id.show_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // A fetch runs each time the activity is created for this fragment; there is no paging.
        bookRepository.fetchShowList(getArguments().getInt("order"), this);
    }

    @Override
    public void onSuccess(ShowListResponse response) {
        // Each success replaces the whole list with the response's items.
        adapter.clear();
        adapter.addAll(response.showList);
    }

    @Override
    public void onFailure(String message) {
        // On failure the rows already shown stay, and the message appears as a toast.
        showToast(message);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added in this code, so the position indexes the adapter directly.
        StudentHomeworkBrief show = adapter.getItem(position);
        WebPageActivity.open(getActivity(), show.detailPageUrl, show.title);
    }

    static class ShowAdapter extends ArrayAdapter<StudentHomeworkBrief> {

        ShowAdapter(Context context) {
            // The backing list is a mutable ArrayList because ArrayAdapter's clear and addAll
            // change it in place.
            super(context, R.layout.item_show, new ArrayList<StudentHomeworkBrief>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only its texts are set again; a new row is inflated
            // when none is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_show, parent, false);
            }
            StudentHomeworkBrief show = getItem(position);
            ((TextView) convertView.findViewById(R.id.item_show_name)).setText(show.name);
            ((TextView) convertView.findViewById(R.id.item_show_title)).setText(show.title);
            ((TextView) convertView.findViewById(R.id.item_show_likes)).setText(show.likeCount + "赞");
            return convertView;
        }
    }
}
