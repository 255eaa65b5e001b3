/*
 * Shows one level of the category menu. The level is identified by the list of positions tapped so
 * far, and NewSubCategoryAdapter is built from that path. A tap copies the path, appends the
 * tapped position and hands the longer path either to another SubCategoryFragment or, for an entry
 * without subcategories, to FragmentCategoryList together with MenuActivity's region id. The new
 * fragment replaces this one in R.id.container.
 */
package com.seldetix.freeadverts.uzb.fragments.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.MenuActivity;
import com.seldetix.freeadverts.uzb.adapters.NewSubCategoryAdapter;
import com.seldetix.freeadverts.uzb.dataclasses.MenuData;
import com.seldetix.freeadverts.uzb.fragments.BaseFragment;

import java.util.ArrayList;

/**
 * Lists the subcategories of the menu category at a path of positions. A tap on an entry with
 * subcategories opens the next level; a tap on a leaf opens its advert list for the region chosen
 * in MenuActivity.
 */
public class SubCategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String POSITIONS = "SubCategoryFragment.POSITIONS";

    private TextView mTvTitle;
    private ListView mLvCategory;
    private NewSubCategoryAdapter mSubCategoryAdapter;
    /**
     * Path of row positions from the top menu level down to this level. It is read once in
     * onCreate and never changed by this fragment.
     */
    private ArrayList<Integer> mPositionList;

    public static SubCategoryFragment newInstance(ArrayList<Integer> positions) {
        Bundle args = new Bundle();
        args.putIntegerArrayList(POSITIONS, positions);
        SubCategoryFragment fragment = new SubCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so the path is ready before onViewCreated builds the adapter from it.
        mPositionList = getArguments().getIntegerArrayList(POSITIONS);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sub_category_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLvCategory = (ListView) view.findViewById(R.id.lv_sub_category_list);
        mTvTitle = (TextView) view.findViewById(R.id.tv_sub_category_title);
        // updateLang writes into mTvTitle, so it must run after the lookup above.
        updateLang();
        mSubCategoryAdapter = new NewSubCategoryAdapter(mPositionList);
        mLvCategory.setAdapter(mSubCategoryAdapter);
        mLvCategory.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A copy is taken so this fragment's own path stays unchanged. For a path [2] and a tap on
        // row 4, the next screen gets [2, 4].
        ArrayList<Integer> positions = new ArrayList<>(mPositionList);
        positions.add(position);
        MenuData data = mSubCategoryAdapter.getItem(position);
        Fragment fragment;
        // A null sub-list marks a leaf. A non-null list, even an empty one, opens another level.
        if (data.getSubCategory() != null) {
            fragment = SubCategoryFragment.newInstance(positions);
        } else {
            // The cast requires the fragment to be hosted by MenuActivity. The region id is read
            // at the moment of the tap, so it follows the region chosen last.
            fragment = FragmentCategoryList.newInstance(positions, ((MenuActivity) getActivity()).mRegionId);
        }
        // The transaction is not added to the back stack, so the previous level is not kept for
        // the back key.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    public void updateLang() {
        // The string is read from the resources on every call, so calling this again after a
        // language change updates the title.
        mTvTitle.setText(getResources().getString(R.string.select_category));
    }
}
