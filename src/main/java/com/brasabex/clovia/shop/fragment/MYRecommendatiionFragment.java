/*
 * Shows a product recommendation list and lets the user open, wish-list or add each item to the
 * cart. A product request is sent when the view is created, and the result arrives in
 * onProductListFetched, which turns each product into a card model in one list shared by a
 * two-column grid and a single-column list. Add-to-cart is a chain of asynchronous steps: a size
 * fetch, then a notify-me dialog for sold-out items or a size dialog, whose addToCart callback
 * checks the cached cart and posts a cart request confirmed in onCartItemAdded. The services are
 * injected in onCreateView, and every result or error comes back through the @OnMessage methods.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.MyRecommendationActivity;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.campign.AppsFlyerTracking;
import com.brasabex.clovia.shop.campign.DeepLinking;
import com.brasabex.clovia.shop.campign.FacebookEventTracking;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.model.BannerProduct;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.request.AddCartItem;
import com.brasabex.clovia.shop.model.request.BaseRequestObject;
import com.brasabex.clovia.shop.model.request.ComboSizesRequest;
import com.brasabex.clovia.shop.model.request.WishListRequest;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.ComboSize;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.SimilarProductResponse;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.recyclerList.ClickListener;
import com.brasabex.clovia.shop.recyclerList.RecyclerGridAdaptor;
import com.brasabex.clovia.shop.recyclerList.RecyclerListAdaptor;
import com.brasabex.clovia.shop.services.CartService;
import com.brasabex.clovia.shop.services.ProductService;
import com.brasabex.clovia.shop.services.SizeService;
import com.brasabex.clovia.shop.services.WishListService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.custom.NotifyMeDialog;
import com.brasabex.clovia.shop.view.custom.SizeDialog;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MYRecommendatiionFragment extends BaseProductFragment implements IListScreenListener {

	public static String TAG = "MYRecommendatiionFragment";
	/**
	 * Guards the add-to-cart chain so a second tap cannot start another size fetch. It is reset by
	 * the network and server error handlers, by addToCart, by the sold-out branch and by a failure
	 * in onAvailableSizeFetched.
	 */
	public boolean isAddToCardClicked = false;
	private RecyclerView mCardGridRecyclerView;
	private RecyclerView mCardListRecyclerView;
	private RecyclerGridAdaptor mCardGridRecyclerAdaptor;
	private RecyclerListAdaptor mCardListRecyclerAdaptor;
	private BaseRequestObject requestObject;
	private BaseRequestObject baseRequestObject;
	private NetworkManager networkManager;
	/**
	 * Backing data for both adapters at once, so any change must be followed by
	 * notifyDataSetChanged on both, as refreshList does.
	 */
	private ArrayList<MainCardModel> arrProducts = new ArrayList<>();
	/**
	 * Chooses which of the two RecyclerViews initListing shows; nothing in this class changes it
	 * from true.
	 */
	private boolean isGridLayout = true;
	private HorizontalDottedProgress progressBar;
	/**
	 * Raw products from the service; it stays null until the first non-empty response and grows by
	 * appending on later ones.
	 */
	private List<Product> products;
	private RelativeLayout progressLayout;
	public SizeDialog sizeDialog;
	public Activity mActivity;
	/**
	 * Set just before the cart request, so onCartItemAdded handles only a response that follows a
	 * request sent from here.
	 */
	private boolean isCartApi = false;
	/**
	 * Holds the clone() result taken when a size fetch starts, so the size response knows which
	 * card it belongs to.
	 */
	private MainCardModel selectedItem;
	@InjectService
	public ProductService productService;
	@InjectService
	public SizeService sizeService;
	@InjectService
	public WishListService wishListService;
	@InjectService
	public CartService cartService;
	/**
	 * The card the dialogs and cart steps work on, taken from selectedItem when sizes arrive; the
	 * cart methods below read and update it.
	 */
	public MainCardModel mainCardModel;
	public NotifyMeDialog notifyMeDialog;
	private TextView txtEmptyList;
	private TextView txtEmptyListFooter;
	private Button btnEmptyList;
	private ImageView imgEmptyList;
	private BannerProduct bannerProduct;
	/**
	 * Created lazily by showProgress and set back to null by stopProgress, so the next
	 * showProgress builds a new dialog.
	 */
	private ProgressDialog progressDialog;
	private MaterialDialog mDialog = null;
	private MySharedPrefrence mySharedPrefrence;

	public static MYRecommendatiionFragment newInstance() {
		MYRecommendatiionFragment fragment = new MYRecommendatiionFragment();

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the size dialog and for the cart id lookup in shared preferences.
		this.mActivity = activity;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frgament_myrecommendation, container, false);
		setHasOptionsMenu(true);
		this.progressLayout = (RelativeLayout) rootView.findViewById(R.id.progress_container);
		// Keeps the progress overlay drawn above both RecyclerViews while the first response is
		// pending.
		this.progressLayout.bringToFront();
		((MyRecommendationActivity) getActivity()).displayToolBarTitle("My Recommendations");
		this.mySharedPrefrence = new MySharedPrefrence();

		// The services are injected here, so this must run before any service call and
		// before results arrive through @OnMessage methods.
		AsyncService.inject(this);
		networkManager = new NetworkManager(getActivity());
		requestObject = new BaseRequestObject();
		progressLayout.setVisibility(View.VISIBLE);
		// Without a network no request is sent, and the progress layout stays visible because only
		// a non-empty product response hides it.
		if (networkManager != null && networkManager.isNetworkAvaialble()) {
			productService.getMyRecommendation("123456");
		}
		txtEmptyList = (TextView) rootView.findViewById(R.id.txt_empty_list);
		txtEmptyListFooter = (TextView) rootView.findViewById(R.id.empty_list_footer);
		imgEmptyList = (ImageView) rootView.findViewById(R.id.img_emptylist);
		btnEmptyList = (Button) rootView.findViewById(R.id.list_empty_continue);
		btnEmptyList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent newIntent = new Intent(getContext(), MainActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(newIntent);

			}
		});
		txtEmptyList.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
		txtEmptyListFooter.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
		progressBar = (HorizontalDottedProgress) rootView.findViewById(R.id.progressId);
		mCardGridRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_grid_view);
		mCardGridRecyclerView.setHasFixedSize(true);
		final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
		mCardGridRecyclerView.setLayoutManager(gridLayoutManager);
		// Both adapters receive the same arrProducts instance, so grid and list always show the
		// same items.
		mCardGridRecyclerAdaptor = new RecyclerGridAdaptor(getActivity(), arrProducts, true, "hotlist");
		mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// A header row spans both grid columns; every other row takes one of the two.
				return mCardGridRecyclerAdaptor.isHeader(position) ? gridLayoutManager.getSpanCount() : 1;
			}
		});
		mCardListRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_list_view);
		mCardListRecyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		mCardListRecyclerView.setLayoutManager(linearLayoutManager);
		mCardListRecyclerAdaptor = new RecyclerListAdaptor(getActivity(), arrProducts, false, "hotlist");
		mCardListRecyclerView.setAdapter(mCardListRecyclerAdaptor);
		trackScreen("My Recommendations");
		// Sets the starting state: dotted progress showing and every empty-list widget hidden.
		showEmptyList(false);
		return rootView;
	}

	@Override
	public void onResume() {
		// Listeners are set again on each resume, replacing the ones set before.
		mCardGridRecyclerAdaptor.setOnItemClickListener(new ClickListener() {
			@Override
			public void onItemClick(int position, View v) {

				recyclerItemClick(position);
			}

			@Override
			public void onSaveForLaterIconClick(int position, View v) {
				saveForLaterIconClick(v, position);

			}

			@Override
			public void onAddToCartClicked(int position, View v) {
				// Shows the blocking progress dialog, then fetches sizes for the item; adapter
				// position 0 is not an item, so the index into arrProducts is position minus one.
				if (!isAddToCardClicked) {
					try {
						isAddToCardClicked = true;
						showProgress();
						fetchSizeForSelectedProduct(arrProducts.get(position - 1));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onDeleteSaveForLaterIconClick(int position, View v) {

			}

			@Override
			public void onCategoryBannerClicked(int position, View v) {

			}

		});
		mCardListRecyclerAdaptor.setOnItemClickListener(new ClickListener() {
			@Override
			public void onItemClick(int position, View v) {
				if (position != 0) {
					recyclerItemClick(position);
				}
			}

			@Override
			public void onSaveForLaterIconClick(int position, View v) {

			}

			@Override
			public void onAddToCartClicked(int position, View v) {
				// Unlike the grid listener, the list listener checks the network before starting
				// the chain.
				if (networkManager != null && networkManager.isNetworkAvaialble()) {
					if (!isAddToCardClicked) {
						try {
							isAddToCardClicked = true;
							showProgress();
							fetchSizeForSelectedProduct(arrProducts.get(position - 1));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onDeleteSaveForLaterIconClick(int position, View v) {

			}

			@Override
			public void onCategoryBannerClicked(int position, View v) {

			}

		});

		super.onResume();

	}

	private void recyclerItemClick(int position) {
		try {
			if (null == getActivity()) {
				return;
			}
			// Adapter positions are one ahead of arrProducts, so position 1 maps to index 0.
			MainCardModel mainCardModel = arrProducts.get(position - 1);

			ObjectStoreUtil.addRecentlyViewed(mainCardModel);
			Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
			Bundle arg = new Bundle();
			arg.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
			arg.putBoolean("isControlFromHotList",true);
			arg.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
			intent.putExtras(arg);
			// The result is started from the host activity with request code 200, so it goes to
			// the activity's onActivityResult and not to this fragment's.
			getActivity().startActivityForResult(intent, 200);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	/**
	 * Shows only the RecyclerView matching isGridLayout, then rebuilds arrProducts from products
	 * without appending.
	 */
	protected void initListing() {
		if (isGridLayout) {
			mCardGridRecyclerView.setVisibility(View.VISIBLE);
			mCardListRecyclerView.setVisibility(View.GONE);
		} else {
			mCardGridRecyclerView.setVisibility(View.GONE);
			mCardListRecyclerView.setVisibility(View.VISIBLE);
		}
		refreshList(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@OnMessage
	void onError(BadRequestError error) {
		// Unlike the other two error handlers, this one leaves the progress dialog and the
		// add-to-cart flag as they are.
		if (isAdded() && getActivity() != null)
			Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG).show();

	}

	@OnMessage
	void onNetworkError(NoNetworkError error) {
		stopProgress();
		setAddToCardClicked(false);
		if (isAdded() && getActivity() != null) {
			try {
				Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@OnMessage
	void onServerInternalError(ServerInternalError error) {
		stopProgress();
		setAddToCardClicked(false);
		if (isAdded() && getActivity() != null) {
			try {
				Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * When items size is zero i will show these empty list layout
	 *
	 * @param showEmptyList
	 */
	private void showEmptyList(boolean showEmptyList) {
		// Passing true hides the dotted progress and shows the image, continue button and footer;
		// false does the reverse. txtEmptyList stays hidden in both cases.
		if (showEmptyList) {
			progressBar.setVisibility(View.GONE);
			txtEmptyList.setVisibility(View.GONE);
			imgEmptyList.setVisibility(View.VISIBLE);
			btnEmptyList.setVisibility(View.VISIBLE);
			txtEmptyListFooter.setVisibility(View.VISIBLE);

		} else {
			progressBar.setVisibility(View.VISIBLE);
			txtEmptyList.setVisibility(View.GONE);
			imgEmptyList.setVisibility(View.GONE);
			btnEmptyList.setVisibility(View.GONE);
			txtEmptyListFooter.setVisibility(View.GONE);
		}
	}

	@OnMessage
	public void onProductListFetched(SimilarProductResponse getProductResponse) {
		if (isAdded()) {
			List<Product> products = getProductResponse.getProducts();
			// Non-empty results are appended to any earlier products, the overlay is hidden, and
			// the cards are rebuilt in append mode.
			if (products != null && products.size() > 0) {
				progressLayout.setVisibility(View.GONE);
				if (this.products != null) {
					this.products.addAll(products);
				} else {
					this.products = products;
				}
				refreshList(true);

			} else {
				showEmptyList(true);
				// A list that is present but empty hides the continue button and sets the footer
				// text; a null list keeps the button showing.
				if(products != null){
					btnEmptyList.setVisibility(View.GONE);
					txtEmptyListFooter.setText(getResources().getString(R.string.empty_list_new));
				}
			}
		}

	}

	private void refreshList(boolean append) {
		// In replace mode the shared list is emptied and both adapters are reattached before the
		// cards are rebuilt.
		if (!append) {
			arrProducts.clear();
			mCardGridRecyclerAdaptor.notifyDataSetChanged();
			mCardListRecyclerAdaptor.notifyDataSetChanged();
			mCardGridRecyclerView.invalidate();
			mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);
			mCardListRecyclerView.invalidate();
			mCardListRecyclerView.setAdapter(mCardListRecyclerAdaptor);
		}

		// Every product is converted again, including ones from earlier pages, so duplicates are
		// filtered out only by the contains check below, which depends on MainCardModel.equals.
		if (this.products != null) {
			for (int i = 0; i < this.products.size(); i++) {
				Product product = products.get(i);

				MainCardModel model = new MainCardModel(product);
				model.setId(product.getSlug());
				model.setSku(product.getSku());
				model.setHeaderTitle(product.getDisplayName());
				model.setSecondaryTitle("Clovia");
				model.setSoldOut(product.isSoldout());
				model.setNewarrivals(product.isNewarrivals());
				model.setPreorder(product.isPreorder());
				model.setBeginner(product.isBeginner());
				model.setOfferTag(product.getOfferTag());
				model.setProductType(product.getProductType());
				// The rating is a random value from 0 up to, but not including, 5; it is not read
				// from the product.
				model.setRating((float) (Math.random() * 5));
				model.setFabricLogo(product.getFabricLogo());
				model.setCategoryOfferText(product.getCategoryOfferText());
				if (product.getPrice() != null) {
					// The price is rounded to whole units, half up: 499.50 becomes 500 and 499.49
					// becomes 499.
					model.setPrice1(new BigDecimal(String.valueOf(product.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
				}
				if (product.getDiscountedPrice() != null) {
					model.setPrice2(new BigDecimal(String.valueOf(product.getDiscountedPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
				}
				if (product.getSmallImages() != null) {
					model.setImageThumbUrl(product.getSmallImages().getThumbnail());
					model.setImageUrl(product.getSmallImages().getImage());
				}
				// Keeps the order of products, so arrProducts lines up index by index with
				// products only while nothing is skipped here.
				if (!arrProducts.contains(model)) {
					arrProducts.add(model);
				}


			}
		}
		mCardGridRecyclerAdaptor.notifyDataSetChanged();
		mCardListRecyclerAdaptor.notifyDataSetChanged();
	}

	public RelativeLayout getProgressLayout() {
		return progressLayout;
	}

	@Override
	public void setAddToCardClicked(boolean isAddToCardClicked) {
		this.isAddToCardClicked = isAddToCardClicked;
	}

	public void showProgress() {
		// The dialog is built once and then reused, but its content view and transparent
		// background are applied again on every call.
		if (progressDialog == null)
			progressDialog = ProgressDialog.show(getActivity(), "", "", true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setContentView(R.layout.progress_layout);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void stopProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}

	public void fetchSizeForSelectedProduct(MainCardModel mainCardModel) {
		// The clone is kept so that onAvailableSizeFetched can use it; the size result comes back
		// asynchronously through that method.
		selectedItem = (MainCardModel) mainCardModel.clone();
		sizeService.getSizeAsyncWithCache(mainCardModel.getSlug());
	}

	@OnMessage
	public void onAvailableSizeFetched(AvailableSize availableSize) {
		try {
			ArrayList<Size> sizeArr = new ArrayList<Size>();
			// Combo products: each combo group keeps only sizes with quantity above zero, and
			// sizeArr stays empty for them.
			if (availableSize.getComboSizes() != null && availableSize.getComboSizes().size() > 0) {
				List<ComboSize> comboSizes = availableSize.getComboSizes();
				for (ComboSize comboSize : comboSizes) {
					List<Size> sizeListTemp = new ArrayList<Size>();
					Iterator<Size> sizeIterator = comboSize.getSize().iterator();
					while (sizeIterator.hasNext()) {
						Size size = sizeIterator.next();
						if (size.getQuantityValue() > 0) {
							sizeListTemp.add(size);
						}
						// The same filtered list is set again on every pass, so after the loop
						// each combo group holds only its in-stock sizes.
						comboSize.setSize(sizeListTemp);
					}
				}
			} else {
				List<Size> sizeListTemp = new ArrayList<Size>();
				List<Size> sizeList = availableSize.getSize();
				// Single-size products: sizeArr keeps every size for the notify-me dialog, while
				// availableSize keeps only the in-stock ones. For sizes S (qty 0) and M (qty 3),
				// sizeArr is [S, M] and the available list becomes [M].
				for (Size size : sizeList) {
					if (size.getQuantityValue() > 0) {
						sizeListTemp.add(size);
					}
					sizeArr.add(size);
				}
				availableSize.setSize(sizeListTemp);
			}
			stopProgress();
			mainCardModel = selectedItem;
			// A sold-out card opens the notify-me dialog and releases the add-to-cart flag at
			// once. Otherwise the flag stays set until the size dialog calls addToCart.
			if (mainCardModel.isSoldout()) {
				// Each dialog is built only while its field is null; otherwise nothing is shown
				// for this response.
				if (null == notifyMeDialog) {
					notifyMeDialog = new NotifyMeDialog(getActivity(), this, "hotlist");
					notifyMeDialog.setProductTypeValue(mainCardModel.getProductTypeValue());
					notifyMeDialog.setSku(mainCardModel.getSku());
					// Sizes go to the notify-me dialog only for product type value 0 and only when
					// any were collected.
					if (mainCardModel.getProductTypeValue() == 0) {
						if (sizeArr.size() > 0) {
							notifyMeDialog.setSize(sizeArr);
						}
					}
					notifyMeDialog.setSlug(mainCardModel.getId());
					notifyMeDialog.init();
					notifyMeDialog.showDialog();
				}
				setAddToCardClicked(false);
			} else {
				if (null == sizeDialog) {
					sizeDialog = new SizeDialog(this, mActivity, availableSize, this, "hotlist");
					sizeDialog.setSku(mainCardModel.getSku());
					sizeDialog.showDialog();
				}
			}
		} catch (Exception e) {
			isAddToCardClicked = false;
			e.printStackTrace();
		}

	}

	@Override
	public void addToCart(Size selectedSize, Size selectedComboSize, AvailableSize availableSize) {
		// The flag is cleared first so the user can tap add-to-cart again whether or not this item
		// is added.
		setAddToCardClicked(false);
		// Both branches run the same duplicate check; the combo size is passed only when one was
		// chosen.
		if (selectedComboSize != null) {
			if (isItemAndSizeExistInCart(availableSize, selectedSize, selectedComboSize)) {
				Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
			} else {
				addProductInCart(selectedSize, selectedComboSize, availableSize);
			}

		} else {
			if (isItemAndSizeExistInCart(availableSize, selectedSize, null)) {
				Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
			} else {
				addProductInCart(selectedSize, selectedComboSize, availableSize);
			}
		}
	}

	private void addProductInCart(Size selectedSize, Size selectedComboSize, AvailableSize availableSize) {
		AppUtils.vibrateDevice(getContext());
		// Size labels, values and stock are written onto mainCardModel before the cart request
		// reads them.
		setSizesIncartItem(selectedSize, selectedComboSize, availableSize);
		if (null != selectedComboSize) {
			// For combos the combo label becomes the first size and the chosen size the second,
			// each with quantity "1".
			mainCardModel.setProduct(availableSize.getProductId());
			mainCardModel.setFirstSize(selectedComboSize.getLabel());
			mainCardModel.setSecondSize(selectedSize.getLabel());
			mainCardModel.setComboQuantity("1");
			// The cached cart is not changed here; onCartItemAdded updates it once the server
			// replies.
			measureAddToCart(mainCardModel);
			hitToNotifyServerToAddItemInCart();
			FacebookEventTracking facebookEventTracking = new FacebookEventTracking(getActivity());
			facebookEventTracking.logAddedToCartEvent(mainCardModel.getCategories(), mainCardModel.getSku(), mainCardModel.getPrice());

			try {
				QGEventManager qgEventManager = new QGEventManager(getActivity());
				qgEventManager.webEngageProductAddedToCart(mainCardModel, DeepLinking.isLaunchFromQgraphNotification);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Product type "2" sends the product id from the size response; other types send the
			// id of the chosen size.
			if (mainCardModel.getProductType().equalsIgnoreCase("2")) {
				mainCardModel.setProduct(availableSize.getProductId());
			} else
				mainCardModel.setProduct(selectedSize.getProductId());

			mainCardModel.setSelectedSize(selectedSize.getLabel());
			mainCardModel.setQuantity("1");
			measureAddToCart(mainCardModel);
			hitToNotifyServerToAddItemInCart();
			FacebookEventTracking facebookEventTracking = new FacebookEventTracking(getActivity());
			facebookEventTracking.logAddedToCartEvent(mainCardModel.getCategories(), mainCardModel.getSku(),
					mainCardModel.getPrice());
			try {
				QGEventManager qgEventManager = new QGEventManager(getActivity());
				qgEventManager.webEngageProductAddedToCart(mainCardModel, DeepLinking.isLaunchFromQgraphNotification);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Walks the cached cart and returns true on the first match, and false for an empty cart, a
	 * missing card or any exception.
	 */
	private boolean isItemAndSizeExistInCart(AvailableSize availableSize, Size selectedSize, Size selectedComboSize) {
		try {
			if (null != ObjectStoreUtil.getCartModel() && ObjectStoreUtil.getCartModel().size() > 0) {
				if (mainCardModel == null) {
					return false;
				}
				int size = ObjectStoreUtil.getCartModel().size();
				for (int i = 0; i < size; i++) {
					MainCardModel cardModel = ObjectStoreUtil.getCartModel().get(i);
					// When the size response has a nonzero product id, the product must match and
					// then the labels: both combo labels for type "1", or the single size label
					// for other types.
					if (availableSize.getProductId() != null && availableSize.getProductId() != 0) {
						if (availableSize.getProductId().equals(cardModel.getProduct())) {
							if (mainCardModel.getProductType().equalsIgnoreCase("1")) {
								if (selectedComboSize.getLabel().equalsIgnoreCase(cardModel.getFirstSize())
										&& selectedSize.getLabel().equalsIgnoreCase(cardModel.getSecondSize())) {

									return true;
								}

							} else {
								if (selectedSize != null && selectedSize.getLabel().equalsIgnoreCase(cardModel.getSelectedSize())) {
									return true;
								}
							}
						}
					} else {
						// Without a usable product id, a match on the chosen size's product id
						// alone counts as already in the cart.
						if (selectedSize.getProductId().equals(cardModel.getProduct())) {

							return true;

						}
					}
				}
			}
		} catch (Exception e) {

			return false;

		}

		return false;
	}

	private void setSizesIncartItem(Size selectedSize, Size selectedComboSize, AvailableSize availableSize) {
		List<Size> sizeArrayList;
		List<ComboSize> comboSizedArrayList;
		ArrayList<String> mSize = new ArrayList<String>();
		ArrayList<String> mFirstSize = new ArrayList<String>();
		Map<String, String> mFirstValueSize = new HashMap<>();
		ArrayList<String> mSecondSize = new ArrayList<String>();
		Map<String, String> mSecondValueSize = new HashMap<>();
		Map<String, String> mValueSize = new HashMap<>();
		if (selectedComboSize != null) {
			comboSizedArrayList = availableSize.getComboSizes();
			// Combo group index 1 fills the first-size values and index 0 the second, so at least
			// two groups must be present.
			for (Size size : comboSizedArrayList.get(1).getSize()) {
				mFirstSize.add(size.getLabel());
				mFirstValueSize.put(size.getLabel(), size.getValue());
			}
			for (Size size : comboSizedArrayList.get(0).getSize()) {
				mSecondSize.add(size.getLabel());
				mSecondValueSize.put(size.getLabel(), size.getValue());
			}
			mainCardModel.setFirstValues(mFirstValueSize);
			mainCardModel.setSecondValues(mSecondValueSize);
		} else {
			sizeArrayList = availableSize.getSize();
			// The size list was already cut to in-stock sizes in onAvailableSizeFetched, so only
			// those labels and values are recorded here.
			for (Size size : sizeArrayList) {
				mSize.add(size.getLabel());
				mValueSize.put(size.getLabel(), size.getValue());
				// The model keeps the stock quantity of the chosen size.
				if (size.getLabel().equalsIgnoreCase(selectedSize.getLabel())) {
					mainCardModel.setQuantityValue(size.getQuantityValue());
				}
			}
			mainCardModel.setSizes(mSize);
			mainCardModel.setValues(mValueSize);
		}


	}

	private void hitToNotifyServerToAddItemInCart() {
		try {
			AddCartItem addCartItem = new AddCartItem();
			addCartItem.setProduct(mainCardModel.getProduct());

			// The cart id comes from shared preferences, which is why mActivity has to be set by
			// onAttach first.
			addCartItem.setCart(mySharedPrefrence.getCartCount(mActivity).getCart_id());
			// Type value 1 sends both combo size values, and type value 2 sends the multi-combo
			// value. Any other type sends only the product and cart id, with no quantity set here.
			if (mainCardModel.getProductTypeValue() == 1) {
				ComboSizesRequest comboSizesRequest = new ComboSizesRequest();
				comboSizesRequest.setFirstComboSize(mainCardModel.getFirstSizeValue());
				comboSizesRequest.setSecondComboSize(mainCardModel.getSecondSizeValue());
				addCartItem.setComboSizes(comboSizesRequest);
				if (mainCardModel.getComboQuantity() != null) {
					addCartItem.setQuantity(Integer.parseInt(mainCardModel.getComboQuantity()));
				}

			} else if (mainCardModel.getProductTypeValue() == 2) {
				ComboSizesRequest comboSizesRequest = new ComboSizesRequest();
				comboSizesRequest.setMulti_combo_size(mainCardModel.getSizeValue());
				addCartItem.setComboSizes(comboSizesRequest);
				if (mainCardModel.getQuantity() != null) {
					addCartItem.setQuantity(Integer.parseInt(mainCardModel.getQuantity()));
				}
			}
			// Set before the call so that the matching response is accepted in onCartItemAdded.
			this.isCartApi = true;
			cartService.addItemToCart(addCartItem);
		} catch (Exception e) {
			e.printStackTrace();

		}


	}

	@OnMessage
	public void onCartItemAdded(AddCartResponse addCartResponse) {
		// Responses that arrive without a pending request from here are ignored.
		if (null != addCartResponse && this.isCartApi) {
			mainCardModel.setId(addCartResponse.getId() + "");
			this.isCartApi = false;
			// The card stored in the cached cart carries the server's product value and the new
			// cart item id, and the cart badge goes up by one.
			MainCardModel cardModel = (MainCardModel) mainCardModel.clone();
			cardModel.setProduct(addCartResponse.getProduct());
			ObjectStoreUtil.getCartModel().add(cardModel);
			Toast.makeText(getActivity(), "Product added to cart", Toast.LENGTH_SHORT).show();
			((MyRecommendationActivity) getActivity()).setCartNotificationCountAdd(1);
		}
	}

	private void saveForLaterIconClick(View v, int position) {
		try {
			// A position below 1 is not an item; it only shows the no-internet toast and returns.
			if ((position - 1) < 0) {
				try {
					if (this.getActivity() != null) {
						Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
					}


				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
			// The view's selected state decides the direction: unselected adds to the wish list,
			// selected removes. The flag is mirrored into both products and arrProducts at the
			// same index, so it assumes the two lists are aligned.
			if (!v.isSelected()) {
				v.setSelected(true);
				products.get(position - 1).setIs_in_wish_list(true);
				arrProducts.get(position - 1).setIs_in_wish_list(true);
				MainCardModel cardModel = arrProducts.get(position - 1);
				cardModel.setIs_in_wish_list(true);
				try {
					ArrayList<WishListRequest> list = new ArrayList<>();
					WishListRequest wishListRequest = new WishListRequest();
					// The request sends only the product id, with empty combo fields and child
					// product 0. It is posted only when the network is available, and the wish
					// list is then refreshed with a limit of 100.
					wishListRequest.setProduct(Integer.valueOf(cardModel.getProductId()));
					wishListRequest.setMultiComboSize("");
					wishListRequest.setFirstComboSize("");
					wishListRequest.setSecondComboSize("");
					wishListRequest.setChildProduct(0);
					list.add(wishListRequest);
					if (networkManager != null && networkManager.isNetworkAvaialble()) {
						wishListService.doSaveProductAsync(list);
					}
					QGEventManager qgEventManager = new QGEventManager(getActivity());
					baseRequestObject = new BaseRequestObject();
					baseRequestObject.setLimit(100);
					if (networkManager != null && networkManager.isNetworkAvaialble()) {
						productService.getWishListAsyncWithCache(baseRequestObject);
					}
					AppsFlyerTracking appsFlyerTracking = new AppsFlyerTracking(getActivity());
					Map<String, Object> appFlyerMap = new HashMap<>();
					appFlyerMap.put("af_name", cardModel.getDisplayName());
					appFlyerMap.put("af_sku", cardModel.getSku());
					// The tracking slug is the card id when it is not empty, and otherwise its
					// slug.
					if (!TextUtils.isEmpty(cardModel.getId())) {
						appFlyerMap.put("af_slug", cardModel.getId());
					} else {
						appFlyerMap.put("af_slug", cardModel.getSlug());
					}
					appsFlyerTracking.trackEvent("af_add_to_wishlist", appFlyerMap);

					((BaseActivity) getActivity()).setWishListNotificationCountAdd(1, v);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// Removal mirrors adding, but it sends a delete request, lowers the wish-list
				// badge by one and logs no tracking event.
				v.setSelected(false);
				products.get(position - 1).setIs_in_wish_list(false);
				arrProducts.get(position - 1).setIs_in_wish_list(false);
				MainCardModel cardModel = arrProducts.get(position - 1);
				cardModel.setIs_in_wish_list(false);
				try {
					ArrayList<WishListRequest> list = new ArrayList<>();
					WishListRequest wishListRequest = new WishListRequest();
					wishListRequest.setProduct(Integer.valueOf(cardModel.getProductId()));
					wishListRequest.setMultiComboSize("");
					wishListRequest.setFirstComboSize("");
					wishListRequest.setSecondComboSize("");
					wishListRequest.setChildProduct(0);
					list.add(wishListRequest);
					if (networkManager != null && networkManager.isNetworkAvaialble()) {
						wishListService.doDeleteSaveWishListAsync(list);
					}
					QGEventManager qgEventManager = new QGEventManager(getActivity());
					baseRequestObject = new BaseRequestObject();
					baseRequestObject.setLimit(100);
					if (networkManager != null && networkManager.isNetworkAvaialble()) {
						productService.getWishListAsyncWithCache(baseRequestObject);
					}
					((BaseActivity) getActivity()).setWishListNotificationCountAdd(-1, v);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}


	}
}
