/*
 * Shows one level of the category tree and reports the tapped item to the host activity through
 * SelectCategory. The host passes the positions already chosen on earlier levels, and their count
 * becomes mDefaultSize. Each tap trims the list back to that count and appends the new position,
 * so repeated taps on this level replace the last choice instead of stacking. Setup depends on
 * lifecycle order: arguments load in onCreate, views in onViewCreated, and the adapter and
 * listener are added in onActivityCreated once both exist.
 */
package com.seldetix.freeadverts.uzb.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.adapters.AddAdvertSubCategoryAdapter;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;

import java.util.ArrayList;

public class AddAdvertSelectCategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String POSITION = "AddAdvertSelectCategoryFragment.POSITION";
    private TextView mTvTitle;
    private ListView mLvCategory;
    private AddAdvertSubCategoryAdapter mAddAdvertSubCategoryAdapter;
    /**
     * Chosen position for each level. The first mDefaultSize entries come from the arguments, and
     * at most one more belongs to this level.
     */
    private ArrayList<Integer> mPositionList;
    private int mDefaultSize;

    /**
     * The list goes into the arguments, so getArgs reads it back in onCreate, and it is kept when
     * the fragment is recreated.
     */
    public static AddAdvertSelectCategoryFragment newInstance(ArrayList<Integer> posList) {
        Bundle args = new Bundle();
        args.putIntegerArrayList(POSITION, posList);

        AddAdvertSelectCategoryFragment fragment = new AddAdvertSelectCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * hasSubcategoriesNot is true when the tapped item's getSubCategory() is null, meaning it has
     * no deeper level.
     */
    public interface SelectCategory {
        void onAdvertSelected(ArrayList<Integer> posList, boolean hasSubcategoriesNot);
    }

    private SelectCategory mSelectCategory;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host activity implements SelectCategory.
        mSelectCategory = (SelectCategory) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgs();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sub_category_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void updateLang() {
        mTvTitle.setText(VmesteApplication.appContext.getString(R.string.select_category));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate, so mPositionList is loaded, and after onViewCreated, so mLvCategory
        // exists.
        initAdapters();
        setListeners();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hides the soft keyboard before the host reacts to the choice.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        addPosition(position);
        // The same list instance is passed each time, so a later tap also changes the list the
        // host already received.
        mSelectCategory.onAdvertSelected(mPositionList, mAddAdvertSubCategoryAdapter.getItem(position).getSubCategory() == null);
    }

    /**
     * Example: arguments [2, 5] give mDefaultSize 2. Tapping 3 gives [2, 5, 3], and tapping 7 next
     * removes the 3 and gives [2, 5, 7].
     */
    private void addPosition(int position) {
        if (mPositionList.size() == mDefaultSize) {
            mPositionList.add(position);
        } else {
            while (mPositionList.size() != mDefaultSize) {
                mPositionList.remove(mPositionList.size() - 1);
            }
            mPositionList.add(position);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the detached fragment keeps no reference to the activity.
        mSelectCategory = null;
    }

    private void initViews(View view) {
        mLvCategory = (ListView) view.findViewById(R.id.lv_sub_category_list);
        mTvTitle = (TextView) view.findViewById(R.id.tv_sub_category_title);
    }

    private void initAdapters() {
        initSubCategoryAdapter();
    }

    private void setListeners() {
        mLvCategory.setOnItemClickListener(this);
    }

    private void initSubCategoryAdapter() {
        // The adapter receives the same list that addPosition changes.
        mAddAdvertSubCategoryAdapter = new AddAdvertSubCategoryAdapter(mPositionList);
        mLvCategory.setAdapter(mAddAdvertSubCategoryAdapter);
    }

    /**
     * With no arguments or no list, mPositionList stays null and mDefaultSize stays 0. The adapter
     * and the tap handling both expect a non-null list.
     */
    public void getArgs() {
        if (getArguments() != null) {
            mPositionList = getArguments().getIntegerArrayList(POSITION);
            if (mPositionList != null) {
                mDefaultSize = mPositionList.size();
            }
        }
    }

}
