/*
 * Shows one of four demo screens, each an image with a description and an optional close button,
 * chosen by an int type passed through newInstance. onCreate reads the type, onViewCreated binds
 * the views and onActivityCreated fills them, so fillView runs only after initViews has found the
 * views. Tapping the close button finishes the host activity.
 */
package com.seldetix.freeadverts.uzb.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.R;

public class DemoHelperFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Type values stored under TYPE. MY is also what a missing type yields, because mType starts
     * at 0.
     */
    public static final int MY = 0;
    public static final int PUB_1 = 1;
    public static final int PUB_2 = 2;
    public static final int PUB_3 = 3;

    private static final String TYPE = "DemoHelperFragment.TYPE";

    private TextView mTvDescription;
    private ImageView mImage;
    private Button mBtnClose;

    private int mType;

    public static DemoHelperFragment newInstance(int type) {
        final DemoHelperFragment fragment = new DemoHelperFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgumentsData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_demo_helper, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fillView();
    }

    private void initViews(View view) {
        mImage = (ImageView) view.findViewById(R.id.img_demo_helper);
        mTvDescription = (TextView) view.findViewById(R.id.tv_demo_helper_description);
        mBtnClose = (Button) view.findViewById(R.id.btn_demo_helper_close);
    }

    @Override
    public void updateLang() {

    }

    private void getArgumentsData() {
        // Reads the type only from a non-empty arguments bundle. Otherwise mType keeps 0 and the
        // MY screen is shown.
        if (getArguments() != null && !getArguments().isEmpty()) {
            mType = getArguments().getInt(TYPE);
        }
    }

    private void fillView() {
        // A type outside 0 to 3 matches no case, so the image, text and button keep their inflated
        // state.
        switch (mType) {
            case MY:
                fillView(R.drawable.img_demo4, R.string.demo_description4, true);
                break;
            case PUB_1:
                fillView(R.drawable.img_demo1, R.string.demo_description1, false);
                break;
            case PUB_2:
                fillView(R.drawable.img_demo2, R.string.demo_description2, false);
                break;
            case PUB_3:
                fillView(R.drawable.img_demo3, R.string.demo_description3, true);
                break;
        }
    }

    /**
     * Sets the text and the image. With showCloseButton the button is shown and this fragment
     * listens to it; without it the button is hidden and its listener cleared. MY and PUB_3 pass
     * true, while PUB_1 and PUB_2 pass false.
     */
    private void fillView(int image, int description, boolean showCloseButton) {
        mTvDescription.setText(getString(description));
        mImage.setImageResource(image);
        if (showCloseButton) {
            mBtnClose.setVisibility(View.VISIBLE);
            mBtnClose.setOnClickListener(this);
        } else {
            mBtnClose.setVisibility(View.GONE);
            mBtnClose.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled, and it finishes the whole host activity, not just this
        // fragment.
        switch (v.getId()) {
            case R.id.btn_demo_helper_close:
                getActivity().finish();
                break;
        }
    }
}
