/*
 * Shows one role poster. getNewInstance stores a FigureDefinition.DefinitionEntity in the fragment
 * arguments under "figure", and onCreateView reads it back to load that entity's poster URL into
 * an image view.
 */
package com.zalmevik.hicloud.edca.mobile.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.sdk.domain.FigureDefinition;

public class RoleItemFragment extends Fragment {


    /**
     * Build the fragment with this factory rather than the constructor, because onCreateView reads
     * the entity from the arguments, which the framework restores when it recreates the fragment.
     */
    public static RoleItemFragment getNewInstance(FigureDefinition.DefinitionEntity roleName) {
        RoleItemFragment fragment = new RoleItemFragment();
        // Supply the figure definition as an argument.
        Bundle args = new Bundle();
        args.putSerializable("figure", roleName);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.role_item_image, container, false);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.role_item_img);

        // If the fragment was not built through getNewInstance, getArguments() is null and this
        // line throws a NullPointerException.
        FigureDefinition.DefinitionEntity role = (FigureDefinition.DefinitionEntity) getArguments().getSerializable("figure");
        String roleName=role.getName();
        Log.i("RoleItemFragment", "rolename="+roleName);
        String rolePostUrl=role.getPostUrl();
        Log.i("RoleItemFragment", "rolePostUrl="+rolePostUrl);

        BaseApplication.loadImage(getContext(), imageView, role.getPostUrl(), R.drawable.role_xueqian_pic);

        // Returning false leaves the touch unconsumed, so other handlers and parent views still
        // receive the event; this listener only logs.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("RoleItemFragment", "go to Role Setting ");
                return false;
            }
        });

        return rootView;

    }


}
