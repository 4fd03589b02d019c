/*
 * Shows a static contact screen with four clickable views. The screen slides up when it enters and
 * down when it leaves. onViewCreated records a screen view through AppHelper.trackScreen, binds
 * the views and makes the fragment the click listener for all four. Two views open an email
 * chooser with a preset recipient and subject. The other two open the same web page in a viewer
 * app.
 */
package com.norbebex.AppVenture.nabd.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.labo.kaji.fragmentanimations.MoveAnimation;
import com.norbebex.AppVenture.nabd.NabdApp;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.util.AppHelper;

public class ContactUsFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.contact_us_frag_ads)View ads_btn;
    @BindView(R.id.contact_us_frag_share_opinion)View opinion_btn;
    @BindView(R.id.contact_us_frag_about_ic)View icon_btn;
    @BindView(R.id.icon_btn)View icon;

    /**
     * Takes no arguments, so nothing is stored in a Bundle.
     */
    public static Fragment newInstance(){
        return new ContactUsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_us,container,false);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Both directions use MoveAnimation over 500 ms; only the direction changes with enter.
        if(enter) return MoveAnimation.create(MoveAnimation.UP, enter, 500L);
        else return MoveAnimation.create(MoveAnimation.DOWN, enter, 500L);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast assumes the application class is NabdApp; any other application class makes it
        // throw ClassCastException.
        AppHelper.trackScreen((NabdApp) getActivity().getApplication(), "تواصل معنا");
        //bind view elements
        ButterKnife.bind(this,view);

        // Must follow ButterKnife.bind, because the button fields stay null until binding assigns
        // them.
        setListeners();
    }

    private void setListeners(){
        ads_btn.setOnClickListener(this);
        opinion_btn.setOnClickListener(this);
        icon_btn.setOnClickListener(this);
        icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Matches by reference against the bound fields. A view that matches none of the four does
        // nothing.
        if(view==opinion_btn){

            Intent i = new Intent(Intent.ACTION_SEND);
            // The "message/rfc822" type asks the system for apps that handle email messages.
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, new String[] {"info@newsapp.example"});
            i.putExtra(Intent.EXTRA_SUBJECT, "شارك برأيك");
            // createChooser makes the user pick an app each time instead of using a default.
            startActivity(Intent.createChooser(i, "أرسل بريد إلكتروني"));

        }else if(view==ads_btn){

            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, new String[] {"info@newsapp.example"});
            i.putExtra(Intent.EXTRA_SUBJECT, "للدعاية و الأعلان");
            startActivity(Intent.createChooser(i, "أرسل بريد إلكتروني"));

        }else if(view==icon_btn){

            // icon_btn and icon start the same ACTION_VIEW intent for the same page.
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse("http://www.studio.example/"));
            startActivity(myIntent);

        }else if(view==icon){

            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse("http://www.studio.example/"));
            startActivity(myIntent);

        }

    }
}
