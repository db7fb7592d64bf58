/*
 * Shows the services bottom sheet, whose buttons close the sheet, open AirActivity, EqActivity,
 * RouteActivity, MapActivity or OfflineActivity, or offer a way to support the app. When the view
 * is created, it requests an ad through TapsellPlus and keeps the response id. onViewCreated then
 * binds the views, applies two asset fonts and wires the click listeners. The support button
 * either opens the app's store page or, once the ad request has answered, asks in a dialog before
 * showing the ad with the stored id.
 */
package com.app.weatherclock;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

/**
 * Most view fields are filled in onViewCreated, so they are null until the view exists.
 */
public class BottomSheetFragment extends BottomSheetDialogFragment {

    public TextView txt_services_1;
    public TextView txt_services_2;
    public TextView txt_services_3;
    public TextView txt_services_4;
    public TextView txt_services_5;
    public TextView txt_services_6;
    public TextView txt_services_7;
    public TextView txt_services_8;
    public TextView txt_services_9;
    public TextView txt_services_title;

    public RelativeLayout btn_services_1;
    public RelativeLayout btn_services_2;
    public RelativeLayout btn_services_3;
    public RelativeLayout btn_services_4;
    public RelativeLayout btn_services_5;
    public RelativeLayout btn_services_6;
    public RelativeLayout btn_services_7;
    public RelativeLayout btn_services_8;
    public RelativeLayout btn_services_9;


    /**
     * Response id from the last successful ad request in onCreateView; the support dialog passes
     * it to the show call.
     */
    public String rewardedResponseId;
    public String standardBannerResponseId;
    /**
     * True between a successful ad request and the close of the shown ad; the support branch
     * offers its dialog only while this is true.
     */
    public boolean tapsell_video_loaded=false;
    public String nativeAdResponseId;

    public WeatherPrefs pref = new WeatherPrefs();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The ad is requested on every onCreateView, with the zone argument read from the string
        // preference under that key. The answer arrives asynchronously, so taps before it get the
        // loading toast. Only this request sets the flag to true, so after an ad closes, the
        // dialog is offered again only once the view is recreated.
        TapsellPlus.requestInterstitialAd(getActivity(), pref.getStringPref(getActivity().getApplicationContext(),"ending_Interstitial_tapsell_plus_1"), new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                super.response(tapsellPlusAdModel);

                tapsell_video_loaded = true;
                rewardedResponseId = tapsellPlusAdModel.getResponseId();

            }

