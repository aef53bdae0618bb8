/*
 * Builds a tab strip of text titles above a HisenseViewPager, with an underline cursor under the
 * selected title. The constructor inflates the layout and applies the styled bar height, colors
 * and text size. initData must then run once: it creates one TextView per category, sizes the
 * strip, attaches the adapter and listens for page changes. Tapping a title moves the pager, and
 * each selected page goes through refreshCategoryStatus. That method recolors the titles and,
 * after a short delay so layout has settled, scrolls the strip and moves the cursor under the
 * chosen title.
 */
package com.zalmevik.hicloud.edca.mobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.adapter.HisenseFragmentPagerAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class HisenseViewPagerWithTitle extends LinearLayout{
	/**
	 * Set by refreshCategoryStatus and read later by its delayed runnable; stays null until a
	 * position that matches a title has been refreshed.
	 */
	private TextView selectedCategoryTv;
	/**
	 * Index i holds the title for pager page i, because initData appends in category order and the
	 * click listener uses the same index.
	 */
	private ArrayList<TextView> categoryNameTvs=new ArrayList<TextView>();
	private HorizontalScrollView categoryNamesHsv;
	private LinearLayout categoryNamesLl;
	private HisenseViewPager classMainVp;
	private ImageView showMoreCategoryIv;
	private View centerLine;
	private View categoryCursor;
	private static int startLeft;
	private static int startRight;
	private int mTextColorSelected;
	private int mTextColorUnSelected;
	private int mTextSize;

	public HisenseViewPagerWithTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.hisense_viewpager_with_title, this);
		setOrientation(VERTICAL);
		categoryNamesHsv=(HorizontalScrollView) this.findViewById(R.id.hsv_category_names_container);
		categoryNamesLl=(LinearLayout) this.findViewById(R.id.ll_category_names);
		showMoreCategoryIv=(ImageView) this.findViewById(R.id.iv_show_categorys);
		// The show-more icon is 72 by 72 design units, with the size and margins scaled through
		// AutoUtils.getPercentWidthSize.
		LinearLayout.LayoutParams showMoreCategoryParams=new LinearLayout.LayoutParams(AutoUtils.getPercentWidthSize(72), AutoUtils.getPercentWidthSize(72));
		showMoreCategoryParams.rightMargin=AutoUtils.getPercentWidthSize(48);
		showMoreCategoryParams.leftMargin=AutoUtils.getPercentWidthSize(18);
		showMoreCategoryParams.gravity=Gravity.CENTER_VERTICAL;
		showMoreCategoryIv.setLayoutParams(showMoreCategoryParams);
		try {
			TypedArray t =getContext().obtainStyledAttributes(attrs,R.styleable.TitleViewPager);
			// Attributes are read by index within the TitleViewPager styleable: 0 bar height, 1
			// bar color, 2 text size, 3 selected color, 4 unselected color. The default height of
			// 105 and default size of 50 are later scaled through AutoUtils.
			int titleBarHeight=t.getInteger(0, 105);
			int titleBarColor=t.getColor(1, getResources().getColor(R.color.color_title_bar));
			mTextColorSelected=t.getColor(3, getResources().getColor(R.color.color_title_selected));
			mTextColorUnSelected=t.getColor(4, getResources().getColor(R.color.color_title_normal));
			mTextSize=t.getInteger(2, 50);
			t.recycle();
			LinearLayout.LayoutParams scrollContainerParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AutoUtils.getPercentWidthSize(titleBarHeight));
			this.findViewById(R.id.ll_sv_container).setLayoutParams(scrollContainerParams);
			this.findViewById(R.id.ll_sv_container).setBackgroundColor(titleBarColor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		classMainVp=(HisenseViewPager) findViewById(R.id.vp_class_main);
		centerLine=findViewById(R.id.v_center_line);
		// The divider under the strip is forced to a height of exactly 1 pixel.
		LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		centerLine.setLayoutParams(params);
		categoryCursor=this.findViewById(R.id.v_cursor);
		categoryNamesHsv.setSmoothScrollingEnabled(true);
		// Hidden here; initData decides its final visibility.
		showMoreCategoryIv.setVisibility(View.GONE);
	}
	
	public void initData(String[] categoryNames,final HisenseFragmentPagerAdapter adapter,int totalTitleWidth,boolean showMoreCategory,OnClickListener showMoreClickListener){
		showMoreCategoryIv.setVisibility(categoryNames.length>0?View.VISIBLE:View.GONE);
		showMoreCategoryIv.setVisibility(showMoreCategory?View.VISIBLE:View.GONE);
		showMoreCategoryIv.setOnClickListener(showMoreClickListener);
		int totalWidth=0;
		for(int i=0;i<categoryNames.length;i++){
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
			// The loop index is copied into a final local so each click listener keeps its own
			// page number.
			final int index=i;
			TextView titleTv=new TextView(getContext());
			titleTv.setText(categoryNames[i]);
			titleTv.setGravity(Gravity.CENTER);
			titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(mTextSize));
			// Each title is as wide as its text plus 60 scaled units of padding. For example, four
			// glyphs of 20.2 px each round up to 21 each, giving 84 plus the padding.
			params.width=getTextWidth(titleTv.getPaint(),categoryNames[i])+AutoUtils.getPercentWidthSize(60);
			totalWidth+=params.width;
			titleTv.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					classMainVp.setCurrentItem(index,true);
				}
			});
			titleTv.setLayoutParams(params);
			categoryNameTvs.add(titleTv);
			categoryNamesLl.addView(titleTv);
		}
		LayoutParams params=new LayoutParams(totalWidth,LayoutParams.MATCH_PARENT);
		// When all titles fit in totalTitleWidth, they get weight 1 and the strip takes the full
		// given width so the titles fill it. Otherwise the strip keeps the summed width and
		// scrolls. For example, a total of 600 against 1080 makes the strip 1080 wide.
		if(totalWidth<=totalTitleWidth){
			for (TextView tv : categoryNameTvs) {
				LinearLayout.LayoutParams params2=(LinearLayout.LayoutParams) tv.getLayoutParams();
				params2.weight=1.0f;
				params2.width=LayoutParams.MATCH_PARENT;
			}
			params.width=totalTitleWidth;
		}
		categoryNamesLl.setLayoutParams(params);
		
		// The first title is highlighted before the adapter is set, matching the pager's initial
		// page 0.
		refreshCategoryStatus(0);
		classMainVp.setAdapter(adapter);
		classMainVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int item) {
				refreshCategoryStatus(item);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int newState) {}
			
		});
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// After 250 ms, the highlight is applied again for the pager's current item, but only once
		// the pager has child views. This places the cursor after the view is attached and laid
		// out.
		classMainVp.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(classMainVp.getChildCount()>0){
					refreshCategoryStatus(classMainVp.getCurrentItem());
				}
			}
		}, 250);
	}
	
	public void setSelectedPosition(int position){
		// Skipped when the position is already current, which avoids a redundant smooth scroll.
		// The page listener set in initData then updates the titles.
		if (position!=classMainVp.getCurrentItem()){
			classMainVp.setCurrentItem(position, true);
		}
	}
	
	/**
	 * If position matches no title, every title turns unselected and selectedCategoryTv keeps its
	 * earlier value.
	 */
	private void refreshCategoryStatus(int position){
		for(int i=0;i<categoryNameTvs.size();i++){
			if(position==i){
				selectedCategoryTv=categoryNameTvs.get(i);
			}
			categoryNameTvs.get(i).setTextColor(i==position?mTextColorSelected:mTextColorUnSelected);
		}
		// The scrolling and cursor work waits 200 ms so that title positions are measured before
		// they are read.
		categoryCursor.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(selectedCategoryTv==null){
					return;
				}
				Rect r=new Rect();
				selectedCategoryTv.getGlobalVisibleRect(r);
				int rectLeft=r.left;
				int rectRight=r.right;
				// The title's on-screen center is compared with half the pager width. For example,
				// a title spanning 700 to 900 has center 800; with a 1080-wide pager the strip
				// scrolls by 800 minus 540, which is 260.
				int center=(rectRight+rectLeft)/2;
				if(center!=classMainVp.getWidth()/2){
					categoryNamesHsv.smoothScrollBy(center-classMainVp.getWidth()/2, 0); 
				}
				int bottom=(int) categoryCursor.getBottom();
				// The cursor keeps its laid-out bottom edge and is redrawn 4 scaled units tall,
				// spanning the title's left and right within the strip.
				int top=bottom-AutoUtils.getPercentWidthSize(4);
				int left=selectedCategoryTv.getLeft();
				int right=selectedCategoryTv.getRight();
				categoryCursor.layout(left, top, right, bottom);
				startLeft=left;
				startRight=right;
			}
		}, 200);
	}
	
	public int getCurrentItem(){
		return classMainVp.getCurrentItem();
	}
	
	public HisenseViewPager getClassMainVp(){
		return classMainVp;
	}
	
	/**
	 * Sums each character's width rounded up, so the result is never below the true text width.
	 * For example, widths 10.2 and 10.2 give 22. A null or empty text gives 0.
	 */
	private int getTextWidth(Paint paint, String text) {
		int result = 0;
		if (text != null && text.length() > 0) {
			int len = text.length();
			float[] widths = new float[len];
			paint.getTextWidths(text, widths);
			for (int j = 0; j < len; j++) {
				result += (int) Math.ceil(widths[j]);
			}
		}
		return result;
	}
}
