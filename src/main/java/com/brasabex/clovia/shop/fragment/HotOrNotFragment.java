/*
 * Runs a swipe-to-rate screen in which product cards are rated by swiping or by buttons.
 * onCreateView builds the views and requests a product page from the injected HotOrNotService,
 * whose replies arrive in the @OnMessage handlers; onProductListFetched fills the shared product
 * list. CardSwipeManager handles each card exit: it drops the front product, counts the rating and
 * records it in the ScoreManger singleton. updateScore then advances the coupon counters, and the
 * next page loads once the list runs out. While the fragment is resumed, a Handler loop and a
 * repeating alarm send score requests each second, and stopScoreUpdate ends both.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.HotNotActivity;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.campign.DeepLinking;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.hotnotutils.BackgroundIntentService;
import com.brasabex.clovia.shop.hotnotutils.BackgroundServiceBroadcastReceiver;
import com.brasabex.clovia.shop.hotnotutils.ScoreManger;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.request.HotItemRequestObject;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.Products;
import com.brasabex.clovia.shop.services.HotOrNotService;
import com.brasabex.clovia.shop.tindercard.SwipeFlingAdapterView;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Swipes and button presses share one path: both end in the CardSwipeManager exit callbacks, so
 * the counters, score and paging change in one place.
 */
public class HotOrNotFragment extends BaseProductFragment implements View.OnClickListener {
	
	public static String TAG = "HotOrNotFragment";
	
    /**
     * The static adapter and holder let removeBackground reach the most recently bound card
     * without holding a fragment instance.
     */
    public static MyAppAdapter myAppAdapter;
	private SwipeFlingAdapterView flingContainer;
	private LinearLayout llfooter;
	private RelativeLayout progressContainer,rlScoreContainer,rlCardFrameContainer,rlNoItem;
	private TextView txtRatedHottie,txtRatedNottie,txtTotalDone,txtMoreLeftToWin;
	private Button btnHot, btnInfo, btnNot;
	public static ViewHolder viewHolder;
	private CardSwipeManager cardSwipeManager;
	@InjectService
	public HotOrNotService hotOrNotService;

    /**
     * Session counts shown in the footer; they are seeded from the dashboard in onCreateView and
     * then raised by one on each card exit.
     */
    private int ratedHottie, ratedNottie;
	/**
	 * After the first fetched page, this is the same list object the adapter holds, so remove(0)
	 * in the exit callbacks also empties the adapter.
	 */
	private ArrayList<Product> arrProduct = new ArrayList<Product>();
	private HotItemRequestObject requestObject;
	public HotNotActivity activity;
	Handler  handler ;
	private AlarmManager alarmManager;
	private PendingIntent pendingIntent;
	/**
	 * Static, so the flag is shared by every instance; the re-posting Runnable in onResume checks
	 * it before each score request.
	 */
	private static boolean isAppRunning;
	/**
	 * Hides the background of the card last bound in getView and redraws. getView must have run at
	 * least once, or viewHolder is still null.
	 */
	public static void removeBackground() {

		viewHolder.background.setVisibility(View.GONE);

		myAppAdapter.notifyDataSetChanged();
	}

	public static HotOrNotFragment newInstance() {
		return new HotOrNotFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hot_not, container, false);
		setHasOptionsMenu(true);
		if(getActivity()!=null)		
		{
			((HotNotActivity)getActivity()).displayToolBarTitle("Hot or Not");
		}
		llfooter = (LinearLayout) view.findViewById(R.id.llfooter);
		rlCardFrameContainer = (RelativeLayout) view.findViewById(R.id.rlCardFrameContainer);
		rlScoreContainer = (RelativeLayout) view.findViewById(R.id.rlScoreContainer);
		progressContainer = (RelativeLayout) view.findViewById(R.id.progress_container);
        rlNoItem = (RelativeLayout) view.findViewById(R.id.rlNoItem);
        flingContainer = (SwipeFlingAdapterView) view.findViewById(R.id.frame);
		// The loader stays on top and the cards and footer stay hidden until onProductListFetched
		// or an error handler changes visibility.
		progressContainer.setVisibility(View.VISIBLE);
		progressContainer.bringToFront();
		llfooter.setVisibility(View.GONE);
		rlCardFrameContainer.setVisibility(View.GONE);
		