            // A failed request is ignored: the flag stays false and the support button keeps
            // showing the loading toast.
            @Override
            public void error(@NonNull String s) {



            }
        });

        // attachToRoot is false because the dialog fragment adds the returned view to its own
        // window.
        View v = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);

        return v;
    }


    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {

        // Here getView() returns the view built in onCreateView, so the lookups below search that
        // layout. The bold face goes only on the title; the other face goes on the button labels.
        Typeface tp  = Typeface.createFromAsset(getActivity().getAssets(),
                "iransansblack.ttf");

        Typeface tp1  = Typeface.createFromAsset(getActivity().getAssets(),
                "yekan.ttf");

        btn_services_1 = (RelativeLayout) getView().findViewById(R.id.btn_services_1);
        btn_services_2 = (RelativeLayout) getView().findViewById(R.id.btn_services_2);
        btn_services_3 = (RelativeLayout) getView().findViewById(R.id.btn_services_3);
        btn_services_4 = (RelativeLayout) getView().findViewById(R.id.btn_services_4);
        btn_services_5 = (RelativeLayout) getView().findViewById(R.id.btn_services_5);
        btn_services_7 = (RelativeLayout) getView().findViewById(R.id.btn_services_7);
        btn_services_8 = (RelativeLayout) getView().findViewById(R.id.btn_services_8);
        btn_services_9 = (RelativeLayout) getView().findViewById(R.id.btn_services_9);

        txt_services_1 = (TextView) getView().findViewById(R.id.txt_services_1);
        txt_services_2 = (TextView) getView().findViewById(R.id.txt_services_2);
        txt_services_3 = (TextView) getView().findViewById(R.id.txt_services_3);
        txt_services_4 = (TextView) getView().findViewById(R.id.txt_services_4);
        txt_services_5 = (TextView) getView().findViewById(R.id.txt_services_5);
        txt_services_7 = (TextView) getView().findViewById(R.id.txt_services_7);
        txt_services_8 = (TextView) getView().findViewById(R.id.txt_services_8);
        txt_services_9 = (TextView) getView().findViewById(R.id.txt_services_9);


        txt_services_title  = (TextView) getView().findViewById(R.id.txt_services_title);
        txt_services_title.setTypeface(tp);

        txt_services_1.setTypeface(tp1);
        txt_services_2.setTypeface(tp1);
        txt_services_3.setTypeface(tp1);
        txt_services_4.setTypeface(tp1);
        txt_services_5.setTypeface(tp1);
        txt_services_7.setTypeface(tp1);
        txt_services_8.setTypeface(tp1);
        txt_services_9.setTypeface(tp1);






        // Only closes the sheet.
        btn_services_1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        dismiss();

                    }
                });



        btn_services_2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // isFromActivity=true is passed in the extras to AirActivity, as it is to
                        // EqActivity below; the route, map and offline screens get no extras.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromActivity", true);
                        Intent airActivity= new Intent(getActivity(),AirActivity.class);
                        airActivity.putExtras(bundle);
                        // Started from the fragment, so the fragment, not its activity, is the one
                        // asked for the result.
                        startActivityForResult(airActivity, 0);

                    }
                });


        btn_services_3.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {



                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromActivity", true);
                        Intent eqActivity= new Intent(getActivity(),EqActivity.class);
                        eqActivity.putExtras(bundle);
                        startActivityForResult(eqActivity, 0);

                    }
                });


        btn_services_4.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        //now switch to route Activity:
                        Intent routeActivity= new Intent(getActivity(),RouteActivity.class);
                        // Every screen here is started with request code 0, so the code alone
                        // can't tell which screen returned a result.
                        startActivityForResult(routeActivity, 0);

                    }
                });


        btn_services_5.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        //now switch to map Activity:
                        Intent mapActivity= new Intent(getActivity(),MapActivity.class);
                        startActivityForResult(mapActivity, 0);

                    }
                });


        btn_services_8.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //now switch to offline Activity:
                        Intent offlineActivity= new Intent(getActivity(),OfflineActivity.class);
                        startActivityForResult(offlineActivity, 0);
                    }
                });


        btn_services_7.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A setting of 0 sends the user to the store page; any other value takes
                        // the ad path below.
                        if (pref.getIntPref(getActivity(), "support_choise") == 0) {

                            // Connectivity is checked first, so an offline user gets a toast
                            // instead of a launch attempt.
                            if (pref.isOnline(getActivity())) {
                                try {
                                    // Uses ACTION_EDIT with the browsable category on the app's
                                    // store URI. When no installed app handles it, startActivity
                                    // throws and the catch shows the error toast.
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_EDIT);
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setData(Uri.parse("bazaar://details?id=com.app.weatherclock"));
                                    startActivity(intent);
                                } catch (Exception e) {

                                    Toast.makeText(getActivity(), "ظاهرا مشکلی پیش آمده", Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }

                            } else {
                                Toast.makeText(getActivity(), "اتصال اینترنت یافت نشد", Toast.LENGTH_LONG).show();

                            }
                        } else {

                            // The dialog is offered only after the ad request has answered; before
                            // that, or after an ad has closed, a short loading toast is shown
                            // instead.
                            if (tapsell_video_loaded) {

                                // A new dialog is built on each tap, with its title, message and
                                // button texts fixed here in the code.
                                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();


                                alertDialog.setMessage("آیا مایلید از هواشناس حمایت کنید؟ مشاهده تبلیغات توسط شما کمک می\u200cکنه که هواشناس برای همیشه رایگان بمونه :)");
                                alertDialog.setTitle("حمایت از هواشناس");
                                alertDialog.setIcon(android.R.drawable.ic_menu_info_details);


                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, " بله می\u200cخوام ",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                // Shows the ad whose id the request callback stored;
                                                // the other callbacks only call their super methods.
                                                TapsellPlus.showRewardedVideoAd(getActivity(), rewardedResponseId, new AdShowListener() {
                                                    @Override
                                                    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                                        super.onOpened(tapsellPlusAdModel);
                                                    }

                                                    @Override
                                                    public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                                                        super.onClosed(tapsellPlusAdModel);
                                                        // the ad is used up; its id can't be shown again
                                                        tapsell_video_loaded = false;
                                                    }

                                                    @Override
                                                    public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                                                        super.onError(tapsellPlusErrorModel);

                                                    }

                                                    @Override
                                                    public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                                                        super.onRewarded(tapsellPlusAdModel);
                                                    }
                                                });

                                            }
                                        });

                                // Declining does nothing beyond the dialog dismissing itself.
                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, " نه! ",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {


                                            }
                                        });


                                // show() comes before the lookups below because AlertDialog builds
                                // its message and button views only when first shown; before that,
                                // findViewById would return null.
                                alertDialog.show();


                                Typeface tp1 = Typeface.createFromAsset(getActivity().getAssets(),
                                        "yekan.ttf");

                                // message, button1 and button2 are the platform ids for the
                                // message text and the positive and negative buttons.
                                TextView title = (TextView) alertDialog.findViewById(android.R.id.message);
                                TextView btn_positive = (TextView) alertDialog.findViewById(android.R.id.button1);
                                TextView btn_Nagative = (TextView) alertDialog.findViewById(android.R.id.button2);


                                // Restyling is skipped entirely if any of the three views is
                                // missing, and the dialog then keeps its default styling.
                                if (title != null && btn_positive != null && btn_Nagative != null) {
                                    title.setTypeface(tp1);
                                    btn_positive.setTypeface(tp1);
                                    btn_Nagative.setTypeface(tp1);
                                    // Sizes are in sp, so they follow the user's font scale: 16
                                    // for the message and 14 for both buttons.
                                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP , 16);

                                    title.setTextColor(Color.parseColor("#565656"));

                                    btn_positive.setTextSize(TypedValue.COMPLEX_UNIT_SP , 14);
                                    btn_Nagative.setTextSize(TypedValue.COMPLEX_UNIT_SP , 14);



                                }


                            } else {
                                Toast.makeText(getActivity(), "در حال بارگذاری، چند لحظه بعد دوباره تست کنید...", Toast.LENGTH_SHORT).show();

                            }
                        }


                    }
                });


    }

}
