/*
 * Shows a confirmation that a verification mail went to the address passed in the fragment
 * arguments under "email". Pressing the action-bar icon or the back button pops the fragment back
 * stack immediately, so the fragment must be on the back stack for either control to leave the
 * screen.
 */
package com.zalmevik.hitv.hicloud.account.customer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.util.MyLog;
import com.zalmevik.hitv.hicloud.account.util.ViewUtil;

@SuppressLint("NewApi")
public class VerifyEmailFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no arguments the address is null, and the formatting in getString then inserts the
		// text "null" into the message.
		String destEmail;
		if(getArguments() != null){
			destEmail = getArguments().getString("email");
		}else{
			destEmail = null;
		}
		
		View view = inflater.inflate(R.layout.verify_email_fragment, container, false);
		// imageView1 is both the tinted action-bar icon and the back control wired below.
		ViewUtil.setActionBarColor(getActivity(), view.findViewById(R.id.actionbar_layout), (ImageView)view.findViewById(R.id.imageView1), (TextView)view.findViewById(R.id.title));
		Button bn = (Button) view.findViewById(R.id.btn_back);
		TextView textView1 = (TextView)view.findViewById(R.id.textView1);
		
		((ImageView)view.findViewById(R.id.imageView1)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStackImmediate();
			}
		});
		textView1.setText(getString(R.string.emailsend1, destEmail));
			
		bn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyLog.d("VerifyEmail", v.getClass().getName());
					getActivity().getSupportFragmentManager().popBackStackImmediate();
			}
		});
		
		//获取焦点
		view.requestFocus();
		return view;
	}
	
}
