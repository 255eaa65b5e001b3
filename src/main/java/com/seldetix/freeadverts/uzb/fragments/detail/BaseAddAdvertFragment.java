/*
 * Base screen for composing an advert. It inflates one form layout and binds every widget to a
 * protected field once the view exists. Subclasses get helpers to fill the region and metro
 * spinners, toggle a progress overlay and validate text fields. Each validator returns true when
 * its field fails, painting the field red on failure and neutral or green on success, so a caller
 * can OR several results and mark every bad field in one pass. The widget fields stay null until
 * onViewCreated has run.
 */
package com.seldetix.freeadverts.uzb.fragments.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.adapters.SpinnerDarkTitleAdapter;
import com.seldetix.freeadverts.uzb.app.ValidFields;
import com.seldetix.freeadverts.uzb.dataclasses.RegionData;
import com.seldetix.freeadverts.uzb.fragments.BaseFragment;
import com.seldetix.freeadverts.uzb.managers.RegionManager;

import java.util.ArrayList;

public class BaseAddAdvertFragment extends BaseFragment{

	protected TextView mTvHeader;
	protected EditText mEtTitle;
	protected TextView mTvDescriptionTitle;
	protected EditText mEtDescription;
	protected Button mBtnAddImages;
	protected LinearLayout mLlAdvertSetPrice;
	protected LinearLayout mLlPrice;
	protected TextView mTvPriceTitle;
	protected EditText mEtPrice;
	protected TextView mTvCurrency;
	protected TextView mTvRegionTitle;
	protected LinearLayout mLlCity;
	protected ImageView mImgCityLogo;
	protected Spinner mSpnCityEntityes;
	protected LinearLayout mLlMetro;
	protected ImageView mImgMetroLogo;
	protected Spinner mSpnMetroEntityes;
	protected EditText mEtAddress;
	protected TextView mTvContactInfo;
	protected EditText mEtContactName;
	protected EditText mEtContactTelephone;
	protected EditText mEtContactEmail;
	protected TextView mTvUserAgreement;
	protected Button mBtnAddAdvert;
	protected RelativeLayout mRlProgress;
	
	/**
	 * Gate for initMetroAdapter: while false, each new metro adapter gets the caller's position
	 * selected.
	 */
	private boolean isSelect = false;
	
	/**
	 * Rebuilt on every init call; the metro one is set to null by destroyMetroAdapter.
	 */
	protected SpinnerDarkTitleAdapter mRegionSpinnerAdapter;
	protected SpinnerDarkTitleAdapter mMetroSpinnerAdapter;
	
	protected RadioGroup mRgSelectTypeZp;
	protected RadioButton mRbSelectPrice;
	protected RadioButton mRbSelectPriceInvisible;
	
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.new_fragment_add_advert, container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Widget lookup must follow inflation, so any subclass code touching the protected fields
		// before this point sees null.
		initView(view);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	/**
	 * Looks up each widget by id in new_fragment_add_advert; if the layout changes a widget's
	 * type, the matching cast throws ClassCastException.
	 */
	private void initView(View v){
		mTvHeader = (TextView) v.findViewById(R.id.tv_advert_header);
		mEtTitle = (EditText) v.findViewById(R.id.et_advert_title);
		mTvDescriptionTitle = (TextView) v.findViewById(R.id.tv_advert_description_title);
		mEtDescription = (EditText) v.findViewById(R.id.et_advert_description);
		mBtnAddImages = (Button) v.findViewById(R.id.btn_add_advert_image);
		mLlPrice = (LinearLayout) v.findViewById(R.id.pnlAdvertPrice);
		mTvPriceTitle = (TextView) v.findViewById(R.id.tv_advert_price_title);
		mEtPrice = (EditText) v.findViewById(R.id.et_advert_price);
		mTvCurrency = (TextView) v.findViewById(R.id.tv_advert_currency);
		mTvRegionTitle = (TextView) v.findViewById(R.id.tv_advert_region_title);
		mLlCity = (LinearLayout) v.findViewById(R.id.pnlAdvertCitySelect);
		mImgCityLogo = (ImageView) v.findViewById(R.id.iv_advert_city_logo);
		mSpnCityEntityes = (Spinner) v.findViewById(R.id.sp_advert_city);
		mLlMetro = (LinearLayout) v.findViewById(R.id.pnlAdvertMetroSelect);
		mImgMetroLogo = (ImageView) v.findViewById(R.id.iv_advert_metro_logo);
		mSpnMetroEntityes = (Spinner) v.findViewById(R.id.sp_advert_metro);
		mEtAddress = (EditText) v.findViewById(R.id.et_advert_address);
		mTvContactInfo = (TextView) v.findViewById(R.id.tv_advert_contact_info);
		mEtContactName = (EditText) v.findViewById(R.id.et_advert_contact_name);
		mEtContactTelephone = (EditText) v.findViewById(R.id.et_advert_contact_number);
		mEtContactEmail = (EditText) v.findViewById(R.id.et_advert_contact_email);
		mTvUserAgreement = (TextView) v.findViewById(R.id.tv_advert_user_agreement);
		mBtnAddAdvert = (Button) v.findViewById(R.id.btn_advert_submit);
		mRgSelectTypeZp = (RadioGroup) v.findViewById(R.id.rg_price);
		mRbSelectPrice = (RadioButton) v.findViewById(R.id.rb_set_price);
		mRbSelectPriceInvisible = (RadioButton) v.findViewById(R.id.rb_set_price_invisible);
		mLlAdvertSetPrice = (LinearLayout) v.findViewById(R.id.pnlAdvertSetPrice);
		mRlProgress = (RelativeLayout) v.findViewById(R.id.rl_advert_progress);
	}
	
	
	
