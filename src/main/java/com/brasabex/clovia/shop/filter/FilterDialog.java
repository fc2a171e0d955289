/*
 * Builds and drives a product filter dialog with size, color and style tabs over a Filter data set
 * from a CriteriaPlaceholderFragment. The expected call order is the constructor, initDialogue to
 * inflate and wire the views, setDataSet to bind adapters and pick visible tabs, then showDialog.
 * Adapters call back into FilterCall and styleFilterCall, which merge selections into
 * filterDataSet and hand it to the fragment's applyfilterForSelection to reload. onClick handles
 * the tab headers and the cancel, clear and apply actions; clear and apply persist the Filter
 * through MySharedPrefrence and dismiss the dialog. State is shared through filterDataSet,
 * mSelectedTab, isSelectTab and the static AppUtils filter lists.
 */
package com.brasabex.clovia.shop.filter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.CriteriaPlaceholderFragment;
import com.brasabex.clovia.shop.model.response.Color;
import com.brasabex.clovia.shop.model.response.Datum;
import com.brasabex.clovia.shop.model.response.Filter;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.model.response.Style;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.ABTextUtil;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.wangjie.shadowviewhelper.ShadowProperty;
import com.wangjie.shadowviewhelper.ShadowViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FilterDialog implements View.OnClickListener
{

	private Dialog dialog;
	private ListView listColor;
	private RecyclerView listSize;
	private ListView listStyle;
	private ImageView imgCancel;
	private Button btnClear, btnApply;
	private LinearLayout llColor;
	private LinearLayout llSize;
	private LinearLayout llStyle;
	private TextView  txtColorCounter, txtSizeCounter, txtStyleCounter;
	private CriteriaPlaceholderFragment fragment;

	private Filter filterData;
	/**
	 * Empty, or the lastclick marker stored by FilterCall; setDataSet rebuilds the color adapter
	 * only when this is empty or "refreshsize", and the size adapter only when it is empty or
	 * "refreshcolor".
	 */
	private String mSelectedTab;
	private ColorListAdaptor colorListAdaptor;
	private StyleViewAdapter styleAdaptor;
	private SizeListAdaptor sizeListAdaptor;
	private StyleViewListAdaptor styleViewListAdaptor;
	/**
	 * While false, setDataSet rebuilds the style list adapter; color and size header taps set it
	 * true so that adapter survives the reload, and cancel, clear and apply set it back to false.
	 */
	boolean isSelectTab = false;
	/**
	 * Used by doClear and doApply to save the current filterDataSet for the fragment's activity.
	 */
	MySharedPrefrence mySharedPrefrence = new MySharedPrefrence();
	/**
	 * Working copy that setdataForColor, setdataForCSize, setDataToStyle and doClear change in
	 * place; filterData receives it only when the user applies.
	 */
	private Filter filterDataSet;
	public List<Datum> datumList;
	public Filter getFilterData()
	{
		return filterData;
	}

	public void setFilterData(Filter filterData)
	{
		this.filterData = filterData;
	}

	public void setmSelectedTab(String mSelectedTab)
	{
		this.mSelectedTab = mSelectedTab;
	}

	private String lastSelectedItem = "";

	public String getLastSelectedItem()
	{
		return lastSelectedItem;
	}

	public void setLastSelectedItem(String lastSelectedItem)
	{
		this.lastSelectedItem = lastSelectedItem;
	}

	public void setDatumList(List<Datum> datumList)
	{
		this.datumList = datumList;
	}

	private LinearLayout llListContainer;
	private ListView listStyleView;

	public Filter getDataSet()
	{
		return this.filterDataSet;
	}

	/**
	 * Needs initDialogue to have run first, because it touches the views and adapters. A tab whose
	 * list is null or empty is hidden; each non-empty one is passed to activeView, so the last
	 * such call decides the highlight until the final activeView(llSize).
	 */
	public void setDataSet(Filter data)
	{
		this.filterDataSet = data;

		if (this.filterDataSet.getStyle() != null && this.filterDataSet.getStyle().size() > 0)
		{
			activeView(llStyle);
		}
		else
		{
			llStyle.setVisibility(View.GONE);
			listStyle.setVisibility(View.GONE);
		}

		if (this.filterDataSet.getColor() != null && this.filterDataSet.getColor().size() > 0)
		{
			activeView(llColor);
		}
		else
		{
			llColor.setVisibility(View.GONE);
		}

		if (this.filterDataSet.getSize() != null && this.filterDataSet.getSize().size() > 0)
		{
			activeView(llSize);
		}
		else
		{
			llSize.setVisibility(View.GONE);
			listSize.setVisibility(View.GONE);
		}

		// Example: with mSelectedTab "refreshsize" only the color adapter is rebuilt here, and the
		// size adapter below keeps its current state; an empty value rebuilds both.
		if (TextUtils.isEmpty(mSelectedTab) || mSelectedTab.equalsIgnoreCase("refreshsize"))
		{
			colorListAdaptor = new ColorListAdaptor(fragment.getActivity(), filterDataSet.getColor(), txtColorCounter, this, llColor);
			listColor.setAdapter(colorListAdaptor);
			// The count arrives as a string; Integer.valueOf needs a plain integer such as "3" and
			// throws NumberFormatException otherwise.
			if (!TextUtils.isEmpty(filterDataSet.getColorCount()))
			{
				colorListAdaptor.setFilterCounter(Integer.valueOf(filterDataSet.getColorCount()));
			}
		}

		if (TextUtils.isEmpty(mSelectedTab) || mSelectedTab.equalsIgnoreCase("refreshcolor"))
		{
			sizeListAdaptor = new SizeListAdaptor(fragment.getActivity(), filterDataSet.getSize(), txtSizeCounter, this, llSize);
			listSize.setAdapter(sizeListAdaptor);

			if (!TextUtils.isEmpty(filterDataSet.getSizeCount()))
			{
				sizeListAdaptor.setFilterCounter(Integer.valueOf(filterDataSet.getSizeCount()));
			}
		}

		// Reapplies the color count even when the adapter was kept rather than rebuilt above, so a
		// kept adapter still shows the latest count.
		if (colorListAdaptor != null && filterDataSet != null && !TextUtils.isEmpty(filterDataSet.getColorCount()))
		{
			int count = Integer.valueOf(filterDataSet.getColorCount());
			colorListAdaptor.setFilterCounter(Integer.valueOf(count));
		}


		if (!isSelectTab)
		{
			styleViewListAdaptor = new StyleViewListAdaptor(fragment.getActivity(), filterDataSet.getStyle(), txtStyleCounter, this, llStyle);
			listStyleView.setAdapter(styleViewListAdaptor);

			// Reopens a style only when no previous style title is recorded and a current one is.
			// Titles match case-insensitively, and with duplicate titles each match calls
			// showStyleViewData, so the last match stays shown.
			if (AppUtils.prevSelectedStyleTitle.equalsIgnoreCase("") && !AppUtils.currentSelectedStyleTitle.equalsIgnoreCase(""))
			{
				for (Style styleObj : filterDataSet.getStyle())
				{

					if (styleObj.getTitle().equalsIgnoreCase(AppUtils.currentSelectedStyleTitle))
					{
						showStyleViewData(llStyle, styleObj);

					}
				}
				// styleAdaptor is the adapter that showStyleViewData set inside the loop above, if any style matched.
				if (styleAdaptor != null)
					styleAdaptor.notifyDataSetChanged();
			}

			if (!TextUtils.isEmpty(filterDataSet.getSizeCount()))
			{
				sizeListAdaptor.setFilterCounter(Integer.valueOf(filterDataSet.getSizeCount()));
			}
		}
		else if (AppUtils.prevSelectedStyleTitle.equalsIgnoreCase("") && !AppUtils.currentSelectedStyleTitle.equalsIgnoreCase(""))
		{
			for (Style styleObj : filterDataSet.getStyle())
			{

				if (styleObj.getTitle().equalsIgnoreCase(AppUtils.currentSelectedStyleTitle))
				{
					showStyleViewData(llStyle, styleObj);

				}
			}
			styleAdaptor.notifyDataSetChanged();
		}

		// Runs last, so after every data load the size tab is highlighted whatever the calls above
		// chose.
		activeView(llSize);
	}

	private final String TAG = "filter";

	/**
	 * The fragment supplies the activity, resources and every callback this class uses.
	 */
	public FilterDialog(CriteriaPlaceholderFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Must run before setDataSet or showDialog; it creates both dialogs, looks up every view and
	 * routes header, cancel, clear and apply clicks to onClick.
	 */
	public void initDialogue()
	{
		dialog = new Dialog(fragment.getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);

		dialog.setContentView(R.layout.filter_layout_new);

		progressDialog = new ProgressDialog(fragment.getActivity());
		progressDialog.setMessage("Please wait..");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);

		imgCancel = (ImageView) dialog.findViewById(R.id.imgCancel);
		btnClear = (Button) dialog.findViewById(R.id.btnClear);
		btnApply = (Button) dialog.findViewById(R.id.btnApply);
		llSize = (LinearLayout) dialog.findViewById(R.id.llSize);
		llColor = (LinearLayout) dialog.findViewById(R.id.llColor);
		llStyle = (LinearLayout) dialog.findViewById(R.id.llStyle);
		llListContainer = (LinearLayout) dialog.findViewById(R.id.llListContainer);


		imgCancel.setOnClickListener(this);
		btnClear.setOnClickListener(this);
		btnApply.setOnClickListener(this);
		llSize.setOnClickListener(this);
		llColor.setOnClickListener(this);
		llStyle.setOnClickListener(this);

		txtSizeCounter = (TextView) dialog.findViewById(R.id.txtSizeCounter);
		txtColorCounter = (TextView) dialog.findViewById(R.id.txtColorCounter);
		txtStyleCounter = (TextView) dialog.findViewById(R.id.txtStyleCounter);

		txtSizeCounter.setTypeface(FontTypefaceUtils.getNotoSansBold(fragment.getActivity()));
		txtColorCounter.setTypeface(FontTypefaceUtils.getNotoSansBold(fragment.getActivity()));
		txtStyleCounter.setTypeface(FontTypefaceUtils.getNotoSansBold(fragment.getActivity()));

		((TextView) dialog.findViewById(R.id.txtStyle)).setTypeface(FontTypefaceUtils.getNotoSanItalic(fragment.getActivity()));

		((TextView) dialog.findViewById(R.id.txtSize)).setTypeface(FontTypefaceUtils.getNotoSansBold(fragment.getActivity()));
		((TextView) dialog.findViewById(R.id.txtColor)).setTypeface(FontTypefaceUtils.getNotoSansBold(fragment.getActivity()));

		listSize = (RecyclerView) dialog.findViewById(R.id.listSize);
		listSize.setHasFixedSize(true);
		// Size options are laid out in two columns.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(fragment.getActivity(), 2);
		listSize.setLayoutManager(gridLayoutManager);

		listColor = (ListView) dialog.findViewById(R.id.listColor);

		// list_size_style holds the style group adapter from setDataSet; listStyle holds the
		// per-style value adapter installed by showStyleViewData.
		listStyleView = (ListView) dialog.findViewById(R.id.list_size_style);
		listStyle = (ListView) dialog.findViewById(R.id.listStyle);
		listStyleView.setDivider(null);
		listStyleView.setDividerHeight(0);

		listColor.setDivider(new ColorDrawable(fragment.getResources().getColor(R.color.style)));

	}

	ProgressDialog progressDialog;

	@Override
	public void onClick(View v)
	{

		// Color and size header taps reset the style list and ask the fragment to reload with that
		// tab's type. Cancel clears the fragment's selected strings and marks the cross as
		// clicked, then dismisses without saving. Clear and apply reset and save state.
		switch (v.getId())
		{
			case R.id.llColor:

				setmSelectedTab("");
				isSelectTab = true;
				// styleViewListAdaptor is built only in setDataSet, so a data load must come
				// before a header tap.
				styleViewListAdaptor.resetItem();
				fragment.applyfilterForSelection(filterDataSet, v, "color", "", true);

				break;

			case R.id.imgCancel:

				if (fragment != null)
				{
					fragment.setCrossClicked(true);
					fragment.setColor("");
					fragment.setSize("");
					fragment.setStyle("");
					txtStyleCounter.setText("");
					txtStyleCounter.setVisibility(View.GONE);
				}

				setmSelectedTab("");
				isSelectTab = false;
				lastSelectedItem = "";
				dialog.dismiss();
				break;
			case R.id.llSize:
				setmSelectedTab("");
				styleViewListAdaptor.resetItem();
				isSelectTab = true;
				fragment.applyfilterForSelection(filterDataSet, v, "size", "", true);

				break;
			case R.id.btnClear:

				// doClear runs before the fragment's selected strings are reset. The reload call
				// below then passes an empty type and a false status.
				doClear();
				if (fragment != null)
				{
					fragment.setColor("");
					fragment.setSize("");
					fragment.setStyle("");
					txtStyleCounter.setText("");
					txtStyleCounter.setVisibility(View.GONE);
					fragment.setCrossClicked(false);
				}
				setmSelectedTab("");
				isSelectTab = false;
				lastSelectedItem = "";
				fragment.applyfilterForSelection(filterDataSet, v, "", "", false);

				if (dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}

				break;
			case R.id.btnApply:

				// Unlike cancel, apply persists the data set through doApply before resetting the
				// fragment's selection strings.
				lastSelectedItem = "";
				isSelectTab = false;
				doApply();
				if (fragment != null)
				{
					fragment.setColor("");
					fragment.setSize("");
					fragment.setStyle("");
					fragment.setCrossClicked(false);

				}

				break;

		}
	}

	/**
	 * When the tap comes from the style header with a value, its checked flag is first copied into
	 * filterDataSet by setDataToStyle; otherwise filterDataSet is sent unchanged. isSelectTab then
	 * follows the checked state.
	 */
	public void styleFilterCall(View view, Datum obj, String title, boolean ischecked)
	{

		if (view == llStyle && obj != null)
		{

			Filter filter = setDataToStyle(title, obj);
			fragment.applyfilterForSelection(filter, view, "style", title, ischecked);
		}
		else
		{
			fragment.applyfilterForSelection(filterDataSet, view, "style", title, ischecked);

		}
		isSelectTab = ischecked;
	}

	/**
	 * Stores lastclick in mSelectedTab so the next setDataSet can keep the adapter that raised the
	 * call. Only the types "color" and "size", compared case-insensitively, send a request; any
	 * other type does nothing.
	 */
	public void FilterCall(View view, List<Color> colorList, List<Size> sizeList, String title, boolean status, String type, String lastclick, boolean flag)
	{

		mSelectedTab = lastclick;
		if (type.equalsIgnoreCase("color"))
		{
			Filter filter = setdataForColor(colorList);
			fragment.applyfilterForSelection(filter, view, type, title, status);
		}
		else if (type.equalsIgnoreCase("size"))
		{
			Filter filter = setdataForCSize(sizeList);
			fragment.applyfilterForSelection(filter, view, type, title, status);
		}

	}

	/**
	 * Finds styles by title and their data by value, both case-insensitively, and copies obj's
	 * checked flag onto each match. Example: title "Bra" and a Datum valued "padded" check that
	 * one entry. Returns the same filterDataSet instance.
	 */
	private Filter setDataToStyle(String title, Datum obj)
	{
		for (int k = 0; k < filterDataSet.getStyle().size(); k++)
		{
			if (filterDataSet.getStyle().get(k).getTitle().equalsIgnoreCase(title))
			{
				for (int i = 0; i < filterDataSet.getStyle().get(k).getData().size(); i++)
				{
					if (filterDataSet.getStyle().get(k).getData().get(i).getValue().equalsIgnoreCase(obj.getValue()))
					{
						filterDataSet.getStyle().get(k).getData().get(i).setIsChecked(obj.isChecked());
					}
				}
			}
		}

		return filterDataSet;
	}

	/**
	 * Checks each color whose name matches an entry in AppUtils.colorFilter, case-insensitively;
	 * it never unchecks. The list is stored in filterDataSet only when at least one name matches.
	 * Example: colorFilter ["red"] and list [Red, Blue] check Red and store the list. An empty or
	 * null selection list nulls both the colors and their count.
	 */
	private Filter setdataForColor(List<Color> list)
	{
		List<String> mSelectedColorList = AppUtils.colorFilter;
		if (mSelectedColorList != null && mSelectedColorList.size() > 0)
		{
			for (int i = 0; i < list.size(); i++)
			{
				for (int k = 0; k < mSelectedColorList.size(); k++)
				{
					if (list.get(i).getName().equalsIgnoreCase(mSelectedColorList.get(k)))
					{
						list.get(i).setIsChecked(true);
						filterDataSet.setColor(list);
					}
				}
			}

		}
		else
		{
			filterDataSet.setColor(null);
			filterDataSet.setColorCount(null);
		}

		return filterDataSet;
	}

	/**
	 * Same rule as setdataForColor, but it matches on size labels against AppUtils.sizeFilter and
	 * nulls the sizes and size count when nothing is selected.
	 */
	private Filter setdataForCSize(List<Size> list)
	{
		List<String> mSelectedSizeList = AppUtils.sizeFilter;
		if (mSelectedSizeList != null && mSelectedSizeList.size() > 0)
		{
			for (int k = 0; k < list.size(); k++)
			{
				for (int i = 0; i < mSelectedSizeList.size(); i++)
				{
					if (list.get(k).getLabel().equalsIgnoreCase(mSelectedSizeList.get(i)))
					{
						list.get(k).setIsChecked(true);
						filterDataSet.setSize(list);
					}
				}
			}
		}
		else
		{

			filterDataSet.setSize(null);
			filterDataSet.setSizeCount(null);
		}

		return filterDataSet;
	}

	/**
	 * The size or color tab gets a white background, pink title and its own panel shown while the
	 * others are hidden. The style branch gives all three headers the style color and shows both
	 * style lists. Any exception raised here is printed and swallowed.
	 */
	public void activeView(View view)
	{
		try
		{

			// Returns quietly when the fragment or its resources are gone, leaving the views
			// unchanged.
			if (fragment == null || fragment.getResources() == null)
				return;

			if (view == llSize)
			{

				((TextView) dialog.findViewById(R.id.txtSize)).setTextColor(fragment.getResources().getColor(R.color.pink_400));
				((TextView) dialog.findViewById(R.id.txtColor)).setTextColor(fragment.getResources().getColor(R.color.black_full));
				((TextView) dialog.findViewById(R.id.txtStyle)).setTextColor(fragment.getResources().getColor(R.color.black));

				llSize.setBackgroundColor(fragment.getResources().getColor(R.color.white));
				llColor.setBackgroundColor(fragment.getResources().getColor(R.color.style));
				llStyle.setBackgroundColor(fragment.getResources().getColor(R.color.style));

				listStyle.setVisibility(View.GONE);
				listSize.setVisibility(View.VISIBLE);
				listColor.setVisibility(View.GONE);

			}
			else if (view == llColor)
			{

				((TextView) dialog.findViewById(R.id.txtSize)).setTextColor(fragment.getResources().getColor(R.color.black_full));
				((TextView) dialog.findViewById(R.id.txtColor)).setTextColor(fragment.getResources().getColor(R.color.pink_400));
				((TextView) dialog.findViewById(R.id.txtStyle)).setTextColor(fragment.getResources().getColor(R.color.black));

				llSize.setBackgroundColor(fragment.getResources().getColor(R.color.style));
				llColor.setBackgroundColor(fragment.getResources().getColor(R.color.white));
				llStyle.setBackgroundColor(fragment.getResources().getColor(R.color.style));

				listStyle.setVisibility(View.GONE);
				listSize.setVisibility(View.GONE);
				listColor.setVisibility(View.VISIBLE);

			}
			else if (view == llStyle)
			{
				llSize.setBackgroundColor(fragment.getResources().getColor(R.color.style));
				llColor.setBackgroundColor(fragment.getResources().getColor(R.color.style));
				llStyle.setBackgroundColor(fragment.getResources().getColor(R.color.style));

				((TextView) dialog.findViewById(R.id.txtSize)).setTextColor(fragment.getResources().getColor(R.color.black_full));
				((TextView) dialog.findViewById(R.id.txtColor)).setTextColor(fragment.getResources().getColor(R.color.black_full));
				((TextView) dialog.findViewById(R.id.txtStyle)).setTextColor(fragment.getResources().getColor(R.color.black));

				listStyleView.setVisibility(View.VISIBLE);
				listStyle.setVisibility(View.VISIBLE);
				listSize.setVisibility(View.GONE);
				listColor.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Unchecks every color, size, style and style value, replaces the static selection lists with
	 * empty ones and sets all three counts to "0". It then saves the result, refreshes any built
	 * adapters and tells the fragment to clear everything.
	 */
	private void doClear()
	{

		// The size and style lists must be non-null here, or the for-each throws
		// NullPointerException.
		if (filterDataSet.getColor() != null)
		for (Color color : filterDataSet.getColor())
		{
			color.setIsChecked(false);
		}

		for (Size size : filterDataSet.getSize())
		{
			size.setIsChecked(false);
		}
		for (Style style : filterDataSet.getStyle())
		{
			style.setChecked(false);
			for (Datum data : style.getData())
			{
				data.setIsChecked(false);
			}
		}

		AppUtils.colorFilter = new ArrayList<String>();
		AppUtils.sizeFilter = new ArrayList<String>();
		AppUtils.styleFilter = new ArrayList<String>();
		filterDataSet.setColorCount("0");
		filterDataSet.setSizeCount("0");
		filterDataSet.setStyleCount("0");

		mySharedPrefrence.doSaveFilter(filterDataSet, fragment.mActivity);
		if (sizeListAdaptor != null)
		{
			sizeListAdaptor.notifyDataSetChanged();
			sizeListAdaptor.setFilterCounter(0);
		}
		if (styleAdaptor != null)
		{
			styleAdaptor.notifyDataSetChanged();
		}
		if (colorListAdaptor != null)
		{
			colorListAdaptor.notifyDataSetChanged();
			colorListAdaptor.setFilterCounter(0);
		}


		fragment.clearAll();

	}

	/**
	 * The data set goes to the fragment and to event logging before the counter texts are copied
	 * into it. The counts are written just before saving, so the saved copy holds the numbers the
	 * tabs showed.
	 */
	private void doApply()
	{
		if (fragment != null)
		{
			setFilterData(filterDataSet);
			fragment.onFilterApplied(filterDataSet);
			hitForEvent(filterDataSet);
			filterDataSet.setColorCount(txtColorCounter.getText().toString().trim());
			filterDataSet.setSizeCount(txtSizeCounter.getText().toString().trim());
			filterDataSet.setStyleCount(txtStyleCounter.getText().toString().trim());
			mySharedPrefrence.doSaveFilter(filterDataSet, fragment.mActivity);
		}

		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}

	/**
	 * The color and style lists must be non-null. Each event label is a plain concatenation: a checked size
	 * "M" is sent as "sizeM". Style events are sent only for styles with isExpand() true.
	 */
	private void hitForEvent(Filter dataset)
	{


		if (dataset.getSize() != null && dataset.getSize().size() > 0)
		{
			for (int i = 0; i < dataset.getSize().size(); i++)
			{
				if (dataset.getSize().get(i).isChecked())
				{
					fragment.measureHit("product_listing_page", "filter_size", "size" + dataset.getSize().get(i).getLabel());
				}
			}
		}

		if (dataset.getColor().size() > 0)
		{
			for (int i = 0; i < dataset.getColor().size(); i++)
			{
				if (dataset.getColor().get(i).isChecked())
				{
					fragment.measureHit("product_listing_page", "filter_color", "color" + dataset.getColor().get(i).getName());
				}
			}
		}

		if (dataset.getStyle().size() > 0)
		{
			for (int i = 0; i < dataset.getStyle().size(); i++)
			{
				if (dataset.getStyle().get(i).isExpand() && dataset.getStyle().get(i).getData().size() > 0)
				{
					for (int k = 0; k < dataset.getStyle().get(i).getData().size(); k++)
					{
						if (dataset.getStyle().get(i).getData().get(k).isChecked())
						{
							// Example label: a checked value "Padded" under style "Bra" is sent as
							// "styleBrasub_categoryPadded".
							fragment.measureHit("product_listing_page", "filter_style", "style" + dataset.getStyle().get(i).getTitle() + "sub_category" + dataset.getStyle().get(i).getData().get(k).getName());
						}
					}
				}
			}
		}

	}


	/**
	 * Sizes the dialog window from the display size minus 21 pixels wide and 51 high. Example: a
	 * 1080x1920 display gives 1059x1869. The attributes are applied after show().
	 */
	public void showDialog()
	{

		Display display = ((WindowManager) fragment.getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x - 1;
		int height = size.y - 1;

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(dialog.getWindow().getAttributes());

		params.width = width - 20;
		params.height = height - 50;
		dialog.show();
		dialog.getWindow().setAttributes(params);

		View parent = llStyle;

	}

	/**
	 * Binds a translucent black shadow offset 0.5dp downward with a 3dp radius; both distances are
	 * converted to pixels with dip2px.
	 */
	protected void addShadow(FragmentActivity ctx, View view)
	{
		ShadowProperty shadowProperty = new ShadowProperty()
				.setShadowColor(0x77000000)
				.setShadowDy(ABTextUtil.dip2px(ctx, 0.5f))
				.setShadowRadius(ABTextUtil.dip2px(ctx, 3.0f));
		ShadowViewHelper.bindShadowHelper(shadowProperty, view);
	}

	/**
	 * Builds the value adapter for one style's data, installs it in listStyle and highlights the
	 * given view. It also sets styleAdaptor, which doClear and setDataSet later refresh.
	 */
	public void showStyleViewData(View view, Style styleObj)
	{
		styleAdaptor = new StyleViewAdapter(fragment.getActivity(), styleObj.getData(), txtStyleCounter, this, llStyle, styleObj);
		listStyle.setAdapter(styleAdaptor);
		activeView(view);
	}
}