		btnHot = (Button) view.findViewById(R.id.btnHot);
		btnInfo = (Button) view.findViewById(R.id.btnInfo);
		btnNot = (Button) view.findViewById(R.id.btnNot);
		btnHot.setTypeface(FontTypefaceUtils.getNotoSansLight(getActivity()));
		btnInfo.setTypeface(FontTypefaceUtils.getNotoSansLight(getActivity()));
		btnNot.setTypeface(FontTypefaceUtils.getNotoSansLight(getActivity()));
		btnHot.setOnClickListener(this);
		btnNot.setOnClickListener(this);
		btnInfo.setOnClickListener(this);
		
		
		txtRatedHottie = (TextView) view.findViewById(R.id.txtRatedHottie);
		txtRatedNottie = (TextView) view.findViewById(R.id.txtRatedNottie);
		txtTotalDone = (TextView) view.findViewById(R.id.txtTotalDone);
		txtMoreLeftToWin = (TextView) view.findViewById(R.id.txtMoreLeftToWin);
		
		txtRatedHottie.setTypeface(FontTypefaceUtils.getNotoSansLight(getActivity()));
		txtRatedNottie.setTypeface(FontTypefaceUtils.getNotoSansLight(getActivity()));
		txtTotalDone.setTypeface(FontTypefaceUtils.getNotoSansLight(getActivity()));
		txtMoreLeftToWin.setTypeface(FontTypefaceUtils.getNotoSansLight(getActivity()));
		
		
		
