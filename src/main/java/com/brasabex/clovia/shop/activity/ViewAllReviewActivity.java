/*
 * Shows every review of one product in a scrolling list under a toolbar that carries a logo image.
 * onCreate reads the ProductReviews object and the SKU from the launching intent, sets the header
 * text and hands the review list to an inner adapter. enableToolBarLogo loads the logo from a URL
 * kept in preferences and animates the toolbar into place. The adapter binds each review's name,
 * headline and comment, plus a five-star rating built from full and half star images.
 */
package com.brasabex.clovia.shop.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.model.response.ProductReview;
import com.brasabex.clovia.shop.model.response.ProductReviews;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;

import java.util.List;

public class ViewAllReviewActivity extends AppCompatActivity {
    private RecyclerView recyclerView;

    private ReviewAdaptor mAdapter;


    ProductReviews productReviews;
    TextView txtSku;

    protected SharedPreferences sharedpreferences;
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_all_activity);
        // Opens the private MyPrefs file only if the field has not already been set.
        if (sharedpreferences == null) {
            sharedpreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        }
        toolbar = findViewById(R.id.toolbar);
        txtSku = findViewById(R.id.txtSku);
        txtSku.setTypeface(FontTypefaceUtils.getNotoSansRegular(ViewAllReviewActivity.this));

        setSupportActionBar(toolbar);
        // Must follow setSupportActionBar, because enableToolBarLogo dereferences
        // getSupportActionBar() and the toolbar field.
        enableToolBarLogo();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);

        // The mylist extra is required, because productReviews.getReviews() is called below
        // without a null check.
        productReviews = (ProductReviews) getIntent().getSerializableExtra("mylist");
        String sku =getIntent().getStringExtra("sku");
        // A missing sku extra is concatenated as the text null.
        txtSku.setText("Displaying all reviews for "+sku);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // The adapter stores the list it is given as is and reads it on every bind and count.
        mAdapter = new ReviewAdaptor(productReviews.getReviews());


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Fetches the logo URL through MySharedPrefrence, hides the title text in favour of the logo
     * view, and loads the image with Glide at high priority.
     */
    public void enableToolBarLogo() {
        MySharedPrefrence sharedPrefrenceUtil = new MySharedPrefrence();
        String imageUrl = sharedPrefrenceUtil.getCloviaAppUrl(ViewAllReviewActivity.this);
        ImageView cloviaLogo = (ImageView) toolbar.findViewById(R.id.clovia_logo);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        cloviaLogo.setVisibility(View.VISIBLE);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.priority(Priority.HIGH);
        Glide.with(ViewAllReviewActivity.this).setDefaultRequestOptions(requestOptions).load(imageUrl).into(cloviaLogo);
        if (toolbar != null) {
            // Slides the toolbar back to its resting position over 300 ms on a decelerating curve,
            // and shows the action bar once the animation ends.
            toolbar.animate()
                    .translationY(0)
                    .setDuration(300L)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (getSupportActionBar() != null)
                                getSupportActionBar().show();
                        }
                    })
                    .setInterpolator(new DecelerateInterpolator(2.f))
                    .start();
        }
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * This method specify the task to be done when items are clicked on Toolbar
     *
     * @param item : menu item
     * @return : boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every toolbar item, the up arrow included, closes the screen, and returning true marks
        // the selection as handled.
        onBackPressed();
        return true;
    }





    private class ReviewAdaptor extends RecyclerView.Adapter<ReviewAdaptor.MyViewHolder> {

        private List<ProductReview> reviewList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtUserName, txtHeadline, txtComment;
            ImageView imgStars[]=new ImageView[5];
            int starsImageID[]={R.id.imgStar1,R.id.imgStar2,R.id.imgStar3,R.id.imgStar4,R.id.imgStar5};
            /**
             * Holds each star's drawable from the inflated layout. It is captured once so that
             * binding can restore the empty look on recycled rows.
             */
            Drawable emptyStars[]=new Drawable[5];


            public MyViewHolder(View view) {
                super(view);

                txtUserName = (TextView) view.findViewById(R.id.txtUserName);
                txtHeadline = (TextView) view.findViewById(R.id.txtHeadline);
                txtComment = (TextView) view.findViewById(R.id.txtComment);

                // Star i is looked up by starsImageID[i], so index 0 is imgStar1 and index 4 is
                // imgStar5.
                for(int i=0;i<5;i++){
                    imgStars[i] = (ImageView) view.findViewById(starsImageID[i]);
                    emptyStars[i] = imgStars[i].getDrawable();
                }


            }
        }


        public ReviewAdaptor(List<ProductReview> reviewList) {
            this.reviewList = reviewList;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.review, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            ProductReview review = reviewList.get(position);

            String publicName=review.getPublicName();
            // A null, empty or whitespace-only name is shown as anonymous.
            if (publicName == null || publicName.trim().length()==0){
                publicName="anonymous";
            }

            holder.txtUserName.setText(publicName);
            holder.txtHeadline.setText(review.getHeadline());
            holder.txtComment.setText(review.getComment());

            holder.txtUserName.setTypeface(FontTypefaceUtils.getNotoSansRegular(ViewAllReviewActivity.this));
            holder.txtHeadline.setTypeface(FontTypefaceUtils.getNotoSansBold(ViewAllReviewActivity.this));
            holder.txtComment.setTypeface(FontTypefaceUtils.getNotoSansRegular(ViewAllReviewActivity.this));


            // Full stars for the whole part of the rating, a half star for any remainder
            final double no = Math.floor(review.getRating());
            // The stars are reset first because a recycled holder still shows the stars of the row
            // it last bound.
            for (int i = 0; i < 5; i++) {
                holder.imgStars[i].setImageDrawable(holder.emptyStars[i]);
            }
            // Example: rating 3.5 gives no = 3, so stars 0 to 2 become full, 3.5 > 3 marks star 3
            // half full, and star 4 stays empty. Rating 5 fills all five stars, and the half-star
            // branch is skipped because 5 is not greater than 5.
            for (int i = 0; i < no; i++) {
                holder.imgStars[i].setImageResource(R.drawable.star_red_full);
            }
            if((review.getRating()>no))
                holder.imgStars[(int)no].setImageResource(R.drawable.star_red_half_full);


        }

        @Override
        public int getItemCount() {
            // The row count is the size of the list passed in from onCreate.
            return reviewList.size();
        }
    }
}
