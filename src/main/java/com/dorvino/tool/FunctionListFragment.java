/*
 * Shows one menu list built from maps passed in through newInstance. Each map has "icon", "name"
 * and "desc" strings and an "isHeader" flag, and a non-header map may carry a "dataFile" name or
 * an "activity" class. The maps travel through the fragment arguments as a Serializable and are
 * read back in onCreate, so newInstance must be used for the list to show anything. Header rows
 * are drawn as disabled section titles. Tapping another row opens DataListActivity for a data
 * file, or opens the given activity.
 */
package com.dorvino.tool;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FunctionListFragment extends Fragment {
    private static final String ARG_ITEMS = "items";
    /**
     * Stays an empty list when no arguments are set, which gives an empty menu.
     */
    private List<Map<String, Object>> items = new ArrayList<>();

    public static FunctionListFragment newInstance(ArrayList<Map<String, Object>> items) {
        FunctionListFragment fragment = new FunctionListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEMS, items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            items = (List<Map<String, Object>>) getArguments().getSerializable(ARG_ITEMS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_function_list, container, false);
        ListView listView = view.findViewById(R.id.list_view);

        // from and to pair up by index: icon goes to tv_icon, name to tv_name and desc to tv_desc.
        String[] from = {"icon", "name", "desc"};
        int[] to = {R.id.tv_icon, R.id.tv_name, R.id.tv_desc};

        SimpleAdapter adapter = new SimpleAdapter(getContext(), items, R.layout.item_function, from, to) {
            @Override
            public boolean isEnabled(int position) {
                // Header rows report themselves disabled so the ListView does not treat them as
                // clickable; a missing flag counts as a normal row.
                Object header = items.get(position).get("isHeader");
                return !Boolean.TRUE.equals(header);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Row views are recycled, so both branches below set every visibility, color, size
                // and typeface. Otherwise a reused header view could leave a normal row with its
                // icon hidden or its name bold.
                View v = super.getView(position, convertView, parent);
                boolean isHeader = Boolean.TRUE.equals(items.get(position).get("isHeader"));
                
                View iconBg = v.findViewById(R.id.icon_bg);
                TextView tvIcon = v.findViewById(R.id.tv_icon);
                TextView tvName = v.findViewById(R.id.tv_name);
                TextView tvDesc = v.findViewById(R.id.tv_desc);
                
                if (isHeader) {
                    // 分组标题样式
                    if (iconBg != null) iconBg.setVisibility(View.GONE);
                    if (tvIcon != null) tvIcon.setVisibility(View.GONE);
                    if (tvDesc != null) tvDesc.setVisibility(View.GONE);
                    if (tvName != null) {
                        tvName.setTextColor(0xFF1A5276);
                        tvName.setTextSize(14);
                        tvName.setTypeface(null, Typeface.BOLD);
                    }
                    v.setBackgroundColor(0xFFE8EEF4);
                } else {
                    // 普通菜单样式
                    if (iconBg != null) iconBg.setVisibility(View.VISIBLE);
                    if (tvIcon != null) tvIcon.setVisibility(View.VISIBLE);
                    if (tvDesc != null) tvDesc.setVisibility(View.VISIBLE);
                    if (tvName != null) {
                        tvName.setTextColor(0xFF222222);
                        tvName.setTextSize(15);
                        tvName.setTypeface(null, Typeface.NORMAL);
                    }
                    v.setBackgroundColor(0xFFFFFFFF);
                }
                return v;
            }
        };
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, v, position, id) -> {
            try {
                Map<String, Object> item = items.get(position);
                boolean isHeader = Boolean.TRUE.equals(item.get("isHeader"));
                // Repeats the header check from isEnabled so a tap on a header never starts
                // anything.
                if (isHeader) return;

                String dataFile = (String) item.get("dataFile");
                Class<?> activityClass = (Class<?>) item.get("activity");
                Intent intent;
                // dataFile wins over activity when both are set, and when neither is set the tap
                // does nothing. For example, an entry with "antibiotics.json" opens
                // DataListActivity with that file and the entry's name as its title.
                if (dataFile != null) {
                    intent = new Intent(getContext(), DataListActivity.class);
                    intent.putExtra("data_file", dataFile);
                    intent.putExtra("title", (String) item.get("name"));
                } else if (activityClass != null) {
                    intent = new Intent(getContext(), activityClass);
                } else return;
                startActivity(intent);
            } catch (Exception e) { e.printStackTrace(); }
        });

        return view;
    }
}