		// The adapter is built over arrProduct itself, so both start out as the same empty list.
		myAppAdapter = new MyAppAdapter(arrProduct);
		flingContainer.setAdapter(myAppAdapter);
	    cardSwipeManager = new CardSwipeManager();
		flingContainer.setFlingListener(cardSwipeManager);
		flingContainer.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
			@Override public void onItemClicked(int itemPosition, Object dataObject) {
			}
		});
		requestObject = new HotItemRequestObject();
		// The injection must happen before hotOrNotService is used on the next lines.
		AsyncService.inject(this);
		// Marks a load in progress before the first page request; onProductListFetched clears the
		// flag once products arrive.
		hotOrNotService.setIsLoading(true);
		hotOrNotService.getProductListAsyncWithCache(requestObject);
		
		trackScreen(getString(R.string.hot_or_not_screen));
		activity = ((HotNotActivity)getActivity());
		isAppRunning = true;
		// track hit for deep linking
		if(DeepLinking.isLaunchFromQgraphNotification)
		{
			measureHit("Hot or Not", "Notification Pressed", "Hot or Not -  Control from push notification");
		}

		// Restores earlier totals from the dashboard when one exists; otherwise both counters
		// start at zero.
		if(ScoreManger.getInstance().getHonDashBoard()!=null)
		{
			ratedHottie = ScoreManger.getInstance().getHonDashBoard().getHotPrduct();
			ratedNottie = ScoreManger.getInstance().getHonDashBoard().getNotPrduct();
			txtRatedHottie.setText("Rated Hottie : "+ratedHottie);
			txtRatedNottie.setText("Rated Nottie : "+ratedNottie);
		}
		// Passing true shows the current score without counting a swipe.
		updateScore(true);
		return view;
	}
	/**
	 * With initialLoad false, one swipe moves one unit from swipesLeft to swipesDone. Example:
	 * done 9 and left 1 become 10 and 0, so the coupon fragment replaces this screen, the event is
	 * sent with "10", and the method returns before the score views update. If there is no
	 * dashboard or the user is not eligible, the score panel is hidden.
	 */
	private void updateScore(boolean initialLoad) {
		if(isAdded())
		{
			if(ScoreManger.getInstance().getHonDashBoard()!=null && ScoreManger.getInstance().getHonDashBoard().getIsEligibleForCoupon())
			{
				if(!initialLoad)
				{
					ScoreManger.getInstance().getHonDashBoard().setSwipesDone(ScoreManger.getInstance().getHonDashBoard().getSwipesDone()+1);
					ScoreManger.getInstance().getHonDashBoard().setSwipesLeft(ScoreManger.getInstance().getHonDashBoard().getSwipesLeft()-1);
				}
				if(ScoreManger.getInstance().getHonDashBoard().getSwipesLeft()<=0 && getActivity()!=null && ScoreManger.getInstance()!=null)
				{

					((HotNotActivity) getActivity()).replaceFragment(R.id.container_product_detail, HotOrNotCouponFragment.TAG, HotOrNotCouponFragment.newInstance(ScoreManger.getInstance().getHonDashBoard().getId(), ScoreManger.getInstance().getHonDashBoard().getCouponWorth()), 0, 0, 0, 0, false, null);
					try {
						// The event call is wrapped so that a failure in it cannot stop the switch
						// to the coupon fragment, which has already happened.
						new QGEventManager(getActivity()).webEngageHotOrNot(""+ScoreManger.getInstance().getHonDashBoard().getSwipesDone());
					} catch (Exception e) {
						e.printStackTrace();
					}

					return;
				}
				// Shown only while swipes remain; the swipeLeft string is formatted with the
				// swipes left and the coupon worth.
				rlScoreContainer.setVisibility(View.VISIBLE);
				txtTotalDone.setText(""+ScoreManger.getInstance().getHonDashBoard().getSwipesDone());
				txtMoreLeftToWin.setText(getString(R.string.swipeLeft,ScoreManger.getInstance().getHonDashBoard().getSwipesLeft(),ScoreManger.getInstance().getHonDashBoard().getCouponWorth()));
				
			}
			else
			{
				rlScoreContainer.setVisibility(View.GONE);
				
			}
		}
	}
	/**
	 * Builds a MainCardModel from the product under the current card and opens the product picture
	 * view. Nothing happens if that item is not a Product.
	 */
	private void goToDetailPage() throws Exception {
		
	     Object object = flingContainer.flingCardListener.getItemAtPosition();
	     if(object instanceof Product){
	    	 Product data = (Product) object;
	    	 
	         MainCardModel model = new MainCardModel(data);
	         model.setId(data.getSlug());
	         model.setSku(data.getSku());
	         model.setHeaderTitle(data.getDisplayName());
	         model.setSecondaryTitle("Clovia");
	         model.setSoldOut(data.isSoldout());
	         model.setNewarrivals(data.isNewarrivals());
			 model.setPreorder(data.isPreorder());
			 model.setOfferTag(data.getOfferTag());
	         model.setProductType(data.getProductType());
	         // The rating is a random value from 0 up to, but not including, 5.
	         model.setRating((float)(Math.random() * 5));
			 if (data.getPrice() != null) {
		         // Prices are rounded half up to whole units, so 499.50 becomes 500 and 499.49
		         // becomes 499.
		         model.setPrice1(new BigDecimal(String.valueOf(data.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP)
			                 .toString())));
			 }
			if(data.getDiscountedPrice()!=null) {
			    model.setPrice2(new BigDecimal(String.valueOf(data.getDiscountedPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP)
				            .toString())));
			 }
		     if(data.getSmallImages()!=null) {
		            model.setImageThumbUrl(data.getSmallImages().getThumbnail());
			        model.setImageUrl(data.getSmallImages().getImage());
		     }
		     Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
		     Bundle bundle = new Bundle();		        
		     bundle.putInt("fragment",ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);		        
		     bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS,model);
		     intent.putExtras(bundle);
		     getActivity().startActivity(intent);
	     }
	   	 
	}
	
		  /**
		   * Hot and Not move the top card right or left, which leads to the same exit callbacks as
		   * a swipe. Info opens the detail page, and any failure is only printed.
		   */
		  @Override
		public void onClick(View v) {
		   if(v==btnHot)
		   {
			   // With no products left, the button does nothing, so no card is removed and no
			   // swipe is counted.
			   if(arrProduct.size()==0)
			   {
				   return;
			   }
			   flingContainer.flingCardListener.selectRight();
		   }
		   else if(v==btnInfo)
		   {
			   try
			   {
				   goToDetailPage();
			   }
			   catch(Exception e)
			   {
				   e.printStackTrace();
			   }
		   }
		   else if(v==btnNot)
		   {
			   if(arrProduct.size()==0)
			   {
				   return;
			   }
			   flingContainer.flingCardListener.selectLeft();
		   }
		  }
	@Override
	public void onResume() {
		isAppRunning = true;
		alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(getActivity(), BackgroundServiceBroadcastReceiver.class);
		pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, i, 0);
		// RTC does not wake the device; the first broadcast is due one second from now and then
		// one every 1000 ms.
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 1 * 1000,1 * 1000, pendingIntent);
		if(getActivity()!=null)
		{
			((HotNotActivity)getActivity()).displayToolBarTitle("Hot or Not");
		}
		handler = new Handler();
		// The Runnable posts itself again after each run, so requests repeat every second until
		// isAppRunning turns false or stopScoreUpdate removes the callbacks.
		handler.postDelayed(new Runnable(){
		   @Override
		   public void run() {		
			   
			   if(activity!=null && isAppRunning)
			   {
				   Intent intent = new Intent(activity, BackgroundIntentService.class);
				   intent.putExtra("ACTIONCODE","HOTNOTSCORE");
				   activity.startService(intent);
				   if(handler!=null)
				   {
					   handler.postDelayed(this, 1000);
				   }
			      
			   }
			   
		    }
		 }, 1000);
		super.onResume();
	}
	
	
	/**
	 * Clears the running flag, drops pending Handler posts, sends one more HOTNOTSCORE request and
	 * cancels the alarm. onPause, onDetach and onDestroy each call it, and each call sends that
	 * request if an activity is attached.
	 */
	private void stopScoreUpdate()
	{
		isAppRunning = false;
		if(handler!=null)
		{
			handler.removeCallbacksAndMessages(null);
		}
		if(getActivity()!=null)
		{
			Intent intent = new Intent(getActivity(), BackgroundIntentService.class);
			intent.putExtra("ACTIONCODE","HOTNOTSCORE");
			getActivity().startService(intent);
		}
		if(alarmManager!=null && pendingIntent!=null)
		{
			alarmManager.cancel(pendingIntent);
		}
	}
	/**
	 * Stops the score loop as soon as the screen is no longer in the foreground; onResume starts
	 * it again.
	 */
	@Override
	public void onPause() {
		stopScoreUpdate();
		super.onPause();
	}
	@Override
	public void onDetach() {
		stopScoreUpdate();
		super.onDetach();
	}
	@Override
	public void onDestroy() {
		stopScoreUpdate();
		super.onDestroy();
	}

	// Notify on error
	@OnMessage
	void onError(BadRequestError status) {
		// Each error handler replaces the loader, cards and footer with the no-items view. The two
		// network-type handlers also show a toast.
		if(isAdded()) {
			progressContainer.setVisibility(View.GONE);
			llfooter.setVisibility(View.GONE);
			flingContainer.setVisibility(View.GONE);
			rlCardFrameContainer.setVisibility(View.GONE);
			rlNoItem.setVisibility(View.VISIBLE);
			rlNoItem.bringToFront();
		}
	}

	// On network error, issue toast
	@OnMessage
	void onNetworkError(NoNetworkError error) {
		if(isAdded()) {
			try {
				Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
			} catch(Exception e) {
				e.printStackTrace();
			}
			progressContainer.setVisibility(View.GONE);
			llfooter.setVisibility(View.GONE);
			flingContainer.setVisibility(View.GONE);
			rlCardFrameContainer.setVisibility(View.GONE);
			rlNoItem.setVisibility(View.VISIBLE);
			rlNoItem.bringToFront();
		}
	}

	@OnMessage
	void onServerInternalError(ServerInternalError error) {
		if(isAdded()) {
			try {
				Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressContainer.setVisibility(View.GONE);
			llfooter.setVisibility(View.GONE);
			flingContainer.setVisibility(View.GONE);
			rlCardFrameContainer.setVisibility(View.GONE);
			rlNoItem.setVisibility(View.VISIBLE);
			rlNoItem.bringToFront();
		}
	}

	// Product listing received
	@OnMessage
	public void onProductListFetched(final Products products) {
			// The total count is saved before the isAdded check, so the paging bound is kept even
			// when the reply arrives after the fragment has left.
			if (products != null) {
				requestObject.setCount(products.getCount());
			}
			if(!isAdded()) {
				return;
			}
			// For a non-empty page, the copy loop and changeCardFrame are followed by the list
			// being replaced with the response list itself. The adapter then shares that object.
			if(isAdded() && products != null && products.getProducts().size() > 0) {
			    arrProduct = new ArrayList<Product>();
				for(Product product: products.getProducts()){
					arrProduct.add(product);
				}
				if (cardSwipeManager != null) {
					cardSwipeManager.changeCardFrame(products.getProducts().size());
				}
				rlNoItem.setVisibility(View.GONE);
				rlCardFrameContainer.setVisibility(View.VISIBLE);
				flingContainer.setVisibility(View.VISIBLE);
				hotOrNotService.setIsLoading(false);
			    progressContainer.setVisibility(View.GONE);
				llfooter.setVisibility(View.VISIBLE);
				flingContainer.bringToFront();
				arrProduct = (ArrayList<Product>) products.getProducts();
		        myAppAdapter.setProductList(arrProduct);
		        myAppAdapter.notifyDataSetChanged();
			} else {
				// An empty page with offset still below the total requests the next page instead
				// of showing the empty view. Example with limit 10 and count 25: offsets 10 and 20
				// are tried, and once offset reaches 30 the no-items view appears.
				if(requestObject.getOffset() < requestObject.getCount()){
					hotOrNotService.setIsLoading(true);
					onLoadMore();
					return;
				}
				progressContainer.setVisibility(View.GONE);
				llfooter.setVisibility(View.GONE);
				flingContainer.setVisibility(View.GONE);
				rlCardFrameContainer.setVisibility(View.GONE);
				rlNoItem.setVisibility(View.VISIBLE);
				rlNoItem.bringToFront();
			}
	}

	/**
	 * Moves the offset forward by one page before the request, then shows the loader again. The
	 * next onProductListFetched replaces the list.
	 */
	private void onLoadMore()
	{
		requestObject.setOffset(requestObject.getOffset()+requestObject.getLimit());
		hotOrNotService.setIsLoading(true);
		hotOrNotService.getProductListAsyncWithCache(requestObject);
		progressContainer.setVisibility(View.VISIBLE);
		progressContainer.bringToFront();
		llfooter.setVisibility(View.GONE);
		rlCardFrameContainer.setVisibility(View.GONE);
	}

	/**
	 * Holds the views of one card; background is static, so every holder shares the FrameLayout
	 * from the most recently inflated card.
	 */
	public static class ViewHolder {
	    public static FrameLayout background;
	    public TextView txtData;
	    public ImageView cardImage;
	}

	// Listener class
	class CardSwipeManager implements SwipeFlingAdapterView.onFlingListener{
		
	/**
	 * The first product is removed in the exit callbacks instead, so this callback does nothing.
	 */
	@Override
	public void removeFirstObjectInAdapter() {
	}
	/**
	 * A left exit counts as a Nottie rating. The guard prevents remove(0) on an empty list, and a
	 * product ID already in the not list is not added again.
	 */
	@Override
	public void onLeftCardExit(Object dataObject) {
		if(arrProduct.size()==0)
		{
			return;
		}
		arrProduct.remove(0);
		ratedNottie++;
		updateScore(false);
		// Loads the next page only after this swipe empties the list and more products remain on
		// the server.
		if(arrProduct!=null && arrProduct.size()== 0 && requestObject.getOffset() < requestObject.getCount()){
			onLoadMore();
		}
		txtRatedNottie.setText("Rated Nottie : "+ratedNottie);
		myAppAdapter.notifyDataSetChanged();

		if(dataObject instanceof  Product)
		{
			Product product = (Product) dataObject;
			if(!ScoreManger.getInstance().getNotList().contains(product.getProductId()))
			{
				ScoreManger.getInstance().addToNotList(""+product.getProductId());
			}
		}

	}
	/**
	 * Mirrors onLeftCardExit for a right exit, raising the Hottie count and adding to the hot
	 * list.
	 */
	@Override
	public void onRightCardExit(Object dataObject) {
		if(arrProduct.size()==0)
		{
			return;
		}
		arrProduct.remove(0);
		ratedHottie++;
		updateScore(false);
		if(arrProduct!=null && arrProduct.size()== 0 && requestObject.getOffset() < requestObject.getCount()){
			onLoadMore();
		}
		txtRatedHottie.setText("Rated Hottie : "+ratedHottie);
		myAppAdapter.notifyDataSetChanged();
		if(dataObject instanceof  Product)
		{
			Product product = (Product) dataObject;
			if(!ScoreManger.getInstance().getHotList().contains(product.getProductId()))
			{
				ScoreManger.getInstance().addToHotList(""+product.getProductId());
			}
		}
	}
	/**
	 * Changes the frame behind the deck to match how many items remain in the adapter.
	 */
	@Override
	public void onAdapterAboutToEmpty(int itemsInAdapter) {
		changeCardFrame(itemsInAdapter);
	}
	/**
	 * Hides the selected card's background and fades in one swipe indicator. Example: a scroll of
	 * -0.4 gives the right indicator alpha 0.4 and the left indicator 0, and a positive scroll
	 * does the reverse.
	 */
	@Override
	public void onScroll(float scroll) {
		View selectedView = flingContainer.getSelectedView();
		View item_swipe_right_indicator = null,item_swipe_left_indicator=null;
		if(selectedView!=null)
		{
			selectedView.findViewById(R.id.background).setAlpha(0);
			item_swipe_right_indicator = selectedView.findViewById(R.id.item_swipe_right_indicator);
			item_swipe_left_indicator = selectedView.findViewById(R.id.item_swipe_left_indicator);
		}
		
		if(item_swipe_right_indicator!=null)
		{
			item_swipe_right_indicator.setAlpha(scroll < 0 ? -scroll : 0);
		}
		if(item_swipe_left_indicator!=null)
		{
			item_swipe_left_indicator.setAlpha(scroll > 0 ? scroll : 0);
		}
	}
	 /**
	  * Three or more cards, or zero, use shape2, two use shape3 and one uses shape4. setBackground
	  * exists only from Jelly Bean on, so older devices use setBackgroundDrawable.
	  */
	 private void changeCardFrame(int arraySize) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			if (arraySize >= 3) {
				rlCardFrameContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape2));

			} else if (arraySize == 2) {
				rlCardFrameContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape3));

			} else if (arraySize == 1) {
				rlCardFrameContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));

			} else {
				rlCardFrameContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape2));
			}
		} else {
			if (arraySize >= 3) {
				rlCardFrameContainer.setBackground(getResources().getDrawable(R.drawable.shape2));
			} else if (arraySize == 2) {
				rlCardFrameContainer.setBackground(getResources().getDrawable(R.drawable.shape3));
			} else if (arraySize == 1) {
				rlCardFrameContainer.setBackground(getResources().getDrawable(R.drawable.shape4));
			} else {
				rlCardFrameContainer.setBackground(getResources().getDrawable(R.drawable.shape2));
			}
		}
	}
	}
	private class MyAppAdapter extends BaseAdapter {
		public List<Product> productList;

		/**
		 * Keeps the passed list itself, not a copy, so removals made through arrProduct show up in
		 * getCount and getView.
		 */
		private MyAppAdapter(List<Product> apps) {
			this.productList = apps;
		}

		public void setProductList(List<Product> productList){
			this.productList = productList;
		}

		@Override
		public int getCount() {
			return productList.size();
		}

		@Override
		public Object getItem(int position) {
			return productList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the holder stored in the view tag when a view is recycled and inflates a new one
		 * otherwise. Either way, it stores the holder in the static viewHolder, which
		 * removeBackground uses.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			try {
				if (rowView != null) {
					viewHolder = (ViewHolder) rowView.getTag();
				} else {
					rowView = getActivity().getLayoutInflater().inflate(R.layout.hot_not_item, parent, false);
					// configure view holder
					viewHolder = new ViewHolder();
					viewHolder.txtData = (TextView) rowView.findViewById(R.id.bookText);
					viewHolder.background = (FrameLayout)rowView.findViewById(R.id.background);
					viewHolder.cardImage = (ImageView)rowView.findViewById(R.id.cardImage);
					viewHolder.txtData.setTypeface(FontTypefaceUtils.getNotoSansLight(getActivity()));
					rowView.setTag(viewHolder);
				}
				viewHolder.txtData.setText(""+productList.get(position).getDisplayName());
				// Loads only the first image of the product. A missing image list or any other
				// failure is caught, and the row is returned without the image.
				Glide.with(getActivity()).load(productList.get(position).getImages().get(0).getUrl()).into(viewHolder.cardImage);
             }
            catch (Exception e)
            {
				e.printStackTrace();
			}
			 return rowView;
		}
	}
}
