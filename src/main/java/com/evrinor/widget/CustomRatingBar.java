/*
 * Shows five star ImageViews inflated from one of two layouts and keeps a rating in half-star
 * steps. The attribute constructor reads the large-layout flag, inflates, then wires every star to
 * onClick. A click on star n calls setSelectedStarCount(n). That method and setRating both pick
 * light, half or dark images and store the matching rating. The clickEnabled flag gates every such
 * update, programmatic ones included. The one-argument constructor neither inflates nor assigns
 * the star fields.
 */
package com.evrinor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrinor.R;

/******************************************************
 * Custom RatingBar View
 *
 *****************************************************/

public class CustomRatingBar extends RelativeLayout implements View.OnClickListener
{
    private View layoutView;
    private ImageView star1, star2, star3, star4, star5;
    /**
     * This holds the normalized value last applied by setSelectedStarCount. It starts at 5
     * regardless of which images the layout XML shows.
     */
    private float rating = 5;
    private boolean clickEnabled = true;
    /**
     * This flag is read only by inflateLayout, which runs only from the attribute constructor.
     */
    private boolean largeLayout = false;


    public CustomRatingBar(Context context)
    {
        super(context);
    }

    public CustomRatingBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Index 0 is the first attribute of the CustomRatingBar styleable. The array is recycled
        // right after the read, because it must not be used once returned.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar);
        largeLayout = ta.getBoolean(0, false);
        ta.recycle();

