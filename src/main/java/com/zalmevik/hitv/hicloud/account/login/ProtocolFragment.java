/*
 * Shows the registration agreement: a title from a string resource, the full text of the raw
 * resource contract decoded as UTF-8, a scroll view whose background shows whether it has focus,
 * and a close button that pops the back stack.
 */
package com.zalmevik.hitv.hicloud.account.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.util.MyLog;

import java.io.IOException;
import java.io.InputStream;

public class ProtocolFragment extends Fragment{
	private static final String TAG = "ProtocolFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mBaseView = inflater.inflate(R.layout.protocol_view, container, false);
		((TextView)mBaseView.findViewById(R.id.protocol_title)).setText(R.string.register_protocol_title);
		TextView content = (TextView)mBaseView.findViewById(R.id.protocol_content);
		
		// 协议内容从raw资源文件中读取
		InputStream in = null;
		try {
			in = getResources().openRawResource(R.raw.contract);
			// The buffer is sized from available() and filled with a single read. An IOException
			// is only printed, and the content view then keeps its layout text.
			byte [] buffer = new byte[in.available()];
			in.read(buffer);
			content.setText(new String(buffer, "UTF-8"));
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
        // 点击焦点变化
		final ScrollView mScrollView = (ScrollView) mBaseView.findViewById(R.id.contract_scroll);
    	// Swaps the scroll view background between the focused and normal drawables so the user
    	// can see which element has focus.
    	mScrollView.setOnFocusChangeListener(new View.OnFocusChangeListener()
    	{
    		@Override
    		public void onFocusChange(View view, boolean arg1)
    		{
    			if(arg1)
    			{
    				mScrollView.setBackgroundResource(R.drawable.content_back_fouces);
    			}
    			else
    			{
    				mScrollView.setBackgroundResource(R.drawable.content_back);
    			}
    		}
    		
    		
    	});
		
		
		
		Button mClose = (Button) mBaseView.findViewById(R.id.btn_close);
        mClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MyLog.d(TAG, view.getClass().getName());
                // popBackStackImmediate removes this fragment right away and returns to the screen
                // that added it.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                
            }
        });

        // Gives the root view focus when the screen first opens.
        mBaseView.requestFocus();
		return mBaseView;
	}
}
