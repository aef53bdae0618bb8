/*
 * Shows a bottom-anchored, full-width dialog that lists the qualities of a Videos object in a
 * RecyclerView. The constructor applies the dialog style and calls init, which inflates the
 * layout, wires the cancel button and builds the QualityListAdapter. The caller's
 * OnQualityChangeListener goes to the adapter, and the adapter's data-change callback closes the
 * dialog, so picking an item notifies the caller and then dismisses.
 */
package com.zalmevik.hiphone.webappbase.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.adapter.QualityListAdapter;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.listener.OnDataChangedListener;

public class QualityListDialog extends Dialog implements View.OnClickListener {
    Button mNo;

    private RecyclerView mQualityRecyclerview;
    private QualityListAdapter mQualityAdapter;
    Context context;
    protected static final String TAG = "CommonDialog";

    public QualityListDialog(Context context, Videos mVideos, boolean mIsSystemVideo, QualityListAdapter.OnQualityChangeListener mlistener) {
        super(context, R.style.updateall_dialog);
        init(context,mVideos,mIsSystemVideo,mlistener);
    }

    /**
     * requestWindowFeature is accepted only before setContentView, so it has to stay ahead of the
     * inflate and setContentView calls.
     */
    public void init(Context context, Videos mVideos, boolean mIsSystemVideo, QualityListAdapter.OnQualityChangeListener mlistener) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_qualitylist_vod, null);
        setContentView(view);
        this.context = context;
        mNo = (Button) findViewById(R.id.button_cancel);
        mQualityRecyclerview = (RecyclerView) findViewById(R.id.recycler_list);
        mNo.setOnClickListener(this);
        // Returning false leaves the event unconsumed, so the click listener set above still gets
        // the tap and onClick can dismiss.
        mNo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                buttonTouch(v, event);
                return false;
            }
        });
        // When called from the constructor, the adapter field is still null, so the list is set up
        // here; if init runs again on the same dialog, the existing adapter is kept and only given
        // the new videos.
        if (mQualityAdapter==null){
            mQualityRecyclerview.setHasFixedSize(true);
            mQualityRecyclerview.setLayoutManager(new LinearLayoutManager(context));
            mQualityAdapter=new QualityListAdapter(context,mVideos,mIsSystemVideo,true);
            mQualityRecyclerview.setAdapter(mQualityAdapter);
            mQualityAdapter.setQualityChangeListener(mlistener);
            // Any data change the adapter reports closes the dialog; the type string is ignored.
            mQualityAdapter.setOnDataChangeListener(new OnDataChangedListener() {
                @Override
                public void onDataChanged(String type) {
                    QualityListDialog.this.dismiss();
                }
            });
            // Adds a divider between rows, with its thickness taken from webdemen_0_5 and its
            // colour from color_e5e5e5.
            mQualityRecyclerview.addItemDecoration(new RecyclerViewDivider(context,LinearLayoutManager.VERTICAL,context.getResources().getDimensionPixelOffset(R.dimen.webdemen_0_5), ContextCompat.getColor(context,R.color.color_e5e5e5)));
        }else {
            mQualityAdapter.setVideoInfo(mVideos);
        }

        setCanceledOnTouchOutside(true);

        // Stretches the window to the full screen width and pins it to the bottom; the inflated
        // root is also set to match the parent width so the content fills it.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });
    }
    /**
     * Gives pressed feedback: down and move set half opacity, and any other action, such as up or
     * cancel, restores full opacity.
     */
    private void buttonTouch(View v, MotionEvent event){
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                v.setAlpha(0.5f);
                break;
            default:
                v.setAlpha(1.0f);
                break;
        }
    }
    @Override
    public void onClick(View v) {
        if (v.equals(mNo)) {
            dismiss();
        }
    }


}