        // Inflation must come first, since it assigns the star fields that setStarClickListeners
        // dereferences.
        inflateLayout(context);
        setStarClickListeners();
    }

    private void inflateLayout(Context context)
    {
        if(largeLayout)
            layoutView = LayoutInflater.from(context).inflate(R.layout.my_ratingbar_large, null);
        else
            layoutView = LayoutInflater.from(context).inflate(R.layout.my_ratingbar, null);

        // Both layouts must define iv_star1 through iv_star5, or these lookups return null and
        // listener setup fails.
        this.star1 = (ImageView)layoutView.findViewById(R.id.iv_star1);
        this.star2 = (ImageView)layoutView.findViewById(R.id.iv_star2);
        this.star3 = (ImageView)layoutView.findViewById(R.id.iv_star3);
        this.star4 = (ImageView)layoutView.findViewById(R.id.iv_star4);
        this.star5 = (ImageView)layoutView.findViewById(R.id.iv_star5);

        // The layout is inflated with a null parent, so it has no layout params of its own.
        // Wrap-content params are supplied here when it is added.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(layoutView, layoutParams);
    }

    private void setStarClickListeners()
    {
        this.star1.setOnClickListener(this);
        this.star2.setOnClickListener(this);
        this.star3.setOnClickListener(this);
        this.star4.setOnClickListener(this);
        this.star5.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // The view id identifies the star, and ids not listed are ignored. A click therefore
        // always sets a whole-number rating from 1 to 5.
        switch (view.getId())
        {
            case R.id.iv_star1:
                setSelectedStarCount(1);
                break;
            case R.id.iv_star2:
                setSelectedStarCount(2);
                break;
            case R.id.iv_star3:
                setSelectedStarCount(3);
                break;
            case R.id.iv_star4:
                setSelectedStarCount(4);
                break;
            case R.id.iv_star5:
                setSelectedStarCount(5);
                break;
        }
    }


    /**
     * This reports the inflated child's width, which is 0 until a layout pass has measured it.
     */
    public int getRatingBarWidth()
    {
        return layoutView.getWidth();
    }

    /**
     * Splits the float's decimal string into integer and fraction digits, then maps them to
     * images. For example, 3.5f gives "3.5", parts 3 and 5, and three light stars, one half and
     * one dark, with rating 3.5. Any nonzero fraction counts as a half: 2.25f gives parts 2 and
     * 25, so rating 2.5. An integer part outside 0 to 5 matches no case, leaving images and rating
     * unchanged.
     */
    private void setSelectedStarCount(float itemCount)
    {
        int firstPart = 0;
        int secondPart = 0;

        String[] separated = String.valueOf(itemCount).split("\\.");

        // For ordinary floats String.valueOf always includes a decimal point, e.g. 5.0f becomes
        // "5.0". That gives two parts here.
        if(separated.length > 0)
        {
            firstPart = Integer.parseInt(separated[0]);
            secondPart = Integer.parseInt(separated[1]);
        }

        // When clicks are disabled, setRating is blocked too, so a display-only bar must be given
        // its rating before clicks are disabled.
        if(getClickEnabled())
        {
            switch (firstPart) {
                case 1:
                    if (secondPart > 0) {
                        this.star1.setImageResource(R.drawable.star_light);
                        this.star2.setImageResource(R.drawable.star_half);
                        this.star3.setImageResource(R.drawable.star_dark);
                        this.star4.setImageResource(R.drawable.star_dark);
                        this.star5.setImageResource(R.drawable.star_dark);
                        // The stored rating is the normalized half-step value, not the caller's
                        // input.
                        rating = 1.5f;
                    } else {
                        this.star1.setImageResource(R.drawable.star_light);
                        this.star2.setImageResource(R.drawable.star_dark);
                        this.star3.setImageResource(R.drawable.star_dark);
                        this.star4.setImageResource(R.drawable.star_dark);
                        this.star5.setImageResource(R.drawable.star_dark);
                        rating = 1;
                    }
                    break;
                case 2:
                    if (secondPart > 0) {
                        this.star1.setImageResource(R.drawable.star_light);
                        this.star2.setImageResource(R.drawable.star_light);
                        this.star3.setImageResource(R.drawable.star_half);
                        this.star4.setImageResource(R.drawable.star_dark);
                        this.star5.setImageResource(R.drawable.star_dark);
                        rating = 2.5f;
                    } else {
                        this.star1.setImageResource(R.drawable.star_light);
                        this.star2.setImageResource(R.drawable.star_light);
                        this.star3.setImageResource(R.drawable.star_dark);
                        this.star4.setImageResource(R.drawable.star_dark);
                        this.star5.setImageResource(R.drawable.star_dark);
                        rating = 2;
                    }
                    break;
                case 3:
                    if (secondPart > 0) {
                        this.star1.setImageResource(R.drawable.star_light);
                        this.star2.setImageResource(R.drawable.star_light);
                        this.star3.setImageResource(R.drawable.star_light);
                        this.star4.setImageResource(R.drawable.star_half);
                        this.star5.setImageResource(R.drawable.star_dark);
                        rating = 3.5f;
                    } else {
                        this.star1.setImageResource(R.drawable.star_light);
                        this.star2.setImageResource(R.drawable.star_light);
                        this.star3.setImageResource(R.drawable.star_light);
                        this.star4.setImageResource(R.drawable.star_dark);
                        this.star5.setImageResource(R.drawable.star_dark);
                        rating = 3;
                    }
                    break;
                case 4:
                    if (secondPart > 0) {
                        this.star1.setImageResource(R.drawable.star_light);
                        this.star2.setImageResource(R.drawable.star_light);
                        this.star3.setImageResource(R.drawable.star_light);
                        this.star4.setImageResource(R.drawable.star_light);
                        this.star5.setImageResource(R.drawable.star_half);
                        rating = 4.5f;
                    } else {
                        this.star1.setImageResource(R.drawable.star_light);
                        this.star2.setImageResource(R.drawable.star_light);
                        this.star3.setImageResource(R.drawable.star_light);
                        this.star4.setImageResource(R.drawable.star_light);
                        this.star5.setImageResource(R.drawable.star_dark);
                        rating = 4;
                    }
                    break;
                // Case 5 ignores the fraction, so 5.5f shows five light stars and stores 5.
                case 5:
                    this.star1.setImageResource(R.drawable.star_light);
                    this.star2.setImageResource(R.drawable.star_light);
                    this.star3.setImageResource(R.drawable.star_light);
                    this.star4.setImageResource(R.drawable.star_light);
                    this.star5.setImageResource(R.drawable.star_light);
                    rating = 5;
                    break;
                // Case 0 covers values below 1. For example, 0.3f shows a half first star and
                // stores 0.5, while 0.0f darkens all five.
                case 0:
                    if (secondPart > 0) {
                        this.star1.setImageResource(R.drawable.star_half);
                        this.star2.setImageResource(R.drawable.star_dark);
                        this.star3.setImageResource(R.drawable.star_dark);
                        this.star4.setImageResource(R.drawable.star_dark);
                        this.star5.setImageResource(R.drawable.star_dark);
                        rating = 0.5f;
                    } else {
                        this.star1.setImageResource(R.drawable.star_dark);
                        this.star2.setImageResource(R.drawable.star_dark);
                        this.star3.setImageResource(R.drawable.star_dark);
                        this.star4.setImageResource(R.drawable.star_dark);
                        this.star5.setImageResource(R.drawable.star_dark);
                        rating = 0;
                    }
                    break;
            }
        }
    }

    public void setRating(float rating)
    {
        // Goes through the same gated path as clicks, so rounding and the clickEnabled check apply
        // equally.
        setSelectedStarCount(rating);
    }

    public float getRating()
    {
        return this.rating;
    }

    public void setClickEnabled(boolean clickEnabled)
    {
        this.clickEnabled = clickEnabled;
    }

    public boolean getClickEnabled()
    {
        return this.clickEnabled;
    }

    public void setLargeLayout(final boolean isLargeLayout)
    {
        // Only the flag changes here. No re-inflation happens, so the star views already shown
        // stay as they are.
        this.largeLayout = isLargeLayout;
        invalidate();
    }
}
