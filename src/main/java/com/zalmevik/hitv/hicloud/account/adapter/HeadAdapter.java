/*
 * Supplies rows for a list of PicInfo items: setList swaps in the list, and getView inflates
 * pic_item and loads each picture URL with Glide, turning the result into a bitmap that
 * ViewUtil.toRoundCorner rounds before display. The context is cast to Activity, so it must be one
 * for images to load. setList only replaces the reference; the view refreshes when
 * notifyDataSetChanged is called.
 */
package com.zalmevik.hitv.hicloud.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.util.ViewUtil;
import com.zalmevik.hitv.hicloud.bean.account.PicInfo;

import java.util.List;

public class HeadAdapter extends BaseAdapter {

	private Context context;

	public HeadAdapter(Context context) {
		this.context = context;

	}

	/**
	 * Null counts as empty: getCount gives 0 and getItem gives null.
	 */
	private List<PicInfo> infos = null;

	@Override
	public int getCount() {
		if (null == infos) {
			return 0;
		}
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		if (null == infos) {
			return null;
		}
		return infos.get(position);
	}

	public void setList(List<PicInfo> infos) {
		this.infos = infos;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static final class ViewHolder {

		ImageView img;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (null == infos) {
			return null;
		}

		// A new row is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.pic_item,
				parent, false);

		final ImageView img = (ImageView) view.findViewById(R.id.head_img);

		final String url = infos.get(position).getPicUrl();
		// With a null or empty URL the row keeps the image from its layout.
		if (!TextUtils.isEmpty(url)) {
			try {
				// Loading is skipped for a finishing activity; a context that is not an Activity
				// throws here and the outer catch leaves the image unloaded.
				if (!((Activity) context).isFinishing()) {
					Glide.with(context)
							.load(url)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(new GlideDrawableImageViewTarget(img) {
								@Override
								public void onResourceReady(
										GlideDrawable drawable,
										GlideAnimation<? super GlideDrawable> animation) {
									Bitmap bitmap = null;
									
									// Compares the last four characters, so "pics/a.gif" takes the
									// GIF branch and "pics/a.png" does not.
									if (".gif".equals(url.substring(
											url.length() - 4, url.length()))) {
										// If a .gif URL decodes as a still image the cast fails
										// and the catch falls back to its plain bitmap.
										try {
											GifDrawable gif = (GifDrawable) drawable
													.getCurrent();
											if (null != gif) {
												bitmap = gif.getFirstFrame();
											}
										} catch (Exception e) {
											GlideBitmapDrawable bitmapDrawable = (GlideBitmapDrawable) drawable
													.getCurrent();
											if (null != bitmapDrawable) {
												bitmap = bitmapDrawable
														.getBitmap();
											}
										}
									} else {
										GlideBitmapDrawable glideBitmapDrawable = (GlideBitmapDrawable) drawable
												.getCurrent();
										if (null != glideBitmapDrawable) {
											bitmap = glideBitmapDrawable
													.getBitmap();
										}
									}

									// Only a GIF's first frame is shown; super is not called, so
									// when no bitmap was found the ImageView is left unchanged.
									if (null != bitmap) {
										Bitmap b = ViewUtil.toRoundCorner(bitmap);
										img.setImageBitmap(b);
									} 

								}

								// Empty, so a failed load leaves the row's default image.
								@Override
								public void onLoadFailed(Exception e,
										Drawable errorDrawable) {

								}

							});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return view;
	}

}