	@Override
	public void updateLang() {
		
	}
	
	/**
	 * Fills the city spinner from the shared RegionManager list. Only the first entry of positions
	 * is used, so [3, 7] selects index 3; null or empty leaves the spinner's own default
	 * selection.
	 */
	protected void initRegionAdapter(ArrayList<Integer> positions){
		mRegionSpinnerAdapter = new SpinnerDarkTitleAdapter(RegionManager.getInstance().getRegionList());
		mSpnCityEntityes.setAdapter(mRegionSpinnerAdapter);
		
		if(positions != null && !positions.isEmpty())
			mSpnCityEntityes.setSelection(positions.get(0));	
	}
	
	/**
	 * Replaces any earlier metro adapter with one over regions and makes the spinner visible;
	 * position is an index into regions and is applied only while isSelect is false.
	 */
	protected void initMetroAdapter(ArrayList<RegionData> regions, int position){
		mMetroSpinnerAdapter = new SpinnerDarkTitleAdapter(regions);
		mSpnMetroEntityes.setAdapter(mMetroSpinnerAdapter);
		mSpnMetroEntityes.setVisibility(View.VISIBLE);
		
		if(!isSelect)
			mSpnMetroEntityes.setSelection(position);
	}
	
	/**
	 * Hides the spinner and drops the field reference, but the spinner still holds the adapter it
	 * was last given until initMetroAdapter sets a new one.
	 */
	protected void destroyMetroAdapter(){
		mSpnMetroEntityes.setVisibility(View.GONE);
		mMetroSpinnerAdapter = null;
	}
	
	/**
	 * Whitespace-only text counts as empty because of trim. Unlike isEmptyEditText, the passing
	 * state uses the grey2 colour as a flat background and the hint colour is left unchanged.
	 */
	protected boolean isEmptyDescription(EditText text){
		boolean isError = false;
		if(text.getText().toString().trim().length() == 0){
			isError = true;
			text.setBackgroundResource(R.drawable.edittext_red_back);
		} else {
			text.setBackgroundResource(R.color.grey2);
		}
		return isError;
	}
	
	/**
	 * True for empty or whitespace-only text, marked with the red drawable and red hint; any other
	 * text gets the green drawable and grey hint.
	 */
	protected boolean isEmptyEditText(EditText text){
		boolean isError = false;
		if(text.getText().toString().trim().length() == 0){
			isError = true;
			text.setBackgroundResource(R.drawable.rededittext_edit_text_holo_light);
			text.setHintTextColor(getResources().getColor(R.color.red));
		} else {
			text.setBackgroundResource(R.drawable.greenedittext_edit_text_holo_light);
			text.setHintTextColor(getResources().getColor(R.color.grey2));
		}
		return isError;
	}
	
	// A number shorter than 11 characters is an error before format validation
	protected boolean isEmptyPhoneNumber(EditText text){
		boolean isError = false;
		// The length is counted on trimmed text while ValidFields receives the string with its
		// spaces, so " 12345678901 " counts 11 and reaches the validator as 13 characters.
		if (text.getText().toString().trim().length() != 0 && text.getText().toString().trim().length() >= 11 ) {
			if(!ValidFields.isValidPhoneNumber(text.getText().toString())){
				isError = true;
				text.setBackgroundResource(R.drawable.rededittext_edit_text_holo_light);
				text.setHintTextColor(getResources().getColor(R.color.red));	
			}else {
				text.setBackgroundResource(R.drawable.greenedittext_edit_text_holo_light);
				text.setHintTextColor(getResources().getColor(R.color.grey2));
			}
		} else {
			// Empty input lands here as well, so a blank phone field always fails without the
			// validator being called.
			isError = true;
			text.setBackgroundResource(R.drawable.rededittext_edit_text_holo_light);
			text.setHintTextColor(getResources().getColor(R.color.red));
		}
		return isError;
	}
	
	
	/**
	 * Only sets overlay visibility, so repeated calls to this or finishLoading are harmless and
	 * the last call wins.
	 */
	protected void startLoading(){
		mRlProgress.setVisibility(View.VISIBLE);
	}
	
	protected void finishLoading(){	
		mRlProgress.setVisibility(View.GONE);
	}
	
	/**
	 * Blank text and text rejected by ValidFields.isValidEmail get identical red marking, so the
	 * field alone does not tell them apart; only text passing both checks turns green.
	 */
	protected boolean isEmptyEmailAdress(EditText emailAdressText) {
		boolean isError = false;
		if (emailAdressText.getText().toString().trim().length() == 0) {
			isError = true;
			emailAdressText
					.setBackgroundResource(R.drawable.rededittext_edit_text_holo_light);
			emailAdressText
					.setHintTextColor(getResources().getColor(R.color.red));
		} else if (!ValidFields.isValidEmail(emailAdressText.getText()
				.toString())) {
			isError = true;
			emailAdressText
					.setBackgroundResource(R.drawable.rededittext_edit_text_holo_light);
			emailAdressText
					.setHintTextColor(getResources().getColor(R.color.red));
		} else {
			emailAdressText
					.setBackgroundResource(R.drawable.greenedittext_edit_text_holo_light);
			emailAdressText
					.setHintTextColor(getResources().getColor(R.color.grey2));
		}
		return isError;
	}
	
}
