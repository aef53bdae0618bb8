/*
 * Shows a grid of category tiles passed in through the starting Intent. On a tap it records where
 * the user came from in BaseApplication's static source fields, then opens
 * ShowMoreCategoryActivity for the tapped tile's first facet. The tile list, index and
 * navigationId are read once in onCreate and read again by the click listener.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.adapter.AllCategoryAdapter;
import com.zalmevik.sdk.domain.TilesNew;
import com.lsarah.utils.SystemBarTintManager;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;

/**
 * 更多分类页面
 *
 */
public class AllCategoryActivity extends AutoLayoutActivity {

	private GridView categoryGv;

	private AllCategoryAdapter adapter;

	private ArrayList<TilesNew> categoryNames;
	
	private int index;

	private int navigationId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarTintManager.setContentView(this,
				R.layout.activity_all_category, getResources().getColor(
						R.color.color_title_bar));
		// The Intent must carry extras, because getExtras() on an Intent with none returns null
		// and the next line would throw.
		Bundle bundle = getIntent().getExtras();
		categoryNames = (ArrayList<TilesNew>) bundle
				.getSerializable("CATEGROY_NAMES");
		index = bundle.getInt("index", 0);
		navigationId = bundle.getInt("navigationId", 0);

		categoryGv = (GridView) findViewById(R.id.gv_categorys);
		adapter = new AllCategoryAdapter(categoryNames);
		categoryGv.setAdapter(adapter);
		categoryGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				
				BaseApplication.sSourceId = navigationId + "";
				BaseApplication.sSourceType = 1002;
				// The message joins this screen's index with the tapped tile's own index.
				BaseApplication.sSourceMessage = index + ","
						+ categoryNames.get(position).getIndex();	//"1,23"
				
				Intent i = new Intent(parent.getContext(),
						ShowMoreCategoryActivity.class);
				Bundle args = new Bundle();
				// Only facet 0 is used, so every tile must have at least one facet or this line
				// throws.
				args.putString(
						"CID",
						categoryNames.get(position).getFacets()[0].getId());
				args.putString(
						"TITLE",
						categoryNames.get(position).getFacets()[0].getTitle());
				i.putExtras(args);
				parent.getContext().startActivity(i);
			}
		});

	}

	public void goBack(View v) {
		onBackPressed();
	}

}
